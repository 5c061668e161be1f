package io.selvedex.sdk.core.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One setting: its key, its value as text, who wrote it and with what priority, and whether it is
 * written to storage.
 */
public final class DataUnit {
    public final DataKey key;
    public final DataType type;
    public final String value;
    public final int priority;
    public final String provider;
    public final boolean persistence;

    /**
     * Any value is kept as its String.valueOf text, e.g. 300 becomes "300". A null key leaves the
     * type null.
     */
    public DataUnit(DataKey key, Object value, int priority, String provider, boolean persistence) {
        this.key = key;
        this.type = key == null ? null : key.type;
        this.value = value == null ? null : String.valueOf(value);
        this.priority = priority;
        this.provider = provider;
        this.persistence = persistence;
    }

    public boolean asBoolean() throws TypeMismatchException {
        if (type != DataType.BOOLEAN) {
            throw new TypeMismatchException();
        }
        // Only "true", in any case, reads as true. A null value reads as false.
        return Boolean.parseBoolean(value);
    }

    /**
     * The form DataRegistry reads back; a null value leaves src_value out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // The key is stored by its ordinal, so reordering DataKey's constants changes what stored
        // entries mean.
        obj.put("key", key.ordinal());
        obj.put("src_value", value);
        obj.put("provider", provider);
        obj.put("priority", priority);
        obj.put("is_persistence", persistence);
        return obj;
    }

    public static final class TypeMismatchException extends Exception {
    }
}
