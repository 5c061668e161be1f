package io.selvedex.sdk.domain.model;

import java.util.Map;

/**
 * User properties the app sets, by name.
 */
public final class UserProperty {
    public final Map<String, Object> properties;

    public UserProperty(Map<String, Object> properties) {
        // Holds the given map itself; later changes to it show through here.
        this.properties = properties;
    }
}
