/*
 * A click on the help key clears any popups and then shows the tooltip.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * Shows KeypadView's help tooltip by the help key.
 */
public class HelpClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public HelpClickListener(KeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		KeypadView.dismissPopups(owner);
		// The tooltip is placed relative to the tapped key and the keypad container.
		KeypadView.showTooltipFor(owner, KeypadView.computeTooltipPosition(owner, view, KeypadView.getContainer(owner)), KeypadView.computePosition(owner, view));
	}
}
