package io.selvedex.sdk;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;

import io.selvedex.sdk.component.UploadTimer;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.domain.ApiEndpoints;
import io.selvedex.sdk.domain.model.AnalyticsEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.SdkServerStandIn;

/**
 * The SDK used as a library, as an app would: run it with `mvn -B test -Dtest=SdkExample` (not a
 * test: surefire's patterns skip it). It starts the stand-in server, initialises the SDK with an
 * app key and secret of its own, resumes an Activity, logs an event and prints what the server
 * received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkExample.ExampleApp.class)
public class SdkExample {

    /**
     * The Application is also the deferred deeplink listener, so the SDK hands the link here and
     * it is printed.
     */
    public static class ExampleApp extends Application implements AdBrixRm.DeferredDeeplinkListener {
        @Override
        public void onReceiveDeferredDeeplink(String uri) {
            System.out.println("deferred deeplink: " + uri);
        }
    }

    @Test
    public void run() throws Exception {
        SdkServerStandIn server = new SdkServerStandIn(0, null);
        ApiEndpoints.serverUrl = server.url();
        // As in SdkJobsTest, false keeps in-app messages off and 300 is the ping period in
        // seconds.
        server.config("example-app-key", false, 300, 1);
        // The same advertising id is given to the client and to the stored deferred deeplink, so
        // the server can answer the SDK with the link.
        AdvertisingIdClient.setAdvertisingId("8f2c4a1e-5b6d-4e7f-9a0b-1c2d3e4f5a6b", false);
        server.deferredDeeplink("8f2c4a1e-5b6d-4e7f-9a0b-1c2d3e4f5a6b", "example://welcome?from=ad");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The callbacks are registered before the Activity is set up, so its resume reaches
            // the SDK.
            app.registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
            AbxActivityHelper.initializeSdk(app, "example-app-key", "example-secret-key");
            Robolectric.buildActivity(Activity.class).setup();

            AbxSdkController.getInstance().logEvent(new AnalyticsEvent("custom", "purchase",
                    new JSONObject().put("price", 1200).put("currency", "KRW"), 0L, 0L));
            // The latch is queued after the event, so it falls once the work before it has run.
            // await gives up after 20 s.
            CountDownLatch done = new CountDownLatch(1);
            AbxSdkController.getInstance().runInBackgroundInOrder(done::countDown);
            done.await(20, TimeUnit.SECONDS);
            // What the SDK's 60-second upload timer would do
            UploadTimer.Holder.getInstance().notifyObservers();
            // The upload gets half a second to reach the server before the requests are read.
            Thread.sleep(500);

            for (SdkServerStandIn.Request request : server.requests()) {
                System.out.println(request.method + " " + request.path + " " + request.body);
            }
        } finally {
            // The server stops even when the run throws.
            server.stop();
        }
    }
}
