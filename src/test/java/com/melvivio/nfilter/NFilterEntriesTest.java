package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each of NFilter's entries needs an NFilter; making one stops at its hidden bezel colour
 * (Color.parseColor of a hidden string, a field initializer), and at nothing before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterEntriesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void assertStopsAtBezelColour(Runnable entry) {
        try {
            entry.run();
            fail("NFilter went past its hidden bezel colour");
        } catch (RuntimeException stop) {
            StackTraceElement[] trace = stop.getStackTrace();
            int i = 0;
            while (!trace[i].getClassName().equals(NFilter.class.getName()))
                i++;
            assertEquals("parseColor", trace[i - 1].getMethodName());
            assertEquals("<init>", trace[i].getMethodName());
        }
    }

    @Test
    public void activityKeypadStopsAtBezelColour() {
        assertStopsAtBezelColour(() -> NFilter.getInstance(activity).onNFilter(new EditText(activity), NFilter.KEYPADNUM, 1));
    }

    @Test
    public void urlLaunchStopsAtBezelColour() {
        assertStopsAtBezelColour(() -> new NFilter(activity).setOnNFilter(new WebView(activity), "nfilter://keypad?keytype=num", 1));
    }

    @Test
    public void embeddedViewStopsAtBezelColour() {
        assertStopsAtBezelColour(() -> new NFilter(activity).onViewNFilter(NFilter.KEYPADNUM));
    }

    @Test
    public void localEncdataStopsAtBezelColour() {
        assertStopsAtBezelColour(() -> new NFilter(activity).getLocalEncdata("MDEyMzQ1Njc4OWFiY2RlZjAxMjM0NTY3ODlhYmNkZWY=", "", "1234".getBytes()));
    }
}
