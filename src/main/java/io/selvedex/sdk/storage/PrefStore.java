package io.selvedex.sdk.storage;

/**
 * String key-value storage that survives restarts of the app.
 */
public interface PrefStore {
    String get(String key);

    void put(String key, String value);

    /**
     * Takes no key, so it acts on the whole store rather than one entry.
     */
    void clear();
}
