/*
 * Wires the SDK's components together as a hand-written dependency container. Each component has a
 * LazyValue provider whose create method pulls its own dependencies through this module's getters,
 * so asking for one component builds the chain beneath it. Nearly every component is built on the
 * shared DataRegistry settings, which sit on the PrefStore and the logger. Anything touching
 * Android storage or device data needs setContext to have been called first. Providers assigned at
 * field declaration are never reset, while seven session-level providers exist only between
 * initialize() and release().
 */
package io.selvedex.sdk.component;

import android.content.Context;

import io.selvedex.sdk.component.session.Collector;
import io.selvedex.sdk.component.session.ConfigLoader;
import io.selvedex.sdk.component.session.ServiceLocator;
import io.selvedex.sdk.component.session.Trackable;
import io.selvedex.sdk.configuration.AbxContext;
import io.selvedex.sdk.inappmessage2.InAppMessageManager;
import io.selvedex.sdk.storage.PrefStore;
import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.info.SendPolicy;
import io.selvedex.sdk.core.info.DeviceInfo;
import io.selvedex.sdk.core.info.SessionInfo;
import io.selvedex.sdk.domain.SdkOperations;

/**
 * 의존성 주입을 담당하는 모듈
 */
public final class ComponentModule implements ComponentProvider {

    // core
    private Context context;
    private AbxContext configuration;

    /**
     * These seven providers stay null until initialize() assigns them and return to null on
     * release(). Their getters assume initialize ran; otherwise get() is called on a null field
     * and throws NullPointerException rather than ComponentException.
     */
    private LazyValue<Registry> registryProvider;
    private LazyValue<ConfigLoader> configLoaderProvider;
    private LazyValue<ServiceLocator> serviceLocatorProvider;
    private LazyValue<SessionInfo> sessionInfoProvider;
    private LazyValue<EventBatcher> eventBatcherProvider;
    private LazyValue<EventQueue> eventQueueProvider;

    /**
     * Providers created at construction; release() never resets them, so the logger, preference
     * store, settings and info objects below keep their providers across a release/initialize
     * cycle.
     */
    private LazyValue<Logger> loggerProvider = LazyValue.create(ComponentModule::createLogger);
    private LazyValue<PrefStore> prefStoreProvider = LazyValue.create(this::createPrefStore);
    /**
     * Shared settings registry. Almost every create method below takes it, so it is normally the
     * first real object built, and through the preference store it requires the context.
     */
    private LazyValue<io.selvedex.sdk.inappmessage2.DataRegistry> settingsProvider = LazyValue.create(this::createSettings);

    private LazyValue<SdkOperations> sdkOperationsProvider = LazyValue.create(this::createSdkOperations);

    private LazyValue<AppInfo> appInfoProvider = LazyValue.create(this::createAppInfo);

    private LazyValue<DeviceInfo> deviceInfoProvider = LazyValue.create(this::createDeviceInfo);

    private LazyValue<EventSink> eventSinkProvider = LazyValue.create(this::createEventSink);

    private LazyValue<Collector> collectorProvider = LazyValue.create(this::createCollector);

    private LazyValue<Trackable> trackableProvider = LazyValue.create(this::createTrackable);
    private LazyValue<SqlCacheHelper> databaseProvider = LazyValue.create(this::createDatabase);
    /**
     * One validator provider feeds both createServiceLocator and createConfigLoader.
     */
    private LazyValue<DeeplinkValidator> deeplinkValidatorProvider;

    @Override
    public final Context getContext() throws ComponentException {
        // Every create method that needs Android goes through this guard. Requesting such a
        // component before setContext fails here with ComponentException, which then propagates
        // out of that provider's get.
        if (context != null) {
            return context;
        } else {
            throw new ComponentException("안드로이드 컨텍스트를 먼저 입력해야 합니다.");
        }
    }

    @Override
    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final void configure(AbxContext configuration) {
        this.configuration = configuration;
    }

    @Override
    public final Registry getRegistry() throws ComponentException {
        return registryProvider.get();
    }

    @Override
    public final ConfigLoader getConfigLoader() throws ComponentException {
        return configLoaderProvider.get();
    }

    @Override
    public final ServiceLocator getServiceLocator() throws ComponentException {
        return serviceLocatorProvider.get();
    }

    @Override
    public final Logger getLogger() {
        // Logging must not fail: if the provider throws, a fresh LevelLogger is returned instead,
        // so createSettings and createRegistry never see an exception from this getter.
        try {
            return loggerProvider.get();
        } catch (ComponentException e) {
            return new LevelLogger();
        }
    }

    @Override
    public final io.selvedex.sdk.inappmessage2.DataRegistry getSettings() throws ComponentException {
        return settingsProvider.get();
    }

    @Override
    public final AppInfo getAppInfo() throws ComponentException {
        return appInfoProvider.get();
    }

    @Override
    public final DeviceInfo getDeviceInfo() throws ComponentException {
        return deviceInfoProvider.get();
    }

    @Override
    public final SessionInfo getSessionInfo() throws ComponentException {
        return sessionInfoProvider.get();
    }

