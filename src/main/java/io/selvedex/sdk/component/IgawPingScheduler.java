/*
 * Pings a configured endpoint with an id payload on a fixed period, starting only after
 * PingConnector reports a connection. Any response other than 200 or 201 cancels the repeat. The
 * scheduler registers with CompositeLifecycle, so a global stop also cancels its timer.
 */
package io.selvedex.sdk.component;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.network.PingConnector;
import io.selvedex.sdk.core.network.PingRequest;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.StringEncoder;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

public final class IgawPingScheduler implements Lifecycle {

    public DataRegistry settings;
    public PingConnector connector;
    Timer timer;

    public IgawPingScheduler(DataRegistry settings) {
        // The listener reads IgawPingScheduler.this.settings when it runs, not when it is built,
        // so it sees the settings assigned below.
        this.connector = new PingConnector(new PingConnector.ConnectListener() {
            @Override
            public void onConnected() {
                timer = new Timer();
                String ipPort = IgawPingScheduler.this.settings.getString(DataKey.STRING_S3_CONFIG_SK_IP_PORT, "12700000000104200");
                // The default is 300 seconds. Delay and period are both period * 1000 ms, so with
                // 300 the first ping goes out 300000 ms after connecting, then every 300000 ms.
                int period = IgawPingScheduler.this.settings.getInt(DataKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, 300);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PingRequest ping = new PingRequest(ipPort, getPingPayload());
                        ping.send();
                        if (ping.responseCode == HttpURLConnection.HTTP_OK) {
                            AbxLog.d("SKB:: Sending igaw_id is complete.", true);
                        } else if (ping.responseCode == HttpURLConnection.HTTP_CREATED) {
                            AbxLog.d("SKB:: Sending igaw_id is skipped.", true);
                        } else {
                            AbxLog.d("SKB:: Sending igaw_id is failed.", true);
                            // This is the scheduler's stop, so after the first failed ping no
                            // further pings are sent.
                            stop();
                        }
                    }
                }, period * 1000, period * 1000);
                AbxLog.d("SKB:: Connect success, ping period " +  period + "s, start repeat!", true);
            }

            @Override
            public void onFailed() {
                AbxLog.d("SKB:: Connect fail! Cancel repeat!", true);
                stop();
            }
        });
        this.settings = settings;
        this.timer = null;
        CompositeLifecycle.Holder.getInstance().register(this);
    }

    /**
     * Version 0 sends the stored id as it is, which may be null. Version 1 needs a stored GAID,
     * otherwise the payload is null. Any other version, including the default of -1, gives null.
     */
    public String getPingPayload() {
        String payload = null;
        String igawId = this.settings.getString(DataKey.STRING_IGAW_ID, null);
        String gaid = this.settings.getString(DataKey.STRING_GAID, null);
        int pingVersion = this.settings.getInt(DataKey.INT_S3_CONFIG_SK_PING_VERSION, -1);

        switch (pingVersion) {
            case 0:
                payload = igawId;
                break;
            case 1:
                if (gaid != null) {
                    String deviceInfo =  "\"os\":\"0\",\"ccode\":\"C03000\"";
                    payload =  "0001" + gaid + "0036" + StringEncoder.encode(deviceInfo);
                }
                break;
            default:
                payload = null;
                break;
        }
        return payload;
    }

    @Override
    public void stop() {
        // Calling stop again, or before any connection, does nothing.
        if (this.timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }
}
