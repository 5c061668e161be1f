/*
 * Stateless singleton observer that passes the DataRegistry it is notified with to
 * RegistryConfigurator for configuration.
 */
package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.inappmessage2.DataRegistry;

public final class DataRegistryConfigureObserver implements IObserver {

    public static final DataRegistryConfigureObserver INSTANCE = new DataRegistryConfigureObserver();

    private DataRegistryConfigureObserver() {
    }

    @Override
    public final void update(final Object data) {
        // The cast throws ClassCastException for any other data type.
        RegistryConfigurator.configureDataRegistry((DataRegistry) data);
    }
}
