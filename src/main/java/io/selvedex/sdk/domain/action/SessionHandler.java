package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;

/**
 * What the domain does when the SDK's session starts, when the app pauses, and after each
 * command.
 */
public final class SessionHandler {
    private final SdkOperations operations;

    public SessionHandler(SdkOperations operations) {
        this.operations = operations;
    }

    public void start() {
        // Tracking resumes before the frequency caps are reset and the network monitor starts.
        operations.resumeTracking();
        operations.resetFrequencyCaps();
        operations.startNetworkMonitor();
    }

    public void stop() {
        operations.pauseTracking();
    }

    public void flush() {
        operations.flushSettings();
    }
}
