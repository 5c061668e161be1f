package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

/**
 * Runnable that downloads a campaign's missing images through ImageLoader.downloadImages.
 */
public final class CampaignImageDownloadTask implements Runnable {
    public final ImageLoader imageLoader;
    public final String campaignId;

    /**
     * Both values are passed to ImageLoader.downloadImages as given; this class checks neither.
     */
    public CampaignImageDownloadTask(ImageLoader imageLoader, String campaignId) {
        this.imageLoader = imageLoader;
        this.campaignId = campaignId;
    }

    @Override
    public final void run() {
        // The campaign id is fixed at construction, and one instance handles one campaign.
        ImageLoader.downloadImages(this.imageLoader, this.campaignId);
    }
}
