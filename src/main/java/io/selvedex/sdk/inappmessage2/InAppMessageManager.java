/*
 * Runs the in-app message feature and several SDK lifecycle operations over shared settings
 * (sdkPreferences), a message database (dbHelper) and one single-thread executor. Activity resume
 * and pause events are queued on the executor to record or clear the current activity.
 * showInAppMessage queues a lookup of a stored message by event name and orientation, and the
 * lookup hands the message to the displayer for its type. requestInAppMessage sends a checksum
 * request whose response ApiCallback saves through the same executor. deleteUserData drops the
 * database and shuts the executors down, and onRestartComplete, after a successful restart from
 * the restart-not-synced state, creates new executors and recreates the tables.
 */
package io.selvedex.sdk.inappmessage2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.SelvedexSdk;
import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.core.inappmessage.DisplayerFactory;
import io.selvedex.sdk.inappmessage.FullscreenDialog;
import io.selvedex.sdk.inappmessage.ImageLoader;
import io.selvedex.sdk.inappmessage.InAppMessage;
import io.selvedex.sdk.inappmessage.InAppMessageDisplayer;
import io.selvedex.sdk.core.network.HttpClient;
import io.selvedex.sdk.core.network.PingConnector;
import io.selvedex.sdk.core.network.PingRequest;
import io.selvedex.sdk.core.network.RequestFactory;
import io.selvedex.sdk.payload.CommonModelProvider;
import io.selvedex.sdk.payload.DeleteRestartModelProvider;
import io.selvedex.sdk.payload.ErasureModelProvider;
import io.selvedex.sdk.payload.EventModelBuilder;
import io.selvedex.sdk.core.payload.InAppMessageModelProvider;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.EventBatcher;
import io.selvedex.sdk.component.Registry;
import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.component.SafeGetter;
import io.selvedex.sdk.component.IgawPingScheduler;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.domain.ApiEndpoints;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.ChecksumJsonPackage;
import io.selvedex.sdk.domain.model.Condition;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.InitState;
import io.selvedex.sdk.domain.model.JsonPackage;
import io.selvedex.sdk.domain.model.SdkRequest.RequestType;
import io.selvedex.sdk.utils.NetworkUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

/**
 *
 * This InAppMessageManager class provides a method that can update an in app message, get a in app
 * message from DB when user activity occur, check condition and show the message. And delete a local
 * database when user delete user data.
 */
public final class InAppMessageManager implements SdkOperations {

    /**
     * Written by setActivity and clearActivity on the executor, read directly on the caller's
     * thread in showInAppMessage, and set to null in deleteUserData.
     */
    private Activity currentActivity;

    /**
     * Package-private so ApiCallback can queue response saving on it. Every submit in this class
     * first checks that it is non-null and not shut down, so after deleteUserData or shutdown
     * queued work is skipped until onRestartComplete replaces it.
     */
    ExecutorService executor;
    private ComponentProvider sdkComponent;
    private AppInfo appInfo;
    /**
     * Settings store read for feature flags and init state; resetSdkState wipes it, and
     * requestGdprForget and onRestartComplete write flags into it.
     */
    DataRegistry sdkPreferences;
    private ConnectivityManager connectivityManager;
    /**
     * Set by startNetworkMonitor and unregistered and nulled by resetSdkState.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Holds the message database and its own executor; ApiCallback stores server responses through
     * it, and deleteUserData and onRestartComplete drop and recreate its tables.
     */
    ImageLoader dbHelper;
    private Context context;
    /**
     * Last dialog handed back by a displayer through setDialog; dismissDialog closes and forgets
     * it.
     */
    private FullscreenDialog dialog;
    /**
     * Holds one displayer per message type; triggerInAppMessage picks from it by the message's
     * type string.
     */
    private DisplayerFactory factories;


    /**
     * Replaced on each startNetworkMonitor call and read by the Wi-Fi callbacks when they fire.
     */
    IgawPingScheduler pingScheduler;

    /**
     * InAppMessageManager Constructor
     *
     * @param sdkComponent : ComponentProvider that store sdk's needed components.
     */
    public InAppMessageManager(ComponentProvider sdkComponent) {
        this.sdkComponent = sdkComponent;
        // The steps run in order and stop at the first ComponentException, which is swallowed, so
        // every field assigned after the failing call stays null.
        try {
            this.sdkPreferences = this.sdkComponent.getSettings();
            this.context = sdkComponent.getContext();
            // Needs the context and settings assigned just above.
            this.dbHelper = new ImageLoader(this.context, this.sdkPreferences);
            // Created before factories and appInfo, so a failure in getAppInfo still leaves a
            // usable executor.
            this.executor = Executors.newSingleThreadExecutor();
            // Built from dbHelper, so it must come after it.
            this.factories = new DisplayerFactory(dbHelper);
            this.appInfo = sdkComponent.getAppInfo();
        } catch (ComponentProvider.ComponentException ignore) {
        }
    }

