package com.melvivio.nfilter;

import android.content.Context;
import android.view.View;

/**
 * Keypad of onDynamicViewNFilter: the keypad view is inflated unattached and handed to the
 * caller, who places it; the engine behind it is the one NFilterViewLoader picks by key code.
 */
public class DynamicKeypadView {
	private NFilterViewLoader loader;
	private View view;

	/**
	 * The view is taken from config before the loader is built from the same config.
	 */
	public DynamicKeypadView(Context context, NFilterConfig config) {
		this.view = config.getKeypadView();
		this.loader = new NFilterViewLoader(context, config);
	}

	public View getView() {
		return view;
	}

	public void refresh() {
		loader.refresh();
	}

	/**
	 * Destroys only the loader; the view stays with whoever placed it and is not removed.
	 */
	public void release() {
		loader.destroy();
	}
}
