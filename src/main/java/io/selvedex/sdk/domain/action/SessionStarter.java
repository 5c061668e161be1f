package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;

/**
 * Starts the SDK's session once initialization has succeeded.
 */
public final class SessionStarter {
    /**
     * Call handler.start() after initialization; the holder runs nothing on its own.
     */
    public final SessionHandler handler;

    public SessionStarter(SdkOperations operations) {
        this.handler = new SessionHandler(operations);
    }
}
