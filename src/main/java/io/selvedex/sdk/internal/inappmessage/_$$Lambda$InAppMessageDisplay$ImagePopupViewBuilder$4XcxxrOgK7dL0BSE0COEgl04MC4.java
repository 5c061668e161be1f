package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable that forwards its builder, view, flag, message, dialog and activity to
 * ImagePopupViewBuilder.handleImageLoaded.
 */
public final class _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$4XcxxrOgK7dL0BSE0COEgl04MC4 implements Runnable {
    public final ImagePopupViewBuilder f$0;
    public final View f$1;
    public final boolean f$2;
    public final InAppMessage f$3;
    public final FullscreenDialog f$4;
    public final Activity f$5;

    public _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$4XcxxrOgK7dL0BSE0COEgl04MC4(ImagePopupViewBuilder imagePopupViewBuilder, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog, Activity activity) {
        this.f$0 = imagePopupViewBuilder;
        this.f$1 = view;
        this.f$2 = z;
        this.f$3 = inAppMessage;
        this.f$4 = fullscreenDialog;
        this.f$5 = activity;
    }

    @Override
    public final void run() {
        // Order follows the constructor: builder, view, flag, message, dialog, activity. Keep the
        // target's parameters aligned with it.
        ImagePopupViewBuilder.handleImageLoaded(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