    /**
     * Store when a InAppMessageDialog is created in memory.
     *
     * @param dialog : created InAppMessageDialog
     */
    private void setDialog(FullscreenDialog dialog) {
        // Passed as the callback to displayer.show, so the dialog a displayer creates can later be
        // closed by dismissDialog.
        this.dialog = dialog;
    }

    /**
     * Execute a request
     *
     * @param client  : HttpClient object contains response listener
     * @param request : request packet
     */
    private static void executeRequest(HttpClient client, RequestFactory request) {
        // Lets requestInAppMessage run the HTTP call as a task on the executor.
        client.execute(request);
    }

    /**
     * Request delivery function for EventBatcher
     *
     * @param event   : request event
     * @param batcher : request event send to
     */
    private static void deliverEvent(Event event, EventBatcher batcher) {
        // Used by logEvent once the event has passed the skip check.
        batcher.add(event);
    }

    /**
     * Pause if condition fulfilled
     *
     * @param analyticsEvent : request event
     * @param context        : context
     */
    private void handleEndSession(AnalyticsEvent analyticsEvent, Context context) {
        // Pauses only when all three hold: no network, the session not yet marked ended, and the
        // event named end_session; an end_session logged offline therefore leads to
        // batcher.flushAll.
        if (!NetworkUtils.isNetworkAvailable(context) && !SelvedexCore.InAppMessageState.getInstance().sessionEnded.get() && analyticsEvent.eventName.equals("end_session")) {
            pauseTracking();
        }
    }

    /**
     * Create Event model from AnalyticsEvent
     *
     * @param analyticsEvent : request event
     * @param eventModel     : Event model
     * @param registry       : Registry
     */
    private void createEventModel(AnalyticsEvent analyticsEvent, AtomicReference eventModel, Registry registry) {
        // Writes the built event into the holder so logEvent, which calls this from a lambda, can
        // read the result afterwards.
        EventModelBuilder eventModelBuilder = new EventModelBuilder(registry, sdkPreferences);
        eventModelBuilder.analyticsEvent = analyticsEvent;
        eventModel.getAndSet(eventModelBuilder.buildEvent());
    }

    /**
     * Check active condition
     *
     * @param isConditionActive : AtomicBoolean of check result
     * @param condition         : condition to check
     * @param registry          : Registry
     */
    private static void evaluateCondition(AtomicBoolean isConditionActive, Condition condition, Registry registry) {
        // Stores the registry's answer in the holder so checkCondition can return it from outside
        // the lambda.
        isConditionActive.getAndSet(registry.check(condition));
    }

