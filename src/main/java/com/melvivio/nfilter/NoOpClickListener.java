/*
 * Click listener whose onClick is empty. Setting it on a view keeps the view clickable while
 * clicks have no effect.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public NoOpClickListener(KeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
	}

}
