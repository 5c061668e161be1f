/*
 * Runs a full-screen secure keypad screen whose setup is driven by messages to its own handler:
 * onCreate posts 2, readIntentExtras copies the launching intent's extras into fields and posts 1,
 * initContentView inflates the layout and posts 4, initSession builds the keypad session and posts
 * 3, and configureView creates the TouchView. Message 5 runs setupViews, which posts 6 to apply
 * the current configuration and then mask the last character. After setup, onNFilterClick receives
 * every key state, redraws the masked input field and keeps the encrypted results in fields that
 * other classes read through the static accessors. Each step reads fields set by earlier steps, so
 * the message order has to be kept.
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
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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

/**
 * Besides being the activity, acts as the keypad's click listener, as a KeyListener that swallows
 * hardware keys and as the callback target of its own MessageHandler.
 */
public class NFilterChar extends Activity implements NFilterOnClickListener, KeyListener, MessageCallback {
	private KeyboardLayout keyboardLayout = null;
	private String textSource = "";
	private String displayText = "";
	private Intent intent = null;
	private String packageName = "";
	/**
	 * Either rebuilt or rebound to the new KeyboardLayout each time initSession runs, and cleared
	 * in onDestroy.
	 */
	public KeypadBase session = null;
	private boolean useDefaultLayout = true;
	private boolean secureMode = false;
	private boolean disabled = false;
	private boolean logoEnabled = false;
	private boolean guardEnabled = false;
	private boolean deleting = false;
	private String backgroundColor = null;
	private String textColor = null;
	private String keyboardBackgroundColor = null;
	private String hintString = "";
	private String hintColor = null;
	private int hintTextSize = 0;
	private String imageSpec = null;
	private boolean hasImage = false;
	/**
	 * Picks the echo style in onNFilterClick: 0 shows the plain text, 2 shows only bullets, and
	 * any other value shows the last character briefly.
	 */
	private int inputMode = 1;
	private int textSizeValue = 0;
	private int textSizeUnit = 0;
	private int inputTextSize = 0;
	private int fixedHeight = 0;
	/**
	 * Although named as a length, it is copied into screen.inputGravity by configureView; the
	 * default of 3 matches the default used in readIntentExtras.
	 */
	private int maxLength = 3;
	private String label = "";
	private boolean defaultReportFlag = false;
	private boolean replaceMaskChar = false;
	private boolean mirrored = false;
	private boolean useBitmap = false;
	private Bitmap keypadImage = null;
	private String keyData = null;
	private boolean customDisplaySize = false;
	private int customDisplayWidth = 0;
	private int customDisplayHeight = 0;
	private boolean needsLocale = false;
	private boolean extendedKeys = false;
	private String firstButtonSpec = null;
	private String secondButtonSpec = null;
	private String inputSpec = null;
	private int keyCount = 0;
	private int indexValue = 0;
	private boolean hintVisible = false;
	private boolean showCursor = false;
	private String fontPath = "";
	private int panelWidth = 0;
	private int panelLeftMargin = 0;
	private int panelRightMargin = 0;
	private int panelGravity = 1;
	private boolean compactGrid = true;
	private boolean feedbackEnabled = true;
	private int code = 0;
	private boolean hapticEnabled = false;
	private byte[] initialData = null;
	private String sourceText = null;
	private int scale = 0;
	private int buttonValue = 0;
	private String labelText = null;
	private boolean tallKeypad = true;
	private boolean autoHide = true;
	private boolean inputFlag = false;
	private boolean rawInput = false;
	/**
	 * readIntentExtras overwrites this with NFilter.FUNCTIONBAR_A when the extra is absent, so
	 * this initial value only survives if that method never runs.
	 */
	private long functionBar = NFilter.FUNCTIONBAR_TOGGLE;
	private boolean encryptionEnabled = false;
	/**
	 * Filled from a string extra: blank text gives 64, otherwise the parsed number.
	 */
	private int maxChars = 64;
	private HashMap<Integer, String> extraMap = null;
	private String extraText = null;
	private String[] primaryLabels = new String[2];
	private String[] secondaryLabels = new String[2];
	private boolean maskSpecialChar = false;
	private boolean showTopRow = true;
	private boolean shuffleEnabled = false;
	private boolean recreateSession = true;
	private String extraValue = null;
	private String extraData = null;
	private boolean wideKeys = false;
	private boolean linkedField = false;
	private int minHeight = 0;
	private String resultKey = null;
	private String hash = null;
	/**
	 * Created in the constructor so that onCreate can post its first message, and set to null in
	 * onDestroy.
	 */
	public Handler handler = null;
	private boolean useAesKey = false;
	private byte[] aesKey = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver screenReceiver = new CloseResultReceiver(this);
	private TouchView screen = null;
	/**
	 * The following fields hold the latest key state copied in onNFilterClick and are read through
	 * the static accessors below.
	 */
	private String plainData = null;
	private String dummyData = null;
	private String encData = "";
	private int plainLength = 0;
	private byte[] fieldName = null;
	private String plainNormalData = null;
	private String aesEncData = null;
	private String encAesKeyData = null;
	private View layoutView = null;

