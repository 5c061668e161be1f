/*
 * Checks whether a companion package, its files and its service are present, records the outcome
 * as a boolean extra on the activity's intent, and can restart the app. checkSecurity builds a
 * ModuleInstaller for the activity and picks a branch from its answers and from isServiceRunning.
 * Strings for system services, extra keys and dialog text come from decoding helpers in other
 * classes.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessGuard {
  public Activity activity = null;
  public ModuleInstaller checker = null;

  public ProcessGuard(Activity activity) {
    this.activity = activity;
  }

  // Walks the string from its end, XOR-ing characters alternately with 7 and 107
  public static String decode(String s) {
    char[] chars = s.toCharArray();
    char[] result = new char[chars.length];

    int i = chars.length - 1;
    while (i >= 0) {
      result[i] = (char) (chars[i] ^ 7);
      if (--i < 0) {
        break;
      }
      result[i] = (char) (chars[i] ^ 107);
      --i;
    }

    return new String(result);
  }

  private void showDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setMessage(message).setCancelable(false).setPositiveButton(NFilterTouchHandler.decodeName(""), new DialogOkListener(this));
    AlertDialog alert = builder.create();
    alert.show();
  }

  private boolean isServiceRunning() {
    ActivityManager manager = (ActivityManager) this.activity.getSystemService(NFilterKeyEngine.labelOf(""));
    // Only the first 50 running services are searched.
    List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(50);

    for (int i = 0; i < serviceList.size(); ++i) {
      if (serviceList.get(i).service.getClassName().equals(NFilterTouchHandler.decodeName(""))) {
        return true;
      }
    }

    return false;
  }

  public void restartApp() {
    // Build.VERSION.SDK is parsed as an integer; below 8 only restartPackage runs, otherwise the
    // task goes to the back, the activity finishes and the process is killed.
    boolean shouldRestartPackage = Integer.parseInt(Build.VERSION.SDK) < 8;

    if (shouldRestartPackage) {
      ActivityManager am = (ActivityManager) this.activity.getSystemService(NFilterKeyEngine.labelOf(""));
      am.restartPackage(this.activity.getPackageName());
    } else {
      this.activity.moveTaskToBack(true);
      this.activity.finish();
      Process.killProcess(Process.myPid());
      ActivityManager am = (ActivityManager) this.activity.getSystemService(NFilterTouchHandler.decodeName(""));
      am.restartPackage(this.activity.getPackageName());
    }
  }

  /**
   * Returns false when the files exist; true when the service is already running; when it is not
   * running, starts it and returns true only if forceRestart; and false when the package is
   * absent. Each branch writes its result into the intent.
   */
  public boolean checkSecurity(boolean forceRestart) {
    this.checker = new ModuleInstaller(this.activity);
    if (this.checker.isNfilterPackageInstalled()) {
      if (this.checker.checkFilesExist()) {
        this.activity.getIntent().putExtra(NFilterKeyEngine.labelOf(""), false);
        return false;
      } else if (!this.isServiceRunning()) {
        if (forceRestart) {
          this.checker.startService();
          this.activity.getIntent().putExtra(NFilterTouchHandler.decodeName(""), true);
          return true;
        } else {
          this.activity.getIntent().putExtra(NFilterKeyEngine.labelOf(""), false);
          return false;
        }
      } else {
        this.activity.getIntent().putExtra(NFilterKeyEngine.labelOf(""), true);
        return true;
      }
    }
    this.activity.getIntent().putExtra(NFilterTouchHandler.decodeName(""), false);
    return false;
  }
}
