package io.selvedex.sdk.component;

/**
 * Supplies a component; throws ComponentException when it cannot be made.
 */
public interface ObjectSupplier<T> {
    T get() throws ComponentProvider.ComponentException;
}
