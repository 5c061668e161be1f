/*
 * Holds the fields of one erasure request and serializes them under the request's subject and
 * status keys. getEndpoint gives the GDPR path, whose app key placeholder RequestFactory.setBody
 * fills in, e.g. key "k1" turns "/v1/gdpr/%s" into "/v1/gdpr/k1".
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.domain.ApiEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a GDPR erasure request, in the OpenGDPR request form.
 */
public final class ErasureRequest extends JsonPackage {
    public final String requestId;
    public final String requestType;
    public final String submittedTime;
    public final JSONArray identities;
    public final String apiVersion;
    public final String callbackUrl;
    public final JSONObject extensions;

    public ErasureRequest(String requestId, String requestType, String submittedTime, JSONArray identities,
                          String apiVersion, String callbackUrl, JSONObject extensions) {
        this.requestId = requestId;
        this.requestType = requestType;
        this.submittedTime = submittedTime;
        this.identities = identities;
        this.apiVersion = apiVersion;
        this.callbackUrl = callbackUrl;
        this.extensions = extensions;
    }

    @Override
    public String getEndpoint() {
        return ApiEndpoints.ERASURE_URL;
    }

    /**
     * The single callbackUrl is wrapped in a one-element array for "status_callback_urls". The
     * other values are put unchanged, so a null requestId, identities or extensions leaves its key
     * out.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("subject_request_id", requestId);
        obj.put("subject_request_type", requestType);
        obj.put("submitted_time", submittedTime);
        obj.put("subject_identities", identities);
        obj.put("api_version", apiVersion);
        obj.put("status_callback_urls", new JSONArray().put(callbackUrl));
        obj.put("extensions", extensions);
        return obj;
    }
}
