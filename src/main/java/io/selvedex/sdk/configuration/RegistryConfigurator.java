package io.selvedex.sdk.configuration;

import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Prepares the settings when the SDK is initialized.
 */
final class RegistryConfigurator {

    private RegistryConfigurator() {
    }

    static void configureDataRegistryValues(String appKey, String secretKey, DataRegistry registry) {
        registry.put(new DataUnit(DataKey.STRING_APPKEY, appKey, 5, RegistryConfigurator.class.getName(), true));
        registry.put(new DataUnit(DataKey.STRING_SECRETKEY, secretKey, 5, RegistryConfigurator.class.getName(), true));
    }

    /**
     * A stop stored by an earlier run (delete user data) stays in force.
     */
    static void configureDataRegistry(DataRegistry registry) {
        // The stored value overwrites the flag, so a stored false also clears a stop set in
        // memory; the previous value is ignored.
        SelvedexCore.Flags.getInstance().isStopped.getAndSet(registry.getBoolean(DataKey.BOOLEAN_IS_SDK_STOPPED));
        // Listening starts only after the stop flag has been loaded.
        registry.listening = true;
    }
}
