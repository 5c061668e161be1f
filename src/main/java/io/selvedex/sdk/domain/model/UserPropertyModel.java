package io.selvedex.sdk.domain.model;

import java.util.Map;

/**
 * Snapshot of the stored user properties and the sequence number they were saved at (null when
 * none is known).
 */
public final class UserPropertyModel {
    /**
     * Boxed so that null can mean no known sequence; unboxing it without a check throws
     * NullPointerException.
     */
    public final Long sequence;
    public final Map<String, Object> properties;

    public UserPropertyModel(Long sequence, Map<String, Object> properties) {
        this.sequence = sequence;
        this.properties = properties;
    }
}
