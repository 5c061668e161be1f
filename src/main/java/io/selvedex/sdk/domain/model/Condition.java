package io.selvedex.sdk.domain.model;

/**
 * Targeting rule: the user property key must hold value.
 */
public final class Condition {
    public final String key;
    public final Object value;

    /**
     * Both fields are kept as given, and a null value is allowed.
     */
    public Condition(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
