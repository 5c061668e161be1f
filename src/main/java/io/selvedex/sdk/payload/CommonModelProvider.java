/*
 * Assembles the common header for requests from values held in a DataRegistry, plus the app's live
 * notification state and an optional advertising-id override from the manifest. buildCommon calls
 * AppInfo.refresh, then builds an IdentityInfo and a DeviceDetails from stored keys and wraps them
 * with app fields and the current UTC time in a CommonHeader. Each build also computes the
 * notification state and pushes it to every observer of the shared BooleanNotifier, so building a
 * header also broadcasts that state. Missing string keys come through as null and missing int keys
 * as 0.
 */
package io.selvedex.sdk.payload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.BooleanNotifier;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.domain.model.CommonHeader;
import io.selvedex.sdk.domain.model.DeviceDetails;
import io.selvedex.sdk.domain.model.JsonModel;
import io.selvedex.sdk.domain.model.IdentityInfo;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Arrays;

/**
 * Builder for common request part
 */

public final class CommonModelProvider {

    /**
     * Supplies every header value except the time, the notification state and the manifest
     * advertising-id override.
     */
    private DataRegistry store;
    private Context context;
    private AppInfo appInfo;

    public CommonModelProvider(DataRegistry store, Context context,
                               AppInfo appInfo) {
        this.store = store;
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Works out whether notifications can reach the user. From API 26 the app-level switch is
     * combined with the importance of one fixed channel, but only when that channel exists. On API
     * 24 and 25 only the app-level switch counts, and below 24 the result is true. Example:
     * notifications on but that channel set to IMPORTANCE_NONE gives false.
     */
    private static boolean isNotificationEnabled(Context context) {
        boolean enabled = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel nc = nm
                        .getNotificationChannel("com.igaworks.v2.core.pushservice");
                boolean enableState = nm.areNotificationsEnabled();
                enabled = enableState;
                if (nc != null) {
                    boolean channelState = nc.getImportance() != NotificationManager.IMPORTANCE_NONE;
                    enabled = enableState && channelState;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                enabled = nm.areNotificationsEnabled();

            } else {
                enabled = true;
            }

            // Every observer of the singleton notifier gets the result before it is returned; an
            // exception thrown earlier skips this broadcast.
            BooleanNotifier booleanNotifier =
                    BooleanNotifier.Holder.getInstance();

            for (IObserver<Boolean> observer : booleanNotifier.observers) {
                observer.update(enabled);
            }
        } catch (Exception e) {
            // On failure the value computed so far is returned: true if the failure came before
            // the app-level check, otherwise that check's result.
            AbxLog.e("ERROR :: Can't get NotificationManagerCompat... please check your project library :: Msg : " + e.getMessage(), false);
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
            return enabled;
        }
        return enabled;
    }

    private String getGaid() {
        return store.getString(DataKey.STRING_GAID, null);
    }

    /**
     * Reads an advertising-id override from the application's manifest meta-data. Returns null
     * when the entry is absent, when the app has no meta-data bundle (the resulting exception is
     * caught), or when the package lookup fails.
     */
    private static String getQaGaid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("SelvedexQaGaid");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Build common request part
     *
     * @return common header for request
     */
    public final JsonModel buildCommon() {

        // Called before any store value for this header is read.
        appInfo.refresh();

        // A manifest override, when present, replaces the stored GAID; getQaGaid runs twice in
        // that case, once for the test and once for the value. The last argument is the live
        // notification state, so this line also triggers the observer broadcast.
        final IdentityInfo identity = new IdentityInfo(
                store.getString(DataKey.STRING_ADID, null),
                getQaGaid(context) != null ? getQaGaid(context) : getGaid(),
                store.getString(DataKey.STRING_UUID, null),
                store.getString(DataKey.STRING_IDFA, null),
                store.getString(DataKey.STRING_IDFV, null),
                store.getString(DataKey.STRING_IGAW_ID, null),
                store.getBoolean(DataKey.BOOLEAN_AD_ID_OPT_OUT),
                store.getString(DataKey.STRING_DEVICE_ID, null),
                store.getString(DataKey.STRING_REGISTRATION_ID, null),
                store.getBoolean(DataKey.BOOLEAN_IS_PUSH_ENABLE),
                isNotificationEnabled(context));

        final DeviceDetails deviceInfo = new DeviceDetails(
                store.getString(DataKey.STRING_OS, null),
                store.getString(DataKey.STRING_MODEL, null),
                store.getString(DataKey.STRING_VENDOR, null),
                store.getString(DataKey.STRING_RESOLUTION, null),
                store.getString(DataKey.STRING_PLATFORM, null),
                store.getString(DataKey.STRING_CARRIER, null),
                store.getInt(DataKey.INT_TIME_ZONE_OFFSET, 0),
                store.getInt(DataKey.INT_DEVICE_TIME_TYPE, 0),
                store.getBoolean(DataKey.BOOLEAN_IS_WIFI_ONLY),
                store.getBoolean(DataKey.BOOLEAN_IS_PORTRAIT),
                store.getString(DataKey.STRING_NETWORK, null),
                store.getString(DataKey.STRING_LANGUAGE, null),
                store.getString(DataKey.STRING_COUNTRY, null),
                store.getInt(DataKey.INT_BATT_L, 0),
                store.getBoolean(DataKey.BOOLEAN_BATT_C));

        // The time is taken at build time, so two headers built moments apart carry different
        // times.
        return new CommonHeader(
                CommonUtils.getCurrentUTCInDBFormat(),
                identity,
                deviceInfo,
                store.getString(DataKey.STRING_PACKAGE_NAME, null),
                store.getString(DataKey.STRING_APPKEY, null),
                store.getString(DataKey.STRING_API_VERSION, null),
                store.getString(DataKey.STRING_SDK_VERSION, null),
                store.getString(DataKey.STRING_INSTALLER, null),
                store.getString(DataKey.STRING_APP_VERSION, null),
                store.getString(DataKey.STRING_BUILD_ID, null));
    }
}
