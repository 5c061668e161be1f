package io.selvedex.sdk.internal.inappmessage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Runnable that captures only four widgets: a linear layout, a frame layout, a progress bar and an
 * image view. It passes them to PopupViewBuilder.hideProgress.
 */
public final class _$$Lambda$InAppMessagePresenter$PopupViewBuilder$RuyrDjZg3B7sDoTZNzqTe4_68J8 implements Runnable {
    public final LinearLayout f$0;
    public final FrameLayout f$1;
    public final ProgressBar f$2;
    public final ImageView f$3;

    public _$$Lambda$InAppMessagePresenter$PopupViewBuilder$RuyrDjZg3B7sDoTZNzqTe4_68J8(LinearLayout linearLayout, FrameLayout frameLayout, ProgressBar progressBar, ImageView imageView) {
        this.f$0 = linearLayout;
        this.f$1 = frameLayout;
        this.f$2 = progressBar;
        this.f$3 = imageView;
    }

    @Override
    public final void run() {
        // No builder instance is captured, so hideProgress works solely on the widgets given.
        PopupViewBuilder.hideProgress(this.f$0, this.f$1, this.f$2, this.f$3);
    }
}
