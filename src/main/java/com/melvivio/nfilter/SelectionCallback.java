/*
 * Action mode callback whose onCreateActionMode returns false, so the mode never starts and no
 * selection menu appears; the other callbacks do nothing.
 */
package com.melvivio.nfilter;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the copy and paste bar off the secure input fields.
 */
public class SelectionCallback implements ActionMode.Callback {

	public SelectionCallback(Object host) {
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false here stops the action mode before it is shown.
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
