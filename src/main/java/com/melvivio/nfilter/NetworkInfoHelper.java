/*
 * Returns a map of four constant entries when Wi-Fi is connected or connecting. It returns null
 * when the connectivity service is missing, when there is no Wi-Fi network info, or when Wi-Fi is
 * down.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class NetworkInfoHelper {
	public Map<String, String> getConnectionParams(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(CryptoBridge.decodeString(""));
		// getNetworkInfo(TYPE_WIFI) returns null on devices with no Wi-Fi, and that case falls
		// through to the null return.
		NetworkInfo wifi = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi == null)
			return null;
		if (wifi.isConnectedOrConnecting()) {
			// Keys and values are fixed decoded constants; nothing from the network info is
			// stored.
			Map<String, String> params = new HashMap<String, String>();
			params.put(NFilterConfig.decode(""), CryptoBridge
					.decodeString(""));
			params.put(NFilterConfig.decode(""),
					CryptoBridge.decodeString(""));
			params.put(NFilterConfig.decode(""), CryptoBridge
					.decodeString(""));
			params.put(NFilterConfig.decode(""), CryptoBridge
					.decodeString(""));
			return params;
		}
		return null;
	}
}
