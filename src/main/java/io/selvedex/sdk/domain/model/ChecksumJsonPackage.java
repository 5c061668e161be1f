package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.domain.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of an in-app message request: the common header and the checksum of the campaigns held.
 */
public final class ChecksumJsonPackage extends JsonPackage {
    public final JsonModel common;
    public final String checksum;

    public ChecksumJsonPackage(JsonModel common, String checksum) {
        this.common = common;
        this.checksum = checksum;
    }

    @Override
    public String getEndpoint() {
        // RequestFactory fills in the app key when the request is built.
        return ApiEndpoints.IN_APP_MESSAGE_URL;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("common", common.toJson());
        // A null checksum leaves its key out.
        obj.put("checksum", checksum);
        return obj;
    }
}
