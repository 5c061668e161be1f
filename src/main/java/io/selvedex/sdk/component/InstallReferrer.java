package io.selvedex.sdk.component;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Filled in by InstallReferrerListener; -1 timestamps mean the referrer reported none.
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

    /**
     * Connects to the install referrer service and waits at most 3 seconds for InstallReferrerListener
     * to fill in the fields; they keep their defaults when nothing answers in time.
     */
    public void start() {
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        CountDownLatch latch = new CountDownLatch(1);
        try {
            client.startConnection(new InstallReferrerListener(this, client, latch));
            latch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
    }
}
