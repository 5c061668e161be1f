package io.selvedex.sdk.core.device;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Reads the advertising id from the device's ad-ID service into the registry it is given, where
 * the SDK reads it (STRING_ADID, STRING_GAID, BOOLEAN_AD_ID_OPT_OUT).
 */
public final class AdIdReader {
    public final DataRegistry registry;

    public AdIdReader(DataRegistry registry) {
        this.registry = registry;
    }

    /**
     * Blocks on the service: call it off the main thread. Without the service the stored id stays.
     */
    public void read(Context context) {
        // Any failure, including a device without the service, is only logged, and nothing is
        // written.
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The same id goes under both keys.
            registry.put(new DataUnit(DataKey.STRING_ADID, info.getId(), 5, getClass().getName(), true));
            registry.put(new DataUnit(DataKey.STRING_GAID, info.getId(), 5, getClass().getName(), true));
            // The opt-out flag mirrors the user's limit-ad-tracking choice.
            registry.put(new DataUnit(DataKey.BOOLEAN_AD_ID_OPT_OUT, info.isLimitAdTrackingEnabled(), 5, getClass().getName(), true));
        } catch (Exception e) {
            AbxLog.w("AdvertisingId not available: " + e, true);
        }
    }
}
