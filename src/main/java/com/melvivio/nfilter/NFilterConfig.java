/*
 * Holds the keypad's options as private fields with plain setters and getters, plus two static
 * string helpers that return their argument unchanged. A caller builds one instance, sets what it
 * needs, and keypad code reads the options back. No setter checks or converts its value. Only a
 * few methods touch anything beyond their own field: setBezel writes two fields,
 * setCustomTopToolbar writes the field read by isFixedSize, and isEncKey defers to getUseRSA from
 * NFilterConfigBase.
 */
package com.melvivio.nfilter;

import android.view.View;

import java.util.HashMap;

/**
 * Extends NFilterConfigBase, which supplies getUseRSA. All fields here are private, so options
 * change only through the methods of this class.
 */
public class NFilterConfig extends NFilterConfigBase {
    /**
     * Every primitive boolean option starts false except keepAlive, so a new config has all of
     * these switches off until a setter turns them on.
     */
    private boolean activityMode = false;
    /**
     * Byte-array options start as arrays returned by String.getBytes, not null, so reading a
     * getter's result length on an untouched config does not throw. A setter can still store null,
     * since no setter checks its argument.
     */
    private byte[] aesKey = "".getBytes();
    private boolean aesMode = false;
    private boolean allowPaste = false;
    private boolean alternate = false;
    private String anchorName = null;
    private boolean animated = false;
    private boolean anyDensity = false;
    private boolean asciiMode = false;
    private String backGroundDrawableName = null;
    /**
     * Int options start at zero. No setter enforces a range, so negative sizes, heights or counts
     * are kept exactly as given.
     */
    private int backgroundColor = 0;
    private boolean backgroundOverride = false;
    private int bezelSize = 0;
    private int bezelColor = 0;
    private boolean bottomDeleteButtonChange = false;
    private boolean bottomDeleteButtonVisible = false;
    private boolean bottomDoneButtonVisible = false;
    private boolean bottomReplaceButtonVisible = false;
    private boolean buttonConfig = false;
    private int charKeyMode = 0;
    private int buttonHeight = 0;
    /**
     * String-array options start as arrays of two null slots. The array setters replace the whole
     * array with the caller's array, of any length, instead of filling these two slots.
     */
    private String[] buttonLabels = new String[2];
    private int buttonValue = 0;
    private byte[] bytes = "".getBytes();
    private int code = 0;
    private int customDisplayHeight = 0;
    private boolean customDisplaySize = false;
    private int customDisplayWidth = 0;
    private String descriptionSecond = null;
    private boolean disabled = false;
    private String doneButtonDescription = null;
    private boolean dualKeypad = false;
    private String emptyButtonRes = null;
    private String emptyClipDataMessage = null;
    private String emptyClipDataText = null;
    private byte[] encKeyBytes = "".getBytes();
    private boolean encryptedMode = false;
    private boolean extendedKeys = false;
    private byte[] rsaPublicKey = "".getBytes();
    private String extraData = null;
    private int extraInt = 0;
    private int extraInt2 = 0;
    private int extraInt3 = 0;
    private String extraText = null;
    private String extraValue = null;
    private boolean fakeButtonPress = false;
    private boolean feedbackEnabled = false;
    private byte[] fileBytes = "".getBytes();
    private String filePath = "";
    private int firstIndex = 0;
    private boolean fixedLength = false;
    private boolean fixedSize = false;
    private boolean flag = false;
    private boolean flagged = false;
    /**
     * Starts null, unlike the array options. setForegroundDrawableNameSet stores the caller's own
     * map, so any later change the caller makes to that map shows up in this config.
     */
    private HashMap<Integer, String> foregroundDrawableNameSet = null;
    private boolean hapticEnabled = false;
    private String hashSalt = null;
    private String headerValue = null;
    private String helpText = null;
    private String hintText = null;
    private boolean hintVisible = false;
    private int indexValue = 0;
    private boolean inputFlag = false;
    private String inputTag = null;
    private String[] items = new String[2];
    private byte[] keyData = "".getBytes();
    private int keyHeight = 0;
    /**
     * A long rather than an int, so all 64 bits pass through setFunctionBar and getFunctionBar:
     * for example, 1L << 40 comes back unchanged.
     */
    private long functionBar = 0L;
    private byte[] labelBytes = "".getBytes();
    private String[] labels = new String[2];
    private boolean linkedField = false;
    private String locale = null;
    private boolean lockOrientation = false;
    private int marginHeight = 0;
    private int maskMode = 0;
    private int maxKeyPadHeight = 0;
    private String noHeadsetDescription = null;
    private boolean noPadding = false;
    private boolean normalData = false;
    private String numPadBackground = null;
    /**
     * Float options start at 0.0f and accept any float, including negative values and NaN.
     */
    private float numPadHeightRatio = 0.0f;
    private int offset = 0;
    private boolean okCancelChange = false;
    private boolean once = false;
    /**
     * The only boxed option. It starts as Boolean.FALSE through autoboxing, and setOptional can
     * store null, which no primitive option can hold.
     */
    private Boolean optional = false;
    private boolean originalKeyPad = false;
    private int padding = 0;
    /**
     * Holds a strong reference to the given View. As long as this config is reachable, that view
     * and its context stay reachable too.
     */
    private View parentView = null;
    private String pinDescription = null;
    private byte[] plainBytes = "".getBytes();
    private boolean plainData = false;
    private byte[] prefixBytes = "".getBytes();
    private String[] primaryLabels = new String[2];
    private boolean random = false;
    private float ratio = 0.0f;
    private boolean rawEncoding = false;
    private boolean rawInput = false;
    private boolean reactionless = false;
    private boolean recreateSession = false;
    private boolean requireFocus = false;
    private String resultKey = null;
    private boolean reuseSession = false;
    private String rootLayoutName = null;
    private String[] secondaryLabels = new String[2];
    private boolean secureInput = false;
    private boolean secureMode = false;
    private byte[] seedBytes = "".getBytes();
    private boolean showIcon = false;
    private boolean showKeyboard = false;
    private boolean showLogo = false;
    private boolean showPopup = false;
    private boolean showTitle = false;
    private boolean showTopRow = false;
    private boolean shuffleEnabled = false;
    private boolean silent = false;
    private String sourceText = null;
    private boolean supportCertKeypad = false;
    private int themeColor = 0;
    private String type = null;
    private boolean useCustomFont = false;
    private boolean useResetInit = false;
    private boolean useSerialNumBottomSpecialKey = false;
    private boolean usingRootLinearLayout = false;
    private boolean wideKeys = false;
    private boolean cancelOnRelease = false;
    private boolean scaleFixed = false;
    private boolean adjustHeight = false;
    /**
     * The one boolean option that starts true. setKeepAlive(false) is the only method here that
     * turns it off.
     */
    private boolean keepAlive = true;
    private boolean reverseOrder = false;
    private boolean keyBackgroundEnabled = false;
    private boolean showErrorDialog = false;
    private boolean hideDigits = false;
    private boolean highResolutionDisabled = false;
    private boolean directEncoding = false;
    private boolean enableTouch = false;
    private boolean topMarginEnabled = false;
    private boolean touchInputEnabled = false;
    private boolean statusBarShown = false;
    private boolean customLayout = false;
    private boolean autoConfirm = false;
    private boolean autoShow = false;

