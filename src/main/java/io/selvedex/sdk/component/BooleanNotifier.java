/*
 * Holds one shared, public list of Boolean observers. The list is reached through Holder, and
 * nothing in this class sends values to it.
 */
package io.selvedex.sdk.component;

import java.util.ArrayList;
import java.util.List;

public final class BooleanNotifier {
    public List<IObserver<Boolean>> observers = new ArrayList<>();

    private BooleanNotifier() {}

    public static final class Holder {
        private static final BooleanNotifier INSTANCE = new BooleanNotifier();

        public static BooleanNotifier getInstance() {
            return INSTANCE;
        }
    }
}
