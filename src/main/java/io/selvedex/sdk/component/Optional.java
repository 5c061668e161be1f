/*
 * Holds a value that may be absent and runs an observer only when it is present.
 */
package io.selvedex.sdk.component;

public final class Optional<T> {
    /**
     * One shared empty instance, cast to whatever type empty() is called with.
     */
    private static final Optional<?> EMPTY = new Optional<>();
    private final T value;

    private Optional() {
        this.value = null;
    }

    private Optional(T value) {
        this.value =  value;
    }

    public static<T> Optional<T> empty() {
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    /**
     * of(null) is allowed and behaves like empty() in ifPresent.
     */
    public static<T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public void ifPresent(IObserver<? super T> observer) {
        T value = this.value;

        if (value != null) {
            observer.update(value);
        }
    }
}
