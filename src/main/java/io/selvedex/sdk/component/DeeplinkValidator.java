/*
 * Decides whether deeplink parameters should be ignored as already consumed or expired (true) or
 * handled as fresh (false). The checks run in this order: keys seen by this instance, the last key
 * persisted in the DataRegistry, an "already used" query flag on the applink, and the age taken
 * from a timestamp inside the key. A fresh key is recorded both in memory and in the store, so
 * repeating the same key returns true.
 */
package io.selvedex.sdk.component;

import android.net.Uri;

import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Deeplink 통해 앱이 설치된 경우 Deeplink, Applink를 1번만 사용하기 위해서 사용
 */
public final class DeeplinkValidator {

  /**
   * Lives only as long as this instance. The persisted last key covers a new instance.
   */
  private HashSet<String> usedDeeplinkKeys;
  private DataRegistry store;

  public DeeplinkValidator(DataRegistry store) {
    this.usedDeeplinkKeys = new HashSet<>();
    this.store = store;
  }

  /**
   * Without an adkey and without a flagged applink, returns false and records nothing.
   */
  public boolean consumeDeeplink(Map<String, Object> params) {
    String deeplinkAdkey = (String) params.get("abx:deeplink_adkey");
    String lastAbxTid = store.getString(DataKey.STRING_LAST_ABX_TID, null);
    String applink = (String) params.get("abx:deeplink_payload");
    if (deeplinkAdkey != null && usedDeeplinkKeys.contains(deeplinkAdkey)) {
      AbxLog.d("deeplink_adkey : " + deeplinkAdkey + " is already used!", true);
      return true;
    }
    if (lastAbxTid != null &&
        deeplinkAdkey != null &&
        lastAbxTid.equals(deeplinkAdkey)) {
      AbxLog.d("deeplink_adkey : " + deeplinkAdkey + " is already used!", true);
      return true;
    }
    if (!CommonUtils.isNullOrEmpty(applink)) {
      // Boolean.valueOf is true only for "true", ignoring case.
      if (Uri.parse(applink).getQueryParameter("is_used_abx_applink") != null
          && Boolean.valueOf(
          Uri.parse(applink).getQueryParameter("is_used_abx_applink"))) {
        AbxLog.d("applink : " + applink + " is already used!", true);
        return true;
      }
    }
    if (deeplinkAdkey != null) {
      long installTimeStamp = 0;

      // ncpi keys carry the timestamp in the second field, others in the first
      if (deeplinkAdkey.contains(":")) {
        String[] fields = deeplinkAdkey.split(":");
        int index = deeplinkAdkey.startsWith("ncpi") ? 1 : 0;
        if (fields.length > index) {
          try {
            installTimeStamp = Long.parseLong(fields[index]);
          } catch (NumberFormatException e) {
            installTimeStamp = 0;
          }
        }
      }

      long currentTimeStamp = System.currentTimeMillis();

      // With timestamp 0, elapsed equals the current epoch millis, far above 168 hours, so such
      // keys are reported expired.
      long elapsedMillis = currentTimeStamp - installTimeStamp;
      long maxInstallDays = 7;
      // Conversion truncates, and the test is strict. 168h59m becomes 168 and passes, while 169
      // hours expires.
      long elapsedHours = TimeUnit.HOURS.convert(elapsedMillis, TimeUnit.MILLISECONDS);
      if (elapsedHours > maxInstallDays * 24) {
        AbxLog.d("deeplink_adkey : " + deeplinkAdkey + " is expired!", true);
        return true;
      }
      usedDeeplinkKeys.add(deeplinkAdkey);
      // Persists this key as the last one, so the second check catches it after a restart.
      store.put(new DataUnit(DataKey.STRING_LAST_ABX_TID, deeplinkAdkey, 5, this.getClass().getName(), true));
    }
    return false;
  }
}
