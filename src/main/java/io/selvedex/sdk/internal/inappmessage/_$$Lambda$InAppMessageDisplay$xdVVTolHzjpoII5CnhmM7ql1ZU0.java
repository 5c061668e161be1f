package io.selvedex.sdk.internal.inappmessage;

/**
 * Runnable that reports a button click with the captured int for the message through
 * InAppMessageDisplay.trackButtonClick.
 */
public final class _$$Lambda$InAppMessageDisplay$xdVVTolHzjpoII5CnhmM7ql1ZU0 implements Runnable {
    public final InAppMessageDisplay f$0;
    public final InAppMessage f$1;
    public final int f$2;

    public _$$Lambda$InAppMessageDisplay$xdVVTolHzjpoII5CnhmM7ql1ZU0(InAppMessageDisplay inAppMessageDisplay, InAppMessage inAppMessage, int i) {
        this.f$0 = inAppMessageDisplay;
        this.f$1 = inAppMessage;
        this.f$2 = i;
    }

    @Override
    public final void run() {
        // The int is fixed at construction, so each button needs its own runnable.
        InAppMessageDisplay.trackButtonClick(this.f$0, this.f$1, this.f$2);
    }
}
