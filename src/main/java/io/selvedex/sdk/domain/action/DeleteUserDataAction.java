package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.domain.SdkOperations;

/**
 * Deletes the user's data here and on the server, then reports through the callback.
 */
public final class DeleteUserDataAction {
    private final SdkOperations operations;
    private final Callback<Void> callback;

    public DeleteUserDataAction(SdkOperations operations, Callback<Void> callback) {
        this.operations = operations;
        this.callback = callback;
    }

    public void execute(String appKey) {
        // The deletion and the callback are both left to operations.
        operations.deleteUserData(appKey, callback);
    }
}
