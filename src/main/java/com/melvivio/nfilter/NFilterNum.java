/*
 * An Android activity that shows an on-screen numeric keypad, configured by the launching intent,
 * and shows masked input while the user types. onCreate copies intent extras into fields, packs
 * most of them into a config object for a PinPad and picks a KeyboardLayout grid. It then calls
 * onConfigurationChanged, which builds the SecureInputLayout once through setupKeypad and lays it
 * out for portrait or landscape. Each keypad result arrives in onNFilterClick, which decrypts the
 * current input, builds a masked string from maskMode, writes it into the input fields and queues
 * handler messages 100 and 200 two seconds later. finish, onConfigurationChanged and onDestroy
 * drop those pending messages, and static getters hand private fields to classes that hold this
 * activity.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keypad results arrive through onNFilterClick. Every KeyListener handler below either does
 * nothing or returns true, so a key event reaching that listener is reported as handled and
 * changes no text.
 */
public class NFilterNum extends Activity implements NFilterOnClickListener, KeyListener {
    /**
     * When true, setupKeypad sets leftBias and clears rightBias on the keypad view. It wins over
     * landscapeOnly when both are set.
     */
    private boolean masked;
    private KeyboardLayout keyboardLayout = null;
    private String prefix = "";
    private String initialText = "";
    private String label = null;
    private int inputMode = 0;
    private int textSize = 0;
    private String fontFamily = "";
    private String hintText = null;
    private int theme = 0;
    private Intent intent = null;
    private String packageName = "";
    private boolean landscapeOnly = false;
    private boolean usePortrait = true;
    private boolean pinMode = false;
    public KeypadBase nfilterView = null;
    private boolean useCustomKeypad = false;
    private boolean shuffleKeys = false;
    private boolean showIcon = false;
    private boolean autoRotate = true;
    private boolean isDeleting = false;
    private boolean encrypted = false;
    private String prefixValue = null;
    private String suffixValue = null;
    private boolean shortMode = false;
    /**
     * Selects the masking branch in onNFilterClick. It stays MASKING_DEFAULT unless the mask-mode
     * extra decodes to a non-empty string, which is then parsed as an int.
     */
    private int maskMode = NFilter.MASKING_DEFAULT;
    private int minLength = 0;
    private int maxDigits = 0;
    private int digitGroup = 3;
    private String plainText = "";
    private String plainHint = "";
    private String plainValue = "";
    /**
     * Set in onCreate: 13 in pin mode and in MASKING_ONE_FIELD_ID, otherwise the decoded extra, or
     * 64 when that extra is empty. It becomes the config length outside pin mode and the number of
     * parts splitText makes for the digit fields.
     */
    private int maxInput = 0;
    private boolean focusOnly = false;
    private boolean masking = false;
    private boolean obfuscate = false;
    private Bitmap keyImage = null;
    private String extraData = null;
    private boolean customDisplaySize = false;
    private int customDisplayWidth = 0;
    private int customDisplayHeight = 0;
    private boolean reverseLayout = false;
    private boolean flag = false;
    private String leftButtonSpec = null;
    private String rightButtonSpec = null;
    private String sizeSpec = null;
    private int colorIndex = 0;
    private int positionOffset = 0;
    private String layoutMode = null;
    private int extraCount = 0;
    private String numPadSrc = null;
    private boolean secureField = false;
    private String fontAsset = "";
    private int keypadWidth = 0;
    private int keypadLeftMargin = 0;
    private int keypadRightMargin = 0;
    private int keypadGravity = 1;
    /**
     * When true (the default), the layout code keeps the base grid whatever the screen size. Only
     * when false, and when height plus width exceeds 2080, does it switch to the larger grid.
     */
    private boolean fixedKeys = true;
    private boolean vibrate = true;
    private float dimAlpha = 0;
    private HashMap<Integer, String> keyMap = null;
    private String customBackground = null;
    /**
     * Both arrays are replaced in onCreate once the content layout is found. getStringArrayExtra
     * returns null when the extra is absent, so the two-element arrays survive only if onCreate
     * stops early.
     */
    private String[] allowedChars = new String[2];
    private String[] disallowedChars = new String[2];
    private boolean withDummy = false;
    private boolean hasLimit = false;
    private String pattern = null;
    private boolean animated = false;
    private boolean dualKeypad = false;
    private int minHeight = 0;
    /**
     * Passed to Color.parseColor in onCreate, which accepts forms such as "#RRGGBB" or "#AARRGGBB"
     * and throws IllegalArgumentException on anything it cannot parse.
     */
    private String colorHex = CryptoBridge.decodeString("");
    private boolean cacheEnabled = false;

    /**
     * Messages 100 and 200 are sent with a 2000 ms delay after input is shown. They are removed
     * before new decrypted input is shown and on configuration change, finish and destroy, so none
     * fire against views being rebuilt or torn down.
     */
    public Handler uiHandler = new MaskingHandler(this);

    /**
     * Registered at the start of onCreate whatever happens later, which matches the unconditional
     * unregister in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new CloseResultReceiver(NFilterNum.this);

    /**
     * Created at most once by setupKeypad; finish and onDestroy set it back to null.
     */
    private SecureInputLayout keypadView = null;

    /**
     * These four public fields hold the latest keypad result. plainData is the value passed to
     * nSaferDecryptWithBase64, and plainLength is the number of characters the masking loops
     * produce.
     */
    public String plainData = null;
    public String encData = "";
    public String dummyData = null;
    public int plainLength = 0;
    private byte[] fieldNameBytes = null;
    private String plainNormalData = null;
    private String aesEncData = null;
    private String encAesKeyData = null;

    /**
     * Looked up by resource name in both layout methods when usePortrait is false;
     * NFilterLocationRunnable is then posted on it.
     */
    private View focusedView = null;

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this must run once per registerScreenReceiver; onDestroy is its only caller.
     */
    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    /**
     * These static accessors take the activity as a parameter. Result values such as this one stay
     * null until the first onNFilterClick stores them.
     */
    public static String getAesEncData(NFilterNum nfilterNum) {
        return nfilterNum.aesEncData;
    }

