/*
 * Static helpers: a string decoder, and a recursive routine that strips drawables, callbacks and
 * children from a view tree so their resources can be freed. recycleView clears the view's
 * background first, then recycles each child depth-first, then clears image-specific drawables.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * View 관련 유틸리티
 * 
 */
public class ViewUtils {

	/**
	 * The private constructor blocks instantiation of this static helper.
	 */
	private ViewUtils() {
	}

	// 문자열 XOR 디코딩
	public static String xorDecode(String aStr) {
		char[] tmpData = aStr.toCharArray();
		char[] returnData = new char[tmpData.length];

		// Uses the same backward, alternating scheme as FlagStorage.xorDecode, but with keys 48
		// and 52. A three-character input gets 48, 52, 48 from last to first.
		for (int i = tmpData.length - 1; i >= 0; ) {
			int t = tmpData[i];
			returnData[i--] = (char) (t ^ 48);
			if (i < 0)
				break;
			t = tmpData[i];
			returnData[i--] = (char) (t ^ 52);
			;
		}

		return new String(returnData);
	}

	/**
	 * View 리소스 해제
	 * 
	 * @param view
	 *            해제할 view
	 */
	public static void recycleView(View view) {

		if (view == null)
			return;


		// release background
		if (view.getBackground() != null) {
			// Detaching the callback stops the drawable from holding a reference back to the view.
			view.getBackground().setCallback(null);
		}
		// Resource id 0 removes the background.
		view.setBackgroundResource(0);

		if(view.getDrawingCache() != null){
			view.getDrawingCache().recycle();
		}

		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;

			// release all child
			for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {

					// len is read once before the loop. Each pass removes child 0, so the group
					// empties one child at a time as the remaining children shift down.
					View child = viewGroup.getChildAt(0);
					viewGroup.removeView(child);
					recycleView(child);
			}

			//GridView, ListView
			if ( !(view instanceof AdapterView)) {
				// AdapterView throws UnsupportedOperationException from removeAllViews, so list
				// and grid views skip this call.
				viewGroup.removeAllViews();
			}
		}

		// ImageButton extends ImageView, so a button passes through both blocks and loses its
		// foreground drawable as well as its background.
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			if (iv.getDrawable() != null)
				iv.getDrawable().setCallback(null);
			iv.setImageDrawable(null);
			if (iv.getBackground() != null)
				iv.getBackground().setCallback(null);
			iv.setBackgroundResource(0);
		}

		if (view instanceof ImageButton) {
			ImageButton bv = (ImageButton) view;
			if (bv.getDrawable() != null) {
				bv.getDrawable().setCallback(null);
			}
			bv.setImageDrawable(null);
			if (bv.getBackground() != null) {
				bv.getBackground().setCallback(null);
			}
			bv.setBackgroundResource(0);
		}
	}
}