	/**
	 * The handler has to exist before onCreate, because onCreate starts the setup chain by posting
	 * message 2.
	 */
	public NFilterChar() {
		handler = new MessageHandler(this);
	}

	/**
	 * These static accessors expose private state to other classes that are handed this activity,
	 * such as the listeners and runnables created below.
	 */
	public static String packageNameOf(NFilterChar nfc) {
		return nfc.packageName;
	}

	public static String aesEncDataOf(NFilterChar nfc) {
		return nfc.aesEncData;
	}

	public static String plainNormalDataOf(NFilterChar nfc) {
		return nfc.plainNormalData;
	}

	public static String labelOf(NFilterChar nfc) {
		return nfc.label;
	}

	public static boolean secureModeOf(NFilterChar nfc) {
		return nfc.secureMode;
	}

	public static int plainLengthOf(NFilterChar nfc) {
		return nfc.plainLength;
	}

	public static Intent intentOf(NFilterChar nfc) {
		return nfc.intent;
	}

	public static View layoutViewOf(NFilterChar nfc) {
		return nfc.layoutView;
	}

	public static KeyboardLayout keyboardLayoutOf(NFilterChar nfc) {
		return nfc.keyboardLayout;
	}

	public static TouchView screenOf(NFilterChar nfc) {
		return nfc.screen;
	}

	public static String encDataOf(NFilterChar nfc) {
		return nfc.encData;
	}

	public static boolean useAesKeyOf(NFilterChar nfc) {
		return nfc.useAesKey;
	}

	public static byte[] fieldNameOf(NFilterChar nfc) {
		return nfc.fieldName;
	}

	public static String plainDataOf(NFilterChar nfc) {
		return nfc.plainData;
	}

	public static String encAesKeyDataOf(NFilterChar nfc) {
		return nfc.encAesKeyData;
	}

	public static boolean guardEnabledOf(NFilterChar nfc) {
		return nfc.guardEnabled;
	}

	public static String dummyDataOf(NFilterChar nfc) {
		return nfc.dummyData;
	}

	/**
	 * Runs on message 1, so readIntentExtras has already set needsLocale, keyData and the other
	 * fields used here.
	 */
	private void initContentView() {
		if (needsLocale)
			setLocale(keyData);

		// Must run before any resource lookup, because resourceIdOf and getIdentifier resolve
		// names against packageName.
		loadPackageName();

		// getIdentifier returns 0 for an unknown name; that case is only logged, and the exception
		// setContentView then throws is caught in handleMessage, which ends the setup chain.
		int layoutResId = resourceIdOf(CryptoSession.decodeString(""), ResourceType.LAYOUT);
		if (layoutResId == 0)
			NFilterLOG.i(ViewUtils.xorDecode(""), CryptoSession.decodeString(""));

		NFilterLOG.i(ViewUtils.xorDecode(""),
				new StringBuilder().insert(0, CryptoSession.decodeString("")).append(layoutResId).toString());
		setContentView(layoutResId);
		NFilterLOG.i(ViewUtils.xorDecode(""),
				new StringBuilder()
						.insert(0, CryptoSession.decodeString(""))
						.append(layoutResId)
						.append(ViewUtils.xorDecode("")).toString());

		// The container is shown, made transparent and non-clickable, and one of its children is
		// hidden.
		View container = findViewById(getResources().getIdentifier(CryptoSession.decodeString(""),
				ViewUtils.xorDecode(""), packageName));
		container.setVisibility(View.VISIBLE);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setClickable(false);
		container.findViewById(getResources().getIdentifier(CryptoSession.decodeString(""),
				ViewUtils.xorDecode(""), packageName)).setVisibility(View.GONE);

		// Hands off to initSession via message 4.
		handler.sendEmptyMessage(4);
	}

	/**
	 * Copies the intent-derived fields into an NFilterConfig, chooses a KeyboardLayout and grid
	 * size for the device, then creates or rebinds the keypad session.
	 */
	private void initSession() {
		NFilterConfig builder = new NFilterConfig();
		try {
			// Any exception here, including one from a null array, is swallowed, which leaves the
			// field name unset on the builder.
			if ((initialData.length != 0) || (initialData != null))
				builder.setFieldName(initialData);
		} catch (Exception localException) {
		}
		try {
			if ((!sourceText.equals("")) || (sourceText != null))
				builder.setSourceText(sourceText);
		} catch (Exception localException1) {
		}
		// A missing label becomes an empty byte array instead of null.
		if (labelText != null)
			builder.setLabelBytes(labelText.getBytes());
		else
			builder.setLabelBytes("".getBytes());

		builder.setInputFlag(inputFlag);
		builder.setSecureMode(secureMode);
		builder.setLength(maxChars);
		builder.setScale(scale);
		builder.setRawInput(rawInput);
		builder.setButtonValue(buttonValue);
		builder.setEncryptedMode(encryptionEnabled);
		builder.setName(ViewUtils.xorDecode(""));
		builder.setFunctionBar(functionBar);

		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(inputMode).toString());
		builder.setState(inputMode);
		builder.setKey(firstButtonSpec);
		builder.setHintText(secondButtonSpec);
		builder.setHintText(inputSpec);
		builder.setHintVisible(hintVisible);
		builder.setFeedbackEnabled(feedbackEnabled);
		builder.setHapticEnabled(hapticEnabled);
		// code, keyCount and indexValue are passed only when non-zero, so a zero extra keeps
		// whatever the builder already holds.
		if (code != 0)
			builder.setCode(code);
		if (keyCount != 0)
			builder.setCount(keyCount);
		if (indexValue != 0)
			builder.setIndexValue(indexValue);
		builder.setMapping(extraMap);

