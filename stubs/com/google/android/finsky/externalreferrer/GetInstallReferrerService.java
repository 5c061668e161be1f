// Stand-in for the app store's install-referrer service (the store's GetInstallReferrerService,
// outside code on a host these machines lack): the binder that the installreferrer client calls.
// It answers with the referrer and timestamps that a run gave it.
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

public final class GetInstallReferrerService extends IGetInstallReferrerService.Stub {

    private final String referrer;
    private final long clickTimestampSeconds;
    private final long installBeginTimestampSeconds;

    public GetInstallReferrerService(String referrer, long clickTimestampSeconds, long installBeginTimestampSeconds) {
        this.referrer = referrer;
        this.clickTimestampSeconds = clickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    /**
     * The install's referrer details, under the keys the client reads.
     */
    @Override
    public Bundle c(Bundle request) {
        // Ignores request, whose package name the store's service answers for.
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickTimestampSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginTimestampSeconds);
        return details;
    }
}
