package io.selvedex.sdk.inappmessage;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One campaign's message as ImageLoader reads it from the campaign store, with the bitmaps of
 * both orientations once they are loaded. Buttons and the image's click action keep the JSON
 * shape they are stored in (ContentsButtons, Image.ClickAction): ActionId, ActionType, ActionArg.
 */
public final class InAppMessage {
    public String campaignId;
    /**
     * "modal", "full_screen" or "sticky_banner".
     */
    public String type;
    /**
     * One of ModalLayoutType's values, for the modal and the full-screen message.
     */
    public String modalLayoutType;
    public String backgroundColor;
    public String headerText;
    public String headerTextColor;
    public String messageText;
    public String messageTextColor;
    public String textAlignment;
    public String textBackgroundColor;
    public String closeButtonColor;
    public String closeButtonBorderColor;
    /**
     * The sticky banner's options (StickyBannerOption), such as "align".
     */
    public JSONObject metadata = new JSONObject();
    public int buttonCount;
    private JSONArray buttons = new JSONArray();

    public Bitmap portraitBitmap;
    public Bitmap landscapeBitmap;
    public String portraitImageUrl;
    public String landscapeImageUrl;
    /**
     * Boxed, so null means not yet known; the is...Downloaded methods below treat null like false.
     */
    public Boolean portraitDownloaded;
    public Boolean landscapeDownloaded;

    private String clickActionId;
    private String clickActionType;
    private String clickActionArgument;

    /**
     * Null becomes an empty array, so buttonCount is 0 and every button getter returns null
     * instead of throwing.
     */
    void setButtons(JSONArray buttons) {
        this.buttons = buttons == null ? new JSONArray() : buttons;
        this.buttonCount = this.buttons.length();
    }

    /**
     * An index past the end, a non-object entry, a missing key or a JSON null all give null; the
     * isNull check keeps a JSON null from coming back as the text "null".
     */
    private String buttonValue(int index, String key) {
        JSONObject button = buttons.optJSONObject(index);
        return button == null || button.isNull(key) ? null : button.optString(key);
    }

    public String getButtonText(int index) {
        return buttonValue(index, "Text");
    }

    public String getButtonTextColor(int index) {
        return buttonValue(index, "TextColor");
    }

    public String getButtonBackgroundColor(int index) {
        return buttonValue(index, "BgColor");
    }

    public String getButtonBorderColor(int index) {
        return buttonValue(index, "BorderColor");
    }

    public String getButtonActionId(int index) {
        return buttonValue(index, "ActionId");
    }

    public String getButtonActionType(int index) {
        return buttonValue(index, "ActionType");
    }

    public String getButtonActionArgument(int index) {
        return buttonValue(index, "ActionArg");
    }

    /**
     * Takes the image's click action as stored; null or unreadable JSON leaves no click action.
     */
    public void setClickAction(String clickAction) {
        // Cleared first, so a later call with null or unreadable JSON drops the previous action
        // instead of keeping it.
        clickActionId = null;
        clickActionType = null;
        clickActionArgument = null;
        if (clickAction == null) {
            return;
        }
        try {
            JSONObject action = new JSONObject(clickAction);
            // As with buttons, isNull keeps a JSON null or a missing key as null rather than
            // "null" or "".
            clickActionId = action.isNull("ActionId") ? null : action.optString("ActionId");
            clickActionType = action.isNull("ActionType") ? null : action.optString("ActionType");
            clickActionArgument = action.isNull("ActionArg") ? null : action.optString("ActionArg");
        } catch (JSONException ignore) {
        }
    }

    public String getClickActionId() {
        return clickActionId;
    }

    public String getClickActionType() {
        return clickActionType;
    }

    public String getClickActionArgument() {
        return clickActionArgument;
    }

    public boolean isPortraitImageDownloaded() {
        return Boolean.TRUE.equals(portraitDownloaded);
    }

    public boolean isLandscapeImageDownloaded() {
        return Boolean.TRUE.equals(landscapeDownloaded);
    }
}
