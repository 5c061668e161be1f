/*
 * Checks that pressing back on the numeric keypad Activity ends it with a cancelled result that
 * carries error code 110.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NFilterNum's result: back gives RESULT_CANCELED with error 110.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterNumResultTest {

    /**
     * Built but never created: onCreate does not run, so only the back path is exercised and the
     * keypad's content view is never loaded.
     */
    private final NFilterNum keypad = Robolectric.buildActivity(NFilterNum.class, new Intent()).get();

    @Test
    public void backCancelsWithError110() {
        keypad.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        // getIntExtra falls back to 0, so reading 110 shows the result intent really holds that
        // error extra.
        assertEquals(110, shadowOf(keypad).getResultIntent().getIntExtra("", 0));
        assertTrue(keypad.isFinishing());
    }
}
