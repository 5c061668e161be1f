package com.melvivio.nfilter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

/**
 * 모듈 설치 및 업데이트 로직.
 * 
 */
public class ModuleInstaller {

	/**
	 * 생성자, 앱 컨텍스트를 받도록 한다.
	 * 
	 * @param context
	 *            앱 컨텍스트
	 */
	public ModuleInstaller(Context context) {
		this.context = context;
	}

	/**
	 * 존재 여부를 확인할 파일 경로들을 배열에 담는다.
	 */
	private String[] filePaths = { CryptoBridge.decodeString(""),
			NFilterKeyEngine.getString(""),
			CryptoBridge.decodeString(""),
			NFilterKeyEngine.getString(""),
			CryptoBridge.decodeString("") };

	private boolean installedFlags[] = new boolean[filePaths.length];

	private int currentVersion = -1;
	private int latestVersion = -1;
	private int retryCount = 0;

	private Context context = null;
	private static String tag = "";

	private Context context() {
		return context;
	}

	/**
	 * 인스턴스의 컨텍스트를 반환한다.
	 */
	public static Context contextOf(ModuleInstaller installer) {
		return installer.context;
	}

	/**
	 * 모듈이 설치되어 있는지 검증한다.
	 * 
	 * @return
	 * <p>
	 *         {@code true}이면 이미 설치되어 있는 경우
	 *         <p>
	 *         {@code false}이면 설치되어 있지 않은 경우
	 */
	public boolean isInstalled() {
		return isPackageInstalled(CryptoBridge.decodeString(""));
	}

	public Runnable retryTask = new RetryTask(this);

	private boolean isPackageInstalled(String packageName) {

		// Check Package Names If installed
		List<PackageInfo> packages = context().getPackageManager()
				.getInstalledPackages(0);

		if (packages != null) {
			for (ListIterator<PackageInfo> it = packages.listIterator(); it
					.hasNext();) {
				PackageInfo packageInfo = it.next();
				if (packageInfo.packageName.equals(packageName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 설치된 모듈의 버전 코드를 반환한다.
	 * 
	 * @return 버전 코드, 모듈이 설치되어 있지 않은 경우 '0'.
	 */
	public int getInstalledVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context().getPackageManager()
					.getPackageInfo(NFilterKeyEngine.getString(""),
							0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException nameExcpt) {
			// Nop
		}
		return versionCode;
	}

	/**
	 * 에셋에 저장된 새로운 모듈을 설치한다.
	 */
	public void installFromAssets() {
		String file = NFilterKeyEngine.getString("");
		File filePath = new File(context().getFilesDir() + File.separator
				+ file);
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context().getAssets().open(file);
			os = context().openFileOutput(file,
					Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			os.flush();
			os.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				if (os != null) os.close();
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
		Uri packageUri = Uri.fromFile(filePath);
		Intent installIntent = new Intent(
				CryptoBridge.decodeString(""));
		installIntent.setDataAndType(packageUri,
				NFilterKeyEngine.getString(""));
		((Activity) context()).startActivityForResult(installIntent, 0);
	}

	/**
	 * 에셋에 저장된 버전코드를 반환한다.
	 * 
	 * @return 버전코드이며 에러가 발생한 경우 '0'을 반환한다.
	 */
	public int readVersion() {
		try {
			InputStream is = context().getAssets().open(
					NFilterKeyEngine.getString(""));
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			line = br.readLine();
			br.close();
			latestVersion = Integer.parseInt(line);
		} catch (IOException e) {
			latestVersion = 0;
			e.printStackTrace();
		} catch (NumberFormatException nfe) {
			latestVersion = 0;
		}
		return latestVersion;
	}

	/**
	 * 현재 버전이 에셋 버전보다 낮은 경우 설치한다.
	 */
	public void installIfNewer() {
		currentVersion = getInstalledVersionCode();
		if (currentVersion < latestVersion) {
			installFromAssets();
		}
	}

	/**
	 * 패키지가 설치되어 있지 않으면 에셋에서 설치한다.
	 * 
	 * @return 패키지가 이미 설치되어 있으면 {@code true}, 아니면 {@code false}
	 */
	public boolean checkAndInstall() {
		boolean isInstalled = isNfilterPackageInstalled();

		if (!isInstalled) {
			installFromAssets();

			return false;
		} else {
			return true;
		}
	}

	/**
	 * 배열에 담긴 경로의 파일이 존재하는지 확인하고 각 결과를 기록한다.
	 * 
	 * @return 하나라도 존재하면 {@code true}, 모두 없으면 {@code false}
	 */
	public boolean checkFilesExist() {

		boolean isInstalled = false;
		for (int i = 0; i < filePaths.length; i++) {
			if (new File(filePaths[i]).exists()) {
				isInstalled = true;
				installedFlags[i] = true;
			} else {
				installedFlags[i] = false;
			}
		}
		return isInstalled;
	}

	public int getInstalledMask() {
		int ret = 0;

		for (int i = 0; i < installedFlags.length; i++) {
			if (installedFlags[i]) {
				ret += Math.pow(2, i);
			}
		}
		return ret;
	}

	public void startService() {
		startServiceIfStopped();
	}

	/**
	 * 서비스가 실행 중이 아니면 서비스를 실행한다.
	 */
	private void startServiceIfStopped() {
		if (!isServiceRunning()) {
			Intent service = new Intent(NFilterKeyEngine.getString(""));
			service.putExtra(CryptoBridge.decodeString(""), 2);
			context.startService(service);
			Toast.makeText(context, NFilterKeyEngine.getString(""),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 서비스가 실행 중이면 서비스를 종료한다.
	 */
	private void stopServiceIfRunning() {
		if (isServiceRunning()) {
			Intent service = new Intent(NFilterKeyEngine.getString(""));
			context.stopService(service);
			Toast.makeText(context, CryptoBridge.decodeString(""),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 서비스가 실행 중인지 확인한다.
	 * 
	 * @return 실행 중이면 true
	 *         <p>
	 *         아니면 false
	 */
	public boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(CryptoBridge.decodeString(""));
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(1000);
		String className = "";
		for (int i = 0; i < services.size(); i++) {
			className = services.get(i).service.getClassName();
			if (className.equals(NFilterKeyEngine.getString(""))) {
				return true;
			} else if (className.equals(CryptoBridge.decodeString(""))) {
				return true;
			}
		}

		return false;
	}

	public void stopService() {
		stopServiceIfRunning();
	}

	/**
	 * 대상 패키지 중 하나가 설치되어 있는지 확인한다.
	 */
	public boolean isNfilterPackageInstalled(){

		// Check Package Names If installed
		List<PackageInfo> packages = context().getPackageManager().getInstalledPackages(0);

		if (packages != null) {
			for (ListIterator<PackageInfo> it = packages.listIterator() ; it.hasNext() ; ) {
				PackageInfo packageInfo = it.next();
				String packageName = packageInfo.packageName;
				if (packageName.equals(CryptoBridge.decodeString("")) || packageName.equals(NFilterKeyEngine.getString(""))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 앱 상세 설정 화면으로 이동시킨다.
	 */
	public void openAppDetails() {
	    Intent goIntent = new Intent(CryptoBridge.decodeString(""));
	    goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    goIntent.setData(Uri.fromParts(NFilterKeyEngine.getString(""), CryptoBridge.decodeString(""), null));
	    ((Activity) context()).startActivityForResult(goIntent, 1);
	}
}
