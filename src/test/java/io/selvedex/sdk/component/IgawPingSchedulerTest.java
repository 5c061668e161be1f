package io.selvedex.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.storage.SharedPrefsStore;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IgawPingSchedulerTest {

    private static void put(DataRegistry settings, DataKey key, Object value) {
        settings.put(new DataUnit(key, value, 5, "test", true));
    }

    // After a connect the stored id is pinged to the configured address; a refusal stops the repeat.
    @Test
    public void pingsConfiguredAddressAndStopsWhenRefused() throws Exception {
        SdkServerStandIn server = new SdkServerStandIn(0, null);
        try {
            server.answer("/", 500, "");
            DataRegistry settings = new DataRegistry(
                    new SharedPrefsStore(RuntimeEnvironment.getApplication()), new LevelLogger());
            put(settings, DataKey.STRING_S3_CONFIG_SK_IP_PORT,
                    String.format("127000000001%05d", new URL(server.url()).getPort()));
            put(settings, DataKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, 1);
            put(settings, DataKey.INT_S3_CONFIG_SK_PING_VERSION, 0);
            put(settings, DataKey.STRING_IGAW_ID, "igaw-1");
            IgawPingScheduler scheduler = new IgawPingScheduler(settings);

            scheduler.connector.callback.onConnected();
            for (int i = 0; i < 50 && scheduler.timer != null; i++) {
                Thread.sleep(100);
            }

            assertNull(scheduler.timer);
            assertEquals(1, server.requests().size());
            assertEquals("igaw-1", server.requests().get(0).body);
        } finally {
            server.stop();
        }
    }
}
