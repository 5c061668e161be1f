package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

import io.selvedex.sdk.component.IObserver;

/**
 * Runnable that forwards the factory, activity, view, observer and message to
 * StickyBannerMessageViewFactory.showMessage.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$u6OexrAyR4cSOX6GhomsQNJUk2g implements Runnable {
    public final StickyBannerMessageViewFactory f$0;
    public final Activity f$1;
    public final View f$2;
    public final IObserver f$3;
    public final InAppMessage f$4;

    public _$$Lambda$StickyBannerMessageViewFactory$u6OexrAyR4cSOX6GhomsQNJUk2g(StickyBannerMessageViewFactory stickyBannerMessageViewFactory, Activity activity, View view, IObserver iObserver, InAppMessage inAppMessage) {
        this.f$0 = stickyBannerMessageViewFactory;
        this.f$1 = activity;
        this.f$2 = view;
        this.f$3 = iObserver;
        this.f$4 = inAppMessage;
    }

    @Override
    public final void run() {
        // The activity and view stay referenced until run executes.
        StickyBannerMessageViewFactory.showMessage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
