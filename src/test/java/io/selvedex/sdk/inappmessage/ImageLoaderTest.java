/*
 * Tests ImageLoader, which stores an in-app message response, answers which campaign to show for
 * an event, and downloads campaign images. response builds a one-campaign payload, triggered by
 * "purchase", whose per-session cap and image URL each test chooses. Each test opens a new loader
 * on the application's shared preferences and calls saveResponse before findMessage or loadImage.
 */
package io.selvedex.sdk.inappmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import io.selvedex.sdk.component.LevelLogger;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.storage.SharedPrefsStore;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    /**
     * A new DataRegistry is made on each call, over the application's SharedPrefsStore.
     */
    private static ImageLoader open() {
        Context context = RuntimeEnvironment.getApplication();
        return new ImageLoader(context, new DataRegistry(new SharedPrefsStore(context), new LevelLogger()));
    }

    /**
     * capPerSession is spliced in as a raw JSON number and imageUrl as a string, so callers must
     * pass text that keeps the JSON valid.
     */
    private static String response(String capPerSession, String imageUrl) {
        return "{\"Checksum\": \"c1\", \"InAppMessages\": [{\"CampaignId\": \"spring\", \"PortraitAvailable\": 1,"
                + " \"LandscapeAvailable\": 1, \"Type\": \"modal\", \"Layout\": \"text\", \"FrequencyCapPerSession\": " + capPerSession + ","
                + " \"ContentsText\": {\"HeaderText\": \"Spring sale\"},"
                + " \"Triggers\": [{\"Type\": \"event\", \"EventName\": \"purchase\", \"Priority\": 1}],"
                + " \"Images\": [{\"Orientation\": \"portrait\", \"Url\": \"" + imageUrl + "\","
                + " \"ClickAction\": {\"ActionId\": \"a1\", \"ActionType\": \"close\"}}]}]}";
    }

    @Test
    public void savedCampaignIsFoundForItsEventOnly() throws Exception {
        ImageLoader loader = open();
        // The image URL points at port 1 on the loopback address; this test reads only the saved
        // campaign fields, not the image.
        loader.saveResponse(response("0", "http://127.0.0.1:1/none.png"));

        InAppMessage message = loader.findMessage("purchase", true);

        assertEquals("spring", message.campaignId);
        assertEquals("Spring sale", message.headerText);
        assertEquals("close", message.getClickActionType());
        // The only trigger names "purchase", so any other event name finds nothing.
        assertNull(loader.findMessage("login", true));
    }

    @Test
    public void frequencyCapAndDontShowTodayStopTheMessage() throws Exception {
        ImageLoader loader = open();
        loader.saveResponse(response("1", "http://127.0.0.1:1/none.png"));
        // With a cap of 1 per session, the first find succeeds and the second in the same session
        // returns null.
        assertNotNull(loader.findMessage("purchase", true));
        assertNull(loader.findMessage("purchase", true));

        // Saving the response again with cap 0 makes the campaign findable again, so the earlier
        // count does not block it; only setDontShowToday then hides it.
        loader.saveResponse(response("0", "http://127.0.0.1:1/none.png"));
        assertNotNull(loader.findMessage("purchase", true));
        loader.setDontShowToday("spring");
        assertNull(loader.findMessage("purchase", true));
    }

    @Test
    public void imageIsDownloadedIntoAFile() throws Exception {
        // Binding port 0 gives a free port; the handler below serves a 4 by 4 PNG made in the
        // test.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] png = bytes.toByteArray();
        server.createContext("/spring.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            ImageLoader loader = open();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/spring.png";
            loader.saveResponse(response("0", url));
            // saveResponse queues the image download on this executor; shutdown followed by
            // awaitTermination waits up to 10 seconds for it to finish before the result is
            // checked.
            loader.executor.shutdown();
            loader.executor.awaitTermination(10, TimeUnit.SECONDS);

            // The returned map is keyed by InAppMessageDisplayer.ImageKey values and carries the
            // source URL and whether the image was downloaded.
            HashMap<String, Object> image = loader.loadImage("spring", "portrait", false);

            assertEquals(url, image.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value));
            assertEquals(true, image.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value));
        } finally {
            server.stop(0);
        }
    }
}
