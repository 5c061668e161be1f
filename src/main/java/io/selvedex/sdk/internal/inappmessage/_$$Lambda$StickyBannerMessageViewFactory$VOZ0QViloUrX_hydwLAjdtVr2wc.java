package io.selvedex.sdk.internal.inappmessage;

import android.view.View;

/**
 * Runnable that passes the factory, message and view to
 * StickyBannerMessageViewFactory.openActionLink.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$VOZ0QViloUrX_hydwLAjdtVr2wc implements Runnable {
    public final StickyBannerMessageViewFactory f$0;
    public final InAppMessage f$1;
    public final View f$2;

    public _$$Lambda$StickyBannerMessageViewFactory$VOZ0QViloUrX_hydwLAjdtVr2wc(StickyBannerMessageViewFactory stickyBannerMessageViewFactory, InAppMessage inAppMessage, View view) {
        this.f$0 = stickyBannerMessageViewFactory;
        this.f$1 = inAppMessage;
        this.f$2 = view;
    }

    @Override
    public final void run() {
        // The view is captured at construction and is held until the runnable executes.
        StickyBannerMessageViewFactory.openActionLink(this.f$0, this.f$1, this.f$2);
    }
}
