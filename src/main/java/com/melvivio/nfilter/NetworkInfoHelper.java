package com.melvivio.nfilter;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkInfoHelper {
	public Map<String, String> getConnectionParams(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(CryptoBridge.decodeString(""));
		if (cm == null || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null)
			return null;
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isConnectedOrConnecting()) {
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
