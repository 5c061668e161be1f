/*
 * Turns one AnalyticsEvent into an Event model, filling in ids, session, location, a sequence
 * number and properties from the DataRegistry and an IdGenerator. Callers create the builder,
 * assign analyticsEvent, then call buildEvent. Values set on the event take priority over stored
 * ones for the prev id and the timestamp. Generated properties are split by key prefix into two
 * maps: keys starting with "abxwalterci_" go to one map with the prefix removed and all others go
 * to the other. In both maps each key gets an "abx:" or "c:" prefix depending on a known-key set.
 */
package io.selvedex.sdk.payload;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IdGenerator;
import io.selvedex.sdk.domain.PropertyKeys;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.JsonModel;
import io.selvedex.sdk.domain.model.SequencedProperties;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DTO Fetcher for Event usage
 */

public final class EventModelBuilder {

    /**
     * Must be assigned before buildEvent, which reads its fields without a null check.
     */
    public AnalyticsEvent analyticsEvent;
    IdGenerator idGenerator;
    DataRegistry store;

    public EventModelBuilder(IdGenerator idGenerator, DataRegistry store) {
        this.idGenerator = idGenerator;
        this.store = store;
    }

    /**
     * Resolve prev id
     *
     * @param analyticsEvent the event being built
     * @return prev id
     */
    private String resolvePrevId(AnalyticsEvent analyticsEvent) {
        // An explicit prev id on the event overrides the stored one.
        if (analyticsEvent.prevId != null) {
            return analyticsEvent.prevId;
        } else {
            return this.store.getString(DataKey.STRING_PREV_ID, null);
        }
    }

    /**
     * Resolve real session id
     *
     * @return session id
     */
    private String resolveSessionId(String eventName) {
        // Only the exact name "end_session" reads the stored end-session id; every other name,
        // including null, reads the last created session id.
        if (("end_session").equals(eventName)) {
            return this.store.getString(DataKey.STRING_LAST_END_SESSION_ID, null);
        } else {
            return this.store.getString(DataKey.STRING_LAST_CREATED_SESSION_ID, null);
        }
    }

    /**
     * Build custom properties JSONObject
     *
     * @param properties generated property values
     * @return JSON object with custom properties
     */
    private static JSONObject buildCustomProperties(SequencedProperties properties) {
        // Keys in PropertyKeys.abxKeys become "abx:key" and all others become "c:key"; for
        // example, "color" outside that set is written as "c:color". A JSONException ends the
        // loop, and the object built so far is returned.
        final JSONObject customProps = new JSONObject();
        try {
            for (Map.Entry<String, Object> property : properties.userProperties.entrySet()) {
                String key = property.getKey();
                Object value = property.getValue();
                //exclude walterci property
                if (!key.startsWith("abxwalterci_")) {
                    if (PropertyKeys.abxKeys.contains(key)) {
                        customProps.put("abx:" + key, value);
                    } else {
                        customProps.put("c:" + key, value);
                    }
                }
            }
        } catch (JSONException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
        return customProps;
    }

    /**
     * Resolve timestamp attribute
     *
     * @param analyticsEvent the event being built
     * @return event timestamp
     */
    private static String resolveTimestamp(AnalyticsEvent analyticsEvent) {
        // A null timestamp becomes the current time, in the same UTC format the common header
        // uses.
        if (analyticsEvent.timestamp == null) {
            return CommonUtils.getCurrentUTCInDBFormat();
        } else {
            return analyticsEvent.timestamp;
        }
    }

    /**
     * Handles only the "abxwalterci_" keys that buildCustomProperties skips, so each property
     * lands in at most one of the two maps.
     */
    private static JSONObject buildWalterciProperties(SequencedProperties properties) {
        final JSONObject customProps = new JSONObject();
        try {

            for (Map.Entry<String, Object> property : properties.userProperties.entrySet()) {
                String key = property.getKey();
                Object value = property.getValue();
                if (key.startsWith("abxwalterci_")) {
                    // String.replace removes every occurrence, not just the leading one:
                    // "abxwalterci_level" becomes "level", which is then checked against
                    // PropertyKeys.walterciKeys.
                    key = key.replace("abxwalterci_", "");
                    if (PropertyKeys.walterciKeys.contains(key)) {
                        customProps.put("abx:" + key, value);
                    } else {
                        customProps.put("c:" + key, value);
                    }
                }
            }
        } catch (JSONException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
        return customProps;
    }

    /**
     * Build Event for request
     *
     * @return Event for request
     */
    public final JsonModel buildEvent() {

        // Latitude and longitude are read with no default argument, so their value when unset
        // depends on DataRegistry.
        final Event.Location location = new Event.Location(
                store.getString(DataKey.STRING_LOCATION_LWID, null),
                store.getDouble(DataKey.DOUBLE_LOCATION_LAT),
                store.getDouble(DataKey.DOUBLE_LOCATION_LNG));

        // Generated once and shared, so the sequence and both property maps come from the same set
        // of values.
        final SequencedProperties properties = idGenerator.generate();

        // The first-open and open ids are read from the store at this moment, so values a caller
        // stores just before buildEvent are the ones used.
        return new Event(
                store.getString(DataKey.STRING_LAST_FIRSTOPEN_ID, null),
                store.getString(DataKey.STRING_LAST_DEEPLINK_ID, null),
                store.getString(DataKey.STRING_LAST_OPEN_ID, null),
                resolvePrevId(analyticsEvent),
                resolveTimestamp(analyticsEvent),
                analyticsEvent.eventId,
                analyticsEvent.eventName,
                analyticsEvent.category,
                analyticsEvent.label,
                analyticsEvent.payload,
                analyticsEvent.origin,
                resolveSessionId(analyticsEvent.eventName),
                location,
                properties.sequence,
                buildCustomProperties(properties),
                buildWalterciProperties(properties));
    }

}
