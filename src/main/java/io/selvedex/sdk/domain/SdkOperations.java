/*
 * Lists the operations the domain action classes call, each action forwarding to one or more of
 * them. The order of calls lives in those classes, e.g. SessionHandler.start resumes tracking,
 * resets frequency caps, then starts the network monitor.
 */
package io.selvedex.sdk.domain;

import android.app.Activity;

import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.Condition;

/**
 * What the SDK's domain object (InAppMessageManager) does for the controller, its contexts and
 * the domain actions.
 */
public interface SdkOperations {
    /**
     * UserPropertyCheck negates the result, which unboxes it, so returning null makes that check
     * throw.
     */
    Boolean checkCondition(Condition condition);

    void flushSettings();

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onResume(Activity activity);

    void deliverMessage(String value);

    void logEvent(AnalyticsEvent analyticsEvent);

    void showInAppMessage(String eventName);

    void deleteUserData(String appKey, Callback<Void> callback);

    void restartSdk(String appKey, Callback<Void> callback);

    void stopTracking();

    void resumeTracking();

    void pauseTracking();

    void requestAppConfig();

    void requestGdprForget();

    void startNetworkMonitor();

    void resetFrequencyCaps();

    void dismissDialog();

    void shutdown();

    void requestInAppMessage();
}
