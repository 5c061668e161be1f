package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Captures two strings up front and passes them, in order, to RegistryConfigurator with the
 * delivered registry.
 */
public final class DataRegistryValuesObserver implements IObserver {

    public final String appKey;
    public final String secretKey;

    public DataRegistryValuesObserver(final String appKey, final String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    @Override
    public final void update(final Object data) {
        // Argument order is appKey, secretKey, then the registry; data must be a DataRegistry.
        RegistryConfigurator.configureDataRegistryValues(appKey, secretKey, (DataRegistry) data);
    }
}
