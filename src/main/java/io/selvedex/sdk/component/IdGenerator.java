package io.selvedex.sdk.component;

import io.selvedex.sdk.domain.model.ResourceTypeDecoder;

import java.util.HashMap;

/**
 * Gives each built event its sequence number and the user properties it carries.
 */
public interface IdGenerator {
    ResourceTypeDecoder generate();

    /**
     * For requests built outside the registry: no user properties and sequence 0.
     */
    final class Default implements IdGenerator {
        @Override
        public ResourceTypeDecoder generate() {
            return new ResourceTypeDecoder(new HashMap<>(), 0L);
        }
    }
}
