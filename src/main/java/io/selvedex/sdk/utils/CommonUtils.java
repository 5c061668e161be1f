package io.selvedex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils {

    private static final Random RANDOM = new Random();

    private CommonUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Current time in UTC as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getCurrentUTCInDBFormat() {
        // A new format per call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // ASCII digits whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * A UUID whose high half is the current time in milliseconds, so ids sort by creation time.
     */
    public static String randomUUIDWithCurrentTime() {
        // No version bits are set, so these are not version-4 UUIDs; two ids made in the same
        // millisecond differ only in the random low half.
        return new UUID(System.currentTimeMillis(), RANDOM.nextLong()).toString();
    }

    public static Object replaceWithJSONNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * Writes each value with its type, e.g. "string:abc", "long:3", "double:1.5", "boolean:true",
     * the form the server reads event parameters in. Null gives null.
     */
    public static JSONObject parseValueWithDataType(Map<String, Object> values, FixType fixType) {
        if (values == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                String type;
                // Integer and Long both become "long", Float and Double "double": 3 gives "long:3"
                // and 1.5f gives "double:1.5"; Short, Byte and every other type fall to "string".
                if (value instanceof Integer || value instanceof Long) {
                    type = "long";
                } else if (value instanceof Float || value instanceof Double) {
                    type = "double";
                } else if (value instanceof Boolean) {
                    type = "boolean";
                } else {
                    type = "string";
                }
                // A null value stays JSON null rather than "string:null".
                result.put(entry.getKey(), value == null ? JSONObject.NULL : type + ":" + value);
            }
        } catch (JSONException e) {
            // On a JSONException the entries written before it are still returned.
            return result;
        }
        return result;
    }

    public enum FixType {
        PREFIX
    }
}
