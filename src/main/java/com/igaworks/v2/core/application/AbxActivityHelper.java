/*
 * Starts the analytics SDK from the app's Application: if the Application implements the deferred
 * deeplink listener, it is stored as that listener, and then the shared AbxSdkController is
 * started and initialized with the app and secret keys.
 */
package com.igaworks.v2.core.application;

import android.app.Application;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.configuration.AbxSdkController;

/**
 * Starts the SDK from the app's Application.
 */
public final class AbxActivityHelper {

    private AbxActivityHelper() {
    }

    public static void initializeSdk(Application application, String appKey, String secretKey) {
        // If the Application does not implement the listener, the static field keeps whatever
        // value it already had.
        if (application instanceof AdBrixRm.DeferredDeeplinkListener) {
            AdBrixRm.deferredDeeplinkListener = (AdBrixRm.DeferredDeeplinkListener) application;
        }
        AbxSdkController controller = AbxSdkController.getInstance();
        controller.startController(application);
        controller.initialize(application, appKey, secretKey);
    }
}
