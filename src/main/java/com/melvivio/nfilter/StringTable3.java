package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.HashMap;

public class StringTable3 {
    private NFilterOnClickListener onClickListener;
    private boolean accepted;
    private byte[] data;
    private View anchorView;
    private long timestamp;
    private boolean consumed;
    private NFilterExceptionListener exceptionListener;
    private byte[] rawBytes = "".getBytes();
    private String text = "";
    private byte[] tokens = "".getBytes();
    private String hint = "";
    private int length = 64;
    private int minValue = 1;
    private int maxValue = 1;
    private int timeout = 10;
    private int minLength = 0;
    private int maxLength = 0;
    private boolean allowEmpty = false;
    private boolean wrap = true;
    private boolean checked = false;
    private boolean dismissed = false;
    private boolean closed = false;
    private int state = 0;
    private long nonce = 2986451623921606016L;
    private String name = "";
    private boolean finished = false;
    private boolean vibrate = true;
    private boolean clearable = true;
    private boolean autoHide = true;
    private boolean focusable = true;
    private boolean showKeypad = true;
    private boolean hidden = false;
    private boolean mode = false;
    private boolean locked = false;
    private String titleText = null;
    private boolean pending = false;
    private int count = 0;
    private int index = 0;
    private String language2 = "";
    private int limit = 0;
    private boolean loaded = false;
    private String key = null;
    private String language = null;
    private String label = null;
    private String keyName = null;
    private int dialogMode = 0;
    private String extra = null;
    private boolean pressedFlag = false;
    private boolean handled = false;
    private boolean ready = false;
    private int width = 0;
    private String description = null;
    private String keyboardType = null;
    private String errorText = null;
    private int pageSize = 0;
    private boolean enterEnabled = true;
    private boolean active = true;
    private boolean deleted = false;
    private int level = 0;
    private int rows = 0;
    private int columns = 0;
    private int cursor = 0;
    private int[] indexes = null;
    private String prefix = null;
    private boolean enabled = false;
    private float scale = 0.0f;
    private int offsetX = 0;
    private int offsetY = 0;
    private int keyIndex = 0;
    private String prompt = null;
    private HashMap<Integer, String> mapping = null;
    private String hash = null;
    private String[] buttons = new String[2];
    private String[] keys = new String[2];
    private boolean initialized = false;
    private boolean dirty = false;
    private boolean visible = true;
    private boolean optionFlag = false;
    private boolean editMode = true;
    private String tag = null;
    private String value = null;
    private boolean confirmed = false;
    private String secret = null;
    private String charset = null;
    private String salt = null;
    private String message = null;
    private String encodedKey = SecurityHelper.decode("");
    private Boolean enabledFlag = false;
    private byte[] hashBytes = "".getBytes();
    private View view = null;

