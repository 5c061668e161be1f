/*
 * Process-wide instance, reached through Holder.getInstance, that writes the config keys it
 * recognises into the settings and keeps the skip sets that shouldSkip reads. Parsing and
 * filtering share state only through the two volatile set fields, and saveConfig replaces them
 * whole rather than changing them in place.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the app's remote config (config.json) to the settings and keeps its skip lists.
 *
 * The config: {"in_app_message_active": 1, "sk_ip_port": "...", "sk_ping_period_second": 300,
 * "sk_ping_version": 1, "skip_groups": ["..."], "skip_events": ["..."]}; a key that is missing
 * leaves its setting as it is.
 */
public final class SelvedexSdk {
    /**
     * Because the set is replaced whole and the field is volatile, a thread in shouldSkip sees
     * either the old set or the new one. Before any config both sets are empty, so nothing is
     * skipped.
     */
    private volatile Set<String> skipGroups = new HashSet<>();
    private volatile Set<String> skipEvents = new HashSet<>();

    private SelvedexSdk() {
    }

    public static final class Holder {
        private static final SelvedexSdk INSTANCE = new SelvedexSdk();

        public static SelvedexSdk getInstance() {
            return INSTANCE;
        }
    }

    public void saveConfig(String config, DataRegistry settings) {
        try {
            JSONObject json = new JSONObject(config);
            String provider = getClass().getName();
            if (json.has("in_app_message_active")) {
                // getLong and the getters below throw on a value of the wrong type, such as
                // "in_app_message_active": "yes". Every later key, the skip lists included, is
                // then dropped, while earlier puts stay.
                settings.put(new DataUnit(DataKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, json.getLong("in_app_message_active"), 5, provider, true));
            }
            if (json.has("sk_ip_port")) {
                settings.put(new DataUnit(DataKey.STRING_S3_CONFIG_SK_IP_PORT, json.getString("sk_ip_port"), 5, provider, true));
            }
            if (json.has("sk_ping_period_second")) {
                settings.put(new DataUnit(DataKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, json.getInt("sk_ping_period_second"), 5, provider, true));
            }
            if (json.has("sk_ping_version")) {
                settings.put(new DataUnit(DataKey.INT_S3_CONFIG_SK_PING_VERSION, json.getInt("sk_ping_version"), 5, provider, true));
            }
            // A config without skip_groups or skip_events gets an empty set, which clears the list
            // from an earlier config.
            skipGroups = toSet(json.optJSONArray("skip_groups"));
            skipEvents = toSet(json.optJSONArray("skip_events"));
        } catch (JSONException e) {
            AbxLog.w("App-Config : unreadable config : " + e, true);
        }
    }

    private static Set<String> toSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        // A null array gives an empty set; a non-string entry is stored as its text, so the number
        // 3 becomes "3".
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    public void saveSettings(DataRegistry settings) {
        settings.save();
    }

    /**
     * True for an event whose group or name the config lists to be skipped.
     */
    public boolean shouldSkip(String group, String eventName) {
        return skipGroups.contains(group) || skipEvents.contains(eventName);
    }
}
