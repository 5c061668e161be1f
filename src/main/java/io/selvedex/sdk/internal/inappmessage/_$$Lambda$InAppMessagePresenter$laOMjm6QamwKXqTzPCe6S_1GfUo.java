package io.selvedex.sdk.internal.inappmessage;

/**
 * Runnable that reports a button click for the captured message and int index through
 * InAppMessagePresenter.trackButtonClick.
 */
public final class _$$Lambda$InAppMessagePresenter$laOMjm6QamwKXqTzPCe6S_1GfUo implements Runnable {
    public final InAppMessagePresenter f$0;
    public final InAppMessage f$1;
    public final int f$2;

    public _$$Lambda$InAppMessagePresenter$laOMjm6QamwKXqTzPCe6S_1GfUo(InAppMessagePresenter inAppMessagePresenter, InAppMessage inAppMessage, int i) {
        this.f$0 = inAppMessagePresenter;
        this.f$1 = inAppMessage;
        this.f$2 = i;
    }

    @Override
    public final void run() {
        // The int is fixed when the runnable is built, so each button needs its own instance.
        InAppMessagePresenter.trackButtonClick(this.f$0, this.f$1, this.f$2);
    }
}