    // XOR decoding that alternates two keys, walking from the last character
    public static String decode(String s) {
        char[] out = new char[s.length()];
        for (int i = out.length - 1; i >= 0; i--) {
            out[i] = (char)(s.charAt(i) ^ 0x6e);
            if (--i < 0) break;
            out[i] = (char)(s.charAt(i) ^ 0x3a);
        }
        return new String(out);
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public void setClosed(boolean b) {
        this.closed = b;
    }

    public boolean isAllowEmpty() {
        return this.allowEmpty;
    }

    public int getWidth() {
        return this.width;
    }

    public String getLabel() {
        return this.label;
    }

    public void setKeyIndex(int i) {
        this.keyIndex = i;
    }

    public void setText(String s) {
        this.text = s;
    }

    public void setFinished(boolean b) {
        this.finished = b;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public int getDialogMode() {
        return this.dialogMode;
    }

    public String getDescription() {
        return this.description;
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

    public String getSecret() {
        return this.secret;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setKeyboardType(String s) {
        this.keyboardType = s;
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

    public String getErrorText() {
        return this.errorText;
    }

    public void setLength(int i) {
        this.length = i;
    }

    public void setHash(String s) {
        this.hash = s;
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

    public void setSecret(String s) {
        this.secret = s;
    }

    public void setConfirmed(boolean b) {
        this.confirmed = b;
    }

    public boolean isEnterEnabled() {
        return this.enterEnabled;
    }

    public int getLevel() {
        return this.level;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setColumns(int i) {
        this.columns = i;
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

    public String getKeyboardType() {
        return this.keyboardType;
    }

    public void setCursor(int i) {
        this.cursor = i;
    }

    public void setHint(String s) {
        this.hint = s;
    }

    public void setClearable(boolean b) {
        this.clearable = b;
    }

    public void setData(byte[] a) {
        this.data = a;
    }

    public boolean isOptionFlag() {
        return this.optionFlag;
    }

    public byte[] getTokens() {
        return this.tokens;
    }

    public int getCount() {
        return this.count;
    }

    public String getEncodedKey() {
        return this.encodedKey;
    }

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

    public int getLimit() {
        return this.limit;
    }

    public String getMessage() {
        return this.message;
    }

    public void setLimit(int i) {
        this.limit = i;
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

    public boolean isLocked() {
        return this.locked;
    }

    public int getIndex() {
        return this.index;
    }

    public long getTimestamp() {
        return this.timestamp;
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

    public void setNonce(long l) {
        this.nonce = l;
    }

    public void setAnchorView(View v) {
        this.anchorView = v;
    }

    public void setKeyName(String s) {
        this.keyName = s;
    }

    public void setHandled(boolean b) {
        this.handled = b;
    }

    public void setRawBytes(byte[] a) {
        this.rawBytes = a;
    }

    public void setButtons(String[] a) {
        this.buttons = a;
    }

    public boolean isFocusable() {
        return this.focusable;
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public String[] getButtons() {
        return this.buttons;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getHash() {
        return this.hash;
    }

    public void setState(int i) {
        this.state = i;
    }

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

    public View getAnchorView() {
        return this.anchorView;
    }

    public NFilterExceptionListener getExceptionListener() {
        return this.exceptionListener;
    }

    public NFilterOnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public Boolean getEnabledFlag() {
        return this.enabledFlag;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public HashMap<Integer, String> getMapping() {
        return this.mapping;
    }

    public void clearListeners() {
        this.onClickListener = null;
        this.exceptionListener = null;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void setMaxValue(int i) {
        this.maxValue = i;
    }

    public void setOffsets(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setTimestamp(long l) {
        this.timestamp = l;
    }

    public void setView(View v) {
        this.view = v;
    }

    public void setExceptionListener(NFilterExceptionListener a) {
        this.exceptionListener = a;
    }

    public void setOnClickListener(NFilterOnClickListener a) {
        this.onClickListener = a;
    }

    public void setEnabledFlag(Boolean b) {
        this.enabledFlag = b;
    }

    public void setErrorText(String s) {
        this.errorText = s;
    }

    public void setMapping(HashMap<Integer, String> m) {
        this.mapping = m;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public void setHashBytes(byte[] a) {
        this.hashBytes = a;
    }

    public void setIndexes(int[] a) {
        this.indexes = a;
    }

    public void setKeys(String[] a) {
        this.keys = a;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public byte[] getData() {
        return this.data;
    }

    public int[] getIndexes() {
        return this.indexes;
    }

    public String[] getKeys() {
        return this.keys;
    }

    public int getCursor() {
        return this.cursor;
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

    public void setDialogMode(int i) {
        this.dialogMode = i;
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

    public void setWidth(int i) {
        this.width = i;
    }

    public void setTitleText(String s) {
        this.titleText = s;
    }

    public void setFocusable(boolean b) {
        this.focusable = b;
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

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public int getColumns() {
        return this.columns;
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

    public int getRows() {
        return this.rows;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLevel(int i) {
        this.level = i;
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

    public void setRows(int i) {
        this.rows = i;
    }

    public void setExtra(String s) {
        this.extra = s;
    }

    public void setWrap(boolean b) {
        this.wrap = b;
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

    public void setLocked(boolean b) {
        this.locked = b;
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

    public boolean isWrap() {
        return this.wrap;
    }
}
