package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.ActionNotifier;
import io.selvedex.sdk.component.IObserver;

/**
 * Shows one kind of in-app message (modal, full screen or sticky banner) over an activity, and
 * hands the dialog it shows to the observer, or null once it has closed.
 */
public interface InAppMessageDisplayer {

    void show(Activity activity, InAppMessage message, IObserver<FullscreenDialog> observer);

    /**
     * Keys of the map that ImageLoader.loadImage returns.
     */
    enum ImageKey {
        IMAGE_BITMAP("imageBitmap"),
        IMAGE_URL("imageUrl"),
        IS_DOWNLOADED("isDownloaded"),
        CLICK_ACTION("clickAction");

        public final String value;

        ImageKey(String value) {
            this.value = value;
        }
    }

    /**
     * Values of abx:gf:event_type in the in_app_message_action event.
     */
    enum ActionType {
        IMPRESSION("impression"),
        CLICK("click");

        public final String value;

        ActionType(String value) {
            this.value = value;
        }
    }

    /**
     * What a button or a click on the image does.
     */
    enum ButtonAction {
        CLOSE("close"),
        WEBLINK("weblink"),
        WEBLINK_AND_CLOSE("weblink_and_close"),
        DEEPLINK("deeplink"),
        DEEPLINK_AND_CLOSE("deeplink_and_close"),
        DONT_SHOW_ME_TODAY_AND_CLOSE("dont_show_me_today_and_close");

        public final String value;

        ButtonAction(String value) {
            this.value = value;
        }
    }

    enum ModalLayoutType {
        IMAGE("image"),
        TEXT("text"),
        IMAGE_AND_TEXT("image_and_text");

        public final String value;

        ModalLayoutType(String value) {
            this.value = value;
        }
    }

    enum TextAlignment {
        LEFT("left"),
        CENTER("center"),
        RIGHT("right");

        public final String value;

        TextAlignment(String value) {
            this.value = value;
        }
    }

    /**
     * Carries out a button's or the image's action: runs the tracker (the click event), opens web
     * links and deep links with ACTION_VIEW, closes the dialog for the closing forms, marks the
     * campaign as not to be shown again today, and posts the action through ActionNotifier.
     */
    final class ActionClickListener implements View.OnClickListener {
        private final String campaignId;
        private final String actionId;
        private final String actionType;
        private final String actionArg;
        private final FullscreenDialog dialog;
        private final Runnable tracker;
        private final ImageLoader imageLoader;

        public ActionClickListener(String campaignId, String actionId, String actionType, String actionArg, FullscreenDialog dialog, Runnable tracker, ImageLoader imageLoader) {
            this.campaignId = campaignId;
            this.actionId = actionId;
            this.actionType = actionType;
            this.actionArg = actionArg;
            this.dialog = dialog;
            this.tracker = tracker;
            this.imageLoader = imageLoader;
        }

        @Override
        public void onClick(View view) {
            // The tracker runs before any action, so the click is recorded even if the link cannot
            // open or the dialog closes.
            if (tracker != null) {
                tracker.run();
            }
            boolean isClosed = false;
            // Web links and deep links open the same way; the _AND_CLOSE forms open first and
            // close in the step below.
            if (ButtonAction.WEBLINK.value.equals(actionType) || ButtonAction.WEBLINK_AND_CLOSE.value.equals(actionType)
                    || ButtonAction.DEEPLINK.value.equals(actionType) || ButtonAction.DEEPLINK_AND_CLOSE.value.equals(actionType)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionArg));
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException | NullPointerException e) {
                    AbxLog.d("ActionClickListener: cannot open " + actionArg + " : " + e, true);
                }
            }
            // Without an image loader the dialog still closes, but the campaign is not marked for
            // today.
            if (ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(actionType) && imageLoader != null) {
                imageLoader.setDontShowToday(campaignId);
            }
            // isClosed is set for every closing form even when dialog is null, so it reports what
            // the action asks for, not whether a dialog was dismissed.
            if (ButtonAction.CLOSE.value.equals(actionType) || ButtonAction.WEBLINK_AND_CLOSE.value.equals(actionType)
                    || ButtonAction.DEEPLINK_AND_CLOSE.value.equals(actionType) || ButtonAction.DONT_SHOW_ME_TODAY_AND_CLOSE.value.equals(actionType)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                isClosed = true;
            }
            // Posted for every action type, unknown ones included, which otherwise only run the
            // tracker.
            ActionNotifier.Holder.getInstance().postAction(actionId, actionType, actionArg, isClosed);
        }
    }
}
