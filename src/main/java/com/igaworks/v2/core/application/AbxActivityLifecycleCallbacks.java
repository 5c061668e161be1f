/*
 * Passes the app's activity resumes and pauses, each with its Activity, to the shared
 * AbxSdkController. The other lifecycle callbacks do nothing. Android only calls these methods
 * after an instance has been registered with the Application.
 */
package com.igaworks.v2.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.selvedex.sdk.configuration.AbxSdkController;

/**
 * Hands the app's Activity resumes and pauses to the SDK.
 */
public final class AbxActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The singleton is fetched on every callback rather than kept in a field, so this class
        // holds no state of its own.
        AbxSdkController.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AbxSdkController.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
