package io.selvedex.sdk.configuration;

import android.app.Activity;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.services.ConfigLoader;

/**
 * Holds the Activity captured at subscription time and pairs it with the loaded ConfigLoader.
 */
public final class ActivityConfigObserver implements IObserver {

    public final Activity activity;

    public ActivityConfigObserver(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a ConfigLoader; any other type throws ClassCastException.
        SessionObserver.onActivityConfigLoaded(activity, (ConfigLoader) data);
    }
}
