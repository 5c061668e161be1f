package io.selvedex.sdk.domain.usecase;

import io.selvedex.sdk.domain.SdkOperations;

/**
 * Sends the user's GDPR erasure request; the domain then disables the SDK.
 */
public final class GdprForgetMe {
    private final SdkOperations operations;

    public GdprForgetMe(SdkOperations operations) {
        this.operations = operations;
    }

    public void execute() {
        // All the work, the disabling included, happens in SdkOperations.requestGdprForget.
        operations.requestGdprForget();
    }
}
