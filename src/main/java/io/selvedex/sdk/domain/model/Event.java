/*
 * Immutable event record that round-trips through JSON. toJson writes each field under a
 * snake_case key, and fromJson reads the same keys back, so an unsent event stored as JSON is
 * rebuilt field by field. Location nests as its own object with a matching pair of methods.
 */
package io.selvedex.sdk.domain.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event as sent and as stored while unsent; fromJson reads what toJson writes.
 */
public final class Event extends JsonModel {
    public final String firstOpenId;
    public final String deeplinkId;
    public final String openId;
    public final String prevId;
    /**
     * Written and read under the key event_datetime, not timestamp.
     */
    public final String timestamp;
    public final String eventId;
    public final String eventName;
    public final String group;
    public final long label;
    public final JSONObject param;
    public final long origin;
    public final String sessionId;
    public final Location location;
    public final long sequence;
    public final JSONObject userProperties;
    public final JSONObject ciProperties;

    public Event(String firstOpenId, String deeplinkId, String openId, String prevId, String timestamp,
                 String eventId, String eventName, String group, long label, JSONObject param, long origin,
                 String sessionId, Location location, long sequence, JSONObject userProperties,
                 JSONObject ciProperties) {
        this.firstOpenId = firstOpenId;
        this.deeplinkId = deeplinkId;
        this.openId = openId;
        this.prevId = prevId;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.eventName = eventName;
        this.group = group;
        this.label = label;
        this.param = param;
        this.origin = origin;
        this.sessionId = sessionId;
        this.location = location;
        this.sequence = sequence;
        this.userProperties = userProperties;
        this.ciProperties = ciProperties;
    }

    /**
     * Lenient reader: every string and object field uses opt with a null default, so a missing or
     * mistyped key yields null instead of throwing. label, origin and sequence fall back to 0
     * through optLong.
     */
    public static Event fromJson(JSONObject jo) {
        // Read first so that a missing location stays null instead of becoming a Location with a
        // null lwid and 0,0 coordinates.
        JSONObject location = jo.optJSONObject("location");
        return new Event(
                jo.optString("first_open_id", null),
                jo.optString("deeplink_id", null),
                jo.optString("open_id", null),
                jo.optString("prev_id", null),
                jo.optString("event_datetime", null),
                jo.optString("event_id", null),
                jo.optString("event_name", null),
                jo.optString("group", null),
                jo.optLong("label"),
                jo.optJSONObject("param"),
                jo.optLong("origin"),
                jo.optString("session_id", null),
                location == null ? null : Location.fromJson(location),
                jo.optLong("sequence"),
                jo.optJSONObject("user_properties"),
                jo.optJSONObject("ci"));
    }

    /**
     * org.json's put removes the key when the value is null, so null fields are left out of the
     * output rather than written as JSON null. fromJson turns each missing key back into null,
     * which keeps the round trip intact.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("first_open_id", firstOpenId);
        obj.put("deeplink_id", deeplinkId);
        obj.put("open_id", openId);
        obj.put("prev_id", prevId);
        obj.put("event_datetime", timestamp);
        obj.put("event_id", eventId);
        obj.put("event_name", eventName);
        obj.put("group", group);
        obj.put("label", label);
        obj.put("param", param);
        obj.put("origin", origin);
        obj.put("session_id", sessionId);
        obj.put("location", location == null ? null : location.toJson());
        obj.put("sequence", sequence);
        obj.put("user_properties", userProperties);
        obj.put("ci", ciProperties);
        return obj;
    }

    /**
     * Serialized under the event's location key. Its fromJson and toJson are package-private and
     * are used here by Event's own pair.
     */
    public static final class Location {
        public final String lwid;
        public final double lat;
        public final double lng;

        public Location(String lwid, double lat, double lng) {
            this.lwid = lwid;
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * A missing lat or lng reads as 0, so an absent coordinate cannot be told apart from a
         * real zero.
         */
        static Location fromJson(JSONObject jo) {
            return new Location(jo.optString("lwid", null), jo.optDouble("lat", 0), jo.optDouble("lng", 0));
        }

        JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("lwid", lwid);
            obj.put("lat", lat);
            obj.put("lng", lng);
            return obj;
        }
    }
}