		builder.setExtraText(extraText);
		builder.setPrimaryLabels(primaryLabels);
		builder.setSecondaryLabels(secondaryLabels);

		builder.setExtendedKeys(extendedKeys);
		builder.setAesMode(useAesKey);
		// When AES mode is on, the aesKey extra must be present, because a null array makes this
		// length check throw and handleMessage's catch then stops the setup.
		if ((useAesKey) && (aesKey.length > 0))
			builder.setAesKey(aesKey);
		builder.setShowTopRow(showTopRow);
		builder.setShuffleEnabled(shuffleEnabled);
		builder.setExtraData(extraData);
		builder.setRecreateSession(recreateSession);
		builder.setExtraValue(extraValue);
		builder.setWideKeys(wideKeys);
		builder.setLinkedField(linkedField);
		builder.setResultKey(resultKey);
		builder.setChangeSpIcon(hash);
		// A custom display size takes priority over panelWidth, and panelWidth over the default
		// layout.
		if (customDisplaySize)
			keyboardLayout = new KeyboardLayout(this, customDisplaySize, customDisplayWidth, customDisplayHeight);
		else if (panelWidth != 0)
			keyboardLayout = new KeyboardLayout(this, panelWidth);
		else {
			keyboardLayout = new KeyboardLayout(this);
		}

		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		// Width plus height serves as a rough size measure; for example, 1080 + 1920 = 3000
		// exceeds 2080.
		int resolution = keyboardLayout.getHeight() + keyboardLayout.getWidth();
		if (((releaseVersion == 3) || (releaseVersion == 4) || (releaseVersion == 5))
				&& ((keyboardLayout.getScreenSizeName().equals(CryptoSession.decodeString(""))) || (keyboardLayout.getScreenSizeName()
						.equals(ViewUtils.xorDecode(""))))) {
			// Release versions 3 to 5 with either matching screen size name get an 11 by 8 grid,
			// doubled to 22 by 16 on large screens unless compactGrid is set, and have the top row
			// turned off.
			keyboardLayout.setGridSize(11, 8);
			if ((!compactGrid) && (resolution > 2080))
				keyboardLayout.setGridSize(22, 16);
			builder.setShowTopRow(false);
		} else if (keyboardLayout.getScreenSizeName().equals(CryptoSession.decodeString("")))
			keyboardLayout.setGridSize(11, 4);
		else if (!tallKeypad) {
			builder.setToolTipYPos(15);
			keyboardLayout.setGridSize(11, 4);
		} else {
			keyboardLayout.setGridSize(11, 5);
		}

