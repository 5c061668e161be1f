package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the messages sent to it on the UI thread to its MessageCallback until detached.
 */
public class MessageHandler extends Handler {
	private MessageCallback callback;

	/**
	 * Bound to the main looper, so the callback runs on the UI thread whatever thread sends the
	 * message.
	 */
	public MessageHandler(MessageCallback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages delivered after detach are dropped.
		if (callback != null)
			callback.handleMessage(msg);
	}

	/**
	 * Pending messages are removed before the callback is cleared, so none of them reaches it.
	 */
	public void detach() {
		removeCallbacksAndMessages(null);
		callback = null;
	}
}
