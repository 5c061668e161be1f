/*
 * Reads a snapshot of the device each time refresh runs: build fields, screen size and
 * orientation, default locale, current time zone offset, operator name and network state. Each
 * value goes into the settings registry under its own key.
 */
package io.selvedex.sdk.core.info;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes the device's model, system, screen, locale, time zone and network into the settings.
 */
public final class DeviceInfo {
    private final DataRegistry settings;
    private final Context context;

    public DeviceInfo(DataRegistry settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    /**
     * The time zone offset is the default zone's offset in milliseconds at this moment, daylight
     * saving included, divided down to whole minutes: UTC+9 gives 32,400,000 / 60,000 = 540, and
     * UTC-3:30 gives -210.
     */
    public void refresh() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Locale locale = Locale.getDefault();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        put(DataKey.STRING_OS, "Android " + Build.VERSION.RELEASE);
        put(DataKey.STRING_MODEL, Build.MODEL);
        put(DataKey.STRING_VENDOR, Build.MANUFACTURER);
        put(DataKey.STRING_PLATFORM, "android");
        // Width comes first, as the current configuration reports it: a screen 1080 pixels wide
        // and 2400 tall gives "1080x2400".
        put(DataKey.STRING_RESOLUTION, metrics.widthPixels + "x" + metrics.heightPixels);
        put(DataKey.BOOLEAN_IS_PORTRAIT,
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        put(DataKey.STRING_LANGUAGE, locale.getLanguage());
        put(DataKey.STRING_COUNTRY, locale.getCountry());
        // minutes east of UTC
        put(DataKey.INT_TIME_ZONE_OFFSET, TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
        // Without a telephony service the carrier is stored as null.
        put(DataKey.STRING_CARRIER, tm == null ? null : tm.getNetworkOperatorName());
        // Only two values are ever stored here, "connected" or "none".
        put(DataKey.STRING_NETWORK, NetworkUtils.isNetworkAvailable(context) ? "connected" : "none");
    }

    private void put(DataKey key, Object value) {
        settings.put(new DataUnit(key, value, 5, getClass().getName(), false));
    }
}
