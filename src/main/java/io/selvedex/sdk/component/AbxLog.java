/*
 * Static logging facade. Each message first goes to an optional registered observer, and then to
 * Logcat under a fixed tag, but Logcat output happens only while the shared debug flag in the
 * in-app message state is set. checkDebugAppInstalled sets that flag from whether a particular
 * debug package is installed, so it should run before logging is relied on.
 */
package io.selvedex.sdk.component;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import io.selvedex.sdk.core.SelvedexCore.InAppMessageState;

public class AbxLog {

  /**
   * Single global listener. Null means nothing is forwarded. setLogObserver replaces it.
   */
  private static IPairObserver<Integer, String> observer = null;

  private AbxLog() { }

  private static void notifyObserver(Integer logLevel, String msg) {
    if (observer != null) {
      observer.update(logLevel, msg);
    }
  }

  /**
   * getApplicationInfo throws when the package is absent, and any exception counts as not
   * installed.
   */
  private static boolean isDebugAppInstalled(Context context) {
    try {
      String packageName = "com.igaworks.adbrixrm.debug";
      PackageManager pm = context.getPackageManager();
      pm.getApplicationInfo(packageName, 0);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Overwrites the shared atomic flag that every log method reads, so calling again re-evaluates
   * QA mode.
   */
  public static void checkDebugAppInstalled(Context ctx) {
    InAppMessageState.getInstance().debugEnabled
        .getAndSet(isDebugAppInstalled(ctx));
    if (InAppMessageState.getInstance().debugEnabled.get()) {
      AbxLog.d("QA MODE!", true);
    }
  }

  /**
   * The observer always receives the whole message, even when debug output is off.
   */
  public static void d(String message, boolean safe) {
    notifyObserver(Log.DEBUG, message);

    if (!InAppMessageState.getInstance().debugEnabled.get()) {
      return;
    }

    // Logcat truncates long entries, so split into 4000-char chunks
    if (message.length() > 4000) {
      // Example: a 9,000-char message logs chunks of 4000, 4000, then the remaining 1000.
      while (message.length() > 4000) {
        String firstMessage = message.substring(0, 4000);
        Log.d("abxrm", firstMessage);
        message = message.substring(4000);
      }
      Log.d("abxrm", message);
    } else {
      Log.d("abxrm", message);
    }
  }

  public static void e(String message, boolean safe) {
    notifyObserver(Log.ERROR, message);
    if (!InAppMessageState.getInstance().debugEnabled.get()) {
      return;
    }
    Log.e("abxrm", message);
  }

  public static void i(String message, boolean safe) {
    notifyObserver(Log.INFO, message);
    if (!InAppMessageState.getInstance().debugEnabled.get()) {
      return;
    }
    Log.i("abxrm", message);
  }

  /**
   * Passing null stops forwarding.
   */
  public static void setLogObserver(IPairObserver<Integer, String> observer) {
    AbxLog.observer = observer;
  }

  public static void v(String message, boolean safe) {
    notifyObserver(Log.VERBOSE, message);
    if (!InAppMessageState.getInstance().debugEnabled.get()) {
      return;
    }
    Log.v("abxrm", message);
  }

  public static void w(String message, boolean safe) {
    notifyObserver(Log.WARN, message);
    if (!InAppMessageState.getInstance().debugEnabled.get()) {
      return;
    }
    Log.w("abxrm", message);
  }
}
