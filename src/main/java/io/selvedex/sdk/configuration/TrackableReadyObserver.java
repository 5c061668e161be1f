package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.services.Trackable;

/**
 * Binds a SessionObserver so the static ready handler receives it alongside the Trackable.
 */
public final class TrackableReadyObserver implements IObserver {

    public final SessionObserver observer;

    public TrackableReadyObserver(final SessionObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a Trackable; any other type throws ClassCastException.
        SessionObserver.onTrackableReady(observer, (Trackable) data);
    }
}
