package io.selvedex.sdk.core.device;

import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Reads the stored advertising id from the registry it is given.
 */
public final class AdIdReader {
    public final DataRegistry registry;

    public AdIdReader(DataRegistry registry) {
        this.registry = registry;
    }
}