		// A new KeypadView is built when recreateSession is set or no session exists yet;
		// otherwise the existing session is rebound to the fresh layout.
		if ((recreateSession) || (session == null))
			session = new KeypadView(this, packageName, builder);
		else {
			session.onBind(keyboardLayout);
		}
		// If the session rejects the layout, setup stops here: message 3 is never sent and no
		// TouchView is built.
		if (!session.canHandle(keyboardLayout)) {
			return;
		}
		session.registerListener();
		// Hands off to startViewBuild via message 3.
		handler.sendEmptyMessage(3);
	}

	/**
	 * Builds the TouchView only once per activity instance, so a repeated message 3 does not
	 * replace a screen that already exists.
	 */
	private void configureView() {
		if (screen != null) {
			return;
		}

		screen = new TouchView(this, packageName);
		screen.titleString = textSource;
		NFilterLOG
				.i(ViewUtils.xorDecode(""),
						new StringBuilder()
								.insert(0, CryptoSession.decodeString(""))
								.append(textSizeValue)
								.append(ViewUtils.xorDecode(""))
								.append(fixedHeight)
								.append(CryptoSession.decodeString(""))
								.append(maxLength).toString());

		screen.textSizeValue = textSizeValue;
		screen.textSizeUnit = textSizeUnit;
		screen.inputTextSize = inputTextSize;
		screen.fixedHeight = fixedHeight;
		// The intent's maxLength value goes into inputGravity.
		screen.inputGravity = maxLength;
		screen.mirrored = mirrored;
		screen.useBitmap = useBitmap;
		screen.bitmap = keypadImage;
		screen.showCursor = showCursor;

		screen.hintString = hintString;
		screen.hintColor = hintColor;
		// A hint size of 0 keeps TouchView's own default.
		if (hintTextSize != 0)
			screen.hintTextSize = hintTextSize;

		screen.disabled = disabled;
		screen.hasImage = hasImage;
		// Null colours and an empty image spec leave TouchView's defaults in place.
		if (backgroundColor != null)
			screen.backgroundColor = backgroundColor;
		if (keyboardBackgroundColor != null)
			screen.keyboardBackgroundColor = keyboardBackgroundColor;
		if (textColor != null)
			screen.textColor = textColor;
		if (!imageSpec.equals(""))
			screen.imageSpec = imageSpec;

		if (firstButtonSpec != null)
			screen.firstButtonSpec = firstButtonSpec;
		if (secondButtonSpec != null)
			screen.secondButtonSpec = secondButtonSpec;
		if (inputSpec != null)
			screen.inputSpec = inputSpec;
		// Zero or negative panel values leave the TouchView defaults; panelGravity is 16 unless
		// the intent supplies another value.
		if (panelWidth > 0)
			screen.panelWidth = panelWidth;
		if (panelLeftMargin > 0)
			screen.panelLeftMargin = panelLeftMargin;
		if (panelRightMargin > 0)
			screen.panelRightMargin = panelRightMargin;
		if (panelGravity > 0)
			screen.panelGravity = panelGravity;
		if (minHeight > 0)
			screen.minHeight = minHeight;

		screen.requestInit();
	}

	/**
	 * Runs on message 5: sets the title font and text, wires the submit and cancel buttons and, if
	 * enabled, the logo, then posts message 6.
	 */
	private void setupViews() {
		if ((fontPath != null) && (!fontPath.equals(""))) {
			// One particular name selects the system default typeface; any other non-empty value
			// is treated as a path inside the app's assets folder, as Typeface.createFromAsset
			// expects.
			if (ViewUtils.xorDecode("").equalsIgnoreCase(fontPath)) {
				screen.titleText.setTypeface(Typeface.DEFAULT);
			} else {
				Typeface font = Typeface.createFromAsset(getAssets(), fontPath);
				screen.titleText.setTypeface(font);
			}
		}

		screen.titleText.setText(displayText);
		// Both listeners receive this activity.
		screen.firstButton.setOnClickListener(new NFilterCharSubmitListener(this));
		screen.secondButton.setOnClickListener(new CancelOnClickListener(this));

		// The on and off drawable ids are resolved here and handed to LogoClickListener, which
		// gets the activity as well.
		if (logoEnabled) {
			int imgOnRes = getResources().getIdentifier(CryptoSession.decodeString(""),
					ViewUtils.xorDecode(""), packageName);
			int imgOffRes = getResources().getIdentifier(CryptoSession.decodeString(""),
					ViewUtils.xorDecode(""), packageName);

			ImageView logoView = (ImageView) findViewById(getResources().getIdentifier(
					CryptoSession.decodeString(""), ViewUtils.xorDecode(""), packageName));

			logoView.setVisibility(View.VISIBLE);
			logoView.setOnClickListener(new LogoClickListener(this, imgOnRes, imgOffRes));
		}
		// Message 6 applies the current configuration and then falls through to mask the last
		// character.
		handler.sendEmptyMessage(6);
	}

	private void startViewBuild() {
		configureView();
	}

	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException, so this
	 * depends on onCreate having called registerScreenReceiver.
	 */
	private void unregisterScreenReceiver() {
		unregisterReceiver(screenReceiver);
	}

	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter(CryptoSession.decodeString(""));
		registerReceiver(screenReceiver, filter);
	}

	/**
	 * Called for each keypad event; stores the new state, builds the masked text for the input
	 * field and schedules the delayed masking of the last character.
	 */
	@Override
	public void onNFilterClick(NFilterTO keyState) {
		plainLength = keyState.getPlainLength();
		plainData = keyState.getPlainData();
		plainNormalData = keyState.getPlainNormalData();
		deleting = keyState.isDeleting();
		fieldName = keyState.getFieldName();

		String shownText = "";
		byte[] plainBytes = null;
		if (plainData != null) {
			// Cancels any pending mask message so an older timer cannot mask the text that is
			// about to be redrawn.
			handler.removeMessages(100);
			// plainBytes holds decrypted input and is zeroed at the end of this method.
			plainBytes = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainData);
			// In mode 2, or while deleting, every character is a bullet; for example, plainLength
			// 4 gives four bullets.
			if ((inputMode == 2) || (deleting)) {
				for (int i = 0; i < plainLength; i++)
					shownText = new StringBuilder().insert(0, shownText).append(Character.toString('•')).toString();
			} else if (inputMode == 0)
				shownText = new String(plainBytes);
			else {
				// A single character is shown as typed unless maskSpecialChar is set and it equals
				// one particular string, in which case a bullet is shown.
				if (plainLength == 1) {
					if (maskSpecialChar) {
						if (new String(plainBytes).contentEquals(ViewUtils.xorDecode("")))
							shownText = new StringBuilder().insert(0, shownText).append(Character.toString('•')).toString();
						else
							shownText = new StringBuilder().insert(0, shownText).append(new String(plainBytes)).toString();
					} else
						shownText = new StringBuilder().insert(0, shownText).append(new String(plainBytes)).toString();
				} else if (inputMode == 0) {
					shownText = new StringBuilder()
							.insert(0, shownText)
							.append(new String(plainBytes, plainLength - 1, 1)).toString();
				} else {
					// Every position but the last becomes a bullet; for example, plainLength 3
					// with bytes "abc" gives two bullets followed by "c".
					for (int i = 0; i < plainLength; i++)
						if (maskSpecialChar) {
							// With maskSpecialChar set, a last character equal to the checked
							// string turns every position into a bullet, so the text shows no
							// plain character.
							if (new String(plainBytes, plainLength - 1, 1)
									.contentEquals(CryptoSession.decodeString(""))) {
								shownText = new StringBuilder().insert(0, shownText).append(Character.toString('•')).toString();
							} else {
								shownText = new StringBuilder()
										.insert(0, shownText)
										.append((i == plainLength - 1) ? new String(plainBytes, plainLength - 1, 1)
												: Character.toString('•')).toString();
							}
						} else
							shownText = new StringBuilder()
									.insert(0, shownText)
									.append((i == plainLength - 1) ? new String(plainBytes, plainLength - 1, 1)
											: Character.toString('•')).toString();
				}
			}
		} else {
			// Without plain data, only the length is known, so the field shows plainLength
			// bullets.
			for (int i = 0; i < plainLength; i++)
				shownText = new StringBuilder().insert(0, shownText).append(Character.toString('•')).toString();
		}

		// The encrypted outputs are kept for later reads; the encrypted AES key is refreshed only
		// in AES mode.
		dummyData = keyState.getDummyData();
		encData = keyState.getEncData();

		aesEncData = keyState.getAESEncData();
		if (useAesKey)
			encAesKeyData = keyState.getEncAESKeyData();

		// Optionally swaps one mask string for another across the whole displayed text.
		if (replaceMaskChar)
			shownText = shownText.replace(ViewUtils.xorDecode(""), CryptoSession.decodeString(""));

		screen.inputField.setText(shownText);
		screen.inputField.setSelection(plainLength);

		// Two seconds after a non-empty update, message 100 turns the last visible character into
		// a bullet; mode 0 skips this, so plain text stays visible.
		if ((plainLength != 0) && (inputMode != 0))
			handler.sendEmptyMessageDelayed(100, 2000L);
		if (plainBytes != null) {
			for (int i = 0; i < plainBytes.length; i++)
				plainBytes[i] = 0;
		}
	}

	/**
	 * Sets the JVM default locale and pushes the same locale into the base context's resources, so
	 * the layout inflated afterwards uses it.
	 */
	public void setLocale(String aLangauge) {
		Locale locale = new Locale(aLangauge);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
				.updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * If the lookup fails, packageName stays an empty string, and every later getIdentifier call
	 * resolves against it.
	 */
	private void loadPackageName() {
		try {
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
			if (packageName.equals("") && packageName.equals(null)) {
				NFilterLOG.i(ViewUtils.xorDecode(""), CryptoSession.decodeString(""));
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.i(
					ViewUtils.xorDecode(""),
					new StringBuilder().insert(0, CryptoSession.decodeString(""))
							.append(e).toString());
		}
	}

	/**
	 * Returns 0 when no resource of that name and type exists in packageName.
	 */
	private int resourceIdOf(String name, ResourceType type) {
		return getResources().getIdentifier(name, type.toString(), packageName);
	}

	private View findViewByName(String name) {
		return findViewById(resourceIdOf(name, ResourceType.ID));
	}

	// Shifts each code point up by its index plus 134.
	public String encodeChars(int length, byte[] data) {
		String result = "";
		for (int i = 0; i < length; i++) {
			// Worked example: length 2 with data "AB" gives 65 + 134 = 199 and 66 + 135 = 201,
			// since the shift grows by one per index.
			int shifted = new String(data, 0, length).codePointAt(i) + (i + 5 + 129);
			result = new StringBuilder().insert(0, result).append(Character.toChars(shifted)[0]).toString();
		}
		return result;
	}

	// Reverses encodeChars for the current plain length.
	public String decodeChars(byte[] data) {
		String result = "";
		// Walks from the last index down, appending each restored character, then reverses the
		// result; for example, code points 199 and 201 with plainLength 2 give "BA", which
		// reverses to "AB". data must hold at least plainLength code points.
		for (int i = plainLength - 1; i >= 0; i--) {
			int shifted = new String(data).codePointAt(i) - (i + 5 + 129);
			result = new StringBuilder().insert(0, result).append(Character.toChars(shifted)[0]).toString();
		}
		StringBuffer buffer = new StringBuffer(result);
		return new String(buffer.reverse());
	}

	/**
	 * Dispatches the setup steps by message code; each step posts the next message itself, so an
	 * exception caught here stops every later step.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				try {
					initContentView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					readIntentExtras();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					startViewBuild();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					initSession();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This case catches only NullPointerException, unlike the other setup steps.
			case 5:
				try {
					setupViews();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					onConfigurationChanged(getResources().getConfiguration());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// falls through to mask the last typed character
			case 100:
				try {
					// Replaces the last character with a bullet, for example two bullets and "c"
					// become three bullets; an empty field is left unchanged.
					if (screen.inputField.getText().length() != 0) {
						String text = screen.inputField.getText().toString();
						text = text.substring(0, text.length() - 1);
						text = new StringBuilder().insert(0, text).append(Character.toString('•')).toString();
						screen.inputField.setText(text);
						screen.inputField.setSelection(text.length());
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Needs keyboardLayout and screen to exist; during setup it runs from message 6, after
	 * configureView.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		NFilterLOG.i(CryptoSession.decodeString(""), ViewUtils.xorDecode(""));
		// A custom display size gets the orientation passed in, while other layouts only get a
		// label reset.
		if (customDisplaySize)
			keyboardLayout.setLayoutMode("", config.orientation);
		else
			keyboardLayout.setLabel(CryptoSession.decodeString(""));

		switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				applyPortraitLayout();
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				applyLandscapeLayout();
				break;
			default:
				break;
		}
		super.onConfigurationChanged(config);

		NFilterLOG.i(ViewUtils.xorDecode(""), CryptoSession.decodeString(""));

		// Asks the TouchView's own handler to act on message 8 after the new layout has been
		// applied.
		screen.uiHandler.sendEmptyMessage(8);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API levels above 10, FLAG_SECURE keeps the window out of screenshots and off
		// non-secure displays.
		if (Build.VERSION.SDK_INT > 10)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// sendEmptyMessage only queues the message, so requestWindowFeature below still runs
		// before the setContentView that happens later in the chain.
		handler.sendEmptyMessage(2);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		registerScreenReceiver();
	}

	@Override
	public void onDestroy() {
		// Views are recycled and references dropped before the receiver is unregistered and
		// super.onDestroy runs.
		ViewUtils.recycleView(getWindow().getDecorView());
		keyboardLayout = null;
		screen = null;
		session = null;
		handler = null;

		unregisterScreenReceiver();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Zero animation ids turn off the transition animation.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onResume() {
		getWindow().getDecorView().invalidate();
		super.onResume();
	}

	/**
	 * Runs on message 2: copies every extra into fields, using defaults for missing ones, may run
	 * the process guard and status report, then posts message 1.
	 */
	private void readIntentExtras() {
		intent = getIntent();
		keyData = intent.getStringExtra(CryptoSession.decodeString(""));
		needsLocale = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		initialData = intent.getByteArrayExtra(CryptoSession.decodeString(""));
		sourceText = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		aesKey = intent.getByteArrayExtra(CryptoSession.decodeString(""));

		if (intent.getByteArrayExtra(ViewUtils.xorDecode("")) == null)
			NFilterLOG
					.i(CryptoSession.decodeString(""),
							new StringBuilder().insert(0, ViewUtils.xorDecode(""))
									.append(intent.getByteArrayExtra(CryptoSession.decodeString("")))
									.toString());
		if (intent.getStringExtra(ViewUtils.xorDecode("")) == null)
			NFilterLOG
					.i(CryptoSession.decodeString(""),
							new StringBuilder().insert(0, ViewUtils.xorDecode(""))
									.append(intent.getStringExtra(CryptoSession.decodeString("")))
									.toString());
		scale = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		buttonValue = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		labelText = intent.getStringExtra(ViewUtils.xorDecode(""));
		tallKeypad = intent.getBooleanExtra(CryptoSession.decodeString(""), true);
		autoHide = intent.getBooleanExtra(ViewUtils.xorDecode(""), true);
		inputFlag = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		customDisplaySize = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		customDisplayWidth = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		customDisplayHeight = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		disabled = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		hasImage = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		secureMode = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		textSource = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		displayText = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));
		guardEnabled = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);

		// The process guard check runs while the extras are being read, before any layout is
		// inflated.
		if (guardEnabled) {
			new ProcessGuard(this).checkSecurity(true);
		}

		showCursor = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		hintString = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		hintColor = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));
		hintTextSize = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		// Blank text gives 64; non-numeric text throws NumberFormatException, which handleMessage
		// catches, so message 1 is never sent.
		String maxLengthStr = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString(""))).trim();
		if (maxLengthStr.equals("")) {
			maxChars = 64;
		} else {
			maxChars = Integer.parseInt(maxLengthStr);
		}

		useDefaultLayout = intent.getBooleanExtra(ViewUtils.xorDecode(""), true);
		rawInput = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		defaultReportFlag = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		logoEnabled = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		// The status report runs only when the logo is enabled, and uses the default report flag
		// just read.
		if (logoEnabled) {
			reportStatus(defaultReportFlag);
		}

		String inputPortionStr = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(inputPortionStr)
						.toString());
		// An empty string keeps the initial input mode of 1; non-numeric text stops the setup in
		// the same way as the length parse.
		if (!inputPortionStr.equals("")) {
			inputMode = Integer.parseInt(inputPortionStr);
		}

		backgroundColor = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));
		NFilterLOG.i(ViewUtils.xorDecode(""),
				new StringBuilder().insert(0, CryptoSession.decodeString("")).append(backgroundColor)
						.toString());

		keyboardBackgroundColor = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(keyboardBackgroundColor)
						.toString());

		textColor = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));
		NFilterLOG.i(ViewUtils.xorDecode(""),
				new StringBuilder().insert(0, CryptoSession.decodeString("")).append(textColor)
						.toString());

		imageSpec = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(imageSpec)
						.toString());

		textSizeValue = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		textSizeUnit = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		inputTextSize = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		fixedHeight = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		maxLength = intent.getIntExtra(CryptoSession.decodeString(""), 3);
		mirrored = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		useBitmap = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		keypadImage = intent.getParcelableExtra(ViewUtils.xorDecode(""));

		label = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));
		NFilterLOG.i(ViewUtils.xorDecode(""),
				new StringBuilder().insert(0, CryptoSession.decodeString("")).append(label)
						.toString());
		// If this extra is absent, FUNCTIONBAR_A replaces the field's initial value.
		functionBar = intent.getLongExtra(ViewUtils.xorDecode(""), NFilter.FUNCTIONBAR_A);
		encryptionEnabled = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		replaceMaskChar = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);

		extendedKeys = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		firstButtonSpec = intent.getStringExtra(ViewUtils.xorDecode(""));
		secondButtonSpec = intent.getStringExtra(CryptoSession.decodeString(""));
		inputSpec = intent.getStringExtra(ViewUtils.xorDecode(""));
		keyCount = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		indexValue = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(firstButtonSpec)
						.toString());
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(secondButtonSpec)
						.toString());
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(inputSpec)
						.toString());

		hintVisible = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		fontPath = intent.getStringExtra(ViewUtils.xorDecode(""));
		panelWidth = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		panelLeftMargin = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
		panelRightMargin = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		// The default of 16 here overrides the field's initial value of 1.
		panelGravity = intent.getIntExtra(ViewUtils.xorDecode(""), 16);
		code = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		compactGrid = intent.getBooleanExtra(ViewUtils.xorDecode(""), true);
		feedbackEnabled = intent.getBooleanExtra(CryptoSession.decodeString(""), true);
		hapticEnabled = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		// The cast is unchecked; a serializable extra that is not a HashMap throws
		// ClassCastException here.
		extraMap = ((HashMap<Integer, String>) intent.getSerializableExtra(CryptoSession.decodeString("")));
		extraText = intent.getStringExtra(ViewUtils.xorDecode(""));
		// Missing label arrays come back as null and replace the two-element defaults.
		primaryLabels = intent.getStringArrayExtra(CryptoSession.decodeString(""));
		secondaryLabels = intent.getStringArrayExtra(ViewUtils.xorDecode(""));
		showTopRow = intent.getBooleanExtra(CryptoSession.decodeString(""), true);
		shuffleEnabled = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		maskSpecialChar = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		recreateSession = intent.getBooleanExtra(ViewUtils.xorDecode(""), true);
		extraValue = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));
		extraData = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		wideKeys = intent.getBooleanExtra(CryptoSession.decodeString(""), false);
		linkedField = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
		minHeight = intent.getIntExtra(CryptoSession.decodeString(""), 0);
		resultKey = StringUtil.normalize(intent.getStringExtra(ViewUtils.xorDecode("")));
		hash = StringUtil.normalize(intent.getStringExtra(CryptoSession.decodeString("")));

		useAesKey = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);

		// Hands off to initContentView via message 1.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Uses the stored flag when FlagStorage can load it; if loading throws, the caller's flag
	 * decides, and true is also saved. When the resulting flag is true and connection parameters
	 * are available, they are shown in a dialog.
	 */
	public void reportStatus(boolean flag) {
		boolean logFlag = false;
		FlagStorage manager = null;
		try {
			manager = new FlagStorage(this);
			logFlag = manager.loadFlag();
			NFilterLOG.i(CryptoSession.decodeString(""),
					new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(logFlag)
							.toString());
		} catch (Exception e) {
			NFilterLOG.i(CryptoSession.decodeString(""),
					ViewUtils.xorDecode(""));
			if (flag) {
				manager.saveFlag(true);
				logFlag = true;
				NFilterLOG.i(CryptoSession.decodeString(""),
						new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(logFlag)
								.toString());
			} else {
				logFlag = false;
				NFilterLOG.i(CryptoSession.decodeString(""),
						new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(logFlag)
								.toString());
			}
		}

		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(logFlag)
						.toString());

		if (logFlag) {
			NetworkInfoHelper checker = new NetworkInfoHelper();
			Map<String, String> map = checker.getConnectionParams(this);
			if (map != null) {
				NFilterDialogHelper popup = new NFilterDialogHelper(this, "");
				popup.showMessageDialog(map);
			}
		}
	}

	/**
	 * Sets the landscape grid and view mode; release versions 3 to 5 with a matching screen size
	 * either widen the default layout or hide views and defer setup to a posted runnable.
	 */
	private void applyLandscapeLayout() {
		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		int resolution = keyboardLayout.getHeight() + keyboardLayout.getWidth();
		NFilterLOG.i(ViewUtils.xorDecode(""),
				new StringBuilder().insert(0, CryptoSession.decodeString("")).append(releaseVersion)
						.toString());

		if (((releaseVersion == 3) || (releaseVersion == 4) || (releaseVersion == 5))
				&& ((keyboardLayout.getScreenSizeName().equals(ViewUtils.xorDecode("")))
						|| (keyboardLayout.getScreenSizeName().equals(CryptoSession.decodeString(""))))) {
			if (useDefaultLayout) {
				keyboardLayout.setGridSize(11, 5);
				if ((!compactGrid) && (resolution > 2080))
					keyboardLayout.setGridSize(22, 16);
				screen.layoutWide(keyboardLayout.getKeySize());
			} else {
				// Without the default layout the grid becomes 11 by 11, or 22 by 22 on large
				// screens; the views are hidden until InputSetupOnScreenRunnable runs after the
				// next layout pass.
				keyboardLayout.setGridSize(11, 11);
				if ((!compactGrid) && (resolution > 2080))
					keyboardLayout.setGridSize(22, 22);
				findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),
						CryptoSession.decodeString(""), packageName)).setVisibility(View.INVISIBLE);
				layoutView = findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),
						CryptoSession.decodeString(""), packageName));
				layoutView.setVisibility(View.INVISIBLE);
				layoutView.post(new InputSetupOnScreenRunnable(this));
			}
		} else if (keyboardLayout.getScreenSizeName().equals(ViewUtils.xorDecode(""))) {
			screen.collapseInput();
			screen.hideHint();
		} else
			screen.collapseInput();

		// Passes the adjusted layout to the session again; the returned value is not used.
		session.canHandle(keyboardLayout);
	}

	/**
	 * Portrait counterpart of applyLandscapeLayout, resizing the input area from the layout's key
	 * size.
	 */
	private void applyPortraitLayout() {
		int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
		NFilterLOG.i(CryptoSession.decodeString(""),
				new StringBuilder().insert(0, ViewUtils.xorDecode("")).append(releaseVersion)
						.toString());

		if (((releaseVersion == 3) || (releaseVersion == 4) || (releaseVersion == 5))
				&& ((keyboardLayout.getScreenSizeName().equals(CryptoSession.decodeString("")))
						|| (keyboardLayout.getScreenSizeName().equals(ViewUtils.xorDecode(""))))) {
			if (useDefaultLayout)
				screen.layoutForHeight(keyboardLayout.getKeySize());
			else {
				findViewById(getResources().getIdentifier(CryptoSession.decodeString(""),
						ViewUtils.xorDecode(""), packageName)).setVisibility(View.INVISIBLE);
				layoutView = findViewById(getResources().getIdentifier(CryptoSession.decodeString(""),
						ViewUtils.xorDecode(""), packageName));
				layoutView.setVisibility(View.INVISIBLE);
				layoutView.post(new InputSetupInWindowRunnable(this));
			}
		} else if ((keyboardLayout.getScreenSizeName().equals(CryptoSession.decodeString("")))
				&& (keyboardLayout.getDensityDpi() == 160))
			screen.expandInput(keyboardLayout.getKeySize());
		else {
			screen.showInputLayout(keyboardLayout.getKeySize());
		}

		// This size check runs after the branch above, so a matching screen size expands the input
		// even after showInputLayout has run.
		if (keyboardLayout.getScreenSizeName().equals(ViewUtils.xorDecode("")))
			screen.expandInput(keyboardLayout.getKeySize());
		session.canHandle(keyboardLayout);
	}

	/**
	 * The key callbacks return true so every hardware key event counts as handled and never
	 * reaches the text.
	 */
	@Override
	public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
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
	 * TYPE_NULL tells the system this input offers no editable text, so no system keyboard is
	 * attached to it.
	 */
	@Override
	public int getInputType() {
		return InputType.TYPE_NULL;
	}

	@Override
	public void clearMetaKeyState(View view, Editable content, int states) {
	}

	@Override
	public Object getSystemService(String name) {
		// From API 21 on, unless NFilterUtils.isDexMode reports true, the service object is passed
		// through SecurityHelper before it is returned.
		if (Build.VERSION.SDK_INT >= 21 && !NFilterUtils.getInstance().isDexMode(this)) {
			return SecurityHelper.getWrappedSystemService(super.getSystemService(name), name);
		}
		return super.getSystemService(name);
	}

	@Override
	public void onBackPressed() {
		// The cancel code goes into the launching intent, which is returned with RESULT_CANCELED.
		Intent intent = getIntent();
		intent.putExtra(ViewUtils.xorDecode(""), NFilter.CANCELED);
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// Drops any pending mask message and resets NFilter's static state before the activity
		// closes.
		handler.removeMessages(100);
		NFilter.resetStatic();
		super.finish();
	}

}
