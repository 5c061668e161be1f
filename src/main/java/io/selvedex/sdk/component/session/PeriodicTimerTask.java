package io.selvedex.sdk.component.session;

import java.util.TimerTask;

/**
 * Saves the settings every minute, so a killed app loses at most a minute of them.
 */
public final class PeriodicTimerTask extends TimerTask {
    private final Trackable trackable;

    public PeriodicTimerTask(Trackable trackable) {
        this.trackable = trackable;
    }

    @Override
    public void run() {
        // Runs on the Timer's background thread, not the main thread.
        trackable.operations.flushSettings();
    }
}
