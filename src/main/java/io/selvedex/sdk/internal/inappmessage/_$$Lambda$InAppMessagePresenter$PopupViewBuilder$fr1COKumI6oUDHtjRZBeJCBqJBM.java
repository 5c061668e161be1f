package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable for PopupViewBuilder.loadImage. Here the message comes right after the builder, and the
 * view and dialog come last.
 */
public final class _$$Lambda$InAppMessagePresenter$PopupViewBuilder$fr1COKumI6oUDHtjRZBeJCBqJBM implements Runnable {
    public final PopupViewBuilder f$0;
    public final InAppMessage f$1;
    public final boolean f$2;
    public final Activity f$3;
    public final View f$4;
    public final FullscreenDialog f$5;

    public _$$Lambda$InAppMessagePresenter$PopupViewBuilder$fr1COKumI6oUDHtjRZBeJCBqJBM(PopupViewBuilder popupViewBuilder, InAppMessage inAppMessage, boolean z, Activity activity, View view, FullscreenDialog fullscreenDialog) {
        this.f$0 = popupViewBuilder;
        this.f$1 = inAppMessage;
        this.f$2 = z;
        this.f$3 = activity;
        this.f$4 = view;
        this.f$5 = fullscreenDialog;
    }

    @Override
    public final void run() {
        // The argument order differs from the setupImage runnables. Reordering the fields without
        // updating loadImage would swap same-typed arguments silently.
        PopupViewBuilder.loadImage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
