package io.selvedex.sdk.domain.model;

import java.util.Map;

/**
 * What IdGenerator.generate gives an event: the user properties to attach (values) and the
 * event's sequence number (extras).
 */
public final class ResourceTypeDecoder {
    public final Map<String, Object> values;
    public final long extras;

    public ResourceTypeDecoder(Map<String, Object> values, long extras) {
        this.values = values;
        this.extras = extras;
    }
}
