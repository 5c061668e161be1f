package io.selvedex.sdk.component.session;

import android.content.Context;

import io.selvedex.sdk.component.InstallReferrer;
import io.selvedex.sdk.inappmessage2.DataRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of the first_open event from what the Collector read about the install.
 */
public final class AppOpenHelper {
    public final DataRegistry registry;
    public final Context context;
    private final Collector collector;

    public AppOpenHelper(Collector collector) {
        this.collector = collector;
        // The references are taken once, when this helper is built.
        this.registry = collector.registry;
        this.context = collector.context;
    }

    /**
     * The referrer's -1 timestamps (none reported) and a missing referrer or tracking id are left
     * out.
     */
    public Map<String, Object> getFirstOpenParams() {
        // The first call reads the install referrer and can wait for its bounded timeout.
        InstallReferrer installReferrer = collector.getInstallReferrer();
        Map<String, Object> params = new HashMap<>();
        if (installReferrer.referrer != null) {
            params.put("install_referrer", installReferrer.referrer);
        }
        if (installReferrer.trackingId != null) {
            params.put("abx_tid", installReferrer.trackingId);
        }
        // The listener never stores a zero timestamp, so only real values replace the -1.
        if (installReferrer.clickTimestamp != -1) {
            params.put("referrer_click_timestamp", installReferrer.clickTimestamp);
        }
        if (installReferrer.installBeginTimestamp != -1) {
            params.put("install_begin_timestamp", installReferrer.installBeginTimestamp);
        }
        return params;
    }
}
