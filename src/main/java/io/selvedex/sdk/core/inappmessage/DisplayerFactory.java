/*
 * Builds one displayer for each of the three in-app message layouts when the factory is created
 * and keeps them in final fields, so every message of a layout goes through the same instance.
 */
package io.selvedex.sdk.core.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;
import io.selvedex.sdk.inappmessage.InAppMessageDisplay;
import io.selvedex.sdk.inappmessage.InAppMessageDisplayer;
import io.selvedex.sdk.inappmessage.InAppMessagePresenter;
import io.selvedex.sdk.inappmessage.StickyBannerMessageViewFactory;

/**
 * The displayer for each in-app message type: "modal", "full_screen" and "sticky_banner".
 */
public final class DisplayerFactory {
    public final InAppMessageDisplayer modal;
    public final InAppMessageDisplayer fullScreen;
    public final InAppMessageDisplayer stickyBanner;

    /**
     * All three displayers are created here at once and receive the same imageLoader, the only
     * dependency they are given.
     */
    public DisplayerFactory(ImageLoader imageLoader) {
        this.modal = new InAppMessageDisplay(imageLoader);
        this.fullScreen = new InAppMessagePresenter(imageLoader);
        this.stickyBanner = new StickyBannerMessageViewFactory(imageLoader);
    }
}
