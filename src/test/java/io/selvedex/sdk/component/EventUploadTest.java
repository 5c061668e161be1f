/*
 * Drives the SDK's event upload path directly, without initializing the SDK. setUp builds a
 * settings registry holding app key "appkey1", an EventQueue whose EventSender posts to the local
 * server, and an EventBatcher over that queue. Tests feed events built by event into the batcher,
 * then read either the server's recorded requests or the queue's pending packages. Two tests look
 * at pieces beside that path: the upload timer's observer list and LazyValue.
 */
package io.selvedex.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.info.SendPolicy;
import io.selvedex.sdk.domain.ApiEndpoints;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.payload.EventModelBuilder;
import io.selvedex.sdk.storage.SharedPrefsStore;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.SdkServerStandIn;

/**
 * Events through EventBatcher, EventQueue and EventSender to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventUploadTest {
    private static final String EVENT_PATH = "/v1/events/appkey1";

    private SdkServerStandIn server;
    private Context context;
    private DataRegistry settings;
    private EventQueue queue;
    private EventBatcher batcher;

    @Before
    public void setUp() throws IOException {
        server = new SdkServerStandIn(0, null);
        // The server binds a free port, and the static serverUrl points the sender at it.
        ApiEndpoints.serverUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        settings = new DataRegistry(new SharedPrefsStore(context), new LevelLogger());
        // The key stored here becomes the "appkey" in the common header and the last part of
        // EVENT_PATH.
        settings.put(new DataUnit(DataKey.STRING_APPKEY, "appkey1", 5, "test", true));
        queue = newQueue(settings);
        batcher = new EventBatcher(queue, new SendPolicy());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EventQueue newQueue(DataRegistry registry) {
        // Each queue gets its own AppInfo and EventSender; a queue built over a new registry on
        // the same SharedPrefsStore reads what an earlier queue stored, which the reload test
        // depends on.
        return new EventQueue(new EventSender(registry, context, new AppInfo(registry, context)), registry);
    }

    private Event event(String name) {
        // Each event takes its id from the default generator and its header data from the shared
        // settings.
        EventModelBuilder builder = new EventModelBuilder(new IdGenerator.Default(), settings);
        builder.analyticsEvent = new AnalyticsEvent("abx", name, null, 0L, 0L);
        return (Event) builder.buildEvent();
    }

    @Test
    public void loggedEventIsPostedAsJsonWithCommonHeader() throws JSONException {
        batcher.add(event("first_open"));

        // The check comes right after add, so the batch is posted before add returns, and a
        // successful post leaves no package behind in the queue.
        assertEquals(1, server.requests().size());
        SdkServerStandIn.Request request = server.requests().get(0);
        assertEquals(EVENT_PATH, request.path);
        JSONObject body = new JSONObject(request.body);
        JSONObject common = body.getJSONObject("common");
        assertEquals("appkey1", common.getString("appkey"));
        assertEquals(context.getPackageName(), common.getString("package_name"));
        assertEquals("first_open", body.getJSONArray("evts").getJSONObject(0).getString("event_name"));
        assertTrue(queue.packages.isEmpty());
    }

    @Test
    public void reloadKeepsTheNewestThousandEvents() {
        for (int i = 0; i < 1005; i++) {
            batcher.add(event("custom_" + i));
        }
        // flushAll hands any events still held in the batcher to the queue before a second queue
        // is built to read what was stored.
        batcher.flushAll();

        EventQueue reloadedQueue = newQueue(new DataRegistry(new SharedPrefsStore(context), new LevelLogger()));

        // 1005 events went in; the reloaded queue holds 100 packages whose first event is
        // custom_5, so the five oldest, custom_0 to custom_4, were dropped.
        assertEquals(100, reloadedQueue.packages.size());
        assertEquals("custom_5", reloadedQueue.packages.peek().events.peek().eventName);
    }

    // With notifications turned off for the app and no push channel made, the header says so.
    @Test
    public void headerReportsNotificationsOffWhenThePushChannelWasNeverMade() throws JSONException {
        // Robolectric's notification manager shadow reports notifications as turned off for the
        // app.
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        batcher.add(event("first_open"));

        JSONObject identity = new JSONObject(server.requests().get(0).body).getJSONObject("common").getJSONObject("identity_info");
        assertFalse(identity.getBoolean("is_notification_enable"));
    }

    // A batcher made while a tick runs (the SDK builds them on its own thread) leaves the tick whole.
    @Test
    public void batcherMadeDuringAnUploadTickDoesNotBreakTheTick() {
        batcher.add(event("custom_tick"));
        IObserver<Void> maker = unused -> new EventBatcher(queue, new SendPolicy());
        // Index 0 makes the maker run first in this notify, so the new batcher is built while the
        // remaining observers are still being walked; finally removes it so the shared timer does
        // not keep it for other tests.
        UploadTimer.Holder.getInstance().observers.add(0, maker);
        try {
            UploadTimer.Holder.getInstance().notifyObservers();
        } finally {
            UploadTimer.Holder.getInstance().observers.remove(maker);
        }

        // Success means the tick still reached the original batcher and its custom_tick event was
        // posted.
        assertTrue(server.requests().stream().anyMatch(request -> request.body.contains("\"custom_tick\"")));
    }

    // A lazy component whose provider gives null is asked again on the next get.
    @Test
    public void lazyValueAsksAgainAfterANullResult() throws ComponentProvider.ComponentException {
        AtomicInteger calls = new AtomicInteger();
        // Call 1 yields null and call 2 yields "made", so a second get returning "made" shows the
        // null result was not kept.
        LazyValue<String> value = LazyValue.create(() -> calls.incrementAndGet() == 1 ? null : "made");

        assertNull(value.get());
        assertEquals("made", value.get());
    }

    @Test
    public void nothingIsSentWhileRestartIsNotSynced() {
        // Setting this flag to true is what blocks sending here, yet the event is still kept as
        // one pending package rather than lost.
        settings.put(new DataUnit(DataKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC, true, 5, "test", true));

        batcher.add(event("first_open"));

        assertTrue(server.requests().isEmpty());
        assertEquals(1, queue.packages.size());
    }
}
