/*
 * Receives the install referrer service's answer and copies the referrer string, an abx_tid
 * tracking id, and the click and install-begin times into the owning InstallReferrer. Every setup
 * outcome closes the client connection and counts down the latch, which releases
 * InstallReferrer.start before its 3-second wait runs out.
 */
package io.selvedex.sdk.component;

import android.net.Uri;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import io.selvedex.sdk.utils.CommonUtils;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    /**
     * The owner's fields are written from the callback thread while start may be waiting on the
     * latch.
     */
    final InstallReferrer owner;
    final InstallReferrerClient client;
    final CountDownLatch latch;

    public InstallReferrerListener(InstallReferrer owner, InstallReferrerClient client, CountDownLatch latch) {
        this.owner = owner;
        this.client = client;
        this.latch = latch;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Used only for the log text of the failure cases.
        String response = "";
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK: {
                try {
                    // A RemoteException here is logged, and the code still reaches endConnection
                    // and countDown below, so start is never left waiting for the full timeout.
                    ReferrerDetails details = this.client.getInstallReferrer();
                    if (details != null) {
                        this.owner.referrer = details.getInstallReferrer();
                        // An empty or missing referrer skips parsing, but the timestamps are still
                        // read.
                        if (!CommonUtils.isNullOrEmpty(this.owner.referrer)) {
                            try {
                                // The referrer is a query string; a dummy base URL lets Uri parse it.
                                String trackingId = Uri.parse("http://referrer.sdk.example?" + this.owner.referrer)
                                        .getQueryParameter("abx_tid");
                                // For example, the referrer utm_source=a&abx_tid=xyz gives the
                                // tracking id xyz. A missing or empty abx_tid leaves trackingId as
                                // it was.
                                if (!CommonUtils.isNullOrEmpty(trackingId)) {
                                    this.owner.trackingId = trackingId;
                                }
                            } catch (Exception e) {
                                AbxLog.e(Arrays.toString(e.getStackTrace()), true);
                            }
                        }
                        long clickTimestamp = details.getReferrerClickTimestampSeconds();
                        // A value of 0 is treated as not reported, so the field keeps its default
                        // of -1.
                        if (clickTimestamp != 0L) {
                            this.owner.clickTimestamp = clickTimestamp;
                        }
                        long installBeginTimestamp = details.getInstallBeginTimestampSeconds();
                        if (installBeginTimestamp != 0L) {
                            this.owner.installBeginTimestamp = installBeginTimestamp;
                        }
                    }
                } catch (RemoteException e) {
                    AbxLog.e(Arrays.toString(e.getStackTrace()), true);
                }
                this.client.endConnection();
                this.latch.countDown();
                break;
            }
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {
                response = "InstallReferrerResponse : SERVICE_UNAVAILABLE";
                AbxLog.d(response, true);
                this.client.endConnection();
                this.latch.countDown();
                break;
            }
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED: {
                response = "InstallReferrerResponse : FEATURE_NOT_SUPPORTED";
                AbxLog.d(response, true);
                this.client.endConnection();
                this.latch.countDown();
                break;
            }
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR: {
                response = "InstallReferrerResponse : DEVELOPER_ERROR";
                AbxLog.d(response, true);
                this.client.endConnection();
                this.latch.countDown();
                break;

            }
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED: {
                response = "InstallReferrerResponse : SERVICE_DISCONNECTED";
                AbxLog.d(response, true);
                this.client.endConnection();
                this.latch.countDown();
                break;
            }
            // Codes not listed above still end the connection and release the latch, so start
            // never waits for the timeout on their account.
            default: {
                this.client.endConnection();
                this.latch.countDown();
                break;
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        String response = "InstallReferrerResponse : SERVICE_DISCONNECTED";
        AbxLog.d(response, true);
        this.latch.countDown();
    }
}
