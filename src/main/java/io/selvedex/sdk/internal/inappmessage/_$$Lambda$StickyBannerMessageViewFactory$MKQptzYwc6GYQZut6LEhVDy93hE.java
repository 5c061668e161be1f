package io.selvedex.sdk.internal.inappmessage;

/**
 * Runnable that reports a close action for the captured message through
 * StickyBannerMessageViewFactory.trackCloseAction.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$MKQptzYwc6GYQZut6LEhVDy93hE implements Runnable {
    public final StickyBannerMessageViewFactory f$0;
    public final InAppMessage f$1;

    public _$$Lambda$StickyBannerMessageViewFactory$MKQptzYwc6GYQZut6LEhVDy93hE(StickyBannerMessageViewFactory stickyBannerMessageViewFactory, InAppMessage inAppMessage) {
        this.f$0 = stickyBannerMessageViewFactory;
        this.f$1 = inAppMessage;
    }

    @Override
    public final void run() {
        // Each run reports the same message.
        StickyBannerMessageViewFactory.trackCloseAction(this.f$0, this.f$1);
    }
}
