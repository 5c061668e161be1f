/*
 * Base class for Robolectric tests that drive the SDK end to end against a local server.
 * startServer gives each test a fresh server and cleared SDK state. stopServer stops the server
 * and clears the state again, so the singletons carry nothing into the next test. Subclasses call
 * initialize, then resumed to raise Activity callbacks, then awaitCommands or uploadTick, so that
 * background work has reached the server before they read requestsTo or sent.
 */
package io.selvedex.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;

import io.selvedex.sdk.component.CompositeLifecycle;
import io.selvedex.sdk.component.UploadTimer;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.domain.ApiEndpoints;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServerStandIn;

/**
 * What the SDK's job tests share: the stand-in server on a free port, an app that hands its
 * Activities to the SDK as the app does, and the SDK's process state cleared as in a new process.
 */
public abstract class SdkRun {
    protected static final String APP_KEY = "jobs-app-key";
    protected SdkServerStandIn server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the server bind any free port; its url is then written into the static
        // ApiEndpoints.serverUrl, which every SDK request in the run uses.
        server = new SdkServerStandIn(0, null);
        ApiEndpoints.serverUrl = server.url();
        // Cleared in both setup and teardown so that no test sees an advertising id left by
        // another.
        AdvertisingIdClient.setAdvertisingId(null, false);
        newProcess();
        app = RuntimeEnvironment.getApplication();
        // Registered after newProcess, so these callbacks are what hand each Activity's lifecycle
        // to the SDK, as in the app.
        app.registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());
    }

    @After
    public void stopServer() throws IllegalAccessException {
        server.stop();
        AdvertisingIdClient.setAdvertisingId(null, false);
        newProcess();
    }

    /**
     * The SDK's singletons outlive a test: clear its flags and stop its timers.
     */
    protected static void newProcess() throws IllegalAccessException {
        // Reflection resets every public AtomicBoolean field of both singletons, so no flag has to
        // be listed by name; fields of other types are left as they are.
        for (Object state : new Object[]{SelvedexCore.Flags.getInstance(), SelvedexCore.InAppMessageState.getInstance()}) {
            for (Field field : state.getClass().getFields()) {
                if (field.getType() == AtomicBoolean.class) {
                    ((AtomicBoolean) field.get(state)).set(false);
                }
            }
        }
        // Stopping the composite lifecycle keeps its timers from firing into the next test.
        CompositeLifecycle.Holder.getInstance().stop();
    }

    protected void initialize() {
        AbxActivityHelper.initializeSdk(app, APP_KEY, "jobs-secret");
    }

    /**
     * Waits until the controller has run every command dispatched so far.
     */
    protected static void awaitCommands() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The controller runs its commands one after another, so when this countDown runs, every
        // earlier command has finished; if that takes more than 20 seconds, the assertion fails
        // the test.
        AbxSdkController.getInstance().runInBackgroundInOrder(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /**
     * The 60-second upload tick.
     */
    protected static void uploadTick() throws InterruptedException {
        // Pending commands run first so that events they log are queued before the tick;
        // notifyObservers then runs the tick's observers at once instead of after 60 seconds.
        awaitCommands();
        UploadTimer.Holder.getInstance().notifyObservers();
    }

    protected List<SdkServerStandIn.Request> requestsTo(String pathStart) {
        List<SdkServerStandIn.Request> found = new ArrayList<>();
        for (SdkServerStandIn.Request request : server.requests()) {
            // A prefix match, so "/v1/events/" finds event uploads for any app key, kept in the
            // order the server recorded them.
            if (request.path.startsWith(pathStart)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Every uploaded event of that name, in the order sent.
     */
    protected List<JSONObject> sent(String eventName) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (SdkServerStandIn.Request request : requestsTo("/v1/events/")) {
            // Each matching body is parsed for its "evts" array; a body without one throws
            // JSONException and fails the test.
            JSONArray events = new JSONObject(request.body).getJSONArray("evts");
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getString("event_name").equals(eventName)) {
                    found.add(events.getJSONObject(i));
                }
            }
        }
        return found;
    }

    protected static Activity resumed(Class<? extends Activity> type) {
        // setup takes the Activity through create, start and resume, so the registered callbacks
        // hand the SDK a resumed Activity.
        return Robolectric.buildActivity(type).setup().get();
    }
}
