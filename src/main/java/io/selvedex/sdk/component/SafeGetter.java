/*
 * Runs a supplier and turns any Exception it throws into an empty Optional. A null result becomes
 * Optional.of(null), which ifPresent also skips.
 */
package io.selvedex.sdk.component;

public final class SafeGetter<T> {
    private final ObjectSupplier<? extends T> provider;
    private SafeGetter(ObjectSupplier<? extends T> provider) {
        this.provider = provider;
    }

    private Optional<T> tryGet() {
        Optional<T> result;

        try {
            result = Optional.of(this.provider.get());
        } catch (Exception exception) {
            result = Optional.empty();
        }

        return result;
    }

    public static<T> Optional<? extends T> safeGet(ObjectSupplier<? extends T> provider) {
        return new SafeGetter<>(provider).tryGet();
    }
}
