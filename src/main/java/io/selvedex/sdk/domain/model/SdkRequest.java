/*
 * Request body for the SDK's lifecycle calls. All three RequestType values share INIT_URL and
 * differ only in the request_type string, which is the enum name, such as RESTART.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.domain.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of an initialize, restart or delete request.
 */
public final class SdkRequest extends JsonPackage {
    public final IdentityInfo identity;
    public final String appKey;
    public final RequestType requestType;
    public final String requestDatetime;
    public final JSONObject data;

    public SdkRequest(IdentityInfo identity, String appKey, RequestType requestType, JSONObject data) {
        // Leaves requestDatetime null. org.json drops a null value, so the body has no
        // request_datetime key.
        this(identity, appKey, requestType, null, data);
    }

    public SdkRequest(IdentityInfo identity, String appKey, RequestType requestType, String requestDatetime,
                      JSONObject data) {
        this.identity = identity;
        this.appKey = appKey;
        this.requestType = requestType;
        this.requestDatetime = requestDatetime;
        this.data = data;
    }

    @Override
    public String getEndpoint() {
        return ApiEndpoints.INIT_URL;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // identity must not be null, since its toJson is called directly. A null data is simply
        // left out.
        obj.put("identity_info", identity.toJson());
        obj.put("appkey", appKey);
        obj.put("request_type", requestType.name());
        obj.put("request_datetime", requestDatetime);
        obj.put("data", data);
        return obj;
    }

    public enum RequestType {
        INITIALIZE,
        RESTART,
        DELETE
    }
}
