/*
 * Masks the newest character of a keypad Activity's input fields. Message 100 works on the first
 * field and 200 on the second: each turns the field's last character into a bullet and puts the
 * cursor at the end. The Activity must be an NFilterSerialNum or an NFilterNum, because any other
 * type fails the cast in fieldFor. Other message codes only reach the base Handler.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

public class MaskingHandler extends Handler {
    /**
     * Kept so each message can look its field up again, rather than holding the fields.
     */
    public final Activity activity;

    public MaskingHandler(Activity activity) {
        this.activity = activity;
    }

    // the first (100) or second (200) input field of the keypad Activity
    private EditText fieldFor(int what) {
        // Any what other than 100 selects the second field, but handleMessage only passes 100 or
        // 200.
        if (this.activity instanceof NFilterSerialNum) {
            NFilterTouchHandler helper = NFilterSerialNum.getInputHelper((NFilterSerialNum) this.activity);
            return what == 100 ? helper.etInput : helper.secondInput;
        }
        SecureInputLayout layout = NFilterNum.getKeypadView((NFilterNum) this.activity);
        return what == 100 ? layout.input : layout.secondInput;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 100) {
            // replaces the last typed character of the second field with a bullet
            if (what == 200 && fieldFor(200).getText().length() != 0) {
                String text = fieldFor(200).getText().toString();
                StringBuilder masked = new StringBuilder();
                // Example: "••7" becomes "•••"; a bullet already at the end is simply replaced by
                // another bullet.
                masked.insert(0, text.substring(0, text.length() - 1));
                masked.append(Character.toString('\u2022'));
                String maskedText = masked.toString();
                fieldFor(200).setText(maskedText);
                // setSelection puts the cursor after the new bullet so typing continues at the
                // end.
                fieldFor(200).setSelection(maskedText.length());
            }
        } else if (fieldFor(100).getText().length() != 0) {
            // replaces the last typed character of the first field with a bullet
            String text = fieldFor(100).getText().toString();
            StringBuilder masked = new StringBuilder();
            masked.insert(0, text.substring(0, text.length() - 1));
            masked.append(Character.toString('\u2022'));
            String maskedText = masked.toString();
            fieldFor(100).setText(maskedText);
            fieldFor(100).setSelection(maskedText.length());
        }
        super.handleMessage(message);
    }
}
