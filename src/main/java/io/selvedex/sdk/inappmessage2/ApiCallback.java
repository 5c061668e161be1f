package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.AbxLog;

import io.selvedex.sdk.core.network.HttpClient;

import org.json.JSONException;

/**
 * This ApiCallback class mean HttpClient's ResponseListener.
 * This provides a method for storing response string from server in the local database.
 */
final class ApiCallback implements HttpClient.ResponseListener {
    /**
     * InAppMessageManager
     */
    private final InAppMessageManager manager;

    /**
     * ApiCallback Constructor
     *
     * @param manager : InAppMessageManager
     */
    ApiCallback(InAppMessageManager manager) {
        // Kept to reach the manager's executor and dbHelper, which the manager can replace after a
        // restart.
        this.manager = manager;
    }

    /**
     * Store api response into local database
     *
     * @param response : Response String from API
     */
    private void insertApiResponse(String response) {
        try {
            // A JSON parse failure is only logged, so stored messages stay as they were.
            this.manager.dbHelper.saveResponse(response);
        } catch (JSONException e) {
            AbxLog.d("inserApiResponse2Table jsonerror : " + String.valueOf(e), true);
        }
    }

    /**
     * Callback of failed api request.
     *
     * @param responseCode : response code
     */
    @Override
    public final void onConnectFail(int responseCode) {
        AbxLog.d("Terminated inAppMessageApiConnection", true);
        AbxLog.d("inAppMessageApiConnection connectFail !! ", true);
    }

    /**
     * Callback of successful api request.
     *
     * @param response     : response String
     * @param responseCode : response code
     */
    @Override
    public final void onConnectSuccess(String response, int responseCode) {
        AbxLog.d("Terminated inAppMessageApiConnection", true);
        AbxLog.d("inAppMessageApiConnection connectSuccess !! response: " + String.valueOf(response), true);
        // Dropped when the executor has been shut down, for example after deleteUserData, so no
        // response is written into dropped tables.
        if (this.manager.executor != null && !this.manager.executor.isShutdown()) {
            this.manager.executor.submit(() -> insertApiResponse(response));
        }
    }
}
