/*
 * Builds and shows a full-screen modal for one of three layout types: image with text, image only,
 * or text only. show posts the work to the UI thread. createInAppMessage then inflates the layout,
 * fills image, text, buttons and close button, sizes the modal to the screen, and shows it. It
 * reports an impression to the analytics observers and passes the dialog to the caller's observer.
 * A missing bitmap starts an ImagePopupViewBuilder timer held in imageLoadTimer. Closing,
 * cancelling or dismissing runs resetState, which clears the shared shown flag, stops that timer
 * and sends null to the caller's observer.
 */
package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.selvedex.sdk.R;
import io.selvedex.sdk.core.SelvedexCore;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.configuration.AbxSdkController;
import io.selvedex.sdk.domain.model.AnalyticsEvent;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InAppMessageDisplay implements InAppMessageDisplayer {

    /**
     * The active image-retry timer, or null when none is running. ImagePopupViewBuilder.fetchImage
     * stops loading once this is null, and the load, close and click paths cancel it and set it
     * back to null.
     */
    CountDownTimer imageLoadTimer;
    /**
     * Provides image loading and the executor used by the retry timer. It is also handed to each
     * ActionClickListener.
     */
    ImageLoader imageLoader;
    /**
     * Receives analytics events through notifyObservers. The constructor adds the SDK controller
     * singleton to it.
     */
    private List<IObserver<AnalyticsEvent>> observers = new ArrayList<>();

    public InAppMessageDisplay(ImageLoader imageLoader) {
        this.observers.add(AbxSdkController.getInstance());
        this.imageLoader = imageLoader;
    }

    /**
     * Fills in header and message text, their colours, alignment and the text area background.
     * Color.parseColor throws on a malformed colour string, and createInAppMessage's catch absorbs
     * that. An alignment value matching none of the three cases keeps the gravity set in the
     * layout.
     */
    private static void applyTextStyles(View contentView, final InAppMessage inAppMessage) {
        RelativeLayout modal_text_layout = (RelativeLayout) contentView.findViewById(R.id.com_adbirx_inappmessage_modal_text_and_button_layout);
        TextView com_selvedex_inappmessage_modal_header_text = (TextView) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_header_text);
        TextView com_selvedex_inappmessage_modal_message_text = (TextView) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_message_text);
        com_selvedex_inappmessage_modal_header_text.setText(inAppMessage.headerText);
        com_selvedex_inappmessage_modal_header_text.setVisibility(View.VISIBLE);
        com_selvedex_inappmessage_modal_header_text.setTextColor(Color.parseColor(inAppMessage.headerTextColor));
        com_selvedex_inappmessage_modal_message_text.setText(inAppMessage.messageText);
        com_selvedex_inappmessage_modal_message_text.setVisibility(View.VISIBLE);
        com_selvedex_inappmessage_modal_message_text.setTextColor(Color.parseColor(inAppMessage.messageTextColor));
        if (TextAlignment.CENTER.value.equals(inAppMessage.textAlignment)) {
            com_selvedex_inappmessage_modal_header_text.setGravity(Gravity.CENTER);
            com_selvedex_inappmessage_modal_message_text.setGravity(Gravity.CENTER);
        } else if (TextAlignment.RIGHT.value.equals(inAppMessage.textAlignment)) {
            com_selvedex_inappmessage_modal_header_text.setGravity(Gravity.RIGHT);
            com_selvedex_inappmessage_modal_message_text.setGravity(Gravity.RIGHT);
        } else if (TextAlignment.LEFT.value.equals(inAppMessage.textAlignment)) {
            com_selvedex_inappmessage_modal_header_text.setGravity(Gravity.LEFT);
            com_selvedex_inappmessage_modal_message_text.setGravity(Gravity.LEFT);
        }
        modal_text_layout.setBackgroundColor(Color.parseColor(inAppMessage.textBackgroundColor));

    }

    /**
     * Measures the view's height when wrapped to at most 85% of the display width, matching the
     * portrait modal width. For a 1080 px wide display the limit is 918 px, and the height is left
     * unconstrained so all wrapped lines count.
     */
    private static int measureTextHeight(TextView textview) {
        Display display = ((WindowManager) textview.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        textview.measure(View.MeasureSpec.makeMeasureSpec((int) ((double) size.x * 0.85d), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textview.getMeasuredHeight();
    }

    /**
     * Portrait mode fixes the width at 85% of the screen width. Text layouts start square and grow
     * to 1.5 times the width when the text is tall. Landscape mode fixes the height at 85% of the
     * screen height. Text layouts are square there, and image-only layouts follow the landscape
     * bitmap's aspect ratio. The method is also called from the image retry path after a late
     * load.
     */
    public static void adjustModalSize(View view, boolean isPortrait, Activity activity, InAppMessage inAppMessage) {
        RelativeLayout modal_layout = (RelativeLayout) view.findViewById(R.id.com_selvedex_inappmessage_modal);
        ViewGroup.LayoutParams modal_layout_params;
        if (isPortrait) {
            int modal_width;
            modal_width = (int) ((double) activity.getResources().getDisplayMetrics().widthPixels * 0.85d);
            modal_layout_params = modal_layout.getLayoutParams();
            modal_layout_params.width = modal_width;
            // Portrait image-only modals keep whatever height the layout params already have. Only
            // the width is set.
            if (ModalLayoutType.IMAGE_AND_TEXT.value.equals(inAppMessage.modalLayoutType) || ModalLayoutType.TEXT.value.equals(inAppMessage.modalLayoutType)) {
                modal_layout_params.height = modal_width;
                TextView com_selvedex_inappmessage_modal_header_text = (TextView) view.findViewById(R.id.com_selvedex_inappmessage_modal_header_text);
                TextView com_selvedex_inappmessage_modal_message_text = (TextView) view.findViewById(R.id.com_selvedex_inappmessage_modal_message_text);
                int com_selvedex_inappmessage_modal_header_text_height = 0;
                int com_selvedex_inappmessage_modal_message_text_height = 0;
                // If either text view is missing, measuring stops at that view and the remaining
                // height stays 0, so the modal keeps its square height.
                try {
                    com_selvedex_inappmessage_modal_header_text_height = measureTextHeight(com_selvedex_inappmessage_modal_header_text);
                    com_selvedex_inappmessage_modal_message_text_height = measureTextHeight(com_selvedex_inappmessage_modal_message_text);
                } catch (NullPointerException e) {
                    AbxLog.d("InAppMessage setText : " + e, true);
                }
                // Example: a 1080 px screen gives a width of 918. A TEXT modal grows once header
                // plus message exceed 642.6 px; an IMAGE_AND_TEXT modal grows once they exceed
                // 550.8 px. Either then becomes 1377 px tall.
                if ((com_selvedex_inappmessage_modal_header_text_height + com_selvedex_inappmessage_modal_message_text_height) > (modal_width * 0.70) && ModalLayoutType.TEXT.value.equals(inAppMessage.modalLayoutType)) {
                    modal_layout_params.height = (int) ((double) modal_width * 1.5);
                } else if ((com_selvedex_inappmessage_modal_header_text_height + com_selvedex_inappmessage_modal_message_text_height) > (modal_width * 0.60) && ModalLayoutType.IMAGE_AND_TEXT.value.equals(inAppMessage.modalLayoutType)) {
                    modal_layout_params.height = (int) ((double) modal_width * 1.5);
                }
            }
        } else {
            int modal_height;
            modal_height = (int) ((double) activity.getResources().getDisplayMetrics().heightPixels * 0.85d);
            modal_layout_params = modal_layout.getLayoutParams();
            modal_layout_params.height = modal_height;
            if (ModalLayoutType.IMAGE_AND_TEXT.value.equals(inAppMessage.modalLayoutType) || ModalLayoutType.TEXT.value.equals(inAppMessage.modalLayoutType)) {
                modal_layout_params.width = modal_height;
            } else {
                if (inAppMessage.landscapeBitmap != null) {
                    // Float division keeps the ratio exact. With a height of 918 and a 1600x900
                    // bitmap, the width is 1600/900*918 = 1632. Without a bitmap, the modal falls
                    // back to square.
                    modal_layout_params.width = (int) ((float) inAppMessage.landscapeBitmap.getWidth() / (float) inAppMessage.landscapeBitmap.getHeight() * (float) modal_height);
                } else {
                    modal_layout_params.width = modal_height;
                }
            }
        }
    }

    /**
     * Used when there are no buttons or the count is invalid, so neither button row takes space.
     */
    private static void hideButtonLayouts(View view) {
        LinearLayout button_layout_single = ((LinearLayout) view.findViewById(R.id.com_selvedex_inappmessage_modal_button_layout_single));

        LinearLayout button_layout_dual = ((LinearLayout) view.findViewById(R.id.com_selvedex_inappmessage_modal_button_layout_dual));
        button_layout_single.setVisibility(View.GONE);
        button_layout_dual.setVisibility(View.GONE);
    }


    /**
     * Runs on the UI thread via show. Any exception inside is logged, and the caller's observer
     * then gets no dialog.
     */
    private void createInAppMessage(final Activity activity, final IObserver observer, final InAppMessage inAppMessage) {
        // Only one modal at a time. When the shared flag is already true, nothing is built and the
        // observer is not called.
        if (SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.get()) {
            AbxLog.d("InAppMessage already shown", true);
        } else {
            try {
                final FullscreenDialog modalPopup = new FullscreenDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                // 다이얼로그 바깥 터치시 닫기 방지
                modalPopup.setCanceledOnTouchOutside(false);
                // Both listeners reset state. Android's cancel also triggers dismiss, so
                // resetState can run twice for one close, and each run sends null to the observer.
                modalPopup.setOnCancelListener(dialog -> onDialogCancelled(observer, dialog));
                modalPopup.setOnDismissListener(dialog -> onDialogDismissed(observer, dialog));
                View contentView;
                // Any orientation other than portrait, including undefined, is treated as
                // landscape for sizing and image choice.
                boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (ModalLayoutType.IMAGE_AND_TEXT.value.equals(inAppMessage.modalLayoutType)) {
                    contentView = activity.getLayoutInflater().inflate(R.layout.layout_modal_message_image_and_text, null);
                    // The image view is set up on the inflated view before setContentView. If the
                    // bitmap is missing, this already starts the retry timer.
                    setupImageView(contentView, isPortrait, inAppMessage, modalPopup, activity);
                    applyTextStyles(contentView, inAppMessage);
                } else if (ModalLayoutType.IMAGE.value.equals(inAppMessage.modalLayoutType)) {
                    contentView = activity.getLayoutInflater().inflate(R.layout.layout_modal_message_image, null);
                    setupImageView(contentView, isPortrait, inAppMessage, modalPopup, activity);
                } else if (ModalLayoutType.TEXT.value.equals(inAppMessage.modalLayoutType)) {
                    contentView = activity.getLayoutInflater().inflate(R.layout.layout_modal_message_text, null);
                    applyTextStyles(contentView, inAppMessage);
                } else {
                    AbxLog.d("createInAppMessage: unknown modal layout type", true);
                    // Leaves before any dialog is shown or handed to the observer.
                    return;
                }

                // Modal 뷰 설정
                modalPopup.setContentView(contentView);
                // Modal 배경 설정
                RelativeLayout modal_layout = (RelativeLayout) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_container);
                modal_layout.setBackgroundColor(Color.parseColor(inAppMessage.backgroundColor));

                // 버튼 갯수에 따른 버튼 세팅
                switch (inAppMessage.buttonCount) {
                    case 0:
                        hideButtonLayouts(contentView);
                        break;
                    case 1:
                        LinearLayout modal_button_layout_single = (LinearLayout) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_layout_single);
                        LinearLayout modal_button_layout_dual = (LinearLayout) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_layout_dual);
                        modal_button_layout_single.setVisibility(View.VISIBLE);
                        modal_button_layout_dual.setVisibility(View.GONE);
                        Button modal_button_single = (Button) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_single);
                        setupButton(modalPopup, modal_button_single, inAppMessage, 0);
                        break;
                    case 2:
                        LinearLayout modal_button_layout_single_case2 = (LinearLayout) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_layout_single);
                        LinearLayout modal_button_layout_dual_case2 = (LinearLayout) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_layout_dual);
                        modal_button_layout_single_case2.setVisibility(View.GONE);
                        modal_button_layout_dual_case2.setVisibility(View.VISIBLE);
                        Button modal_button_first = (Button) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_dual_first);
                        Button modal_button_second = (Button) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_button_dual_second);
                        setupButton(modalPopup, modal_button_first, inAppMessage, 0);
                        setupButton(modalPopup, modal_button_second, inAppMessage, 1);
                        break;
                    default:
                        hideButtonLayouts(contentView);
                        AbxLog.e("CreateInAppMessage : Invalid button number!", true);
                }

                ImageButton close_button = (ImageButton) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_close_button);
                // The close button dismisses the dialog and resets shared state.
                close_button.setOnClickListener(view -> onCloseButtonClick(modalPopup, observer, view));

                int closeButtonColor = Color.parseColor(inAppMessage.closeButtonColor);
                // BlendModeColorFilter exists only from API 29 (Q). Older versions use the
                // PorterDuff form with the same SRC_IN effect.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    close_button.setColorFilter(closeButtonColor, PorterDuff.Mode.SRC_IN);
                } else {
                    close_button.setColorFilter(new BlendModeColorFilter(closeButtonColor, BlendMode.SRC_IN));
                }

                int closeButtonBorderColor = Color.parseColor(inAppMessage.closeButtonBorderColor);

                // The border drawable is tinted with its own colour and set as the close button's
                // background, separate from the icon tint.
                Drawable drawable = contentView.getResources().getDrawable(R.drawable.ic_com_selvedex_inappmessage_cancel_button_border);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    drawable.setColorFilter(closeButtonBorderColor, PorterDuff.Mode.SRC_IN);
                } else {
                    drawable.setColorFilter(new BlendModeColorFilter(closeButtonBorderColor, BlendMode.SRC_IN));
                }
                close_button.setBackgroundDrawable(drawable);
                // 모달 팝업 크기 조정
                adjustModalSize(contentView, isPortrait, activity, inAppMessage);
                // 팝업을 띄운다
                modalPopup.show();

                // 팝업이 정상적으로 떴을때 CD 이벤트 핸들링
                if (modalPopup.isShowing()) {
                    // Impression parameters. Image fields are added only when the bitmap for the
                    // current orientation is already loaded, so a modal still showing the spinner
                    // reports no image URL or size.
                    HashMap<String, Object> eventParameters = new HashMap<>();
                    eventParameters.put("abx:gf:event_type", ActionType.IMPRESSION.value);
                    eventParameters.put("abx:gf:campaign_id", inAppMessage.campaignId);

                    // Image Layout 일 경우, 디바이스에서 표시될 이미지 Url 과 Byte Count
                    if (!inAppMessage.modalLayoutType.equals(ModalLayoutType.TEXT.value)) {
                        // modalLayoutType cannot be null here, because a null value would have
                        // taken the unknown-type return above.
                        if (isPortrait && inAppMessage.portraitBitmap != null) {
                            eventParameters.put("abx:gf:image_url", inAppMessage.portraitImageUrl);
                            eventParameters.put("abx:gf:is_image_downloaded", inAppMessage.isPortraitImageDownloaded());
                            // getAllocationByteCount needs API 19 (KITKAT). Older versions report
                            // getByteCount instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                eventParameters.put("abx:gf:image_size", inAppMessage.portraitBitmap.getAllocationByteCount());
                            else {
                                eventParameters.put("abx:gf:image_size", inAppMessage.portraitBitmap.getByteCount());
                            }
                        } else if ((!isPortrait && inAppMessage.landscapeBitmap != null)) {
                            eventParameters.put("abx:gf:image_url", inAppMessage.landscapeImageUrl);
                            eventParameters.put("abx:gf:is_image_downloaded", inAppMessage.isLandscapeImageDownloaded());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                eventParameters.put("abx:gf:image_size", inAppMessage.landscapeBitmap.getAllocationByteCount());
                            } else {
                                eventParameters.put("abx:gf:image_size", inAppMessage.landscapeBitmap.getByteCount());
                            }
                        }
                    }

                    notifyObservers(new AnalyticsEvent("abx",
                            "in_app_message_action",
                            CommonUtils.parseValueWithDataType(eventParameters, CommonUtils.FixType.PREFIX), 0L, 0L));
                }
                // Send dialog to observer
                observer.update(modalPopup);

            } catch (Exception e) {
                // Catches failures such as a malformed colour string or a missing view. Depending
                // on where it happens, the dialog may already be shown, but the observer is not
                // told about it.
                AbxLog.e("CreateInAppMessage : exception\n " + e, true);
            }

        }
    }

    /**
     * Styles a button from the message's settings at the given index. The background is a
     * rectangle with a 5 px border. A click is handled by ActionClickListener, which calls back
     * into trackButtonClick for the same index.
     */
    private void setupButton(FullscreenDialog dialog, Button button, InAppMessage inAppMessage, int index) {
        GradientDrawable drawable = new GradientDrawable();
        button.setText(inAppMessage.getButtonText(index));
        button.setTextColor(Color.parseColor(inAppMessage.getButtonTextColor(index)));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(5, Color.parseColor(inAppMessage.getButtonBorderColor(index)));
        drawable.setColor(Color.parseColor(inAppMessage.getButtonBackgroundColor(index)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(drawable);
        } else {
            button.setBackgroundDrawable(drawable);
        }
        // The lambda lets ActionClickListener report the click without knowing about analytics.
        button.setOnClickListener(new ActionClickListener(inAppMessage.campaignId, inAppMessage.getButtonActionId(index), inAppMessage.getButtonActionType(index), inAppMessage.getButtonActionArgument(index), dialog, () -> this.trackButtonClick(inAppMessage, index), this.imageLoader));
    }

    /**
     * dialog.dismiss also fires the dismiss listener, which calls resetState. That makes this
     * explicit call a second reset.
     */
    private void onCloseButtonClick(FullscreenDialog dialog, IObserver observer, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // 팝업 상태 Reset
        resetState(observer);
    }

    /**
     * Reports a tap on the main image using the message's click action. For closing action types
     * it also stops any image retry, so no late load tries to update a closing dialog.
     */
    private void trackActionClick(InAppMessage inAppMessage) {
        HashMap<String, Object> eventParameters = new HashMap<>();
        eventParameters.put("abx:gf:action_id", inAppMessage.getClickActionId());
        eventParameters.put("abx:gf:event_type", ActionType.CLICK.value);
        eventParameters.put("abx:gf:campaign_id", inAppMessage.campaignId);

        notifyObservers(new AnalyticsEvent("abx",
                "in_app_message_action",
                CommonUtils.parseValueWithDataType(eventParameters, CommonUtils.FixType.PREFIX), 0L, 0L));
        // These four action types close the modal. Other types leave the timer running.
        if (ButtonAction.CLOSE.value.equals(inAppMessage.getClickActionType()) || ButtonAction.WEBLINK_AND_CLOSE.value.equals(inAppMessage.getClickActionType()) || ButtonAction.DEEPLINK_AND_CLOSE.value.equals(inAppMessage.getClickActionType()) || ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(inAppMessage.getClickActionType())) {
            if (imageLoadTimer != null) {
                imageLoadTimer.cancel();
                imageLoadTimer = null;
            }
        }
    }

    /**
     * Same as trackActionClick, but it reads the action id and type of the button at the given
     * index.
     */
    private void trackButtonClick(InAppMessage inAppMessage, int index) {
        HashMap<String, Object> eventParameters = new HashMap<>();
        eventParameters.put("abx:gf:event_type", ActionType.CLICK.value);
        eventParameters.put("abx:gf:action_id", inAppMessage.getButtonActionId(index));
        eventParameters.put("abx:gf:campaign_id", inAppMessage.campaignId);

        notifyObservers(new AnalyticsEvent("abx",
                "in_app_message_action",
                CommonUtils.parseValueWithDataType(eventParameters, CommonUtils.FixType.PREFIX), 0L, 0L));
        if (ButtonAction.CLOSE.value.equals(inAppMessage.getButtonActionType(index)) || ButtonAction.WEBLINK_AND_CLOSE.value.equals(inAppMessage.getButtonActionType(index)) || ButtonAction.DEEPLINK_AND_CLOSE.value.equals(inAppMessage.getButtonActionType(index)) || ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(inAppMessage.getButtonActionType(index))) {
            if (imageLoadTimer != null) {
                imageLoadTimer.cancel();
                imageLoadTimer = null;
            }
        }
    }

    /**
     * Clears the shared shown flag so the next message can be displayed. It also stops and forgets
     * the retry timer, and sends null to the observer that createInAppMessage gave the dialog to.
     * Each step checks for null, so repeated calls are harmless.
     */
    private void resetState(IObserver<FullscreenDialog> observer) {
        SelvedexCore.InAppMessageState.getInstance().inAppMessageShown.getAndSet(false);
        if (imageLoadTimer != null) {
            imageLoadTimer.cancel();
            imageLoadTimer = null;
        }
        if (observer != null) {
            observer.update(null);
        }
    }

    private void onDialogCancelled(IObserver observer, DialogInterface dialog) {
        resetState(observer);
    }

    private void onDialogDismissed(IObserver observer, DialogInterface dialog) {
        resetState(observer);
    }

    /**
     * Sends the event to every registered analytics observer in insertion order.
     */
    private void notifyObservers(AnalyticsEvent event) {
        for (IObserver<AnalyticsEvent> observer : this.observers) {
            observer.update(event);
        }
    }

    /**
     * Callable from any thread, because the view work is posted to the activity's UI thread.
     */
    @Override
    public final void show(Activity activity, InAppMessage message, IObserver<FullscreenDialog> observer) {
        activity.runOnUiThread(() -> createInAppMessage(activity, observer, message));
    }

    /**
     * Used for the first build, after a successful retry load, and when the fallback image is
     * tapped. The bitmap comes from the field matching the orientation. A missing bitmap shows the
     * spinner and starts a new retry timer. A present bitmap stops any timer and shows the image.
     */
    public final void setupImageView(View contentView, boolean isPortrait, InAppMessage inAppMessage, FullscreenDialog modalPopup, Activity activity) {
        Bitmap bitmap;
        if (isPortrait) {
            bitmap = inAppMessage.portraitBitmap;
        } else {
            bitmap = inAppMessage.landscapeBitmap;
        }
        ImageView modal_imageview = (ImageView) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_imageview);
        ProgressBar modal_image_progressbar = (ProgressBar) contentView.findViewById(R.id.com_adbirx_inappmessage_modal_progressbar);
        ImageView modal_default_imageview = (ImageView) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_default_imageview);
        LinearLayout modal_default_imageview_layout = (LinearLayout) contentView.findViewById(R.id.com_selvedex_inappmessage_modal_default_imageview_layout);
        FrameLayout modal_progressbar_layout = (FrameLayout) contentView.findViewById(R.id.com_adbirx_inappmessage_modal_progressbar_layout);
        if (bitmap == null) {
            modal_progressbar_layout.setVisibility(View.VISIBLE);
            modal_image_progressbar.setVisibility(View.VISIBLE);
            modal_imageview.setVisibility(View.GONE);
            modal_default_imageview_layout.setVisibility(View.GONE);
            // CountDownTimer.start returns the timer itself. This assignment replaces the field
            // without cancelling a timer already stored there.
            imageLoadTimer = new ImagePopupViewBuilder(this, modalPopup, inAppMessage, isPortrait, contentView, activity, modal_default_imageview_layout, modal_progressbar_layout, modal_image_progressbar, modal_imageview, modal_default_imageview).start();
        } else {
            if (imageLoadTimer != null) {
                imageLoadTimer.cancel();
                imageLoadTimer = null;
            }
            modal_imageview.setVisibility(View.VISIBLE);
            modal_image_progressbar.setVisibility(View.GONE);
            modal_progressbar_layout.setVisibility(View.GONE);
            modal_default_imageview_layout.setVisibility(View.GONE);
            // CENTER_CROP fills the modal's image area and crops whatever does not fit the aspect
            // ratio.
            modal_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            modal_imageview.setImageBitmap(bitmap);
            // Without a click action id the image has no listener and taps do nothing.
            if (inAppMessage.getClickActionId() != null) {
                modal_imageview.setOnClickListener(new ActionClickListener(inAppMessage.campaignId, inAppMessage.getClickActionId(), inAppMessage.getClickActionType(), inAppMessage.getClickActionArgument(), modalPopup, () -> this.trackActionClick(inAppMessage), this.imageLoader));
            }
        }
    }
}
