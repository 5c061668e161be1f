/*
 * Handles SDK commands and activity lifecycle callbacks once the SDK is in its active state. The
 * constructor registers this observer with the ConfigLoader, ServiceLocator and Trackable
 * components, tracks an open event when the network is up, and then starts the session. onResume
 * records one open-type event through handleActivityOpen and starts a one-minute periodic timer.
 * onPause stops the ConfigLoader's timer, stops the session and saves settings. handleDeeplink and
 * onDeeplink record deeplink_open events, and most command methods hand their work to action
 * objects built from the shared SdkOperations instance.
 */
package io.selvedex.sdk.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.Callback;
import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.component.SafeGetter;
import io.selvedex.sdk.component.SharedState;
import io.selvedex.sdk.component.ObserverHub.SingletonHolder;
import io.selvedex.sdk.component.session.AppOpenHelper;
import io.selvedex.sdk.component.session.ConfigLoader;
import io.selvedex.sdk.component.session.DeferredDeeplinkCallback;
import io.selvedex.sdk.component.session.PeriodicTimerTask;
import io.selvedex.sdk.component.session.ServiceLocator;
import io.selvedex.sdk.component.session.Trackable;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.core.device.AdIdReader;
import io.selvedex.sdk.core.network.HttpClient;
import io.selvedex.sdk.core.network.RequestFactory;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.action.DeleteUserDataAction;
import io.selvedex.sdk.domain.action.FlushAction;
import io.selvedex.sdk.domain.action.LogEventAction;
import io.selvedex.sdk.domain.action.RestartAction;
import io.selvedex.sdk.domain.action.SessionStarter;
import io.selvedex.sdk.domain.action.SessionStopper;
import io.selvedex.sdk.domain.action.TrackOpenEventAction;
import io.selvedex.sdk.domain.action.UserPropertyCheck;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.DeferredRequestParams;
import io.selvedex.sdk.domain.model.UserProperty;
import io.selvedex.sdk.utils.CommonUtils;
import io.selvedex.sdk.utils.NetworkUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 초기화가 완료된 Active 상태에서 SDK 명령과 액티비티 이벤트를 처리한다.
 */

public final class SessionObserver implements IObserver, AbxContext {
    /**
     * Shared by every action object this class creates, so all commands run against the same
     * domain state.
     */
    private SdkOperations domainComponent;
    private ComponentProvider componentProvider;
    /**
     * The order matters: the three observer registrations come first, then open tracking, and the
     * session is started last, after this observer is already attached to the components.
     */
    public SessionObserver(ComponentProvider componentProvider, SdkOperations domainComponent) {
        this.componentProvider = componentProvider;
        this.domainComponent = domainComponent;

        // Each step runs only when safeGet yields a component, so a component that is unavailable
        // skips just that step and the remaining steps still run.
        SafeGetter.safeGet(componentProvider::getConfigLoader)
                .ifPresent(this::registerOpenListener);

        SafeGetter.safeGet(componentProvider::getServiceLocator)
                .ifPresent(this::registerDeeplinkListener);

        SafeGetter.safeGet(componentProvider::getTrackable)
                .ifPresent(this::registerTimerListener);

        SafeGetter.safeGet(componentProvider::getContext)
                .ifPresent(context -> trackOpenEventFor(domainComponent, context));

        new SessionStarter(domainComponent).handler.start();
    }

