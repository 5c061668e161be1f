/*
 * Identity block of each SDK request; SdkRequest.toJson nests it under identity_info. Every id key
 * is always written, along with three boolean flags.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifiers of the user and device sent with every request; absent ids are sent as JSON null.
 */
public final class IdentityInfo extends JsonModel {
    public final String adid;
    public final String gaid;
    public final String uuid;
    public final String idfa;
    public final String idfv;
    public final String igawId;
    public final boolean adIdOptOut;
    public final String deviceId;
    public final String registrationId;
    public final boolean pushEnabled;
    public final boolean notificationEnabled;

    public IdentityInfo(String adid, String gaid, String uuid, String idfa, String idfv, String igawId,
                        boolean adIdOptOut, String deviceId, String registrationId, boolean pushEnabled,
                        boolean notificationEnabled) {
        this.adid = adid;
        this.gaid = gaid;
        this.uuid = uuid;
        this.idfa = idfa;
        this.idfv = idfv;
        this.igawId = igawId;
        this.adIdOptOut = adIdOptOut;
        this.deviceId = deviceId;
        this.registrationId = registrationId;
        this.pushEnabled = pushEnabled;
        this.notificationEnabled = notificationEnabled;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // Each nullable id goes through replaceWithJSONNull so that its key stays in the output. A
        // plain put with null would remove the key, as it does in Event.toJson.
        obj.put("adid", CommonUtils.replaceWithJSONNull(adid));
        obj.put("gaid", CommonUtils.replaceWithJSONNull(gaid));
        obj.put("uuid", CommonUtils.replaceWithJSONNull(uuid));
        obj.put("idfa", CommonUtils.replaceWithJSONNull(idfa));
        obj.put("idfv", CommonUtils.replaceWithJSONNull(idfv));
        obj.put("igaw_id", CommonUtils.replaceWithJSONNull(igawId));
        // The flags are primitives, so they are always written with their value.
        obj.put("ad_id_opt_out", adIdOptOut);
        obj.put("device_id", CommonUtils.replaceWithJSONNull(deviceId));
        obj.put("registration_id", CommonUtils.replaceWithJSONNull(registrationId));
        // Push and notification flags are sent as is_push_enable and is_notification_enable, names
        // that differ from the fields.
        obj.put("is_push_enable", pushEnabled);
        obj.put("is_notification_enable", notificationEnabled);
        return obj;
    }
}
