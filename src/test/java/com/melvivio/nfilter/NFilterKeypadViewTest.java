package com.melvivio.nfilter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;
import android.view.View;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A key press on the PIN keypad view goes to its listeners as an NFilterTO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterKeypadViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<NFilterTO> results = new ArrayList<NFilterTO>();

    /**
     * The view gets an engine loaded with a test key and initialized, so a press can encrypt.
     * Every NFilterTO lands in results.
     */
    private NFilterKeypadView keypad(NFilterKeypadView view) {
        view.engine = new NFilterKeyEngine(null);
        view.engine.loadFromString(Base64.encodeToString("0123456789abcdef0123456789abcdef".getBytes(), Base64.NO_WRAP));
        view.engine.initialize();
        view.listeners.add(results::add);
        return view;
    }

    private void press(NFilterKeypadView view, int key) {
        View button = new View(activity);
        button.setTag(key);
        // The order passed is 0..9, so the tag names the key's place unchanged.
        NFilterKeypadView.dispatchKeyPress(view, button, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
    }

    // The keypad made with a package name takes the shuffle setting too: the normal data goes out.
    @Test
    public void namedKeypadTakesShuffleSetting() {
        NFilterConfig config = new NFilterConfig();
        config.setLength(6);
        config.setShuffleEnabled(true);
        // The empty string is the package-name argument, with length 6 and shuffle on.
        press(keypad(new NFilterKeypadView(activity, "", config)), 4);
        assertNotNull(results.get(0).getPlainNormalData());
    }

    // With the debug log on, the digest key sent in the encrypted data is not written to the log.
    @Test
    public void debugLogLeavesOutDigestKey() {
        NFilterConfig config = new NFilterConfig();
        config.setLength(6);
        NFilterKeypadView view = keypad(new NFilterKeypadView(activity, config));
        // NFilterLOG.debug is static. The finally turns it off again so later tests run without
        // the debug log.
        NFilterLOG.debug = true;
        try {
            press(view, 4);
        } finally {
            NFilterLOG.debug = false;
        }
        // The encrypted data starts with the engine's header, and what follows it is the digest
        // key looked for in the log.
        String digestKey = results.get(0).getEncData().substring(view.engine.getHeader().length());
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg.contains(digestKey));
    }
}
