package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

/**
 * Runnable that caches the image for the captured string through ImageLoader.cacheImage.
 */
public final class _$$Lambda$ImageLoader$xBNdMJypVzPBwJugDPAvOaLXTBk implements Runnable {
    public final ImageLoader f$0;
    public final String f$1;

    public _$$Lambda$ImageLoader$xBNdMJypVzPBwJugDPAvOaLXTBk(ImageLoader imageLoader, String str) {
        this.f$0 = imageLoader;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        // The string is captured once, so reuse repeats the same caching call.
        ImageLoader.cacheImage(this.f$0, this.f$1);
    }
}
