/*
 * Upload body for a batch of events, posted to ApiEndpoints.EVENT_URL: a shared common header
 * object plus the event array.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.domain.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of an event upload: the common header and the package's events.
 */
public final class EventEnvelope extends JsonPackage {
    public final JSONObject common;
    public final JSONArray events;

    public EventEnvelope(JSONObject common, JSONArray events) {
        this.common = common;
        this.events = events;
    }

    @Override
    public String getEndpoint() {
        return ApiEndpoints.EVENT_URL;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("common", common);
        // The array goes out under the short key evts. Both values are put as given, so a null one
        // drops its key.
        obj.put("evts", events);
        return obj;
    }
}
