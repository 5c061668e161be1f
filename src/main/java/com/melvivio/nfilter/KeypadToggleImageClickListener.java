/*
 * Handles the keypad's toggle button. It first dismisses any open popups. With the toggle function
 * bar, it flips the KeypadView between state -7938207085153043026L and the other states, and
 * updates the button's icon and accessibility description. Without it, it only moves to
 * -7938207085153043026L.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterUtils;

public class KeypadToggleImageClickListener implements View.OnClickListener {
    public final KeypadView owner;

    public KeypadToggleImageClickListener(KeypadView host) {
        this.owner = host;
    }

    @Override
    public void onClick(View view) {
        KeypadView.dismissPopups(owner);
        if (KeypadView.getFunctionBar(owner) == NFilter.FUNCTIONBAR_TOGGLE) {
            // From state -7938207085153043026L the keypad switches to -8357357357357357357L; the
            // configured change-sp icon name is used when it is non-empty, and a default drawable
            // name otherwise.
            if (KeypadView.getState(owner) == -7938207085153043026L) {
                if (KeypadView.getChangeSpIcon(owner) == null || KeypadView.getChangeSpIcon(owner).length() == 0) {
                    ((ImageButton) view).setImageResource(owner.getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
                } else {
                    ((ImageButton) view).setImageResource(owner.getResourceId(KeypadView.getChangeSpIcon(owner), ResourceType.DRAWABLE));
                }
                KeypadView.switchState(owner, -8357371130264045198L);
                // The description string is chosen by comparing the system language with a fixed
                // string; both branches of the toggle use this same choice.
                if (NFilterUtils.getInstance().getSystemLanguage(owner.context).equals(NFilterViewLoader.decodeString(""))) {
                    view.setContentDescription(NFilterTouchHandler.decodeString(""));
                } else {
                    view.setContentDescription(NFilterViewLoader.decodeString(""));
                }
            } else if (KeypadView.getState(owner) == -4249568308525616876L || KeypadView.getState(owner) == -6247240307665525874L) {
                if (KeypadView.getChangeCharIcon(owner) == null || KeypadView.getChangeCharIcon(owner).length() == 0) {
                    ((ImageButton) view).setImageResource(owner.getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
                } else {
                    ((ImageButton) view).setImageResource(owner.getResourceId(KeypadView.getChangeCharIcon(owner), ResourceType.DRAWABLE));
                }
                KeypadView.switchState(owner, -7938207085153043026L);
                if (NFilterUtils.getInstance().getSystemLanguage(owner.context).equals(NFilterViewLoader.decodeString(""))) {
                    view.setContentDescription(NFilterTouchHandler.decodeString(""));
                } else {
                    view.setContentDescription(NFilterViewLoader.decodeString(""));
                }
            }
        } else {
            // Outside toggle mode, a press in state -7938207085153043026L does nothing. Otherwise
            // the state switches without touching the icon or the description.
            if (KeypadView.getState(owner) == -7938207085153043026L) {
                return;
            }
            KeypadView.switchState(owner, -7938207085153043026L);
        }
    }
}