    /**
     * TriggerInAppMessage
     *
     * @param eventName : trigger event name
     */
    private void triggerInAppMessage(String eventName) {
        // Checked again on the executor because a clearActivity queued after the showInAppMessage
        // call may have run first.
        if (this.currentActivity != null && !this.currentActivity.isFinishing()) {
            // Shared flag in SelvedexCore; while it is set, no message is looked up.
            if (SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.get()) {
                AbxLog.d("InAppMessage already shown", true);
            } else {
                try {
                    // Passes true only for portrait; landscape or an undefined orientation passes
                    // false.
                    InAppMessage message = this.dbHelper.findMessage(eventName, currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                    if (message != null) {
                        InAppMessageDisplayer displayer = null;
                        DisplayerFactory factory = this.factories;
                        // The type string selects one of the three displayers; any other value is
                        // logged as invalid.
                        switch (message.type) {
                            case "full_screen":
                                displayer = factory.fullScreen;
                                break;
                            case "modal":
                                displayer = factory.modal;
                                break;
                            case "sticky_banner":
                                displayer = factory.stickyBanner;
                                break;
                            default:
                                AbxLog.w("Invalid in app message type. Cannot get factory.", true);
                        }
                        // setDialog is handed over so the created dialog is kept for
                        // dismissDialog.
                        displayer.show(this.currentActivity, message, this::setDialog);
                    }
                } catch (NullPointerException e) {
                    AbxLog.e("triggerInAppMessage: nullpointerException" + Arrays.toString(e.getStackTrace()), true);
                }
            }
        } else {
            AbxLog.d("InAppMessage:: Can't use current activity!", true);
        }
    }

    /**
     * clear activity
     *
     * @param activity : activity to clear
     */
    private void clearActivity(Activity activity) {
        // Clears only when the paused activity is the one stored, so a late pause of an earlier
        // activity does not wipe a newer one.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    /**
     * Set activity
     *
     * @param activity : activity
     */
    private void setActivity(Activity activity) {
        // Runs on the executor, so it is ordered with trigger tasks queued before and after it.
        this.currentActivity = activity;
    }

    /**
     * Check condition
     *
     * @param condition : targeting condition
     * @return : check result
     */
    @Override
    public final Boolean checkCondition(Condition condition) {
        // Stays false when the registry cannot be obtained, so the method then returns false
        // rather than null.
        AtomicBoolean isConditionActive = new AtomicBoolean(false);
        SafeGetter.safeGet(this.sdkComponent::getRegistry).ifPresent(registry -> evaluateCondition(isConditionActive, condition, registry));
        return isConditionActive.get();
    }

    /**
     * save current sdkPreference
     */
    @Override
    public final void flushSettings() {
        // Writes the current settings through the SDK holder.
        SelvedexSdk.Holder.getInstance().saveSettings(this.sdkPreferences);
    }

    /**
     * Queued rather than set directly so it runs in order with trigger and clear tasks; once the
     * executor is shut down the activity is not recorded.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.submit(() -> setActivity(activity));
        }
    }

    /**
     * The controller's name for onActivityResumed.
     */
    @Override
    public final void onResume(Activity activity) {
        onActivityResumed(activity);
    }

    /**
     * The controller's name for showInAppMessage.
     */
    @Override
    public final void deliverMessage(String value) {
        showInAppMessage(value);
    }

    /**
     * Builds an Event through the registry, drops it if building yields null, and otherwise
     * batches it unless the SDK holder marks its group and name to skip.
     */
    @Override
    public final void logEvent(AnalyticsEvent analyticsEvent) {
        AtomicReference eventModel = new AtomicReference();
        SafeGetter.safeGet(this.sdkComponent::getRegistry).ifPresent(registry -> createEventModel(analyticsEvent, eventModel, registry));

        // Null both when the registry is unavailable and when buildEvent returned null.
        Event event = (Event) eventModel.get();
        if (event == null) {
            AbxLog.e("repositoryImpl::logEvent error!! eventModel is null", true);
            return;
        }
        if (!SelvedexSdk.Holder.getInstance().shouldSkip(event.group, event.eventName)) {
            SafeGetter.safeGet(this.sdkComponent::getEventBatcher).ifPresent(batcher -> deliverEvent(event, batcher));
            // Records the id from the incoming analyticsEvent, not from the built Event, as the
            // previous id.
            this.sdkPreferences.put(new DataUnit(DataKey.STRING_PREV_ID, analyticsEvent.eventId, 5, this.getClass().getName(), true));

            // Checked after the event is batched, so the end_session event itself is in the batch
            // before flushAll runs.
            SafeGetter.safeGet(this.sdkComponent::getContext).ifPresent(context -> handleEndSession(analyticsEvent, context));
        }
    }

    /**
     * In app message trigger. If connected to the server, the Executor containing triggerInAppMessage is executed.
     *
     * @param eventName Name of log event
     */
    @Override
    public final void showInAppMessage(String eventName) {
        // Needs the config value to be exactly 1; a missing key reads as -1, so 0, -1 or any other
        // value shows nothing.
        if (this.sdkPreferences.getLong(DataKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L) == 1L) {
            if (this.executor != null && !this.executor.isShutdown()) {
                // The activity is checked here on the caller's thread before queueing, and again
                // inside triggerInAppMessage.
                if (this.currentActivity != null && !this.currentActivity.isFinishing()) {
                    this.executor.submit(() -> triggerInAppMessage(eventName));
                } else {
                    AbxLog.d("InAppMessage:: Can't use current activity!", true);
                }
            }
        }
    }

    /**
     * delete local db data
     *
     * @param appKey   : delete api appKey
     * @param callback : delete api call back
     */
    @Override
    public final void deleteUserData(String appKey, Callback<Void> callback) {
        //shutdown dbExecutor
        this.dbHelper.executor.shutdownNow();

        // Image file paths read from the Image table so the files can be deleted before the tables
        // are dropped.
        Queue<String> pathStrings;
        try {
            // Get imagePathString list
            Cursor cursor = this.dbHelper.database.getReadableDatabase().query("Image", new String[]{"ImagePathString"}, null, null, null, null, null);
            pathStrings = new ConcurrentLinkedQueue<>();
            while (cursor.moveToNext()) {
                pathStrings.add(cursor.getString(cursor.getColumnIndex("ImagePathString")));
            }
            cursor.close();
        } catch (Exception e) {
            AbxLog.d("InAppMessage DB is already deleted", true);
            pathStrings = null;
        }

        if (pathStrings != null) {
            while (!pathStrings.isEmpty()) {
                // Drains the queue, deleting one image file per stored row.
                String path = pathStrings.poll();
                // Delete image file
                ImageLoader.deleteImageFile(this.dbHelper.context, path);
            }
            // Delete db
            SQLiteDatabase writableDb = this.dbHelper.database.getWritableDatabase();
            // Drops all five tables that onRestartComplete recreates.
            writableDb.execSQL("DROP TABLE IF EXISTS InAppMessage");
            writableDb.execSQL("DROP TABLE IF EXISTS Triggers");
            writableDb.execSQL("DROP TABLE IF EXISTS AvailableTime");
            writableDb.execSQL("DROP TABLE IF EXISTS CurrentFrequency");
            writableDb.execSQL("DROP TABLE IF EXISTS Image");
            AbxLog.d("InAppMessage Database is deleted", true);
        }

        // shutdownNow discards queued tasks; all later submits in this class are skipped until
        // onRestartComplete sets a new executor.
        if (this.executor != null) {
            this.executor.shutdownNow();
        }

        this.currentActivity = null;
        try {
            // Both outcomes reset SDK state first and only then notify the caller's callback, both
            // times with null.
            HttpClient initClient = new HttpClient(new HttpClient.ResponseListener() {
                @Override
                public void onConnectFail(int responseCode) {
                    AbxLog.w("Delete User Data API connect failed!! responseCode : " + responseCode, true);

                    // On failure, resetSdkState either only logs, when the state was already
                    // delete-not-synced, or stops the SDK with the server-sync flag false.
                    resetSdkState(false);
                    callback.onFailure(null);
                }

                @Override
                public void onConnectSuccess(String config, int responseCode) {
                    AbxLog.d("Delete User Data API connect success!!", true);

                    resetSdkState(true);
                    callback.onSuccess(null);
                }
            });
            // Built with the DELETE request type; it is sent regardless of whether the local
            // deletion above ran.
            JsonPackage packagePayload = new DeleteRestartModelProvider(this.sdkComponent, appKey, RequestType.DELETE).buildInitRequest();
            RequestFactory requestFactory = new RequestFactory(this.sdkPreferences, this.context).setBody(packagePayload);
            initClient.execute(requestFactory);
        } catch (Exception e) {
            AbxLog.e("Delete API Request Error: " + e.getMessage(), true);
        }
    }

    /**
     * Initialize sdk state and data
     *
     * @param isSuccess : api call status (success or fail)
     */
    public final void resetSdkState(boolean isSuccess) {
        // A failure while the state is already delete-not-synced changes nothing. Every other case
        // wipes settings: success gives stopped true and server sync true; a first failure gives
        // stopped true and server sync false.
        if (NetworkUtils.getInitState(this.sdkPreferences) == InitState.DELETE_NOT_SYNCED && !isSuccess) {
            AbxLog.e("Delete API failed again!", true);
        } else {
            // save required data
            String appKey = this.sdkPreferences.getString(DataKey.STRING_APPKEY, null);
            // App key and secret key are read before the wipe and written back below; all other
            // settings are dropped.
            String secretKey = this.sdkPreferences.getString(DataKey.STRING_SECRETKEY, null);
            // Replaces the entry map and listener map and clears the backing storage, so no
            // earlier value survives the reset.
            this.sdkPreferences.entries = new ConcurrentHashMap<>();
            this.sdkPreferences.listeners = new HashMap<>();
            this.sdkPreferences.storage.clear();

            // Matches startNetworkMonitor, which registers the callback only on Lollipop and
            // above; nulling it prevents a second unregister.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (this.networkCallback != null) {
                    this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                    this.networkCallback = null;
                }
            }

            this.sdkPreferences.put(new DataUnit(DataKey.BOOLEAN_IS_SDK_STOPPED, true, 5, this.getClass().getName(), true));
            this.sdkPreferences.put(new DataUnit(DataKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC, isSuccess, 5, this.getClass().getName(), true));
            this.sdkPreferences.put(new DataUnit(DataKey.STRING_APPKEY, appKey, 5, this.getClass().getName(), true));
            this.sdkPreferences.put(new DataUnit(DataKey.STRING_SECRETKEY, secretKey, 5, this.getClass().getName(), true));
            // Persists the stop flags and restored keys in one save.
            this.sdkPreferences.save();
        }
    }

