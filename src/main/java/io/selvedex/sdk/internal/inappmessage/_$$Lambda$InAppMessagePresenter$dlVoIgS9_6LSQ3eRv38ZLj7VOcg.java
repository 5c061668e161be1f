package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;
import android.view.View;

import io.selvedex.sdk.component.IObserver;

/**
 * Runnable that forwards the presenter, activity, view, observer and message to
 * InAppMessagePresenter.showInAppMessage.
 */
public final class _$$Lambda$InAppMessagePresenter$dlVoIgS9_6LSQ3eRv38ZLj7VOcg implements Runnable {
    public final InAppMessagePresenter f$0;
    public final Activity f$1;
    public final View f$2;
    public final IObserver f$3;
    public final InAppMessage f$4;

    public _$$Lambda$InAppMessagePresenter$dlVoIgS9_6LSQ3eRv38ZLj7VOcg(InAppMessagePresenter inAppMessagePresenter, Activity activity, View view, IObserver iObserver, InAppMessage inAppMessage) {
        this.f$0 = inAppMessagePresenter;
        this.f$1 = activity;
        this.f$2 = view;
        this.f$3 = iObserver;
        this.f$4 = inAppMessage;
    }

    @Override
    public final void run() {
        // The activity and view are held until run, so a delayed post keeps them referenced until
        // it executes.
        InAppMessagePresenter.showInAppMessage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
