package io.selvedex.sdk.domain.action;

import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.model.AnalyticsEvent;

/**
 * Logs an event and shows the in-app message it triggers, if any.
 */
public final class LogEventAction {
    private final SdkOperations operations;

    public LogEventAction(SdkOperations operations) {
        this.operations = operations;
    }

    public void execute(AnalyticsEvent event) {
        // The event is logged before its in-app message is looked up.
        operations.logEvent(event);
        operations.showInAppMessage(event.eventName);
    }
}
