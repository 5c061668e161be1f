package io.selvedex.sdk.configuration;

import android.content.Context;

import io.selvedex.sdk.component.IObserver;

/**
 * Binds a SessionObserver so the static onOpenContext handler receives it with the context.
 */
public final class SessionOpenContextObserver implements IObserver {

    public final SessionObserver observer;

    public SessionOpenContextObserver(final SessionObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a Context; any other type throws ClassCastException.
        SessionObserver.onOpenContext(observer, (Context) data);
    }
}
