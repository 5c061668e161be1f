/*
 * Acts as the current context once the SDK is disabled. Calls that would track, save, resume or
 * handle deeplinks only log a warning. deleteUserData and restartSdk still reach the domain
 * through their actions, so a stopped SDK can still delete user data or be restarted.
 */
package io.selvedex.sdk.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.action.DeleteUserDataAction;
import io.selvedex.sdk.domain.action.RestartAction;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.UserProperty;
import io.selvedex.sdk.core.data.DataUnit;

/**
 * Disabled 상태의 ABX SDK에서 Method Invoke를 handling하는 객체
 */
public final class DisabledAbxContext implements AbxContext {
    private final SdkOperations domainContext;

    /**
     * The reason is logged on construction, and the controller builds a new instance each time
     * disableSdk runs.
     */
    public DisabledAbxContext(String reason, SdkOperations domainContext) {
        AbxLog.d("ABX SDK가 Disabled 되었습니다. 이유는 = " + reason, true);
        this.domainContext = domainContext;
    }

    @Override
    public void afterCommand() {
        // Runs after every command the controller handles while disabled, so each ignored command
        // leaves this warning too.
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void onResume(Activity activity) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void initialize(Context context, String appKey, String secretKey, Callback<String> callback) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void handleDeeplink(Intent intent) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void putDataRegistry(DataUnit unit) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void logEvent(AnalyticsEvent event) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void saveUserProperty(UserProperty userProperty) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void deleteUserData(String eventName, Callback<Void> callback) {
        AbxLog.d("Delete user data api called!", true);
        // The controller's callback receives the result, then disables the SDK again and runs the
        // app's callback.
        new DeleteUserDataAction(domainContext, callback).execute(eventName);
    }

    @Override
    public Boolean saveUserPropertyWithoutEvent(UserProperty userProperty) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
        // Returns null rather than a Boolean; the controller ignores the result.
        return null;
    }

    @Override
    public void onPause() {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void onDeeplink(Activity activity) {
        AbxLog.w("Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void restartSdk(String eventName, Callback<Void> callback) {
        AbxLog.d("Restart SDK api called!", true);
        // On success or failure the controller's callback re-enables and reinitializes the SDK,
        // because the current context is a DisabledAbxContext.
        new RestartAction(domainContext, callback).execute(eventName);
    }
}
