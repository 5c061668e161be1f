/*
 * Answers SDK calls made before initialization. initialize does the whole setup and reports
 * through the callback, afterCommand does nothing, and each other command throws a
 * DomainException. The steps of initialize have a fixed order: the keys are written and the
 * settings configured before the stop check. The settings are saved only after the device info,
 * advertising id and old events are in them, and the config load comes last.
 */
package io.selvedex.sdk.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.SafeGetter;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.core.device.AdIdReader;
import io.selvedex.sdk.core.info.DeviceInfo;
import io.selvedex.sdk.core.info.SessionInfo;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.exception.DomainException;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.UserProperty;
import io.selvedex.sdk.utils.CommonUtils;

/**
 * 초기화 전의 ABX SDK에서 Method Invoke를 handling하는 객체. initialize만 수행하며, 그 외의 명령은
 * DomainException으로 거절한다.
 */
public final class EnabledAbxContext implements AbxContext {
    private final ComponentProvider component;
    private final SdkOperations domainContext;

    public EnabledAbxContext(ComponentProvider component, SdkOperations domainContext) {
        this.component = component;
        this.domainContext = domainContext;
    }

    /**
     * Stores the app key and secret, configures the settings, writes the device's info and reads
     * the advertising id into them, queues the older database's events, saves the settings, loads
     * the remote config, then calls back. Missing keys fail the initialization, and so does a
     * stop that an earlier run stored (only restartSdk brings the SDK back).
     */
    @Override
    public void initialize(Context context, String appKey, String secretKey, Callback<String> callback) {
        // A missing key ends initialization before any setting is written; the callback gets
        // onFailure and onSuccess is not reached.
        if (CommonUtils.isNullOrEmpty(appKey) || CommonUtils.isNullOrEmpty(secretKey)) {
            callback.onFailure("AppKey 또는 SecretKey가 없습니다.");
            return;
        }
        // The keys go in first, so they are in the settings even when the stop check below then
        // refuses initialization.
        SafeGetter.safeGet(new SettingsSupplier(component)).ifPresent(new DataRegistryValuesObserver(appKey, secretKey));
        SafeGetter.safeGet(new SettingsSupplier(component)).ifPresent(DataRegistryConfigureObserver.INSTANCE);
        // A stopped SDK is refused after the keys and configuration are applied, but before the
        // device info, advertising id, old events, save or config load.
        if (SelvedexCore.Flags.getInstance().isStopped.get()) {
            callback.onFailure("SDK STOPPED");
            return;
        }
        SafeGetter.safeGet(component::getDeviceInfo).ifPresent(DeviceInfo::refresh);
        SafeGetter.safeGet(component::getSettings).ifPresent(registry -> new AdIdReader(registry).read(context));
        SafeGetter.safeGet(component::getSessionInfo).ifPresent(SessionInfo::mergeOldEvents);
        // The save comes after the three steps above, so whatever they put into the settings is
        // included in the same save.
        SafeGetter.safeGet(new SettingsSupplier(component)).ifPresent(DataRegistrySaveObserver.INSTANCE);
        // Config loading is started last, once the settings it may read are filled and saved.
        SafeGetter.safeGet(new ConfigLoaderSupplier(component)).ifPresent(ConfigLoaderStarter.INSTANCE);
        callback.onSuccess("ABX SDK가 초기화 되었습니다.");
    }

    @Override
    public void afterCommand() {
    }

    @Override
    public void onResume(Activity currentActivity) {
        // The exception message is the method's own name, here "onResume", which identifies the
        // refused call.
        throw new DomainException("onResume");
    }

    @Override
    public void handleDeeplink(Intent intent) {
        throw new DomainException("handleDeeplink");
    }

    @Override
    public void putDataRegistry(DataUnit unit) {
        throw new DomainException("putDataRegistry");
    }

    @Override
    public void logEvent(AnalyticsEvent event) {
        throw new DomainException("logEvent");
    }

    @Override
    public void saveUserProperty(UserProperty userProperty) {
        throw new DomainException("saveUserProperty");
    }

    @Override
    public void deleteUserData(String eventName, Callback<Void> callback) {
        throw new DomainException("deleteUserData");
    }

    @Override
    public Boolean saveUserPropertyWithoutEvent(UserProperty property) {
        throw new DomainException("saveUserPropertyWithoutEvent");
    }

    @Override
    public void onPause() {
        throw new DomainException("onPause");
    }

    @Override
    public void onDeeplink(Activity activity) {
        throw new DomainException("onDeeplink");
    }

    @Override
    public void restartSdk(String eventName, Callback<Void> callback) {
        throw new DomainException("restartSdk");
    }
}
