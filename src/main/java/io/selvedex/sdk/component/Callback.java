package io.selvedex.sdk.component;

/**
 * Result of an asynchronous call: exactly one of the two methods is called.
 */
public interface Callback<T> {
    void onSuccess(T data);

    /**
     * Failure carries a value of the same type T as success, not an exception.
     */
    void onFailure(T data);
}
