/*
 * Builds and shows a full-screen in-app message dialog and reports its impressions and clicks as
 * analytics events. show inflates a layout chosen by the message's layout type and posts
 * createInAppMessage to the UI thread. createInAppMessage fills in the image, buttons, text and
 * close button, shows the dialog and hands it to the caller's observer. When the bitmap for the
 * current orientation is still missing, displayImage starts a PopupViewBuilder timer kept in
 * imageLoadingTimer; that timer loads the image in the background and calls displayImage again.
 * The close button, cancel and dismiss all lead to onDismissed, which clears the shared shown
 * flag, stops the timer and passes null to the observer.
 */
package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.selvedex.sdk.R;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.core.SelvedexCore.InAppMessageState;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class InAppMessagePresenter implements InAppMessageDisplayer {

    /**
     * Shared with PopupViewBuilder: while it is non-null an image load is in progress, and queued
     * fetches return early once it is null. The close-action, dismiss and image-shown paths cancel
     * it and then set it to null.
     */
    CountDownTimer imageLoadingTimer;
    /**
     * Receives every impression and click event; in the code shown, its only entry is the SDK
     * controller added in the constructor.
     */
    private List<IObserver<AnalyticsEvent>> observers = new ArrayList<>();
    /**
     * Package-private so PopupViewBuilder can load images with it and submit work to its executor.
     */
    ImageLoader imageLoader;

    public InAppMessagePresenter(ImageLoader imageLoader) {
        observers.add(AbxSdkController.getInstance());
        this.imageLoader = imageLoader;
    }

    /**
     * Runs on the UI thread because show posts it there. Any exception in the body, such as one
     * from Color.parseColor on a malformed color string, is caught and logged; if it is thrown
     * before dialog.show(), the message is not displayed.
     */
    private void createInAppMessage(Activity activity, final View view, final IObserver<FullscreenDialog> observer, final InAppMessage inAppMessage) {
        // Allows only one message on screen at a time. FullscreenDialog.show sets the flag after a
        // successful show and onDismissed clears it, so any message requested in between is
        // dropped.
        if (InAppMessageState.getInstance().inAppMessageShown.get()) {
            AbxLog.d("InAppMessage already shown", true);
            return;
        }
        try {
            final FullscreenDialog dialog = new FullscreenDialog(activity, android.R.style.Theme_Light);
            // Dialog requires a window feature to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Both listeners lead to onDismissed. Dialog.cancel also dismisses, so a single close
            // can reach onDismissed more than once, and onDismissed is written to tolerate that.
            dialog.setOnCancelListener(
                    (DialogInterface dialogInterface) -> {
                        onDialogCanceled(observer, dialogInterface);
                    });
            dialog.setOnDismissListener(
                    (DialogInterface dialogInterface) -> {
                        onDialogDismissed(observer, dialogInterface);
                    });

            // Orientation chooses which bitmap is shown and which image fields go into the
            // impression event; any orientation other than portrait is treated as landscape.
            boolean isPortraitMode = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            displayImage(view, isPortraitMode, inAppMessage, dialog, activity);

            // buttonCount chooses the button rows. 0 hides both rows; 1 shows the single row wired
            // to button index 0; 2 shows the dual row wired to indices 0 and 1; any other count
            // hides both rows and logs an error.
            switch (inAppMessage.buttonCount) {
                case 0:
                    hideButtons(view);
                    break;

                case 1: {
                    LinearLayout singleButtonLayout = (LinearLayout) view.
                            findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_layout_single);
                    LinearLayout dualButtonLayout = (LinearLayout) view.
                            findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_layout_dual);

                    dualButtonLayout.setVisibility(View.GONE);
                    singleButtonLayout.setVisibility(View.VISIBLE);

                    Button singleButton = (Button) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_single);

                    setupButton(dialog, singleButton, inAppMessage, 0);
                }
                break;

                case 2: {
                    LinearLayout singleButtonLayout = (LinearLayout) view.
                            findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_layout_single);
                    LinearLayout dualButtonLayout = (LinearLayout) view.
                            findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_layout_dual);

                    dualButtonLayout.setVisibility(View.VISIBLE);
                    singleButtonLayout.setVisibility(View.GONE);

                    Button firstDualButton = (Button) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_dual_first);
                    Button secondDualButton = (Button) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_dual_second);

                    setupButton(dialog, firstDualButton, inAppMessage, 0);
                    setupButton(dialog, secondDualButton, inAppMessage, 1);
                }
                break;

                default: {
                    hideButtons(view);

                    AbxLog.e("createInAppMessage: Invalid button number!", true);
                }
                break;
            }

            // Only IMAGE_AND_TEXT fills the title, body and text background. These lookups rely on
            // the image-with-text layout, which show inflates for every type except IMAGE.
            if (inAppMessage.modalLayoutType.equals(ModalLayoutType.IMAGE_AND_TEXT.value)) {
                RelativeLayout textLayout = (RelativeLayout) view.findViewById(R.id.com_selvedex_inappmessage_text_layout);
                TextView title = (TextView) view.findViewById(R.id.com_selvedex_inappmessage_title);
                title.setText(inAppMessage.headerText);
                title.setTextColor(Color.parseColor(inAppMessage.headerTextColor));

                TextView body = (TextView) view.findViewById(R.id.com_selvedex_inappmessage_body);
                body.setText(inAppMessage.messageText);
                body.setTextColor(Color.parseColor(inAppMessage.messageTextColor));

                // Each comparison calls equals on the constant, so a null or unknown alignment
                // matches no branch and the views keep the gravity set in the layout.
                if (TextAlignment.CENTER.value.equals(inAppMessage.textAlignment)) {
                    title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    body.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                } else if (TextAlignment.RIGHT.value.equals(inAppMessage.textAlignment)) {
                    title.setGravity(Gravity.RIGHT);
                    body.setGravity(Gravity.RIGHT);
                } else if (TextAlignment.LEFT.value.equals(inAppMessage.textAlignment)) {
                    title.setGravity(Gravity.LEFT);
                    body.setGravity(Gravity.LEFT);
                }

                textLayout.setBackgroundColor(Color.parseColor(inAppMessage.textBackgroundColor));
            }

            ImageButton closeButton = (ImageButton) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_close_button);
            closeButton.setOnClickListener(
                    (final View v) -> {
                        dismissDialog(dialog, observer, v);
                    });
            // On Android Q (API 29) and later, where BlendMode exists, the icon is tinted with
            // BlendModeColorFilter; older versions use the PorterDuff overload. SRC_IN paints the
            // color only where the icon has pixels, so the icon's shape is kept.
            int closeColor = Color.parseColor(inAppMessage.closeButtonColor);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                closeButton.setColorFilter(closeColor, PorterDuff.Mode.SRC_IN);
            } else {
                closeButton.setColorFilter(new BlendModeColorFilter(closeColor, BlendMode.SRC_IN));
            }

            // The border drawable is tinted separately with the border color and becomes the
            // button's background, behind the tinted icon.
            final Drawable cancelDrawable = view.getResources().getDrawable(R.drawable.ic_com_selvedex_inappmessage_cancel_button_border);
            int borderColor = Color.parseColor(inAppMessage.closeButtonBorderColor);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                cancelDrawable.setColorFilter(borderColor, PorterDuff.Mode.SRC_IN);
            } else {
                cancelDrawable.setColorFilter(new BlendModeColorFilter(borderColor, BlendMode.SRC_IN));
            }
            //noinspection deprecation
            closeButton.setBackgroundDrawable(cancelDrawable);

            // FullscreenDialog.show cancels instead of showing when the activity is gone or
            // finishing, so the impression is sent only if the dialog actually appears.
            dialog.show();
            if (dialog.isShowing()) {
                HashMap<String, Object> impressionEvent = new HashMap<>();
                impressionEvent.put("abx:gf:event_type", InAppMessageDisplayer.ActionType.IMPRESSION.value);
                impressionEvent.put("abx:gf:campaign_id", inAppMessage.campaignId);
                // Image fields are added only when the bitmap for the current orientation is
                // already loaded; while it is still pending, the impression carries just the event
                // type and campaign id.
                if (isPortraitMode) {
                    if (inAppMessage.portraitBitmap != null) {
                        impressionEvent.put("abx:gf:image_url", inAppMessage.portraitImageUrl);
                        impressionEvent.put("abx:gf:is_image_downloaded", inAppMessage.isPortraitImageDownloaded());
                        // getAllocationByteCount (API 19+) reports the allocated buffer, which can
                        // be larger than getByteCount for a reused bitmap. For a 1080×1920
                        // ARGB_8888 bitmap, getByteCount gives 1080 × 1920 × 4 = 8,294,400 bytes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            impressionEvent.put("abx:gf:image_size", inAppMessage.portraitBitmap.getAllocationByteCount());
                        } else {
                            impressionEvent.put("abx:gf:image_size", inAppMessage.portraitBitmap.getByteCount());
                        }
                    }
                } else {
                    if (inAppMessage.landscapeBitmap != null) {
                        impressionEvent.put("abx:gf:image_url", inAppMessage.landscapeImageUrl);
                        impressionEvent.put("abx:gf:is_image_downloaded", inAppMessage.isLandscapeImageDownloaded());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            impressionEvent.put("abx:gf:image_size", inAppMessage.landscapeBitmap.getAllocationByteCount());
                        } else {
                            impressionEvent.put("abx:gf:image_size", inAppMessage.landscapeBitmap.getByteCount());
                        }
                    }
                }

                notifyObservers(
                        new AnalyticsEvent("abx",
                                "in_app_message_action",
                                CommonUtils.parseValueWithDataType(impressionEvent,
                                        CommonUtils.FixType.PREFIX), 0, 0));
            }

            // The caller's observer gets the dialog whether or not show() succeeded; onDismissed
            // later passes it null when the dialog closes.
            observer.update(dialog);
        } catch (Exception exception) {
            AbxLog.e("createInAppMessage: " + Arrays.toString(exception.getStackTrace()) +
                    "\n" + exception, true);
        }
    }

    /**
     * Used for a zero button count and for any count outside 0–2.
     */
    private static void hideButtons(View view) {
        LinearLayout singleButtonLayout = (LinearLayout) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_layout_single);
        LinearLayout dualButtonLayout = (LinearLayout) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_button_layout_dual);

        singleButtonLayout.setVisibility(View.GONE);
        dualButtonLayout.setVisibility(View.GONE);
    }


    /**
     * Called on the UI thread, first by createInAppMessage and again by PopupViewBuilder after a
     * load or a retry click. With no bitmap for the orientation it shows the spinner and starts a
     * loading timer; with a bitmap it stops any timer and shows the image.
     */
    final void displayImage(final View view, boolean showPortraitImage,
                          final InAppMessage inAppMessage,
                          final FullscreenDialog dialog,
                          final Activity activity) {
        ImageView imageView = (ImageView) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_imageview);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_progressbar);
        FrameLayout progressBarLayout = (FrameLayout) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_progressbar_layout);
        ImageView imageViewRetry = (ImageView) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_default_imageview);
        LinearLayout retryLayout = (LinearLayout) view.findViewById(R.id.com_selvedex_inappmessage_fullscreen_default_imageview_layout);

        final Bitmap inAppMessageImage;
        if (showPortraitImage) {
            inAppMessageImage = inAppMessage.portraitBitmap;
        } else {
            inAppMessageImage = inAppMessage.landscapeBitmap;
        }

        // While loading, only the spinner shows; the image and the retry layout stay hidden until
        // the timer loads the image or runs out.
        if (inAppMessageImage == null) {

            progressBar.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            retryLayout.setVisibility(View.GONE);

            // Overwrites the stored timer reference, which PopupViewBuilder's fetches check to
            // decide whether to keep loading.
            imageLoadingTimer = new PopupViewBuilder(this, dialog, inAppMessage, showPortraitImage, activity, view, retryLayout, progressBarLayout, progressBar, imageView, imageViewRetry);

            imageLoadingTimer.start();

        } else {
            // Once the image is present, the timer is stopped and cleared so that fetches already
            // queued by earlier ticks return without loading again.
            if (imageLoadingTimer != null) {
                imageLoadingTimer.cancel();
                imageLoadingTimer = null;
            }

            progressBar.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            imageView.setImageBitmap(inAppMessageImage);
            // CENTER_CROP fills the view while keeping the aspect ratio, trimming whichever edges
            // overflow.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image becomes clickable only when the message has a click action, which
            // PopupViewBuilder may set after a late load.
            if (inAppMessage.getClickActionId() != null) {
                imageView.setOnClickListener(new ActionClickListener(inAppMessage.campaignId, inAppMessage.getClickActionId(),
                        inAppMessage.getClickActionType(), inAppMessage.getClickActionArgument(), dialog, () -> {
                    trackClickAction(inAppMessage);
                }, imageLoader));
            }
        }
    }

    /**
     * The index is 0 or 1 and selects which button's text, colors and action the message
     * supplies.
     */
    private void setupButton(FullscreenDialog dialog, Button button, InAppMessage inAppMessage, int index) {
        button.setText(inAppMessage.getButtonText(index));
        button.setTextColor(Color.parseColor(inAppMessage.getButtonTextColor(index)));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The border is a 5-pixel stroke around a plain rectangle filled with the button's
        // background color.
        drawable.setStroke(5, Color.parseColor(inAppMessage.getButtonBorderColor(index)));
        drawable.setColor(Color.parseColor(inAppMessage.getButtonBackgroundColor(index)));
        // View.setBackground exists only from API 16, so older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(drawable);
        } else {
            //noinspection deprecation
            button.setBackgroundDrawable(drawable);
        }
        // The listener carries this index's action, plus a callback that records the click under
        // the same index.
        button.setOnClickListener(new ActionClickListener(inAppMessage.campaignId, inAppMessage.getButtonActionId(index), inAppMessage.getButtonActionType(index), inAppMessage.getButtonActionArgument(index), dialog, () -> {
            trackButtonClick(inAppMessage, index);
        }, imageLoader));
    }

    /**
     * The close button's path: cancel fires the dialog listeners, and onDismissed is also called
     * directly, so cleanup still runs when dialog is null.
     */
    private void dismissDialog(FullscreenDialog dialog, IObserver observer, View view) {
        if (dialog != null) {
            dialog.cancel();
        }
        onDismissed(observer);
    }

    /**
     * Runs as the image's click callback. It sends a click event with the click action id, then
     * for any action type that also closes the message it stops the loading timer, so no fetch
     * continues behind the closing dialog.
     */
    private void trackClickAction(final InAppMessage inAppMessage) {
        HashMap<String, Object> clickEvent = new HashMap<>();
        clickEvent.put("abx:gf:action_id", inAppMessage.getClickActionId());
        clickEvent.put("abx:gf:event_type", InAppMessageDisplayer.ActionType.CLICK.value);
        clickEvent.put("abx:gf:campaign_id", inAppMessage.campaignId);

        notifyObservers(
                new AnalyticsEvent("abx",
                        "in_app_message_action",
                        CommonUtils.parseValueWithDataType(clickEvent,
                                CommonUtils.FixType.PREFIX), 0, 0));

        // The constants come first in these comparisons, so a null action type matches none of
        // them and leaves the timer running.
        if (InAppMessageDisplayer.ButtonAction.CLOSE.value.equals(inAppMessage.getClickActionType())
                || InAppMessageDisplayer.ButtonAction.WEBLINK_AND_CLOSE.value.equals(inAppMessage.getClickActionType())
                || InAppMessageDisplayer.ButtonAction.DEEPLINK_AND_CLOSE.value.equals(inAppMessage.getClickActionType())
                || InAppMessageDisplayer.ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(inAppMessage.getClickActionType())) {

            if (imageLoadingTimer != null) {
                imageLoadingTimer.cancel();
                imageLoadingTimer = null;
            }
        }
    }

    /**
     * Same as trackClickAction, but it takes the action id and type from the button at
     * buttonNumber (0 or 1).
     */
    private void trackButtonClick(final InAppMessage inAppMessage, final int buttonNumber) {
        HashMap<String, Object> clickEvent = new HashMap<>();
        clickEvent.put("abx:gf:event_type", InAppMessageDisplayer.ActionType.CLICK.value);
        clickEvent.put("abx:gf:action_id", inAppMessage.getButtonActionId(buttonNumber));
        clickEvent.put("abx:gf:campaign_id", inAppMessage.campaignId);

        notifyObservers(
                new AnalyticsEvent("abx",
                        "in_app_message_action",
                        CommonUtils.parseValueWithDataType(clickEvent,
                                CommonUtils.FixType.PREFIX), 0, 0));

        if (InAppMessageDisplayer.ButtonAction.CLOSE.value.equals(inAppMessage.getButtonActionType(buttonNumber))
                || InAppMessageDisplayer.ButtonAction.WEBLINK_AND_CLOSE.value.equals(inAppMessage.getButtonActionType(buttonNumber))
                || InAppMessageDisplayer.ButtonAction.DEEPLINK_AND_CLOSE.value.equals(inAppMessage.getButtonActionType(buttonNumber))
                || InAppMessageDisplayer.ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(inAppMessage.getButtonActionType(buttonNumber))) {

            if (imageLoadingTimer != null) {
                imageLoadingTimer.cancel();
                imageLoadingTimer = null;
            }
        }
    }

    /**
     * Safe to repeat: the flag is simply set to false, the timer is cancelled only if present and
     * then nulled, and the observer is null-checked. Running it twice therefore only sends the
     * observer null twice.
     */
    private void onDismissed(IObserver<FullscreenDialog> observer) {
        InAppMessageState.getInstance().inAppMessageShown.getAndSet(false);
        if (imageLoadingTimer != null) {
            imageLoadingTimer.cancel();
            imageLoadingTimer = null;
        }
        if (observer != null) {
            observer.update(null);
        }
    }

    /**
     * Cancel and dismiss both lead to the same cleanup.
     */
    private void onDialogCanceled(IObserver<FullscreenDialog> observer, DialogInterface dialogInterface) {
        onDismissed(observer);
    }

    /**
     * Events are delivered synchronously on the calling thread, in list order.
     */
    private void notifyObservers(AnalyticsEvent event) {
        for (IObserver<AnalyticsEvent> observer : observers) {
            observer.update(event);
        }
    }

    private void onDialogDismissed(IObserver<FullscreenDialog> observer, DialogInterface dialogInterface) {
        onDismissed(observer);
    }


    /**
     * Precondition: message.modalLayoutType must be non-null, since equals is called on it outside
     * any try block. IMAGE gets the image-only layout and every other value gets the
     * image-with-text layout. Inflation happens on the calling thread, and building and showing is
     * posted to the UI thread.
     */
    @Override
    public final void show(Activity activity, final InAppMessage message, final IObserver<FullscreenDialog> observer) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View view;

        if (message.modalLayoutType.equals(ModalLayoutType.IMAGE.value)) {
            view = inflater.inflate(R.layout.layout_full_message_image, null);
        } else {
            view = inflater.inflate(R.layout.layout_full_message_image_with_text, null);
        }
        activity.runOnUiThread(() -> {
            createInAppMessage(activity, view, observer, message);
        });
    }
}
