package com.melvivio.nfilter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

public class MaskingHandler extends Handler {
    public final Activity activity;

    public MaskingHandler(Activity activity) {
        this.activity = activity;
    }

    // the first (100) or second (200) input field of the keypad Activity
    private EditText fieldFor(int what) {
        if (this.activity instanceof NFilterSerialNum) {
            NFilterTouchHandler helper = NFilterSerialNum.getInputHelper((NFilterSerialNum) this.activity);
            return what == 100 ? helper.etInput : helper.secondInput;
        }
        SecureInputLayout layout = NFilterNum.getKeypadView((NFilterNum) this.activity);
        return what == 100 ? layout.input : layout.secondInput;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i != 100) {
            // replaces the last typed character of the second field with a bullet
            if (i == 200 && fieldFor(200).getText().length() != 0) {
                String substring2 = fieldFor(200).getText().toString();
                StringBuilder sb3 = new StringBuilder();
                sb3.insert(0, substring2.substring(0, substring2.length() - 1));
                sb3.append(Character.toString('\u2022'));
                String sb4 = sb3.toString();
                fieldFor(200).setText(sb4);
                fieldFor(200).setSelection(sb4.length());
            }
        } else if (fieldFor(100).getText().length() != 0) {
            // replaces the last typed character of the first field with a bullet
            String substring = fieldFor(100).getText().toString();
            StringBuilder sb = new StringBuilder();
            sb.insert(0, substring.substring(0, substring.length() - 1));
            sb.append(Character.toString('\u2022'));
            String sb2 = sb.toString();
            fieldFor(100).setText(sb2);
            fieldFor(100).setSelection(sb2.length());
        }
        super.handleMessage(message);
    }
}
