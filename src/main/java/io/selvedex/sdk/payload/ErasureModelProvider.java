/*
 * Builds an erasure request from the stored app key and ADID. The request holds one identity entry
 * that marks the id as a raw Android advertising id, and an attributes object that carries the app
 * key under the fixed type "remaster". Each call gets a fresh random request id and a millisecond
 * UTC timestamp, and the hold-until time equals that creation time.
 */
package io.selvedex.sdk.payload;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.model.ErasureRequest;
import io.selvedex.sdk.domain.model.JsonPackage;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder for erasure request
 */

public final class ErasureModelProvider {

    private DataRegistry store;

    public ErasureModelProvider(DataRegistry store) {
        this.store = store;
    }

    public final JsonPackage buildErasureRequest() {
        final String appKey = store.getString(DataKey.STRING_APPKEY, null);
        // Holds the value stored under STRING_ADID, which becomes identity_value below.
        final String gaid = store.getString(DataKey.STRING_ADID, null);
        // Formats in GMT with a literal Z suffix, and uses Locale.US so the digits stay ASCII
        // whatever the device locale.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        final String nowTime = format.format(new Date());
        String requestId = UUID.randomUUID().toString();
        final String requestType = "erasure";
        final String holdTill = nowTime;
        String apiVersion = "1.0";

        final JSONArray identityArray = new JSONArray();
        JSONObject identity = new JSONObject();
        JSONObject attributes = new JSONObject();
        try {
            identity.put("identity_type", "android_advertising_id");
            identity.put("identity_value", CommonUtils.replaceWithJSONNull(gaid));
            identity.put("identity_format", "raw");

            identityArray.put(identity);

            JSONObject typeValue = new JSONObject();
            // JSONObject.put with a null value removes the key, so a missing app key leaves
            // "appkey" out entirely.
            typeValue.put("appkey", appKey);
            typeValue.put("type", "remaster");

            attributes.put("gdpr.selvedex.io", typeValue);

        } catch (JSONException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }

        return new ErasureRequest(requestId, requestType, holdTill, identityArray, apiVersion, "", attributes);
    }
}
