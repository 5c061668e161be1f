/*
 * Batch of events with an identity that survives storage. toJson writes the id and each event's
 * JSON, and fromJson rebuilds the same id and a fresh concurrent queue from that JSON.
 */
package io.selvedex.sdk.domain.model;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events sent together in one request; the id tells packages apart when a send is reported back.
 */
public final class EventPackage {
    public final String id;
    public final Queue<Event> events;

    public EventPackage(Queue<Event> events) {
        // A new package gets a random UUID. Only fromJson reuses a stored id, through the private
        // constructor.
        this(UUID.randomUUID().toString(), events);
    }

    private EventPackage(String id, Queue<Event> events) {
        this.id = id;
        this.events = events;
    }

    /**
     * Returns null for a package without an id or events.
     */
    public static EventPackage fromJson(JSONObject jo) throws JSONException {
        JSONArray array = jo.optJSONArray("events");
        String id = jo.optString("id", null);
        if (id == null || array == null) {
            return null;
        }
        // Rebuilt into a ConcurrentLinkedQueue in array order. getJSONObject throws JSONException
        // if an element is not an object, which fails the whole package.
        Queue<Event> events = new ConcurrentLinkedQueue<>();
        for (int i = 0; i < array.length(); i++) {
            events.add(Event.fromJson(array.getJSONObject(i)));
        }
        return new EventPackage(id, events);
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Event event : events) {
            array.put(event.toJson());
        }
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("events", array);
        return obj;
    }
}
