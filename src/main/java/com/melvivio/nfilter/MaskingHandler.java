package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

public class MaskingHandler extends Handler {
    public final NFilterNum activity;

    public MaskingHandler(NFilterNum nFilterNum) {
        this.activity = nFilterNum;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 100) {
            // replaces the last typed character of the second field with a bullet
            if (i == 200 && NFilterNum.getViewHolder(this.activity).secondaryEdit.getText().length() != 0) {
                String substring2 = NFilterNum.getViewHolder(this.activity).secondaryEdit.getText().toString();
                StringBuilder sb3 = new StringBuilder();
                sb3.insert(0, substring2.substring(0, substring2.length() - 1));
                sb3.append(Character.toString('\u2022'));
                String sb4 = sb3.toString();
                NFilterNum.getViewHolder(this.activity).secondaryEdit.setText(sb4);
                NFilterNum.getViewHolder(this.activity).secondaryEdit.setSelection(sb4.length());
            }
        } else if (NFilterNum.getViewHolder(this.activity).primaryEdit.getText().length() != 0) {
            // replaces the last typed character of the first field with a bullet
            String substring = NFilterNum.getViewHolder(this.activity).primaryEdit.getText().toString();
            StringBuilder sb = new StringBuilder();
            sb.insert(0, substring.substring(0, substring.length() - 1));
            sb.append(Character.toString('\u2022'));
            String sb2 = sb.toString();
            NFilterNum.getViewHolder(this.activity).primaryEdit.setText(sb2);
            NFilterNum.getViewHolder(this.activity).primaryEdit.setSelection(sb2.length());
        }
        super.handleMessage(message);
    }
}
