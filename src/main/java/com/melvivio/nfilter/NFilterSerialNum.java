/*
 * Activity that hosts an on-screen keypad for entering a serial number or PIN and shows what is
 * typed as masked text. onCreate copies many launch-Intent extras into fields and into an
 * NFilterConfig, sizes a KeyboardLayout, creates the keypad session, and then calls
 * onConfigurationChanged to lay out the input views for the current orientation. Each key event
 * arrives in onNFilterClick, which decrypts the plain data, builds the masked display text, writes
 * it into inputHelper's fields, keeps the encrypted outputs for the static getters, and queues
 * masking messages 100 and 200 on timeoutHandler. finish and onDestroy cancel those messages, and
 * onDestroy also unregisters the broadcast receiver that onCreate registered.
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
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NFilterSerialNum extends Activity implements NFilterOnClickListener, KeyListener{

	/**
	 * When true, initKeypadInput sets the helper to the compact design and skips the done-button
	 * design chosen by showDoneButton.
	 */
	private boolean secureKeypad;

	private Intent intent = null;
	public KeypadBase session = null;
	private KeyboardLayout keyboardLayout = null;
	private boolean allowPaste = false;

	private String appPackage = "";

	/**
	 * Raw string extras, also copied into config and used as the helper's button and input layout
	 * names when non-null.
	 */
	private String extraA = null;
	private String extraB = null;
	private String extraC = null;
	private int extraInt = 0;
	private int extraInt2 = 0;
	private int extraInt3 = 0;
	private int alternateSetHeight = 0;

	private boolean autoSubmit = true;
	private boolean isDeleting = false;
	private boolean plainMode = false;
	private String subTitle = null;
	private String prefixText = null;
	private boolean showKeyNumbers = false;
	/**
	 * Stays NFilter.MASKING_DEFAULT unless the mask-type extra is a non-empty number; it selects
	 * the masking branch in onNFilterClick.
	 */
	private int maskMode = NFilter.MASKING_DEFAULT;
	private boolean useCustomFont = false;
	private int minLength = 0;
	private int maxLength = 0;
	private int keyboardType = 3;
	private String brandName = "";
	private String defaultValue = "";
	private String digitGroups = "";
	/**
	 * Count of characters the keypad accepts: 13 in fixed-length mode, the parsed extra otherwise,
	 * or 64 when that extra is empty. It also sets how many single-character fields splitDigits
	 * fills.
	 */
	private int inputLength = 0;

	private boolean disableFocus = false;
	private boolean shuffleKeys = false;

	private boolean useHapticFeedback = false;
	private boolean hasImageButton = false;
	private boolean useLocale = false;

	private int fieldCount = 0;
	private int inputMode = 0;
	private String keyLayout = "";
	private String titleHint = null;
	private int textColor = 0;

	private String hintText = "";
	private String layoutName = "";
	private String labelText = null;

	private boolean singleLayout = true;
	private boolean fixedLength = false;

	private boolean hideText = false;
	private Bitmap logoBitmap = null;

	private String userTag = null;

	private boolean customDisplaySize = false;
	private int customDisplayWidth = 0;
	private int customDisplayHeight = 0;
	private int frameLayoutLeftMargin = 0;
	private int frameLayoutRightMargin = 0;
	/**
	 * Replaced in onCreate by the extra, whose default there is 16, so this initial 1 only lasts
	 * if onCreate returns before reading it.
	 */
	private int frameLayoutGravity = 1;
	private float scale = 0.0F;
	private int frameLayoutWidth = 0;
	private String fontPath = "";
	private boolean allowRepeat = true;
	private boolean showKeyboard = true;
	/**
	 * Key mapping taken from a Serializable extra and passed to config.setMapping; null when the
	 * extra is absent.
	 */
	private HashMap<Integer, String> keyMap = null;
	private String inputTag = null;
	/**
	 * Both arrays are overwritten in onCreate by getStringArrayExtra, which yields null when the
	 * extra is absent.
	 */
	private String[] labels = new String[2];
	private String[] deleteButtonDrawableSet = new String[2];
	private boolean requireFocus = false;
	private boolean lockOrientation = false;
	private boolean reuseSession = true;
	private String theme = null;
	private String titleText = null;
	private String hashSalt = null;
	private boolean showTitle = false;
	private boolean showLogo = false;
	/**
	 * Later passed to Color.parseColor, which throws IllegalArgumentException for a string it
	 * cannot parse and so would end onCreate.
	 */
	private String colorString = SecurityHelper.decode("");

	private NFilterTouchHandler inputHelper = null;

	/**
	 * Written on every onNFilterClick from the keypad's transfer object; plainData is Base64 text
	 * that nSaferDecryptWithBase64 turns back into bytes, and plainLength is the number of
	 * characters entered so far.
	 */
	public String plainData = null;
	public String encData = "";
	public String dummyData = null;
	public int plainLength = 0;
	private byte[] fieldNameBytes = null;
	private String plainNormalData = null;

	/**
	 * AES ciphertext from the most recent key event, replaced on each onNFilterClick and read
	 * through the static getter that takes the activity instance.
	 */
	private String aesEncData = null;
	public static String getAesEncData(NFilterSerialNum serialNum) {
		return serialNum.aesEncData;
	}

	/**
	 * Only updated when encryptedKeys is set, so it stays null for sessions that run without
	 * encrypted keys.
	 */
	private String encAesKeyData = null;
	public static String getEncAesKeyData(NFilterSerialNum serialNum) {
		return serialNum.encAesKeyData;
	}

	private View keypadView = null;

	private boolean secureInput = false;
	private boolean encryptedKeys = false;

	/**
	 * These static accessors take the activity instance and return one of its private fields,
	 * giving other classes read access without public fields.
	 */
	public static boolean isPlainMode(NFilterSerialNum serialNum) {
		return serialNum.plainMode;
	}

	public static Intent getLaunchIntent(NFilterSerialNum serialNum) {
		return serialNum.intent;
	}

	public static View getKeypadView(NFilterSerialNum serialNum) {
		return serialNum.keypadView;
	}

	public static NFilterTouchHandler getInputHelper(NFilterSerialNum serialNum) {
		return serialNum.inputHelper;
	}

	public static KeyboardLayout getKeyboardLayout(NFilterSerialNum serialNum) {
		return serialNum.keyboardLayout;
	}

	public static String getBrandName(NFilterSerialNum serialNum) {
		return serialNum.brandName;
	}

	public static boolean isSecureInput(NFilterSerialNum serialNum) {
		return serialNum.secureInput;
	}

	public static byte[] getFieldNameBytes(NFilterSerialNum serialNum) {
		return serialNum.fieldNameBytes;
	}

	public static String getPlainNormalData(NFilterSerialNum serialNum) {
		return serialNum.plainNormalData;
	}

	public static String getAppPackage(NFilterSerialNum serialNum) {
		return serialNum.appPackage;
	}

	public static boolean isEncryptedKeys(NFilterSerialNum serialNum) {
		return serialNum.encryptedKeys;
	}

	/**
	 * Registers screenReceiver for the action named by the decoded string; onDestroy undoes this
	 * through unregisterScreenReceiver.
	 */
	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter(SecurityHelper.decode(""));

		NFilterSerialNum.this.registerReceiver(this.screenReceiver, filter);
	}

	/**
	 * Receives the delayed messages 100 and 200 that onNFilterClick posts two seconds after input.
	 * They are removed on each new key event with data, on configuration change, in finish and in
	 * onDestroy.
	 */
	public Handler timeoutHandler = new MaskingHandler(this);

	private BroadcastReceiver screenReceiver = new CloseResultReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE is applied only above API 10, so on those versions the window content stays
		// out of screenshots and non-secure displays.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			NFilterSerialNum.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}

		// The receiver is registered before any early return below, so onDestroy's unregister call
		// always has a matching registration.
		registerScreenReceiver();

	    this.intent = getIntent();

	    userTag = intent.getStringExtra(NFilterConfig.decode(""));
	    useLocale = intent.getBooleanExtra(SecurityHelper.decode(""), false);

	    // The locale is switched before setContentView, so the layout and its strings resolve from
	    // the chosen language's resources.
	    if(useLocale){
	    	setLocale(userTag);
	    }

		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode(""));

	    //배포 패키지 이름 정보 가져오기
	    try{
	    	// The host package name is used for every getIdentifier lookup below, so layouts and
	    	// view ids are resolved from the host app's resources.
	    	appPackage = getPackageManager().getPackageInfo(this.getPackageName(),0).packageName;
	    	if(appPackage.equals("") && appPackage.equals(null)){
	    		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode(""));
	    	}
	    } catch (PackageManager.NameNotFoundException e){
    		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + e);
	    }

	    //현재 어플리케이션에 실제 키패드 레이아웃 리소스 가져오기
	    int realLayoutID = this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage);

	    // getIdentifier returns 0 when no such layout exists. The activity then shows no content
	    // and skips the rest of setup, including the first onConfigurationChanged call.
	    if ( realLayoutID == 0 ){
	    	NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode(""));
	    	return;
	    }
	    NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + realLayoutID);

	    this.setContentView(realLayoutID);

	    NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode(""));

	    // The seed and the shared key arrive as byte arrays, and their header strings go through
	    // ExtraDecoder.decodeExtra before use.
	    byte[] seed = intent.getByteArrayExtra(NFilterConfig.decode(""));
	    String header = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));

	    byte[] sharedEncKey = intent.getByteArrayExtra(NFilterConfig.decode(""));
		String aesEncryptHeader = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));

	    // Both flags are only logged here and are not used elsewhere in this class.
	    boolean showFlag = intent.getBooleanExtra(NFilterConfig.decode(""), true);
	    NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + showFlag);
	    boolean noCloseFlag = intent.getBooleanExtra(SecurityHelper.decode(""), true);
	    NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + noCloseFlag);

		autoSubmit = intent.getBooleanExtra(NFilterConfig.decode(""), true);
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + autoSubmit);

		boolean buttonConfig = intent.getBooleanExtra(SecurityHelper.decode(""), false);  //확인 취소 버튼
		secureInput = intent.getBooleanExtra(NFilterConfig.decode(""), false);

	    this.customDisplaySize = intent.getBooleanExtra(SecurityHelper.decode(""), false);
	    this.customDisplayWidth = intent.getIntExtra(NFilterConfig.decode(""), 0);
	    this.customDisplayHeight = intent.getIntExtra(SecurityHelper.decode(""), 0);

	    fixedLength = intent.getBooleanExtra(NFilterConfig.decode(""), false);

		// Copied into config as bytes in the platform's default charset, and only when the extra
		// exists.
		String sourceData = intent.getStringExtra(SecurityHelper.decode(""));

	    useHapticFeedback = intent.getBooleanExtra(NFilterConfig.decode(""), false);

	    showKeyNumbers = intent.getBooleanExtra(SecurityHelper.decode(""), false);
	    NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + showKeyNumbers);

	    layoutName = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
	    NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + layoutName);

		hintText = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));

		labelText = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + labelText);

		fieldCount = intent.getIntExtra(SecurityHelper.decode(""), 0);
		inputMode = intent.getIntExtra(NFilterConfig.decode(""), 0);

		keyLayout = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));

		titleHint = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + titleHint);

		textColor = intent.getIntExtra(SecurityHelper.decode(""), 0);

		plainMode = intent.getBooleanExtra(NFilterConfig.decode(""), false);
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + plainMode);

		// In plain mode a ProcessGuard security check runs with true as its argument before the
		// rest of the configuration is read.
		if(plainMode){
			ProcessGuard guard = new ProcessGuard(this);
			guard.checkSecurity(true);
		}

		disableFocus = intent.getBooleanExtra(SecurityHelper.decode(""), false); //다음 버튼 포커스

		//PIN input always uses 13 digits
		inputLength = 0;
		// Example: with fixedLength false and a length extra of "16", inputLength becomes 16; an
		// empty extra gives 64. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		if(fixedLength){
			inputLength = 13;
		}
		else {
			String length = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
			if (!length.equals("")) {
				inputLength = Integer.parseInt(length);
				NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + inputLength);
			} else {
				inputLength = 64;                                             //default 64 for Serial Number
				NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + inputLength);
			}
		}
		secureKeypad = intent.getBooleanExtra(SecurityHelper.decode(""), false);
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + secureKeypad);

		showDoneButton = intent.getBooleanExtra(NFilterConfig.decode(""), false);
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + showDoneButton);

		singleLayout = intent.getBooleanExtra(SecurityHelper.decode(""), true);
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + singleLayout);

		boolean isFromJavascript = intent.getBooleanExtra(NFilterConfig.decode(""), false);
		hasImageButton = intent.getBooleanExtra(SecurityHelper.decode(""), false);
		// The stored-flag check runs only when the image button is enabled, and the
		// JavaScript-origin flag decides whether a failed flag load counts as compromised.
		if(hasImageButton){
			checkSecurity(isFromJavascript);
		}

		String maskType = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + maskType);

		// An empty mask-type extra keeps the default masking; any other value must be an integer
		// or parseInt throws.
		if(!maskType.equals("")) {
			maskMode = Integer.parseInt(maskType);
		}

		subTitle = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + subTitle);

		prefixText = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + prefixText);


		minLength = intent.getIntExtra(SecurityHelper.decode(""), 0);
		maxLength = intent.getIntExtra(NFilterConfig.decode(""), 0);
		keyboardType = intent.getIntExtra(SecurityHelper.decode(""), 3);
		shuffleKeys = intent.getBooleanExtra(NFilterConfig.decode(""), false);
		hideText = intent.getBooleanExtra(SecurityHelper.decode(""), false);
		logoBitmap = intent.getParcelableExtra(NFilterConfig.decode(""));

		brandName = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + brandName);

		defaultValue = ExtraDecoder.decodeExtra(intent.getStringExtra(NFilterConfig.decode("")));
		digitGroups = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));
		allowPaste = intent.getBooleanExtra(NFilterConfig.decode(""), false);

		extraA = intent.getStringExtra(SecurityHelper.decode(""));
		extraB = intent.getStringExtra(NFilterConfig.decode(""));
		extraC = intent.getStringExtra(SecurityHelper.decode(""));

		extraInt = intent.getIntExtra(NFilterConfig.decode(""), 0);
		extraInt2 = intent.getIntExtra(SecurityHelper.decode(""), 0);

		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + extraA);
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + extraB);
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + extraC);

		extraInt3 = intent.getIntExtra(NFilterConfig.decode(""), 0);
		useCustomFont = intent.getBooleanExtra(SecurityHelper.decode(""), false);
		fontPath = intent.getStringExtra(NFilterConfig.decode(""));

		frameLayoutWidth = intent.getIntExtra(SecurityHelper.decode(""), 0);
		frameLayoutLeftMargin = intent.getIntExtra(NFilterConfig.decode(""), 0);
		frameLayoutRightMargin = intent.getIntExtra(SecurityHelper.decode(""), 0);

		frameLayoutGravity = intent.getIntExtra(NFilterConfig.decode(""), 16);
		allowRepeat = intent.getBooleanExtra(SecurityHelper.decode(""), true);

		showKeyboard = intent.getBooleanExtra(NFilterConfig.decode(""), true);
		// getSerializableExtra returns null when the extra is missing; a value that is not a
		// HashMap fails this cast with ClassCastException.
		keyMap = (HashMap) intent.getSerializableExtra(SecurityHelper.decode(""));
		inputTag = intent.getStringExtra(NFilterConfig.decode(""));

		labels = intent.getStringArrayExtra(SecurityHelper.decode(""));
		deleteButtonDrawableSet = intent.getStringArrayExtra(NFilterConfig.decode(""));

		scale = intent.getFloatExtra(SecurityHelper.decode(""), 0.0F);

		requireFocus = intent.getBooleanExtra(NFilterConfig.decode(""), false);

		lockOrientation = intent.getBooleanExtra(SecurityHelper.decode(""), false);

		reuseSession = intent.getBooleanExtra(NFilterConfig.decode(""), true);

		theme = intent.getStringExtra(SecurityHelper.decode(""));

		titleText = intent.getStringExtra(NFilterConfig.decode(""));

		hashSalt = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));

		showTitle = intent.getBooleanExtra(NFilterConfig.decode(""), false);
		showLogo = intent.getBooleanExtra(SecurityHelper.decode(""), false);

		alternateSetHeight = intent.getIntExtra(NFilterConfig.decode(""), 0);

		colorString = ExtraDecoder.decodeExtra(intent.getStringExtra(SecurityHelper.decode("")));
		encryptedKeys = intent.getBooleanExtra(NFilterConfig.decode(""), false);

		NFilterConfig config = new NFilterConfig();

		// The AES header is applied first and the plain header second, so when both are non-empty
		// the later setHeaderValue call is the one left in config. Exceptions from each step are
		// swallowed, and the config keeps whatever it had.
		try {
			if(!aesEncryptHeader.equals("")){
				config.setHeaderValue(aesEncryptHeader);
			}
		} catch (Exception e){
		}

		try {
			// A missing seed extra gives a null array, and the exception raised here is caught, so
			// no seed is set.
			if(seed.length != 0 && seed != null){
				config.setSeedBytes(seed);
			}
		} catch (Exception e){
		}

		try {
			if(!header.equals("")){
				config.setHeaderValue(header);
			}
		} catch (Exception e){
		}

		// The shared key is passed on only in encrypted-keys mode.
		if(encryptedKeys && sharedEncKey.length != 0) {
			config.setEncKeyBytes(sharedEncKey);
		}

		if(sourceData != null){
			config.setPlainBytes(sourceData.getBytes());
		}

		config.setButtonConfig(buttonConfig);

		if(fixedLength) {
			config.setLength(13);
		}
		else {
			config.setLength(inputLength);
		}

		config.setFixedLength(fixedLength);
		config.setName(SecurityHelper.decode(""));
		config.setMaskMode(maskMode);
		config.setAllowPaste(allowPaste);
		config.setKey(extraA);
		config.setExtraText(extraB);
		config.setExtraText(extraC);
		config.setUseCustomFont(useCustomFont);
		config.setSecureInput(secureInput);
		config.setShowKeyboard(showKeyboard);

		// Zero means the extra was not given, so the config keeps its own value in that case.
		if(extraInt != 0){
			config.setExtraInt(extraInt);
		}
		if(extraInt2 != 0){
			config.setExtraInt2(extraInt2);
		}

		if(extraInt3 != 0 ){
			config.setExtraInt3(extraInt3);
		}

		config.setScale(scale);
		config.setMapping(keyMap);
		config.setInputTag(inputTag);
		config.setLabels(labels);
		config.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
		config.setRequireFocus(requireFocus);
		config.setHashSalt(hashSalt);
		config.setLockOrientation(lockOrientation);
		config.setReuseSession(reuseSession);
		config.setChangeCharIcon(theme);
		config.setTitleText(titleText);
		config.setShowTitle(showTitle);
		config.setShowLogo(showLogo);

		int colorCode = Color.parseColor(colorString);
		config.setThemeColor(colorCode);

		// The encrypted-keys flag also switches the config to RSA use.
		config.setUseRSA(Boolean.valueOf(encryptedKeys));

		// A custom display size takes priority over a frame width, and the plain constructor is
		// used when neither is set.
		if(this.customDisplaySize){
			keyboardLayout = new KeyboardLayout(this, this.customDisplaySize, this.customDisplayWidth, this.customDisplayHeight);
		} else if(frameLayoutWidth != 0){
			keyboardLayout = new KeyboardLayout(this, frameLayoutWidth);
		} else {
			keyboardLayout = new KeyboardLayout(this);
		}

		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int resolution = keyboardLayout.getWidth() + keyboardLayout.getHeight();

		// On release versions 3 to 5 with either of the two named screen sizes, the grid is 4 by
		// 5, doubled to 8 by 10 when repeats are off and width plus height exceeds 2080 (for
		// example 1080 + 1920 = 3000). All other cases use 4 by 4.
		if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5) && (keyboardLayout.getScreenSizeName().equals(NFilterConfig.decode("")) || keyboardLayout.getScreenSizeName().equals(SecurityHelper.decode("")))){
			keyboardLayout.setGridSize(4, 5);
			if(!allowRepeat && resolution > 2080){
				keyboardLayout.setGridSize(8, 10);
			}
		} else {
			if(autoSubmit && keyboardLayout.getScreenSizeName().equals(NFilterConfig.decode(""))){
				keyboardLayout.setSpacing(7);
				keyboardLayout.setGridSize(4, 4);
			} else {
				keyboardLayout.setGridSize(4, 4);
			}
		}

		// On a new activity instance session is still null, so a new NFilterKeyboardView is built
		// from config. Rebinding an existing session only happens when reuseSession is false and a
		// session already exists.
		if(reuseSession || session == null){
			session = new NFilterKeyboardView(this, appPackage, config);
		} else {
			session.onBind(keyboardLayout);
		}

		// If the session rejects the layout, setup stops before the listener is registered and
		// before any view is laid out.
		boolean canHandle = session.canHandle(keyboardLayout);
		if(!canHandle) return;

		session.registerListener();

		// The panel is made visible but transparent and not clickable, and its tail view is
		// removed from layout. findViewById returns null when the id is absent, and the calls that
		// follow would then throw.
		View RealPanel = this.findViewById(this.getResources().getIdentifier(SecurityHelper.decode(""), NFilterConfig.decode(""), appPackage));
		RealPanel.setVisibility(View.VISIBLE);
		RealPanel.setBackgroundColor(Color.TRANSPARENT);
		RealPanel.setClickable(false);

		View tail = RealPanel.findViewById(this.getResources().getIdentifier(SecurityHelper.decode(""), NFilterConfig.decode(""), appPackage));
		tail.setVisibility(View.GONE);

		// Calling the handler directly lays out the first screen through the same path a later
		// rotation takes.
		onConfigurationChanged(this.getResources().getConfiguration());
	}

	/**
	 * Read by initKeypadInput. Field initializers run before onCreate, so its value from the extra
	 * is in place by then.
	 */
	private boolean showDoneButton = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + newConfig.orientation);
		// Pending masking messages are dropped so they do not act on views that are about to be
		// laid out again.
		if(timeoutHandler != null) {
			timeoutHandler.removeMessages(100);
			timeoutHandler.removeMessages(200);
		}

		// Creates and binds inputHelper on the first call only; later rotations reuse it.
		initKeypadInput();

		if(autoSubmit && keyboardLayout.getScreenSizeName().equals(SecurityHelper.decode(""))){
			keyboardLayout.setSpacing(7);
		}
		else {
			keyboardLayout.setSpacing(0);
		}

		// With a custom display size the layout mode is set per orientation; otherwise only the
		// label is set.
		if(this.customDisplaySize){
			keyboardLayout.setLayoutMode("", newConfig.orientation);
		}
		else {
			keyboardLayout.setLabel(NFilterConfig.decode(""));
		}

		// Portrait and landscape each get their own grid and helper layout. Any other orientation
		// value changes neither.
		switch(newConfig.orientation){
			case Configuration.ORIENTATION_PORTRAIT:
				updateKeypadLayout();
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				applyDefaultKeypad();
				break;
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onNFilterClick(NFilterTO serialNumberTO) {
		this.plainLength = serialNumberTO.getPlainLength();
		this.plainData = serialNumberTO.getPlainData();
		this.plainNormalData = serialNumberTO.getPlainNormalData();
		this.isDeleting = serialNumberTO.isDeleting();
		this.fieldNameBytes = serialNumberTO.getFieldName();
		byte[] plainBytes = null;
		String shownText = "";

		// With no plain data, one bullet is shown per entered character and no pending messages
		// are cancelled.
		if(this.plainData != null) {
			this.timeoutHandler.removeMessages(100);
			this.timeoutHandler.removeMessages(200);

			NFilterUtils utils = NFilterUtils.getInstance();
			plainBytes = utils.nSaferDecryptWithBase64(this.plainData);

			// build the displayed text, masking characters with bullets according to maskMode
			if(this.maskMode == NFilter.MASKING_ALL || this.isDeleting){
				if(this.maskMode == NFilter.MASKING_ID && this.isDeleting || this.maskMode == NFilter.MASKING_ONE_FIELD_ID && this.isDeleting){
					if (this.plainLength < 7) {
						shownText = new String(plainBytes);
					} else {
						if(this.maskMode == NFilter.MASKING_ONE_FIELD_ID) {
							shownText = new String(plainBytes, 0, 6) + NFilterConfig.decode("");
						} else {
							shownText = new String(plainBytes, 0, 6);
						}
						for (int index = 0; index < plainLength; index++) {
							if (index > 5) {
								shownText += Character.toString((char) 0x2022);
							}
						}
					}
				}
				else {
					for (int index = 0; index < this.plainLength; index++) {
						shownText += Character.toString((char) 0x2022);
					}
				}
			} else if (this.maskMode == NFilter.MASKING_NON) {
				shownText = new String(plainBytes);
			} else if (this.maskMode == NFilter.MASKING_ID) {			//첫 6자리 표시, 이후 마지막 글자만 표시
					if (this.plainLength <= 7) {
						shownText = new String(plainBytes);
					} else {
						shownText = new String(plainBytes, 0, 6);
						for (int index = 0; index < this.plainLength; index++) {
							if (index > 5) {
								shownText += (index == plainLength -1 ) ? new String(plainBytes, this.plainLength- 1 , 1) : Character.toString((char) 0x2022);
							}
						}
					}
			} else if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID) {
					// Same as MASKING_ID but with the decoded separator after the sixth character,
					// and shown in full only below seven characters.
					if (this.plainLength < 7) {
						shownText = new String(plainBytes);
					} else {
						shownText = new String(plainBytes, 0, 6) + SecurityHelper.decode("");
						for (int index = 0; index < this.plainLength; index++) {
							if (index > 5) {
								shownText += (index == plainLength -1 ) ? new String(plainBytes, this.plainLength- 1, 1) : Character.toString((char) 0x2022);
							}
						}
					}
			} else {
				if (this.plainLength == 1) {
					shownText += new String(plainBytes);
				} else if (this.maskMode == NFilter.MASKING_NON){
					shownText += new String(plainBytes, this.plainLength-1, 1);
				} else if (this.maskMode == NFilter.MASKING_DEFAULT) {
					for (int index = 0; index < this.plainLength; index++) {
						shownText += (index == plainLength -1 ) ? new String(plainBytes, this.plainLength- 1 , 1) : Character.toString((char) 0x2022);
					}
				}
			}
		} else {
			for (int index = 0; index < this.plainLength; index++) {
				shownText += Character.toString((char) 0x2022);
			}
		}

		// Outside encrypted-keys mode the previous encAesKeyData value is kept.
		if (encryptedKeys) {
			encAesKeyData = serialNumberTO.getEncAESKeyData();
		}

		aesEncData = serialNumberTO.getAESEncData();
		encData = serialNumberTO.getEncData();
		dummyData = serialNumberTO.getDummyData();

		// Each field receives one character; for example "12" with inputLength 4 gives "1", "2",
		// "" and "". This branch indexes etInputs directly, so that array must have at least
		// inputLength entries.
		if(digitGroups != null && !digitGroups.equals("")){
			String[] parts = splitDigits(shownText, "", inputLength);
			if(parts != null){
				for(int i = 0; i < parts.length; i++){
					inputHelper.etInputs[i].setText(parts[i]);
				}
			}
		}
		else if(defaultValue != null && !defaultValue.equals("")) {
			// Same split as above, but null entries in etInputs are skipped.
			String[] parts = splitDigits(shownText, "", inputLength);
			if(parts != null){
				for(int i = 0; i < parts.length; i++){
					if(inputHelper.etInputs[i] != null){
						inputHelper.etInputs[i].setText(parts[i]);
					}
				}
			}
		}
		else {
			if (fixedLength) {
				// splitDigits returns two entries on either of its paths here, because the count
				// passed is 2; parts[0] goes to the first field and parts[1] to the second.
				String[] parts = splitDigits(shownText, NFilterConfig.decode(""), 2);
				inputHelper.etInput.setText(parts[0]);
				inputHelper.secondInput.setText(parts[1]);

				// While the second part is empty, the first field is active, and the focus moves
				// to the second field once the first holds six characters. The cursor is placed at
				// the end of the active field.
				if (parts[1].equals("")) {
					if (disableFocus) {
						inputHelper.etInput.requestFocus();
						inputHelper.etInput.setClickable(false);
					}
					if (parts[0].length() == 6) {
						inputHelper.secondInput.requestFocus();
					}
					inputHelper.etInput.setSelection(parts[0].length());

				} else {
					if (disableFocus) {
						inputHelper.secondInput.requestFocus();
						inputHelper.secondInput.setClickable(false);
					}
					if (parts[1].length() == 0) {
						inputHelper.etInput.requestFocus();
					}
					inputHelper.secondInput.setSelection(parts[1].length());
				}
				// Message 100 is queued whenever anything has been entered, and message 200
				// additionally once input goes past the first seven characters.
				if (plainLength != 0) {
					this.timeoutHandler.sendEmptyMessageDelayed(100, 2000L);
				}

				if (plainLength > 7) {
					this.timeoutHandler.sendEmptyMessageDelayed(200, 2000L);
				}
			} else {
				inputHelper.etInput.setText(shownText);

				// With MASKING_ONE_FIELD_ID and exactly seven characters, neither of the first two
				// branches matches, and the cursor goes to the end of shownText in the last
				// branch.
				if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID && this.plainLength < 7) {
					inputHelper.etInput.setSelection(this.plainLength);
				} else if (this.maskMode == NFilter.MASKING_ONE_FIELD_ID && this.plainLength > 7) {
					inputHelper.etInput.setSelection(this.plainLength + 1);
					this.timeoutHandler.sendEmptyMessageDelayed(100, 2000L);
				} else {
					inputHelper.etInput.setSelection(shownText.length());
					// No masking message is queued when nothing is shown or when MASKING_NON
					// displays the characters as typed.
					if (shownText.length() > 0 && this.maskMode != NFilter.MASKING_NON) {
						this.timeoutHandler.sendEmptyMessageDelayed(100, 2000L);
					}
				}
			}
		}

		// The decrypted bytes are overwritten with zeros once the display text has been built, so
		// the array no longer holds the plain input.
		if(plainBytes != null) {
			//fill to Zero
			for(int i = 0; i < plainBytes.length; i++) {
				plainBytes[i] = 0;
			}
		}
	}

	/**
	 * With the matching delimiter, the text is cut after six characters ("1234567" gives "123456"
	 * and "7"; six or fewer gives the text and ""), and length is ignored. Otherwise length
	 * one-character entries are returned, and positions past the end become "" through the caught
	 * StringIndexOutOfBoundsException.
	 */
	private String[] splitDigits(String pinNumber, String delimeter, int length){
		int resultLength = pinNumber.length();
		if(delimeter.equals(SecurityHelper.decode(""))){
			String[] splitArray = new String[2];
			if(resultLength <= 6) {
				splitArray[0] = pinNumber;
				splitArray[1] = "";
			} else {
				splitArray[0] = pinNumber.substring(0,6);
				splitArray[1] = pinNumber.substring(6);
			}
			return splitArray;
		}
		else {
			String[] splitArray = new String[length];
			for (int index = 0; index < length; index++) {
				try {
					splitArray[index] = pinNumber.substring(index, index + 1);
				} catch (StringIndexOutOfBoundsException e) {
					splitArray[index] = "";                    //초과 인덱스는 빈 문자열
				}
			}
			return splitArray;
		}
	}

	/**
	 * Reads a stored flag through FlagStorage to decide whether to show a message dialog. If
	 * loading fails, explicitShutdown decides the result: true saves a true flag and keeps the
	 * compromised state, false clears it.
	 */
	public void checkSecurity(boolean explicitShutdown) {
		boolean isCompromised = true;
		FlagStorage storage = null;
		try {
			storage = new FlagStorage(this);
			boolean loaded = storage.loadFlag();
			NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + loaded);
			isCompromised = loaded;
		} catch (Exception e) {
			NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode(""));
			if(explicitShutdown) {
				storage.saveFlag(true);
				NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + true);
			} else {
				NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + false);
				isCompromised = false;
			}
		}

		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + isCompromised);
		// The dialog is shown only when connection parameters are available; a null map skips it.
		if(isCompromised){
			NetworkInfoHelper helper = new NetworkInfoHelper();
			Map<String, String> paramsMap = helper.getConnectionParams(this);
			if(paramsMap != null) {
				NFilterDialogHelper dialogHelper = new NFilterDialogHelper(this, "");
				dialogHelper.showMessageDialog(paramsMap);
			}
		}
	}

	private void initKeypadInput(){
		// the handler is created only once
		if(inputHelper != null){
			return;
		}

		inputHelper = new NFilterTouchHandler(this, appPackage);
		inputHelper.resLayoutID = this.layoutName;

		// Values from the extras are copied into the helper's public fields before bindViews runs;
		// several helper field names differ from the field they receive.
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + fieldCount + NFilterConfig.decode("") + maxLength + SecurityHelper.decode("") + keyboardType);

		inputHelper.titleTextSize = this.fieldCount;
		inputHelper.titleTextSizeUnit = this.inputMode;
		inputHelper.messageText = this.keyLayout;
		inputHelper.messageColor = this.titleHint;
		if(textColor != 0){
			inputHelper.messageTextSize = this.textColor;
		}
		inputHelper.etInputTextSize = this.minLength;
		inputHelper.etInputHeight = maxLength;
		inputHelper.etGravity = keyboardType;
		inputHelper.turnImage = shuffleKeys;

		//LogoMode
		inputHelper.bitmap = hideText;
		inputHelper.bmp = logoBitmap;

		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + this.defaultValue);
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + digitGroups);

		// The first part of the split is an id and the rest are parsed as integers; for example
		// parts id, "3" and "4" give singlePass {3, 4}. A single part gives an empty array, and a
		// non-numeric part makes parseInt throw.
		if(digitGroups != null && !digitGroups.equals("")){
			String[] digitArray = digitGroups.split(NFilterConfig.decode(""));
			inputHelper.singleId = digitArray[0];
			inputHelper.singleCount = inputLength;
			int[] parts = new int[digitArray.length-1];
			for(int i = 0; i < digitArray.length-1; i++){
				parts[i] = Integer.parseInt(digitArray[i+1]);
			}
			inputHelper.singlePass = parts;
		}
		else if(defaultValue != null && !defaultValue.equals("")) {
			inputHelper.etInputsId = this.defaultValue;
			inputHelper.etInputsCount = inputLength;
		}

		inputHelper.bCancel = useHapticFeedback;
		inputHelper.imgType = showKeyNumbers;
		inputHelper.hasSecondField = fixedLength;

		if(this.subTitle != null){
			inputHelper.subtitleText = this.subTitle;
		}

		if(this.labelText != null){
			inputHelper.titleColor = this.labelText;
		}

		if(!this.prefixText.equals("")){
			inputHelper.buttonsID = this.prefixText;
		}
		if(this.extraA != null){
			inputHelper.firstButtonLayout = this.extraA;
		}
		if(this.extraB != null){
			inputHelper.secondButtonLayout = this.extraB;
		}
		if(this.extraC != null){
			inputHelper.etInputLayout = this.extraC;
		}

		// Only positive values are copied, so zero or negative extras leave the helper's own
		// defaults in place.
		if(frameLayoutWidth > 0) {
			inputHelper.frameLayoutWidth = frameLayoutWidth;
		}
		if(frameLayoutLeftMargin > 0) {
			inputHelper.frameLayoutLeftMargin = frameLayoutLeftMargin;
		}
		if(frameLayoutRightMargin > 0){
			inputHelper.frameLayoutRightMargin = frameLayoutRightMargin;
		}
		if(frameLayoutGravity > 0){
			inputHelper.frameLayoutGravity = frameLayoutGravity;
		}

		if(alternateSetHeight > 0){
			inputHelper.alternateSetHeight = alternateSetHeight;
		}

		inputHelper.manualInput = disableFocus;

		inputHelper.bindViews();

		// A font path matching the decoded name selects the default typeface. Any other path is
		// loaded from assets, and Typeface.createFromAsset throws if the asset cannot be read.
		if(fontPath != null && !fontPath.equals("")) {
			if(SecurityHelper.decode("").equalsIgnoreCase(fontPath)) {
				inputHelper.tv_title.setTypeface(Typeface.DEFAULT);
			}
			else {
				Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
				inputHelper.tv_title.setTypeface(tf);
			}
		}

		inputHelper.tv_title.setText(hintText);

		inputHelper.btn_abc1.setOnClickListener(new DoneClickListener(this));
		inputHelper.btn_abc2.setOnClickListener(new NextFocusClickListener(this));

		// The image view is made visible and gets a listener that holds the two drawable ids
		// looked up just above.
		if(hasImageButton) {
			int imgTopResourceId = this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage);
			int imgBottomResourceId = this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage);
			ImageView imgTop = (ImageView) this.findViewById(this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage));
			imgTop.setVisibility(View.VISIBLE);

			imgTop.setOnClickListener(new ReportClickListener(this, imgTopResourceId, imgBottomResourceId));
		}

		// secureKeypad takes precedence over showDoneButton; when neither is set, compact and
		// altDesign keep the helper's values.
		if(secureKeypad) {
			inputHelper.compact = true;
			inputHelper.altDesign = false;
			return;
		}
		if(showDoneButton) {
			inputHelper.compact = false;
			inputHelper.altDesign = true;
		}
	}

	/**
	 * Portrait layout. On release versions 3 to 5 with the two named screen sizes, the single
	 * layout uses a 3 by 4 grid (6 by 12 when repeats are off and width plus height exceeds 2080).
	 * The split layout uses 3 by 8 (6 by 16), hides two views and posts PortraitKeysRunnable.
	 * Other screens choose between the helper's label layouts.
	 */
	private void updateKeypadLayout() {

		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int resolution = keyboardLayout.getWidth() + keyboardLayout.getHeight();
		NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decode("") + releaseVersion);

		if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5) && (keyboardLayout.getScreenSizeName().equals(SecurityHelper.decode("")) || keyboardLayout.getScreenSizeName().equals(NFilterConfig.decode("")))) {
			if (singleLayout) {
				keyboardLayout.setGridSize(3, 4);
				if(!allowRepeat && resolution > 2080){
					keyboardLayout.setGridSize(6, 12);
				}
				inputHelper.makeScaledSet(keyboardLayout.getKeySize());
			} else {
				keyboardLayout.setGridSize(3, 8);
				if(!allowRepeat && resolution > 2080){
					keyboardLayout.setGridSize(6, 16);
				}
				keypadView = this.findViewById(this.getResources().getIdentifier(SecurityHelper.decode(""), NFilterConfig.decode(""), appPackage));
				this.findViewById(this.getResources().getIdentifier(SecurityHelper.decode(""), NFilterConfig.decode(""), appPackage)).setVisibility(View.INVISIBLE);
				this.findViewById(this.getResources().getIdentifier(SecurityHelper.decode(""), NFilterConfig.decode(""), appPackage)).setVisibility(View.INVISIBLE);
				// post queues the runnable on the keypadView's message queue, so it runs after the
				// current configuration handling has returned.
				keypadView.post(new PortraitKeysRunnable(this));
			}
		}
		else {					//onscreen
			// The changed label layout is used only for the named screen size at 160 dpi; all
			// others get showLabelLayout.
			if(keyboardLayout.getScreenSizeName().equals(SecurityHelper.decode("")) && keyboardLayout.getDensityDpi() == 160) {
				inputHelper.changeLabelLayout(keyboardLayout.getKeySize());
			} else {
				inputHelper.showLabelLayout(keyboardLayout.getKeySize());
			}
		}

		if(keyboardLayout.getScreenSizeName().equals(NFilterConfig.decode(""))){
			inputHelper.changeLabelLayout(keyboardLayout.getKeySize());
		}

		// The session checks the layout again with the new grid; the result is not used here.
		session.canHandle(keyboardLayout);
	}

	/**
	 * Landscape counterpart of updateKeypadLayout: the single layout uses 3 by 6 with the helper's
	 * alternate layout. Other screens reset the helper layout and add the alternate set only for
	 * the named screen size.
	 */
	private void applyDefaultKeypad() {
		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int resolution = keyboardLayout.getWidth() + keyboardLayout.getHeight();
		NFilterLOG.i(NFilterConfig.decode(""), SecurityHelper.decode("") + releaseVersion);

		if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5) && (keyboardLayout.getScreenSizeName().equals(NFilterConfig.decode("")) || keyboardLayout.getScreenSizeName().equals(SecurityHelper.decode("")))) {
			if (singleLayout) {
				keyboardLayout.setGridSize(3, 6);
				if(!allowRepeat && resolution > 2080){
					keyboardLayout.setGridSize(6, 12);
				}
				inputHelper.setAlternateLayout(keyboardLayout.getKeySize());
			} else {
				keyboardLayout.setGridSize(3, 8);
				if(!allowRepeat && resolution > 2080){
					keyboardLayout.setGridSize(6, 16);
				}
				keypadView = this.findViewById(this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage));
				this.findViewById(this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage)).setVisibility(View.INVISIBLE);
				this.findViewById(this.getResources().getIdentifier(NFilterConfig.decode(""), SecurityHelper.decode(""), appPackage)).setVisibility(View.INVISIBLE);
				keypadView.post(new PortraitKeysRunnable(this));
			}

		}
		else {						//onScreen Layouts;
			if(keyboardLayout.getScreenSizeName().equals(NFilterConfig.decode(""))) {
				inputHelper.resetLayout();
				inputHelper.makeAlternateSet();
			} else {
				inputHelper.resetLayout();
			}
		}
		session.canHandle(keyboardLayout);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Passing 0 for both animations turns off the transition animation when the activity
		// pauses.
		overridePendingTransition(0,0);
	}

	@Override
	public void finish() {
		// Pending masking messages are cancelled and NFilter's static state is reset before the
		// activity finishes.
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(100);
			timeoutHandler.removeMessages(200);
		}
		NFilter.resetStatic();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// The launch Intent is reused as result data carrying the canceled marker. setResult runs
		// before super.onBackPressed because the superclass finishes the activity.
		Intent data = getIntent();
		data.putExtra(SecurityHelper.decode(""), NFilter.CANCELED);
		setResult(Activity.RESULT_CANCELED, data);

		super.onBackPressed();
	}


	@Override
	public void onDestroy() {
		// Views are recycled and references dropped so the layout, helper, session and handler are
		// not kept after destruction.
		ViewUtils.recycleView(getWindow().getDecorView());

		this.keyboardLayout = null;
		this.inputHelper = null;
		this.session = null;
		if(timeoutHandler != null) {
			timeoutHandler.removeMessages(100);
			timeoutHandler.removeMessages(200);
			timeoutHandler = null;
		}

		unregisterScreenReceiver();
		super.onDestroy();
	}

	private void unregisterScreenReceiver() {
		this.unregisterReceiver(screenReceiver);
	}

	// shifts each code point up by (index + 134)
	public String decodeChars(int keySize, byte[] plainData){
		StringBuilder buffer = new StringBuilder();
		buffer.setLength(0);
		for(int index = 0; index < keySize; index++){
			String temp = new String(plainData, 0, keySize);
			int code = temp.codePointAt(index);
			code += (index + 5 + 129);				//shift

			char c = Character.toChars(code)[0];
			buffer.append(c);
		}
		return buffer.toString();
	}

	// reverses the shift of decodeChars for plainLength characters
	public String decodeReverse(byte[] plainData){
		StringBuilder buffer = new StringBuilder();
		buffer.setLength(0);
		for(int index = this.plainLength-1; index >= 0; index--){
			String temp = new String(plainData);
			int code = temp.codePointAt(index);
			code -= (index + 5 + 129);				//shift

			char c = Character.toChars(code)[0];
			buffer.append(c);
		}
		StringBuffer sb = new StringBuffer(buffer.toString());
		return new String(sb.reverse());
	}

	/**
	 * Changes both the JVM default locale and the base context's resource configuration, so later
	 * resource lookups use the given language.
	 */
	public void setLocale(String myLanguage){
		Locale myLocale = new Locale(myLanguage);
		Locale.setDefault(myLocale);

		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	@Override
	public void clearMetaKeyState(View view, Editable editable, int i) {
	}

	@Override
	public int getInputType() {
		// Zero is InputType.TYPE_NULL, the input type reported for editors that use this listener.
		return 0;
	}

	@Override
	public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
		// Returning true marks each hardware key event as handled, so none of them changes the
		// Editable through this listener.
		return true;
	}

	@Override
	public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
		return true;
	}

	@Override
	public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
		return true;
	}
}
