package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable that holds a PopupViewBuilder, a view, a flag, the message, the dialog and the
 * activity, and hands them to PopupViewBuilder.setupImageOnUi when run. All six values are fixed
 * at construction.
 */
public final class _$$Lambda$InAppMessagePresenter$PopupViewBuilder$6OxhavgWMGXE8WLSZOBJE0QDB6A implements Runnable {
    public final PopupViewBuilder f$0;
    public final View f$1;
    public final boolean f$2;
    public final InAppMessage f$3;
    public final FullscreenDialog f$4;
    public final Activity f$5;

    public _$$Lambda$InAppMessagePresenter$PopupViewBuilder$6OxhavgWMGXE8WLSZOBJE0QDB6A(PopupViewBuilder popupViewBuilder, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog, Activity activity) {
        this.f$0 = popupViewBuilder;
        this.f$1 = view;
        this.f$2 = z;
        this.f$3 = inAppMessage;
        this.f$4 = fullscreenDialog;
        this.f$5 = activity;
    }

    @Override
    public final void run() {
        // Arguments go out in constructor order. Keep the two lists in step when either signature
        // changes.
        PopupViewBuilder.setupImageOnUi(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
