/*
 * Holds the settings, a deeplink validator and a list of observers, and hands each recorded event
 * to every observer in the order they were added.
 */
package io.selvedex.sdk.component.session;

import io.selvedex.sdk.component.DeeplinkValidator;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.inappmessage2.DataRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the deeplink_open events of deeplinks handed to the SDK, to the observers.
 */
public final class ServiceLocator {
    public final DataRegistry registry;
    public final DeeplinkValidator deeplinkFilter;
    public final List<IObserver> observers = new ArrayList<>();

    public ServiceLocator(DataRegistry registry, DeeplinkValidator deeplinkFilter) {
        this.registry = registry;
        this.deeplinkFilter = deeplinkFilter;
    }

    public void recordEvent(AnalyticsEvent event) {
        // Observers must not be added from within update: the ArrayList iterator would then throw
        // ConcurrentModificationException.
        for (IObserver observer : observers) {
            observer.update(event);
        }
    }
}
