/*
 * Starts the SDK the way an app does: it registers the lifecycle callbacks, calls initializeSdk,
 * then drives a plain Activity through Robolectric so the SDK sees resumes and pauses. Each test
 * runs its own local server and reads the requests it recorded, waiting on the controller's
 * command order before looking. The first test follows sessions across a pause and a resume. The
 * second checks that an empty app key leaves the SDK disabled and silent.
 */
package io.selvedex.sdk.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;

import io.selvedex.sdk.component.UploadTimer;
import io.selvedex.sdk.domain.ApiEndpoints;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sdkserver.SdkServerStandIn;

/**
 * The SDK started as the app starts it, with an Application of the test's own (CommonApplication
 * stops before it gets that far).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStartTest {

    // Waits until the controller has run every command dispatched so far.
    private static void awaitCommands() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The controller runs commands in order, so this countDown runs only after every command
        // queued before it; 20 seconds without it fails the test.
        AbxSdkController.getInstance().runInBackgroundInOrder(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * Returns the first event of that name in any upload to appkey1, in request order; if there is
     * none, the test fails with an AssertionError naming the event.
     */
    private static JSONObject sentEvent(SdkServerStandIn server, String eventName) throws JSONException {
        for (SdkServerStandIn.Request request : server.requests()) {
            if (request.path.equals("/v1/events/appkey1")) {
                JSONArray events = new JSONObject(request.body).getJSONArray("evts");
                for (int i = 0; i < events.length(); i++) {
                    if (events.getJSONObject(i).getString("event_name").equals(eventName)) {
                        return events.getJSONObject(i);
                    }
                }
            }
        }
        throw new AssertionError(eventName + " was not sent");
    }

    // initializeSdk and a first resume send the init (config) request and first_open; a pause ends
    // that session, so the next resume sends its end_session and then basic_open in a new one.
    @Test
    public void resumesSendFirstOpenThenEndSessionAndBasicOpen() throws Exception {
        SdkServerStandIn server = new SdkServerStandIn(0, null);
        ApiEndpoints.serverUrl = server.url();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
            AbxActivityHelper.initializeSdk(app, "appkey1", "secretkey1");
            ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
            awaitCommands();

            // Index 0 is the first request recorded, so the config fetch goes out before any event
            // upload.
            assertEquals("GET", server.requests().get(0).method);
            assertEquals("/config/appkey1.json", server.requests().get(0).path);
            // The session id of first_open is kept to compare against the events of the next
            // resume.
            String firstSession = sentEvent(server, "first_open").getString("session_id");

            activity.pause();
            activity.resume();
            awaitCommands();
            // Runs the upload tick now rather than after its interval, so end_session and
            // basic_open are posted before they are looked up.
            UploadTimer.Holder.getInstance().notifyObservers();

            assertEquals(firstSession, sentEvent(server, "end_session").getString("session_id"));
            assertNotEquals(firstSession, sentEvent(server, "basic_open").getString("session_id"));
        } finally {
            // The controller is a singleton, so finally disables it whether or not the assertions
            // pass, leaving no running SDK for the next test.
            AbxSdkController.getInstance().disableSdk("test end");
            server.stop();
        }
    }

    // Without an app key the initialization fails and the SDK is disabled: nothing is sent.
    @Test
    public void missingAppKeyDisablesTheSdk() throws Exception {
        SdkServerStandIn server = new SdkServerStandIn(0, null);
        ApiEndpoints.serverUrl = server.url();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
            // An empty string as the app key is the case that fails initialization.
            AbxActivityHelper.initializeSdk(app, "", "secretkey1");
            Robolectric.buildActivity(Activity.class).setup();
            awaitCommands();

            // Both checks run after awaitCommands, so the Activity's resume had already been
            // handled and still produced no request.
            assertTrue(AbxSdkController.getInstance().context instanceof DisabledAbxContext);
            assertTrue(server.requests().isEmpty());
        } finally {
            server.stop();
        }
    }
}
