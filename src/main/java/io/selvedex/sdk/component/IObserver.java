package io.selvedex.sdk.component;

/**
 * Receives one value at a time from whatever it is registered with.
 */
public interface IObserver<T> {
    /**
     * There is no return value, so an observer cannot answer whatever calls it.
     */
    void update(T t);
}
