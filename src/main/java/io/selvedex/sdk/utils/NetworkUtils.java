package io.selvedex.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.domain.model.InitState;
import io.selvedex.sdk.inappmessage2.DataRegistry;

import java.util.HashMap;
import java.util.Map;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no connected active network, counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * From the stored stop flag and its server-sync flag: a stop (delete user data) is synced once
     * the server took it; after a restart the sync flag stays set until the server took that too,
     * and the restart's request time stays stored until onRestartComplete has re-created what the
     * delete dropped.
     */
    public static int getInitState(DataRegistry registry) {
        boolean stopped = registry.getBoolean(DataKey.BOOLEAN_IS_SDK_STOPPED);
        boolean serverSync = registry.getBoolean(DataKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC);
        // The stop flag wins; once it is set, the sync flag only picks between the two delete
        // states.
        if (stopped) {
            return serverSync ? InitState.DELETE_SYNCED : InitState.DELETE_NOT_SYNCED;
        }
        boolean restartPending = registry.getString(DataKey.STRING_INIT_RESTART_EVENT_DATETIME, null) != null;
        // When not stopped, either the sync flag or a stored restart time gives
        // RESTART_NOT_SYNCED; for example sync false with a stored time still does.
        return serverSync || restartPending ? InitState.RESTART_NOT_SYNCED : InitState.RUNNING;
    }

    /**
     * From the stored GDPR forget-me flags: requested, or also taken by the server.
     */
    public static int getDeleteState(DataRegistry registry) {
        // Only the value 1 counts as requested; a missing key (default 0) or any other value gives
        // RUNNING, and only then is the server-sync flag read.
        if (registry.getLong(DataKey.LONG_GDPR_FORGETME, 0L) != 1L) {
            return InitState.RUNNING;
        }
        return registry.getLong(DataKey.LONG_GDPR_FORGETME_SERVER_SYNC, 0L) == 1L
                ? InitState.DELETE_SYNCED : InitState.DELETE_REQUESTED;
    }

    public static boolean hasDeeplink(Intent intent, DataRegistry registry) {
        return getDeeplinkUri(intent) != null;
    }

    public static boolean hasDeeplink(Activity activity, DataRegistry registry) {
        return getDeeplinkUri(activity) != null;
    }

    public static Uri getDeeplinkUri(Intent intent) {
        return intent == null ? null : intent.getData();
    }

    public static Uri getDeeplinkUri(Activity activity) {
        return activity == null ? null : getDeeplinkUri(activity.getIntent());
    }

    /**
     * The link's ad key (its abx_tid) and the link itself, as DeeplinkValidator reads them.
     */
    public static Map<String, Object> parseQueryParams(String deeplink) {
        Map<String, Object> params = new HashMap<>();
        Uri uri = Uri.parse(deeplink);
        if (uri.isHierarchical() && uri.getQueryParameter("abx_tid") != null) {
            params.put("abx:deeplink_adkey", uri.getQueryParameter("abx_tid"));
        }
        params.put("abx:deeplink_payload", deeplink);
        return params;
    }

    /**
     * Takes the link off the activity's intent so the same link is not handled again.
     */
    public static void clearDeeplink(Activity activity, DataRegistry registry) {
        if (activity != null && activity.getIntent() != null) {
            // Only the intent's data URI is removed; its extras and action stay.
            activity.getIntent().setData(null);
        }
    }
}
