package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Binds a DataUnit so the static handler receives it together with the DataRegistry delivered
 * later.
 */
public final class DataUnitRegistryObserver implements IObserver {

    public final DataUnit dataUnit;

    public DataUnitRegistryObserver(final DataUnit dataUnit) {
        this.dataUnit = dataUnit;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a DataRegistry; any other type throws ClassCastException.
        SessionObserver.onDataUnitRegistry(dataUnit, (DataRegistry) data);
    }
}
