package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;

/**
 * Pauses event tracking when the app pauses.
 */
public final class SessionStopper {
    /**
     * Call handler.stop() when the app pauses, to pause tracking.
     */
    public final SessionHandler handler;

    public SessionStopper(SdkOperations operations) {
        this.handler = new SessionHandler(operations);
    }
}