    /**
     * Flushes the event batcher when one is available.
     */
    @Override
    public final void stopTracking() {
        SafeGetter.safeGet(this.sdkComponent::getEventBatcher).ifPresent(batcher -> batcher.flush());
    }

    /**
     * Queued so that clearActivity runs after any trigger tasks submitted before the pause.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.submit(() -> clearActivity(activity));
        }
    }

    /**
     * restart SDK
     * call initialize API with data cleared
     *
     * @param appKey   : initialize API appKey
     * @param callback : restart api call back
     */
    @Override
    public final void restartSdk(String appKey, Callback<Void> callback) {
        // Both outcomes call onRestartComplete first and then the caller's callback with null.
        HttpClient initClient = new HttpClient(new HttpClient.ResponseListener() {
            @Override
            public void onConnectFail(int responseCode) {
                AbxLog.w("Restart SDK API connect failed!! responseCode : " + responseCode, true);

                onRestartComplete(false);
                callback.onFailure(null);
            }

            @Override
            public void onConnectSuccess(String config, int responseCode) {
                AbxLog.d("Restart SDK API connect success!!", true);

                onRestartComplete(true);
                callback.onSuccess(null);
            }
        });

        // Used for the last two branches; the RUNNING branch builds a separate provider with the
        // RESTART type.
        DeleteRestartModelProvider modelProvider = new DeleteRestartModelProvider(this.sdkComponent, appKey, RequestType.INITIALIZE);
        JsonPackage packagePayload;

        // State picks the payload: RUNNING gives a RESTART-type init request, RESTART_NOT_SYNCED
        // gives a restart request, and any other state gives an INITIALIZE-type init request.
        if (NetworkUtils.getInitState(this.sdkPreferences) == InitState.RUNNING) {
            packagePayload = new DeleteRestartModelProvider(this.sdkComponent, appKey, RequestType.RESTART).buildInitRequest();
        } else if (NetworkUtils.getInitState(this.sdkPreferences) == InitState.RESTART_NOT_SYNCED) {
            packagePayload = modelProvider.buildRestartRequest();
        } else {
            packagePayload = modelProvider.buildInitRequest();
        }

        // Only building the request and sending it are guarded; the payload was built above,
        // outside this try.
        try {
            RequestFactory requestFactory = new RequestFactory(this.sdkPreferences, this.context).setBody(packagePayload);
            initClient.send(requestFactory);
        } catch (Exception e) {
            AbxLog.e("Restart API Request Error: " + e.getMessage(), true);
        }
    }