    @Override
    public final void handleDeeplink(Intent intent) {
        try {
            ConfigLoader loader = componentProvider.getConfigLoader();
            ServiceLocator serviceLocator = componentProvider.getServiceLocator();
            // Returns early when the loader's registry reports a deeplink in the intent while the
            // in-app message flag is off; processing continues only if that check fails.
            boolean isSkip = NetworkUtils.hasDeeplink(intent, loader.registry) && !SelvedexCore.InAppMessageState.getInstance().active.get();
            if(isSkip){
                return;
            }
            if (NetworkUtils.hasDeeplink(intent, serviceLocator.registry)) {
                Uri uri = NetworkUtils.getDeeplinkUri(intent);
                if (uri == null) {
                    AbxLog.d("deeplink uri is null", true);
                    return;
                }
                String deeplink = uri.toString();
                Map<String, Object> params = NetworkUtils.parseQueryParams(deeplink);

                // When consumeDeeplink returns true the link is treated as handled elsewhere, so
                // no event is recorded and the intent data is left unchanged.
                if (!serviceLocator.deeplinkFilter.consumeDeeplink(params)) {
                    // The query parameters are converted with the PREFIX fix type before they
                    // become the event's parameters, and both numeric fields are zero.
                    AnalyticsEvent event = new AnalyticsEvent(
                            "abx",
                            "deeplink_open",
                            CommonUtils.parseValueWithDataType(params, CommonUtils.FixType.PREFIX),
                            0L,
                            0L
                    );

                    DataRegistry registry = serviceLocator.registry;
                    // Both the last-deeplink and last-open keys receive the same event timestamp,
                    // so the two records stay paired for this deeplink.
                    registry.put(new DataUnit(DataKey.STRING_LAST_DEEPLINK_ID, event.timestamp, 5, serviceLocator.getClass().getName(), true));
                    registry.put(new DataUnit(DataKey.STRING_LAST_OPEN_ID, event.timestamp, 5, serviceLocator.getClass().getName(), true));
                    serviceLocator.recordEvent(event);
                    // Observers of the hub receive the raw deeplink URI string, not the decoded or
                    // stripped form built below.
                    SingletonHolder.getInstance().notifyObservers(NetworkUtils.getDeeplinkUri(intent).toString());

                    // Rewriting needs the intent's data URI; without it the event is still
                    // recorded but the link is not cleaned.
                    if (intent != null && intent.getData() != null) {
                        // DeepLink 처리 시 URL Encording 된 경우 Decording 처리
                        // 링크 문자열 '#' 특수문자 인코딩 처리.
                        Uri decoded = Uri.parse(Uri.decode(intent.getData().toString()));
                        if (decoded.toString().indexOf('#') != -1) {
                            decoded = Uri.parse(decoded.toString().replaceAll("\\#", "%23"));
                        }
                        // url is the decoded data string without the '#' replacement; the tracking
                        // parameters are stripped from this copy.
                        String url = Uri.decode(intent.getDataString());

                        if (decoded != null && decoded.isHierarchical()) {
                            if (decoded.getQueryParameter("abx_tid") != null) {
                                String target = "abx_tid=" + decoded.getQueryParameter("abx_tid");
                                String regex;

                                if (decoded.getQuery().length() == target.length()) {
                                    regex = "?" + target;
                                } else if (url != null && url.length() - target.length() == url.indexOf(target)) {
                                    regex = "&" + target;
                                } else {
                                    regex = target + "&";
                                }

                                // Quoting makes replaceFirst remove the literal text once; an
                                // empty or null url is left as it is.
                                if (!CommonUtils.isNullOrEmpty(url)) {
                                    // regex is quoted, so characters such as brackets in the
                                    // parameter value are matched as they are.
                                    url = url.replaceFirst(Pattern.quote(regex), "");
                                }
                            } else {
                                AbxLog.d("abx_tid doesn't exist", true);
                            }

                            if (decoded.getQueryParameter("abx_tracker_id") != null) {
                                String target = "abx_tracker_id=" + decoded.getQueryParameter("abx_tracker_id");
                                String regex;

                                // Same separator choice as for abx_tid; because this runs after
                                // that removal, it works on the already shortened url.
                                if (decoded.getQuery().length() == target.length()) {
                                    regex = "?" + target;
                                } else if (url != null && url.length() - target.length() == url.indexOf(target)) {
                                    regex = "&" + target;
                                } else {
                                    regex = target + "&";
                                }

                                if (!CommonUtils.isNullOrEmpty(url)) {
                                    url = url.replaceFirst(Pattern.quote(regex), "");
                                }
                            } else {
                                AbxLog.d("abx_tracker_id doesn't exist", true);
                            }

                            // The app key builds the three adtouch host prefixes that are compared
                            // below.
                            String appKey = registry.getString(DataKey.STRING_APPKEY, null);

                            if ((decoded.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".adtouch.selvedex.io")
                                    || decoded.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".adtouch-stage.selvedex.io")
                                    || decoded.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".adtouch-qa.selvedex.io"))
                                    && !CommonUtils.isNullOrEmpty(url) && decoded.getQueryParameter("is_used_abx_applink") == null) {
                                url = Uri.parse(url).buildUpon().appendQueryParameter("is_used_abx_applink", "true").build().toString();
                            }

                            // The intent's data is replaced only when the link carried a tracking
                            // parameter or came from an adtouch host; any other link keeps its
                            // original data and only an error is logged.
                            if (decoded.getQueryParameter("abx_tid") != null
                                    || decoded.getQueryParameter("abx_tracker_id") != null
                                    || decoded.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".adtouch.selvedex.io")
                                    || decoded.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".adtouch-stage.selvedex.io")
                                    || decoded.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".adtouch-qa.selvedex.io")) {
                                // 추적 파라미터를 정리한 링크로 Intent의 데이터를 교체한다.
                                intent.setData(Uri.parse(url));
                            } else {
                                AbxLog.e("Check Selvedex Parameters :: There is no Deeplink information in Activity!", true);

                            }
                        }
                    }
                }
            } else {
                AbxLog.e("Check selvedex Parameters :: There is no selvedex deeplink parameter in Intent!", true);
            }
        } catch (ComponentProvider.ComponentException e) {
            // A component lookup failure only logs the stack trace; the intent is left untouched
            // and nothing is recorded.
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
    }


    /**
     * ConfigLoader의 관찰자로 등록
     *
     * @param loader 관찰 대상 {@link ConfigLoader} 오브젝트
     */
    private void registerOpenListener(ConfigLoader loader) {
        loader.observers.add(this);
    }

    /**
     * Trackable의 관찰자로 등록
     *
     * @param trackable 관찰 대상 {@link Trackable} 오브젝트
     */
    private void registerTimerListener(Trackable trackable) {
        trackable.observers.add(this);
    }

    /**
     * 딥링크 정보를 수신받을 ServiceLocator 관찰자 등록
     *
     * @param serviceLocator 관찰 대상 {@link ServiceLocator} 오브젝트
     */
    private void registerDeeplinkListener(ServiceLocator serviceLocator) {
        serviceLocator.observers.add(this);
    }

    /**
     * 단말의 Activity 변화에 따라 이벤트 처리 진행
     * <pre>
     * 이벤트/동작
     *      - end_session : 이전 세션이 종료 되었다는 정보의 트래킹
     *      - first_open : 최초 실행시 이벤트 기록 및 디퍼드 딥링크 요청
     *      - deeplink_open : 딥링크를 통한 앱의 실행 트래킹
     *      - push_open : 푸시를 통한 앱의 실행 트래킹
     *      - basic_open : 일반적으로 사용자가 앱을 열었을 경우의 트래킹
     * </pre>
     *
     * @param activity 단말 Activity의 정보
     * @see #handleActivityOpen(Activity, ConfigLoader)
     */
    @Override
    public final void onResume(Activity activity) {
        // Open-event handling runs before the timer start, and each of the two steps depends only
        // on its own component being available.
        SafeGetter.safeGet(componentProvider::getConfigLoader)
                .ifPresent(loader -> handleActivityOpen(activity, loader));

        SafeGetter.safeGet(componentProvider::getTrackable)
                .ifPresent(SessionObserver::startPeriodicTimer);
    }

    /**
     * 단말의 화면 종료에 따라 처리할 액션 진행하며 저장된 데이터에 대한 플러시 작업 수행.
     */
    @Override
    public final void onPause() {
        // The steps run in sequence: stop the loader timer, track the open event if the network is
        // up, stop the session, and save the settings registry last.
        SafeGetter.safeGet(componentProvider::getConfigLoader)
                .ifPresent(ConfigLoader::stopTimer);
        SafeGetter.safeGet(componentProvider::getContext)
                .ifPresent(this::trackOpenEvent);
        new SessionStopper(domainComponent).handler.stop();

        // 저장된 데이터에 대한 Flush 작업 수행
        SafeGetter.safeGet(componentProvider::getSettings)
                .ifPresent(DataRegistry::save);
    }

    /**
     * 각 Command API 수행 후 남아있는 데이터에 대한 플러시 작업 수행.
     */
    @Override
    public final void afterCommand() {
        // Runs after each command API call to flush data still held after that command.
        new FlushAction(domainComponent).handler.flush();
    }

    @Override
    public final void putDataRegistry(DataUnit dataUnit) {
        // When the settings registry is unavailable, the unit is silently dropped.
        SafeGetter.safeGet(componentProvider::getSettings)
                .ifPresent(registry -> registry.put(dataUnit));
    }

    @Override
    public final void onDeeplink(Activity activity) {
        try {
            ConfigLoader loader = componentProvider.getConfigLoader();
            ServiceLocator serviceLocator = componentProvider.getServiceLocator();

            // Uses the same early-return condition as handleDeeplink, but reads the deeplink from
            // the activity instead of an intent.
            boolean isSkip = NetworkUtils.hasDeeplink(activity, loader.registry) && !SelvedexCore.InAppMessageState.getInstance().active.get();
            if (isSkip) {
                return;
            }
            if (NetworkUtils.hasDeeplink(activity, serviceLocator.registry)) {
                Uri uri = NetworkUtils.getDeeplinkUri(activity);
                if (uri == null) {
                    AbxLog.d("deeplink uri is null", true);
                    return;
                }
                String deeplink = uri.toString();
                Map<String, Object> params = NetworkUtils.parseQueryParams(deeplink);

                // Records the same deeplink_open event and registry entries as handleDeeplink but
                // does not rewrite any URI. Afterwards it clears the deeplink from the activity
                // through clearDeeplink.
                if (!serviceLocator.deeplinkFilter.consumeDeeplink(params)) {
                    AnalyticsEvent event = new AnalyticsEvent(
                            "abx",
                            "deeplink_open",
                            CommonUtils.parseValueWithDataType(params, CommonUtils.FixType.PREFIX),
                            0L,
                            0L
                    );

                    DataRegistry registry = serviceLocator.registry;
                    registry.put(new DataUnit(DataKey.STRING_LAST_DEEPLINK_ID, event.timestamp, 5, serviceLocator.getClass().getName(), true));
                    registry.put(new DataUnit(DataKey.STRING_LAST_OPEN_ID, event.timestamp, 5, serviceLocator.getClass().getName(), true));
                    serviceLocator.recordEvent(event);
                    SingletonHolder.getInstance().notifyObservers(NetworkUtils.getDeeplinkUri(activity).toString());
                    NetworkUtils.clearDeeplink(activity, serviceLocator.registry);
                }

            } else {
                // Reached when the service locator's registry finds no deeplink in the activity;
                // nothing is recorded.
                AbxLog.e("Check selvedex Parameters :: There is no selvedex deeplink parameter in Activity!", true);
            }
        } catch (ComponentProvider.ComponentException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
    }

    /**
     * Used by onPause; without network no open event is tracked, and this code does not retry
     * later.
     */
    private void trackOpenEvent(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new TrackOpenEventAction(domainComponent).execute();
        }
    }

    /**
     * Static variant that the constructor calls with its own parameters; it applies the same
     * network check as trackOpenEvent.
     */
    private static void trackOpenEventFor(SdkOperations domainComponent, Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new TrackOpenEventAction(domainComponent).execute();
        }
    }

    /**
     * 1분 주기로 실행되는 타이머가 없으면 시작한다.
     */
    private static void startPeriodicTimer(Trackable trackable) {
        // 1분 마다 주기적인 액션을 실행한다.
        if (trackable.timer == null) {
            // The null check is what prevents a second Timer. This code never sets the field back
            // to null, so once created the timer is reused on later resumes.
            trackable.timer = new Timer();
            // The first run comes after 60000 ms, and then it repeats every 60000 ms.
            trackable.timer.schedule(new PeriodicTimerTask(trackable), 60 * 1000L, 60 * 1000L);
        }
    }

    @Override
    public final void logEvent(AnalyticsEvent event) {
        // Every direct call and every observer update ends up here.
        new LogEventAction(domainComponent).execute(event);
    }

    @Override
    public final void initialize(Context context, String appKey, String secretKey, Callback<String> callback) {
        // In the Active state initialize is ignored: it only logs a warning and the callback is
        // never invoked.
        AbxLog.w(String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "Active", "initialize"), true);
    }

    @Override
    public final void saveUserProperty(final UserProperty userProperty) {
        // The property is stored through the same check as saveUserPropertyWithoutEvent, and the
        // user_property_changed event is logged only when that check reports a change.
        Boolean changed = saveUserPropertyWithoutEvent(userProperty);
        if (changed) {
            logEvent(new AnalyticsEvent("abx", "user_property_changed", null, 0L, 0L));
        }
    }

    @Override
    public final void deleteUserData(String subAppKey, Callback<Void> callback) {
        AbxLog.d("Delete user data api called!", true);
        // The callback is handed to the action, which is responsible for reporting the outcome.
        new DeleteUserDataAction(domainComponent, callback).execute(subAppKey);
    }

    @Override
    public final Boolean saveUserPropertyWithoutEvent(final UserProperty userProperty) {
        // Returns the result of UserPropertyCheck without logging any event; saveUserProperty
        // builds on this.
        return new UserPropertyCheck(domainComponent).check(userProperty);
    }

    @Override
    public final void restartSdk(String subAppKey, Callback<Void> callback) {
        AbxLog.d("Restart SDK api called!", true);
        // The restart is delegated to RestartAction together with the sub app key and callback.
        new RestartAction(domainComponent, callback).execute(subAppKey);
    }

    @Override
    public final void update(Object payload) {
        // Observed components deliver events here; the cast means any payload that is not an
        // AnalyticsEvent throws ClassCastException.
        logEvent((AnalyticsEvent) payload);
    }

    /**
     * Each call records at most one open-type event in this priority order: pending work, then
     * first_open, deeplink_open, push_open and finally basic_open. An end_session event may come
     * before it. Pending work and an active in-app message both cut the method short.
     */
    private static void handleActivityOpen(Activity activity, ConfigLoader loader) {
        // When work is pending, it is executed in place of all open tracking for this resume.
        if (loader.pendingWork != null) {
            loader.executePendingWork();
            return;
        }

        // 인앱 메시지가 활성화되어 있지 않을 때만 아래의 로직을 수행한다.
        if (SelvedexCore.InAppMessageState.getInstance().active.get()) return;

        String currentSessionId = loader.sessionId;
        String previousSessionId = loader.previousSessionId;

        // When the current session id is non-empty and != the previous one, the previous session
        // is closed with its duration taken from getSessionDuration.
        if (!CommonUtils.isNullOrEmpty(currentSessionId) && currentSessionId != previousSessionId) {
            // 새로운 세션이면 이전 세션을 end_session으로 쌓는다.
            loader.recordEvent(new AnalyticsEvent(
                    "abx",
                    "end_session",
                    null,
                    0L,
                    loader.getSessionDuration())
            );
        }
        // A missing stored first-open id marks the first launch.
        String firstOpenId = loader.openHelper.registry.getString(DataKey.STRING_LAST_FIRSTOPEN_ID, null);
        if (firstOpenId == null) {
            // first_open 이벤트를 기록한다.
            Map<String, Object> firstOpenParams = loader.openHelper.getFirstOpenParams();
            AbxLog.d("FirstOpen start", true);
            loader.recordEvent("first_open", firstOpenParams);
            AbxLog.d("FirstOpen finished successfully", true);

            // 광고 ID가 있으면 디퍼드 딥링크를 요청한다.
            AppOpenHelper openHelper = loader.openHelper;
            // The deferred deeplink request is sent only when an advertising id is stored, and its
            // response is handled by DeferredDeeplinkCallback.
            String adId = openHelper.registry.getString(DataKey.STRING_ADID, null);
            AbxLog.d("getDeferredDeeplink start ::: ", true);
            if (adId != null) {
                try {
                    HttpClient client = new HttpClient(new DeferredDeeplinkCallback(openHelper));
                    // The id put in the request body is read again through AdIdReader's registry.
                    String storedAdId = new AdIdReader(openHelper.registry).registry.getString(DataKey.STRING_ADID, null);
                    DeferredRequestParams requestParams = new DeferredRequestParams("and", storedAdId);
                    client.send(new RequestFactory(openHelper.registry, openHelper.context).setBody(requestParams));
                } catch (JSONException e) {
                    AbxLog.e("Deferred Deeplink Request Error: " + e.getMessage(), true);
                    AbxLog.e(Arrays.toString(e.getStackTrace()), true);
                }
            } else {
                AbxLog.w("AdvertisingId null, so cannot get DeferredDeeplink data", true);
            }
            // Clearing here means a deeplink present on the first launch is not also recorded as
            // deeplink_open on a later resume from this activity.
            NetworkUtils.clearDeeplink(activity, loader.registry);
            return;
        }
        // When the uri is null or the filter consumes the link, control falls through to
        // basic_open rather than returning.
        if (NetworkUtils.hasDeeplink(activity, loader.registry)) {
            Uri uri = NetworkUtils.getDeeplinkUri(activity);
            if (uri == null) {
                AbxLog.d("deeplink uri is null", true);
            } else {
                String deeplink = uri.toString();
                Map<String, Object> params = NetworkUtils.parseQueryParams(deeplink);
                if (!loader.deeplinkFilter.consumeDeeplink(params)) {
                    loader.recordEvent("deeplink_open", params);
                    SingletonHolder.getInstance().notifyObservers(deeplink);
                    NetworkUtils.clearDeeplink(activity, loader.registry);
                    return;
                }
            }
        } else if (SharedState.Holder.getInstance().ready.get()) {
            // push_open 이벤트를 기록한다.
            loader.recordEvent("push_open", SharedState.Holder.getInstance().data);
            // The flag is reset after recording, so the next resume without new push data records
            // basic_open.
            SharedState.Holder.getInstance().ready.getAndSet(false);
            return;
        }
        // basic_open 이벤트를 기록한다.
        loader.recordEvent("basic_open", null);
    }

}
