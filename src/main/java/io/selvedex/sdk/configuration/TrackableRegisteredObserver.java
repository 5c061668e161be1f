package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.services.Trackable;

/**
 * Stateless shared instance forwarding a registered Trackable to the static handler.
 */
public final class TrackableRegisteredObserver implements IObserver {

    public static final TrackableRegisteredObserver INSTANCE = new TrackableRegisteredObserver();

    private TrackableRegisteredObserver() {
    }

    @Override
    public final void update(final Object data) {
        // Data must be a Trackable; any other type throws ClassCastException.
        SessionObserver.onTrackableRegistered((Trackable) data);
    }
}
