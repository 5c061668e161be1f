package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;

/**
 * Saves the settings after a command.
 */
public final class FlushAction {
    /**
     * Each holder gets a SessionHandler of its own; call handler.flush().
     */
    public final SessionHandler handler;

    public FlushAction(SdkOperations operations) {
        this.handler = new SessionHandler(operations);
    }
}
