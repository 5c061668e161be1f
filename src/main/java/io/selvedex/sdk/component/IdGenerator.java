package io.selvedex.sdk.component;

import io.selvedex.sdk.domain.model.SequencedProperties;

import java.util.HashMap;

/**
 * Gives each built event its sequence number and the user properties it carries.
 */
public interface IdGenerator {
    /**
     * Each call gives the next event's number; Registry raises its sequence by one per call.
     */
    SequencedProperties generate();

    /**
     * For requests built outside the registry: no user properties and sequence 0.
     */
    final class Default implements IdGenerator {
        @Override
        public SequencedProperties generate() {
            // Every call returns sequence 0 and a new empty map, so nothing is shared between
            // requests.
            return new SequencedProperties(new HashMap<>(), 0L);
        }
    }
}
