package io.selvedex.sdk.internal.inappmessage;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Runnable that captures two frame layouts and an image view and passes them to
 * VideoPopupViewBuilder.showProgressLayout.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$V3FViMtSKMNJGyeiZ2tqZJDXeUo implements Runnable {
    public final FrameLayout f$0;
    public final FrameLayout f$1;
    public final ImageView f$2;

    public _$$Lambda$StickyBannerMessageViewFactory$VideoPopupViewBuilder$V3FViMtSKMNJGyeiZ2tqZJDXeUo(FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView) {
        this.f$0 = frameLayout;
        this.f$1 = frameLayout2;
        this.f$2 = imageView;
    }

    @Override
    public final void run() {
        // The two FrameLayout arguments share a type. Swapping f$0 and f$1 would still compile but
        // change which layout is which.
        VideoPopupViewBuilder.showProgressLayout(this.f$0, this.f$1, this.f$2);
    }
}
