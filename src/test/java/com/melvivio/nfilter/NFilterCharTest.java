package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterCharTest {

    // Started without a max-length extra, the keypad reads its extras to the end and goes on
    // to its content view, which first loads the package name.
    @Test
    public void startWithoutMaxLengthGoesOnToContentView() {
        // An empty Intent has no extras, so no max length. setup runs onCreate through onResume.
        NFilterChar keypad = Robolectric.buildActivity(NFilterChar.class, new Intent()).setup().get();
        // The started keypad's own package name must come back.
        assertEquals(keypad.getPackageName(), NFilterChar.packageNameOf(keypad));
    }
}
