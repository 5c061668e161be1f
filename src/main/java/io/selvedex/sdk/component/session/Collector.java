package io.selvedex.sdk.component.session;

import android.content.Context;

import io.selvedex.sdk.component.InstallReferrer;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Gathers what the first open reports about the install. The install referrer is read once, on
 * first use, with a bounded wait.
 */
public final class Collector {
    public final DataRegistry registry;
    public final Context context;
    private InstallReferrer installReferrer;

    public Collector(DataRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create and start a single InstallReferrer.
     */
    public synchronized InstallReferrer getInstallReferrer() {
        if (installReferrer == null) {
            installReferrer = new InstallReferrer(context);
            // start() runs while the lock is held, so other callers wait until it returns.
            installReferrer.start();
        }
        return installReferrer;
    }
}
