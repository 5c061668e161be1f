/*
 * Polls for a modal's missing image while its dialog is on screen, and swaps in a fallback view if
 * no image arrives. Each tick hands fetchImage to the image loader's executor. A non-null result
 * is written into the message, sizing and setupImageView are posted to the UI thread, and the
 * display's shared imageLoadTimer is cancelled and cleared. If time runs out first, the default
 * image layout appears, and tapping it calls setupImageView again.
 */
package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.HashMap;

/**
 * Retries loading the modal image while the dialog is showing and falls back
 * to the default image view when the timer runs out.
 */
final class ImagePopupViewBuilder extends CountDownTimer {
    final InAppMessageDisplay display;
    final FullscreenDialog dialog;
    final InAppMessage message;
    final boolean portrait;
    final View view;
    final Activity activity;
    final LinearLayout defaultImageLayout;
    final FrameLayout progressLayout;
    final ProgressBar progressBar;
    final ImageView imageView;
    final ImageView defaultImageView;

    ImagePopupViewBuilder(InAppMessageDisplay display, FullscreenDialog dialog, InAppMessage message, boolean portrait, View view, Activity activity, LinearLayout defaultImageLayout, FrameLayout progressLayout, ProgressBar progressBar, ImageView imageView, ImageView defaultImageView) {
        // The timer runs 9000 ms with a 3000 ms tick interval. CountDownTimer also fires onTick
        // right after start, so the first load attempt is immediate.
        super(9000, 3000);
        this.display = display;
        this.dialog = dialog;
        this.message = message;
        this.portrait = portrait;
        this.view = view;
        this.activity = activity;
        this.defaultImageLayout = defaultImageLayout;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.defaultImageView = defaultImageView;
    }

    /**
     * Shows only the fallback layout and hides the progress container, spinner and main image. It
     * must run on the UI thread, which onFinish ensures.
     */
    private static void showDefaultImageLayout(LinearLayout default_image_layout, FrameLayout modal_progressbar_layout, ProgressBar modal_image_progressbar, ImageView modal_imageview) {
        default_image_layout.setVisibility(View.VISIBLE);
        modal_progressbar_layout.setVisibility(View.GONE);
        modal_image_progressbar.setVisibility(View.GONE);
        modal_imageview.setVisibility(View.GONE);
    }

    /**
     * Runs when the 9 s window ends without the timer being cancelled, which means no image was
     * loaded in time.
     */
    @Override
    public final void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            activity.runOnUiThread(() -> showDefaultImageLayout(defaultImageLayout, progressLayout, progressBar, imageView));
            // Tapping the fallback retries. setupImageView sees a still-null bitmap and starts a
            // fresh timer, or shows the image if a late fetch has filled it in.
            defaultImageView.setOnClickListener(v -> postImageSetup(activity, view, portrait, message, dialog, v));
        }
        this.cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Ticks after the dialog closes do nothing. submit does not block, so a new tick can start
        // a fetch while an earlier one is still running.
        if (dialog != null && dialog.isShowing()) {
            this.display.imageLoader.executor.submit(() -> this.fetchImage(this.message, this.portrait, this.view, this.activity, this.dialog));
        }
    }

    /**
     * Hops to the UI thread because setupImageView changes view visibility and listeners.
     */
    private void postImageSetup(Activity activity, View contentView, boolean isPortrait, InAppMessage inAppMessage, FullscreenDialog modalPopup, View clickedView) {
        activity.runOnUiThread(() -> delegateImageSetup(contentView, isPortrait, inAppMessage, modalPopup, activity));
    }

    private void delegateImageSetup(View contentView, boolean isPortrait, InAppMessage inAppMessage, FullscreenDialog modalPopup, Activity activity) {
        display.setupImageView(contentView, isPortrait, inAppMessage, modalPopup, activity);
    }

    /**
     * Runs on an executor thread. A null result leaves the message untouched, so the next tick
     * tries again.
     */
    private void fetchImage(InAppMessage message, boolean portrait, View view, Activity activity, FullscreenDialog dialog) {
        // Timer already stopped, nothing left to load
        if (display.imageLoadTimer == null) {
            return;
        }
        HashMap<String, Object> result = display.imageLoader.loadImage(message.campaignId, portrait ? "portrait" : "landscape", true);
        if (result != null) {
            if (portrait) {
                // Bitmap, URL and downloaded flag go into the fields for the requested
                // orientation, which setupImageView and the impression event read back.
                message.portraitBitmap = (Bitmap) result.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
                message.portraitImageUrl = (String) result.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
                message.portraitDownloaded = (Boolean) result.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
            } else {
                message.landscapeBitmap = (Bitmap) result.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
                message.landscapeImageUrl = (String) result.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
                message.landscapeDownloaded = (Boolean) result.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
            }
            // The click action comes from the same result, so it is set before setupImageView
            // decides whether to attach an image click listener.
            message.setClickAction((String) result.get(InAppMessageDisplayer.ImageKey.CLICK_ACTION.value));
            // The layout params are changed on the UI thread, before the view update posted there.
            activity.runOnUiThread(() -> InAppMessageDisplay.adjustModalSize(view, portrait, activity, message));
            activity.runOnUiThread(() -> handleImageLoaded(view, portrait, message, dialog, activity));
            // Stopping the shared timer ends further ticks and keeps onFinish from replacing the
            // loaded image with the fallback.
            if (display.imageLoadTimer != null) {
                display.imageLoadTimer.cancel();
                display.imageLoadTimer = null;
            }
        }
    }

    /**
     * With the bitmap now set, setupImageView takes its image branch.
     */
    private void handleImageLoaded(View contentView, boolean isPortrait, InAppMessage inAppMessage, FullscreenDialog modalPopup, Activity activity) {
        display.setupImageView(contentView, isPortrait, inAppMessage, modalPopup, activity);
    }

}
