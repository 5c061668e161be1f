/*
 * Moves SDK calls from the app onto one background thread and routes each call to whichever
 * AbxContext is current. startController must run first to build the components, the executor and
 * the two holding queues; until then dispatch drops every command. Before the SDK is both
 * initialized and resumed, commands are held: INITIALIZE is submitted at once, an early ON_RESUME
 * waits in resumeQueue and other commands wait in commandQueue. Once both INITIALIZE and ON_RESUME
 * have arrived, the resume and then the held commands are submitted in arrival order. Success and
 * failure callbacks swap the context between enabled, session and disabled implementations, and
 * the current context decides what later commands do.
 */
package io.selvedex.sdk.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.component.ComponentModule;
import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.ComponentProvider.ComponentException;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.Logger;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.exception.DomainException;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.InitState;
import io.selvedex.sdk.domain.model.UserProperty;
import io.selvedex.sdk.domain.model.UserPropertyModel;
import io.selvedex.sdk.domain.usecase.GdprForgetMe;
import io.selvedex.sdk.utils.CommonUtils;
import io.selvedex.sdk.utils.NetworkUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance per process, reached through getInstance. As an IObserver it turns each notified
 * object into a LOG_EVENT command.
 */
public final class AbxSdkController implements IObserver {

    /**
     * Set when INITIALIZE is dispatched, not when it finishes, and never cleared. It lets restart,
     * delete and unordered background commands bypass the holding queues.
     */
    private boolean initialized = false;
    /**
     * Becomes true when the held ON_RESUME is submitted after initialization. From then on every
     * command goes straight to the executor. It is never cleared, so later restarts are not held.
     */
    private boolean queueFlushed = false;
    /**
     * Read by CommandRunnable on the executor thread when each command runs, not when the command
     * is dispatched, so commands already queued go to whatever context is current then.
     */
    AbxContext context;
    ComponentProvider componentProvider;
    SdkOperations domainContext;
    Logger logger;
    ExecutorService executor;
    DataRegistry appConfig;
    /**
     * Commands other than INITIALIZE and ON_RESUME that arrive before the flush, kept in arrival
     * order.
     */
    Queue<CommandRunnable> commandQueue;
    /**
     * ON_RESUME commands that arrive before the flush; the flush submits only the first one.
     */
    Queue<CommandRunnable> resumeQueue;
    /**
     * Guards RESTART_SDK against a second request while one is in flight. It is set on the
     * executor thread and cleared in the action's callback.
     */
    boolean restarting = false;
    /**
     * Same guard for DELETE_USER_DATA_AND_STOP_SDK.
     */
    boolean deleting = false;

    private AbxSdkController() {
    }

