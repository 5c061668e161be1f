/*
 * Response listener for the deferred-deeplink request. A failed connection is only logged. On
 * success the body's "deeplink" string goes to the static listener registered on AdBrixRm, when
 * both the string and the listener are there.
 */
package io.selvedex.sdk.component.session;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.network.HttpClient;
import io.selvedex.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the deeplink in the server's answer, {"deeplink": "..."}, to the registered
 * deferred-deeplink listener.
 */
public final class DeferredDeeplinkCallback implements HttpClient.ResponseListener {
    private final AppOpenHelper openHelper;

    public DeferredDeeplinkCallback(AppOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public void onConnectFail(int responseCode) {
        AbxLog.w("DeferredDeeplink connect failed!! responseCode : " + responseCode, true);
    }

    @Override
    public void onConnectSuccess(String response, int responseCode) {
        try {
            // A body that is not a JSON object throws a JSONException, which is logged as an error
            // and never reaches the listener.
            String deeplink = new JSONObject(response).optString("deeplink", null);
            // The static listener is read once into a local, so the null check and the call use
            // the same reference.
            AdBrixRm.DeferredDeeplinkListener listener = AdBrixRm.deferredDeeplinkListener;
            if (CommonUtils.isNullOrEmpty(deeplink) || listener == null) {
                AbxLog.d("No deferred deeplink for " + openHelper.context.getPackageName(), true);
                return;
            }
            listener.onReceiveDeferredDeeplink(deeplink);
        } catch (JSONException e) {
            AbxLog.e("DeferredDeeplink response error: " + e.getMessage(), true);
        }
    }
}
