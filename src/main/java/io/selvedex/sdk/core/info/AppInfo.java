/*
 * Takes the running app's package name from the context and its version name and installer from
 * the package manager, and writes each into the settings registry under its own key whenever
 * refresh runs.
 */
package io.selvedex.sdk.core.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Writes the app's package name, version and installer into the settings.
 */
public final class AppInfo {
    private final DataRegistry settings;
    private final Context context;

    public AppInfo(DataRegistry settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    public void refresh() {
        String packageName = context.getPackageName();
        // Stored before the lookup so it is saved even when getPackageInfo throws; in that case
        // version and installer are not written and their earlier stored values stay.
        put(DataKey.STRING_PACKAGE_NAME, packageName);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            put(DataKey.STRING_APP_VERSION, info.versionName);
            put(DataKey.STRING_INSTALLER, pm.getInstallerPackageName(packageName));
        } catch (Exception e) {
            AbxLog.w("AppInfo: " + e, true);
        }
    }

    private void put(DataKey key, Object value) {
        settings.put(new DataUnit(key, value, 5, getClass().getName(), false));
    }
}
