package io.selvedex.sdk.core.payload;

import android.content.Context;

import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * What the in-app message request is built from: the settings, the context and the app's info.
 */
public final class InAppMessageModelProvider {
    /**
     * These are handed over as they are; the class only carries them.
     */
    public final DataRegistry settings;
    public final Context context;
    public final AppInfo appInfo;

    public InAppMessageModelProvider(DataRegistry settings, Context context, AppInfo appInfo) {
        this.settings = settings;
        this.context = context;
        this.appInfo = appInfo;
    }
}
