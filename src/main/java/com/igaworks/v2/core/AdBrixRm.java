package com.igaworks.v2.core;

/**
 * The analytics SDK's public entry for the app.
 */
public final class AdBrixRm {
    /**
     * Set by AbxActivityHelper.initializeSdk when the Application implements the listener.
     */
    public static DeferredDeeplinkListener deferredDeeplinkListener;

    /**
     * Not meant to be created; the class only holds the static listener field and the listener
     * type.
     */
    private AdBrixRm() {
    }

    /**
     * Receives the deeplink that the server kept for this install.
     */
    public interface DeferredDeeplinkListener {
        /**
         * Gets the deeplink as a String URI; how a missing deeplink is reported depends on the
         * caller.
         */
        void onReceiveDeferredDeeplink(String uri);
    }
}
