/*
 * Declares the operations the controller forwards each queued command to. The controller swaps
 * between implementations (enabled, session and disabled), so the same command behaves differently
 * depending on the SDK's state.
 */
package io.selvedex.sdk.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.UserProperty;

/**
 * SDK와 관련된 동작을 제어하기 위한 Wrapper Interface.
 */
public interface AbxContext {
    /**
     * The controller calls this after each command that leaves its switch normally; commands that
     * return early skip it.
     */
    void afterCommand();

    void onResume(Activity currentActivity);

    void initialize(Context context, String appKey, String secretKey, Callback<String> callback);

    void handleDeeplink(Intent intent);

    void putDataRegistry(DataUnit unit);

    void logEvent(AnalyticsEvent event);

    void saveUserProperty(UserProperty userProperty);

    void deleteUserData(String eventName, Callback<Void> callback);

    /**
     * The controller ignores the returned value.
     */
    Boolean saveUserPropertyWithoutEvent(UserProperty property);

    void onPause();

    void onDeeplink(Activity activity);

    void restartSdk(String eventName, Callback<Void> callback);
}
