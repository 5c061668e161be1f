package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that captures a builder, activity, view, flag, message and dialog, and forwards
 * them to PopupViewBuilder.onImageReady when clicked.
 */
public final class _$$Lambda$InAppMessagePresenter$PopupViewBuilder$6bTIPbOJ4JbESVRZjsiqPUH7Gr4 implements View.OnClickListener {
    public final PopupViewBuilder f$0;
    public final Activity f$1;
    public final View f$2;
    public final boolean f$3;
    public final InAppMessage f$4;
    public final FullscreenDialog f$5;

    public _$$Lambda$InAppMessagePresenter$PopupViewBuilder$6bTIPbOJ4JbESVRZjsiqPUH7Gr4(PopupViewBuilder popupViewBuilder, Activity activity, View view, boolean z, InAppMessage inAppMessage, FullscreenDialog fullscreenDialog) {
        this.f$0 = popupViewBuilder;
        this.f$1 = activity;
        this.f$2 = view;
        this.f$3 = z;
        this.f$4 = inAppMessage;
        this.f$5 = fullscreenDialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended as the last argument. It is separate from the captured view
        // f$2 and may be a different object.
        PopupViewBuilder.onImageReady(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
