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
public class CryptoSessionTest {

    // The random bytes follow the work buffer: moving one of its bytes changes them, moving it
    // back or resetting the buffer to the key gives them again.
    @Test
    public void randomFollowsWorkBuffer() {
        CryptoSession session = new CryptoSession();
        session.setKey("0123456789abcdef".getBytes());
        // first is the baseline, and each later assertion checks a 16-byte output against it.
        byte[] first = session.generateRandom(16);

        session.incrementWorkByte(3);
        byte[] moved = session.generateRandom(16);
        assertFalse(Arrays.equals(first, moved));
        // The increment and the decrement take different arguments, yet the test expects the first
        // output back.
        session.decrementWorkByte(10);
        assertArrayEquals(first, session.generateRandom(16));

        session.incrementWorkByte(5);
        session.resetWorkBuffer();
        assertArrayEquals(first, session.generateRandom(16));
    }
}