    /**
     * Restart sdk finish after restartSdk function
     *
     * @param isSuccess : api call status (success or fail)
     */
    public final void onRestartComplete(boolean isSuccess) {
        // A repeated failure in the restart-not-synced state and any result in the RUNNING state
        // only log. In other cases the SDK is marked not stopped and the server-sync flag is set
        // to the inverse of isSuccess.
        if (NetworkUtils.getInitState(this.sdkPreferences) == InitState.RESTART_NOT_SYNCED && !isSuccess) {
            AbxLog.e("Initialize restart failed again!", true);
        } else if (NetworkUtils.getInitState(this.sdkPreferences) == InitState.RUNNING) {
            AbxLog.d("Duplicated restart completed!", true);
        } else {
            this.sdkPreferences.put(new DataUnit(DataKey.BOOLEAN_IS_SDK_STOPPED, false, 5, this.getClass().getName(), true));
            this.sdkPreferences.put(new DataUnit(DataKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC, !isSuccess, 5, this.getClass().getName(), true));
            // re-config inAppMessage and trigger when restart
            if (NetworkUtils.getInitState(this.sdkPreferences) == InitState.RESTART_NOT_SYNCED && isSuccess) {
                // delete migration time
                this.sdkPreferences.put(new DataUnit(DataKey.STRING_INIT_RESTART_EVENT_DATETIME, null, 5, this.getClass().getName(), true));

                // re-create db executor
                this.dbHelper.executor = Executors.newSingleThreadExecutor();

                // Each CREATE uses IF NOT EXISTS, so tables that survived are kept with their
                // rows.
                SQLiteDatabase writableDb = this.dbHelper.database.getWritableDatabase();
                // inAppMessage
                writableDb.execSQL("CREATE TABLE IF NOT EXISTS InAppMessage (" +
                        "CampaignId TEXT UNIQUE," +
                        "PortraitAvailable INT," +
                        "LandscapeAvailable INT," +
                        "ExternalAttr TEXT," +
                        "TimezoneOffset INT," +
                        "TimezoneType TEXT," +
                        "Type TEXT," +
                        "Layout TEXT," +
                        "html TEXT," +
                        "BgStyleBgColor TEXT," +
                        "BgStyleOverlayColor TEXT," +
                        "ContentsText TEXT," +
                        "ContentsButtons TEXT," +
                        "DefaultCloseButtonColor TEXT," +
                        "DefaultCloseButtonBgColor TEXT," +
                        "StickyBannerOption TEXT," +
                        "FrequencyCapPerSession INT," +
                        "FrequencyCapPerUser INT," +
                        "FrequencyCapForPeriodInMinutes INT," +
                        "FrequencyCapForPeriodPerPeriod INT," +
                        "StartDateTime INT," +
                        "EndDateTime INT," +
                        "LastUpdatedTime INT," +
                        "UnavailableDay TEXT," +
                        "UnavailableTime INT" +
                        ")");

                // triggers
                writableDb.execSQL("CREATE TABLE IF NOT EXISTS Triggers (" +
                        "CampaignId TEXT," +
                        "Type TEXT," +
                        "EventName TEXT, " +
                        "Priority INT" +
                        ")");

                // availble time
                writableDb.execSQL("CREATE TABLE IF NOT EXISTS AvailableTime (" +
                        "CampaignId TEXT," +
                        "Day TEXT," +
                        "StartMin INT," +
                        "EndMin INT" +
                        ")");

                // current frequency
                writableDb.execSQL("CREATE TABLE IF NOT EXISTS CurrentFrequency (" +
                        "CampaignId TEXT UNIQUE," +
                        "CurrentFrequencyCapPerSession INT," +
                        "CurrentFrequencyCapPerUser INT, " +
                        "FrequencyLastGroupStartTime INT, " +
                        "FrequencyLastGroupCount INT" +
                        ")");

                // image information
                writableDb.execSQL("CREATE TABLE IF NOT EXISTS Image (" +
                        "CampaignId TEXT," +
                        "Orientation TEXT," +
                        "Url TEXT," +
                        "ImagePathString TEXT," +
                        "ClickAction TEXT," +
                        "IsFirstShow INT" +
                        ")");
                // The new executor replaces the one shut down by deleteUserData; without it every
                // guarded submit in this class would keep being skipped.
                AbxLog.d("InAppMessage Database is created", true);
                this.executor = Executors.newSingleThreadExecutor();
            }
            // Saves in all changing cases, whether or not the database was rebuilt.
            this.sdkPreferences.save();
        }
    }

