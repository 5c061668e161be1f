/*
 * Declares the container that builds and hands out the SDK's shared parts: context, registry,
 * settings, device and session info, the event batcher and others. Most getters throw
 * ComponentException when a part cannot be supplied. setContext and configure feed the inputs, and
 * initialize and release bracket the container's use.
 */
package io.selvedex.sdk.component;

import android.content.Context;

import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.info.DeviceInfo;
import io.selvedex.sdk.core.info.SessionInfo;
import io.selvedex.sdk.component.session.ConfigLoader;
import io.selvedex.sdk.component.session.ServiceLocator;
import io.selvedex.sdk.component.session.Trackable;
import io.selvedex.sdk.configuration.AbxContext;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.inappmessage2.DataRegistry;

public interface ComponentProvider {
    Context getContext() throws ComponentException;
    void setContext(Context context);
    void configure(AbxContext configuration);
    Registry getRegistry() throws ComponentException;
    ConfigLoader getConfigLoader() throws ComponentException;
    ServiceLocator getServiceLocator() throws ComponentException;
    /**
     * Unlike the other getters, this one declares no checked exception.
     */
    Logger getLogger();

    DataRegistry getSettings() throws ComponentException;
    AppInfo getAppInfo() throws ComponentException;
    DeviceInfo getDeviceInfo() throws ComponentException;
    SessionInfo getSessionInfo() throws ComponentException;
    SdkOperations getSdkOperations() throws ComponentException;
    EventBatcher getEventBatcher() throws ComponentException;
    Trackable getTrackable() throws ComponentException;

    void initialize();
    void release();

    /**
     * The only checked failure the getters declare, carrying just a message.
     */
    public final class ComponentException extends Exception {
        public ComponentException(String message) {
            super(message);
        }
    }
}
