package io.selvedex.sdk.internal.inappmessage;

import android.content.DialogInterface;

import io.selvedex.sdk.component.IObserver;

/**
 * Dismiss listener that passes the factory, observer and dismissed dialog to
 * StickyBannerMessageViewFactory.onDismiss.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$kiV0wHwQrK4HX3bvddInRScQCEc implements DialogInterface.OnDismissListener {
    public final StickyBannerMessageViewFactory f$0;
    public final IObserver f$1;

    public _$$Lambda$StickyBannerMessageViewFactory$kiV0wHwQrK4HX3bvddInRScQCEc(StickyBannerMessageViewFactory stickyBannerMessageViewFactory, IObserver iObserver) {
        this.f$0 = stickyBannerMessageViewFactory;
        this.f$1 = iObserver;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // This runs on every dismissal of the attached dialog.
        StickyBannerMessageViewFactory.onDismiss(this.f$0, this.f$1, dialogInterface);
    }
}