    /**
     * Returns its argument unchanged, including null. DoneClickListener uses its result as the
     * names of result extras.
     */
    public static String decode(String s) {
        return s;
    }

    /**
     * Performs the same identity mapping as decode under another name. Neither static helper reads
     * any field.
     */
    public static String decodeString(String s) {
        return s;
    }

    /**
     * Each setter assigns one field and returns void, so calls cannot be chained. Calling a setter
     * again for the same option overwrites the earlier value.
     */
    public void setActivityMode(boolean b) {
        this.activityMode = b;
    }

    /**
     * Stores the caller's array itself, not a copy, so changing that array later also changes the
     * AES key held here.
     */
    public void setAesKey(byte[] a) {
        this.aesKey = a;
    }

    public void setAesMode(boolean b) {
        this.aesMode = b;
    }

    public void setAllowPaste(boolean b) {
        this.allowPaste = b;
    }

    public void setAlternate(boolean b) {
        this.alternate = b;
    }

    public void setAnchorName(String s) {
        this.anchorName = s;
    }

    public void setAnimated(boolean b) {
        this.animated = b;
    }

    public void setAnyDensity(boolean b) {
        this.anyDensity = b;
    }

    public void setAsciiMode(boolean b) {
        this.asciiMode = b;
    }

    public String getBackGroundDrawableName() {
        return this.backGroundDrawableName;
    }

    public void setBackGroundDrawableName(String s) {
        this.backGroundDrawableName = s;
    }

