package com.melvivio.nfilter;

import android.view.View;

public class DisableButtonsClickListener implements View.OnClickListener {
	public final KeypadPanelView owner;

	public DisableButtonsClickListener(KeypadPanelView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		
		KeypadPanelView.getConfirmButton(owner).setEnabled(false);
		KeypadPanelView.getBackspaceButton(owner).setEnabled(false);
		KeypadPanelView.getClearButton(owner).setEnabled(false);
		KeypadPanelView.getModeButton(owner).setEnabled(false);
		KeypadPanelView.getCancelButton(owner).setEnabled(false);
		KeypadPanelView.getEnterButton(owner).setEnabled(false);
		
		KeypadPanelView.notifyListeners(owner, -5743565934200411539L);
	}
}
