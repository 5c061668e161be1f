/*
 * PopupWindow subclass that adds no behaviour. Each constructor forwards its arguments unchanged
 * to the matching PopupWindow constructor.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
	public CustomPopupWindow() {
		super();
	}

	public CustomPopupWindow(int width, int height) {
		super(width, height);
	}

	public CustomPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomPopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CustomPopupWindow(View contentView) {
		super(contentView);
	}

	/**
	 * Passing focusable as false gives the same result as PopupWindow's own three-argument form,
	 * which also creates a non-focusable popup.
	 */
	public CustomPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, false);
	}

	public CustomPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
