package com.melvivio.nfilter;

import android.view.View;
import android.widget.ToggleButton;

public class NFilterToggleListener implements View.OnClickListener {
    public final NFilterDialogHelper dialogHelper;

    public NFilterToggleListener(NFilterDialogHelper nFilterDialogHelper) {
        this.dialogHelper = nFilterDialogHelper;
    }

    @Override
    public void onClick(View arg0) {
        NFilterDialogHelper.setChecked(this.dialogHelper, ((ToggleButton) arg0).isChecked());
        ((ToggleButton) arg0).setChecked(NFilterDialogHelper.isChecked(this.dialogHelper));
    }
}
