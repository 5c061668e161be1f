package io.selvedex.sdk.component;

/**
 * Receives two values at once, such as a log level and its message.
 */
public interface IPairObserver<A, B> {
    /**
     * Both values arrive in one call, so they cannot be separated in transit.
     */
    void update(A first, B second);
}
