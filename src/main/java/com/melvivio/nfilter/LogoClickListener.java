/*
 * On each click, switches the clicked ImageView between two image resources.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * Switches the logo icon between its two images.
 */
public class LogoClickListener implements View.OnClickListener {
	public final Activity owner;
	public final int imageOn;
	public final int imageOff;
	/**
	 * Starts true, so the first click shows imageOff and the second shows imageOn again.
	 */
	private boolean on = true;

	public LogoClickListener(Activity host, int imageOn, int imageOff) {
		this.owner = host;
		this.imageOn = imageOn;
		this.imageOff = imageOff;
	}

	@Override
	public void onClick(View view) {
		// The clicked view must be an ImageView; any other view fails the cast with a
		// ClassCastException.
		on = !on;
		((ImageView) view).setImageResource(on ? imageOn : imageOff);
	}
}
