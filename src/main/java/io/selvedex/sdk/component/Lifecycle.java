package io.selvedex.sdk.component;

/**
 * A component that holds timers or connections and is stopped on release.
 */
public interface Lifecycle {
    void stop();
}
