/*
 * Stateless singleton observer that persists the DataRegistry it is notified with by calling its
 * save method.
 */
package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.inappmessage2.DataRegistry;

public final class DataRegistrySaveObserver implements IObserver {

    public static final DataRegistrySaveObserver INSTANCE = new DataRegistrySaveObserver();

    private DataRegistrySaveObserver() {
    }

    /**
     * Data must be a DataRegistry, otherwise the cast throws.
     */
    @Override
    public final void update(final Object data) {
        ((DataRegistry) data).save();
    }
}
