package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable that forwards its six captured values to PopupViewBuilder.setupImage. The order matches
 * the constructor: builder, view, flag, message, dialog, activity.
 */
public final class _$$Lambda$InAppMessagePresenter$PopupViewBuilder$KdRPpKS_hijmaZPZizs3gfv6rvI implements Runnable {
    public final PopupViewBuilder f$0;
    public final View f$1;
    public final boolean f$2;
    public final InAppMessage f$3;
    public final FullscreenDialog f$4;
    public final Activity f$5;

    public _$$Lambda$InAppMessagePresenter$PopupViewBuilder$KdRPpKS_hijmaZPZizs3gfv6rvI(PopupViewBuilder popupViewBuilder, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog, Activity activity) {
        this.f$0 = popupViewBuilder;
        this.f$1 = view;
        this.f$2 = z;
        this.f$3 = inAppMessage;
        this.f$4 = fullscreenDialog;
        this.f$5 = activity;
    }

    @Override
    public final void run() {
        // The activity travels last here but second in the click listener variant. Callers must
        // match each target's parameter order.
        PopupViewBuilder.setupImage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