    public static String getEncAesKeyData(NFilterNum nfilterNum) {
        return nfilterNum.encAesKeyData;
    }

    /**
     * Landscape counterpart of updatePortraitLayout. The release bucket from NFilterUtils (3, 4 or
     * 5 handled separately) and the screen size name choose between centring the keypad, resetting
     * it, or resizing the grid and biasing it.
     */
    private void updateLandscapeLayout() {
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        // Height plus width serves as a coarse size measure. For example, 1080 + 1920 = 3000
        // exceeds 2080, so with fixedKeys false the larger grid is chosen.
        int resolution = this.keyboardLayout.getHeight() + this.keyboardLayout.getWidth();

        NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + releaseVersion);

        // Outside buckets 3 to 5 the keypad is always centred; one named screen size also has its
        // layout reset.
        if (releaseVersion != 3 && releaseVersion != 4 && releaseVersion != 5) {
            if (this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString(""))) {
                keypadView.layoutCentered();
                keypadView.resetLayout();
            } else {
                keypadView.layoutCentered();
            }
        } else if (this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString("")) || this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString(""))) {
            if (this.usePortrait) {
                this.keyboardLayout.setGridSize(3, 4);
                // The empty branch keeps the 3x4 grid just set. Only with fixedKeys false and a
                // size sum above 2080 does the grid grow to 6x12.
                if (fixedKeys || resolution <= 2080) {
                } else {
                    this.keyboardLayout.setGridSize(6, 12);
                }
                keypadView.layoutBiased(this.keyboardLayout.getKeySize());
            } else {
                this.keyboardLayout.setGridSize(3, 8);
                if (fixedKeys || resolution <= 2080) {
                } else {
                    this.keyboardLayout.setGridSize(6, 16);
                }
                // With usePortrait false, the two other views found by name are hidden.
                // NFilterLocationRunnable is posted on focusedView, so it runs from the view's
                // message queue after the current pass rather than immediately.
                focusedView = NFilterNum.this.findViewById(NFilterNum.this.getResources().getIdentifier(CryptoBridge.decodeString(""), NFilterTO.decodeString(""), packageName));
                findViewById(getResources().getIdentifier(CryptoBridge.decodeString(""), NFilterTO.decodeString(""), packageName)).setVisibility(View.INVISIBLE);
                findViewById(getResources().getIdentifier(CryptoBridge.decodeString(""), NFilterTO.decodeString(""), packageName)).setVisibility(View.INVISIBLE);
                focusedView.post(new NFilterLocationRunnable(NFilterNum.this));
            }
        } else {
            if (this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString(""))) {
                keypadView.layoutCentered();
                keypadView.resetLayout();
            } else {
                keypadView.layoutCentered();
            }
        }
        // The resized layout goes back to the pad. The boolean result is ignored here, unlike in
        // onCreate, where false stops setup.
        nfilterView.canHandle(this.keyboardLayout);
    }

    public static boolean isCacheEnabled(NFilterNum nfilterNum) {
        return nfilterNum.cacheEnabled;
    }

    /**
     * The intent stored in onCreate, which is also the one onBackPressed adds its extra to.
     */
    public static Intent getLaunchIntent(NFilterNum nfilterNum) {
        return nfilterNum.intent;
    }

    public static View getFocusedView(NFilterNum nfilterNum) {
        return nfilterNum.focusedView;
    }

    public static SecureInputLayout getKeypadView(NFilterNum nfilterNum) {
        return nfilterNum.keypadView;
    }

    public static KeyboardLayout getKeyboardLayout(NFilterNum nfilterNum) {
        return nfilterNum.keyboardLayout;
    }

    public static String getPlainNormalData(NFilterNum nfilterNum) {
        return nfilterNum.plainNormalData;
    }

    public static boolean isEncrypted(NFilterNum nfilterNum) {
        return nfilterNum.encrypted;
    }

    public static byte[] getFieldNameBytes(NFilterNum nfilterNum) {
        return nfilterNum.fieldNameBytes;
    }

    /**
     * Portrait counterpart of updateLandscapeLayout. For most buckets it picks layoutCompact only
     * for one named screen size at 160 dpi (the Android medium-density baseline) and showLayout
     * otherwise. Buckets 3 to 5 with the two named sizes resize the grid instead.
     */
    private void updatePortraitLayout() {
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int resolution = this.keyboardLayout.getHeight() + this.keyboardLayout.getWidth();

        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + releaseVersion);

        if (releaseVersion != 3 && releaseVersion != 4 && releaseVersion != 5) {
            if (this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString("")) && this.keyboardLayout.getDensityDpi() == 160) {
                keypadView.layoutCompact(this.keyboardLayout.getKeySize());
            } else {
                keypadView.showLayout(this.keyboardLayout.getKeySize());
            }
        } else if (this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString("")) || this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString(""))) {
            if (this.usePortrait) {
                this.keyboardLayout.setGridSize(3, 6);
                // As in landscape, the empty branch keeps the grid just set (3x6); the larger 6x12
                // grid needs fixedKeys false and a size sum above 2080.
                if (fixedKeys || resolution <= 2080) {
                } else {
                    this.keyboardLayout.setGridSize(6, 12);
                }
                keypadView.layoutWide(this.keyboardLayout.getKeySize());
            } else {
                this.keyboardLayout.setGridSize(3, 8);
                if (fixedKeys || resolution <= 2080) {
                } else {
                    this.keyboardLayout.setGridSize(6, 16);
                }
                focusedView = NFilterNum.this.findViewById(NFilterNum.this.getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), packageName));
                findViewById(getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), packageName)).setVisibility(View.INVISIBLE);
                findViewById(getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), packageName)).setVisibility(View.INVISIBLE);
                focusedView.post(new NFilterLocationRunnable(NFilterNum.this));
            }
        } else {
            if (this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString("")) && this.keyboardLayout.getDensityDpi() == 160) {
                keypadView.layoutCompact(this.keyboardLayout.getKeySize());
            } else {
                keypadView.showLayout(this.keyboardLayout.getKeySize());
            }
        }
        // Runs after every branch above, so for this screen size name the compact layout replaces
        // whatever layout was just applied.
        if (this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString(""))) {
            keypadView.layoutCompact(this.keyboardLayout.getKeySize());
        }
        nfilterView.canHandle(this.keyboardLayout);
    }

    public static String getAppPackage(NFilterNum nfilterNum) {
        return nfilterNum.packageName;
    }

    /**
     * Builds the keypad view once; later configuration changes reuse it. All field settings are
     * copied onto the keypad before initViews, and labelText, leftButton and rightButton are used
     * only after that call.
     */
    private void setupKeypad() {
        if (this.keypadView != null) {
            return;
        }
        this.keypadView = new SecureInputLayout(this, this.packageName);
        this.keypadView.footerText = this.prefix;

        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.inputMode + NFilterTO.decodeString("") + this.maxDigits + CryptoBridge.decodeString("") + this.digitGroup);

        this.keypadView.labelTextSize = this.inputMode;
        this.keypadView.labelTextSizeUnit = this.textSize;
        this.keypadView.messageText = this.fontFamily;
        this.keypadView.messageColor = this.hintText;
        // A theme of 0 leaves the keypad's own messageTextSize untouched.
        if (this.theme != 0) {
            this.keypadView.messageTextSize = this.theme;
        }
        this.keypadView.inputTextSize = this.minLength;
        this.keypadView.fixedHeight = this.maxDigits;
        this.keypadView.inputGravity = this.digitGroup;
        this.keypadView.reversed = this.masking;
        this.keypadView.useBitmap = this.obfuscate;
        this.keypadView.imageBitmap = this.keyImage;

        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.plainHint);
        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.plainValue);

        // Chooses one of two input styles. An empty plainValue with a non-empty plainHint gives
        // digit fields with a prefix and maxInput fields. A non-empty plainValue is split into a
        // cell prefix followed by integer indices.
        if (this.plainValue == null || this.plainValue.equals("")) {
            if (this.plainHint != null && !this.plainHint.equals("")) {
                this.keypadView.digitPrefix = this.plainHint;
                this.keypadView.digitCount = this.maxInput;
            }
        } else {
            // If the split yields three parts, the first becomes cellPrefix and the other two go
            // through Integer.parseInt into a two-element cellIndices. A non-numeric part throws
            // NumberFormatException.
            String[] mappingValues = this.plainValue.split(NFilterTO.decodeString(""));
            this.keypadView.cellPrefix = mappingValues[0];
            this.keypadView.cellCount = this.maxInput;
            this.keypadView.cellIndices = new int[mappingValues.length - 1];

            for (int i = 0; i < this.keypadView.cellIndices.length; ++i) {
                this.keypadView.cellIndices[i] = Integer.parseInt(mappingValues[i + 1]);
            }
        }

        this.keypadView.disabled = this.shuffleKeys;
        this.keypadView.imageOnly = this.shortMode;
        this.keypadView.splitMode = this.pinMode;
        if (this.prefixValue != null) {
            this.keypadView.backgroundColor = this.prefixValue;
        }
        if (this.label != null) {
            this.keypadView.labelColor = this.label;
        }
        // This check compares against the empty string instead of null, so an empty suffixValue
        // leaves imageConfig at the keypad's default.
        if (!this.suffixValue.equals("")) {
            this.keypadView.imageConfig = this.suffixValue;
        }
        if (this.leftButtonSpec != null) {
            this.keypadView.leftButtonSpec = this.leftButtonSpec;
        }
        if (this.rightButtonSpec != null) {
            this.keypadView.rightButtonSpec = this.rightButtonSpec;
        }
        if (this.sizeSpec != null) {
            this.keypadView.sizeSpec = this.sizeSpec;
        }
        // Each size or margin is copied only when positive, so 0 keeps the keypad's default.
        // keypadGravity defaults to 16 from the intent.
        if (this.keypadWidth > 0) {
            this.keypadView.maxWidth = this.keypadWidth;
        }
        if (this.keypadLeftMargin > 0) {
            this.keypadView.leftInset = this.keypadLeftMargin;
        }
        if (this.keypadRightMargin > 0) {
            this.keypadView.rightInset = this.keypadRightMargin;
        }
        if (this.keypadGravity > 0) {
            this.keypadView.gravity = this.keypadGravity;
        }
        if (this.minHeight > 0) {
            this.keypadView.minHeight = this.minHeight;
        }
        this.keypadView.secureInput = this.focusOnly;
        this.keypadView.initViews();

        // A null or empty fontAsset keeps the current typeface. One name, compared
        // case-insensitively, selects Typeface.DEFAULT, and any other value is loaded as an asset
        // path; Typeface.createFromAsset throws if the asset is missing.
        if (this.fontAsset != null && !this.fontAsset.equals("")) {
            if (CryptoBridge.decodeString("").equalsIgnoreCase(this.fontAsset)) {
                this.keypadView.labelText.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface customFont = Typeface.createFromAsset(this.getAssets(), this.fontAsset);
                this.keypadView.labelText.setTypeface(customFont);
            }
        }
        this.keypadView.labelText.setText(this.initialText);
        // Cancel and submit listeners get this activity and act through its static getters.
        this.keypadView.leftButton.setOnClickListener(new NFilterNumCancelClickListener(this));
        this.keypadView.rightButton.setOnClickListener(new SubmitClickListener(this));

        // Both drawable ids are resolved by name in the app package and handed to
        // LogoClickListener. The icon is made visible only in this mode.
        if (this.showIcon) {
            int drawableOpen = NFilterNum.this.getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), this.packageName);
            int drawableClose = NFilterNum.this.getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), this.packageName);
            ImageView nfilterIcon = (ImageView) findViewById(getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), packageName));
            nfilterIcon.setVisibility(View.VISIBLE);
            nfilterIcon.setOnClickListener(new LogoClickListener(this, drawableOpen, drawableClose));
        }

        // When neither masked nor landscapeOnly is set, both bias flags keep the keypad's
        // defaults.
        if (this.masked) {
            this.keypadView.leftBias = true;
            this.keypadView.rightBias = false;
        } else if (this.landscapeOnly) {
            this.keypadView.leftBias = false;
            this.keypadView.rightBias = true;
        }
    }

    public static String getPlainText(NFilterNum nfilterNum) {
        return nfilterNum.plainText;
    }

    private void registerScreenReceiver() {
        // The filter holds a single action, so the receiver reacts to that broadcast only.
        IntentFilter filter = new IntentFilter(NFilterTO.decodeString(""));
        registerReceiver(screenReceiver, filter);
    }

    public static boolean isUseCustomKeypad(NFilterNum nfilterNum) {
        return nfilterNum.useCustomKeypad;
    }

    // Shifts each code point up by its index plus a fixed offset.
    public String shiftCodePoints(int length, byte[] array) {
        // Adds 134 (5 + 129) plus the index to each code point. For example, code point 48 becomes
        // 182 at index 0 and 184 at index 2. length must not exceed the number of characters
        // decoded from the first length bytes, or codePointAt throws.
        String result = "";
        for (int i = 0; i < length; ++i) {
            // The String is rebuilt from the bytes on every pass using the platform default
            // charset, and only the first char of Character.toChars is kept.
            int codePoint = new String(array, 0, length).codePointAt(i) + i + 5 + 129;
            result = result + Character.toChars(codePoint)[0];
        }
        return result;
    }

    // Reverses the shift applied by shiftCodePoints for the first plainLength characters.
    public String reverseShiftDecode(byte[] array) {
        // Walks from plainLength - 1 down to 0 and subtracts the same index-plus-134 offset, so
        // 184 at index 2 gives back 48. The characters are gathered in reverse, and the final
        // StringBuffer reverse restores their order. plainLength must already be set by
        // onNFilterClick.
        int index = this.plainLength - 1;
        String charSequence = "";
        while (index >= 0) {
            int codePoint = new String(array).codePointAt(index) - index - 5 - 129;
            charSequence = charSequence + Character.toChars(codePoint)[0];
            --index;
        }
        StringBuffer stringBuffer = new StringBuffer(charSequence);
        return new String(stringBuffer.reverse());
    }

    /**
     * Replaces the JVM default locale and updates the base context's resources. onCreate calls it
     * before setContentView, so the content layout is inflated with resources for the new locale.
     */
    public void setLocale(String locale) {
        Locale targetLocale = new Locale(locale);
        Locale.setDefault(targetLocale);
        Configuration config = new Configuration();
        config.locale = targetLocale;
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * autoRepair matters only when creating the storage or loading the flag throws. In that case a
     * true autoRepair stores and uses true, and a false one uses false. When the flag is true and
     * the network helper returns a non-null map, a message dialog shows that map.
     */
    public void verifyIntegrity(boolean autoRepair) {
        boolean integrityFlag;
        FlagStorage flagStorage = null;
        try {
            flagStorage = new FlagStorage(this);
            integrityFlag = flagStorage.loadFlag();
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + integrityFlag);
        } catch (Exception ex) {
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString(""));
            if (autoRepair) {
                flagStorage.saveFlag(true);
                integrityFlag = true;
                NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + integrityFlag);
            } else {
                integrityFlag = false;
                NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + integrityFlag);
            }
        }

        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + integrityFlag);
        if (integrityFlag) {
            NetworkInfoHelper networkInfoHelper = new NetworkInfoHelper();
            Map<String, String> networkParams = networkInfoHelper.getConnectionParams(this);
            if (networkParams != null) {
                NFilterDialogHelper dialogHelper = new NFilterDialogHelper(this, "");
                dialogHelper.showMessageDialog(networkParams);
            }
        }
    }

    /**
     * Part of KeyListener; meta key state is never tracked here.
     */
    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
    }

    /**
     * Drops pending mask messages so none run after the activity ends. It also resets the static
     * state held by the NFilter class and clears keypadView before the platform finishes the
     * activity.
     */
    @Override
    public void finish() {
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(100);
            this.uiHandler.removeMessages(200);
        }
        NFilter.resetStatic();
        this.keypadView = null;
        super.finish();
    }

    /**
     * 0 is InputType.TYPE_NULL, so no text input type is reported for views using this listener.
     */
    @Override
    public int getInputType() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The cancel code goes into the launching intent itself, which then becomes the result
        // with RESULT_CANCELED. It must be set before super.onBackPressed finishes the activity.
        Intent resultIntent = this.getIntent();
        resultIntent.putExtra(NFilterTO.decodeString(""), NFilter.CANCELED);
        setResult(RESULT_CANCELED, resultIntent);
        super.onBackPressed();
    }

    /**
     * The platform calls this for handled configuration changes, and onCreate calls it once with
     * the current configuration. The first call is what builds keypadView through setupKeypad.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + config.orientation);
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(100);
            this.uiHandler.removeMessages(200);
        }

        this.setupKeypad();
        // With autoRotate on, one named screen size gets spacing 7; every other case resets
        // spacing to 0.
        if (this.autoRotate && this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString(""))) {
            this.keyboardLayout.setSpacing(7);
        } else {
            this.keyboardLayout.setSpacing(0);
        }
        // With a custom display size, the orientation is passed to the layout; otherwise a fixed
        // label is set.
        if (this.customDisplaySize) {
            this.keyboardLayout.setLayoutMode("", config.orientation);
        } else {
            this.keyboardLayout.setLabel(NFilterTO.decodeString(""));
        }

        // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. Any other
        // value, such as 0 (undefined), changes no layout and skips canHandle.
        switch (config.orientation) {
            case 1:
                this.updatePortraitLayout();
                break;
            case 2:
                this.updateLandscapeLayout();
        }

        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops the window from appearing in screenshots and on non-secure displays.
        // It is applied only above API level 10.
        if (Build.VERSION.SDK_INT > 10) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Registered before the layout check, so onDestroy can always unregister, even when the
        // layout is not found.
        this.registerScreenReceiver();

        this.intent = this.getIntent();
        this.extraData = intent.getStringExtra(NFilterTO.decodeString(""));
        this.reverseLayout = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
        if (reverseLayout) {
            // Called before requestWindowFeature and setContentView, so the content layout is
            // inflated under the requested locale.
            setLocale(this.extraData);
        }

        // requestWindowFeature has to come before setContentView, or Android throws
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString(""));

        try {
            // The package name is used for every getIdentifier lookup below. If PackageManager
            // throws NameNotFoundException, it stays empty and those lookups return 0.
            this.packageName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).packageName;

            if (this.packageName.equals("") && this.packageName.equals(null)) {
                NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString(""));
            }
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + nameNotFound);
        }

        // getIdentifier returns 0 when no resource matches. onCreate then only logs, so no extras
        // are read and keyboardLayout, nfilterView and keypadView stay null.
        int layoutId = this.getResources().getIdentifier(NFilterTO.decodeString(""), CryptoBridge.decodeString(""), this.packageName);
        if (layoutId == 0) {
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString(""));
        } else {
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + layoutId);
            this.setContentView(layoutId);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString(""));

            // Several boolean extras default to true when absent (toggleMode, clearInputs,
            // autoRotate, usePortrait, fixedKeys, vibrate); the rest default to false or 0.
            byte[] encryptedData = intent.getByteArrayExtra(NFilterTO.decodeString(""));
            String decodedText = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
            byte[] rawBytes = intent.getByteArrayExtra(NFilterTO.decodeString(""));
            boolean toggleMode = intent.getBooleanExtra(CryptoBridge.decodeString(""), true);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + toggleMode);
            boolean clearInputs = intent.getBooleanExtra(NFilterTO.decodeString(""), true);
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + clearInputs);
            this.autoRotate = intent.getBooleanExtra(CryptoBridge.decodeString(""), true);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.autoRotate);
            boolean shakeOnFocus = intent.getBooleanExtra(NFilterTO.decodeString(""), false);

            this.useCustomKeypad = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
            this.customDisplaySize = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.customDisplayWidth = intent.getIntExtra(CryptoBridge.decodeString(""), 0);
            this.customDisplayHeight = intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.pinMode = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);

            String dynamicLabel = intent.getStringExtra(NFilterTO.decodeString(""));

            this.shuffleKeys = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
            this.shortMode = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + shortMode);
            this.prefix = ExtraDecoder.decode(intent.getStringExtra(CryptoBridge.decodeString("")));
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.prefix);
            this.initialText = ExtraDecoder.decode(this.intent.getStringExtra(NFilterTO.decodeString("")));
            this.label = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.label);
            this.inputMode = this.intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.textSize = this.intent.getIntExtra(CryptoBridge.decodeString(""), 0);
            this.fontFamily = ExtraDecoder.decode(this.intent.getStringExtra(NFilterTO.decodeString("")));
            this.hintText = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.hintText);
            this.theme = this.intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.encrypted = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.encrypted);

            // In encrypted mode, ProcessGuard runs its check before any further setup.
            if (this.encrypted) {
                ProcessGuard processGuard = new ProcessGuard(this);
                processGuard.checkSecurity(true);
            }

            this.focusOnly = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.masked = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.masked);
            this.landscapeOnly = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + this.landscapeOnly);
            this.usePortrait = intent.getBooleanExtra(CryptoBridge.decodeString(""), true);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.usePortrait);
            boolean enforceIntegrity = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.showIcon = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);

            // verifyIntegrity runs only when showIcon is set, and the separate enforceIntegrity
            // extra decides its fallback.
            if (this.showIcon) {
                this.verifyIntegrity(enforceIntegrity);
            }

            String maskModeStr = ExtraDecoder.decode(this.intent.getStringExtra(NFilterTO.decodeString("")));
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + maskModeStr);
            if (!maskModeStr.equals("")) {
                this.maskMode = Integer.parseInt(maskModeStr);
            }

            // Worked cases: pin mode gives 13. MASKING_ONE_FIELD_ID gives 13. Otherwise an empty
            // decoded extra gives 64, and "20" gives 20. A non-numeric extra throws
            // NumberFormatException.
            this.maxInput = 0;

            if (this.pinMode) {
                this.maxInput = 13;
            } else if (this.maskMode != NFilter.MASKING_ONE_FIELD_ID) {
                String maxInputStr = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
                if (!maxInputStr.equals("")) {
                    this.maxInput = Integer.parseInt(maxInputStr);
                    NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.maxInput);
                } else {
                    this.maxInput = 64;
                    NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.maxInput);
                }
            } else {
                this.maxInput = 13;
            }

            this.prefixValue = ExtraDecoder.decode(this.intent.getStringExtra(NFilterTO.decodeString("")));
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + this.prefixValue);
            this.suffixValue = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.suffixValue);
            this.minLength = this.intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.maxDigits = this.intent.getIntExtra(CryptoBridge.decodeString(""), 0);
            this.digitGroup = this.intent.getIntExtra(NFilterTO.decodeString(""), 3);
            this.masking = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
            this.obfuscate = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.keyImage = intent.getParcelableExtra(CryptoBridge.decodeString(""));

            this.flag = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + this.flag);

            this.plainText = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.plainText);

            this.plainHint = ExtraDecoder.decode(this.intent.getStringExtra(NFilterTO.decodeString("")));
            this.plainValue = ExtraDecoder.decode(this.intent.getStringExtra(CryptoBridge.decodeString("")));
            this.withDummy = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.leftButtonSpec = intent.getStringExtra(CryptoBridge.decodeString(""));
            this.rightButtonSpec = intent.getStringExtra(NFilterTO.decodeString(""));
            this.sizeSpec = intent.getStringExtra(CryptoBridge.decodeString(""));
            this.colorIndex = intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.positionOffset = intent.getIntExtra(CryptoBridge.decodeString(""), 0);
            this.layoutMode = intent.getStringExtra(NFilterTO.decodeString(""));
            this.extraCount = intent.getIntExtra(CryptoBridge.decodeString(""), 0);
            this.numPadSrc = intent.getStringExtra(NFilterTO.decodeString(""));
            this.dimAlpha = intent.getFloatExtra(CryptoBridge.decodeString(""), 0);

            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.leftButtonSpec);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.rightButtonSpec);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.sizeSpec);

            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.layoutMode);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + this.numPadSrc);
            this.secureField = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.fontAsset = intent.getStringExtra(CryptoBridge.decodeString(""));
            this.keypadWidth = intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.keypadLeftMargin = intent.getIntExtra(CryptoBridge.decodeString(""), 0);
            this.keypadRightMargin = intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.keypadGravity = intent.getIntExtra(CryptoBridge.decodeString(""), 16);
            this.fixedKeys = intent.getBooleanExtra(NFilterTO.decodeString(""), true);
            this.vibrate = intent.getBooleanExtra(CryptoBridge.decodeString(""), true);
            this.keyMap = (HashMap<Integer, String>) intent.getSerializableExtra(NFilterTO.decodeString(""));
            this.customBackground = intent.getStringExtra(CryptoBridge.decodeString(""));
            this.allowedChars = intent.getStringArrayExtra(NFilterTO.decodeString(""));
            this.disallowedChars = intent.getStringArrayExtra(CryptoBridge.decodeString(""));
            this.hasLimit = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.pattern = ExtraDecoder.decode(intent.getStringExtra(CryptoBridge.decodeString("")));
            this.animated = intent.getBooleanExtra(NFilterTO.decodeString(""), false);
            this.dualKeypad = intent.getBooleanExtra(CryptoBridge.decodeString(""), false);
            this.minHeight = intent.getIntExtra(NFilterTO.decodeString(""), 0);
            this.colorHex = ExtraDecoder.decode(intent.getStringExtra(CryptoBridge.decodeString("")));
            this.cacheEnabled = intent.getBooleanExtra(NFilterTO.decodeString(""), false);

            // Gathers settings for the PinPad. Only values that pass their checks are set, so 0,
            // null or empty extras leave config defaults in place.
            NFilterConfig config = new NFilterConfig();

            try {
                // Any exception while setting the byte or text configuration is swallowed, so
                // setup carries on without that data.
                if (encryptedData.length != 0 && encryptedData != null) {
                    config.setBytes(encryptedData);
                }
            } catch (Exception e) {
            }

            try {
                if (decodedText != null && !decodedText.equals("")) {
                    config.setText(decodedText);
                }
            } catch (Exception e) {
            }

            // Raw bytes are passed only in cache mode and may be null when the extra is absent.
            if (this.cacheEnabled) {
                config.setRawBytes(rawBytes);
            }

            if (dynamicLabel != null) {
                config.setPrefixBytes(dynamicLabel.getBytes());
            }

            config.setFlag(shakeOnFocus);
            // The pin-mode branch fixes the length at 13; otherwise it follows maxInput.
            if (this.pinMode) {
                config.setLength(13);
            } else {
                config.setLength(this.maxInput);
            }
            config.setOnce(this.pinMode);
            config.setName(CryptoBridge.decodeString(""));
            config.setState(this.maskMode);
            config.setFlagged(this.flag);
            config.setKey(this.leftButtonSpec);
            config.setLabel(this.rightButtonSpec);
            config.setLabel(this.sizeSpec);
            config.setNumPadSrc(this.numPadSrc);
            config.setRatio(this.dimAlpha);
            config.setClearable(this.secureField);
            config.setShowIcon(this.useCustomKeypad);
            config.setVibrate(this.vibrate);
            if (this.colorIndex != 0) {
                config.setPadding(this.colorIndex);
            }
            if (this.positionOffset != 0) {
                config.setOffset(this.positionOffset);
            }
            if (this.layoutMode != null) {
                config.setAnchorName(this.layoutMode);
            }
            if (this.extraCount != 0) {
                config.setCount(this.extraCount);
            }
            config.setMapping(this.keyMap);
            config.setPrompt(this.customBackground);
            config.setButtonLabels(this.allowedChars);
            config.setItems(this.disallowedChars);
            config.setRandom(this.withDummy);
            config.setDisabled(this.hasLimit);
            config.setHint(this.pattern);
            config.setAnimated(this.animated);
            config.setDualKeypad(this.dualKeypad);
            // Color.parseColor throws IllegalArgumentException when colorHex is not a recognised
            // color string, which aborts onCreate.
            config.setBackgroundColor(Color.parseColor(this.colorHex));
            config.setOptional(Boolean.valueOf(this.cacheEnabled));

            // Priority: a custom display size first, then an explicit keypad width, then the
            // default constructor.
            if (this.customDisplaySize) {
                this.keyboardLayout = new KeyboardLayout(this, this.customDisplaySize, this.customDisplayWidth, this.customDisplayHeight);
            } else if (this.keypadWidth != 0) {
                this.keyboardLayout = new KeyboardLayout(this, this.keypadWidth);
            } else {
                this.keyboardLayout = new KeyboardLayout(this);
            }

            // Every path starts from a 3x4 grid. Only buckets 3 to 5 with one of two named screen
            // sizes, fixedKeys false and a size sum above 2080 switch to 6x8. autoRotate with one
            // named size also sets spacing 7.
            int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            int resolution = this.keyboardLayout.getHeight() + this.keyboardLayout.getWidth();

            if (releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5) {
                if (this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString("")) || this.keyboardLayout.getScreenSizeName().equals(CryptoBridge.decodeString(""))) {
                    this.keyboardLayout.setGridSize(3, 4);
                    if (this.fixedKeys || resolution <= 2080) {
                    } else {
                        this.keyboardLayout.setGridSize(6, 8);
                    }
                } else if (this.autoRotate && this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString(""))) {
                    this.keyboardLayout.setSpacing(7);
                    this.keyboardLayout.setGridSize(3, 4);
                } else {
                    this.keyboardLayout.setGridSize(3, 4);
                }
            } else if (this.autoRotate && this.keyboardLayout.getScreenSizeName().equals(NFilterTO.decodeString(""))) {
                this.keyboardLayout.setSpacing(7);
                this.keyboardLayout.setGridSize(3, 4);
            } else {
                this.keyboardLayout.setGridSize(3, 4);
            }

            // When canHandle rejects the layout, onCreate returns with the content view set but no
            // listener, overlay setup or initial layout.
            this.nfilterView = new PinPad(this, this.packageName, config);

            if (!this.nfilterView.canHandle(this.keyboardLayout)) {
                return;
            }

            this.nfilterView.registerListener();
            // This view is raised above its siblings and made visible, transparent and
            // non-clickable. One child found by name is removed from layout with GONE.
            View nfilterIcon = this.findViewById(this.getResources().getIdentifier(CryptoBridge.decodeString(""), NFilterTO.decodeString(""), this.packageName));
            nfilterIcon.bringToFront();
            nfilterIcon.setVisibility(View.VISIBLE);
            nfilterIcon.setBackgroundColor(Color.TRANSPARENT);
            nfilterIcon.setClickable(false);
            nfilterIcon.findViewById(getResources().getIdentifier(CryptoBridge.decodeString(""), NFilterTO.decodeString(""), this.packageName)).setVisibility(View.GONE);

            // Runs the same path as a real configuration change, which builds keypadView and
            // applies the portrait or landscape layout.
            this.onConfigurationChanged(this.getResources().getConfiguration());
        }
    }

    @Override
    public void onDestroy() {
        // View resources are released before references are cleared. The handler is emptied and
        // then set to null, so no delayed message runs after destruction.
        ViewUtils.recycleView(getWindow().getDecorView());
        keyboardLayout = null;
        keypadView = null;
        nfilterView = null;
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(100);
            this.uiHandler.removeMessages(200);
            this.uiHandler = null;
        }
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        // The three key callbacks return true, marking every key event as handled.
        return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Stores the result fields, decrypts the current input when plainData is non-null, builds a
     * masked string from maskMode and the deleting flag, then writes it into the digit fields, the
     * two pin-mode inputs or the single input. The decrypted bytes are zeroed at the end.
     */
    @Override
    public void onNFilterClick(NFilterTO resultObj) {
        String maskedText = "";

        this.plainLength = resultObj.getPlainLength();
        this.plainData = resultObj.getPlainData();
        this.plainNormalData = resultObj.getPlainNormalData();
        this.isDeleting = resultObj.isDeleting();
        this.fieldNameBytes = resultObj.getFieldName();
        this.aesEncData = resultObj.getAESEncData();
        this.encAesKeyData = resultObj.getEncAESKeyData();

        byte[] plainBytes = null;
        if (this.plainData != null) {
            // Pending masking messages are cleared before the new text is shown, so a message
            // queued for the previous input cannot act on this one.
            this.uiHandler.removeMessages(100);
            this.uiHandler.removeMessages(200);
            NFilterUtils instance = NFilterUtils.getInstance();
            plainBytes = instance.nSaferDecryptWithBase64(this.plainData);
            // Byte offsets below match character positions only while each entered character is a
            // single byte in the default charset.
            if (this.maskMode != NFilter.MASKING_ALL && !this.isDeleting) {
                if (this.maskMode == NFilter.MASKING_NON) {
                    maskedText = new String(plainBytes);
                } else if (this.maskMode == NFilter.MASKING_ID) {
                    // Eight characters "12345678" give "123456" followed by a bullet at position 6
                    // and then "8". Up to seven characters show as they are.
                    if (this.plainLength <= 7) {
                        maskedText = new String(plainBytes);
                    } else {
                        // The first six characters stay visible, the rest are masked except the newest one
                        maskedText = new String(plainBytes, 0, 6);
                        for (int i = 0; i < this.plainLength; ++i) {
                            if (i > 5) {
                                String dummy = "";
                                if (i == this.plainLength - 1) {
                                    dummy = new String(plainBytes, this.plainLength - 1, 1);
                                } else {
                                    dummy = Character.toString('•');
                                }
                                maskedText = maskedText + dummy;
                            }
                        }
                    }
                } else if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID) {
                    // The threshold here is below 7, not up to 7. So seven characters "1234567"
                    // already give "123456", then the separator string, then "7", with no bullets
                    // in between.
                    if (this.plainLength < 7) {
                        maskedText = new String(plainBytes);
                    } else {
                        maskedText = new String(plainBytes, 0, 6) + CryptoBridge.decodeString("");
                        for (int i = 0; i < this.plainLength; ++i) {
                            if (i > 5) {
                                String dummy = "";
                                if (i == this.plainLength - 1) {
                                    dummy = new String(plainBytes, this.plainLength - 1, 1);
                                } else {
                                    dummy = Character.toString('•');
                                }
                                maskedText = maskedText + dummy;
                            }
                        }
                    }
                } else if (this.plainLength == 1) {
                    maskedText = maskedText + new String(plainBytes);
                } else if (this.maskMode == NFilter.MASKING_NON) {
                    maskedText = maskedText + new String(plainBytes, this.plainLength - 1, 1);
                } else if (this.maskMode == NFilter.MASKING_DEFAULT) {
                    // Every character but the newest becomes a bullet: "1234" gives "•••4".
                    for (int i = 0; i < this.plainLength; ++i) {
                        String dummy = "";
                        if (i == this.plainLength - 1) {
                            dummy = new String(plainBytes, this.plainLength - 1, 1);
                        } else {
                            dummy = Character.toString('•');
                        }
                        maskedText = maskedText + dummy;
                    }
                }
            } else if (this.maskMode == NFilter.MASKING_ID && this.isDeleting || this.maskMode == NFilter.MASKING_ONE_FIELD_ID && this.isDeleting) {
                if (this.plainLength < 7) {
                    maskedText = new String(plainBytes);
                } else {
                    if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID) {
                        maskedText = new String(plainBytes, 0, 6) + NFilterTO.decodeString("");
                    } else {
                        maskedText = new String(plainBytes, 0, 6);
                    }
                    for (int i = 0; i < this.plainLength; ++i) {
                        if (i > 5) {
                            maskedText = maskedText + Character.toString('•');
                        }
                    }
                }
            } else {
                // Every remaining case, including MASKING_ALL and deletion in the other modes,
                // shows only bullets, one per character of plainLength.
                for (int i = 0; i < this.plainLength; ++i) {
                    maskedText = maskedText + Character.toString('•');
                }
            }
        } else {
            // Without plainData nothing is decrypted, so only plainLength bullets can be shown.
            for (int i = 0; i < this.plainLength; ++i) {
                maskedText = maskedText + Character.toString('•');
            }
        }

        this.encData = resultObj.getEncData();
        this.dummyData = resultObj.getDummyData();

        // The write-back mirrors the input style chosen in setupKeypad: digit fields, the two-part
        // pin display, or a single input.
        if (this.plainValue == null || this.plainValue.equals("")) {
            if (this.plainHint != null && !this.plainHint.equals("")) {
                String separator = "";
                String[] parts = splitText(maskedText, separator, this.maxInput);
                if (parts != null) {
                    for (int j = 0; j < parts.length; ++j) {
                        // Digit fields may be null and are skipped, but digitFields must hold at
                        // least as many slots as the parts returned.
                        if (this.keypadView.digitFields[j] != null) {
                            this.keypadView.digitFields[j].setText(parts[j]);
                        }
                    }
                }
            } else if (this.pinMode) {
                String separator = NFilterTO.decodeString("");
                // The pin path reads two entries, so splitText must return at least two parts.
                String[] parts = splitText(maskedText, separator, 2);
                this.keypadView.input.setText(parts[0]);
                this.keypadView.secondInput.setText(parts[1]);
                // With nothing in the second part, focus stays on the first input. It moves to the
                // second input once the first holds six characters, and the cursor goes to the end
                // of the first input.
                if (parts[1].equals("")) {
                    if (this.focusOnly && this.keypadView.input != null) {
                        this.keypadView.input.requestFocus();
                        this.keypadView.input.setClickable(false);
                    }
                    if (parts[0].length() == 6) {
                        this.keypadView.secondInput.requestFocus();
                    }
                    this.keypadView.input.setSelection(parts[0].length());
                } else {
                    if (this.focusOnly) {
                        this.keypadView.secondInput.requestFocus();
                        this.keypadView.secondInput.setClickable(false);
                    }
                    if (parts[1].length() == 0) {
                        this.keypadView.input.requestFocus();
                    }
                    this.keypadView.secondInput.setSelection(parts[1].length());
                }
                // Message 100 is queued for any non-empty input, and message 200 only past seven
                // characters, both only when the mode is not MASKING_NON.
                if (this.plainLength != 0 && this.maskMode != NFilter.MASKING_NON) {
                    this.uiHandler.sendEmptyMessageDelayed(100, 2000);
                }

                if (this.plainLength > 7 && this.maskMode != NFilter.MASKING_NON) {
                    this.uiHandler.sendEmptyMessageDelayed(200, 2000);
                }
            } else {
                this.keypadView.input.setText(maskedText);
                // In MASKING_ONE_FIELD_ID the cursor sits at plainLength below 7 characters and at
                // plainLength + 1 above 7. Exactly 7 falls through to the general case, which uses
                // the masked string's length.
                if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID && this.plainLength < 7) {
                    this.keypadView.input.setSelection(this.plainLength);
                } else if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID && this.plainLength > 7) {
                    this.keypadView.input.setSelection(this.plainLength + 1);
                    this.uiHandler.sendEmptyMessageDelayed(100, 2000);
                } else {
                    this.keypadView.input.setSelection(maskedText.length());
                    if (maskedText.length() > 0 && this.maskMode != NFilter.MASKING_NON) {
                        this.uiHandler.sendEmptyMessageDelayed(100, 2000);
                    }
                }
            }
        } else {
            // With a non-empty plainValue, each part is written straight into digitFields without
            // a null check, so every slot up to parts.length must exist.
            String separator = "";
            String[] parts = splitText(maskedText, separator, this.maxInput);
            if (parts != null) {
                for (int j = 0; j < parts.length; ++j) {
                    this.keypadView.digitFields[j].setText(parts[j]);
                }
            }
        }

        // Wipe the decrypted input from memory
        if (plainBytes != null) {
            for (int k = 0; k < plainBytes.length; ++k) {
                plainBytes[k] = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 and 0 turns off the transition animation that would otherwise play when the
        // activity is paused.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        // Forces the whole window to redraw before the activity resumes.
        this.getWindow().getDecorView().invalidate();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Two behaviours. When delimiter equals the decoded marker, the input is cut at index 6 into
     * two parts: "12345678" gives "123456" and "78", while five characters give the whole input
     * and "". Otherwise the result has maxParts one-character strings, with "" once the input runs
     * out: "ab" with maxParts 4 gives "a", "b", "", "".
     */
    private String[] splitText(String input, String delimiter, int maxParts) {
        int len = input.length();
        if (delimiter.equals(CryptoBridge.decodeString(""))) {
            String[] parts = new String[2];
            if (len > 6) {
                parts[0] = input.substring(0, 6);
                parts[1] = input.substring(6, len);
            } else {
                parts[0] = input;
                parts[1] = "";
            }
            return parts;
        } else {
            String[] parts = new String[maxParts];
            for (int i = 0; i < maxParts; ++i) {
                // Running past the end of the input is handled by catching
                // StringIndexOutOfBoundsException, which fills the remaining slots with "".
                try {
                    parts[i] = input.substring(i, i + 1);
                } catch (StringIndexOutOfBoundsException e) {
                    parts[i] = "";
                }
            }
            return parts;
        }
    }
}
