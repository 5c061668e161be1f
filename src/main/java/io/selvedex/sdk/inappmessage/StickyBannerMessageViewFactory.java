/*
 * Shows an in-app message as a full-width banner dialog pinned to the top or bottom of the
 * activity, then reports an impression and later clicks to the SDK's analytics observers. show
 * inflates the layout and runs showMessage on the UI thread. showMessage builds the dialog, binds
 * the image through bindImage, picks the tap action from the click action type and applies the
 * window layout. When the orientation's bitmap is still null, bindImage starts a
 * VideoPopupViewBuilder timer and keeps it in imageLoadTimer, which the timer, the click handlers
 * and finishDisplay all read and clear. Cancelling or dismissing the dialog always ends in
 * finishDisplay.
 */
package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.selvedex.sdk.R;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.ActionNotifier;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StickyBannerMessageViewFactory implements InAppMessageDisplayer {

    /**
     * Analytics listeners for impression and click events; the constructor fills it with only the
     * SDK controller singleton.
     */
    private List<IObserver<AnalyticsEvent>> observers;
    private final String alignment = "top";
    /**
     * Non-null only while a polling timer waits for a missing bitmap; every place that stops
     * polling cancels it and sets it back to null, and the timer's own background load checks it
     * for null before fetching.
     */
    CountDownTimer imageLoadTimer;

    ImageLoader imageLoader;

    public StickyBannerMessageViewFactory(ImageLoader imageLoader) {
        observers = new ArrayList<>();
        observers.add(AbxSdkController.getInstance());
        this.imageLoader = imageLoader;
    }

    private static void logUnknownButtonAction() {
        AbxLog.d("StickyBanner : unknown button action", true);
    }

    @Override
    public final void show(final Activity activity, final InAppMessage inAppMessage, final IObserver<FullscreenDialog> observer) {
        // The view is inflated on the calling thread; everything that touches the dialog and its
        // window happens in showMessage on the UI thread.
        final View contentView = activity.getLayoutInflater().inflate(R.layout.layout_slideup_message, null);
        activity.runOnUiThread(() -> showMessage(activity, contentView, observer, inAppMessage));
    }

    private void showMessage(final Activity activity,
                             final View contentView,
                             final IObserver observer,
                             final InAppMessage message) {
        // A shared flag that finishDisplay clears; while it is set, no second banner is built and
        // nothing is reported.
        if (SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.get()) {
            AbxLog.d("InAppMessage already shown", true);
            return;
        }

        try {
            final FullscreenDialog dialog = new FullscreenDialog(activity);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);
            // Both cancel and dismiss end in finishDisplay, so the shared flag and the polling
            // timer are reset however the dialog closes.
            dialog.setOnCancelListener(dialogInterface -> onCancel(observer, dialogInterface));
            dialog.setOnDismissListener(dialogInterface -> onDismiss(observer, dialogInterface));

            boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            this.bindImage(contentView, isPortrait, message, dialog, activity);

            // The default tap action only logs, so a tap on a banner with an unrecognised action
            // type does nothing else.
            Runnable action = StickyBannerMessageViewFactory::logUnknownButtonAction;
            if (ButtonAction.CLOSE.value.equals(message.getClickActionType())) {
                action = () -> {
                    dismissAndTrackAction(dialog, message);
                };
            } else if (ButtonAction.DEEPLINK_AND_CLOSE.value.equals(message.getClickActionType()) ||
                    ButtonAction.WEBLINK.value.equals(message.getClickActionType()) ||
                    ButtonAction.WEBLINK_AND_CLOSE.value.equals(message.getClickActionType())) {

                // For the three link types the link is opened first; only WEBLINK leaves the
                // banner on screen, and the two "_AND_CLOSE" types dismiss it afterwards.
                action = () -> {
                    openActionLink(message, contentView);
                    if (!ButtonAction.WEBLINK.value.equals(message.getClickActionType())) dialog.dismiss();
                };
            } else {
                AbxLog.d("StickyBannerMessageViewFactory: unknown button action '" + message.getClickActionType() + "'", true);
            }
            final Runnable tapAction = action;

            TextView textView = contentView.findViewById(R.id.com_selvedex_inappmessage_slideup_textview);
            textView.setText(message.messageText);
            // Color.parseColor throws IllegalArgumentException on a malformed color, and the catch
            // below logs that as well.
            textView.setTextColor(Color.parseColor(message.messageTextColor));
            // View-level text alignment exists only from API 17; on older devices, or for any
            // alignment value other than the three listed, the layout's default alignment is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (TextAlignment.CENTER.value.equals(message.textAlignment)) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else if (TextAlignment.RIGHT.value.equals(message.textAlignment)) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                } else if (TextAlignment.LEFT.value.equals(message.textAlignment)) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
            }

            LinearLayout bannerFrame = contentView.findViewById(R.id.com_selvedex_inappmessage_slideup_frame);
            bannerFrame.setBackgroundColor(Color.parseColor(message.backgroundColor));

            // Only the exact metadata value "top" pins the banner to the top; a missing or any
            // other "align" value falls through to the bottom placement.
            if ("top".equals(message.metadata.optString("align"))) {
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations = R.style.TopSlideUpAnimation;
                // A left or right swipe dismisses the dialog and passes it to the display
                // observer; a tap runs the action chosen above.
                window.getDecorView().setOnTouchListener(new SwipeDismissTouchListener() {
                    @Override
                    public void onSwipeLeft() {
                        dialog.dismiss();
                        observer.update(dialog);
                    }

                    @Override
                    public void onSwipeRight() {
                        dialog.dismiss();
                        observer.update(dialog);
                    }

                    @Override
                    public void onTap() {
                        tapAction.run();
                    }
                });
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                // Clearing the dim flag and setting FLAG_NOT_TOUCH_MODAL lets the activity behind
                // stay visible and receive touches outside the banner.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                // The width follows the screen and the height wraps the banner content, so the
                // dialog covers only a strip instead of the whole screen.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations = R.style.BottomSlideUpAnimation;
                window.getDecorView().setOnTouchListener(new SwipeDismissTouchListener() {
                    @Override
                    public void onSwipeLeft() {
                        dialog.dismiss();
                        observer.update(dialog);
                    }

                    @Override
                    public void onSwipeRight() {
                        dialog.dismiss();
                        observer.update(dialog);
                    }

                    @Override
                    public void onTap() {
                        tapAction.run();
                    }
                });
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();

            // If show did not leave the dialog showing, no impression is reported and the display
            // observer is not told about the dialog.
            if (!dialog.isShowing()) {
                return;
            }

            final HashMap<String, Object> valueMap = new HashMap<>();

            valueMap.put("abx:gf:event_type", ActionType.IMPRESSION.value);
            valueMap.put("abx:gf:campaign_id", message.campaignId);

            // Image fields are added only when the current orientation's bitmap exists; a banner
            // still waiting for its image reports just the event type and campaign id.
            if (isPortrait) {
                if (message.portraitBitmap != null) {
                    valueMap.put("abx:gf:image_url", message.portraitImageUrl);
                    valueMap.put("abx:gf:is_image_downloaded", message.isPortraitImageDownloaded());
                    // From API 19 the allocated buffer size is reported, which can be larger than
                    // the bytes the pixels currently use; earlier devices report getByteCount.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        valueMap.put("abx:gf:image_size", message.portraitBitmap.getAllocationByteCount());
                    } else {
                        valueMap.put("abx:gf:image_size", message.portraitBitmap.getByteCount());
                    }
                }
            } else {
                if (message.landscapeBitmap != null) {
                    valueMap.put("abx:gf:image_url", message.landscapeImageUrl);
                    valueMap.put("abx:gf:is_image_downloaded", message.isLandscapeImageDownloaded());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        valueMap.put("abx:gf:image_size", message.landscapeBitmap.getAllocationByteCount());
                    } else {
                        valueMap.put("abx:gf:image_size", message.landscapeBitmap.getByteCount());
                    }
                }
            }

            // The map keys are passed through parseValueWithDataType with the PREFIX fix type
            // before being wrapped in the analytics event sent to every listed observer.
            notifyObservers(new AnalyticsEvent("abx", "in_app_message_action", CommonUtils.parseValueWithDataType(valueMap, CommonUtils.FixType.PREFIX), 0L, 0L));
            observer.update(dialog);
        } catch (NullPointerException | IllegalArgumentException e) {
            AbxLog.d("CreateInAppMessage : nullPointerException\n " + e, true);
        }
    }

    /**
     * Also called from VideoPopupViewBuilder once an image arrives or the fallback view is tapped,
     * so it must run on the UI thread.
     */
    void bindImage(View contentView, boolean isPortrait, InAppMessage message, FullscreenDialog dialog, Activity activity) {
        Bitmap imageBitmap = isPortrait ? message.portraitBitmap : message.landscapeBitmap;
        ImageView imageView = contentView.findViewById(R.id.com_selvedex_inappmessage_slideup_imageview);
        FrameLayout progressLayout = contentView.findViewById(R.id.com_adbirx_inappmessage_slideup_progressbar_layout);
        FrameLayout defaultImageLayout = contentView.findViewById(R.id.com_selvedex_inappmessage_slideup_default_imageview_layout);

        // With no bitmap yet, the progress view is shown and a polling timer starts; the method
        // returns before any click listener is attached, so the image only becomes clickable on a
        // later bind that finds the bitmap.
        if (imageBitmap == null) {
            progressLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            defaultImageLayout.setVisibility(View.GONE);
            imageLoadTimer = new VideoPopupViewBuilder(this, dialog, message, isPortrait, activity, contentView, defaultImageLayout, progressLayout, imageView).start();
            return;
        } else {
            // A bitmap is now present, so any timer still polling for it is stopped.
            if (imageLoadTimer != null) {
                imageLoadTimer.cancel();
                imageLoadTimer = null;
            }
            progressLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            defaultImageLayout.setVisibility(View.GONE);
            imageView.setImageBitmap(imageBitmap);
        }

        // A click listener is attached only when the message has a click action id;
        // trackClickAction runs as part of that listener.
        if (message.getClickActionId() != null) {
            imageView.setOnClickListener(new InAppMessageDisplayer.ActionClickListener(
                    message.campaignId,
                    message.getClickActionId(),
                    message.getClickActionType(),
                    message.getClickActionArgument(),
                    dialog,
                    () -> {
                        trackClickAction(message);
                    },
                    imageLoader)
            );
        }
    }

    /**
     * The dialog is dismissed before the click is reported, and the action is then posted to
     * ActionNotifier with the true flag.
     */
    private void dismissAndTrackAction(FullscreenDialog dialog, InAppMessage message) {
        dialog.dismiss();
        final HashMap<String, Object> eventParameters = new HashMap<>();
        eventParameters.put("abx:gf:event_type", ActionType.CLICK.value);
        eventParameters.put("abx:gf:campaign_id", message.campaignId);
        eventParameters.put("abx:gf:action_id", message.getClickActionId());
        notifyObservers(new AnalyticsEvent("abx", "in_app_message_action", CommonUtils.parseValueWithDataType(eventParameters, CommonUtils.FixType.PREFIX), 0L, 0L));

        ActionNotifier.Holder.getInstance().postAction(
                message.getClickActionId(),
                message.getClickActionType(),
                message.getClickActionArgument(),
                true
        );
    }

    /**
     * Reports a click from the image listener; for every closing action type it also stops image
     * polling, since the banner is going away.
     */
    private void trackClickAction(InAppMessage message) {
        final HashMap<String, Object> eventParameters = new HashMap<>();
        eventParameters.put("abx:gf:action_id", message.getClickActionId());
        eventParameters.put("abx:gf:event_type", ActionType.CLICK.value);
        eventParameters.put("abx:gf:campaign_id", message.campaignId);

        notifyObservers(new AnalyticsEvent("abx", "in_app_message_action", CommonUtils.parseValueWithDataType(eventParameters, CommonUtils.FixType.PREFIX), 0L, 0L));
        if (ButtonAction.CLOSE.value.equals(message.getClickActionType()) || ButtonAction.WEBLINK_AND_CLOSE.value.equals(message.getClickActionType()) || ButtonAction.DEEPLINK_AND_CLOSE.value.equals(message.getClickActionType()) || ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(message.getClickActionType())) {
            if (imageLoadTimer != null) {
                imageLoadTimer.cancel();
                imageLoadTimer = null;
            }
        }
    }

    private void openActionLink(InAppMessage message, View contentView) {
        String landingRef = message.getClickActionArgument();
        // The action argument is parsed as a URI and opened with ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingRef));

        final HashMap<String, Object> eventParameters = new HashMap<>();
        eventParameters.put("abx:gf:event_type", ActionType.CLICK.value);
        eventParameters.put("abx:gf:campaign_id", message.campaignId);
        eventParameters.put("abx:gf:action_id", message.getClickActionId());
        // The click is reported before the activity starts, so it is counted even when no app can
        // handle the link.
        notifyObservers(new AnalyticsEvent("abx", "in_app_message_action", CommonUtils.parseValueWithDataType(eventParameters, CommonUtils.FixType.PREFIX), 0L, 0L));

        try {
            contentView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AbxLog.d(
                    "ModalMessageViewFactory: ActivityNotFoundException, button action url was " + landingRef,
                    true);
        }

        // The action is posted to ActionNotifier even when no activity could be started.
        ActionNotifier.Holder.getInstance().postAction(
                message.getClickActionId(),
                message.getClickActionType(),
                message.getClickActionArgument(),
                true
        );
    }

    /**
     * Resets per-display state: clears the shown flag so the next message may be shown, stops
     * polling, then tells the display observer with null that nothing is on screen.
     */
    void finishDisplay(IObserver<FullscreenDialog> observer) {
        SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.getAndSet(false);
        if (imageLoadTimer != null) {
            imageLoadTimer.cancel();
            imageLoadTimer = null;
        }
        // A null observer is allowed; only the flag and the timer are reset then.
        if (observer != null) observer.update(null);
    }

    private void onDismiss(IObserver observer, DialogInterface dialogInterface) {
        finishDisplay(observer);
    }

    private void onCancel(IObserver observer, DialogInterface dialogInterface) {
        finishDisplay(observer);
    }

    /**
     * Sends the event to each registered analytics observer in list order, on the caller's thread.
     */
    private void notifyObservers(AnalyticsEvent analyticsEvent) {
        for (IObserver<AnalyticsEvent> observer : observers) {
            observer.update(analyticsEvent);
        }
    }
}
