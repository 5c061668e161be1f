package io.selvedex.sdk.inappmessage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import io.selvedex.sdk.R;
import io.selvedex.sdk.component.ComponentModule;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.domain.ApiEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppMessageManagerTest {
    private SdkServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new SdkServerStandIn(0, null);
        ApiEndpoints.serverUrl = server.url();
        SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.set(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Config turns in-app messages on, the server's campaign is stored, and the triggering event
    // shows it as a modal over the resumed activity.
    @Test
    public void campaignFromServerIsShownForItsEvent() throws Exception {
        server.answer("/config/appkey1.json", 200, "{\"in_app_message_active\": 1}");
        server.answer("/v1/in-app-messages/appkey1", 200, "{\"Checksum\": \"c1\", \"InAppMessages\": [{\"CampaignId\": \"spring\","
                + " \"PortraitAvailable\": 1, \"LandscapeAvailable\": 1, \"Type\": \"modal\", \"Layout\": \"text\","
                + " \"BgStyleBgColor\": \"#80000000\", \"DefaultCloseButtonColor\": \"#000000\", \"DefaultCloseButtonBgColor\": \"#000000\","
                + " \"ContentsText\": {\"HeaderText\": \"Spring sale\", \"HeaderTextColor\": \"#000000\", \"MessageText\": \"Half price\","
                + " \"MessageTextColor\": \"#000000\", \"BgColor\": \"#FFFFFF\"}, \"ContentsButtons\": [],"
                + " \"Triggers\": [{\"Type\": \"event\", \"EventName\": \"purchase\", \"Priority\": 1}]}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentModule module = new ComponentModule();
        module.setContext(activity.getApplication());
        module.initialize();
        module.getSettings().put(new DataUnit(DataKey.STRING_APPKEY, "appkey1", 5, "test", true));
        InAppMessageManager manager = (InAppMessageManager) module.getSdkOptions();

        manager.requestAppConfig();
        manager.requestInAppMessage();
        manager.onActivityResumed(activity);
        Dialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            manager.showInAppMessage("purchase");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Spring sale", ((TextView) dialog.findViewById(R.id.com_selvedex_inappmessage_modal_header_text)).getText().toString());
        assertEquals(1L, module.getSettings().getLong(DataKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L));
        dialog.dismiss();
    }
}
