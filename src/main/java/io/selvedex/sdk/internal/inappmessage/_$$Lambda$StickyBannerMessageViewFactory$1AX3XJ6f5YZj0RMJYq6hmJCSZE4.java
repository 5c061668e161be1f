package io.selvedex.sdk.internal.inappmessage;

import android.content.DialogInterface;

import io.selvedex.sdk.component.IObserver;

/**
 * Cancel listener that passes the factory, observer and cancelled dialog to
 * StickyBannerMessageViewFactory.onCancel.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$1AX3XJ6f5YZj0RMJYq6hmJCSZE4 implements DialogInterface.OnCancelListener {
    public final StickyBannerMessageViewFactory f$0;
    public final IObserver f$1;

    public _$$Lambda$StickyBannerMessageViewFactory$1AX3XJ6f5YZj0RMJYq6hmJCSZE4(StickyBannerMessageViewFactory stickyBannerMessageViewFactory, IObserver iObserver) {
        this.f$0 = stickyBannerMessageViewFactory;
        this.f$1 = iObserver;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The observer is captured at construction, so later observer changes are not seen.
        StickyBannerMessageViewFactory.onCancel(this.f$0, this.f$1, dialogInterface);
    }
}
