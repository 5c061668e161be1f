package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that forwards its captured builder, activity, view, flag, message and dialog,
 * plus the clicked view, to VideoPopupViewBuilder.bindImageOnUiThread.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$OXWxPhrXlcOueYB_JqnfDME0Ck0 implements View.OnClickListener {
    public final VideoPopupViewBuilder f$0;
    public final Activity f$1;
    public final View f$2;
    public final boolean f$3;
    public final InAppMessage f$4;
    public final FullscreenDialog f$5;

    public _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$OXWxPhrXlcOueYB_JqnfDME0Ck0(VideoPopupViewBuilder videoPopupViewBuilder, Activity activity, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog) {
        this.f$0 = videoPopupViewBuilder;
        this.f$1 = activity;
        this.f$2 = view;
        this.f$3 = z;
        this.f$4 = inAppMessage;
        this.f$5 = fullscreenDialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended last, apart from the captured view f$2.
        VideoPopupViewBuilder.bindImageOnUiThread(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
