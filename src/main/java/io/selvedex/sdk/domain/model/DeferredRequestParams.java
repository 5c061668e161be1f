/*
 * Holds the platform and advertising id sent to the deferred deeplink path, whose app key
 * placeholder RequestFactory.setBody fills in.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.domain.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the deferred deeplink request: the platform and the advertising id.
 */
public final class DeferredRequestParams extends JsonPackage {
    public final String os;
    public final String adId;

    public DeferredRequestParams(String os, String adId) {
        this.os = os;
        this.adId = adId;
    }

    @Override
    public String getEndpoint() {
        return ApiEndpoints.DEFERRED_DEEPLINK_URL;
    }

    /**
     * Both values are put unchanged, so a null adId leaves the "adid" key out of the body.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("os", os);
        obj.put("adid", adId);
        return obj;
    }
}
