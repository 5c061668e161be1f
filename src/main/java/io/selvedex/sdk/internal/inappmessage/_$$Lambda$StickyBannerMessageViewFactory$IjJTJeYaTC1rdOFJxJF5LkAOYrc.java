package io.selvedex.sdk.internal.inappmessage;

/**
 * Stateless runnable kept as one shared INSTANCE, since it captures nothing.
 */
public final class _$$Lambda$StickyBannerMessageViewFactory$IjJTJeYaTC1rdOFJxJF5LkAOYrc implements Runnable {
    public static final _$$Lambda$StickyBannerMessageViewFactory$IjJTJeYaTC1rdOFJxJF5LkAOYrc INSTANCE = new _$$Lambda$StickyBannerMessageViewFactory$IjJTJeYaTC1rdOFJxJF5LkAOYrc();

    private _$$Lambda$StickyBannerMessageViewFactory$IjJTJeYaTC1rdOFJxJF5LkAOYrc() {
    }

    @Override
    public final void run() {
        // This only calls the static logUnknownButtonAction, with no message or view.
        StickyBannerMessageViewFactory.logUnknownButtonAction();
    }
}
