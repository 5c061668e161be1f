/*
 * Calls its supplier on the first get and caches a non-null result for every later call.
 */
package io.selvedex.sdk.component;

public final class LazyValue<T> implements ObjectSupplier<T> {
    private ObjectSupplier<? extends T> provider;
    private volatile T value;

    private LazyValue(ObjectSupplier<? extends T> provider) {
        this.provider = provider;
    }

    public static <T> LazyValue<T> create(ObjectSupplier<? extends T> provider) {
        return new LazyValue<>(provider);
    }

    @Override
    public T get() throws ComponentProvider.ComponentException {
        T result = this.value;

        // A double check under a lock on a volatile field, so the supplier runs once even when
        // threads race.
        if (result == null) {
            synchronized(this) {
                result = this.value;
                if (result == null) {
                    result = this.provider.get();
                    // A null result is not cached, so the next get asks the supplier again.
                    if (result == null) return null;
                    this.value = result;
                    // The supplier is released after success so it can be collected.
                    this.provider = null;
                }
            }
        }

        return result;
    }
}
