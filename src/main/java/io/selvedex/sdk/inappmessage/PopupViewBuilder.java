/*
 * Times the wait for a missing in-app message image and drives its background loading and retry.
 * InAppMessagePresenter.displayImage creates and starts it; while the dialog shows, each tick
 * submits fetchImage to the image loader's executor. A successful load fills the message's image
 * fields for the current orientation, posts displayImage to the UI thread, and cancels and clears
 * the presenter's imageLoadingTimer, which fetchImage checks before loading. If the countdown ends
 * with the dialog still showing, it shows the retry layout and makes the default image start a new
 * load when clicked.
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

final class PopupViewBuilder extends CountDownTimer {
    final InAppMessagePresenter presenter;
    final FullscreenDialog dialog;
    final InAppMessage message;
    final boolean isPortrait;
    final Activity activity;
    final View view;
    final LinearLayout defaultImageLayout;
    final FrameLayout progressLayout;
    final ProgressBar progressBar;
    final ImageView imageView;
    final ImageView defaultImageView;

    PopupViewBuilder(InAppMessagePresenter presenter,
                     FullscreenDialog dialog,
                     InAppMessage inAppMessage, boolean showPortraitImage, Activity activity,
                     View view, LinearLayout retryLayout, FrameLayout progressBarLayout,
                     ProgressBar progressBar, ImageView imageView, ImageView imageViewRetry) {
        // 9000 ms in total with a 3000 ms interval, so a load is attempted roughly every 3
        // seconds, a few times in all, before onFinish.
        super(9000, 3000);
        this.presenter = presenter;
        this.dialog = dialog;
        this.message = inAppMessage;
        this.isPortrait = showPortraitImage;
        this.activity = activity;
        this.view = view;
        this.defaultImageLayout = retryLayout;
        this.progressLayout = progressBarLayout;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.defaultImageView = imageViewRetry;
    }

    /**
     * Posts displayImage to the UI thread. The bitmap is still null at this point, so the spinner
     * shows again and a fresh 9-second timer starts.
     */
    private void retryImage(Activity activity, final View view,
                 final boolean showPortraitImage, final InAppMessage inAppMessage,
                 final FullscreenDialog dialog, View clickedView) {
        activity.runOnUiThread(() -> {
            showImageAfterRetry(view, showPortraitImage, inAppMessage, dialog, activity);
        });
    }


    private void showImageAfterRetry(View view, boolean isPortraitImageShow,
                  InAppMessage inAppMessage,
                  FullscreenDialog dialog, Activity activity) {
        presenter.displayImage(view, isPortraitImageShow, inAppMessage, dialog, activity);
    }


    private static void showRetryLayout(LinearLayout retryLayout, FrameLayout progressBarLayout,
                        ProgressBar progressBar, ImageView imageView) {
        retryLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    private void fetchImage(InAppMessage inAppMessage,
                                    boolean isPortraitImageShow, Activity activity,
                                    View view, FullscreenDialog dialog) {
        // A null timer means the image was already shown, a close action ran or the dialog was
        // dismissed, so fetch tasks still queued from earlier ticks return without loading.
        if (presenter.imageLoadingTimer == null) {
            return;
        }

        // Runs on the executor thread. A null result changes nothing, which leaves a later tick or
        // a retry to try again.
        HashMap<String, Object> image = presenter.imageLoader.loadImage(inAppMessage.campaignId, isPortraitImageShow ? "portrait" : "landscape", true);
        if (image != null) {
            if (isPortraitImageShow) {
                inAppMessage.portraitBitmap = (Bitmap) image.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
                inAppMessage.portraitImageUrl = (String) image.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
                inAppMessage.portraitDownloaded = (Boolean) image.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
            } else {
                inAppMessage.landscapeBitmap = (Bitmap) image.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
                inAppMessage.landscapeImageUrl = (String) image.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
                inAppMessage.landscapeDownloaded = (Boolean) image.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
            }
            // The click action arrives with the image, so displayImage can make the image
            // clickable once it is shown.
            inAppMessage.setClickAction((String) image.get(InAppMessageDisplayer.ImageKey.CLICK_ACTION.value));


            // View changes must happen on the UI thread, so displayImage is posted there rather
            // than called from the executor.
            activity.runOnUiThread(() -> {
                showLoadedImage(view, isPortraitImageShow, inAppMessage, dialog, activity);
            });

            // Clearing the presenter's timer here makes fetches already queued by later ticks stop
            // at the null check.
            if (presenter.imageLoadingTimer != null) {
                presenter.imageLoadingTimer.cancel();
                presenter.imageLoadingTimer = null;
            }
        }
    }

    private void showLoadedImage(View view, boolean isPortraitImageShow,
                  InAppMessage inAppMessage,
                  FullscreenDialog dialog, Activity activity) {
        presenter.displayImage(view, isPortraitImageShow, inAppMessage, dialog, activity);
    }

    @Override
    public final void onFinish() {
        // The retry layout is shown only if the dialog is still on screen when the countdown ends.
        if (dialog != null && dialog.isShowing()) {
            activity.runOnUiThread(() -> {
                showRetryLayout(defaultImageLayout, progressLayout, progressBar, imageView);
            });

            // The lambda's parameter is the clicked default image, which shadows the field, so the
            // content view is named through PopupViewBuilder.this.view.
            defaultImageView.setOnClickListener((view) -> {
                retryImage(activity, PopupViewBuilder.this.view, isPortrait, message, dialog, view);
            });
        }

        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // While the dialog shows, each tick queues a fetch; the loading runs on the loader's
        // executor rather than on the thread that handles the timer's callbacks.
        if (dialog != null && dialog.isShowing()) {
            presenter.imageLoader.executor.submit(() -> {
                fetchImage(message, isPortrait, activity, view, dialog);
            });
        }
    }
}
