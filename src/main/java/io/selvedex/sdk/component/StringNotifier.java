/*
 * Shared holder for a public list of String observers and a main-thread Handler. Nothing in this
 * class delivers values, so sending them is left to the code that holds the instance.
 */
package io.selvedex.sdk.component;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class StringNotifier {
    public List<IObserver<String>> observers = new ArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    private StringNotifier() {
    }

    public static final class Holder {
        private static final StringNotifier INSTANCE = new StringNotifier();

        public static StringNotifier getInstance() {
            return INSTANCE;
        }
    }

}
