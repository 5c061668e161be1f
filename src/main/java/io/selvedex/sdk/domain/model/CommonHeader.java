/*
 * Holds the values of the common request header and turns them into a JSON object with snake_case
 * keys, nesting the identity and device parts through their own toJson.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "common" part of every request: time, identity, device and app.
 */
public final class CommonHeader extends JsonModel {
    public final String requestDatetime;
    public final IdentityInfo identity;
    public final DeviceDetails device;
    public final String packageName;
    public final String appKey;
    public final String apiVersion;
    public final String sdkVersion;
    public final String installer;
    public final String appVersion;
    public final String buildId;

    /**
     * Ten positional arguments, eight of them strings, so the compiler does not catch two strings
     * given in swapped order; keep calls in the order of the parameter list.
     */
    public CommonHeader(String requestDatetime, IdentityInfo identity, DeviceDetails device,
                        String packageName, String appKey, String apiVersion, String sdkVersion,
                        String installer, String appVersion, String buildId) {
        this.requestDatetime = requestDatetime;
        this.identity = identity;
        this.device = device;
        this.packageName = packageName;
        this.appKey = appKey;
        this.apiVersion = apiVersion;
        this.sdkVersion = sdkVersion;
        this.installer = installer;
        this.appVersion = appVersion;
        this.buildId = buildId;
    }

    /**
     * identity and device must not be null, since their toJson is called directly. requestDatetime
     * is put unchanged, so a null leaves the "request_datetime" key out, as JSONObject.put removes
     * a key given null; the string fields after it go through CommonUtils.replaceWithJSONNull
     * first.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("request_datetime", requestDatetime);
        obj.put("identity_info", identity.toJson());
        obj.put("device_info", device.toJson());
        obj.put("package_name", CommonUtils.replaceWithJSONNull(packageName));
        obj.put("appkey", CommonUtils.replaceWithJSONNull(appKey));
        obj.put("api_version", CommonUtils.replaceWithJSONNull(apiVersion));
        obj.put("sdk_version", CommonUtils.replaceWithJSONNull(sdkVersion));
        obj.put("installer", CommonUtils.replaceWithJSONNull(installer));
        obj.put("app_version", CommonUtils.replaceWithJSONNull(appVersion));
        obj.put("build_id", CommonUtils.replaceWithJSONNull(buildId));
        return obj;
    }
}
