/*
 * Keeps the user properties and an event sequence counter. They are restored from one JSON string
 * in the PrefStore at construction and written back only when save is called. generate, save and
 * check are synchronized on the instance, so the counter and the property map are not changed by
 * two threads at once.
 */
package io.selvedex.sdk.component;

import io.selvedex.sdk.domain.model.Condition;
import io.selvedex.sdk.domain.model.SequencedProperties;
import io.selvedex.sdk.domain.model.UserPropertyModel;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.storage.PrefStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user properties and the event sequence number, kept in the PrefStore under one key; each
 * event built takes the next number and a copy of the properties.
 */
public final class Registry implements IdGenerator {
    private static final String USER_PROPERTY_KEY = "abx_user_property_v1";

    private final PrefStore storage;
    private final Logger logger;
    private final Map<String, Object> properties = new HashMap<>();
    private long sequence = 0L;

    public Registry(PrefStore storage, Logger logger, DataRegistry settings) {
        this.storage = storage;
        this.logger = logger;
        // No stored string means a first run: the sequence stays 0 and the properties stay empty.
        String stored = storage.get(USER_PROPERTY_KEY);
        if (stored == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(stored);
            // optLong gives 0 when "sequence" is absent, but getJSONObject throws when
            // "properties" is absent, which leaves the restored sequence with an empty map.
            sequence = obj.optLong("sequence");
            JSONObject values = obj.getJSONObject("properties");
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                properties.put(key, values.get(key));
            }
        } catch (JSONException e) {
            logger.error("Registry: stored user properties unreadable: " + stored);
        }
    }

    @Override
    public synchronized SequencedProperties generate() {
        // The counter is incremented before use, so the first event after a fresh start gets 1,
        // and a restored 41 gives 42 next; storage only learns the new count when save runs.
        sequence++;
        // Each event gets its own copy of the map, so later check calls do not alter the
        // properties of events already built.
        return new SequencedProperties(new HashMap<>(properties), sequence);
    }

    /**
     * Writes properties and sequence to storage and returns them.
     */
    public synchronized UserPropertyModel save() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("sequence", sequence);
            obj.put("properties", new JSONObject(properties));
            storage.put(USER_PROPERTY_KEY, obj.toString());
        } catch (JSONException e) {
            logger.error("Registry: user properties not saved: " + e.getMessage());
        }
        return new UserPropertyModel(sequence, new HashMap<>(properties));
    }

    /**
     * Whether the user already has this property value; the value is kept either way.
     */
    public synchronized boolean check(Condition condition) {
        if (condition == null) {
            return false;
        }
        // Objects.equals counts a missing key and a null value as equal, so a null condition value
        // for an unset key returns true.
        boolean same = Objects.equals(properties.get(condition.key), condition.value);
        properties.put(condition.key, condition.value);
        return same;
    }
}
