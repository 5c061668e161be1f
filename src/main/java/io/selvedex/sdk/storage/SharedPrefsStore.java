/*
 * A PrefStore backed by one SharedPreferences file that is chosen once at construction.
 * findPrefsName scans the app's shared_prefs directory. An exact default file wins. Otherwise it
 * takes the first file whose name contains the prefix and holds a "abx_data_registry_v1" string.
 * Otherwise it falls back to the default name. get, put and clear all act on that chosen file.
 */
package io.selvedex.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import io.selvedex.sdk.component.AbxLog;

import java.io.File;

public final class SharedPrefsStore implements PrefStore {

  private Context context;
  private SharedPreferences prefs;

  public SharedPrefsStore(Context context) {
    this.context = context;
    // context must be assigned first because findPrefsName reads it.
    prefs = context.getSharedPreferences(findPrefsName(), Context.MODE_PRIVATE);
  }

  private String findPrefsName() {
    String path = context.getApplicationInfo().dataDir + "/" + "shared_prefs/";
    AbxLog.d("SharedPreference Path: " + path, true);

    String defaultPrefsName         = "shared_prefs:io.selvedex";
    String selectedFileName         = defaultPrefsName;
    File prefsDir                   = new File(path);
    // listFiles returns null when the directory is missing or unreadable, which leads to the
    // default name.
    File[] sharedPrefList           = prefsDir.listFiles();

    if (sharedPrefList != null && sharedPrefList.length > 0) {
      AbxLog.d("SharedPreference Size: " + sharedPrefList.length, true);
      // The default file is preferred even if other files also hold the registry.
      for (File file : sharedPrefList) {
        if (file.getName().equals(defaultPrefsName + ".xml")) {
          AbxLog.d("Selected fileName: " + file.getName(), true);
          return selectedFileName;
        }
      }

      // Fall back to any other prefs file that already holds the data registry
      for (File file : sharedPrefList) {
        SharedPreferences prefs;
        if (file.getName().contains("shared_prefs:")) {
          AbxLog.d("FileName: " + file.getName(), true);

          String candidateName = file.getName().replace(".xml", "");
          prefs = context.getSharedPreferences(candidateName, Context.MODE_PRIVATE);

          if (prefs != null && prefs.getString("abx_data_registry_v1", null) != null) {
            AbxLog.d("Selected fileName: " + candidateName, true);
            return candidateName;
          }
        }
      }
    }
    return selectedFileName;
  }

  @Override
  public String get(String key) {
    // Null when the key is absent.
    return prefs.getString(key, null);
  }

  @Override
  public void put(String key, String value) {
    // apply updates memory at once and writes to disk asynchronously, so an immediate get sees the
    // new value.
    prefs.edit().putString(key, value).apply();
  }

  @Override
  public void clear() {
    prefs.edit().clear().apply();
  }
}
