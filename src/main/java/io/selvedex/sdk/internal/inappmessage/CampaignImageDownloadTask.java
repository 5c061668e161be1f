package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

/**
 * Runnable that loads the image at the captured string through ImageLoader.downloadImages.
 */
public final class CampaignImageDownloadTask implements Runnable {
    public final ImageLoader imageLoader;
    public final String campaignId;

    public CampaignImageDownloadTask(ImageLoader imageLoader, String campaignId) {
        this.imageLoader = imageLoader;
        this.campaignId = campaignId;
    }

    @Override
    public final void run() {
        // The string is fixed at construction, and one instance handles one key.
        ImageLoader.downloadImages(this.imageLoader, this.campaignId);
    }
}