    public static AbxSdkController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance lazily, exactly once, on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        private static final AbxSdkController instance = new AbxSdkController();
    }

    /**
     * Builds the components for the app's context and makes the controller ready to take
     * commands. The first context is an EnabledAbxContext, which takes INITIALIZE.
     */
    public final void startController(Context context) {
        AbxLog.checkDebugAppInstalled(context);
        ComponentModule module = new ComponentModule();
        module.setContext(context);
        module.initialize();
        try {
            componentProvider = module;
            logger = module.getLogger();
            domainContext = module.getSdkOperations();
            appConfig = module.getSettings();
            // The first context wraps the module and the domain operations, and module.configure
            // receives it, as it receives every later context through changeAbxContext.
            this.context = new EnabledAbxContext(module, domainContext);
            module.configure(this.context);
            // A single thread runs commands one after another in submission order, which preserves
            // the held order through the flush.
            executor = Executors.newSingleThreadExecutor();
            commandQueue = new ConcurrentLinkedQueue<>();
            resumeQueue = new ConcurrentLinkedQueue<>();
        } catch (ComponentException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
    }

    public final void onResume(Activity activity) {
        // The flag is set and the domain object's onResume runs on the caller's thread right away,
        // outside the queue, even while ON_RESUME itself is still held.
        SelvedexCore.Flags.getInstance().isOnResumeCalled.getAndSet(true);
        dispatch(CommandType.ON_RESUME, activity);
        if (domainContext != null) {
            domainContext.onResume(activity);
        }
    }

    /**
     * Takes no callback: the outcome is handled inside CommandRunnable's INITIALIZE case.
     */
    public final void initialize(Context context, String appKey, String secretKey) {
        dispatch(CommandType.INITIALIZE, context, appKey, secretKey);
    }

    public final void putDataRegistry(DataUnit unit) {
        dispatch(CommandType.PUT_DATA_REGISTRY, unit);
    }

    /**
     * Chooses between submitting now, holding and releasing. Example: the calls LOG_EVENT(a),
     * INITIALIZE, LOG_EVENT(b), ON_RESUME hold a, submit INITIALIZE, hold b, then hold ON_RESUME
     * and trigger the flush, so the executor runs INITIALIZE, ON_RESUME, a, b. If ON_RESUME comes
     * before INITIALIZE, the flush happens in the INITIALIZE call itself.
     */
    final void dispatch(CommandType type, Object... args) {
        if (executor == null ||
            commandQueue == null ||
            resumeQueue == null) {
            AbxLog.d("controller.submit is called before controller.startcontroller", true);
            return;
        }

        // Submitting to a shut-down executor is rejected, so a fresh single thread replaces it.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }

        // After INITIALIZE has been dispatched, this type and the next two skip the holding queues
        // even before the flush, so they can run ahead of held commands.
        if (initialized && Objects.equals(type, CommandType.RUN_IN_BACKGROUND_WITHOUT_ORDER)) {
            executor.submit(new CommandRunnable(type, args));
            return;
        }

        if (initialized && Objects.equals(type, CommandType.RESTART_SDK)) {
            executor.submit(new CommandRunnable(type, args));
            return;
        }

        if (initialized && Objects.equals(type, CommandType.DELETE_USER_DATA_AND_STOP_SDK)) {
            executor.submit(new CommandRunnable(type, args));
            return;
        }

        if (queueFlushed) {
            executor.submit(new CommandRunnable(type, args));
            return;
        }

        // INITIALIZE is never held, and initialized flips here at submission, before the SDK has
        // finished initializing.
        if (type == CommandType.INITIALIZE) {
            executor.submit(new CommandRunnable(type, args));
            initialized = true;
        } else if (type == CommandType.ON_RESUME) {
            resumeQueue.offer(new CommandRunnable(type, args));
        } else {
            commandQueue.offer(new CommandRunnable(type, args));
        }

        // Held commands are released only after initialization and the first resume
        if (initialized && !resumeQueue.isEmpty() && !queueFlushed) {
            executor.submit(resumeQueue.poll());
            queueFlushed = true;
        }

        if (queueFlushed) {
            // Draining after the resume keeps the held commands behind it on the single thread.
            // Later calls return early at the queueFlushed check above.
            while (!commandQueue.isEmpty()) {
                executor.submit(commandQueue.poll());
            }
        }
    }


    /**
     * ABX Context를 변경함
     *
     * @param abxContext 변경할 Context 타입
     */
    public final void changeAbxContext(AbxContext abxContext) {
        if (context == null || componentProvider == null) {
            AbxLog.d("controller.changeABXContext is called before controller.startcontroller",
                         true);
            return;
        }

        // The comparison is by class, so swapping to a context of the same class is refused and
        // logged, and the current object stays.
        if (context.getClass() == abxContext.getClass()) {
            AbxLog.d("Same ABXContext! : "
                             + context.getClass().getName()
                             + ", Cannot change ABXContext!",
                         true);
            return;
        }

        context = abxContext;
        // Each new context is handed to the component provider, as startController does for the
        // first one.
        componentProvider.configure(abxContext);
    }

    public final void logEvent(AnalyticsEvent event) {
        dispatch(CommandType.LOG_EVENT, event);
    }

    /**
     * Like onResume, the domain object drops the paused Activity on the caller's thread.
     */
    public final void onPause(Activity activity) {
        // ON_PAUSE carries no argument; only the domain object receives the Activity.
        dispatch(CommandType.ON_PAUSE);
        if (domainContext != null) {
            domainContext.onActivityPaused(activity);
        }
    }

    public final void onDeeplink(Activity activity) {
        dispatch(CommandType.DEEPLINK, activity);
    }

    public final void handleDeeplink(Intent intent) {
        dispatch(CommandType.DEEPLINK_WITH_INTENT, intent);
    }

    public final void gdprForgetMe() {
        // Held until the flush like most commands. When it runs, the SDK is disabled afterwards.
        dispatch(CommandType.GDPR_FORGET_ME);
    }

    public final void deleteUserDataAndStopSdk(String eventName, Runnable successCallback, Runnable failureCallback) {
        // Bypasses the holding queue once initialized. Either callback may be null; the runnable
        // checks before running it.
        dispatch(CommandType.DELETE_USER_DATA_AND_STOP_SDK, eventName, successCallback, failureCallback);
    }

    public final void restartSdk(String eventName, Runnable successCallback, Runnable failureCallback) {
        // Bypasses the holding queue once initialized, like delete.
        dispatch(CommandType.RESTART_SDK, eventName, successCallback, failureCallback);
    }

    public final void runInBackgroundInOrder(Runnable runnable) {
        // Held until the flush, so the runnable runs after initialization and the first resume, in
        // call order with other held commands.
        dispatch(CommandType.RUN_IN_BACKGROUND_IN_ORDER, runnable);
    }

    public final void runInBackgroundWithoutOrder(Runnable runnable) {
        // Once initialized, it skips the holding queue and can run before commands still held.
        // Both background kinds still share the same single thread.
        dispatch(CommandType.RUN_IN_BACKGROUND_WITHOUT_ORDER, runnable);
    }

    /**
     * User Property를 저장하고 이벤트를 함께 전송한다.
     *
     * @param userProperty 유저 속성 정보
     */
    public final void saveUserProperty(UserProperty userProperty) {
        dispatch(CommandType.SAVE_USER_PROPERTY, userProperty);
    }

    public final void deliverMessage(String value) {
        // Not queued: the message goes to the domain object on the caller's thread, and is
        // silently skipped before startController.
        if (domainContext != null) {
            domainContext.deliverMessage(value);
        }
    }

    public final DataRegistry getAppConfig() throws NullPointerException {
        // Throws NullPointerException until startController has set the settings object.
        return Objects.requireNonNull(appConfig);
    }

    public final void saveUserPropertyWithoutEvent(UserProperty userProperty) {
        dispatch(CommandType.SAVE_USER_PROPERTY_WITHOUT_EVENT, userProperty);
    }


    /**
     * Swaps to a DisabledAbxContext, which logs the reason, then releases the components. A later
     * restart calls component.initialize again before re-enabling.
     */
    public final void disableSdk(String reason) {
        if (componentProvider == null) {
            AbxLog.d("controller.disableSDK is called before controller.startcontroller", true);
            return;
        }

        if (domainContext == null) {
            AbxLog.d("controller.disableSDK is called before controller.startcontroller", true);
            return;
        }

        changeAbxContext(new DisabledAbxContext(reason, domainContext));
        //Release Resources
        componentProvider.release();
    }


    /**
     * When components are missing or the registry lookup throws, it falls back to an empty model
     * (null first value, empty map) instead of throwing.
     */
    public final UserPropertyModel getCurrentUserPropertyModel() {
        try {
            if (componentProvider == null) {
                AbxLog.d(
                    "controller.getCurrentUserPropertyModel is called before controller.startcontroller",
                    true);
                return new UserPropertyModel(null, new HashMap<>());
            }
            return componentProvider
                .getRegistry()
                .save();
        } catch (ComponentException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
            return new UserPropertyModel(null, new HashMap<>());
        }
    }

    /**
     * Decides from the in-memory delete flag first and the persisted delete state second. Called
     * from the INITIALIZE command, it can disable the SDK before the context is initialized.
     */
    public final boolean isGdprForgetMe() {

        if (domainContext == null || appConfig == null) {
            AbxLog.d("controller.isGdprForgetMe is called before controller.startcontroller",
                         true);
            return false;
        }

        if (SelvedexCore.Flags.getInstance().isDelete.get()) {

            // When the flag is set and the user is not yet initialized, the forget-me use case
            // runs here on the calling thread before true is returned.
            if (!SelvedexCore.Flags.getInstance().isInitUser.get()) {
                final GdprForgetMe gdpr = new GdprForgetMe(domainContext);
                gdpr.execute();
            }
            return true;
        }

        // DELETE_REQUESTED and DELETE_SYNCED both count as forgotten; any other state falls back
        // to the delete flag.
        final int code = NetworkUtils.getDeleteState(appConfig);
        if (code == InitState.DELETE_REQUESTED) {
            return true;
        } else if (code == InitState.DELETE_SYNCED) {
            return true;
        } else {
            return SelvedexCore.Flags.getInstance().isDelete.get();
        }
    }

    /**
     * True while a GDPR forget-me is requested or synced, or the SDK is stopped by a delete of
     * user data or waits for its restart to sync; no connection is made then.
     */
    public final boolean isConnectionBlocked() {
        // Before startController, only the in-app-message forget-me flag is consulted.
        if (appConfig == null) {
            return SelvedexCore.InAppMessageState.getInstance().gdprForgetMe.get();
        }
        // Any delete or init state other than RUNNING blocks. For example, a DELETE_REQUESTED
        // delete state blocks even while the init state is RUNNING.
        return SelvedexCore.InAppMessageState.getInstance().gdprForgetMe.get()
                || NetworkUtils.getDeleteState(appConfig) != InitState.RUNNING
                || NetworkUtils.getInitState(appConfig) != InitState.RUNNING;
    }

    @Override
    public final void update(Object data) {
        // Each notified object must be an AnalyticsEvent; anything else throws ClassCastException
        // on the notifier's thread.
        AnalyticsEvent event = (AnalyticsEvent) data;
        dispatch(CommandType.LOG_EVENT, event);
    }


    /**
     * dispatch uses the type to choose between submitting, holding and bypassing, and
     * CommandRunnable.run switches on it to pick the context method.
     */
    enum CommandType {
        CHANGE_ABX_CONTEXT,
        INITIALIZE,
        SAVE_USER_PROPERTY,
        SAVE_USER_PROPERTY_WITHOUT_EVENT,
        LOG_EVENT,
        ON_RESUME,
        ON_PAUSE,
        DEEPLINK,
        DEEPLINK_WITH_INTENT,
        GDPR_FORGET_ME,
        PUT_DATA_REGISTRY,
        RUN_IN_BACKGROUND_IN_ORDER,
        RUN_IN_BACKGROUND_WITHOUT_ORDER,
        DELETE_USER_DATA_AND_STOP_SDK,
        RESTART_SDK
    }

    /**
     * Positional arguments in the count and types each case of run expects; for example,
     * INITIALIZE needs a Context, an app key and a secret key.
     */
    static final class Command {
        CommandType type;
        Object[] args;

        Command(CommandType type, Object... args) { this.type = type; this.args = args; }
    }

    /**
     * Runs one command on the executor thread against the context current at run time. A
     * DomainException is logged as a call made before initialization. Any other exception is
     * logged and the command is dropped, so one failing command does not stop the ones after it.
     */
    final class CommandRunnable implements Runnable {
        private Command command;

        CommandRunnable(CommandType type, Object... args) {
            this.command = new Command(type, args);
        }

        @Override
        public final void run() {
            try {
                if (command == null) {
                    context.afterCommand();
                    return;
                }

                try {
                    switch (command.type) {
                        case CHANGE_ABX_CONTEXT: {
                            AbxContext context = (AbxContext) command.args[0];
                            AbxSdkController.this.context = context;
                            break;
                        }
                        case INITIALIZE: {
                            Context context = (Context) command.args[0];
                            String appKey = (String) command.args[1];
                            String secretKey = (String) command.args[2];

                            // Checked on the executor thread. For a forgotten user the SDK is
                            // disabled, and both the initialize call and afterCommand are skipped.
                            if (isGdprForgetMe()) {
                                disableSdk("GDPR FORGET ME");
                                return;
                            }

                            // The callback swaps to a SessionObserver on success, or disables the
                            // SDK with the failure reason, so this outcome decides the context
                            // used by later commands.
                            AbxSdkController.this.context.initialize(context,
                                                                    appKey,
                                                                    secretKey,
                                                                    new Callback() {
                                                                        @Override
                                                                        public void onSuccess(Object data) {
                                                                            String message = (String) data;

                                                                            // The completion flag is set before the context
                                                                            // swap.
                                                                            SelvedexCore.Flags.getInstance().isDidInitCompleted.getAndSet(true);
                                                                            changeAbxContext(new SessionObserver(componentProvider,
                                                                                                                 domainContext));
                                                                            AbxLog.d(message,
                                                                                         true);
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Object data) {
                                                                            String reason = (String) data;

                                                                            disableSdk(reason);
                                                                            AbxLog.w(reason,
                                                                                        true);
                                                                        }
                                                                    });
                            break;
                        }
                        case SAVE_USER_PROPERTY: {
                            UserProperty userProperty = (UserProperty) command.args[0];
                            AbxSdkController.this.context.saveUserProperty(userProperty);
                            break;
                        }
                        case SAVE_USER_PROPERTY_WITHOUT_EVENT: {
                            UserProperty userProperty = (UserProperty) command.args[0];
                            AbxSdkController.this.context.saveUserPropertyWithoutEvent(
                                userProperty);
                            break;
                        }
                        case LOG_EVENT: {
                            AnalyticsEvent event = (AnalyticsEvent) command.args[0];
                            // The time and uuid are stamped only when no timestamp is set, so an
                            // event that already carries a time keeps its uuid.
                            if (event.timestamp == null) {
                                event.timestamp = CommonUtils.getCurrentUTCInDBFormat();
                                event.eventId = CommonUtils.randomUUIDWithCurrentTime();
                            }

                            AbxSdkController.this.context.logEvent(event);
                            break;
                        }
                        case ON_RESUME: {
                            // The Activity can be null here when a restart re-enables the SDK and
                            // dispatches onResume(null).
                            Activity activity = (Activity) command.args[0];
                            AbxSdkController.this.context.onResume(activity);
                            break;
                        }
                        case ON_PAUSE: {
                            AbxSdkController.this.context.onPause();
                            break;
                        }
                        case DEEPLINK: {
                            Activity activity = (Activity) command.args[0];
                            AbxSdkController.this.context.onDeeplink(activity);
                            break;
                        }
                        case DEEPLINK_WITH_INTENT: {
                            Intent intent = (Intent) command.args[0];
                            AbxSdkController.this.context.handleDeeplink(intent);
                            break;
                        }
                        case GDPR_FORGET_ME: {
                            // The forget-me use case runs on the domain object directly, bypassing
                            // the current context. Then the SDK is disabled, so afterCommand below
                            // runs on the new DisabledAbxContext.
                            final GdprForgetMe gdpr = new GdprForgetMe(domainContext);
                            gdpr.execute();
                            disableSdk("GDPR FORGET ME");
                            break;
                        }
                        case PUT_DATA_REGISTRY: {
                            DataUnit unit = (DataUnit) command.args[0];
                            AbxSdkController.this.context.putDataRegistry(unit);
                            break;
                        }
                        // Both background kinds run the runnable here; they differ only in how
                        // dispatch queued them.
                        case RUN_IN_BACKGROUND_IN_ORDER:
                        case RUN_IN_BACKGROUND_WITHOUT_ORDER: {
                            Runnable runnable = (Runnable) command.args[0];
                            runnable.run();
                            break;
                        }

                        case DELETE_USER_DATA_AND_STOP_SDK: {
                            // A delete state of DELETE_SYNCED ends the command here without
                            // calling either app callback or afterCommand.
                            final int code = NetworkUtils.getDeleteState(appConfig);
                            if (code == InitState.DELETE_SYNCED) {
                                AbxLog.d("Delete user data already synced!", true);
                                return;
                            }

                            // Only one delete at a time: a second request while the first is in
                            // flight returns here, also without callbacks.
                            if (deleting) {
                                AbxLog.d("Delete API is already processing!", true);
                                return;
                            }
                            deleting = true;

                            final String eventName = (String) command.args[0];
                            final Runnable successCallback = (Runnable) command.args[1];
                            final Runnable failureCallback = (Runnable) command.args[2];

                            // The current context performs the delete; DisabledAbxContext, for
                            // one, hands it to DeleteUserDataAction. Both outcomes clear the guard
                            // and disable the SDK before the app's callback runs, so that callback
                            // sees a stopped SDK.
                            AbxSdkController.this.context.deleteUserData(eventName,
                                                                         new Callback<Void>() {
                                                                             @Override
                                                                             public void onSuccess(
                                                                                 Void data) {
                                                                                 deleting = false;
                                                                                 // 스탑 컨텍스트로 변경한다.
                                                                                 disableSdk(
                                                                                     "SDK STOPPED");

                                                                                 // 성공 콜백 수행
                                                                                 if (successCallback != null) {
                                                                                     successCallback
                                                                                         .run();
                                                                                 }
                                                                             }

                                                                             @Override
                                                                             public void onFailure(
                                                                                 Void data) {
                                                                                 deleting = false;
                                                                                 // 스탑 컨텍스트로 변경한다.
                                                                                 disableSdk(
                                                                                     "SDK STOPPED");
                                                                                 // 실패 콜백 수행
                                                                                 if (failureCallback != null) {
                                                                                     failureCallback
                                                                                         .run();
                                                                                 }
                                                                             }
                                                                         });
                            break;
                        }

                        case RESTART_SDK: {
                            // Only one restart at a time: a request made while one is in flight
                            // returns without callbacks.
                            if (restarting) {
                                AbxLog.d("InitRestart API is already processing!", true);
                                return;
                            }
                            restarting = true;

                            final String eventName = (String) command.args[0];
                            final Runnable successCallback = (Runnable) command.args[1];
                            final Runnable failureCallback = (Runnable) command.args[2];

                            // Both outcomes run the same re-enable steps; they differ only in
                            // which app callback runs at the end.
                            AbxSdkController.this.context.restartSdk(eventName, new Callback<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    restarting = false;
                                    // Disabled 컨텍스트일 경우 Enabled 컨텍스트로 변경하고 다시 초기화한다.

                                    final AbxContext context = AbxSdkController.this.context;
                                    final ComponentProvider component = AbxSdkController.this.componentProvider;

                                    // Nothing is re-enabled unless the current context is a
                                    // DisabledAbxContext; from any other context only the app
                                    // callback runs.
                                    if (context != null && component != null && appConfig != null) {
                                        if (context instanceof DisabledAbxContext) {
                                            // The components were released when the SDK was disabled.
                                            component.initialize();
                                            changeAbxContext(new EnabledAbxContext(component, domainContext));
                                            Context appContext = null;
                                            try {
                                                // If the component lookup fails, appContext stays null and
                                                // initialize is still dispatched with it.
                                                appContext = component.getContext();
                                            } catch (ComponentException e) {
                                                AbxLog.d(
                                                    Arrays.toString(e.getStackTrace()),
                                                    true);
                                            }

                                            // initialize goes through dispatch. Because
                                            // initialized and queueFlushed stay true from the
                                            // first start, it is submitted straight to the
                                            // executor behind this command. The keys come from the
                                            // saved settings and are null if none were stored.
                                            initialize(appContext,
                                                       appConfig.getString(DataKey.STRING_APPKEY,
                                                                           null),
                                                       appConfig.getString(DataKey.STRING_SECRETKEY,
                                                                           null)
                                            );

                                            // The stopped flag is cleared before the resume is
                                            // dispatched.
                                            SelvedexCore.Flags.getInstance().isStopped.getAndSet(false);

                                            // With a null Activity, domainContext.onResume(null)
                                            // runs right away on this thread, and the queued
                                            // ON_RESUME later passes null to the new context.
                                            onResume(null);
                                        }
                                    } else {
                                        AbxLog.d(
                                            "controller.onRestartCompleted is called before controller.startcontroller",
                                            true);
                                    }

                                    // 성공 콜백 수행
                                    if (successCallback != null) {
                                        successCallback.run();
                                    }
                                }

                                @Override
                                public void onFailure(Void data) {
                                    restarting = false;
                                    // Disabled 컨텍스트일 경우 Enabled 컨텍스트로 변경하고 다시 초기화한다.

                                    final AbxContext context = AbxSdkController.this.context;
                                    final ComponentProvider component = AbxSdkController.this.componentProvider;

                                    if (context != null && component != null && appConfig != null) {
                                        // Same re-enable path as on success, so a disabled SDK is
                                        // running again even when the restart fails, before the
                                        // failure callback runs.
                                        if (context instanceof DisabledAbxContext) {
                                            // The components were released when the SDK was disabled.
                                            component.initialize();
                                            changeAbxContext(new EnabledAbxContext(component, domainContext));
                                            Context appContext = null;

                                            try {
                                                appContext = component.getContext();
                                            } catch (ComponentException e) {
                                                AbxLog.d(
                                                    Arrays.toString(e.getStackTrace()),
                                                    true);
                                            }
                                            initialize(appContext,
                                                       appConfig.getString(DataKey.STRING_APPKEY,
                                                                           null),
                                                       appConfig.getString(DataKey.STRING_SECRETKEY,
                                                                           null));
                                            SelvedexCore.Flags.getInstance().isStopped.getAndSet(false);

                                            onResume(null);
                                        }
                                    } else {
                                        AbxLog.d(
                                            "controller.onRestartCompleted is called before controller.startcontroller",
                                            true);
                                    }

                                    // 실패 콜백 수행
                                    if (failureCallback != null) {
                                        failureCallback.run();
                                    }
                                }
                            });
                            break;
                        }
                        default: {
                            throw new IllegalStateException("Unexpected value: " + command.type);
                        }
                    }
                    // Runs on the context current after the command, which may be one the command
                    // just set.
                    context.afterCommand();
                } catch (DomainException e) {
                    // The command is only logged here; this runnable does not resubmit it.
                    AbxLog.w(command.type + "\n"
                                    + String.format(
                        "초기화전에 호출되었습니다. 하지만 초기화 이후 안전하게 처리됩니다. 메시지 : %s",
                        e.toString()),
                                true);
                }
            } catch (Exception e) {
                AbxLog.e(
                    String.format(
                        "메시지를 처리하는 도중 에러가 발생했습니다. 해당 메시지는 무시합니다. 메시지 : %s, 에러내용 : %s",
                        command.type.toString(),
                        e.toString()),
                    true);
                AbxLog.e(Arrays.toString(e.getStackTrace()), true);
            }
        }
    }
}
