package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each of NFilter's entries (the Activity keypad, the URL launch, the embedded view,
 * getLocalEncdata) needs an NFilter, so each stops where making one does: at its hidden bezel
 * colour (Color.parseColor of a hidden string, a field initializer), and at nothing before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterEntriesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void activityKeypadStopsAtBezelColour() {
        try {
            NFilter.getInstance(activity).onNFilter(new EditText(activity), NFilter.KEYPADNUM, 1);
            fail("NFilter went past its hidden bezel colour");
        } catch (RuntimeException stop) {
            // The trace is searched for the first NFilter frame from the top. If there is none,
            // the loop runs past the end and the test fails with an exception.
            StackTraceElement[] trace = stop.getStackTrace();
            int i = 0;
            while (!trace[i].getClassName().equals(NFilter.class.getName()))
                i++;
            // The frame just above NFilter is parseColor, called from NFilter's constructor, so
            // nothing in NFilter ran before the field initializer.
            assertEquals("parseColor", trace[i - 1].getMethodName());
            assertEquals("<init>", trace[i].getMethodName());
        }
    }
}
