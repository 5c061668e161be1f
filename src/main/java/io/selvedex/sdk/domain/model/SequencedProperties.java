package io.selvedex.sdk.domain.model;

import java.util.Map;

/**
 * What IdGenerator.generate gives an event: the user properties to attach (userProperties) and the
 * event's sequence number (sequence).
 */
public final class SequencedProperties {
    public final Map<String, Object> userProperties;
    public final long sequence;

    public SequencedProperties(Map<String, Object> userProperties, long sequence) {
        // Keeps the caller's map itself, not a copy, so later changes to that map show here.
        this.userProperties = userProperties;
        this.sequence = sequence;
    }
}
