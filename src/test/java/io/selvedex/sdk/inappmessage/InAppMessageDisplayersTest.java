/*
 * Shows in-app messages on a Robolectric Activity through each displayer (modal, full screen and
 * sticky banner), then checks their text, their button and tap actions, and the
 * in_app_message_action events they log. setUp points the singleton AbxSdkController at a
 * RecordingContext, so events the displayers log land in the static events list instead of going
 * to a server. Each test builds a message with message, shows it, and idles the main looper in
 * shownDialog to get the dialog. It then clicks or touches the dialog and reads the started
 * Intents and the recorded events. The shown flag in InAppMessageState is shared by all tests, so
 * setUp clears it first; one test exercises SwipeDismissTouchListener on its own.
 */
package io.selvedex.sdk.inappmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.selvedex.sdk.R;
import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.component.LevelLogger;
import io.selvedex.sdk.configuration.AbxContext;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.UserProperty;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.storage.SharedPrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppMessageDisplayersTest {
    /**
     * Filled by logEvent while the test thread polls it in actionEventTypes, so a copy-on-write
     * list lets both use it without locking.
     */
    private static final List<AnalyticsEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Static so that startController runs once for the singleton controller, however many tests
     * this class runs.
     */
    private static boolean started;
    private Activity activity;
    private ImageLoader imageLoader;

    /**
     * Takes the controller's commands in place of the SDK's own context and keeps the events.
     */
    static final class RecordingContext implements AbxContext {
        public void afterCommand() {}
        public void onResume(Activity currentActivity) {}
        public void initialize(Context context, String appKey, String secretKey, Callback<String> callback) {}
        public void handleDeeplink(Intent intent) {}
        public void putDataRegistry(DataUnit unit) {}
        public void logEvent(AnalyticsEvent event) { events.add(event); }
        public void saveUserProperty(UserProperty userProperty) {}
        public void deleteUserData(String eventName, Callback<Void> callback) {}
        /**
         * Returns null because no property is saved.
         */
        public Boolean saveUserPropertyWithoutEvent(UserProperty property) { return null; }
        public void onPause() {}
        public void onDeeplink(Activity activity) {}
        public void restartSdk(String eventName, Callback<Void> callback) {}
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbxSdkController controller = AbxSdkController.getInstance();
        if (!started) {
            controller.startController(activity.getApplication());
            started = true;
        }
        // The context is swapped in before initialize and onResume, so those calls reach this
        // recording context and not the SDK's own.
        controller.changeAbxContext(new RecordingContext());
        controller.initialize(activity.getApplication(), "app-key", "secret-key");
        controller.onResume(activity);
        // Cleared after initialize and onResume so that any events those calls logged are not
        // counted by a test.
        events.clear();
        // A shown flag left set by an earlier test would keep this test's message from showing.
        SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.set(false);
        imageLoader = new ImageLoader(activity, new DataRegistry(new SharedPrefsStore(activity), new LevelLogger()));
    }

    private static InAppMessage message(String type, String layout, String buttons) throws Exception {
        InAppMessage message = new InAppMessage();
        message.campaignId = "c-" + type;
        message.type = type;
        message.modalLayoutType = layout;
        // Colours are hex strings of eight or six digits here;
        // stickyBannerWithAShortHexColourIsNotShown shows that a three-digit one is refused.
        message.backgroundColor = "#80000000";
        message.headerText = "Spring sale";
        message.headerTextColor = "#000000";
        message.messageText = "Half price today";
        message.messageTextColor = "#333333";
        message.textAlignment = "center";
        message.textBackgroundColor = "#FFFFFF";
        message.closeButtonColor = "#000000";
        message.closeButtonBorderColor = "#000000";
        message.portraitBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        message.landscapeBitmap = message.portraitBitmap;
        message.setButtons(new JSONArray(buttons));
        return message;
    }

    private static String button(String text, String type, String arg) {
        // Each button's ActionId is its text plus "-id", for example "Open-id"; text, type and arg
        // are spliced in unescaped, so they must not contain quotes.
        return "{\"Text\": \"" + text + "\", \"TextColor\": \"#FFFFFF\", \"BgColor\": \"#0000FF\", \"BorderColor\": \"#0000FF\","
                + " \"ActionId\": \"" + text + "-id\", \"ActionType\": \"" + type + "\", \"ActionArg\": \"" + arg + "\"}";
    }

    private static Dialog shownDialog() {
        // Idling the main looper runs anything the displayer posted to it before the latest dialog
        // is read; ShadowDialog gives null if none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The abx:gf:event_type values of the in_app_message_action events that reached the
     * controller's context, once there are as many as expected (or after 5 s).
     */
    private static List<String> actionEventTypes(int expected) throws InterruptedException {
        List<String> types = new ArrayList<>();
        // At most 100 passes of 50 ms, about 5 seconds. Each pass rebuilds the list from the
        // recorded events, and the loop ends early once the list holds as many as expected, so a
        // shortfall reaches the caller's assertion as the list last seen.
        for (int i = 0; i < 100 && types.size() < expected; i++) {
            Thread.sleep(50);
            types.clear();
            for (AnalyticsEvent event : events) {
                if ("in_app_message_action".equals(event.eventName)) {
                    // optString gives an empty string when the payload lacks the key, so a missing
                    // type still shows up in the compared list.
                    types.add(event.payload.optString("abx:gf:event_type"));
                }
            }
        }
        return types;
    }

    @Test
    public void modalShowsTextAndButtonsAndItsLinkButtonOpensAndCloses() throws Exception {
        // In a text modal with two buttons, the first one here, Open, lands in the dual_first view
        // and Later lands in dual_second.
        InAppMessage message = message("modal", "text", "[" + button("Open", "weblink_and_close", "http://127.0.0.1/offer") + ", "
                + button("Later", "close", "") + "]");
        new InAppMessageDisplay(imageLoader).show(activity, message, dialog -> { });
        Dialog dialog = shownDialog();

        assertEquals("Spring sale", ((TextView) dialog.findViewById(R.id.com_selvedex_inappmessage_modal_header_text)).getText().toString());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.com_selvedex_inappmessage_modal_button_dual_second)).getText().toString());
        dialog.findViewById(R.id.com_selvedex_inappmessage_modal_button_dual_first).performClick();
        // Idling after the click lets posted work, such as starting the Activity and dismissing
        // the dialog, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/offer", opened.getDataString());
        assertFalse(dialog.isShowing());
        assertEquals(List.of("string:impression", "string:click"), actionEventTypes(2));

        // The shown flag was cleared on close, so the next message shows.
        new InAppMessageDisplay(imageLoader).show(activity, message, dialog2 -> { });
        Dialog second = shownDialog();
        assertNotSame(dialog, second);
        assertTrue(second.isShowing());
        second.dismiss();
    }

    @Test
    public void fullScreenShowsTextAndItsDeeplinkButtonOpensWithoutClosing() throws Exception {
        InAppMessage message = message("full_screen", "image_and_text", "[" + button("Go", "deeplink", "myapp://offer") + "]");
        new InAppMessagePresenter(imageLoader).show(activity, message, dialog -> { });
        Dialog dialog = shownDialog();

        assertEquals("Half price today", ((TextView) dialog.findViewById(R.id.com_selvedex_inappmessage_body)).getText().toString());
        assertEquals("Go", ((TextView) dialog.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_single)).getText().toString());
        // Unlike weblink_and_close, a plain deeplink action starts its Intent and leaves the
        // dialog open.
        dialog.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_single).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("myapp://offer", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        assertEquals(List.of("string:impression", "string:click"), actionEventTypes(2));
        // Only the close button ends this message, and closing also clears the shared shown flag.
        dialog.findViewById(R.id.com_selvedex_inappmessage_fullscreen_close_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.get());
    }

    private Dialog shownBanner(String clickAction) throws Exception {
        InAppMessage message = message("sticky_banner", "image", "[]");
        // A banner has no buttons; its single click action is set on its own and applies to the
        // whole banner.
        message.setClickAction(clickAction);
        new StickyBannerMessageViewFactory(imageLoader).show(activity, message, dialog -> { });
        return shownDialog();
    }

    @Test
    public void stickyBannerShowsTextAndItsImageCloses() throws Exception {
        Dialog dialog = shownBanner("{\"ActionId\": \"banner-id\", \"ActionType\": \"close\"}");

        assertEquals("Half price today", ((TextView) dialog.findViewById(R.id.com_selvedex_inappmessage_slideup_textview)).getText().toString());
        // The click goes to the image view, whose close action dismisses the dialog.
        dialog.findViewById(R.id.com_selvedex_inappmessage_slideup_imageview).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("string:impression", "string:click"), actionEventTypes(2));
    }

    // A tap on a banner whose action is deeplink_and_close opens the link and closes the banner.
    @Test
    public void stickyBannerTapOnItsDeeplinkAndCloseOpensAndCloses() throws Exception {
        Dialog dialog = shownBanner("{\"ActionId\": \"banner-id\", \"ActionType\": \"deeplink_and_close\", \"ActionArg\": \"myapp://offer\"}");
        View decor = dialog.getWindow().getDecorView();
        View.OnTouchListener touch = shadowOf(decor).getOnTouchListener();
        // Down and up at the same point 50 ms apart make a tap with no movement, given straight to
        // the touch listener the banner set on its decor view.
        touch.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.onTouch(decor, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("myapp://offer", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.get());
    }

    // A short hex colour the parser refuses leaves the banner unshown instead of crashing the app.
    @Test
    public void stickyBannerWithAShortHexColourIsNotShown() throws Exception {
        InAppMessage message = message("sticky_banner", "image", "[]");
        // Three hex digits instead of six.
        message.messageTextColor = "#FFF";
        new StickyBannerMessageViewFactory(imageLoader).show(activity, message, dialog -> { });

        // No dialog at all is expected, not a dialog missing its text.
        assertNull(shownDialog());
    }

    // A drag past half the width swipes once, however far the finger goes on.
    @Test
    public void dragPastHalfTheWidthSwipesOnce() {
        AtomicInteger swipes = new AtomicInteger();
        SwipeDismissTouchListener listener = new SwipeDismissTouchListener() {
            @Override
            public void onSwipeLeft() {
                swipes.incrementAndGet();
            }
        };
        View view = new View(activity);
        // A 1000 pixel wide view, so half the width is 500.
        view.layout(0, 0, 1000, 100);
        // Down at x 900 and a first move to x 300 is already 600 pixels to the left, past 500; the
        // four later moves, down to x 260, go further but must not swipe again.
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, 50, 0));
        for (int x = 300; x >= 260; x -= 10) {
            listener.onTouch(view, MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, x, 50, 0));
        }

        assertEquals(1, swipes.get());
    }
}
