package io.selvedex.sdk.internal.inappmessage;

/**
 * Runnable that passes the captured dialog and message to
 * StickyBannerMessageViewFactory.dismissAndTrackAction.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$3APDBKFRIoK9HakQ5rFhJRJiGHk implements Runnable {
    public final StickyBannerMessageViewFactory f$0;
    public final FullscreenDialog f$1;
    public final InAppMessage f$2;

    public _$$Lambda$StickyBannerMessageViewFactory$3APDBKFRIoK9HakQ5rFhJRJiGHk(StickyBannerMessageViewFactory stickyBannerMessageViewFactory, FullscreenDialog fullscreenDialog, InAppMessage inAppMessage) {
        this.f$0 = stickyBannerMessageViewFactory;
        this.f$1 = fullscreenDialog;
        this.f$2 = inAppMessage;
    }

    @Override
    public final void run() {
        // The dialog and message are fixed when the runnable is built.
        StickyBannerMessageViewFactory.dismissAndTrackAction(this.f$0, this.f$1, this.f$2);
    }
}
