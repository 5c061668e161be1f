// Stand-in for the device's advertising-ID service (Google Play services' ads identifier client,
// outside code that cannot be had here). A run gives it an ID, or none: with none, asking for the
// ID fails as it does on a device without the service.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

    private static volatile Info current;

    private AdvertisingIdClient() {
    }

    /**
     * Gives the service an ID (null: none) and the user's limit-ad-tracking choice.
     */
    public static void setAdvertisingId(String id, boolean limitAdTracking) {
        current = id == null ? null : new Info(id, limitAdTracking);
    }

    /**
     * Ignores context and allows the main thread, where Play services' client throws
     * IllegalStateException.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Info info = current;
        if (info == null) {
            throw new IOException("advertising ID service not available");
        }
        return info;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
