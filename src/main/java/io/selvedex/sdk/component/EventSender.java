/*
 * Sends one event package to the server. It checks the package, network access and the GDPR
 * forget-me flag. It then builds a payload from common device and app data plus the package's
 * events, posts it with HttpClient, and reports the outcome through the callback.
 */
package io.selvedex.sdk.component;

import android.content.Context;

import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.network.HttpClient;
import io.selvedex.sdk.core.network.RequestFactory;
import io.selvedex.sdk.domain.model.JsonModel;
import io.selvedex.sdk.domain.model.EventPackage;
import io.selvedex.sdk.domain.model.JsonPackage;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.payload.CommonModelProvider;
import io.selvedex.sdk.payload.EventPayloadProvider;
import io.selvedex.sdk.utils.NetworkUtils;

import java.util.Arrays;

import org.json.JSONException;

public final class EventSender implements EventSink {
    private DataRegistry settings;
    private Context context;
    private AppInfo appInfo;

    public EventSender(DataRegistry settings, Context context, AppInfo appInfo) {
        this.settings = settings;
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void send(EventPackage eventPackage, Callback callback) {
        // Here the callback is never called, so a caller that re-enqueues on failure drops this
        // package instead.
        if (eventPackage == null || eventPackage.events == null) {
            AbxLog.d("Invalid eventPackage!", true);
            return;
        }
        // No network counts as a failure, so EventQueue puts the package back to be retried.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AbxLog.e("Fail to sending event. You are not connected to the network.", true);
            callback.onFailure(eventPackage);
            return;
        }

        // While forget-me is set, every package is reported as failed and kept, rather than being
        // sent.
        if (SelvedexCore.InAppMessageState.getInstance().gdprForgetMe.get()) {
            AbxLog.d("GdprForgetMe is true", true);
            callback.onFailure(eventPackage);
            return;
        }

        // Common fields are built again from settings on every send.
        JsonModel commonData = new CommonModelProvider(settings, context, appInfo).buildCommon();
        JsonPackage payload = (JsonPackage) new EventPayloadProvider(commonData, eventPackage).buildPayload();

        // The callback is called from the listener, after the request finishes, not by send
        // itself.
        HttpClient httpClient = new HttpClient(new HttpClient.ResponseListener() {
            @Override
            public void onConnectFail(int responseCode) {
                callback.onFailure(eventPackage);
                AbxLog.d("Sending event is failed. responseCode : " + responseCode, true);
            }

            @Override
            public void onConnectSuccess(String result, int code) {
                callback.onSuccess(eventPackage);
                AbxLog.d("Sending event is complete. responseCode : " + code + ", responseString : " +  result, true);
            }
        });
        // A JSONException here skips the request and reports a failure, so the package is
        // re-enqueued.
        try {
            // The payload is turned into JSON here for the log with an indent of 4. A
            // JSONException at this point means execute never runs.
            AbxLog.d(payload.toJson().toString(4), true);
            httpClient.execute(new RequestFactory(settings, context).setBody(payload));
        } catch (JSONException e) {
            AbxLog.e("updateServer >> JSONException: " + e.toString(), true);
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
            callback.onFailure(eventPackage);
        }
    }
}
