package io.selvedex.sdk.internal.inappmessage;

/**
 * Runnable that reports a click action for one captured message through
 * InAppMessagePresenter.trackClickAction.
 */
public final class _$$Lambda$InAppMessagePresenter$PjwrRxRBQWmQcsu5eq1v78M6LRg implements Runnable {
    public final InAppMessagePresenter f$0;
    public final InAppMessage f$1;

    public _$$Lambda$InAppMessagePresenter$PjwrRxRBQWmQcsu5eq1v78M6LRg(InAppMessagePresenter inAppMessagePresenter, InAppMessage inAppMessage) {
        this.f$0 = inAppMessagePresenter;
        this.f$1 = inAppMessage;
    }

    @Override
    public final void run() {
        // The message is fixed at construction and every run reports that same message.
        InAppMessagePresenter.trackClickAction(this.f$0, this.f$1);
    }
}
