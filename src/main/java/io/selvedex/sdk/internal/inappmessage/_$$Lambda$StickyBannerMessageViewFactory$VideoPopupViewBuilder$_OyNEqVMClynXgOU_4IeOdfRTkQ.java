package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable for VideoPopupViewBuilder.loadImageData. The message and flag come first, then the
 * activity, view and dialog.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$_OyNEqVMClynXgOU_4IeOdfRTkQ implements Runnable {
    public final VideoPopupViewBuilder f$0;
    public final InAppMessage f$1;
    public final boolean f$2;
    public final Activity f$3;
    public final View f$4;
    public final FullscreenDialog f$5;

    public _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$_OyNEqVMClynXgOU_4IeOdfRTkQ(VideoPopupViewBuilder videoPopupViewBuilder, InAppMessage inAppMessage, boolean z, Activity activity, View view, FullscreenDialog fullscreenDialog) {
        this.f$0 = videoPopupViewBuilder;
        this.f$1 = inAppMessage;
        this.f$2 = z;
        this.f$3 = activity;
        this.f$4 = view;
        this.f$5 = fullscreenDialog;
    }

    @Override
    public final void run() {
        // This order differs from the bindImage runnables. Keep it aligned with loadImageData's
        // parameters.
        VideoPopupViewBuilder.loadImageData(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
