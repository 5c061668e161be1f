/*
 * Builds the SDK's initialize and restart requests, each bundling an identity, the app key and a
 * JSON body holding a common header and one event. buildInitRequest writes a fresh time and open
 * id into the store before it creates the event. buildRestartRequest reads those same stored
 * values back, so a restart reuses the time and open id of the last initialize. Both refresh
 * device and app info first, build the header through CommonModelProvider and the event through
 * EventModelBuilder, and then store the open id as the previous id, which later events pick up
 * when they carry none of their own.
 */
package io.selvedex.sdk.payload;

import android.content.Context;

import io.selvedex.sdk.core.info.AppInfo;
import io.selvedex.sdk.core.info.DeviceInfo;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.IdGenerator;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.domain.model.CommonHeader;
import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.IdentityInfo;
import io.selvedex.sdk.domain.model.JsonPackage;
import io.selvedex.sdk.domain.model.SdkRequest;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteRestartModelProvider {

    /**
     * Set by the caller; buildInitRequest fills the body only for INITIALIZE, while
     * buildRestartRequest passes the type through without checking it.
     */
    private SdkRequest.RequestType requestType;
    private String appKey;

    private Context context;
    private DataRegistry store;
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    /**
     * Takes context, app info, device info and settings from the provider. If the provider throws
     * ComponentException, the error is only logged, fields not yet assigned stay null, and appKey
     * and requestType are still set.
     */
    public DeleteRestartModelProvider(ComponentProvider provider,
                                      String appKey,
                                      SdkRequest.RequestType requestType) {
        try {
            context = provider.getContext();
            appInfo = provider.getAppInfo();
            deviceInfo = provider.getDeviceInfo();
            store = provider.getSettings();

        } catch (ComponentProvider.ComponentException e) {
            AbxLog.e("DeleteRestartModelProvider:: ComponentsCanNotCreateException!", true);
        }

        this.appKey = appKey;
        this.requestType = requestType;
    }

    /**
     * Build initialize request
     *
     * @return SdkRequest for initialize
     */
    public final JsonPackage buildInitRequest() {

        deviceInfo.refresh();

        appInfo.refresh();

        // Unlike the common header, this identity uses the stored GAID with no manifest override
        // and fixes the notification flag to false, so no notifier broadcast happens here.
        final IdentityInfo identity = new IdentityInfo(
                store.getString(DataKey.STRING_ADID, null),
                store.getString(DataKey.STRING_GAID, null),
                store.getString(DataKey.STRING_UUID, null),
                store.getString(DataKey.STRING_IDFA, null),
                store.getString(DataKey.STRING_IDFV, null),
                store.getString(DataKey.STRING_IGAW_ID, null),
                store.getBoolean(DataKey.BOOLEAN_AD_ID_OPT_OUT),
                store.getString(DataKey.STRING_DEVICE_ID, null),
                store.getString(DataKey.STRING_REGISTRATION_ID, null),
                store.getBoolean(DataKey.BOOLEAN_IS_PUSH_ENABLE),
                false);

        // Stays empty for any request type other than INITIALIZE.
        JSONObject data = new JSONObject();
        if (requestType == SdkRequest.RequestType.INITIALIZE) {
            try {
                String currentTime = CommonUtils.getCurrentUTCInDBFormat();
                // The same id is stored as both the first-open id and the open id, so the event
                // built below reports them as equal.
                String openId = CommonUtils.randomUUIDWithCurrentTime();

                // The time and open id are stored before the event is built because
                // EventModelBuilder reads the first-open and open ids from the store.
                store.put(new DataUnit(DataKey.STRING_INIT_RESTART_EVENT_DATETIME, currentTime, 5, this.getClass().getName(), true));
                store.put(new DataUnit(DataKey.STRING_LAST_FIRSTOPEN_ID, openId, 5, this.getClass().getName(), true));
                store.put(new DataUnit(DataKey.STRING_LAST_OPEN_ID, openId, 5, this.getClass().getName(), true));

                final AnalyticsEvent analyticsEvent = new AnalyticsEvent(openId, null, "abx", "", null, currentTime);
                final CommonHeader commonHeader = (CommonHeader) new CommonModelProvider(store, context, appInfo).buildCommon();

                EventModelBuilder eventBuilder = new EventModelBuilder(new IdGenerator.Default(), store);
                eventBuilder.analyticsEvent = analyticsEvent;
                final Event event = (Event) eventBuilder.buildEvent();

                data.put("common", commonHeader.toJson());
                data.put("evt", event.toJson());
                // Written only after the event is built, so the event resolves whatever prev id
                // was stored before; later events with no explicit prev id resolve to this open
                // id.
                store.put(new DataUnit(DataKey.STRING_PREV_ID, openId, 5, this.getClass().getName(), true));
                return new SdkRequest(identity, appKey, requestType, currentTime, data);
            } catch (JSONException e) {
                AbxLog.e(Arrays.toString(e.getStackTrace()), true);
            }
        }
        // Reached for types other than INITIALIZE and when JSON building throws; this form carries
        // no time, and the body may be empty or partly filled.
        return new SdkRequest(identity, appKey, requestType, data);
    }

    /**
     * Build restart request
     *
     * @return SdkRequest for restart
     */
    public final JsonPackage buildRestartRequest() {


        deviceInfo.refresh();

        appInfo.refresh();

        final IdentityInfo identity = new IdentityInfo(
                store.getString(DataKey.STRING_ADID, null),
                store.getString(DataKey.STRING_GAID, null),
                store.getString(DataKey.STRING_UUID, null),
                store.getString(DataKey.STRING_IDFA, null),
                store.getString(DataKey.STRING_IDFV, null),
                store.getString(DataKey.STRING_IGAW_ID, null),
                store.getBoolean(DataKey.BOOLEAN_AD_ID_OPT_OUT),
                store.getString(DataKey.STRING_DEVICE_ID, null),
                store.getString(DataKey.STRING_REGISTRATION_ID, null),
                store.getBoolean(DataKey.BOOLEAN_IS_PUSH_ENABLE),
                false);

        // Both values come from the last buildInitRequest and are null if none has run.
        String currentTime = store.getString(DataKey.STRING_INIT_RESTART_EVENT_DATETIME, null);
        String openId = store.getString(DataKey.STRING_LAST_OPEN_ID, null);

        // Clearing the previous id first makes the restart event resolve a null prev id unless the
        // event carries one.
        store.put(new DataUnit(DataKey.STRING_PREV_ID, null, 5, this.getClass().getName(), true));

        JSONObject data = new JSONObject();
        try {
            final AnalyticsEvent analyticsEvent = new AnalyticsEvent(openId, null, "abx", "", null, currentTime);
            final CommonHeader commonHeader = (CommonHeader) new CommonModelProvider(store, context, appInfo).buildCommon();


            EventModelBuilder eventBuilder = new EventModelBuilder(new IdGenerator.Default(), store);
            eventBuilder.analyticsEvent = analyticsEvent;
            final Event event = (Event) eventBuilder.buildEvent();

            data.put("common", commonHeader.toJson());
            data.put("evt", event.toJson());

            // Skipped when JSON building throws, which leaves the stored prev id null.
            store.put(new DataUnit(DataKey.STRING_PREV_ID, openId, 5, this.getClass().getName(), true));
        } catch (JSONException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
        // Carries the stored init time even when the body is incomplete.
        return new SdkRequest(identity, appKey, requestType, currentTime, data);
    }
}
