package io.selvedex.sdk.internal.inappmessage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Runnable that captures four widgets and passes them to ImagePopupViewBuilder.showContentView.
 */
public final class _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$s1rrXkwfbCIEonOEZiDe7_LIhJg implements Runnable {
    public final LinearLayout f$0;
    public final FrameLayout f$1;
    public final ProgressBar f$2;
    public final ImageView f$3;

    public _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$s1rrXkwfbCIEonOEZiDe7_LIhJg(LinearLayout linearLayout, FrameLayout frameLayout, ProgressBar progressBar, ImageView imageView) {
        this.f$0 = linearLayout;
        this.f$1 = frameLayout;
        this.f$2 = progressBar;
        this.f$3 = imageView;
    }

    @Override
    public final void run() {
        // No builder instance is captured, so the call depends only on these widgets.
        ImagePopupViewBuilder.showContentView(this.f$0, this.f$1, this.f$2, this.f$3);
    }
}
