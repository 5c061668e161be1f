package io.selvedex.sdk.domain.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A whole request body, with the API path (an ApiEndpoints entry) it is posted to.
 */
public abstract class JsonPackage extends JsonModel {

    public abstract String getEndpoint();

    /**
     * Both rebuild the body through toJson on every call; nothing is cached between calls.
     */
    public JSONObject getJsonObject() throws JSONException {
        return toJson();
    }

    public String getBody() throws JSONException {
        return toJson().toString();
    }
}