    /**
     * Asks the batcher to try uploading when one is available.
     */
    @Override
    public final void resumeTracking() {
        SafeGetter.safeGet(this.sdkComponent::getEventBatcher).ifPresent(batcher -> batcher.tryUpload());
    }

    /**
     * Calls flushAll on the batcher; handleEndSession also calls this for an offline end_session.
     */
    @Override
    public final void pauseTracking() {
        SafeGetter.safeGet(this.sdkComponent::getEventBatcher).ifPresent(batcher -> batcher.flushAll());
    }

    /**
     * request SDK config file in S3
     */
    @Override
    public final void requestAppConfig() {
        // When the SDK is disabled nothing happens, not even a log line; when it is stopped only
        // the log line below is written.
        if (!SelvedexCore.InAppMessageState.getInstance().disabled.get()) {
            if (!SelvedexCore.InAppMessageState.getInstance().stopped.get()) {
                AbxLog.d("Trying to get application settings..", false);
                AbxLog.d("requestAppConfig API called!", true);

                try {
                    // On success the config is saved and then the settings are written, both
                    // through the SDK holder; a failure only logs.
                    HttpClient appSyncClient = new HttpClient(new HttpClient.ResponseListener() {
                        @Override
                        public void onConnectFail(int responseCode) {
                            AbxLog.w("AppSyncConfig Failed : Can not get S3 config.json file....  responseCode : " + responseCode, true);
                        }

                        @Override
                        public void onConnectSuccess(String s3Config, int responseCode) {
                            AbxLog.d("App-Config : connectSuccess ! : " + s3Config, true);
                            SelvedexSdk.Holder.getInstance().saveConfig(s3Config, sdkPreferences);
                            SelvedexSdk.Holder.getInstance().saveSettings(sdkPreferences);
                        }
                    });

                    // The app key from settings is formatted into the config URL.
                    String url = String.format(ApiEndpoints.APP_CONFIG_URL, this.sdkPreferences.getString(DataKey.STRING_APPKEY, null));
                    RequestFactory appSyncRequest = new RequestFactory(this.sdkPreferences, this.context);
                    appSyncRequest.url = url;
                    // A GET with no body, unlike the other requests here, which set a JSON body.
                    appSyncRequest.method = RequestFactory.HttpMethod.GET;
                    appSyncClient.execute(appSyncRequest);
                } catch (Exception e) {
                    AbxLog.e("API Error: " + e.getMessage(), false);
                }
            } else {
                AbxLog.d("SELVEDEX ALL STOP :: " + "don't synchronize with server", false);
            }
        }
    }

