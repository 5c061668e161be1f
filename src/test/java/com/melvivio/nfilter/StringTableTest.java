package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringTableTest {

    // The random bytes follow the work buffer: moving one of its bytes changes them, moving it
    // back or resetting the buffer to the key gives them again.
    @Test
    public void randomFollowsWorkBuffer() {
        StringTable table = new StringTable();
        table.setKey("0123456789abcdef".getBytes());
        byte[] first = table.generateRandom(16);

        table.incrementWorkByte(3);
        byte[] moved = table.generateRandom(16);
        assertFalse(Arrays.equals(first, moved));
        table.decrementWorkByte(10);
        assertArrayEquals(first, table.generateRandom(16));

        table.incrementWorkByte(5);
        table.resetWorkBuffer();
        assertArrayEquals(first, table.generateRandom(16));
    }
}
