package io.selvedex.sdk.component.session;

import io.selvedex.sdk.component.DeeplinkValidator;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.domain.SdkOperations;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the remote config and keeps the session: open events recorded here start a session, a
 * pause ends it, and every event goes to the observers.
 */
public final class ConfigLoader {
    public final DataRegistry registry;
    public final AppOpenHelper openHelper;
    public final DeeplinkValidator deeplinkFilter;
    public final List<IObserver> observers = new ArrayList<>();
    private final SdkOperations operations;

    /**
     * Run by the next resume instead of its open event.
     */
    public Runnable pendingWork;
    /**
     * A pause replaces sessionId with a new object; previousSessionId is set to the same object
     * when an open event starts that session.
     */
    public String sessionId;
    public String previousSessionId;
    private long sessionStartTime;
    private long sessionEndTime;

    public ConfigLoader(DataRegistry registry, Collector collector, SdkOperations operations, DeeplinkValidator deeplinkFilter) {
        this.registry = registry;
        this.openHelper = new AppOpenHelper(collector);
        this.operations = operations;
        this.deeplinkFilter = deeplinkFilter;
        this.sessionId = CommonUtils.randomUUIDWithCurrentTime();
        // Before any open event, the previous and current session ids are equal.
        this.previousSessionId = sessionId;
        this.sessionStartTime = System.currentTimeMillis();
    }

    public void load() {
        operations.requestAppConfig();
    }

    /**
     * pendingWork must be set before this call, because a null value throws. It is cleared before
     * running, so work that sets a new pendingWork keeps it.
     */
    public void executePendingWork() {
        Runnable work = pendingWork;
        pendingWork = null;
        work.run();
    }

    /**
     * Length of the last ended session in milliseconds.
     */
    public long getSessionDuration() {
        // Before the first stopTimer, sessionEndTime is 0 and the result is negative.
        return sessionEndTime - sessionStartTime;
    }

    /**
     * Ends the session on pause.
     */
    public void stopTimer() {
        sessionEndTime = System.currentTimeMillis();
        // The ending session's id is stored before it is replaced.
        registry.put(new DataUnit(DataKey.STRING_LAST_END_SESSION_ID, sessionId, 5, this.getClass().getName(), true));
        // The next open event starts the session under this new id.
        sessionId = CommonUtils.randomUUIDWithCurrentTime();
    }

    public void recordEvent(AnalyticsEvent event) {
        for (IObserver observer : observers) {
            observer.update(event);
        }
    }

    /**
     * Records an open event (first_open, deeplink_open, push_open, basic_open), which starts the
     * session.
     */
    public void recordEvent(String eventName, Map<String, Object> params) {
        String openId = CommonUtils.randomUUIDWithCurrentTime();
        // first_open stores the same openId as both the last first-open and the last open id.
        if ("first_open".equals(eventName)) {
            registry.put(new DataUnit(DataKey.STRING_LAST_FIRSTOPEN_ID, openId, 5, this.getClass().getName(), true));
        }
        registry.put(new DataUnit(DataKey.STRING_LAST_OPEN_ID, openId, 5, this.getClass().getName(), true));
        // This is the id created by the last pause, or at construction.
        registry.put(new DataUnit(DataKey.STRING_LAST_CREATED_SESSION_ID, sessionId, 5, this.getClass().getName(), true));
        previousSessionId = sessionId;
        sessionStartTime = System.currentTimeMillis();
        // Null params stay null; both numeric arguments are always 0 here.
        recordEvent(new AnalyticsEvent("abx", eventName,
                params == null ? null : CommonUtils.parseValueWithDataType(params, CommonUtils.FixType.PREFIX),
                0L, 0L));
    }
}
