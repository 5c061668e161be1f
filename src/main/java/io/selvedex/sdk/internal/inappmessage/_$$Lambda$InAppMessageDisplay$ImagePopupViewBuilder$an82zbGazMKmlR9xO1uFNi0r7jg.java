package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that forwards its captured builder, activity, view, flag, message and dialog,
 * plus the clicked view, to ImagePopupViewBuilder.postImageSetup.
 */
public final class _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$an82zbGazMKmlR9xO1uFNi0r7jg implements View.OnClickListener {
    public final ImagePopupViewBuilder f$0;
    public final Activity f$1;
    public final View f$2;
    public final boolean f$3;
    public final InAppMessage f$4;
    public final FullscreenDialog f$5;

    public _$$Lambda$InAppMessageDisplay$ImagePopupViewBuilder$an82zbGazMKmlR9xO1uFNi0r7jg(ImagePopupViewBuilder imagePopupViewBuilder, Activity activity, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog) {
        this.f$0 = imagePopupViewBuilder;
        this.f$1 = activity;
        this.f$2 = view;
        this.f$3 = z;
        this.f$4 = inAppMessage;
        this.f$5 = fullscreenDialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed last, apart from the captured view f$2.
        ImagePopupViewBuilder.postImageSetup(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