    /**
     * isAutoShow returns the value stored here, which is false on a new config.
     */
    public void setAutoShow(boolean b) {
        this.autoShow = b;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(int i) {
        this.backgroundColor = i;
    }

    public boolean hasBackgroundOverride() {
        return this.backgroundOverride;
    }

    /**
     * Sets size and color in one call. For example, setBezel(4, 0xFF000000) stores size 4 and
     * color -16777216, because that hex literal is a negative int.
     */
    public void setBezel(int size, int color) {
        this.bezelSize = size;
        this.bezelColor = color;
    }

    public boolean isBottomDeleteButtonChange() {
        return this.bottomDeleteButtonChange;
    }

    public void setBottomDeleteButtonChange(boolean b) {
        this.bottomDeleteButtonChange = b;
    }

    public void setBottomDeleteButtonVisible(boolean b) {
        this.bottomDeleteButtonVisible = b;
    }

    public void setBottomDoneButtonVisible(boolean b) {
        this.bottomDoneButtonVisible = b;
    }

    public void setBottomReplaceButtonVisible(boolean b) {
        this.bottomReplaceButtonVisible = b;
    }

    public void setButtonConfig(boolean b) {
        this.buttonConfig = b;
    }

    public void setButtonHeight(int i) {
        this.buttonHeight = i;
    }

    public void setButtonLabels(String[] a) {
        this.buttonLabels = a;
    }

    public void setButtonValue(int i) {
        this.buttonValue = i;
    }

    public void setBytes(byte[] a) {
        this.bytes = a;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setCharKeyMode(int i) {
        this.charKeyMode = i;
    }

    public void setCustomDisplayHeight(int i) {
        this.customDisplayHeight = i;
    }

    public void setCustomDisplaySize(boolean b) {
        this.customDisplaySize = b;
    }

    public void setCustomDisplayWidth(int i) {
        this.customDisplayWidth = i;
    }

    /**
     * Writes fixedSize, the field that isFixedSize returns, so passing true here makes isFixedSize
     * report true.
     */
    public void setCustomTopToolbar(boolean b) {
        this.fixedSize = b;
    }

    public void setDescriptionSecond(String s) {
        this.descriptionSecond = s;
    }

    public void setDisabled(boolean b) {
        this.disabled = b;
    }

    public void setDoneButtonDescription(String s) {
        this.doneButtonDescription = s;
    }

    public void setDualKeypad(boolean b) {
        this.dualKeypad = b;
    }

    public void setEmptyButtonRes(String s) {
        this.emptyButtonRes = s;
    }

    public void setEmptyClipDataMessage(String s) {
        this.emptyClipDataMessage = s;
    }

    public void setEmptyClipDataText(String s) {
        this.emptyClipDataText = s;
    }

    public void setEncKeyBytes(byte[] a) {
        this.encKeyBytes = a;
    }

    public void setEncryptedMode(boolean b) {
        this.encryptedMode = b;
    }

    public void setExtendedKeys(boolean b) {
        this.extendedKeys = b;
    }

    /**
     * Returns the stored array itself. If that array is passed to KeyEncryptor.encrypt, it must be
     * Base64 text of an X.509 RSA key, or key parsing there throws an exception.
     */
    public byte[] getRsaPublicKey() {
        return this.rsaPublicKey;
    }

    public void setRsaPublicKey(byte[] a) {
        this.rsaPublicKey = a;
    }

    public void setExtraData(String s) {
        this.extraData = s;
    }

    public void setExtraInt(int i) {
        this.extraInt = i;
    }

    public void setExtraInt2(int i) {
        this.extraInt2 = i;
    }

    public void setExtraInt3(int i) {
        this.extraInt3 = i;
    }

    public void setExtraText(String s) {
        this.extraText = s;
    }

    public void setExtraValue(String s) {
        this.extraValue = s;
    }

    public void setFakeButtonPress(boolean b) {
        this.fakeButtonPress = b;
    }

    public void setFeedbackEnabled(boolean b) {
        this.feedbackEnabled = b;
    }

    /**
     * Returns the stored array, not a copy, so a caller that edits it also edits this config.
     */
    public byte[] getFileBytes() {
        return this.fileBytes;
    }

    public void setFileBytes(byte[] a) {
        this.fileBytes = a;
    }

    /**
     * The one String option that starts non-null, so it can be used without a null check until
     * setFilePath stores null.
     */
    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String s) {
        this.filePath = s;
    }

    public int getFirstIndex() {
        return this.firstIndex;
    }

    public void setFixedLength(boolean b) {
        this.fixedLength = b;
    }

    public void setFlag(boolean b) {
        this.flag = b;
    }

    public void setFlagged(boolean b) {
        this.flagged = b;
    }

    /**
     * Keeps the caller's map as it is, null included, without copying or checking its entries.
     */
    public void setForegroundDrawableNameSet(HashMap<Integer, String> m) {
        this.foregroundDrawableNameSet = m;
    }

    public void setFunctionBar(long l) {
        this.functionBar = l;
    }

    public void setHapticEnabled(boolean b) {
        this.hapticEnabled = b;
    }

    public void setHashSalt(String s) {
        this.hashSalt = s;
    }

    public void setHeaderValue(String s) {
        this.headerValue = s;
    }

    public String getHelpText() {
        return this.helpText;
    }

    public void setHintText(String s) {
        this.hintText = s;
    }

    public void setHintVisible(boolean b) {
        this.hintVisible = b;
    }

    public void setIndexValue(int i) {
        this.indexValue = i;
    }

    public void setInputFlag(boolean b) {
        this.inputFlag = b;
    }

    public void setInputTag(String s) {
        this.inputTag = s;
    }

    public void setItems(String[] a) {
        this.items = a;
    }

    /**
     * Returns the same array that was passed to setKeyData, shared with whoever supplied it.
     */
    public byte[] getKeyData() {
        return this.keyData;
    }

    public void setKeyData(byte[] a) {
        this.keyData = a;
    }

    /**
     * Returns the height exactly as set, with no unit conversion; it is zero until setKeyHeight is
     * called.
     */
    public int getKeyHeight() {
        return this.keyHeight;
    }

    public void setKeyHeight(int i) {
        this.keyHeight = i;
    }

    public long getFunctionBar() {
        return this.functionBar;
    }

    public void setLabelBytes(byte[] a) {
        this.labelBytes = a;
    }

    public void setLabels(String[] a) {
        this.labels = a;
    }

    public void setLinkedField(boolean b) {
        this.linkedField = b;
    }

    /**
     * Returns null on a new config, since locale starts null, until setLocale stores a value.
     */
    public String getLocale() {
        return this.locale;
    }

    public void setLocale(String s) {
        this.locale = s;
    }

    public void setLockOrientation(boolean b) {
        this.lockOrientation = b;
    }

    public void setMarginHeight(int i) {
        this.marginHeight = i;
    }

    public void setMaskMode(int i) {
        this.maskMode = i;
    }

    public void setMaxKeyPadHeight(int i) {
        this.maxKeyPadHeight = i;
    }

    public String getNoHeadsetDescription() {
        return this.noHeadsetDescription;
    }

    public void setNoHeadsetDescription(String s) {
        this.noHeadsetDescription = s;
    }

    public void setNoPadding(boolean b) {
        this.noPadding = b;
    }

    public void setNormalData(boolean b) {
        this.normalData = b;
    }

    public void setNumPadBackground(String s) {
        this.numPadBackground = s;
    }

    /**
     * Stores any float unchanged; for example, 1.5f stays 1.5f, with nothing clamping it to a
     * range.
     */
    public void setNumPadHeightRatio(float f) {
        this.numPadHeightRatio = f;
    }

    /**
     * Returns the stored int, which is zero by default and may be negative, since setOffset
     * accepts any int.
     */
    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    public void setOkCancelChange(boolean b) {
        this.okCancelChange = b;
    }

    public void setOnce(boolean b) {
        this.once = b;
    }

    public void setOptional(Boolean b) {
        this.optional = b;
    }

    public void setOriginalKeyPad(boolean b) {
        this.originalKeyPad = b;
    }

    public void setPadding(int i) {
        this.padding = i;
    }

    /**
     * Passing null drops the reference to a view stored earlier.
     */
    public void setParentView(View v) {
        this.parentView = v;
    }

    public void setEnableTouch(boolean b) {
        this.enableTouch = b;
    }

    public void setPinDescription(String s) {
        this.pinDescription = s;
    }

    /**
     * Stores the byte data in plainBytes, which is separate from the plainData flag read by
     * isPlainData.
     */
    public void setPlainBytes(byte[] a) {
        this.plainBytes = a;
    }

    public void setPlainData(boolean b) {
        this.plainData = b;
    }

    public void setPrefixBytes(byte[] a) {
        this.prefixBytes = a;
    }

    public void setPrimaryLabels(String[] a) {
        this.primaryLabels = a;
    }

    public void setRandom(boolean b) {
        this.random = b;
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    /**
     * Reads rawEncoding like the is-getters do, despite its different prefix.
     */
    public boolean useRawEncoding() {
        return this.rawEncoding;
    }

    /**
     * Writes rawInput, a field separate from rawEncoding, so it does not change what
     * useRawEncoding returns.
     */
    public void setRawInput(boolean b) {
        this.rawInput = b;
    }

    public void setReactionless(boolean b) {
        this.reactionless = b;
    }

    public void setRecreateSession(boolean b) {
        this.recreateSession = b;
    }

    public void setRequireFocus(boolean b) {
        this.requireFocus = b;
    }

    public void setResultKey(String s) {
        this.resultKey = s;
    }

    public void setReuseSession(boolean b) {
        this.reuseSession = b;
    }

    public void setRootLayoutName(String s) {
        this.rootLayoutName = s;
    }

    public void setSecondaryLabels(String[] a) {
        this.secondaryLabels = a;
    }

    public void setSecureInput(boolean b) {
        this.secureInput = b;
    }

    public void setSecureMode(boolean b) {
        this.secureMode = b;
    }

    public void setSeedBytes(byte[] a) {
        this.seedBytes = a;
    }

    public void setShowIcon(boolean b) {
        this.showIcon = b;
    }

    public void setShowKeyboard(boolean b) {
        this.showKeyboard = b;
    }

    public void setShowLogo(boolean b) {
        this.showLogo = b;
    }

    public void setShowPopup(boolean b) {
        this.showPopup = b;
    }

    public void setShowTitle(boolean b) {
        this.showTitle = b;
    }

    public void setShowTopRow(boolean b) {
        this.showTopRow = b;
    }

    public void setShuffleEnabled(boolean b) {
        this.shuffleEnabled = b;
    }

    public void setSilent(boolean b) {
        this.silent = b;
    }

    public void setSourceText(String s) {
        this.sourceText = s;
    }

    public void setSupportCertKeypad(boolean b) {
        this.supportCertKeypad = b;
    }

    public void setThemeColor(int i) {
        this.themeColor = i;
    }

    public String getType() {
        return this.type;
    }

    public void setUseCustomFont(boolean b) {
        this.useCustomFont = b;
    }

    public void setUseResetInit(boolean b) {
        this.useResetInit = b;
    }

    public void setUseSerialNumBottomSpecialKey(boolean b) {
        this.useSerialNumBottomSpecialKey = b;
    }

    public void setUsingRootLinearLayout(boolean b) {
        this.usingRootLinearLayout = b;
    }

    /**
     * Only this setter can move keepAlive away from its default of true.
     */
    public void setKeepAlive(boolean b) {
        this.keepAlive = b;
    }

    public void setWideKeys(boolean b) {
        this.wideKeys = b;
    }

    /**
     * From here on, each getter returns one field directly, with no side effects.
     */
    public boolean isCancelOnRelease() {
        return this.cancelOnRelease;
    }

    public boolean isScaleFixed() {
        return this.scaleFixed;
    }

    public boolean isActivityMode() {
        return this.activityMode;
    }

    public boolean isAdjustHeight() {
        return this.adjustHeight;
    }

    public boolean isSecureInput() {
        return this.secureInput;
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    public boolean isAesMode() {
        return this.aesMode;
    }

    public boolean isReverseOrder() {
        return this.reverseOrder;
    }

    public boolean isKeyBackgroundEnabled() {
        return this.keyBackgroundEnabled;
    }

    public boolean isShowErrorDialog() {
        return this.showErrorDialog;
    }

    public boolean isShuffleEnabled() {
        return this.shuffleEnabled;
    }

    public boolean isHideDigits() {
        return this.hideDigits;
    }

    public boolean isHighResolutionDisabled() {
        return this.highResolutionDisabled;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean isDirectEncoding() {
        return this.directEncoding;
    }

    public boolean isFixedSize() {
        return this.fixedSize;
    }

    /**
     * Reads only the boolean set by setPlainData, not the bytes given to setPlainBytes.
     */
    public boolean isPlainData() {
        return this.plainData;
    }

    public boolean isAlternate() {
        return this.alternate;
    }

    public boolean isEnableTouch() {
        return this.enableTouch;
    }

    /**
     * Has no field of its own: it returns getUseRSA from NFilterConfigBase, so setEncKeyBytes and
     * setEncryptedMode do not change its result.
     */
    public boolean isEncKey() {
        return getUseRSA();
    }

    /**
     * Independent of isEncKey: this returns only what setEncryptedMode stored.
     */
    public boolean isEncryptedMode() {
        return this.encryptedMode;
    }

    public boolean isTopMarginEnabled() {
        return this.topMarginEnabled;
    }

    public boolean isNormalData() {
        return this.normalData;
    }

    public boolean isTouchInputEnabled() {
        return this.touchInputEnabled;
    }

    public boolean isStatusBarShown() {
        return this.statusBarShown;
    }

    public boolean isCustomLayout() {
        return this.customLayout;
    }

    public boolean isAutoConfirm() {
        return this.autoConfirm;
    }

    /**
     * Returns what setAutoShow stored, which is false on a new config.
     */
    public boolean isAutoShow() {
        return this.autoShow;
    }
}