    @Override
    public final SdkOperations getSdkOperations() throws ComponentException {
        return sdkOperationsProvider.get();
    }

    @Override
    public final EventBatcher getEventBatcher() throws ComponentException {
        return eventBatcherProvider.get();
    }

    @Override
    public final Trackable getTrackable() throws ComponentException {
        return trackableProvider.get();
    }

    private SqlCacheHelper createDatabase() throws ComponentException {
        // Opens the SQLite cache file with the current context; in this module it is only reached
        // from createSessionInfo.
        return SqlCacheHelper.open(getContext());
    }

    private Trackable createTrackable() throws ComponentException {
        return new Trackable(getSettings(), getSdkOperations());
    }

    private Collector createCollector() throws ComponentException {
        return new Collector(getSettings(), getContext());
    }

    private EventSink createEventSink() throws ComponentException {
        // The event sink is an EventSender that needs AppInfo, so building the event queue also
        // builds the app info.
        return new EventSender(getSettings(), getContext(), getAppInfo());
    }

    private DeviceInfo createDeviceInfo() throws ComponentException {
        return new DeviceInfo(getSettings(), getContext());
    }

    private AppInfo createAppInfo() throws ComponentException {
        return new AppInfo(getSettings(), getContext());
    }

    private SdkOperations createSdkOperations() throws ComponentException {
        // InAppMessageManager receives the module itself and can pull further components from it.
        // Creating it does not need a context.
        return new InAppMessageManager(this);
    }

    private io.selvedex.sdk.inappmessage2.DataRegistry createSettings() throws ComponentException {
        // Construction order: asking for settings first builds the PrefStore, which needs the
        // context, and then fetches the logger.
        return new io.selvedex.sdk.inappmessage2.DataRegistry(requirePrefStore(), getLogger());
    }

    private PrefStore createPrefStore() throws ComponentException {
        return new io.selvedex.sdk.storage.SharedPrefsStore(getContext());
    }

    private static Logger createLogger() throws ComponentException {
        return new LevelLogger();
    }

    private PrefStore requirePrefStore() throws ComponentException {
        return prefStoreProvider.get();
    }

    private DeeplinkValidator requireDeeplinkValidator() throws ComponentException {
        return deeplinkValidatorProvider.get();
    }

    private EventQueue requireEventQueue() throws ComponentException {
        return eventQueueProvider.get();
    }

    private EventBatcher createEventBatcher() throws ComponentException {
        // Each batcher gets a new SendPolicy. Its queue comes through eventQueueProvider, the same
        // provider createSessionInfo uses.
        return new EventBatcher(requireEventQueue(), new SendPolicy());
    }

    private EventQueue createEventQueue() throws ComponentException {
        return new EventQueue(eventSinkProvider.get(), getSettings());
    }

    private SessionInfo createSessionInfo() throws ComponentException {
        // This is the deepest chain in the module. Before the session info exists, it builds the
        // settings and the registry (prefs, logger, settings). It also builds the SQLite cache
        // (context) and the event queue (event sink, which builds AppInfo).
        return new SessionInfo(
                getSettings(), getRegistry(), databaseProvider.get(), requireEventQueue()
        );
    }

    private ServiceLocator createServiceLocator() throws ComponentException {
        return new ServiceLocator(getSettings(), requireDeeplinkValidator());
    }

    private ConfigLoader createConfigLoader() throws ComponentException {
        return new ConfigLoader(
                getSettings(), collectorProvider.get(), getSdkOperations(), requireDeeplinkValidator()
        );
    }

    private DeeplinkValidator createDeeplinkValidator() throws ComponentException {
        return new DeeplinkValidator(getSettings());
    }

    private Registry createRegistry() throws ComponentException {
        return new Registry(requirePrefStore(), getLogger(), getSettings());
    }

    @Override
    public final void initialize() {
        // Must run before getRegistry, getConfigLoader, getServiceLocator, getSessionInfo or
        // getEventBatcher. Calling it again replaces the providers with new ones, so those
        // components go through their create methods again on the next get.
        registryProvider = LazyValue.create(this::createRegistry);
        deeplinkValidatorProvider = LazyValue.create(this::createDeeplinkValidator);
        configLoaderProvider = LazyValue.create(this::createConfigLoader);
        serviceLocatorProvider = LazyValue.create(this::createServiceLocator);
        sessionInfoProvider = LazyValue.create(this::createSessionInfo);
        eventQueueProvider = LazyValue.create(this::createEventQueue);
        eventBatcherProvider = LazyValue.create(this::createEventBatcher);
    }

    @Override
    public final void release() {
        // Stops the shared CompositeLifecycle first, then drops only the session providers; the
        // declaration-time providers are left as they are.
        CompositeLifecycle.Holder.getInstance().stop();
        registryProvider = null;
        deeplinkValidatorProvider = null;
        configLoaderProvider = null;
        serviceLocatorProvider = null;
        sessionInfoProvider = null;
        eventQueueProvider = null;
        eventBatcherProvider = null;
    }
}
