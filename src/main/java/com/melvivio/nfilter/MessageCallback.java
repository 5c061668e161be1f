package com.melvivio.nfilter;

import android.os.Message;

/**
 * Handles the messages its MessageHandler receives.
 */
public interface MessageCallback {

	void handleMessage(Message msg);
}
