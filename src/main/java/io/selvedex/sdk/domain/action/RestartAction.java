package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.domain.SdkOperations;

/**
 * Restarts a stopped SDK with the server, then reports through the callback.
 */
public final class RestartAction {
    private final SdkOperations operations;
    private final Callback<Void> callback;

    public RestartAction(SdkOperations operations, Callback<Void> callback) {
        this.operations = operations;
        this.callback = callback;
    }

    public void execute(String appKey) {
        // The restart and the callback are both left to operations.
        operations.restartSdk(appKey, callback);
    }
}
