/*
 * Drives the SDK end to end through its public controller against a local HTTP server, and asserts
 * on the requests that the server recorded. Most tests initialize, resume an Activity, perform one
 * job and tick an upload before checking what was sent. The jobs covered are events, rows in an
 * older database, user properties, deeplinks, the deferred deeplink, remote config, in-app
 * messages, forget-me, delete and restart, pings and the install referrer. Helpers inherited from
 * SdkRun start the SDK, tick uploads, wait for queued commands and simulate a new process, and the
 * tests call them in a fixed order around each job.
 */
package io.selvedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.UserProperty;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import sdkserver.SdkServerStandIn;

/**
 * Each of the SDK's jobs from its public entry to the stand-in server (starting and sessions:
 * configuration.SdkStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkJobsTest.JobApp.class)
public class SdkJobsTest extends SdkRun {

    /**
     * Robolectric creates this Application, so the test reaches the callback's results through
     * static fields rather than through an instance. received must be assigned before initialize,
     * because the callback counts it down. deferredDeeplink is volatile so a value written on the
     * callback's thread is visible to the test thread.
     */
    public static class JobApp extends Application implements AdBrixRm.DeferredDeeplinkListener {
        static volatile String deferredDeeplink;
        static CountDownLatch received;

        @Override
        public void onReceiveDeferredDeeplink(String uri) {
            deferredDeeplink = uri;
            received.countDown();
        }
    }

    private static AbxSdkController sdk() {
        return AbxSdkController.getInstance();
    }

    /**
     * Logs a custom event by name only, with null parameters; tests later look it up by name
     * through sent.
     */
    private static void log(String eventName) {
        sdk().logEvent(new AnalyticsEvent("custom", eventName, null, 0L, 0L));
    }

    /**
     * Polls up to 100 times at 50 ms each, about five seconds, and idles the main looper on every
     * round so that posted main-thread work can run. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // Wi-Fi comes up: what the SDK's network monitor is told.
    private void wifiAvailable() {
        // Robolectric's connectivity shadow keeps the callbacks that the SDK registered; calling
        // onAvailable on each of them with a new network imitates Wi-Fi coming up.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    @Test
    public void eventsAreBatchedAndKeptWhileTheServerIsDownAlsoAcrossARestart() throws Exception {
        initialize();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        log("purchase");
        log("add_to_cart");
        uploadTick();
        // The last events request must hold both names in one body, which shows the two events
        // went out together as one batch.
        String batch = requestsTo("/v1/events/").get(requestsTo("/v1/events/").size() - 1).body;
        assertTrue(batch.contains("\"purchase\"") && batch.contains("\"add_to_cart\""));

        // The port is kept so the restarted server listens at the same address the SDK already
        // uses.
        int port = Uri.parse(server.url()).getPort();
        server.stop();
        // This event is logged while nothing is listening, so its upload fails, and it must still
        // survive through the pause and the new process.
        log("while_down");
        uploadTick();
        // Pausing and then waiting for queued commands before newProcess lets the work triggered
        // by the pause finish first.
        activity.pause();
        awaitCommands();
        newProcess();
        server = new SdkServerStandIn(port, null);
        initialize();
        resumed(Activity.class);
        uploadTick();

        // Exactly one copy is expected: the event was kept through the failure and the restart,
        // and it was not sent twice.
        assertEquals(1, sent("while_down").size());
    }

    @Test
    public void olderDatabaseEventsAreUploadedOnceAfterStart() throws Exception {
        // The database file is written before the SDK starts, with an events table and one JSON
        // row, the way an earlier install would leave it.
        SQLiteDatabase older = app.openOrCreateDatabase("abrix.v2.sql", Context.MODE_PRIVATE, null);
        older.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, data TEXT)");
        older.execSQL("INSERT INTO events (data) VALUES (?)",
                new Object[]{"{\"event_name\": \"older_purchase\", \"group\": \"custom\", \"param\": {\"price\": \"1200_l\"}}"});
        older.close();
        initialize();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        uploadTick();
        activity.pause();
        awaitCommands();
        // A second process and a second tick come before the count, so a row uploaded again after
        // the restart would make the count two.
        newProcess();
        initialize();
        resumed(Activity.class);
        uploadTick();

        assertEquals(1, sent("older_purchase").size());
        assertEquals("long:1200", sent("older_purchase").get(0).getJSONObject("param").getString("price"));
    }

    @Test
    public void savedUserPropertyIsSentAndReturned() throws Exception {
        initialize();
        resumed(Activity.class);
        sdk().saveUserProperty(new UserProperty(Map.of("level", 7)));
        // The same value is saved twice, and only one user_property_changed event is expected, so
        // an unchanged save sends nothing.
        sdk().saveUserProperty(new UserProperty(Map.of("level", 7)));
        uploadTick();

        assertEquals(1, sent("user_property_changed").size());
        // The sent event prefixes the key with c:, while getCurrentUserPropertyModel keeps the
        // plain key.
        assertEquals(7, sent("user_property_changed").get(0).getJSONObject("user_properties").getInt("c:level"));
        assertEquals(7, sdk().getCurrentUserPropertyModel().properties.get("level"));
    }

    @Test
    public void deeplinkOpenIsSentOnceForAFreshAdKey() throws Exception {
        initialize();
        Robolectric.buildActivity(Activity.class).setup().pause();
        // abx_tid holds a millisecond timestamp and a click id: fresh uses the current time, and
        // stale is eight days old.
        String fresh = "myapp://product?id=7&abx_tid=" + System.currentTimeMillis() + ":click1";
        String stale = "myapp://product?id=8&abx_tid=" + (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)) + ":click2";
        // fresh is opened twice and stale once, each in its own Activity that is set up and
        // paused. Only one deeplink_open is expected, so both the repeat and the stale link are
        // dropped.
        for (String link : new String[]{fresh, fresh, stale}) {
            Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().pause();
        }
        uploadTick();

        assertEquals(1, sent("deeplink_open").size());
        JSONObject param = sent("deeplink_open").get(0).getJSONObject("param");
        assertEquals("string:" + fresh, param.getString("abx:deeplink_payload"));
        // basic_open is expected twice across the four Activity launches.
        assertEquals(2, sent("basic_open").size());
    }

    // A link handed over with an in-app message active loses its tracking parameter, also when
    // the parameter's value holds a bracket.
    @Test
    public void handedOverDeeplinkLosesItsTrackingParameter() throws Exception {
        initialize();
        resumed(Activity.class);
        // An active in-app message is what makes handleDeeplink rewrite the intent's data in
        // place.
        SelvedexCore.InAppMessageState.getInstance().active.set(true);
        // The click id contains an unmatched bracket; the expected data keeps id=7 and drops the
        // whole abx_tid pair.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://product?id=7&abx_tid=" + System.currentTimeMillis() + ":click[1"));
        sdk().handleDeeplink(intent);
        awaitCommands();

        assertEquals("myapp://product?id=7", intent.getDataString());
    }

    @Test
    public void deferredDeeplinkReachesTheApplicationOnFirstOpen() throws Exception {
        // The latch is set before initialize because the callback counts it down.
        JobApp.received = new CountDownLatch(1);
        AdvertisingIdClient.setAdvertisingId("3e1d9c5a-0f4b-4a7e-8c21-6b5d4f3a2e10", false);
        // The server answers with this link only for the advertising id set on the line above, so
        // the two ids must match.
        server.deferredDeeplink("3e1d9c5a-0f4b-4a7e-8c21-6b5d4f3a2e10", "myapp://welcome?campaign=spring");
        initialize();
        resumed(Activity.class);

        assertTrue(JobApp.received.await(10, TimeUnit.SECONDS));
        assertEquals("myapp://welcome?campaign=spring", JobApp.deferredDeeplink);
    }

    @Test
    public void remoteConfigReachesTheSettingsAndDecidesInAppFetchAndPingAddress() throws Exception {
        // The second and third arguments come back below as in-app messages inactive, read as 0,
        // and a ping period of 300 seconds.
        server.config(APP_KEY, false, 300, 0);
        initialize();
        resumed(Activity.class);
        awaitCommands();
        wifiAvailable();

        assertEquals(0L, sdk().getAppConfig().getLong(DataKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L));
        assertEquals(300, sdk().getAppConfig().getInt(DataKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, -1));
        // With in-app messages off, no campaign fetch may reach the server, and the ping after
        // Wi-Fi comes up is sent exactly once.
        assertTrue(requestsTo("/v1/in-app-messages/").isEmpty());
        assertEquals(1, server.pings().size());
    }

    @Test
    public void inAppMessageIsFetchedShownOnItsEventAndItsButtonActs() throws Exception {
        // An 8x8 PNG is served locally so the campaign's portrait image can be downloaded.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.image("/images/spring.png", png.toByteArray());
        server.config(APP_KEY, true, 300, 0);
        server.campaigns("[{\"CampaignId\": \"spring\", \"PortraitAvailable\": 1, \"LandscapeAvailable\": 1,"
                + " \"Type\": \"modal\", \"Layout\": \"text\", \"BgStyleBgColor\": \"#80000000\","
                + " \"DefaultCloseButtonColor\": \"#000000\", \"DefaultCloseButtonBgColor\": \"#000000\","
                + " \"ContentsText\": {\"HeaderText\": \"Spring sale\", \"HeaderTextColor\": \"#000000\","
                + " \"MessageText\": \"Half price\", \"MessageTextColor\": \"#000000\", \"BgColor\": \"#FFFFFF\"},"
                + " \"ContentsButtons\": [{\"Text\": \"Open\", \"TextColor\": \"#FFFFFF\", \"BgColor\": \"#0000FF\","
                + " \"BorderColor\": \"#0000FF\", \"ActionId\": \"open-id\", \"ActionType\": \"deeplink_and_close\","
                + " \"ActionArg\": \"myapp://offer\"}],"
                + " \"Triggers\": [{\"Type\": \"event\", \"EventName\": \"purchase\", \"Priority\": 1}],"
                + " \"Images\": [{\"Orientation\": \"portrait\", \"Url\": \"" + server.url() + "/images/spring.png\"}]}]");
        initialize();
        Activity activity = resumed(Activity.class);
        awaitCommands();
        // The dialog needs its image, so the test waits for the download and a short pause before
        // logging the triggering event.
        waitFor(() -> !requestsTo("/images/spring.png").isEmpty());
        Thread.sleep(200);
        log("purchase");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the single button should close the dialog, start an Activity on the link, and
        // record a click after the impression.
        dialog.findViewById(R.id.com_selvedex_inappmessage_modal_button_single).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        uploadTick();

        assertFalse(dialog.isShowing());
        assertEquals("myapp://offer", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // The impression is the first in_app_message_action sent and the click is the second.
        assertEquals("string:impression", sent("in_app_message_action").get(0).getJSONObject("param").getString("abx:gf:event_type"));
        assertEquals("string:click", sent("in_app_message_action").get(1).getJSONObject("param").getString("abx:gf:event_type"));
    }

    @Test
    public void forgetMeIsSentAndTheSdkStaysDisabledAfterANewInitialize() throws Exception {
        initialize();
        resumed(Activity.class);
        // Forget-me must be sent once, and no event logged after it may reach the server, even
        // after a new process and a new initialize.
        sdk().gdprForgetMe();
        log("after_forget_me");
        uploadTick();
        newProcess();
        initialize();
        resumed(Activity.class);
        log("after_new_initialize");
        uploadTick();

        assertEquals(1, requestsTo("/v1/gdpr/" + APP_KEY).size());
        assertTrue(sent("after_forget_me").isEmpty());
        assertTrue(sent("after_new_initialize").isEmpty());
    }

    // The stop stays in force in a new process until the restart.
    @Test
    public void deleteStopsTheSdkAlsoInANewProcessAndRestartBringsEventsBack() throws Exception {
        server.config(APP_KEY, true, 300, 0);
        initialize();
        resumed(Activity.class);
        CountDownLatch deleted = new CountDownLatch(1);
        sdk().deleteUserDataAndStopSdk("jobs", deleted::countDown, null);
        // Waiting on the callback makes sure the stop is in force before the new process starts.
        assertTrue(deleted.await(10, TimeUnit.SECONDS));
        waitFor(() -> requestsTo("/v1/in-app-messages/").size() == 1);
        newProcess();
        // The request count before relaunch: while stopped, initializing, resuming and logging
        // must add no request at all.
        int beforeRelaunch = server.requests().size();
        initialize();
        resumed(Activity.class);
        log("while_stopped");
        uploadTick();
        assertEquals(beforeRelaunch, server.requests().size());
        CountDownLatch restarted = new CountDownLatch(1);
        sdk().restartSdk("jobs", restarted::countDown, null);
        assertTrue(restarted.await(10, TimeUnit.SECONDS));
        log("after_restart");
        uploadTick();

        // The first init request carries request_type DELETE, and the restart adds a second init
        // request.
        assertTrue(requestsTo("/v1/init/" + APP_KEY).get(0).body.contains("\"request_type\":\"DELETE\""));
        assertEquals(2, requestsTo("/v1/init/" + APP_KEY).size());
        assertTrue(sent("while_stopped").isEmpty());
        assertEquals(1, sent("after_restart").size());
        waitFor(() -> requestsTo("/v1/in-app-messages/").size() == 2);
    }

    @Test
    public void pingRepeatsEachPeriodUntilRefused() throws Exception {
        AdvertisingIdClient.setAdvertisingId("5a4b3c2d-1e0f-4a9b-8c7d-6e5f4a3b2c1d", false);
        // The ping period is 1 second here, so repeats come quickly, and at least three pings are
        // awaited before the refusal.
        server.config(APP_KEY, false, 1, 1);
        initialize();
        resumed(Activity.class);
        awaitCommands();
        wifiAvailable();
        waitFor(() -> server.pings().size() >= 3);
        // From here on, pings are answered with 403. One more ping is allowed to arrive, and then
        // 2.5 seconds, more than two periods, must add none.
        server.pingAnswer(403);
        waitFor(() -> server.pings().size() >= 4);
        int refusedAt = server.pings().size();
        Thread.sleep(2500);

        // The first ping body must embed the advertising id set at the start of this test, between
        // the fixed digits the assertion names.
        assertTrue(server.pings().get(0).startsWith("00015a4b3c2d-1e0f-4a9b-8c7d-6e5f4a3b2c1d0036"));
        assertEquals(refusedAt, server.pings().size());
    }

    @Test
    public void firstOpenCarriesTheReferrerThatTheAppStoreGives() throws Exception {
        // The device's part: the store installed, its referrer service resolved and bound to the
        // stand-in.
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(
                new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        // A resolvable service entry and an installed store package let the bind intent reach the
        // local GetInstallReferrerService, which is built with a referrer string and two
        // timestamps.
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = bind.getComponent().getClassName();
        service.exported = true;
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                new GetInstallReferrerService("utm_source=spring&abx_tid=tid-42", 1700000000L, 1700000100L));
        initialize();
        resumed(Activity.class);
        waitFor(() -> !requestsTo("/v1/events/").isEmpty());

        // The referrer string, its abx_tid value and both timestamps come back as typed parameters
        // of first_open.
        JSONObject param = sent("first_open").get(0).getJSONObject("param");
        assertEquals("string:utm_source=spring&abx_tid=tid-42", param.getString("install_referrer"));
        assertEquals("string:tid-42", param.getString("abx_tid"));
        assertEquals("long:1700000000", param.getString("referrer_click_timestamp"));
        assertEquals("long:1700000100", param.getString("install_begin_timestamp"));
    }

    @Test
    public void firstOpenGoesOutWhenNoAppStoreAnswersTheReferrerClient() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        // The observer collects every SDK log message and is cleared after the waits, so later
        // tests are not affected.
        AbxLog.setLogObserver((level, message) -> logged.add(message));
        initialize();
        resumed(Activity.class);
        awaitCommands();
        AbxLog.setLogObserver(null);

        // With no store service bound, the referrer client logs FEATURE_NOT_SUPPORTED, yet
        // first_open is still sent once and without install_referrer.
        assertTrue(logged.contains("InstallReferrerResponse : FEATURE_NOT_SUPPORTED"));
        assertEquals(1, sent("first_open").size());
        assertFalse(sent("first_open").get(0).getJSONObject("param").has("install_referrer"));
    }
}
