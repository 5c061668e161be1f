/*
 * Holds the keypad's mutable settings as private fields with defaults, read and written through
 * plain getters and setters. The setters store values exactly as given, with no checks or copies.
 * Arrays, the map, listeners and views are therefore shared by reference with callers. A static
 * XOR decode helper sits alongside. The encodedKey default is produced by SecurityHelper.decode
 * each time an instance is built.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.HashMap;

public class NFilterConfigBase {
    /**
     * Both listener fields start null and are set back to null by clearListeners, so readers must
     * allow null.
     */
    private NFilterOnClickListener onClickListener;
    private boolean accepted;
    /**
     * fieldName has no initializer, so it stays null until setFieldName runs, unlike rawBytes,
     * tokens and hashBytes.
     */
    private byte[] fieldName;
    /**
     * No initializer: keypadView is null and keyPadType is 0 until their setters run.
     */
    private View keypadView;
    private long keyPadType;
    private boolean consumed;
    private NFilterExceptionListener exceptionListener;
    /**
     * Each instance gets its own empty array, not null, so length checks work before any setter
     * runs.
     */
    private byte[] rawBytes = "".getBytes();
    private String text = "";
    private byte[] tokens = "".getBytes();
    private String hint = "";
    private int length = 64;
    /**
     * No setter checks ranges, so a minValue above maxValue, or a negative length or timeout, is
     * stored as given.
     */
    private int minValue = 1;
    private int maxValue = 1;
    private int timeout = 10;
    private int minLength = 0;
    private int maxLength = 0;
    private boolean allowEmpty = false;
    private boolean shiftDoubleTap = true;
    private boolean checked = false;
    private boolean dismissed = false;
    private boolean closed = false;
    private int state = 0;
    /**
     * Every instance starts with this same nonce until setNonce replaces it.
     */
    private long nonce = 2986451623921606016L;
    private String name = "";
    private boolean finished = false;
    /**
     * These flags start true, so a fresh config has them on until they are set false.
     */
    private boolean vibrate = true;
    private boolean clearable = true;
    private boolean autoHide = true;
    private boolean toolTipVisible = true;
    private boolean showKeypad = true;
    private boolean hidden = false;
    private boolean mode = false;
    private boolean talkbackViaSpeaker = false;
    /**
     * Several strings such as titleText, label and key start null, while text, hint, name and
     * language2 start empty.
     */
    private String titleText = null;
    private boolean pending = false;
    private int count = 0;
    private int index = 0;
    private String language2 = "";
    private int toolTipYPos = 0;
    private boolean loaded = false;
    private String key = null;
    private String language = null;
    private String label = null;
    private String keyName = null;
    private int numKeyPadHeight = 0;
    private String numPadSrc = null;
    private boolean pressedFlag = false;
    private boolean handled = false;
    private boolean ready = false;
    private int topToolbarHeight = 0;
    private String preButtonLayout = null;
    private String nextButtonLayout = null;
    private String doneButtonLayout = null;
    private int pageSize = 0;
    private boolean enterEnabled = true;
    private boolean active = true;
    private boolean deleted = false;
    private int customKeypadWidthPercent = 0;
    private int keypadLeftMargin = 0;
    private int keypadRightMargin = 0;
    private int keypadBottomMargin = 0;
    /**
     * keypadPositionRules starts null, so getKeypadPositionRules returns null until it is set.
     */
    private int[] keypadPositionRules = null;
    private String prefix = null;
    private boolean enabled = false;
    private float scale = 0.0f;
    private int offsetX = 0;
    private int offsetY = 0;
    private int keyIndex = 0;
    private String prompt = null;
    /**
     * Held by reference: a caller changing the map after setMapping changes this config too.
     */
    private HashMap<Integer, String> mapping = null;
    private String changeSpIcon = null;
    /**
     * Both drawable sets start as two-element arrays of nulls; their setters accept arrays of any
     * length, or null.
     */
    private String[] replaceButtonDrawableSet = new String[2];
    private String[] deleteButtonDrawableSet = new String[2];
    private boolean initialized = false;
    private boolean dirty = false;
    private boolean visible = true;
    private boolean optionFlag = false;
    private boolean editMode = true;
    private String tag = null;
    private String value = null;
    private boolean confirmed = false;
    private String changeCharIcon = null;
    private String charset = null;
    private String salt = null;
    private String message = null;
    /**
     * Computed once when each instance is constructed; setEncodedKey overwrites it.
     */
    private String encodedKey = SecurityHelper.decode("");
    /**
     * Boxed Boolean, so setUseRSA(null) is accepted and a caller unboxing getUseRSA would then
     * throw NullPointerException.
     */
    private Boolean useRSA = false;
    private byte[] hashBytes = "".getBytes();
    /**
     * view and keypadView are separate View slots; a View stored here stays reachable as long as
     * this config does.
     */
    private View view = null;

    // XOR decoding that alternates two keys, walking from the last character
    public static String decode(String s) {
        // Output length always equals input length; a null argument throws NullPointerException.
        char[] out = new char[s.length()];
        // Each pass handles two characters from the end: the last always uses 0x6e and the one
        // before it 0x3a. For length 3, indexes 2 and 0 use 0x6e and index 1 uses 0x3a. For length
        // 4, indexes 3 and 1 use 0x6e, and 2 and 0 use 0x3a.
        for (int i = out.length - 1; i >= 0; i--) {
            out[i] = (char)(s.charAt(i) ^ 0x6e);
            // The pre-decrement steps to the partner character; on an odd length it drops below 0
            // after index 0, and the break avoids reading index -1.
            if (--i < 0) break;
            out[i] = (char)(s.charAt(i) ^ 0x3a);
        }
        return new String(out);
    }

    /**
     * Returns an empty string by default, not null.
     */
    public String getName() {
        return this.name;
    }

    /**
     * The three button layout names start null and keep whatever is set here, null included.
     */
    public void setPreButtonLayout(String s) {
        this.preButtonLayout = s;
    }

    public void setClosed(boolean b) {
        this.closed = b;
    }

    public boolean isAllowEmpty() {
        return this.allowEmpty;
    }

    public int getTopToolbarHeight() {
        return this.topToolbarHeight;
    }

    public String getLabel() {
        return this.label;
    }

    public void setKeyIndex(int i) {
        this.keyIndex = i;
    }

    /**
     * Accepts null, replacing the empty default, after which getText returns null.
     */
    public void setText(String s) {
        this.text = s;
    }

    public void setFinished(boolean b) {
        this.finished = b;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public int getNumKeyPadHeight() {
        return this.numKeyPadHeight;
    }

    public String getPreButtonLayout() {
        return this.preButtonLayout;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setLanguage2(String s) {
        this.language2 = s;
    }

    public void setMode(boolean b) {
        this.mode = b;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getKeyIndex() {
        return this.keyIndex;
    }

    public String getSalt() {
        return this.salt;
    }

    /**
     * Independent of setMaxLength; nothing keeps the minimum at or below the maximum.
     */
    public void setMinLength(int i) {
        this.minLength = i;
    }

    public void setPrefix(String s) {
        this.prefix = s;
    }

    public void setHidden(boolean b) {
        this.hidden = b;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public String getChangeCharIcon() {
        return this.changeCharIcon;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setNextButtonLayout(String s) {
        this.nextButtonLayout = s;
    }

    public void setOptionFlag(boolean b) {
        this.optionFlag = b;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getDoneButtonLayout() {
        return this.doneButtonLayout;
    }

    /**
     * Replaces the default of 64 without checks; zero or negative values are stored.
     */
    public void setLength(int i) {
        this.length = i;
    }

    public void setChangeSpIcon(String s) {
        this.changeSpIcon = s;
    }

    public void setAccepted(boolean b) {
        this.accepted = b;
    }

    public boolean isPending() {
        return this.pending;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public void setChangeCharIcon(String s) {
        this.changeCharIcon = s;
    }

    public void setConfirmed(boolean b) {
        this.confirmed = b;
    }

    public boolean isEnterEnabled() {
        return this.enterEnabled;
    }

    public int getCustomKeypadWidthPercent() {
        return this.customKeypadWidthPercent;
    }

    public String getNumPadSrc() {
        return this.numPadSrc;
    }

    public void setKeypadRightMargin(int i) {
        this.keypadRightMargin = i;
    }

    public void setTag(String s) {
        this.tag = s;
    }

    public void setDismissed(boolean b) {
        this.dismissed = b;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setReady(boolean b) {
        this.ready = b;
    }

    public boolean isMode() {
        return this.mode;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public String getNextButtonLayout() {
        return this.nextButtonLayout;
    }

    public void setKeypadBottomMargin(int i) {
        this.keypadBottomMargin = i;
    }

    public void setHint(String s) {
        this.hint = s;
    }

    public void setClearable(boolean b) {
        this.clearable = b;
    }

    /**
     * Stores the caller's array itself, so changing its bytes later changes what getFieldName
     * returns.
     */
    public void setFieldName(byte[] a) {
        this.fieldName = a;
    }

    public boolean isOptionFlag() {
        return this.optionFlag;
    }

    /**
     * Returns the internal array, not a copy, so writes by the caller alter this config.
     */
    public byte[] getTokens() {
        return this.tokens;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the value decoded at construction unless setEncodedKey has replaced it.
     */
    public String getEncodedKey() {
        return this.encodedKey;
    }

    /**
     * Overrides the default of 10 as is; no unit conversion or bounds apply here.
     */
    public void setTimeout(int i) {
        this.timeout = i;
    }

    public void setLanguage(String s) {
        this.language = s;
    }

    public void setPressedFlag(boolean b) {
        this.pressedFlag = b;
    }

    public boolean isShowKeypad() {
        return this.showKeypad;
    }

    public int getToolTipYPos() {
        return this.toolTipYPos;
    }

    public String getMessage() {
        return this.message;
    }

    public void setToolTipYPos(int i) {
        this.toolTipYPos = i;
    }

    public void setMessage(String s) {
        this.message = s;
    }

    public void setAutoHide(boolean b) {
        this.autoHide = b;
    }

    public boolean isPressedFlag() {
        return this.pressedFlag;
    }

    public void setDeleted(boolean b) {
        this.deleted = b;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setChecked(boolean b) {
        this.checked = b;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setShowKeypad(boolean b) {
        this.showKeypad = b;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setVibrate(boolean b) {
        this.vibrate = b;
    }

    public boolean isTalkbackViaSpeaker() {
        return this.talkbackViaSpeaker;
    }

    public int getIndex() {
        return this.index;
    }

    public long getKeyPadType() {
        return this.keyPadType;
    }

    public View getView() {
        return this.view;
    }

    public String getKeyName() {
        return this.keyName;
    }

    public void setMaxLength(int i) {
        this.maxLength = i;
    }

    /**
     * Replaces the shared starting nonce for this instance only.
     */
    public void setNonce(long l) {
        this.nonce = l;
    }

    public void setKeypadView(View v) {
        this.keypadView = v;
    }

    public void setKeyName(String s) {
        this.keyName = s;
    }

    public void setHandled(boolean b) {
        this.handled = b;
    }

    /**
     * Keeps the caller's array reference, as setFieldName does; null is accepted and replaces the
     * empty default.
     */
    public void setRawBytes(byte[] a) {
        this.rawBytes = a;
    }

    /**
     * Replaces the whole array reference rather than filling the existing two slots.
     */
    public void setReplaceButtonDrawableSet(String[] a) {
        this.replaceButtonDrawableSet = a;
    }

    public boolean isToolTipVisible() {
        return this.toolTipVisible;
    }

    /**
     * Returns the stored array itself, which may be the caller's own array or null.
     */
    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public String[] getReplaceButtonDrawableSet() {
        return this.replaceButtonDrawableSet;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getChangeSpIcon() {
        return this.changeSpIcon;
    }

    public void setState(int i) {
        this.state = i;
    }

    /**
     * Once overwritten, the constructed value is gone; only a new instance decodes it again.
     */
    public void setEncodedKey(String s) {
        this.encodedKey = s;
    }

    public void setEditMode(boolean b) {
        this.editMode = b;
    }

    public boolean isVibrate() {
        return this.vibrate;
    }

    public float getScale() {
        return this.scale;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public long getNonce() {
        return this.nonce;
    }

    public View getKeypadView() {
        return this.keypadView;
    }

    public NFilterExceptionListener getExceptionListener() {
        return this.exceptionListener;
    }

    public NFilterOnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    /**
     * Returns the boxed value, which is null after setUseRSA(null).
     */
    public Boolean getUseRSA() {
        return this.useRSA;
    }

    public String getPrompt() {
        return this.prompt;
    }

    /**
     * Returns the live map or null, never a copy.
     */
    public HashMap<Integer, String> getMapping() {
        return this.mapping;
    }

    /**
     * Drops both listener references together, leaving every other field untouched; the listener
     * getters return null until new listeners are set.
     */
    public void clearListeners() {
        this.onClickListener = null;
        this.exceptionListener = null;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    /**
     * Independent of setMinValue; nothing keeps the minimum at or below this value.
     */
    public void setMaxValue(int i) {
        this.maxValue = i;
    }

    /**
     * In this class the offsets change only here, so both are always written together.
     */
    public void setOffsets(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setKeyPadType(long l) {
        this.keyPadType = l;
    }

    /**
     * Stores the reference only; it does not attach or detach the view anywhere.
     */
    public void setView(View v) {
        this.view = v;
    }

    public void setExceptionListener(NFilterExceptionListener a) {
        this.exceptionListener = a;
    }

    public void setOnClickListener(NFilterOnClickListener a) {
        this.onClickListener = a;
    }

    public void setUseRSA(Boolean b) {
        this.useRSA = b;
    }

    public void setDoneButtonLayout(String s) {
        this.doneButtonLayout = s;
    }

    /**
     * Keeps the caller's map itself, so later edits to it show through getMapping.
     */
    public void setMapping(HashMap<Integer, String> m) {
        this.mapping = m;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public void setHashBytes(byte[] a) {
        this.hashBytes = a;
    }

    /**
     * Keeps the caller's array; its length and contents are not checked.
     */
    public void setKeypadPositionRules(int[] a) {
        this.keypadPositionRules = a;
    }

    /**
     * Like setReplaceButtonDrawableSet, swaps the whole array reference.
     */
    public void setDeleteButtonDrawableSet(String[] a) {
        this.deleteButtonDrawableSet = a;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public byte[] getFieldName() {
        return this.fieldName;
    }

    /**
     * Returns null until setKeypadPositionRules is called, and the caller's array after that.
     */
    public int[] getKeypadPositionRules() {
        return this.keypadPositionRules;
    }

    public String[] getDeleteButtonDrawableSet() {
        return this.deleteButtonDrawableSet;
    }

    public int getKeypadBottomMargin() {
        return this.keypadBottomMargin;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setMinValue(int i) {
        this.minValue = i;
    }

    public void setName(String s) {
        this.name = s;
    }

    public void setActive(boolean b) {
        this.active = b;
    }

    public boolean isConsumed() {
        return this.consumed;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public String getTag() {
        return this.tag;
    }

    public void setNumKeyPadHeight(int i) {
        this.numKeyPadHeight = i;
    }

    public void setSalt(String s) {
        this.salt = s;
    }

    public void setAllowEmpty(boolean b) {
        this.allowEmpty = b;
    }

    public boolean isAutoHide() {
        return this.autoHide;
    }

    public int getLength() {
        return this.length;
    }

    public String getText() {
        return this.text;
    }

    public void setTopToolbarHeight(int i) {
        this.topToolbarHeight = i;
    }

    public void setTitleText(String s) {
        this.titleText = s;
    }

    public void setToolTipVisible(boolean b) {
        this.toolTipVisible = b;
    }

    public boolean isClearable() {
        return this.clearable;
    }

    public int getState() {
        return this.state;
    }

    public String getValue() {
        return this.value;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public void setDirty(boolean b) {
        this.dirty = b;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    public String getCharset() {
        return this.charset;
    }

    public void setPrompt(String s) {
        this.prompt = s;
    }

    /**
     * enabled starts false, unlike active and visible, which start true.
     */
    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public int getKeypadRightMargin() {
        return this.keypadRightMargin;
    }

    public String getLanguage2() {
        return this.language2;
    }

    public void setKey(String s) {
        this.key = s;
    }

    public void setConsumed(boolean b) {
        this.consumed = b;
    }

    public boolean isHandled() {
        return this.handled;
    }

    public int getKeypadLeftMargin() {
        return this.keypadLeftMargin;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setCustomKeypadWidthPercent(int i) {
        this.customKeypadWidthPercent = i;
    }

    public void setCharset(String s) {
        this.charset = s;
    }

    public void setLoaded(boolean b) {
        this.loaded = b;
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    public int getMinLength() {
        return this.minLength;
    }

    public String getHint() {
        return this.hint;
    }

    public void setKeypadLeftMargin(int i) {
        this.keypadLeftMargin = i;
    }

    public void setNumPadSrc(String s) {
        this.numPadSrc = s;
    }

    public void setShiftDoubleTap(boolean b) {
        this.shiftDoubleTap = b;
    }

    public void setTokens(byte[] a) {
        this.tokens = a;
    }

    public boolean isReady() {
        return this.ready;
    }

    public byte[] getHashBytes() {
        return this.hashBytes;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public String getKey() {
        return this.key;
    }

    public void setPageSize(int i) {
        this.pageSize = i;
    }

    public void setValue(String s) {
        this.value = s;
    }

    public void setPending(boolean b) {
        this.pending = b;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTalkbackViaSpeaker(boolean b) {
        this.talkbackViaSpeaker = b;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setEnterEnabled(boolean b) {
        this.enterEnabled = b;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setInitialized(boolean b) {
        this.initialized = b;
    }

    /**
     * Returns true until setShiftDoubleTap(false) is called.
     */
    public boolean isShiftDoubleTap() {
        return this.shiftDoubleTap;
    }
}
