package io.selvedex.sdk.configuration;

import android.content.Context;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.domain.SdkOperations;

/**
 * Binds SdkOperations so the static handler can receive it together with the context delivered
 * later.
 */
public final class SdkOperationsContextObserver implements IObserver {

    public final SdkOperations operations;

    public SdkOperationsContextObserver(final SdkOperations operations) {
        this.operations = operations;
    }

    @Override
    public final void update(final Object data) {
        // Data must be a Context; any other type throws ClassCastException.
        SessionObserver.onSdkOperationsContext(operations, (Context) data);
    }
}
