package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

/**
 * Runnable that loads the image at the captured string through ImageLoader.loadImage.
 */
public final class _$$Lambda$ImageLoader$viI_yeHNRxi6q_tMzftwHYdsXqM implements Runnable {
    public final ImageLoader f$0;
    public final String f$1;

    public _$$Lambda$ImageLoader$viI_yeHNRxi6q_tMzftwHYdsXqM(ImageLoader imageLoader, String str) {
        this.f$0 = imageLoader;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        // The string is fixed at construction, and one instance handles one key.
        ImageLoader.loadImage(this.f$0, this.f$1);
    }
}
