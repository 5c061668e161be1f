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

    private LazyValue<Registry> sessionStoreProvider;
    private LazyValue<ConfigLoader> eventRecorderProvider;
    private LazyValue<ServiceLocator> userStoreProvider;
    private LazyValue<SessionInfo> httpClientProvider;
    private LazyValue<EventBatcher> stateProvider;
    private LazyValue<EventQueue> idProvider;

    /**
     * These providers exist from construction. The ones declared without an initializer stay null
     * until initialize() runs.
     */
    private LazyValue<Logger> loggerProvider = LazyValue.create(ComponentModule::createLogger);
    private LazyValue<PrefStore> httpFactoryProvider = LazyValue.create(this::createHttpFactory);
    private LazyValue<io.selvedex.sdk.inappmessage2.DataRegistry> requestFactoryProvider = LazyValue.create(this::createRequestFactory);

    private LazyValue<SdkOperations> eventBuilderProvider = LazyValue.create(this::createEventBuilder);

    private LazyValue<AppInfo> requestClientProvider = LazyValue.create(this::createRequestClient);

    private LazyValue<DeviceInfo> requestSenderProvider = LazyValue.create(this::createRequestSender);

    private LazyValue<EventSink> pollerProvider = LazyValue.create(this::createPoller);

    private LazyValue<Collector> trackerProvider = LazyValue.create(this::createCollector);

    private LazyValue<Trackable> storeProvider = LazyValue.create(this::createStore);
    private LazyValue<SqlCacheHelper> databaseProvider = LazyValue.create(this::createDatabase);
    private LazyValue<DeeplinkValidator> deviceInfoProvider;

    @Override
    public final Context getContext() throws ComponentException {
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
        // Throws NullPointerException if called before initialize() or after release(), because
        // the provider is null then.
        return sessionStoreProvider.get();
    }

    @Override
    public final ConfigLoader getConfigLoader() throws ComponentException {
        return eventRecorderProvider.get();
    }

    @Override
    public final ServiceLocator getServiceLocator() throws ComponentException {
        return userStoreProvider.get();
    }

    /**
     * Never throws. If the lazy value fails, a fresh LevelLogger is returned each time.
     */
    @Override
    public final Logger getLogger() {
        try {
            return loggerProvider.get();
        } catch (ComponentException e) {
            return new LevelLogger();
        }
    }

    @Override
    public final io.selvedex.sdk.inappmessage2.DataRegistry getSettings() throws ComponentException {
        return requestFactoryProvider.get();
    }

    @Override
    public final AppInfo getAppInfo() throws ComponentException {
        return requestClientProvider.get();
    }

    @Override
    public final DeviceInfo getDeviceInfo() throws ComponentException {
        return requestSenderProvider.get();
    }

    @Override
    public final SessionInfo getSessionInfo() throws ComponentException {
        return httpClientProvider.get();
    }

    @Override
    public final SdkOperations getSdkOptions() throws ComponentException {
        return eventBuilderProvider.get();
    }

    @Override
    public final EventBatcher getEventBatcher() throws ComponentException {
        return stateProvider.get();
    }

    @Override
    public final Trackable getTrackable() throws ComponentException {
        return storeProvider.get();
    }

    private SqlCacheHelper createDatabase() throws ComponentException {
        return SqlCacheHelper.open(getContext());
    }

    private Trackable createStore() throws ComponentException {
        return new Trackable(getSettings(), getSdkOptions());
    }

    private Collector createCollector() throws ComponentException {
        return new Collector(getSettings(), getContext());
    }

    private EventSink createPoller() throws ComponentException {
        return new EventSender(getSettings(), getContext(), getAppInfo());
    }

    private DeviceInfo createRequestSender() throws ComponentException {
        return new DeviceInfo(getSettings(), getContext());
    }

    private AppInfo createRequestClient() throws ComponentException {
        return new AppInfo(getSettings(), getContext());
    }

    private SdkOperations createEventBuilder() throws ComponentException {
        return new InAppMessageManager(this);
    }

    private io.selvedex.sdk.inappmessage2.DataRegistry createRequestFactory() throws ComponentException {
        return new io.selvedex.sdk.inappmessage2.DataRegistry(requireHttpFactoryOrCreate(), getLogger());
    }

    private PrefStore createHttpFactory() throws ComponentException {
        return new io.selvedex.sdk.storage.SharedPrefsStore(getContext());
    }

    private static Logger createLogger() throws ComponentException {
        return new LevelLogger();
    }

    /**
     * Shares a single PrefStore between DataRegistry and Registry, instead of creating a new one
     * for each.
     */
    private PrefStore requireHttpFactoryOrCreate() throws ComponentException {
        return httpFactoryProvider.get();
    }

    private DeeplinkValidator requireStore() throws ComponentException {
        return deviceInfoProvider.get();
    }

    private EventQueue requireIdProvider() throws ComponentException {
        return idProvider.get();
    }

    private EventBatcher createStateProvider() throws ComponentException {
        return new EventBatcher(requireIdProvider(), new SendPolicy());
    }

    private EventQueue createIdProvider() throws ComponentException {
        return new EventQueue(pollerProvider.get(), getSettings());
    }

    /**
     * Builds the chain DataRegistry, Registry, SqlCacheHelper and EventQueue (which in turn builds
     * EventSender). This needs a context and a prior initialize().
     */
    private SessionInfo createHttpClient() throws ComponentException {
        return new SessionInfo(
                getSettings(), getRegistry(), databaseProvider.get(), requireIdProvider()
        );
    }

    private ServiceLocator createUserStore() throws ComponentException {
        return new ServiceLocator(getSettings(), requireStore());
    }

    private ConfigLoader createEventRecorder() throws ComponentException {
        return new ConfigLoader(
                getSettings(), trackerProvider.get(), getSdkOptions(), requireStore()
        );
    }

    private DeeplinkValidator createDeviceInfo() throws ComponentException {
        return new DeeplinkValidator(getSettings());
    }

    private Registry createSessionStore() throws ComponentException {
        return new Registry(requireHttpFactoryOrCreate(), getLogger(), getSettings());
    }

    @Override
    public final void initialize() {
        sessionStoreProvider = LazyValue.create(this::createSessionStore);
        deviceInfoProvider = LazyValue.create(this::createDeviceInfo);
        eventRecorderProvider = LazyValue.create(this::createEventRecorder);
        userStoreProvider = LazyValue.create(this::createUserStore);
        httpClientProvider = LazyValue.create(this::createHttpClient);
        idProvider = LazyValue.create(this::createIdProvider);
        stateProvider = LazyValue.create(this::createStateProvider);
    }

    @Override
    public final void release() {
        // The getters below for these providers throw NullPointerException until initialize() runs
        // again.
        CompositeLifecycle.Holder.getInstance().stop();
        sessionStoreProvider = null;
        deviceInfoProvider = null;
        eventRecorderProvider = null;
        userStoreProvider = null;
        httpClientProvider = null;
        idProvider = null;
        stateProvider = null;
    }
}
