package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * An event as the app or the SDK logs it, before EventModelBuilder adds the stored ids.
 */
public final class AnalyticsEvent {
    public String eventId;
    public final String prevId;
    public final String category;
    public final String eventName;
    public final JSONObject payload;
    public String timestamp;
    public final long label;
    public final long origin;

    /**
     * A new event: its id and time are taken now.
     */
    public AnalyticsEvent(String category, String eventName, JSONObject payload, long label, long origin) {
        // Both the id and the time are set by the time of creation, not by the time of sending.
        this.eventId = CommonUtils.randomUUIDWithCurrentTime();
        this.prevId = null;
        this.category = category;
        this.eventName = eventName;
        this.payload = payload;
        this.timestamp = CommonUtils.getCurrentUTCInDBFormat();
        this.label = label;
        this.origin = origin;
    }

    /**
     * This rebuilds a stored event with the id, previous id and time it already had.
     */
    public AnalyticsEvent(String eventId, String prevId, String category, String eventName, JSONObject payload,
                          String timestamp) {
        this.eventId = eventId;
        this.prevId = prevId;
        this.category = category;
        this.eventName = eventName;
        this.payload = payload;
        this.timestamp = timestamp;
        // A restored event has no label or origin, so both are 0.
        this.label = 0L;
        this.origin = 0L;
    }
}
