/*
 * Shared holder of the settings, the SDK operations that PeriodicTimerTask uses to flush the
 * settings, an observer list, and a Timer field that starts out null.
 */
package io.selvedex.sdk.component.session;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.inappmessage2.DataRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Holds the one-minute timer that SessionObserver starts on resume.
 */
public final class Trackable {
    public final DataRegistry registry;
    public final SdkOperations operations;
    public final List<IObserver> observers = new ArrayList<>();
    public Timer timer;

    public Trackable(DataRegistry registry, SdkOperations operations) {
        this.registry = registry;
        this.operations = operations;
    }
}
