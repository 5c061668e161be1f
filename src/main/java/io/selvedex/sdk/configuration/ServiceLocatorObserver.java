package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.services.ServiceLocator;

/**
 * Binds a SessionObserver so the static handler receives it with the delivered ServiceLocator.
 */
public final class ServiceLocatorObserver implements IObserver {

    public final SessionObserver observer;

    public ServiceLocatorObserver(final SessionObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a ServiceLocator; any other type throws ClassCastException.
        SessionObserver.onServiceLocator(observer, (ServiceLocator) data);
    }
}
