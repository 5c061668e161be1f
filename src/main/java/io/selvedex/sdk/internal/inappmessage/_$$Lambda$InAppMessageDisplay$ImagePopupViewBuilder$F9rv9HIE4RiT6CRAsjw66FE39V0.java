package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable for ImagePopupViewBuilder.fetchImage. The message and flag come before the view, and
 * the activity comes before the dialog.
 */
public final class _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$F9rv9HIE4RiT6CRAsjw66FE39V0 implements Runnable {
    public final ImagePopupViewBuilder f$0;
    public final InAppMessage f$1;
    public final boolean f$2;
    public final View f$3;
    public final Activity f$4;
    public final FullscreenDialog f$5;

    public _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$F9rv9HIE4RiT6CRAsjw66FE39V0(ImagePopupViewBuilder imagePopupViewBuilder, InAppMessage inAppMessage, boolean z, View view, Activity activity, FullscreenDialog fullscreenDialog) {
        this.f$0 = imagePopupViewBuilder;
        this.f$1 = inAppMessage;
        this.f$2 = z;
        this.f$3 = view;
        this.f$4 = activity;
        this.f$5 = fullscreenDialog;
    }

    @Override
    public final void run() {
        // This order differs from the other ImagePopupViewBuilder runnables. The same-typed values
        // must not be swapped when editing.
        ImagePopupViewBuilder.fetchImage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
