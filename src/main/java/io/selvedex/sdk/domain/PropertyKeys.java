package io.selvedex.sdk.domain;

import java.util.Collections;
import java.util.Set;

/**
 * User property names the server knows as its own: they are sent with the "abx:" prefix, all
 * others with "c:". No reserved names are known to this code base, so both sets are empty.
 */
public final class PropertyKeys {
    /**
     * These sets are immutable, so adding a name throws.
     */
    public static final Set<String> abxKeys = Collections.emptySet();
    public static final Set<String> walterciKeys = Collections.emptySet();

    private PropertyKeys() {
    }
}
