package io.selvedex.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringEncoder {

    private StringEncoder() {
    }

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String encode(String text) {
        // Null text throws a NullPointerException; "hi" gives "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