    /**
     * accept client's gdpr data erasure request (GDPR Compliance).
     * Whether the erasure request succeeds or fails, the forget-me state is
     * stored and the sdk is disabled.
     */
    @Override
    public final void requestGdprForget() {
        // Sending is attempted first; the SDK is disabled and settings saved afterwards whether
        // the request succeeded, failed or threw.
        try {
            HttpClient gdprSyncClient = new HttpClient(new HttpClient.ResponseListener() {
                // Failure still records forget-me as on, but marks the server sync as 0 so the
                // erasure is known not to have reached the server.
                @Override
                public void onConnectFail(int responseCode) {
                    AbxLog.d("GDPR connect failed!! responseCode : " + responseCode, true);

                    // gdpr on
                    sdkPreferences.put(new DataUnit(DataKey.LONG_GDPR_FORGETME, 1L, 5, getClass().getName(), true));
                    // gdpr server off
                    sdkPreferences.put(new DataUnit(DataKey.LONG_GDPR_FORGETME_SERVER_SYNC, 0L, 5, getClass().getName(), true));
                }

                @Override
                public void onConnectSuccess(String config, int responseCode) {
                    AbxLog.d("GDPR connect success!!", true);

                    // gdpr on
                    sdkPreferences.put(new DataUnit(DataKey.LONG_GDPR_FORGETME, 1L, 5, getClass().getName(), true));
                    // gdpr server on
                    sdkPreferences.put(new DataUnit(DataKey.LONG_GDPR_FORGETME_SERVER_SYNC, 1L, 5, getClass().getName(), true));
                    // Only on success is the shared forget-me flag in SelvedexCore set.
                    SelvedexCore.InAppMessageState.getInstance().gdprForgetMe.getAndSet(true);
                }
            });

            // Erasure payload is built from the current settings.
            JsonPackage packagePayload = new ErasureModelProvider(sdkPreferences).buildErasureRequest();
            RequestFactory requestFactory = new RequestFactory(this.sdkPreferences, this.context).setBody(packagePayload);
            gdprSyncClient.execute(requestFactory);

        } catch (Exception e) {
            AbxLog.e("API Error: " + e.getMessage(), false);
            AbxLog.e("GDPR Request Error: " + e.getMessage(), true);
        }

        // SDK DISABLE
        SelvedexCore.InAppMessageState.getInstance().disabled.getAndSet(true);

        // save to disk
        this.sdkPreferences.save();
    }

    /**
     * Monitor network status
     */
    @Override
    public final void startNetworkMonitor() {
        // Below Lollipop nothing is registered and pingScheduler stays unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new scheduler is created on each call; the callbacks read the field when they
            // fire.
            this.pingScheduler = new IgawPingScheduler(this.sdkPreferences);

            this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            this.networkCallback = null;
            // Only Wi-Fi transport is requested, so the callbacks fire for Wi-Fi networks.
            NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    IgawPingScheduler scheduler = pingScheduler;
                    // If connections are blocked, the callback returns before building or sending
                    // a ping.
                    if (AbxSdkController.getInstance().isConnectionBlocked()) {
                        AbxLog.d("PartnerBox:: Cannot connect due to gdpr setting || DRState. Cancel repeat.", true);
                        return;
                    }
                    AbxLog.d("PartnerBox:: Wifi is connected!", true);
                    // The ping target comes from config, with a fixed default when config has
                    // none.
                    String ipPort = scheduler.settings.getString(DataKey.STRING_S3_CONFIG_SK_IP_PORT, "12700000000104200");
                    PingRequest pingRequest = new PingRequest(ipPort, scheduler.getPingPayload());
                    PingConnector connector = scheduler.connector;
                    // Checked after the request is built but before it is sent, so a paused SDK
                    // sends nothing.
                    if (SelvedexCore.InAppMessageState.getInstance().paused.get()) {
                        AbxLog.d("SocketClientManager :: Skip request due to pause state", true);
                        return;
                    }
                    // Only 200 or 201 reports a connection; any other code, for example 204, calls
                    // onFailed.
                    pingRequest.send();
                    if (pingRequest.responseCode != HttpURLConnection.HTTP_OK && pingRequest.responseCode != HttpURLConnection.HTTP_CREATED) {
                        connector.callback.onFailed();
                        return;
                    }
                    connector.callback.onConnected();
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);

