package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.services.ConfigLoader;

/**
 * Binds a SessionObserver so the static onConfigLoaded handler receives it with the loader.
 */
public final class ConfigLoadedObserver implements IObserver {

    public final SessionObserver observer;

    public ConfigLoadedObserver(final SessionObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a ConfigLoader; any other type throws ClassCastException.
        SessionObserver.onConfigLoaded(observer, (ConfigLoader) data);
    }
}
