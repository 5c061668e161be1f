/*
 * Robolectric tests of KeypadBase behaviour: a long press on delete repeating through the main
 * looper until an ACTION_UP touch stops it, and destroy releasing the handler and listeners of a
 * PinPad and a KeypadView that never started.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeypadBaseTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PinPad pad = new PinPad(activity, new NFilterConfig());

    // A long press on delete repeats the delete every 100 ms until the finger is lifted.
    @Test
    public void longPressRepeatsDeleteUntilReleased() {
        // One-element array because the lambda can only capture an effectively final variable; it
        // counts each call to the pad's listeners.
        int[] deletes = {0};
        pad.listeners.add(result -> deletes[0]++);
        View key = new View(activity);
        new PinPadDeleteLongClickListener(pad).onLongClick(key);

        // The long click posts the first delete; running one task fires it and leaves the repeat
        // as a delayed task, so nothing is due now.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, deletes[0]);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, deletes[0]);

        long now = SystemClock.uptimeMillis();
        // ACTION_UP through the touch listener stops the repeat, so a full second later the count
        // is still 2.
        new TouchHandlerListener(pad).onTouch(key, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, deletes[0]);
    }

    // A keypad that never started (no engine, no layout yet) still lets go of its handler and listeners.
    @Test
    public void destroyBeforeStartReleasesHandlerAndListeners() {
        for (KeypadBase keypad : new KeypadBase[] { pad, new KeypadView(activity, new NFilterConfig()) }) {
            keypad.destroy();

            assertNull(keypad.handler);
            assertNull(keypad.listeners);
        }
    }
}
