/*
 * Timer that polls the image loader for a banner's missing bitmap and, when polling ends without
 * one, shows a fallback view that retries on tap. Every tick runs loadImageData on the image
 * loader's executor; once a result comes back, it writes the image fields into the message, binds
 * them on the UI thread through the factory's bindImage and stops the factory's shared timer.
 * onFinish swaps the progress view for the default image view if the dialog is still showing.
 */
package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

// Polls the image loader while the banner is showing until its image becomes available.
final class VideoPopupViewBuilder extends CountDownTimer {
    final StickyBannerMessageViewFactory owner;
    final Activity activity;
    final InAppMessage message;
    final boolean portrait;
    final FullscreenDialog dialog;
    final FrameLayout progressLayout;
    final FrameLayout defaultImageLayout;
    final ImageView imageView;
    final View contentView;

    VideoPopupViewBuilder(StickyBannerMessageViewFactory owner, FullscreenDialog dialog, InAppMessage message, boolean portrait, Activity activity, View contentView, FrameLayout defaultImageLayout, FrameLayout progressLayout, ImageView imageView) {
        // Runs for up to 9 seconds and ticks about every 3 seconds.
        super(9000, 3000);
        this.owner = owner;
        this.dialog = dialog;
        this.message = message;
        this.portrait = portrait;
        this.activity = activity;
        this.contentView = contentView;
        this.defaultImageLayout = defaultImageLayout;
        this.progressLayout = progressLayout;
        this.imageView = imageView;
    }

    /**
     * Posts to the UI thread because the view work in the factory's bindImage must run there; the
     * clicked view is not used.
     */
    private void bindImageOnUiThread(Activity activity, View contentView, boolean isPortrait, InAppMessage message, FullscreenDialog dialog, View clickedView) {
        activity.runOnUiThread(() -> bindImage(contentView, isPortrait, message, dialog, activity));
    }

    private void bindImage(View contentView, boolean isPortrait, InAppMessage message, FullscreenDialog dialog, Activity activity) {
        owner.bindImage(contentView, isPortrait, message, dialog, activity);
    }

    private static void showDefaultImageLayout(FrameLayout defaultImageLayout, FrameLayout progressLayout, ImageView imageView) {
        defaultImageLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    private void loadImageData(InAppMessage message, boolean isPortrait, Activity activity, View contentView, FullscreenDialog dialog) {
        // A null timer on the factory means polling has already been stopped, by a successful
        // load, a close click or finishDisplay, so the fetch is skipped.
        if (owner.imageLoadTimer == null) {
            return;
        }
        // The orientation is fixed when the timer is built, so a rotation during polling still
        // fetches the original orientation's image.
        HashMap<String, Object> imageData = owner.imageLoader.loadImage(message.campaignId, isPortrait ? "portrait" : "landscape", true);
        if (imageData != null) {
            if (isPortrait) {
                message.portraitBitmap = (Bitmap) imageData.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
                message.portraitImageUrl = (String) imageData.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
                message.portraitDownloaded = (Boolean) imageData.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
            } else {
                message.landscapeBitmap = (Bitmap) imageData.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
                message.landscapeImageUrl = (String) imageData.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
                message.landscapeDownloaded = (Boolean) imageData.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
            }
            // The click action is updated together with the image, so the listener attached by the
            // next bind uses the loaded data.
            message.setClickAction((String) imageData.get(InAppMessageDisplayer.ImageKey.CLICK_ACTION.value));
            activity.runOnUiThread(() -> bindImageAfterDownload(contentView, isPortrait, message, dialog, activity));
            // Stopping polling here keeps later ticks from fetching again once a result has
            // arrived.
            if (owner.imageLoadTimer != null) {
                owner.imageLoadTimer.cancel();
                owner.imageLoadTimer = null;
            }
        }
    }

    private void bindImageAfterDownload(View contentView, boolean isPortrait, InAppMessage message, FullscreenDialog dialog, Activity activity) {
        owner.bindImage(contentView, isPortrait, message, dialog, activity);
    }

    @Override
    public final void onFinish() {
        // The fallback is shown only while the banner is still on screen.
        if (dialog != null && dialog.isShowing()) {
            activity.runOnUiThread(() -> showDefaultImageLayout(defaultImageLayout, progressLayout, imageView));
            // A tap on the fallback reruns the factory's bindImage; if the bitmap is still null,
            // that shows the progress view again and starts a new polling timer.
            defaultImageLayout.setOnClickListener(v -> bindImageOnUiThread(activity, contentView, portrait, message, dialog, v));
        }
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Once the dialog is gone, ticks do nothing, although the timer keeps running until
        // cancelled or finished.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // The fetch runs on the loader's executor, off the UI thread; loadImageData posts its view
        // changes back with runOnUiThread.
        owner.imageLoader.executor.submit(() -> loadImageData(message, portrait, activity, contentView, dialog));
    }
}
