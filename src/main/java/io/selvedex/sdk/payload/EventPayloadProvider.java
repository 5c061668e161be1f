/*
 * Combines a header and a batch of events into one EventEnvelope for sending. Events are converted
 * to JSON in iteration order. Null events, and any event whose conversion throws, are left out
 * after logging, so the array may be shorter than the batch.
 */
package io.selvedex.sdk.payload;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.EventEnvelope;
import io.selvedex.sdk.domain.model.JsonModel;
import io.selvedex.sdk.domain.model.EventPackage;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventPayloadProvider {

    private EventPackage eventPackage;
    private JsonModel header;

    public EventPayloadProvider(JsonModel header, EventPackage eventPackage) {
        this.header = header;
        this.eventPackage = eventPackage;
    }

    public final JsonModel buildPayload() {

        final Iterator<Event> iterator = eventPackage.events.iterator();

        final JSONArray eventsJsonArray = new JSONArray();
        while (iterator.hasNext()) {
            Event event = iterator.next();
            if (event != null) {
                try {
                    eventsJsonArray.put(event.toJson());
                } catch (JSONException e) {
                    AbxLog.e(Arrays.toString(e.getStackTrace()), true);
                }
            }
        }

        // Stays null if the header cannot be converted, and the envelope is still built with the
        // events.
        JSONObject commonJsonObject = null;
        try {
            commonJsonObject = header.toJson();
        } catch (JSONException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }

        return new EventEnvelope(commonJsonObject, eventsJsonArray);
    }
}