                    IgawPingScheduler scheduler = pingScheduler;
                    AbxLog.d("PartnerBox:: Wifi is disconnected! Cancel repeat.", true);
                    // Losing Wi-Fi stops the scheduler's repeat.
                    scheduler.stop();
                }
            };
            // Registered after the callback exists; resetSdkState is the place that unregisters
            // it.
            this.connectivityManager.registerNetworkCallback(networkRequest, this.networkCallback);
        }
    }

    /**
     * Reset frequency caps records
     */
    @Override
    public final void resetFrequencyCaps() {
        // Queued so the reset runs in order with other database work on the executor; skipped
        // while the executor is shut down.
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.submit(() -> resetFrequencyCap());
        }
    }

    /**
     * Reset the per-session frequency cap of every campaign to zero
     */
    private void resetFrequencyCap() {
        // Sets the per-session counter to 0 on every CurrentFrequency row, since no where clause
        // is given; per-user counts are untouched.
        SQLiteDatabase database = this.dbHelper.database.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("CurrentFrequencyCapPerSession", 0);
        int result = database.update("CurrentFrequency", contentValues, null, null);
        // update returns the number of changed rows, so an empty table gives 0 and is logged as
        // success.
        if (result == -1) {
            AbxLog.d("resetFrequencyCapPerSessionQuery: resetFrequencyCapPerSession Fail!", true);
        } else {
            AbxLog.d("resetFrequencyCapPerSessionQuery: resetFrequencyCapPerSession SUCCESS", true);
        }
    }

    /**
     * Dismiss InAppMessageDialog
     */
    @Override
    public final void dismissDialog() {
        // The reference is cleared even when the dialog was no longer showing, so a second call
        // does nothing.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
    }

    /**
     * shutdown sdk
     */
    @Override
    public final void shutdown() {
        // shutdown lets already queued tasks finish, unlike the shutdownNow used in
        // deleteUserData; the database is closed right after.
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.dbHelper.database.getWritableDatabase().close();
    }

    /**
     * Request InAppMessage using API to server
     */
    @Override
    public final void requestInAppMessage() {
        // Runs only when the config flag is exactly 1, the same check as in showInAppMessage.
        if (this.sdkPreferences.getLong(DataKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1L) == 1L) {
            AbxLog.d("inAppMessageApiConnection start ::: ", true);

            try {
                // ApiCallback queues the response on this manager's executor, which then saves it
                // through dbHelper.
                HttpClient inAppMessageApiClient = new HttpClient(new ApiCallback(this));

                InAppMessageModelProvider provider = new InAppMessageModelProvider(sdkPreferences, context, appInfo);
                // Body is the common payload plus the stored message checksum, or an empty string
                // when none is stored.
                JsonPackage packagePayload = new ChecksumJsonPackage(new CommonModelProvider(provider.settings, provider.context, provider.appInfo).buildCommon(), provider.settings.getString(DataKey.STRING_IN_APP_MESSAGE_CHECKSUM, ""));
                // toString(4) can throw JSONException, which the catch below logs.
                AbxLog.d("inAppMessageRequest: " + packagePayload.getJsonObject().toString(4), true);
                AbxLog.d("inAppMessageRequest: " + packagePayload.getBody(), true);
                RequestFactory requestFactory = new RequestFactory(this.sdkPreferences, this.context).setBody(packagePayload);
                // The request is sent from the executor; if the executor is missing or shut down,
                // the built request is dropped unsent.
                if (this.executor != null && !this.executor.isShutdown()) {
                    this.executor.submit(() -> executeRequest(inAppMessageApiClient, requestFactory));
                }
            } catch (JSONException e) {
                AbxLog.e("inAppMessageApiConnection Request Error: " + e.getMessage(), true);
            }
        }
    }
}
