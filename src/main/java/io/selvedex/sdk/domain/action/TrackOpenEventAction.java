package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;

/**
 * Asks the server for the in-app messages of this open.
 */
public final class TrackOpenEventAction {
    private final SdkOperations operations;

    public TrackOpenEventAction(SdkOperations operations) {
        this.operations = operations;
    }

    public void execute() {
        // Only the in-app message request is made here; nothing is logged.
        operations.requestInAppMessage();
    }
}
