package com.melvivio.nfilter;

import android.view.View;
import android.widget.ToggleButton;

public class NFilterToggleListener implements View.OnClickListener {
    public final NFilterDialogHelper dialogHelper;

    public NFilterToggleListener(NFilterDialogHelper nFilterDialogHelper) {
        this.dialogHelper = nFilterDialogHelper;
    }

    @Override
    public void onClick(View view) {
        // setChecked stores the value and isChecked returns that same value, so the button ends in
        // the state the click gave it.
        NFilterDialogHelper.setChecked(this.dialogHelper, ((ToggleButton) view).isChecked());
        ((ToggleButton) view).setChecked(NFilterDialogHelper.isChecked(this.dialogHelper));
    }
}
