package io.selvedex.sdk.domain.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of a request that writes itself as JSON.
 */
public abstract class JsonModel {
    /**
     * May throw JSONException when a value can't be written, such as a NaN or infinite double.
     */
    public abstract JSONObject toJson() throws JSONException;
}
