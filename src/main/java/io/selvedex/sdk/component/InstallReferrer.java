package io.selvedex.sdk.component;

import android.content.Context;

/**
 * Filled in by InstallReferrer$1; -1 timestamps mean the referrer reported none.
 */
public final class InstallReferrer {
    public String referrer;
    public long clickTimestamp = -1;
    public long installBeginTimestamp = -1;

    public String trackingId;
    public Context context;

    public InstallReferrer(Context context) {
        this.context = context;
    }
}
