/*
 * Stateless singleton observer that starts loading by calling load on the ConfigLoader it is
 * notified with.
 */
package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.session.ConfigLoader;

public final class ConfigLoaderStarter implements IObserver {

    public static final ConfigLoaderStarter INSTANCE = new ConfigLoaderStarter();

    private ConfigLoaderStarter() {
    }

    /**
     * Any argument that is not a ConfigLoader fails with ClassCastException.
     */
    @Override
    public final void update(final Object data) {
        ((ConfigLoader) data).load();
    }
}
