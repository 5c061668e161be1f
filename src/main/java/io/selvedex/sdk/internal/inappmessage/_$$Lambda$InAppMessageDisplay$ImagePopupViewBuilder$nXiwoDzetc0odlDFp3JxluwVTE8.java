package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Runnable that forwards its six captured values to ImagePopupViewBuilder.delegateImageSetup in
 * constructor order.
 */
public final class _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$nXiwoDzetc0odlDFp3JxluwVTE8 implements Runnable {
    public final ImagePopupViewBuilder f$0;
    public final View f$1;
    public final boolean f$2;
    public final InAppMessage f$3;
    public final FullscreenDialog f$4;
    public final Activity f$5;

    public _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$nXiwoDzetc0odlDFp3JxluwVTE8(ImagePopupViewBuilder imagePopupViewBuilder, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog, Activity activity) {
        this.f$0 = imagePopupViewBuilder;
        this.f$1 = view;
        this.f$2 = z;
        this.f$3 = inAppMessage;
        this.f$4 = fullscreenDialog;
        this.f$5 = activity;
    }

    @Override
    public final void run() {
        // It shares its field layout with the handleImageLoaded runnable. Only the target method
        // differs.
        ImagePopupViewBuilder.delegateImageSetup(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
