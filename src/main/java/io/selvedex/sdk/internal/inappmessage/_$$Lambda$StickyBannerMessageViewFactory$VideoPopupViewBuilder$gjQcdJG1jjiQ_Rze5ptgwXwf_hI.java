package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable that forwards builder, view, flag, message, dialog and activity to
 * VideoPopupViewBuilder.bindImage.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$gjQcdJG1jjiQ_Rze5ptgwXwf_hI implements Runnable {
    public final VideoPopupViewBuilder f$0;
    public final View f$1;
    public final boolean f$2;
    public final InAppMessage f$3;
    public final FullscreenDialog f$4;
    public final Activity f$5;

    public _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$gjQcdJG1jjiQ_Rze5ptgwXwf_hI(VideoPopupViewBuilder videoPopupViewBuilder, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog, Activity activity) {
        this.f$0 = videoPopupViewBuilder;
        this.f$1 = view;
        this.f$2 = z;
        this.f$3 = inAppMessage;
        this.f$4 = fullscreenDialog;
        this.f$5 = activity;
    }

    @Override
    public final void run() {
        // Arguments follow the constructor order exactly.
        VideoPopupViewBuilder.bindImage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
