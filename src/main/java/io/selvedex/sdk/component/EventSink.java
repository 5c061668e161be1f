package io.selvedex.sdk.component;

import io.selvedex.sdk.domain.model.EventPackage;

/**
 * Delivers an event package and reports the outcome for that package.
 */
public interface EventSink {
    void send(EventPackage eventPackage, Callback callback);

    /**
     * Unlike component.Callback, both outcomes receive the EventPackage itself rather than a
     * generic value.
     */
    interface Callback {
        void onSuccess(EventPackage eventPackage);

        void onFailure(EventPackage eventPackage);
    }
}
