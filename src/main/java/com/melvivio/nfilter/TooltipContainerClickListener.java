package com.melvivio.nfilter;

import android.view.View;

/**
 * A tap beside the keys takes KeypadView's tooltip away.
 */
public class TooltipContainerClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public TooltipContainerClickListener(KeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		// Removes only the tooltip; the input is not touched.
		KeypadView.removeTooltip(owner);
	}
}
