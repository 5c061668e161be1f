/*
 * Shared holder for a ready flag, which starts false, and a map of data, which starts null until
 * code that holds the instance sets it.
 */
package io.selvedex.sdk.component;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedState {

    public AtomicBoolean ready = new AtomicBoolean(false);
    public Map<String, Object> data;

    private SharedState() {}

    public static final class Holder {
        private static final SharedState INSTANCE = new SharedState();

        public static SharedState getInstance() {
            return INSTANCE;
        }
    }
}
