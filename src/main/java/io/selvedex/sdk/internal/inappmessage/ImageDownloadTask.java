/*
 * Runnable that passes the loader and the one image URL fixed at construction to
 * ImageLoader.cacheImage when it runs.
 */
package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

public final class ImageDownloadTask implements Runnable {
    public final ImageLoader imageLoader;
    public final String url;

    public ImageDownloadTask(ImageLoader imageLoader, String url) {
        this.imageLoader = imageLoader;
        this.url = url;
    }

    @Override
    public final void run() {
        ImageLoader.cacheImage(this.imageLoader, this.url);
    }
}
