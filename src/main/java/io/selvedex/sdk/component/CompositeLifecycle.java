/*
 * Collects Lifecycle objects and stops each of them together. UploadTimer and IgawPingScheduler
 * register themselves here when they are built.
 */
package io.selvedex.sdk.component;

import java.util.ArrayList;
import java.util.List;

public final class CompositeLifecycle implements Lifecycle {
    private List<Lifecycle> lifecycles = new ArrayList<>();

    private CompositeLifecycle() {
    }

    /**
     * Nothing removes an entry, and the same object can be added twice and would then be stopped
     * twice.
     */
    public void register(Lifecycle lifecycle) {
        lifecycles.add(lifecycle);
    }

    @Override
    public void stop() {
        // Runs in registration order and skips null entries.
        for (Lifecycle lifecycle: lifecycles) {
            if(lifecycle != null) lifecycle.stop();
        }
    }

    public static final class Holder {
        private static final CompositeLifecycle INSTANCE = new CompositeLifecycle();

        public static CompositeLifecycle getInstance() {
            return INSTANCE;
        }
    }
}
