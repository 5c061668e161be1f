package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyOrderTest {

    // The number keypad lays its ten keys out in the engine's random order: every key once.
    @Test
    public void numberKeypadOrdersEveryKeyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        NFilterConfig config = new NFilterConfig();
        config.setLength(6);
        NFilterKeyPad keypad = new NFilterKeyPad(context, config);
        keypad.engine = new NFilterLabels(context);

        int[] order = NFilterKeyPad.generateKeyOrderFor(keypad);

        Arrays.sort(order);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, order);
    }
}
