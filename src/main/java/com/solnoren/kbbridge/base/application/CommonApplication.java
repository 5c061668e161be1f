/*
 * Application subclass that, at startup, passes itself to a static method found by reflection,
 * publishes itself as a process-wide singleton, and hands a KakaoSDKAdapter to a second
 * reflectively found static method. It then creates a notification channel unless a stored
 * preference flag says one was already made, and starts the AdBrix SDK from manifest meta-data.
 * Class names, method names, the preference key and the meta-data keys all come from
 * StringDecryptor calls rather than literals. Other code reaches the instance through
 * getCommonApplication, which works only between onCreate and onTerminate, and may record the
 * foreground activity in a static slot.
 */
package com.solnoren.kbbridge.base.application;

import app.loader.DexLoaderApplication;
import unnamed.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.facebook.FacebookContentProvider;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;
import com.kakao.auth.KakaoAdapter;
import com.solnoren.kbbridge.util.PreferenceUtil;
import com.solnoren.kbbridge.util.sns.KakaoSDKAdapter;
import com.stealien.appsuitlibrary.SCRAM;
import com.stealien.appsuitlibrary.SCRAMReal;
import com.stealien.simpleauth.Core;
import com.stealien.simpleauth.SimpleAuth;
import com.stealien.simpleauth.SimpleAuthReal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonApplication extends DexLoaderApplication implements AdBrixRm.DeferredDeeplinkListener {

    public String TAG;
    
    public static final String NOTIFICATION_ID = StringDecryptor.decodeBytesSeedN(new byte[]{}, -1051314573, -558739292);

    /**
     * Set in onCreate after the first reflective call and cleared in onTerminate;
     * getCommonApplication reads it.
     */
    public static CommonApplication commonApplication;

    public String mPushToken;

    public SCRAM scram;

    public SCRAMReal scramReal;

    public SimpleAuth simpleAuth;

    public SimpleAuthReal simpleAuthReal;

    public Core simpleAuthCore;

    public com.stealien.appsuitlibrary.Core appSuitCore;

    public FacebookContentProvider facebookContentProvider;

    public FacebookInitProvider facebookInitProvider;

    public FirebaseInitProvider firebaseInitProvider;

    public DexLoaderApplication loaderApplication;

    /**
     * Static, so the referenced Activity stays reachable until setCurrentAcitivity replaces it;
     * nothing here clears it when that activity is destroyed.
     */
    public static Activity mCurrentActivity;

    public static CommonApplication getCommonApplication() {
        // Calls made before onCreate reaches the assignment, or after onTerminate, fail fast with
        // IllegalStateException instead of returning null.
        if (commonApplication == null) {
            throw new IllegalStateException(StringDecryptor.decodeBytesSeedU(new byte[]{}, -1008141846, 1469965458,
                    1765092240, -293008053));
        }
        return commonApplication;
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentAcitivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    public  void createNotificationChannel() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // Preference key marking the channel as created; the same decoder call with identical
        // arguments also supplies the channel's visible name.
        final String IS_EVER_CREATE = StringDecryptor.decodeBytesSeedW(1299713215, -975187766, new byte[]{},
                1615891995, 1515553375);

        // NotificationChannel exists only from API 26, so older devices skip the whole block; the
        // preference check stops later launches from registering the channel again.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&  // API26
                !PreferenceUtil.getInstance(this).getBooleanValue(IS_EVER_CREATE)) {
            CharSequence name = StringDecryptor.decodeBytesSeedW(1299713215, -975187766, new byte[]{},
                    1615891995, 1515553375);
            int importance;
            // A decoded number at or below 4 selects IMPORTANCE_DEFAULT and anything above selects
            // IMPORTANCE_HIGH; a non-numeric decode throws NumberFormatException, which reaches
            // onCreate's outer catch.
            if (Integer.parseInt(StringDecryptor.decodeBytesSeedY(334327147, -338427299, -1224926673, -1316860936,
                    new byte[]{})) <= 4)
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            else
                importance = NotificationManager.IMPORTANCE_HIGH;
            
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager)getSystemService(
                    StringDecryptor.decodeBytesSeedU(new byte[]{}, 1446637500, -1708715139, 976483826, 1604152489));
            // The registration method is looked up by name. The parameter and argument arrays have
            // length 1 or 0 depending on one decoded value, and the slot written depends on a
            // second one, so both must match the real signature or getMethod or invoke throws.
            String methodName = StringDecryptor.decodeBytesSeedR(-1296446716, new byte[]{}, -318171481, -1734265937);
            Class[] parameterTypes = new Class[Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0 ? 1 : 0];
            parameterTypes[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0] = NotificationChannel.class;
            Method method = notificationManager.getClass().getMethod(methodName, parameterTypes);
            Object[] arguments = new Object[Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0 ? 1 : 0];
            arguments[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0] = channel;
            method.invoke(notificationManager, arguments);

            // The flag is written only after invoke returns, so a failed registration leaves it
            // unset and the next launch retries.
            PreferenceUtil.getInstance(this).setBooleanValue(IS_EVER_CREATE,
                    Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0);
        }
    }

    public String getPushToken() {
        return mPushToken;
    }

    public void setPushToken(String mPushToken) {
        this.mPushToken = mPushToken;
    }

    @Override
    public void lateInit1() {
        // TAG stays null until this hook runs.
        TAG = CommonApplication.class.getSimpleName();
    }

    @Override
    public void onCreate()  {
        try {
            super.onCreate();
            // A static method on a class named at runtime receives this Application as its
            // argument; passing null as the target to invoke works only because that method is
            // static.
            Class<?> clazz = Class.forName(StringDecryptor.decodeBytesSeedP(652271178, 799532847, new byte[]{}));
            String methodName = StringDecryptor.decodeBytesSeedY(-1990149303, -1156731283, -136671751, -241603733,
                    new byte[]{});
            int i = 1;
            Class[] parameterTypes = new Class[Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0 ? 1 : 0];
            parameterTypes[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0] = Application.class;
            Method method = clazz.getMethod(methodName, parameterTypes);
            Object[] arguments = new Object[Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0 ? 1 : 0];
            arguments[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0] = this;
            method.invoke(null, arguments);

            // Assigned only after that call succeeds, so code it triggers cannot yet obtain the
            // instance through getCommonApplication.
            commonApplication = this;

            KakaoSDKAdapter kakaoSDKAdapter = new KakaoSDKAdapter();

            // Same reflective pattern: a fresh KakaoSDKAdapter, typed as KakaoAdapter, is passed
            // to a static method on a class named at runtime.
            Class<?> kakaoClass = Class.forName(StringDecryptor.decodeBytesSeedQ(new byte[]{}, -557246348, -1448202934,
                    -1232115258));
            String kakaoMethodName = StringDecryptor.decodeBytesSeedO(-1104969244, new byte[]{}, 492762297);
            Class[] kakaoParameterTypes = new Class[Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0 ? 1 : 0];
            kakaoParameterTypes[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0] = KakaoAdapter.class;
            Method kakaoMethod = kakaoClass.getMethod(kakaoMethodName, kakaoParameterTypes);
            Object[] kakaoArguments = new Object[Integer.parseInt(StringDecryptor.decodeBytesSeedP(-752143069, 136467610, new byte[]{})) > 0 ? 1 : 0];
            kakaoArguments[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0] = kakaoSDKAdapter;
            kakaoMethod.invoke(null, kakaoArguments);

            // Runs after the singleton is set; its checked reflection exceptions propagate to the
            // outer catch.
            createNotificationChannel();


            try {
                // Two strings read from the manifest meta-data become the initializeSdk arguments;
                // ai.metaData is null when no meta-data is declared, and the resulting
                // NullPointerException reaches the outer catch.
                ApplicationInfo ai =
                        getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;

                AbxActivityHelper.initializeSdk(this,
                        bundle.getString(StringDecryptor.decodeBytesSeedU(new byte[]{}, 1267256487, -238082912, 946142859, 1779525961)),
                        bundle.getString(StringDecryptor.decodeBytesSeedR(-1577128641, new byte[]{}, 1659101545, 1844299219)));
                // Lifecycle callbacks are registered only if initializeSdk returned without
                // throwing.
                registerActivityLifecycleCallbacks(new AbxActivityLifecycleCallbacks());

            } catch (PackageManager.NameNotFoundException e) {
                // When the app's own package is not found, a method is invoked on the exception
                // itself instead of aborting startup; the array sizes again depend on decoded
                // values and on the local i.
                e.getClass()
                        .getMethod(StringDecryptor.decodeBytesSeedT(43999567, 212413451, -1196703607, new byte[]{}),
                                new Class[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) > 1 ? 1 : 0])
                        .invoke(e,
                                new Object[Integer.parseInt(StringDecryptor.decodeBytesSeedN(new byte[]{}, 1462005580, -846113433)) <= 1 ? 0 : i]);
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves onCreate as the original throwable rather than a
            // wrapper, so a crash reports its true cause.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onReceiveDeferredDeeplink(String uri) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Clearing the static makes later getCommonApplication calls throw; Android calls
        // onTerminate only in emulated process environments, never on production devices.
        commonApplication = null;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast performs no check and the throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw rethrow(x) to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
