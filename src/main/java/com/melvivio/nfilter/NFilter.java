/*
 * NFilter gathers options for a secure on-screen keypad and then either starts a keypad Activity
 * or builds a keypad view inside the caller's layout. Callers set options through setters on one
 * instance, often the one from getInstance. They then call showKeypad through the onNFilter
 * overloads, or openFromUrl for WebView URLs; both pack every option into Intent extras. Otherwise
 * they call onViewNFilter or setupXmlView, which fill an NFilterConfig and hand it to
 * NFilterViewLoader or DynamicKeypadView. Key material comes from xmlUrl when it is non-empty,
 * else from xmlKeyData. A few option fields are static, so every instance shares them until
 * resetStatic runs.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Holds the keypad options as fields. The launch and view-building methods read these fields at
 * call time, so a setter only affects keypads opened or built after it runs.
 */
@SuppressWarnings("unused")
public class NFilter {
	
	public static final String NFILTER_ACTIVITY_RUN_FAILED_INFO = CryptoBridge.decodeString("");
	
	//Alpha
	public static final int ALPHA_ALL = 0;
	public static final int ALPHA_LOWER = 1;
	public static final int ALPHA_UPPER = 2;	
	
	//Focus
	public static final long PREFOCUS = 7265331176354107495L;
	public static final long CLOSEFOCUS = 203009789166367937L;
	public static final long NEXTFOCUS = 660169175562888022L;
	public static final long DONEFOCUS = -5743565934200411539L;
	
	//functionbar
	public static final long FUNCTIONBAR_A = 2986451623921606016L;	
	/**
	 * FUNCTIONBAR_TOGGLE is the starting value of functionBar. Whatever functionBar holds is
	 * copied into the character keypad config and into every launch intent.
	 */
	public static final long FUNCTIONBAR_TOGGLE = 4634733121445232331L;	
	
	//KeyCode
	public static final long KEYPADCHAR = 6868156910171058480L;
	/**
	 * These keypad type codes are compared by value. showKeypad starts an Activity only for
	 * KEYPADCHAR, KEYPADNUM and KEYPADSERIALNUM. KEYPADPINNUM is handled only by onViewNFilter.
	 */
	public static final long KEYPADNUM = -2516352365369848050L;
	public static final long KEYPADSERIALNUM = -2515736638855147762L;
	public static final long KEYPADPINNUM = -5966904678378991858L;
	/**
	 * These int codes are used only by the int overload of onNFilter. There 100 maps to KEYPADNUM
	 * and any other value, 200 included, maps to KEYPADCHAR.
	 */
	public static final int KEYPAD_CHAR_CODE = 200;
	public static final int KEYPAD_NUM_CODE = 100;
	
	
	/**
	 * 	Masking mode
	 */
	public static final int MASKING_NON = 0;
	/**
	 * Values for maskingMode. setMasking and openFromUrl store any int without checking it against
	 * this list. showKeypad overrides the field only for values above -1.
	 */
	public static final int MASKING_DEFAULT = 1;
	public static final int MASKING_ALL = 2;
	public static final int MASKING_ID = 4;
	public static final int MASKING_ONE_FIELD_ID = 5;
		

	/**
	 * 	NFilter Exception
	 */
	public static final int REPLACE_CLICK = 1000;		

	/**
	 * 	NFilter Exception
	 */
	public static final int CANCELED = 110;

	/**
	 * 	NFilter Exception
	 */
	public static final int NOT_MATCHED_SIZE = 980;

	/**
	 * 	NFilter Exception
	 */
	public static final int VIEW_NOT_FOUND = 950;

	/**
	 * 	NFilter Exception
	 */
	public static final int INTERNET_PERMISSION_DENIED = 985;

	/**
	 * 	NFilter Exception
	 */
	public static final int PUBLIC_KEY_IS_INVALID = 990;
	
	/**
	 * 	각각의 화면사이즈를 위한 코드
	 * 
	 */
	public static final int SCREEN_CODE_1 = 1;
	public static final int SCREEN_CODE_2 = 2;
	public static final int SCREEN_CODE_3 = 3;
	public static final int SCREEN_CODE_4 = 4;
	public static final int SCREEN_CODE_5 = 5;
	public static final int SCREEN_CODE_6 = 6;
	public static final int SCREEN_CODE_7 = 7;
	public static final int SCREEN_CODE_8 = 8;
	/**
	 * SCREEN_CODE_6B has the same value as SCREEN_CODE_6, so a switch cannot hold both as separate
	 * cases.
	 */
	public static final int SCREEN_CODE_6B = 6;
	
	//Coworker Code
	public static final String COWORKER_CODE = ProcessGuard.decode("");
	
	//NFilter
	private static NFilter instance = null;
	
	//status
	private static String version = CryptoBridge.decodeString("");
	public static boolean isReady = false;	
	
	/**
	 * initStatic 구분
	 */
	private static String descriptionSecond = "";
	/**
	 * These three static fields, together with idCardNum, are shared by every NFilter instance.
	 * resetStatic returns them to these starting values.
	 */
	private static String descriptionSecondFont = null;
	private static int descriptionSecondSize = 0;		
	
	/**
	 * 부가 정보처리관련
	 */	
	private static boolean idCardNum = false;
	
	/**
	 * {@link NFilter} Handler
	 */
	private Handler handler = new Handler();
	
	/**
	 * {@link NFilter} context
	 */	
	private Context context = null;

	/**
	 * {@link NFilter} masking field name
	 */
	private byte[] fieldData = null;

	/**
	 * {@link NFilter} public key data
	 */	
	private byte[] xmlKeyData = null;
	
	/**
	 * {@link NFilter} xml file url
	 */	
	private String xmlUrl = null;

	/**
	 * Both plain-data flags are copied into the NFilterConfig and into the launch intents, where
	 * the keypad code reads them.
	 */
	private boolean plainNormalData = false;
	
	private boolean plainData = false;

	/**
	 * {@link NFilter} Keypad full view
	 */	
	private View keypadView = null;
	
	/**
	 * These ARGB ints stay 0 until setCharKeyPadBackGroundColor or setNumKeyPadBackGroundColor
	 * parses a color string. An unparseable string makes Color.parseColor throw
	 * IllegalArgumentException.
	 */
	private int charKeyPadColor;
	private int numKeyPadColor;

	
	/**
	 * {@link NFilter} Main keypad viewer
	 */		
	private NFilterViewLoader viewKeypad = null;
	
	/**
	 * {@link NFilter} Dynamic keypad viewer
	 */		
	private DynamicKeypadView dynamicKeypad = null;

	/**
	 * Upper limit of 64 characters. setMaxLength, showKeypad and setupXmlView all clamp with
	 * Math.min, but none of them sets a lower bound.
	 */
	private int maxLength = 64;
	
	private String description = "";
	
	private String descriptionColor = null;

	private int descriptionSize = 0;
	
	/**
	 * Only values 0 to 4 are kept. setDescSize turns anything outside that range into 0.
	 */
	private int descriptionSizeSecond = 0;
	
	/**
	 * Charset passed to URLDecoder in both URL parsers. If the charset is unsupported, the
	 * exception is swallowed and the raw, still-encoded value is kept.
	 */
	private String charEncoding = CryptoBridge.decodeString("");
	
	private boolean rightField = false;

	private boolean leftField = false;
	
	private boolean honeycombFullscreen = true;
	
	private boolean shiftDoubleTap = false;
	
	private boolean noPadding = false;
	
	private boolean wifi = false;
	
	private boolean wifiEnabled = false;
	
	private boolean supportsSmallScreens = true;

	private boolean supportsLargeScreens = true;

	private boolean supportsAnyDensity = true;

	private boolean customDisplay = false;
	
	private boolean customLogoLayout = false;
	
	public String customEditViewLayout = "";
	
	/**
	 * showKeypad overrides this only when it is given a charMode above 0.
	 */
	private int charKeyMode = 0;						// Default 0

	private int maskingMode = MASKING_DEFAULT;			// Default => 1

	private boolean localeEnable = false;
	
	private boolean droidx = false;
	
	private String customLogo = null;
	
	/**
	 * The starting value 10 is used as is. setButtonHeight replaces it with a dp value converted
	 * to pixels.
	 */
	private int buttonHeight = 10;
	
	private String fontName = "";
	
	private int padOption = 1;
	
	private boolean enabled = true;
			
	private String backgroundColor = null;
	
	private String backgroundKeyPadColor = ProcessGuard.decode("");
	
	private int editViewSize = 0;
	
	private int editViewHeight = 0;
	
	/**
	 * Copied into launch intents only; the view-building paths do not read it.
	 */
	private int gravity = Gravity.LEFT;
	
	/**
	 * Stored in pixels. Both view builders pass it to the config only when it is non-zero, so 0
	 * leaves the config's own value in place.
	 */
	private int maxKeyPadHeight = 0; 	//Dynamic Keypad View변경시 최대 keypad 높이 고정
	
	private int marginHeight = 0; 		//하단 마진 높이
	
	private boolean dynamicCustomLogoLayout = false;
	
	private Bitmap nfLogo = null;
	
	private long functionBar = FUNCTIONBAR_TOGGLE;
	
	private boolean focusable = false;
	
	private boolean shiftNumber = false;
	
	private boolean asciiMode = false;
	
	private String serialNumberEditView = "";
	
	/**
	 * Sent to the config as setEnableTouch.
	 */
	private boolean parentViewClickable =false; 
	
	/**
	 * Sent to the config as setKeepAlive.
	 */
	private boolean viewTopLayoutable = true; 
	
	private boolean okCancelChange = false;
	
	private boolean bottomDoneButtonVisible = true;
	
	private boolean bottomReplaceButtonVisible = true;

	private boolean bottomDeleteButtonVisible = true;
	
	private boolean bottomDeleteButtonChange = false;
	
	/**
	 * Sent to the config as setAutoShow.
	 */
	private boolean backgroundClickClose = false;	// 배경화면 클릭시 처리 여부
	
	/**
	 * If still null, filled by the constructor with the system language's display name, such as a
	 * full language name rather than a code.
	 */
	private String locale = null;					// 로케일
	
	private boolean customDisplaySize = false;		// 커스텀 사이즈 사용
	
	private int customDisplayWidth = 0;				// 커스텀 가로 사이즈
	
	private int customDisplayHeight = 0;			// 커스텀 세로 사이즈

	private String rootLayoutName = "";
	
	private int toolTipYPos = 0;					// 하단 툴팁의 상하 위치
	
	private boolean originalKeyPad = false;
	
	private String okButtonParam = null;			// 확인버튼크기
	
	private String cancelButtonParam = null;		// 취소버튼크기
	
	private String editTextParam = null;			// EditText크기
	
	private String numPadBackground = null;
	
	/**
	 * Set in pixels by setNumKeyPadButtonHeight and read by the numeric, serial and PIN
	 * configurations.
	 */
	private int numKeyPadHeight = 0;				// 키패드 높이 
	
	private String numPadSrc = null;
	
	private boolean usingRootLinearLayout = false;
	
	private boolean customTopToolbar = false;
	
	private int topToolbarHeight = 0;
	
	private String preButtonLayout = null;
	
	private String nextButtonLayout = null; 
	
	private String doneButtonLayout = null;
	
	private boolean dynamicMode = false;
	
	private int charKeyPadButtonHeight = 0;
	
	/**
	 * Pixel width worked out once from a percentage of the screen width. Only the Activity launch
	 * paths read it.
	 */
	private int customKeypadWidth = 0;

	/**
	 * Stored as a raw percentage and resolved later by the view loader. The view-building paths
	 * read this one instead of customKeypadWidth.
	 */
	private int customKeypadWidthPercent = 0;

	private int keypadLeftMargin = 0; 
	
	private int keypadRightMargin = 0; 
	
	private int keypadBottomMargin = 0;
	
	private int[] keypadPositionRules = null;
	
	private int keypadGravity = 1;
	
	private boolean anyDensity = true;
	
	private boolean showPopup = true;
	
	private boolean supportCertKeypad = false;
	
	private String emptyClipDataMessage = null;
	
	private boolean fakeButtonPress = false;
	
	/**
	 * Share of the screen height given to the numeric pad. setNumPadHeight accepts only ratios
	 * from 0.25 to 0.5.
	 */
	private float numPadHeightRatio = 0.4f;
	
	private int bezelSize = 0;
	
	/**
	 * Starting bezel color, parsed once when the object is created. setBezelSizeWithColor replaces
	 * both the size and the color.
	 */
	private int bezelColor = Color.parseColor(CryptoBridge.decodeString(""));
	
	private String emptyButtonRes = null;
	
	/**
	 * Sent as a Serializable extra and set on the config as given. The caller's map is stored
	 * directly.
	 */
	private HashMap<Integer, String> foregroundDrawableNameSet = null;
	
	private String backGroundDrawableName = null;
	
	/**
	 * Each array has two slots, normal then pressed, filled by the matching setter.
	 */
	private String[] replaceButtonDrawableSet = new String[2];
	
	private String[] deleteButtonDrawableSet = new String[2];
	
	private boolean noSound = false;
	
	private boolean toolTipVisible = true;
	
	private boolean useTalkbackViaSpeaker = false;
	
	/**
	 * Chooses how the keypad view is obtained. When true, the view is looked up in the current
	 * Activity with findViewById. When false, a layout is inflated and given an id, or for the PIN
	 * pad it is looked up inside parentView.
	 */
	private boolean activityForXml = true;
	
	private boolean useSerialNumBottomSpecialKey = false;
	
	/**
	 * Sent only by showKeypad; openFromUrl and the view builders do not pass it.
	 */
	private boolean useLastSpaceMarking = false;
	
	private boolean useResetInit = true;
	
	private String doneButtonDescription = null;
	
	private boolean unusedFlag = false;
	
	private String noHeadsetDescription = null;
	
	private boolean reactionless = false;
	
	private int logoLayoutHeight = 0;
	
	private String changeCharIcon = null;
	
	private String changeSpIcon = null;
	
	/**
	 * Must be set before onViewNFilter builds a KEYPADPINNUM keypad with activityForXml false,
	 * because that path calls findViewById on it.
	 */
	private View parentView = null;
	
	private String emptyClipDataText = ProcessGuard.decode("");
	
	/**
	 * Byte form of the string given to setRSAPublicKey. It is sent together with isUseRSA in both
	 * launch intents and in the onViewNFilter config.
	 */
	private byte[] rsaPublicKey = null;
	
	private Boolean isUseRSA = false;
	
	
	/*************************************
	 * Static Value
	 */
	public static final String STRING_A = ProcessGuard.decode("");
	public static final String STRING_B = CryptoBridge.decodeString("");
	public static final String STRING_C = ProcessGuard.decode("");
	public static final String STRING_D = CryptoBridge.decodeString("");
	public static final String STRING_E = ProcessGuard.decode("");
	public static final String STRING_F = CryptoBridge.decodeString("");
	public static final String STRING_G = ProcessGuard.decode("");
	public static final String STRING_H = CryptoBridge.decodeString("");
	public static final String STRING_I = ProcessGuard.decode("");
	public static final String STRING_J = CryptoBridge.decodeString("");
	public static final String STRING_K = ProcessGuard.decode("");
	public static final String STRING_L = CryptoBridge.decodeString("");
	public static final String STRING_M = ProcessGuard.decode("");
	public static final String STRING_N = CryptoBridge.decodeString("");
	public static final String STRING_O = ProcessGuard.decode("");
	public static final String STRING_P = CryptoBridge.decodeString("");
	public static final String STRING_Q = ProcessGuard.decode("");
	

	/** -------
	 * 
	 * Function Group A : Keypad Open (from URL)
	 * 
	 ---------*/
	
	private boolean openFromUrl(WebView nFilter, String url, int requestCode){
		// Keeps the last path segment. For example "a/b/page?k=v" yields "page?k=v".
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode("")+fileName);
		// Only a segment starting with the marker prefix counts as a keypad request. For anything
		// else the method returns false so the caller knows the URL was not consumed.
		if (fileName.startsWith(CryptoBridge.decodeString(""))) {
			// Takes the text after the last '?'. With no '?', lastIndexOf returns -1 and the whole
			// segment is used.
			String infoStr = fileName.substring(fileName.lastIndexOf('?') + 1);
			String[] infoGroup = infoStr.split(ProcessGuard.decode(""));
			// Every tag starts as an empty string, so the equals checks below work even when a
			// parameter is missing. The local description hides the field of the same name.
			String viewTypeTag = "",  keytypeTag = "", fieldName = "", labelText = "", description = "", ipData = "", typeTag = "";
			
			// Each parameter is matched by prefix, and the first matching branch wins. The value
			// is whatever follows the last '=', so "x=a=b" gives "b". A repeated parameter
			// overwrites the earlier one.
			for (int i = 0; i < infoGroup.length; i++) {
				if (infoGroup[i].startsWith(CryptoBridge.decodeString(""))) {
					viewTypeTag = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);
				} else if(infoGroup[i].startsWith(ProcessGuard.decode(""))){					
					keytypeTag = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);
				} else if (infoGroup[i].startsWith(CryptoBridge.decodeString(""))) {
					fieldName = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);		
					try {
						// An unsupported charEncoding leaves the still-encoded name in place. Only
						// UnsupportedEncodingException is caught, so a malformed percent escape
						// still throws IllegalArgumentException.
						fieldName = URLDecoder.decode(fieldName, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				} else if (infoGroup[i].startsWith(ProcessGuard.decode(""))) {						
					// This value is kept raw and is not URL-decoded.
					ipData = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);
				} else if (infoGroup[i].startsWith(CryptoBridge.decodeString(""))) {						
					labelText = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);
					try {
						labelText = URLDecoder.decode(labelText, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				} else if (infoGroup[i].startsWith(ProcessGuard.decode(""))) {	
					String maskingModeStr = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);
					try {
						// Writes the instance field, so this masking mode stays for later
						// launches. A non-numeric value throws NumberFormatException, which is not
						// caught here.
						maskingMode = Integer.parseInt(URLDecoder.decode(maskingModeStr, charEncoding));
					} catch (UnsupportedEncodingException e) {						
					}					
				} else if (infoGroup[i].startsWith(CryptoBridge.decodeString(""))) {						
					// Goes into the local variable, so the extra below carries the URL's
					// description and not the one stored by setDesc.
					description = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);
					try {
						description = URLDecoder.decode(description, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				} else if(infoGroup[i].startsWith(ProcessGuard.decode(""))){
					typeTag = infoGroup[i].substring(infoGroup[i].lastIndexOf('=') + 1);				
					try {
						typeTag = URLDecoder.decode(typeTag, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				}
			}
			
			// For the matching view type, an ActivityKeypadRunnable is posted to the front of the
			// handler queue. The method then goes on to build and start the intent anyway.
			if (viewTypeTag.equals(CryptoBridge.decodeString(""))) {				
				handler.postAtFrontOfQueue(new ActivityKeypadRunnable(this, nFilter));
			}
			
			Intent intent = null;
			
			// The key type tag picks the Activity class, and each branch adds only the extras that
			// keypad type needs.
			if (keytypeTag.equals(ProcessGuard.decode(""))) {
				intent = new Intent(context, NFilterNum.class);
				intent.putExtra(CryptoBridge.decodeString(""), originalKeyPad);
			} else if (keytypeTag.equals(ProcessGuard.decode(""))) {
			    intent = new Intent(context, NFilterSerialNum.class);
			    intent.putExtra(CryptoBridge.decodeString(""), emptyButtonRes);
			} else if (keytypeTag.equals(ProcessGuard.decode(""))) {
				intent = new Intent(context, NFilterChar.class);
				intent.putExtra(CryptoBridge.decodeString(""), shiftNumber);
				intent.putExtra(ProcessGuard.decode(""), asciiMode);
				intent.putExtra(CryptoBridge.decodeString(""), supportCertKeypad);
				intent.putExtra(ProcessGuard.decode(""), changeCharIcon);
				intent.putExtra(CryptoBridge.decodeString(""), changeSpIcon);
			}

			// An unrecognised key type still returns true: the URL was claimed as a keypad
			// request, but no Activity is started.
			if (intent == null) {
				return true;
			}
			
			// A non-empty xmlUrl takes precedence. Otherwise the raw key bytes are sent, and they
			// may be null if no key was ever set.
			if (xmlUrl != null && !xmlUrl.equals("")) {
				intent.putExtra(CryptoBridge.decodeString(""), xmlUrl);
			} else {
				intent.putExtra(ProcessGuard.decode(""), xmlKeyData);
			}
			NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString("")+description);
			intent.putExtra(ProcessGuard.decode(""), description);
			NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode("")+ labelText);
			intent.putExtra(CryptoBridge.decodeString(""), labelText);		
			intent.putExtra(ProcessGuard.decode(""), descriptionColor);
			intent.putExtra(CryptoBridge.decodeString(""), descriptionSize);
			intent.putExtra(ProcessGuard.decode(""), descriptionSizeSecond);
			intent.putExtra(CryptoBridge.decodeString(""), descriptionSecond);
			intent.putExtra(ProcessGuard.decode(""), descriptionSecondFont);
			intent.putExtra(CryptoBridge.decodeString(""), descriptionSecondSize);

			// fieldName starts as an empty string, so this extra is added even when the URL had no
			// field parameter.
			if (fieldName != null) {
				intent.putExtra(ProcessGuard.decode(""), new String(fieldName));
			}
			
			intent.putExtra(CryptoBridge.decodeString(""), focusable);
			NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString("")+focusable);
			
			intent.putExtra(ProcessGuard.decode(""), keytypeTag);
			intent.putExtra(CryptoBridge.decodeString(""), padOption);

			// Appending "" makes the extra a String.
			intent.putExtra(ProcessGuard.decode(""), ipData+"");
			intent.putExtra(CryptoBridge.decodeString(""), "");
			
			intent.putExtra(ProcessGuard.decode(""), leftField);
			intent.putExtra(CryptoBridge.decodeString(""), rightField);	
			intent.putExtra(ProcessGuard.decode(""), honeycombFullscreen);
			intent.putExtra(CryptoBridge.decodeString(""), shiftDoubleTap);
			
			intent.putExtra(ProcessGuard.decode(""), idCardNum);
			
			intent.putExtra(CryptoBridge.decodeString(""), charKeyMode);
			intent.putExtra(ProcessGuard.decode(""), plainNormalData);
			intent.putExtra(CryptoBridge.decodeString(""), plainData);
			
			intent.putExtra(ProcessGuard.decode(""), supportsAnyDensity);
			intent.putExtra(CryptoBridge.decodeString(""), supportsLargeScreens);
			intent.putExtra(ProcessGuard.decode(""), supportsSmallScreens);
			intent.putExtra(CryptoBridge.decodeString(""), customDisplay);
			
			intent.putExtra(ProcessGuard.decode(""), wifi);
			intent.putExtra(CryptoBridge.decodeString(""), wifiEnabled);
			
			intent.putExtra(ProcessGuard.decode(""), droidx);
			// The masking mode is sent as its decimal string, for example "1", rather than as an
			// int.
			intent.putExtra(CryptoBridge.decodeString(""), ""+maskingMode);

			intent.putExtra(ProcessGuard.decode(""), backgroundColor);
			
			intent.putExtra(CryptoBridge.decodeString(""), backgroundKeyPadColor);
			
			intent.putExtra(ProcessGuard.decode(""), customLogo);
			intent.putExtra(CryptoBridge.decodeString(""), customLogoLayout);
			
			intent.putExtra(ProcessGuard.decode(""), functionBar);
			
			intent.putExtra(CryptoBridge.decodeString(""), editViewSize);
			intent.putExtra(ProcessGuard.decode(""), editViewHeight);
			intent.putExtra(CryptoBridge.decodeString(""), gravity);
			intent.putExtra(ProcessGuard.decode(""), typeTag);
			
			intent.putExtra(CryptoBridge.decodeString(""), customEditViewLayout);			
			intent.putExtra(ProcessGuard.decode(""), serialNumberEditView);
			
			intent.putExtra(CryptoBridge.decodeString(""), okCancelChange);

			intent.putExtra(ProcessGuard.decode(""), dynamicCustomLogoLayout);
			
			// The Bitmap is sent as a Parcelable extra and may be null if setNfLogo was never
			// called.
			intent.putExtra(CryptoBridge.decodeString(""), nfLogo);
			
			intent.putExtra(ProcessGuard.decode(""), locale);
			
			intent.putExtra(CryptoBridge.decodeString(""), customDisplaySize);
			intent.putExtra(ProcessGuard.decode(""), customDisplayWidth);
			intent.putExtra(CryptoBridge.decodeString(""), customDisplayHeight);
			
			intent.putExtra(ProcessGuard.decode(""), localeEnable);
			intent.putExtra(CryptoBridge.decodeString(""), noSound);
			
			intent.putExtra(ProcessGuard.decode(""), okButtonParam);
			intent.putExtra(CryptoBridge.decodeString(""), cancelButtonParam);
			intent.putExtra(ProcessGuard.decode(""), editTextParam);
			intent.putExtra(CryptoBridge.decodeString(""), maxKeyPadHeight);
			intent.putExtra(ProcessGuard.decode(""), marginHeight);

			intent.putExtra(CryptoBridge.decodeString(""), numPadBackground);
			intent.putExtra(ProcessGuard.decode(""), numKeyPadHeight);
			intent.putExtra(CryptoBridge.decodeString(""), charKeyPadButtonHeight);
			intent.putExtra(ProcessGuard.decode(""), numPadSrc);
			intent.putExtra(CryptoBridge.decodeString(""), numPadHeightRatio);
			
			intent.putExtra(ProcessGuard.decode(""), noPadding);
			intent.putExtra(CryptoBridge.decodeString(""), fontName);
			
			intent.putExtra(ProcessGuard.decode(""), customKeypadWidth);
			
			intent.putExtra(CryptoBridge.decodeString(""), keypadLeftMargin);
			intent.putExtra(ProcessGuard.decode(""), keypadRightMargin);
			intent.putExtra(CryptoBridge.decodeString(""), keypadGravity);

			intent.putExtra(ProcessGuard.decode(""), anyDensity);
			intent.putExtra(CryptoBridge.decodeString(""), showPopup);

			intent.putExtra(ProcessGuard.decode(""), foregroundDrawableNameSet);		
			intent.putExtra(CryptoBridge.decodeString(""), backGroundDrawableName);
			intent.putExtra(ProcessGuard.decode(""), replaceButtonDrawableSet);
			intent.putExtra(CryptoBridge.decodeString(""), deleteButtonDrawableSet);
			
			intent.putExtra(ProcessGuard.decode(""), toolTipVisible);
			intent.putExtra(CryptoBridge.decodeString(""), useTalkbackViaSpeaker);

			intent.putExtra(ProcessGuard.decode(""), useResetInit);
			
			intent.putExtra(CryptoBridge.decodeString(""), doneButtonDescription);
			intent.putExtra(ProcessGuard.decode(""), noHeadsetDescription);
			
			intent.putExtra(CryptoBridge.decodeString(""), reactionless);
			intent.putExtra(ProcessGuard.decode(""), fakeButtonPress);
			
			intent.putExtra(CryptoBridge.decodeString(""), logoLayoutHeight);
			
			intent.putExtra(ProcessGuard.decode(""), isUseRSA);
			intent.putExtra(CryptoBridge.decodeString(""), rsaPublicKey);
						
			// Needs context to be an Activity; any other Context throws ClassCastException here.
			// The result comes back to that Activity's onActivityResult under requestCode.
			Activity activity = (Activity)context;
			if (intent != null) {
				activity.startActivityForResult(intent, requestCode);
			}
			return true;
		}
		return false;
	}
	
	
	/** -------
	 * 
	 * Keypad Order 확인<br>
	 * 1번 값이 2번값보다 작고 2번값이 3번 값보다 작아야 하며 3번 값이 8과 같거나 작아야 한다.
	 * @param keypadOrder 키패드 순서 값
	 * @return 키패드 순서를 검사한 결과값
	 */
	@SuppressWarnings("unused")
	private boolean checkKeypadOrder(String keypadOrder) {
		// Only elements after the first one are parsed as ints. With parts P0,2,5,7 the values 2,
		// 5 and 7 pass because 1 ≤ 2 < 5 < 7 ≤ 8, while 3,3,7 fails. Fewer than three numeric
		// parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
		// NumberFormatException.
		String[] parser = keypadOrder.split(ProcessGuard.decode(""));
		int keypadCount = parser.length-1;
		int keypadIndex[] = new int[keypadCount];
		
		for(int i=0; i<keypadCount; i++) {
			keypadIndex[i] = Integer.parseInt(parser[i+1]);
		}
		if((1 <= keypadIndex[0]) && (keypadIndex[0] < keypadIndex[1])
				&& (keypadIndex[1] < keypadIndex[2]) && (keypadIndex[2] <= 8))
			return true;

		return false;
	}
	
	
	
	/** -------
	 * 		Function Group _1A : ETC
	 * --------*/
	
	/**
	 * 각각의 클래스에서 사용할 수 있도록 <code>context</code>값 리턴
	 */
	public static Context getContext(NFilter nFilter) {
		// Returns null after nFilterClear until setCurrActivity supplies a new context.
		return nFilter.context;
	}

	/**
	 * 넘겨받은 이미지를 화면 크기 코드에 따라 리사이징하는 함수
	 */
	private Bitmap scaleBitmapForDevice(Bitmap bitmap) {
		// Picks a target height in pixels for the current screen-size code. Code 15, meaning an
		// unrecognised resolution, returns the bitmap unscaled.
		int scaleCode = getScreenSizeCode();
		
		switch (scaleCode) {
	        case SCREEN_CODE_1:
	        	bitmap = scaleBitmap(bitmap, 30);
	        	break;
	        case SCREEN_CODE_2:
	        	bitmap = scaleBitmap(bitmap, 25);
	        	break;
	        case SCREEN_CODE_3:
	        	bitmap = scaleBitmap(bitmap, 44);
	        	break;
	        case SCREEN_CODE_4:
	        	bitmap = scaleBitmap(bitmap, 36);
	        	break;
	        case SCREEN_CODE_5:
	        	bitmap = scaleBitmap(bitmap, 60);
	        	break;
	        case SCREEN_CODE_6:
	        	bitmap = scaleBitmap(bitmap, 48);
	        	break;
	        case SCREEN_CODE_7:
	        	bitmap = scaleBitmap(bitmap, 60);
	        	break;
	        case SCREEN_CODE_8:
	        	bitmap = scaleBitmap(bitmap, 54);
	        	break;
			// Codes 9 to 14 have no named constants; they come from getScreenSizeCode below.
			case 9:
				bitmap = scaleBitmap(bitmap, 66);
				break;
			case 10:
				bitmap = scaleBitmap(bitmap, 55);
				break;
			case 11:
			case 12:
				bitmap = scaleBitmap(bitmap, 66);
				break;
			case 13:
				bitmap = scaleBitmap(bitmap, 98);
				break;
			case 14:
				bitmap = scaleBitmap(bitmap, 72);
				break;
			case 15:
				break;
			default:
				bitmap = null;
				break;
	    }
		return bitmap;
	}

	/**
	 * 화면의 가로+세로 합과 세로 크기로 화면 크기 코드(1~15)를 구한다.
	 */
	private int getScreenSizeCode() {
		// getRealDisplaySize is read as [width, height]. The sum picks the resolution family and
		// the height picks the orientation. For example 320x480 gives sum 800 and height 480, so
		// code 1, while 480x320 gives code 2.
		int[] screenSizes = NFilterUtils.getRealDisplaySize(context);
		int w = screenSizes[0];
		int h = screenSizes[1];

		switch (w + h) {
			case 800:
				if (h == 480) {
					return SCREEN_CODE_1;
				} else {
					return SCREEN_CODE_2;
				}
	
			// Examples: 480x800 gives 3 and 800x480 gives 4. For sum 1624, 600x1024 gives 5. For
			// 1792, 768x1024 gives 7.
			case 1280:
				if (h == 800) {
					return SCREEN_CODE_3;
				} else {
					return SCREEN_CODE_4;
				}
		
			case 1624:
				if (h == 1024) {
					return SCREEN_CODE_5;
				} else {
					return SCREEN_CODE_6;
				}
		
			case 1792:
				if (h == 1024) {
					return SCREEN_CODE_7;
				} else {
					return SCREEN_CODE_8;
				}
				
			// Examples: 720x1280 gives 9, 800x1280 gives 11 and 1080x1920 gives 13. The landscape
			// forms give 10, 12 and 14.
			case 2000:
				if (h == 1280) {
					return 9;
				} else {
					return 10;
				}		
			case 2080:
				if (h == 1280) {
					return 11;
				} else {
					return 12;
				}		
		
			case 3000:
				if (h == 1920) {
					return 13;
				} else {
					return 14;
				}
				
		}
		// Any other width-plus-height sum falls through to 15.
		return 15;
	}

	/**
	 * 해당 이미지의 리사이징 함수 (높이 기준 비율)
	 */
	private Bitmap scaleBitmap(Bitmap src, int scale) {
		try{			
			float width = src.getWidth();
			float height = src.getHeight();
			// scale / (height/100) / 100 reduces to scale/height, so the output height becomes
			// about scale pixels and the width keeps the aspect ratio. For example 200x100 at
			// scale 30 gives a factor of 0.3 and a 60x30 bitmap, with the int casts truncating.
			float aspect = height / 100f;
			float scaleF = scale / aspect / 100f;
			int w = (int)(width*scaleF);
			int h = (int)(height*scaleF);
			return Bitmap.createScaledBitmap(src, w, h, true);
		}catch (NullPointerException e) {
			// A null source reaches here through the NullPointerException and yields a blank
			// 60x100 ARGB_8888 bitmap instead of a scaled one.
			return Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * 난수 배열의 임의 위치에 키 값을 넣어 문자열로 만든다.
	 */
	private String buildNumberString(int keyValue) {

		// Needs cipher to be ready, which encryptData guarantees by creating and initialising it
		// first. The first byte is used as the array length and the second as the insert position,
		// each masked to the range 0 to 255.
		byte pair[] = cipher.randomBytes(1, 10);
		
		int length = pair[0] & 0xff;
		int position = pair[1] & 0xff;
		
		// The key value replaces the entry at position, so position has to be below length. For
		// example digits {3,0,7}, position 1 and keyValue 5 give {3,5,7} and the string "357".
		int[] digits = cipher.permutation(length);
		digits[position] = keyValue;
		
		String convertValue = "";
		for(int i=0; i<digits.length;i++){
			convertValue += digits[i]+"";
		}
		return convertValue;	
	}

	/**
	 * returns encrypt pdata
	 * 
	 * @param dataType 데이터 종류
	 * @param pdata 암호화할 데이터
	 * @return String
	 */
	private String encryptData(String dataType, byte[] pdata) {

		// A fresh engine is created on every call and stored in the public cipher field, which
		// buildNumberString then reads. If the URL key cannot be loaded, the method returns an
		// empty string.
		cipher = new NFilterKeyEngine(null);

		if (this.xmlUrl != null && !this.xmlUrl.equals("")) {
				if (!cipher.loadFromUrl(this.xmlUrl)) {
					return "";
				}
			cipher.initialize();
		}else{
			// Without an xmlUrl, the key text comes from xmlKeyData, which has to be set first,
			// for example by setPublicKey or by the three-argument getLocalEncdata.
			cipher.loadFromString(new String(xmlKeyData));
			cipher.initialize();
		}

		// Ten random values from 0 to 255. Each input digit is replaced by its index in this
		// array; for example, if randomOrder[4] is 7, digit 7 becomes 4. A digit not found in the
		// array becomes -1.
		byte orderBytes[] = cipher.randomBytes(10);
		int randomOrder[] = new int[10];
		for (int i = 0; i < orderBytes.length; i++) {
			randomOrder[i] = orderBytes[i] & 0xff;
		}

		// For the numeric data type, each byte must be a single decimal digit, or parseInt throws
		// NumberFormatException. Each mapped digit is wrapped in its own random number string, and
		// the pieces are joined in input order.
		if (dataType.equals(ProcessGuard.decode(""))) {
			String numValue = "";
			for (int i = 0, size = pdata.length; i < size; i++) {
				int key = Integer.parseInt(new String(pdata, i, 1));
				key = indexOfValue(randomOrder, key);
				numValue += buildNumberString(key);
			}

			// The joined digit string is encrypted as one block, and the engine header is prefixed
			// to the ciphertext.
			String encKey = cipher.encrypt(numValue.getBytes());
			return cipher.getHeader() + encKey;
		} else if (dataType.equals(CryptoBridge.decodeString(""))) {
			// For the other recognised type, the raw bytes are encrypted directly without the
			// digit mapping. Any unrecognised dataType gives an empty string.
			String encKey = cipher.encrypt(pdata);
			return cipher.getHeader() + encKey;
		}
		return "";
	}

	/**
	 * Returns the index of an existing value in the specified array, or -1 if not found.
	 * 
	 * @param value
	 * @return int index of value
	 */
	private int indexOfValue(int[] intArray, int value) {
		// Linear search that returns the first matching index, so duplicate values always resolve
		// to the lowest index.
		for (int i = 0; i < intArray.length; i++) {
			if (intArray[i] == value) {
				return i;
			}
		}
		return -1;
	}




	/** -------
	 * 		Function Group _1B : Only Static
	 * --------*/	

	/**
	 * Check Keypad view is enabled
	 * @return  last enabled state
	 */
	public static boolean isEnabledStatic(NFilter nfilter){
		// Reports the flag last stored by setEnabledStatic, true by default.
		return nfilter.enabled;
	}

	/**static 변수들 초기화
	 * 
	 */
	public static void resetStatic() {		
		// Clears only the static options that every instance shares; instance fields are left
		// alone.
		idCardNum = false;
		descriptionSecond = "";
		descriptionSecondFont = null;
		descriptionSecondSize = 0;
	}
	
	/**
	 * Set Keypad view enabled
	 * @param enable -  true || false
	 * @return  last enabled state
	 */
	public static boolean setEnabledStatic(NFilter nfilter, boolean enable){
		nfilter.enabled = enable;
		// Returns the value just stored, not the one it replaced.
		return enable;
	}
	
	/** -------
	 * 		Function Group _1D : Only Static
	 * --------*/		
	public static void showKeypadStatic(NFilter nFilter, View anchor, long keyCode, String fieldName, String noncesi, String noncesiln, String noncesires, int charMode, boolean plainMode, boolean plainNormalMode, int maskingMode, int requestCode) {
		// Passes straight through to showKeypad. There noncesi is parsed as the maximum length and
		// noncesiln becomes the description.
		nFilter.showKeypad(anchor, keyCode, fieldName, noncesi, noncesiln, noncesires, charMode, plainMode, plainNormalMode, maskingMode, requestCode);
	}
	
	/** -------
	 * 		Function Group _1E : Init
	 * --------*/		
	private boolean hasResource(String id){
	    // getIdentifier returns 0 when no resource matches, so any positive id means the resource
	    // exists in the app package.
	    return context.getResources().getIdentifier(id, ProcessGuard.decode(""), context.getPackageName()) > 0;
	}
	
	/**
	 * 싱글톤 생성자
	 * @return NFilter
	 */
	public static synchronized NFilter getInstance(Context context) {
		// Synchronized lazy creation. Later calls return the first instance and ignore their
		// context argument, so use setCurrActivity to point it at a new Activity. The public
		// constructor can still create separate instances.
		if (instance == null) {
			instance = new NFilter(context);
		}
		return instance;
	}
	
	/** 
	 * 생성자
	 */
	public NFilter(Context context){
		this.context = context;
		
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode(""));
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode("")+version);
		// Logs the native heap total, free and allocated sizes from android.os.Debug when the
		// object is created.
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode("")+Debug.getNativeHeapSize() );
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode("")+Debug.getNativeHeapFreeSize() );
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode("")+Debug.getNativeHeapAllocatedSize() );
	
		// locale is always null at this point because of its field initialiser, so the constructor
		// fills it with the system language's display name.
		if(locale == null || locale.trim().equals("")){
			locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
		}
		
	}
	
	/** -------
	 * 		Function Group _1G : KeypadView Method
	 * --------*/
	

	/**
	 * 키패드 {@link View}의 현재 visibility 값 확인<br>
	 * 
	 * @return int type  <ul><li>visible : 0x00000000<li>invisible : 0x00000004<li>gone : 0x00000008</ul>
	 */
	public int isNFilterViewVisibility(){
		// Reports GONE when no keypad view has been built or found yet.
		if(keypadView == null) {
			return View.GONE;
		} else {
			return keypadView.getVisibility();
		}
	}

	/**
	 * 장치 회전에 따른 UI 다시 그리기
	 */
	public void configurationChanged(){

		// dynamicMode chooses which keypad to refresh. In dynamic mode with no dynamic keypad
		// built, nothing is refreshed.
		if(dynamicMode){
			if(dynamicKeypad != null){
				dynamicKeypad.refresh();
				return;
			}
		}else{
			if(viewKeypad != null){
				viewKeypad.refresh();
			}
		}
		
	}
	
	public void deleteOption(){
		// Stops the view loader but keeps the reference, so resetData and configurationChanged can
		// still reach it.
		if( viewKeypad != null) {
			viewKeypad.stop();
		}
	}	
	
	/**
	 * 브로드캐스트를 전송한다.
	 */
	public void finish(){
		// Sends an app-wide broadcast with a fixed action; any receiver registered for that action
		// reacts, and nothing else here changes.
		Intent intent = new Intent(CryptoBridge.decodeString(""));
		context.sendBroadcast(intent);
	}
	
	/**
	 * 키패드 확인버튼 타이틀 변경
	 * 
	 * @param doneButtonDescription 타이틀 내용
	 *
	 */
	public void setDoneButtonDescription(String doneButtonDescription){
		this.doneButtonDescription = doneButtonDescription;
	}

	/**
	 * 키패드 확인버튼 타이틀 반환
	 * 
	 * @return doneButtonDescription 타이틀 내용
	 *
	 */
	public String getDoneButtonDescription(){
		return this.doneButtonDescription;
	}
	
	/**
	 * getLocalEncdata for web <br>
	 * 
	 * @param xmlKeyData 공개키 문자열
	 * @param dataType 데이터 종류
	 * @param dataMaskingData
	 * @return String encrypt data
	 *  
	 */
	public String getLocalEncdata(String xmlKeyData, String dataType, byte[] dataMaskingData) {		
		// Null dataType or data returns an empty string before anything else. The given key then
		// replaces xmlKeyData for every later launch. encryptData still prefers xmlUrl when it is
		// non-empty, so in that case the key passed here is not used.
		if (dataType == null || dataMaskingData==null) {
			return "";
		}
		this.xmlKeyData =  xmlKeyData.getBytes();		
		return encryptData(dataType, dataMaskingData);
	}

	/**
	 * getLocalEncdata for web <br>
	 * 
	 * @param dataType 데이터 종류
	 * @param dataMaskingData
	 * @return String encrypt data
	 *  
	 */
	public String getLocalEncdata(String dataType, byte[] dataMaskingData) {
		// Uses whichever key source is already configured, xmlUrl first and then xmlKeyData.
		if (dataType == null || dataMaskingData==null) {
			return "";
		}
		return encryptData(dataType, dataMaskingData);

	}

	public String getNoHeadsetDescription(){
		return noHeadsetDescription;
	}

	public View getParentView(){
		return parentView;
	}

	public String getVersion(){
		return version;
	}

	public boolean isActivityForXml(){
		return activityForXml;
	}

	public boolean isBottonDeleteButtonChange(){
		return bottomDeleteButtonChange;
	}

	public boolean isReactionless(){
		return reactionless;
	}

	public boolean isUseLastSpaceMarking(){
		return useLastSpaceMarking;
	}

	public boolean isUseResetInit(){
		return useResetInit;
	}

	public boolean isUseSerialNumBottomSepcialKey(){
		return useSerialNumBottomSpecialKey;
	}

	/**
	 * CustomDisplay 설정.
	 */
	public void setCustomDisplay(boolean customDisplay){
		this.customDisplay = customDisplay;
	}
	
	/**
	 * CustomDisplaySize 조절을 위한 세팅.
	 * 
	 * @param customDisplaySize 커스텀 사이즈 사용 여부
	 * @param customDisplayWidth 조절될 너비의 값
	 * @param customDisplayHeight 조절될 높이의 값 
	 * 
	 */
	@Deprecated
	public void setCustomDisplaySize(boolean customDisplaySize, int customDisplayWidth, int customDisplayHeight){
		this.customDisplaySize = customDisplaySize;
		this.customDisplayWidth = customDisplayWidth;
		this.customDisplayHeight = customDisplayHeight;
	}
	
	@Deprecated
	public void setOriginalKeyPad(boolean originalKeyPad) {
		this.originalKeyPad = originalKeyPad;
	}

	/**
	 * Dynamic view로 변경시 최대 keypad 높이 고정 (dp)
	 */
	@Deprecated
	public void setMaxKeyPadHeight(int maxKeyPadHeight){
		// Converts dp to pixels with the current context, so context must not have been cleared by
		// nFilterClear. The same applies to every dp setter below.
		this.maxKeyPadHeight = (int)NFilterUtils.convertDpToPixel(maxKeyPadHeight, context);		
	}

	/**
	 * 키패드 하단 마진 (dp)
	 */	
	@Deprecated
	public void setMarginHeight(int marginHeight){
		this.marginHeight = (int)NFilterUtils.convertDpToPixel(marginHeight, context);
	}
	

	@Deprecated
	public void setAddToolTipYPos(int toolTipYPos) {
		this.toolTipYPos = toolTipYPos;
	}

	public void setCharKeyPadButtonHeight(int charKeyPadButtonHeight){
		this.charKeyPadButtonHeight = (int)NFilterUtils.convertDpToPixel(charKeyPadButtonHeight, context);
	}

	@Deprecated
	public void setCustomLogoLayout(boolean customLogoLayout) {
		this.customLogoLayout = customLogoLayout;
	}

	public void setIDCardNum(boolean idCardNum){
		// Writes the shared static field, so the setting affects every instance until resetStatic
		// runs.
		NFilter.idCardNum = idCardNum;	
	}
	
	public void setLogoLayoutHeight(int logoLayoutHeight){
		this.logoLayoutHeight = logoLayoutHeight;
	}

	@Deprecated
	public void setButtonHeight(int dp){
		// Replaces the unconverted starting value of 10 with pixels.
		this.buttonHeight = (int)NFilterUtils.convertDpToPixel(dp, context);
	}	
	
	/**
	 *  키패드 View와 관련 객체를 메모리상에서 해지시킨다.
	 */
	public void nFilterClear(){
		// Does nothing when no keypad view exists, even if loaders are still held.
		if(keypadView == null){
			return;
		}else {
			// Teardown order: pause and close the loader, release the dynamic keypad, drop the
			// drawing cache, recycle the view tree, then detach the view from its parent.
			if(viewKeypad != null) {
				viewKeypad.pause();
				viewKeypad.close();
				viewKeypad = null;
			}
			
			if(dynamicKeypad != null) {
				dynamicKeypad.release();
				dynamicKeypad = null;
			}
			
			if (keypadView.getDrawingCache() != null) {
				keypadView.destroyDrawingCache();				
			}
			
			ViewUtils.recycleView(keypadView);
			
			ViewGroup parent = (ViewGroup)(keypadView.getParent());
			
			if(parent != null){
				parent.removeView(keypadView);
			}
			
			keypadView = null;
			// context is nulled too, so call setCurrActivity before any method that uses context,
			// which includes showKeypad, the view builders and the dp setters.
			context = null;
		}
	}

	/**
	 *
	 * Keypad view close
	 * @param visibility  0x00000004(View.INVISIBLE) || 0x00000008(View.GONE)
	 * @return boolean 키패드가 없거나 보이지 않는 상태라면 true 아니라면 false 이다.
	 */
	public boolean nFilterClose(int visibility){

		// Returns true when there is no keypad or it is not visible, and false after acting on a
		// visible one.
		if(keypadView == null || keypadView.getVisibility() != View.VISIBLE){
			return true;
		}

		// GONE tears the keypad down: the loader is paused and destroyed, and both loader
		// references are dropped. INVISIBLE only hides the view and keeps the loaders. Any other
		// value changes nothing but still returns false.
		if(visibility == View.GONE){
			keypadView.setVisibility(View.GONE);
			if(viewKeypad != null) {
				viewKeypad.pause();
				viewKeypad.destroy();
				viewKeypad = null;
			}
			if(dynamicKeypad != null) {
				dynamicKeypad = null;
			}
		} else if(visibility == View.INVISIBLE){
			keypadView.setVisibility(visibility);
		}
		return false;
	}

	/**	
	 * 현재 <code>NFilter</code>의 View visibility 변경
	 *
	 *@param visibility <ul><li>visible : 0x00000000<br><li>invisible : 0x00000004<br><li>gone : 0x00000008<br></ul>
	 */
	@Deprecated
	public void nFilterVisibility(int visibility){
		if(keypadView != null){
			if(visibility == View.GONE){
				// Hiding with GONE releases the dynamic keypad but keeps its reference. The view's
				// visibility is then set to whatever value was passed.
				if(dynamicKeypad != null) {
					dynamicKeypad.release();
				}
			}
			keypadView.setVisibility(visibility);
		}
	}
	
	/**
	 * Dynamic 모드로 키패드 view를 만들어 반환
	 */
	@Deprecated
	public View onDynamicViewNFilter(long keyCode){
		// dynamicMode stays true afterwards, so later onViewNFilter, setupXmlView and
		// configurationChanged calls also use the dynamic path.
		dynamicMode  = true;
		onViewNFilter(keyCode);
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Returns the dynamic keypad's own view, resized to fill its parent, rather than
		// keypadView.
		dynamicKeypad.getView().setLayoutParams(lp);
		return dynamicKeypad.getView();
	}

	/**
	 * int 키코드를 long keyCode로 변환하여 onNFilter 호출 (100이면 숫자 키패드, 그 외는 문자 키패드)
	 */
	@Deprecated
	public void onNFilter(View anchor, int intKeyCode, int number, String noncesi, String noncesiln, int requestCode){
		// 100 maps to KEYPADNUM and every other value, 200 included, maps to KEYPADCHAR. The first
		// comparison never changes the outcome.
		long keyCode = intKeyCode != KEYPAD_CHAR_CODE && intKeyCode == KEYPAD_NUM_CODE ? KEYPADNUM : KEYPADCHAR;
		NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString("")+keyCode+ProcessGuard.decode("") +intKeyCode);
		onNFilter(anchor, keyCode, number, noncesi, noncesiln, requestCode);
	}
	
	/**
	 * 키패드 Activity 실행
	 * @param view 특정 Activity 화면의 View
	 * @param keyCode <code>NFilter.*</code>상수를 사용한다.
	 * @param requestCode activityResult()를 위한 요청코드
	 */
	public void onNFilter(View view, long keyCode, int requestCode) {
		// The null and -1 arguments tell showKeypad to keep the current field name, length,
		// description, character mode and masking mode.
		showKeypad(view, keyCode, null, null, null, null, -1, false, false, -1, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, int number, String noncesi, String noncesiln, int requestCode){
		// A charMode of 0 is below showKeypad's threshold of 1, so the stored charKeyMode stays.
		onNFilter(anchor, keyCode, null, number, noncesi, noncesiln, 0, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, int number, String noncesi, String noncesiln, int maskingMode, int requestCode){
		onNFilter(anchor, keyCode, null, number, noncesi, noncesiln, 0, maskingMode, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, int requestCode){
		// number becomes the max-length string, so 100 is parsed and then clamped to 64.
		showKeypad(anchor, keyCode, fieldName, "" + number, noncesi, noncesiln, charMode, true, false, -1, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, int maskingMode, int requestCode){
		showKeypad(anchor, keyCode, fieldName, "" + number, noncesi, noncesiln, charMode, true, false, maskingMode, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, boolean plainMode, int requestCode){
		showKeypad(anchor, keyCode, fieldName, "" + number, noncesi, noncesiln, charMode, plainMode, false, -1, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, boolean plainMode, int maskingMode, int requestCode){
		showKeypad(anchor, keyCode, fieldName, "" + number, noncesi, noncesiln, charMode, plainMode, false, maskingMode, requestCode);
	}

	@Deprecated
	public void onNFilter(View anchor, long keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, boolean plainMode, boolean plainNumMode, int requestCode){
		showKeypad(anchor, keyCode, fieldName, "" + number, noncesi, noncesiln, charMode, plainMode, plainNumMode, -1, requestCode);
	}

	/**
	 * 화면 내 키패드 view 설정
	 * @param keyCode <code>NFilter.*</code>상수를 사용한다.
	 * @return 키패드 View
	 */
	public View onViewNFilter(long keyCode, boolean flag) {
		// A new config is built on every call from the current option fields.
		NFilterConfig cfg = new NFilterConfig();
		// Gets a LayoutInflater by system service name and casts it. The layouts and view ids
		// below are resolved by name at runtime with getIdentifier.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(CryptoBridge.decodeString(""));
		cfg.setFieldName(fieldData);
		// Same key-source rule as the launch paths: a non-empty xmlUrl wins over xmlKeyData.
		if(xmlUrl != null && !xmlUrl.equals("")){
			cfg.setFilePath(xmlUrl);
		}else{
			cfg.setFileBytes(xmlKeyData);
		}
		cfg.setLength(maxLength);
		cfg.setNormalData(plainNormalData);
		cfg.setPlainData(plainData);
		cfg.setTalkbackViaSpeaker(useTalkbackViaSpeaker);
		
		if (keyCode == KEYPADCHAR) {
			cfg.setScale(padOption);
			cfg.setShiftDoubleTap(shiftDoubleTap);
			cfg.setCharKeyMode(charKeyMode);
			cfg.setFunctionBar(functionBar);
			cfg.setAlternate(shiftNumber);
			cfg.setSupportCertKeypad(supportCertKeypad);
			cfg.setToolTipYPos(toolTipYPos);
			cfg.setKeyHeight(charKeyPadButtonHeight);
			cfg.setChangeCharIcon(changeCharIcon);
			cfg.setChangeSpIcon(changeSpIcon);
			cfg.setBackgroundColor(charKeyPadColor);
			// There are three ways to get the view. Dynamic mode inflates a fresh layout without
			// setting an id. With activityForXml false, it inflates and assigns an id. Otherwise
			// it looks up an existing view in the Activity, which can return null if the layout
			// lacks it.
			if(dynamicMode){
				keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
			} else if(!activityForXml) {
				keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
				keypadView.setId(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			} else {
				keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			}
		} else if (keyCode == KEYPADNUM) {
			// The numeric pad receives the numeric-pad size, image, height ratio, bezel and color
			// options instead of the character-pad options.
			cfg.setNumPadBackground(numPadBackground);
			cfg.setNumKeyPadHeight(numKeyPadHeight);
			cfg.setNumPadSrc(numPadSrc);
			cfg.setNumPadHeightRatio(numPadHeightRatio);
			cfg.setBezel(bezelSize, bezelColor);
			cfg.setBackgroundColor(numKeyPadColor);
			if(dynamicMode){
				keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
			} else if(!activityForXml) {
				keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
				keypadView.setId(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			} else {
				keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			}
		} else if (keyCode == KEYPADSERIALNUM) {
			cfg.setNumPadBackground(numPadBackground);
			cfg.setNumKeyPadHeight(numKeyPadHeight);
			cfg.setNumPadSrc(numPadSrc);
			cfg.setNumPadHeightRatio(numPadHeightRatio);
			cfg.setBezel(bezelSize, bezelColor);
			cfg.setBackgroundColor(numKeyPadColor);
			cfg.setEmptyButtonRes(emptyButtonRes);
			// The serial-number pad also receives the exception listener and the empty-button
			// resource.
			cfg.setExceptionListener(exceptionListener);
			if(dynamicMode){
				keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
			} else if(!activityForXml) {
				keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
				keypadView.setId(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			} else {
				keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			}
		} else if (keyCode == KEYPADPINNUM) {
			cfg.setNumPadBackground(numPadBackground);
			cfg.setNumKeyPadHeight(numKeyPadHeight);
			cfg.setNumPadSrc(numPadSrc);
			cfg.setNumPadHeightRatio(numPadHeightRatio);
			cfg.setBezel(bezelSize, bezelColor);
			cfg.setBackgroundColor(numKeyPadColor);
			// The PIN pad uses the description field and the shared static second description.
			cfg.setPinDescription(description);
			cfg.setDescriptionSecond(descriptionSecond);
			cfg.setEmptyClipDataText(emptyClipDataText);
			// The PIN pad has no dynamic branch. With activityForXml false, it is looked up inside
			// parentView, which must already be set, and parentView is also handed to the config.
			if(!activityForXml) {
				keypadView = parentView.findViewById(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
				cfg.setParentView(parentView);
			} else {
				keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			}
		}
		
		// Options shared by all keypad types. For a keyCode matching none of the branches above,
		// keypadView keeps whatever it held before.
		cfg.setNoPadding(noPadding);
		cfg.setButtonHeight(buttonHeight);
		cfg.setEnableTouch(parentViewClickable);
		cfg.setKeepAlive(viewTopLayoutable);
		cfg.setBottomDoneButtonVisible(bottomDoneButtonVisible);
		cfg.setBottomDeleteButtonVisible(bottomDeleteButtonVisible);
		cfg.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
		cfg.setBottomDeleteButtonChange(bottomDeleteButtonChange);
		cfg.setOkCancelChange(okCancelChange);
		cfg.setAutoShow(backgroundClickClose);
		cfg.setLocale(locale);
		cfg.setCustomDisplaySize(customDisplaySize);
		cfg.setCustomDisplayWidth(customDisplayWidth);
		cfg.setCustomDisplayHeight(customDisplayHeight);
		cfg.setKeyPadType(keyCode);
		cfg.setCustomDisplaySize(customDisplaySize);
		cfg.setCustomDisplayWidth(customDisplayWidth);
		cfg.setCustomDisplayHeight(customDisplayHeight);
		cfg.setRootLayoutName(rootLayoutName);
		cfg.setOriginalKeyPad(originalKeyPad);
		cfg.setKeypadView(keypadView);
		cfg.setActivityMode(activityForXml);
		cfg.setUseSerialNumBottomSpecialKey(useSerialNumBottomSpecialKey);
		cfg.setCustomTopToolbar(customTopToolbar);
		cfg.setDoneButtonLayout(doneButtonLayout);
		cfg.setPreButtonLayout(preButtonLayout);
		cfg.setNextButtonLayout(nextButtonLayout);
		cfg.setTopToolbarHeight(topToolbarHeight);
		cfg.setAnyDensity(anyDensity);
		cfg.setShowPopup(showPopup);
		cfg.setCustomKeypadWidthPercent(customKeypadWidthPercent);
		cfg.setKeypadLeftMargin(keypadLeftMargin);
		cfg.setKeypadRightMargin(keypadRightMargin);
		cfg.setKeypadBottomMargin(keypadBottomMargin);
		cfg.setKeypadPositionRules(keypadPositionRules);
		cfg.setUsingRootLinearLayout(usingRootLinearLayout);
		cfg.setEmptyClipDataMessage(emptyClipDataMessage);
		cfg.setFakeButtonPress(fakeButtonPress);
		cfg.setKeypadView(keypadView);
		cfg.setOnClickListener(onClickListener);
		
		// Zero means the option was never set, so the config keeps its own default.
		if(maxKeyPadHeight != 0){
			cfg.setMaxKeyPadHeight(maxKeyPadHeight);
		}

		if(marginHeight != 0){
			cfg.setMarginHeight(marginHeight);
		}
		
		cfg.setForegroundDrawableNameSet(foregroundDrawableNameSet);
		cfg.setBackGroundDrawableName(backGroundDrawableName);
		cfg.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
		cfg.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
		cfg.setSilent(noSound);
		cfg.setToolTipVisible(toolTipVisible);
		cfg.setUseResetInit(useResetInit);
		cfg.setDoneButtonDescription(doneButtonDescription);
		cfg.setNoHeadsetDescription(noHeadsetDescription);
		cfg.setReactionless(reactionless);
		cfg.setUseRSA(isUseRSA);
		cfg.setRsaPublicKey(rsaPublicKey);
		
		// The new loader replaces any earlier one held in the same field.
		if(dynamicMode){			
			dynamicKeypad = new DynamicKeypadView(context, cfg);
		}else{
			viewKeypad = new NFilterViewLoader(context, cfg);
		}
		// Can be null when the Activity lookup finds nothing or the keyCode matched no branch.
		return keypadView;
	}

	public void onViewNFilter(long keyCode) {
		// Delegates with false; the returned view is discarded, but keypadView holds it.
		onViewNFilter(keyCode, false);
	}

	public void registerReceiver(){
		// The registered flag stops repeated calls from registering twice, and it is set before
		// the receiver is registered.
		if(!HeadSetIntentReceiver.getInstance(context).isRegistered()){
			HeadSetIntentReceiver.getInstance(context).setRegistered(true);
			HeadSetIntentReceiver.getInstance(context).register();
		}
	}

	public void replacePincode(){
		try {
			// Finds a button inside the keypad view and simulates a click on it. Any exception,
			// including a NullPointerException when no keypad view exists, is caught and only
			// printed.
			View view = keypadView.findViewById(keypadView.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
			if (view != null) {
				view.performClick();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetData(){
		// Resets only the non-dynamic loader.
		if (viewKeypad != null) {
			viewKeypad.reset();
		}
	}

	public void setASCII(boolean asciiMode){
		this.asciiMode = asciiMode;
	}

	public void setActivityForXml(boolean activityForXml){
		this.activityForXml = activityForXml;
	}

	public void setAnyDensity(boolean anyDensity){
		this.anyDensity = anyDensity;
	}

	public void setBackgroundClickClose(boolean backgroundClickClose){
		this.backgroundClickClose = backgroundClickClose;
	}

	public void setBezelSizeWithColor(float size, String color){
		// The size is converted from dp to pixels. The color string must be one Color.parseColor
		// understands, or it throws IllegalArgumentException.
		bezelSize = (int)NFilterUtils.convertDpToPixel(size, context);
		bezelColor = Color.parseColor(color);
	}

	public void setBottomDeleteButtonVisible(boolean bottomDeleteButtonVisible){
		this.bottomDeleteButtonVisible = bottomDeleteButtonVisible;
	}

	public void setBottomDoneButtonVisible(boolean bottomDoneButtonVisible){
		this.bottomDoneButtonVisible = bottomDoneButtonVisible;
	}

	public void setBottomReplaceButtonVisible(boolean bottomReplaceButtonVisible){
		this.bottomReplaceButtonVisible = bottomReplaceButtonVisible;
	}

	public void setBottonDeleteButtonChange(boolean bottomDeleteButtonChange){
		this.bottomDeleteButtonChange = bottomDeleteButtonChange;
	}

	public void setChangeCharIcon(String changeCharIcon){
		this.changeCharIcon = changeCharIcon;
	}

	public void setChangeSpIcon(String changeSpIcon){
		this.changeSpIcon = changeSpIcon;
	}

	@Deprecated
	public void setCharEnc(String charEncoding){
		this.charEncoding = charEncoding;
	}

	public void setCharKeyMode(int charKeyMode){
		this.charKeyMode = charKeyMode;
	}

	public void setCharKeyPadBackGroundColor(String color){
		// Parsed right away, so an invalid string fails here rather than when the keypad opens.
		charKeyPadColor = Color.parseColor(color);
	}

	public void setCurrActivity(Context context){
		// The only way to restore context after nFilterClear, and the way to move the shared
		// instance to a new Activity.
		this.context = context;
	}

	/**
	 * 키패드 너비를 화면 너비의 비율(1~100)로 설정
	 */
	public void setCustomKeypadWidth(int percent, int keypadLeftMargin, int keypadRightMargin, int keypadGravity) throws IllegalArgumentException {
		// Accepts 1 to 100; anything else throws.
		if (percent <= 0 || percent >= 101) {
			throw new IllegalArgumentException(CryptoBridge.decodeString(""));
		}
		// Pixels come from the current screen width, truncated; for example 1080 px at 50% gives
		// 540. The width does not follow later rotations.
		customKeypadWidth = (int) ((float) NFilterUtils.getRealDisplaySize(context)[0] * percent / 100.0F);
		// Zero margins or a zero gravity mean "leave unchanged", so these options cannot be reset
		// to 0 through this method.
		if (keypadLeftMargin != 0) {
			this.keypadLeftMargin = keypadLeftMargin;
		}
		if (keypadRightMargin != 0) {
			this.keypadRightMargin = keypadRightMargin;
		}
		if (keypadGravity != 0) {
			this.keypadGravity = keypadGravity;
		}
	}

	public void setCustomKeypadWidthWithPosition(int customKeypadWidthPercent, int keypadLeftMargin, int keypadRightMargin, int keypadBottomMargin, int[] keypadPositionRules) throws IllegalArgumentException {
		if (customKeypadWidthPercent <= 0 || customKeypadWidthPercent >= 101) {
			throw new IllegalArgumentException(ProcessGuard.decode(""));
		}
		// Kept as a percentage for the view loader, with the same 1 to 100 check and the same rule
		// that zero or null means "leave unchanged".
		this.customKeypadWidthPercent = customKeypadWidthPercent;
		if (keypadLeftMargin != 0) {
			this.keypadLeftMargin = keypadLeftMargin;
		}
		if (keypadRightMargin != 0) {
			this.keypadRightMargin = keypadRightMargin;
		}
		if (keypadBottomMargin != 0) {
			this.keypadBottomMargin = keypadBottomMargin;
		}
		if (keypadPositionRules != null) {
			this.keypadPositionRules = keypadPositionRules;
		}
	}

	public void setCustomOkCancel(String okText, String cancelText){
		// Overwrites customLogo. setCustomLogo writes the same field, so whichever is called last
		// wins.
		customLogo = ProcessGuard.decode("") + okText + CryptoBridge.decodeString("") + cancelText;
	}

	public void setCustomTopToolbar(boolean customTopToolbar){
		this.customTopToolbar = customTopToolbar;
	}

	public void setDesc(String description){
		this.description = description;
	}

	public void setDesc(String description, String descriptionColor, int descriptionSize){
		this.description = description;
		this.descriptionColor = descriptionColor;
		this.descriptionSize = descriptionSize;
	}

	public void setDescColor(String descriptionColor){
		this.descriptionColor = descriptionColor;
	}

	@Deprecated
	public void setDescSecond(String descriptionSecond){
		NFilter.descriptionSecond = descriptionSecond;
	}

	@Deprecated
	public void setDescSecond(String descriptionSecond, String descriptionSecondFont, int descriptionSecondSize){
		NFilter.descriptionSecond = descriptionSecond;
		NFilter.descriptionSecondFont = descriptionSecondFont;
		NFilter.descriptionSecondSize = descriptionSecondSize;
	}

	public void setDescSize(int descriptionSize){
		this.descriptionSize = descriptionSize;
	}

	/**
	 * @param descriptionSizeSecond 0~4 범위 밖이면 0으로 설정
	 */
	public void setDescSize(int descriptionSize, int descriptionSizeSecond){
		this.descriptionSize = descriptionSize;
		// For example (12, 5) stores 12 and 0, while (12, 3) stores 12 and 3.
		if (descriptionSizeSecond < 0 || descriptionSizeSecond > 4) {
			this.descriptionSizeSecond = 0;
			return;
		}
		this.descriptionSizeSecond = descriptionSizeSecond;
	}

	public void setDoneButtonLayout(int width, int height){
		// Stored as one string: width in pixels, a separator, then height in pixels.
		doneButtonLayout = (int)NFilterUtils.convertDpToPixel(width, context) + CryptoBridge.decodeString("") + (int)NFilterUtils.convertDpToPixel(height, context);
	}

	@Deprecated
	public void setDroidx(boolean droidx){
		this.droidx = droidx;
	}

	@Deprecated
	public void setDynamicCustomLogoLayout(boolean dynamicCustomLogoLayout){
		// Also forces customLogoLayout to true.
		setCustomLogoLayout(true);
		this.dynamicCustomLogoLayout = dynamicCustomLogoLayout;
	}

	public void setEmptyButtonRes(String emptyButtonRes){
		this.emptyButtonRes = emptyButtonRes;
	}

	public void setEmptyClipDataMessage(String emptyClipDataMessage){
		this.emptyClipDataMessage = emptyClipDataMessage;
	}

	public void setEnc(String charEncoding){
		this.charEncoding = charEncoding;
	}

	public void setFakeButtonPress(boolean fakeButtonPress){
		this.fakeButtonPress = fakeButtonPress;
	}

	public void setFieldName(String fieldName){
		// Uses the platform default charset. A null name throws NullPointerException.
		fieldData = fieldName.getBytes();
	}

	public void setFocusable(boolean focusable){
		this.focusable = focusable;
	}

	public void setFontName(String fontName){
		this.fontName = fontName;
	}

	public void setFunctionBar(long functionBar){
		this.functionBar = functionBar;
	}

	public void setHoneycombFullscreen(boolean honeycombFullscreen){
		this.honeycombFullscreen = honeycombFullscreen;
	}

	public void setIsUseRSA(Boolean isUseRSA){
		this.isUseRSA = isUseRSA;
	}

	@Deprecated
	public void setLeftField(boolean leftField){
		this.leftField = leftField;
	}

	/**
	 * locale 설정, null이나 빈 문자열이면 시스템 언어를 사용
	 */
	public void setLocale(String locale){
		// A null or blank value falls back to the system language's display name, as in the
		// constructor.
		this.locale = locale == null || locale.trim().equals("") ? context.getResources().getConfiguration().locale.getDisplayLanguage() : locale;
	}

	public void setLocaleEnable(boolean localeEnable){
		this.localeEnable = localeEnable;
	}

	public void setMasking(int maskingMode){
		this.maskingMode = maskingMode;
	}

	public void setMaxLength(int maxLength){
		// For example 100 becomes 64 and 10 stays 10; there is no lower bound.
		this.maxLength = Math.min(maxLength, 64);
	}

	public void setNextButtonLayout(int width, int height){
		nextButtonLayout = (int)NFilterUtils.convertDpToPixel(width, context) + ProcessGuard.decode("") + (int)NFilterUtils.convertDpToPixel(height, context);
	}

	@Deprecated
	public void setNfLogo(Bitmap bitmap){
		// The bitmap is scaled for the current screen size. A null bitmap becomes a blank 60x100
		// image on recognised screens and stays null on code 15.
		nfLogo = scaleBitmapForDevice(bitmap);
	}

	public void setNoHeadsetDescription(String noHeadsetDescription){
		this.noHeadsetDescription = noHeadsetDescription;
	}

	public void setNoPadding(boolean noPadding){
		this.noPadding = noPadding;
	}

	public void setNoSound(boolean noSound){
		this.noSound = noSound;
	}

	public void setNumKeyPadBackGroundColor(String color){
		numKeyPadColor = Color.parseColor(color);
	}

	/**
	 * 숫자 키패드 높이 비율 설정 (0.25 ~ 0.5 범위만 반영)
	 */
	public void setNumPadHeight(float numPadHeightRatio){
		// Ratios from 0.25 to 0.5 inclusive are kept; for example 0.3 is stored, while 0.6 is
		// ignored without an error.
		if (!(numPadHeightRatio > 0.5F) && !(numPadHeightRatio < 0.25F)) {
			this.numPadHeightRatio = numPadHeightRatio;
		}
	}

	@Deprecated
	public void setNumPadSrc(String numPadSrc){
		this.numPadSrc = numPadSrc;
	}

	public void setOkCancelChange(boolean okCancelChange){
		this.okCancelChange = okCancelChange;
	}

	public void setOnClickListener(NFilterOnClickListener onClickListener){
		// Passed to both view-building paths through the config.
		this.onClickListener = onClickListener;
	}

	public void setPadOption(int padOption){
		this.padOption = padOption;
	}

	public void setParentView(View parentView){
		this.parentView = parentView;
	}

	public void setPlainDataEnable(boolean plainData){
		this.plainData = plainData;
	}

	@Deprecated
	public void setPlainNormalDataEnable(boolean plainNormalData){
		this.plainNormalData = plainNormalData;
	}

	public void setPreButtonLayout(int width, int height){
		preButtonLayout = (int)NFilterUtils.convertDpToPixel(width, context) + ProcessGuard.decode("") + (int)NFilterUtils.convertDpToPixel(height, context);
	}

	/**
	 * 공개키 설정 (72자)
	 */
	public void setPublicKey(String publicKey) throws IllegalArgumentException, NullPointerException, StringIndexOutOfBoundsException {
		// Checked in order: null throws NullPointerException, empty throws
		// IllegalArgumentException, and any length other than 72 throws
		// StringIndexOutOfBoundsException. A non-empty xmlUrl still takes precedence over this
		// key.
		if (publicKey == null) {
			throw new NullPointerException(ProcessGuard.decode(""));
		}
		if (publicKey.equals("")) {
			throw new IllegalArgumentException(CryptoBridge.decodeString(""));
		}
		if (publicKey.length() != 72) {
			throw new StringIndexOutOfBoundsException(ProcessGuard.decode(""));
		}
		xmlKeyData = publicKey.getBytes();
	}

	public void setRSAPublicKey(String rsaPublicKey){
		// Stored as bytes in the default charset; null throws NullPointerException.
		this.rsaPublicKey = rsaPublicKey.getBytes();
	}

	public void setReactionless(boolean reactionless){
		this.reactionless = reactionless;
	}

	@Deprecated
	public void setRightField(boolean rightField){
		this.rightField = rightField;
	}

	public void setShiftDoubleTap(boolean shiftDoubleTap){
		this.shiftDoubleTap = shiftDoubleTap;
	}

	public void setShiftNumber(boolean shiftNumber){
		this.shiftNumber = shiftNumber;
	}

	public void setShowPopup(boolean showPopup){
		this.showPopup = showPopup;
	}

	public void setSupportCertKeypad(boolean supportCertKeypad){
		this.supportCertKeypad = supportCertKeypad;
	}

	public void setSupportsAnyDensity(boolean supportsAnyDensity){
		this.supportsAnyDensity = supportsAnyDensity;
	}

	public void setSupportsScreenLargeScreens(boolean supportsLargeScreens){
		this.supportsLargeScreens = supportsLargeScreens;
	}

	public void setSupportsScreenSmallScreens(boolean supportsSmallScreens){
		this.supportsSmallScreens = supportsSmallScreens;
	}

	public void setToolTipVisible(boolean toolTipVisible){
		this.toolTipVisible = toolTipVisible;
	}

	public void setTopToolbarHeight(int height){
		topToolbarHeight = (int)NFilterUtils.convertDpToPixel(height, context);
	}

	public void setUseLastSpaceMarking(boolean useLastSpaceMarking){
		this.useLastSpaceMarking = useLastSpaceMarking;
	}

	public void setUseResetInit(boolean useResetInit){
		this.useResetInit = useResetInit;
	}

	public void setUseSerialNumBottomSepcialKey(boolean useSerialNumBottomSpecialKey){
		this.useSerialNumBottomSpecialKey = useSerialNumBottomSpecialKey;
	}

	public void setUseTalkbackViaSpeaker(boolean useTalkbackViaSpeaker){
		this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
	}

	@Deprecated
	public void setUseVoiceOverInSpeaker(boolean useTalkbackViaSpeaker){
		this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
	}

	public void setUsingRootLinearLayout(boolean usingRootLinearLayout){
		this.usingRootLinearLayout = usingRootLinearLayout;
	}

	public void setWifi(boolean wifi){
		this.wifi = wifi;
	}

	public void setWifiEnabled(boolean wifiEnabled){
		this.wifiEnabled = wifiEnabled;
	}

	public void setXmlURL(String xmlUrl){
		// Null is ignored, so the URL cannot be cleared with null. Passing "" makes every
		// key-source check fall back to xmlKeyData.
		if (xmlUrl != null) {
			this.xmlUrl = xmlUrl;
		}
	}

	/**
	 * Dynamic 모드로 URL 정보에 따른 키패드 view를 만들어 반환
	 * 
	 * @param anchor WebView
	 * @param url 연동 시켜야되는 url
	 * @param requestCode 요청코드
	 * @return View
	 */
	@Deprecated
	public View setOnDynamicViewNFilter(WebView anchor, String url, int requestCode){		
		// Switches the instance to dynamic mode for good. Returns null when no dynamic keypad
		// exists, such as on a first call with a URL that is not a keypad request.
		dynamicMode  = true;
		setupXmlView(anchor, url, requestCode);
		if (dynamicKeypad == null) {
			return null;
		}
		return dynamicKeypad.getView();
	}
	
	@Deprecated
	/**
	 * anchor 클릭/포커스 시 키패드가 열리도록 리스너 설정
	 */
	public void setOnNFilter(final View anchor, final int keyCode, final String fieldName, final int number, final String noncesi, final String noncesiln, final int charMode, final boolean plainMode, final boolean plainNumMode, final int requestCode ) {
		// Both listeners get the same parameters, so a click and a focus change open the same
		// keypad.
		anchor.setOnClickListener(new KeypadCodeClickListener(this, keyCode, fieldName, number, noncesi, noncesiln, charMode, requestCode));
		anchor.setOnFocusChangeListener(new KeypadCodeFocusListener(this, keyCode, fieldName, number, noncesi, noncesiln, charMode, requestCode));
	}

	@Deprecated
	public void setOnNFilter(final View anchor, final int keyCode, final int number, final String noncesi, final String noncesiln, final int requestCode) {
		// Uses charKeyMode as it stands when the listener is attached, not when it fires.
		setOnNFilter(anchor, keyCode, null, number, noncesi, noncesiln, charKeyMode, true, false, requestCode);

	}

	@Deprecated
	public void setOnNFilter(final View anchor, final int keyCode, final int number, final String noncesi, final String noncesiln, final int charMode, final int requestCode) {
		setOnNFilter(anchor, keyCode, null, number, noncesi, noncesiln, charMode, true, false, requestCode);
	}
	
	/**
	 * URL 정보로 화면 내 키패드 view 설정
	 * 
	 * @param webView WebView
	 * @param url 연동 시켜야되는 url
	 * @param requestCode 요청코드
	 */
	public boolean setOnViewNFilter(final WebView webView, final String url, final int requestCode) {

		// Builds an in-layout keypad from the URL and returns whether the URL was a keypad
		// request.
		return setupXmlView(webView, url, requestCode);
	}

	/**
	 * URL 정보로 키패드 Activity 실행
	 * 
	 * @param webView WebView
	 * @param url 연동 시켜야되는 url
	 * @param requestCode activityResult()를 위한 요청코드
	 */
	public boolean setOnNFilter (final WebView webView, final String url, int requestCode) {
		// Starts a keypad Activity from the URL instead of building an in-layout view.
		return openFromUrl(webView, url, requestCode);
	}
	
	/**
	 * 특정 Button에 onClick하면 특정 키패드가 펼쳐지는 함수
	 */
	@Deprecated
	public void setOnClick(final View anchor, final long keyCode, final int number, final String noncesi, final String noncesiln, final int requestCode) {
		setOnClick(anchor, keyCode, null, number, noncesi, noncesiln, 0, requestCode);
	}

	@Deprecated
	public void setOnClick(final View anchor, final long keyCode,  final String fieldName, final int number, final String noncesi, final String noncesiln, final int charMode, final int requestCode) {
		// The listener holds this NFilter and the anchor, so it opens the keypad with the option
		// fields as they are when it fires.
		anchor.setOnClickListener(new KeypadOpenClickListener(this, anchor, keyCode, fieldName, number, noncesi, noncesiln, charMode, requestCode));
	}
	
	@Deprecated
	public void setRootLayoutName(String rootLayoutName){
		this.rootLayoutName = rootLayoutName;
	}

	/** --------
	 * 
	 *  Function Group _1H : Builder 
	 *  
	 --------*/

	/**
	 * URL 정보로 키패드 view를 만들어 반환
	 */
	public View getViewForNonXml(WebView webView, String url, int requestCode){
		// Returns keypadView, which may be left over from an earlier build, or null, when the URL
		// did not set a new one.
		setupXmlView(webView, url, requestCode);
		return keypadView;
	}
	
	/**
	 * URL 정보에 따라 화면 내 키패드 view를 구성한다.
	 * @return URL이 키패드 정보이면 true
	 */
	private boolean setupXmlView(WebView anchor, String url, int requestCode) {	
		// A visible keypad is torn down first. A hidden one is left alone because nFilterClose
		// returns early.
		if(keypadView != null)
			nFilterClose(View.GONE);

		// context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = (LayoutInflater)((Activity) context).getSystemService(ProcessGuard.decode(""));
				
		int length=0;
		boolean keypadFlag = false;
		String viewTypeTag = "", dataTag = "", keyCode = "", maxlength = "";

		// Same prefix test and query extraction as openFromUrl.
		if (url.substring(url.lastIndexOf('/') + 1).startsWith(CryptoBridge.decodeString(""))) {
			keypadFlag = true;
			String infoStr = url.substring(url.lastIndexOf('/') + 1);
			
			infoStr = infoStr.substring(infoStr.lastIndexOf('?') + 1);
			
			String[] infoGroup = infoStr.split(ProcessGuard.decode(""));
			for(length=0; length<infoGroup.length; length++){
				if(infoGroup[length].startsWith(CryptoBridge.decodeString(""))){
					viewTypeTag = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
				}else if(infoGroup[length].startsWith(ProcessGuard.decode(""))){
					keyCode = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
				}else if(infoGroup[length].startsWith(CryptoBridge.decodeString(""))){
					dataTag = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
					try {
						// Failure to decode with charEncoding keeps the encoded text as the field
						// name.
						dataTag = URLDecoder.decode(dataTag, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				}else if(infoGroup[length].startsWith(ProcessGuard.decode(""))){					
					maxlength = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
				}else if(infoGroup[length].startsWith(CryptoBridge.decodeString(""))){
					String description = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
					try {
						description = URLDecoder.decode(description, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				}else if(infoGroup[length].startsWith(ProcessGuard.decode(""))){
					String noncesi = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
					try {
						noncesi = URLDecoder.decode(noncesi, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				}else if(infoGroup[length].startsWith(CryptoBridge.decodeString(""))){
					String noncesiln = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
					try {
						noncesiln = URLDecoder.decode(noncesiln, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				}else if(infoGroup[length].startsWith(ProcessGuard.decode(""))){
					String noncesires = infoGroup[length].substring(infoGroup[length].lastIndexOf('=') + 1);
					try {
						noncesires = URLDecoder.decode(noncesires, charEncoding);
					} catch (UnsupportedEncodingException e) {						
					}
				}
			}
			
			NFilterConfig cfg = new NFilterConfig();
			
			// Missing data gives an empty field name in the platform default charset.
			cfg.setFieldName(dataTag.getBytes());		
			cfg.setNormalData(plainNormalData);
			cfg.setPlainData(plainData);
			
			if(xmlUrl != null && !xmlUrl.equals("")){
				cfg.setFilePath(xmlUrl);
			}else{
				cfg.setFileBytes(xmlKeyData);
			}
			cfg.setButtonHeight(buttonHeight);
			// A missing length falls back to the maxLength field. For example, absent with
			// maxLength 20 gives 20, and "100" gives 64. Non-numeric text throws
			// NumberFormatException.
			if (maxlength.equals("")) {
				maxlength = "" + maxLength;
			}
			cfg.setLength(Math.min(Integer.parseInt(maxlength), 64));
			
			// A keypad type and view are chosen only when the view type tag matches. Otherwise the
			// config gets no type and keypadView keeps its old value, yet a loader is still
			// created below.
			if (viewTypeTag.equals(CryptoBridge.decodeString(""))) {
				handler.postAtFrontOfQueue(new ActivityKeypadRunnable(this, anchor));
				
				// Same three ways of getting the view as in onViewNFilter: dynamic inflate,
				// inflate with an id, or lookup in the Activity.
				if(keyCode.equals(ProcessGuard.decode(""))) {
					cfg.setKeyPadType(NFilter.KEYPADNUM);			
					cfg.setNumPadBackground(numPadBackground);
					cfg.setNumKeyPadHeight(numKeyPadHeight);
					cfg.setNumPadSrc(numPadSrc);
					cfg.setNumPadHeightRatio(numPadHeightRatio);
					cfg.setBezel(bezelSize, bezelColor);
					if(dynamicMode){
						keypadView = inflater.inflate(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()), null);	
					} else {
						if(!activityForXml) {
							keypadView = inflater.inflate(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()), null);
							keypadView.setId(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()));
						} else {
							keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()));
						}
					}
				}else if(keyCode.equals(CryptoBridge.decodeString(""))) {
					cfg.setKeyPadType(NFilter.KEYPADSERIALNUM);
					cfg.setNumPadBackground(numPadBackground);
					cfg.setNumKeyPadHeight(numKeyPadHeight);
					cfg.setNumPadSrc(numPadSrc);
					cfg.setNumPadHeightRatio(numPadHeightRatio);
					cfg.setBezel(bezelSize, bezelColor);
					cfg.setBackgroundColor(numKeyPadColor);
					cfg.setEmptyButtonRes(emptyButtonRes);

					cfg.setExceptionListener(exceptionListener);
					if(dynamicMode) {
						keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);	
					} else {
						
						if(!activityForXml) {
							keypadView = inflater.inflate(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()), null);
							keypadView.setId(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
						} else {
							keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(ProcessGuard.decode(""), CryptoBridge.decodeString(""), context.getPackageName()));
						}
					}
				}else if(keyCode.equals(ProcessGuard.decode(""))) {
					cfg.setCharKeyMode(charKeyMode);
					cfg.setKeyPadType(KEYPADCHAR);
					cfg.setScale(padOption);
					cfg.setShiftDoubleTap(shiftDoubleTap);
					cfg.setFunctionBar(functionBar);
					cfg.setAlternate(shiftNumber);
					cfg.setSupportCertKeypad(supportCertKeypad);
					// Unlike onViewNFilter, this character branch also passes asciiMode to the
					// config.
					cfg.setAsciiMode(asciiMode);
					cfg.setToolTipYPos(toolTipYPos);					
					cfg.setKeyHeight(charKeyPadButtonHeight);
					cfg.setBackgroundColor(charKeyPadColor);
					cfg.setChangeCharIcon(changeCharIcon);
					cfg.setChangeSpIcon(changeSpIcon);
					if(dynamicMode){
						keypadView = inflater.inflate(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()), null);
					} else {
						
						if(!activityForXml) {
							keypadView = inflater.inflate(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()), null);
							keypadView.setId(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()));
						} else {
							keypadView = ((Activity) context).findViewById(context.getResources().getIdentifier(CryptoBridge.decodeString(""), ProcessGuard.decode(""), context.getPackageName()));
	
						}
	
					}
				}
				
			}
			


			// Options shared by all types, applied even when no keypad type was chosen above.
			cfg.setTalkbackViaSpeaker(useTalkbackViaSpeaker);
			cfg.setNoHeadsetDescription(noHeadsetDescription);
			cfg.setNoPadding(noPadding);
			cfg.setEnableTouch(parentViewClickable);
			cfg.setKeepAlive(viewTopLayoutable);
			cfg.setBottomDoneButtonVisible(bottomDoneButtonVisible);
			cfg.setBottomDeleteButtonVisible(bottomDeleteButtonVisible);
			cfg.setBottomDeleteButtonChange(bottomDeleteButtonChange);
			cfg.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
			cfg.setOkCancelChange(okCancelChange);
			cfg.setAutoShow(backgroundClickClose);
			cfg.setLocale(locale);
			cfg.setCustomDisplaySize(customDisplaySize);
			cfg.setCustomDisplayWidth(customDisplayWidth);
			cfg.setCustomDisplayHeight(customDisplayHeight);
			cfg.setRootLayoutName(rootLayoutName);
			cfg.setOriginalKeyPad(originalKeyPad);

			cfg.setUsingRootLinearLayout(usingRootLinearLayout);
			cfg.setCustomTopToolbar(customTopToolbar);
			cfg.setDoneButtonLayout(doneButtonLayout);
			cfg.setPreButtonLayout(preButtonLayout);
			cfg.setNextButtonLayout(nextButtonLayout);
			cfg.setTopToolbarHeight(topToolbarHeight);
			cfg.setAnyDensity(anyDensity);

			cfg.setShowPopup(showPopup);
	        cfg.setCustomKeypadWidthPercent(customKeypadWidthPercent);
	        cfg.setKeypadLeftMargin(keypadLeftMargin);
	        cfg.setKeypadRightMargin(keypadRightMargin);
	        cfg.setKeypadBottomMargin(keypadBottomMargin);
	        cfg.setKeypadPositionRules(keypadPositionRules);
	        cfg.setEmptyClipDataMessage(emptyClipDataMessage);
	        cfg.setFakeButtonPress(fakeButtonPress);
	        cfg.setKeypadView(keypadView);
	        cfg.setOnClickListener(onClickListener);
			
			if(maxKeyPadHeight != 0){
				cfg.setMaxKeyPadHeight(maxKeyPadHeight);
			}

			if(marginHeight != 0){
				cfg.setMarginHeight(marginHeight);
			}
			
			cfg.setForegroundDrawableNameSet(foregroundDrawableNameSet);
			cfg.setBackGroundDrawableName(backGroundDrawableName);
			cfg.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
			cfg.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
			cfg.setSilent(noSound);
			cfg.setToolTipVisible(toolTipVisible);
			cfg.setUseResetInit(useResetInit);
			cfg.setDoneButtonDescription(doneButtonDescription);
			cfg.setReactionless(reactionless);

			cfg.setFakeButtonPress(fakeButtonPress);

			cfg.setActivityMode(activityForXml);
			// The config goes to a dynamic or a normal loader according to dynamicMode, replacing
			// the earlier one.
			if(dynamicMode){			
				dynamicKeypad = new DynamicKeypadView(context, cfg);
			}else{
				viewKeypad = new NFilterViewLoader(context, cfg);
			}
	
		}
		// True whenever the last path segment had the keypad prefix, whether or not a view was
		// found.
		return keypadFlag;
	}
	

	/**
	 * 백그라운드 컬러 설정
	 * @param color 백그라운드 컬러
	 */
	public void setBackgroundColor(String color){
		// Kept as the raw string and sent in the launch intents without parsing.
		backgroundColor = color;
	}

	/**
	 * 키패드 디자인 관련 적용 시키고자 하는 xml layout
	 */
	public void setCustomEditViewLayout(String customEditViewLayout){
		this.customEditViewLayout  = customEditViewLayout;
	}
	
		
	/**
	 * 커스텀 로고 설정
	 */
	public void setCustomLogo(String customLogo){		
		this.customLogo = customLogo;
		
	}
	
	/**
	 * 커스텀 로고 설정 (각 값을 이어 붙여 저장)
	 */
	public void setCustomLogo(String okButton, int maxLengthCount, String button, String pad, String padList){		
		// The five parts are joined with separators; maxLengthCount is written as its decimal
		// digits.
		customLogo = okButton + CryptoBridge.decodeString("") + maxLengthCount + ProcessGuard.decode("") + button + CryptoBridge.decodeString("") + pad + ProcessGuard.decode("") + padList;
	}
	
	
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
	
	public void setEditViewHeight(int editViewHeight){
		// Converts in the opposite direction from the other size setters: the argument is in
		// pixels and is stored in dp.
		this.editViewHeight = (int)NFilterUtils.convertPixelsToDp(editViewHeight, context);
	}

	public void setEditViewSize(int editViewSize){
		this.editViewSize = editViewSize;
	}
	
	public void setBackgroundKeyPadColor(String color){
		backgroundKeyPadColor = color;
	}	
	
	public void setViewTopLayoutable(boolean viewTopLayoutable){
		this.viewTopLayoutable = viewTopLayoutable;
	}
	
	public void setParentViewClickable(boolean parentViewClickable){
		this.parentViewClickable = parentViewClickable;
	}
	
	public void setNFilterExceptionListener(NFilterExceptionListener listener) {
		// The serial-number keypad configs receive this listener in both view-building paths.
		exceptionListener = listener;
	}	

	/**
	 * 버튼 높이 설정
	 *@param dp
	 */
	public void setNumKeyPadButtonHeight(int dp){
		// Stored in numKeyPadHeight, in pixels, despite the button-height name.
		this.numKeyPadHeight = (int)NFilterUtils.convertDpToPixel(dp, context);		
	}
	
	@Deprecated
	public void setNumPadBackground(String numPadBackground){
		this.numPadBackground = numPadBackground;
	}
	
	/**
	 * 버튼 drawable이름값 세팅
	 */
	public void setForegroundDrawableNameSet(HashMap<Integer, String> drawableNameSet){
		foregroundDrawableNameSet = drawableNameSet;
	}

	/**
	 * 백그라운드 drawable이름값 세팅
	 */
	public void setBackGroundDrawableName(String backGroundDrawableName){
		this.backGroundDrawableName = backGroundDrawableName;
	}	

	/**
	 * 바꾸기(대체)버튼 셋 drawable이름값 세팅
	 */
	public void setReplaceButtonDrawableSet(String normal, String pressed){
		// Slot 0 holds the normal drawable name and slot 1 the pressed one.
		replaceButtonDrawableSet = new String[]{normal, pressed};
	}	
	
	
	/**
	 * 삭제버튼 셋 drawable이름값 세팅
	 */	
	public void setDeleteButtonDrawableSet(String normal, String pressed){
		deleteButtonDrawableSet = new String[]{normal, pressed};
	}
	
	public void setSerialNumber8EditView(int paddingLeft, int paddingTop, int paddingRight){
		// Stored as one string of the three padding values joined with separators.
		serialNumberEditView = CryptoBridge.decodeString("") + paddingLeft + ProcessGuard.decode("") + paddingTop + CryptoBridge.decodeString("") + paddingRight;
	}
	
	public void setEditTextParam(int noncesi, int noncesiln, int noncesires){
		// The three ints are joined with separators into one string that the launch intents carry.
		this.editTextParam = noncesi + ProcessGuard.decode("") + noncesiln + CryptoBridge.decodeString("") + noncesires;
	}	
	
	public void setOkButtnParam(int noncesi, int noncesiln){
		this.okButtonParam = noncesi + ProcessGuard.decode("") + noncesiln;
	}
	
	public void setCancelButtnParam(int noncesi, int noncesiln){
		this.cancelButtonParam = noncesi + CryptoBridge.decodeString("") + noncesiln;
	}
	
	
	public void unregisterReceiver(){

		// Unregisters only when the flag shows a registration, so extra calls do nothing.
		if(HeadSetIntentReceiver.getInstance(context).isRegistered()){
			HeadSetIntentReceiver.getInstance(context).setRegistered(false);
			HeadSetIntentReceiver.getInstance(context).unregister();
		}

	}


	
	/** -------
	 * 		Function Group _1C : Keypad viewer Open 
	 * --------*/
	/**
	 * @param anchor 특정 Activity 화면의 View
	 * @param keyCode KEYPAD* 상수
	 * @param fieldName masking password에 대한 item name
	 * @param noncesi 최대 입력 길이
	 * @param noncesiln 키패드 설명
	 * @param noncesires 추가 정보
	 * @param charMode 0보다 클 때 문자 모드 설정
	 * @param maskingMode -1보다 클 때 마스킹 모드 설정
	 * @param requestCode onActivityResult를 위한 요청 코드
	 */
	private void showKeypad(View anchor, long keyCode, String fieldName, String noncesi, String noncesiln, String noncesires, int charMode, boolean plainMode, boolean plainNumMode, int maskingMode, int requestCode) {
		// Non-null and in-range arguments overwrite the matching fields, so they stay for later
		// launches and view builds.
		NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode(""));

		if (fieldName != null) {
			this.fieldData = fieldName.getBytes();
		}
		if (noncesi != null) {
			// Parsed as a decimal number and clamped to 64; non-numeric text throws
			// NumberFormatException.
			this.maxLength = Math.min(Integer.parseInt(noncesi), 64);
		}
		if (noncesiln != null) {
			this.description = noncesiln;
		}
		if(charMode > 0){
			this.charKeyMode = charMode;
		}
		if(maskingMode > -1){
			this.maskingMode = maskingMode;
		}

		Intent intent = null;

		// The key code picks the Activity class, and each branch adds its type-specific extras.
		if (keyCode == NFilter.KEYPADCHAR){
			intent = new Intent(context, NFilterChar.class);
			NFilterLOG.i(CryptoBridge.decodeString(""), ProcessGuard.decode(""));

			intent.putExtra(CryptoBridge.decodeString(""), ProcessGuard.decode(""));			
			intent.putExtra(CryptoBridge.decodeString(""), shiftNumber);
			intent.putExtra(ProcessGuard.decode(""), asciiMode);
			intent.putExtra(CryptoBridge.decodeString(""), supportCertKeypad);
			intent.putExtra(ProcessGuard.decode(""), changeCharIcon);
			intent.putExtra(CryptoBridge.decodeString(""), changeSpIcon);
			
		} else if (keyCode == NFilter.KEYPADNUM) {
			intent = new Intent(context, NFilterNum.class);
			intent.putExtra(ProcessGuard.decode(""), CryptoBridge.decodeString(""));
			intent.putExtra(ProcessGuard.decode(""), originalKeyPad);
		} else if (keyCode == NFilter.KEYPADSERIALNUM) {
			intent = new Intent(context, NFilterSerialNum.class);
			intent.putExtra(CryptoBridge.decodeString(""), ProcessGuard.decode(""));
			intent.putExtra(CryptoBridge.decodeString(""), emptyButtonRes);
		}

		// Any other code, KEYPADPINNUM included, is logged and returns without starting anything.
		if (intent == null) {
			NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString(""));
			return;
		}

		// A non-empty xmlUrl takes precedence over xmlKeyData.
		if (xmlUrl != null && !xmlUrl.equals("")) {
			intent.putExtra(CryptoBridge.decodeString(""), xmlUrl);
		} else {
			intent.putExtra(ProcessGuard.decode(""), xmlKeyData);
		}
		

		intent.putExtra(ProcessGuard.decode(""), noncesires);
		intent.putExtra(CryptoBridge.decodeString(""), description);
		// Uses the field, so a name set earlier by setFieldName is sent even when fieldName was
		// null here.
		if (fieldData != null) {
			intent.putExtra(ProcessGuard.decode(""), new String(fieldData));
		}
		intent.putExtra(CryptoBridge.decodeString(""), padOption);
		// Sent as the decimal string of the clamped length, for example "64".
		intent.putExtra(ProcessGuard.decode(""), "" + maxLength);
		intent.putExtra(CryptoBridge.decodeString(""), "");
		intent.putExtra(ProcessGuard.decode(""), leftField);
		intent.putExtra(CryptoBridge.decodeString(""), rightField);
		intent.putExtra(ProcessGuard.decode(""), honeycombFullscreen);
		intent.putExtra(CryptoBridge.decodeString(""), shiftDoubleTap);

		intent.putExtra(ProcessGuard.decode(""), idCardNum);
		
		intent.putExtra(CryptoBridge.decodeString(""), charKeyMode);
		intent.putExtra(ProcessGuard.decode(""), plainNormalData);
		intent.putExtra(CryptoBridge.decodeString(""), plainData);
		intent.putExtra(ProcessGuard.decode(""), supportsAnyDensity);
		intent.putExtra(CryptoBridge.decodeString(""), supportsLargeScreens);
		intent.putExtra(ProcessGuard.decode(""), supportsSmallScreens);
		intent.putExtra(CryptoBridge.decodeString(""), customDisplay);
		intent.putExtra(ProcessGuard.decode(""), wifi);
		intent.putExtra(CryptoBridge.decodeString(""), wifiEnabled);
		intent.putExtra(ProcessGuard.decode(""), droidx);
		
		intent.putExtra(CryptoBridge.decodeString(""), focusable);
		NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString("")+focusable);
		
		// The masking mode is sent as its decimal string.
		intent.putExtra(ProcessGuard.decode(""), ""+maskingMode);
		
		intent.putExtra(CryptoBridge.decodeString(""), backgroundColor);
		intent.putExtra(ProcessGuard.decode(""), descriptionColor);
		intent.putExtra(CryptoBridge.decodeString(""), backgroundKeyPadColor);
		
		intent.putExtra(ProcessGuard.decode(""), customLogo);
		intent.putExtra(CryptoBridge.decodeString(""), customLogoLayout);
		
		intent.putExtra(ProcessGuard.decode(""), functionBar);

		intent.putExtra(CryptoBridge.decodeString(""), descriptionSize);
		intent.putExtra(ProcessGuard.decode(""), descriptionSizeSecond);
		intent.putExtra(CryptoBridge.decodeString(""), editViewSize);
		intent.putExtra(ProcessGuard.decode(""), editViewHeight);


		intent.putExtra(CryptoBridge.decodeString(""), gravity);
		
		intent.putExtra(ProcessGuard.decode(""), descriptionSecond);
		
		intent.putExtra(CryptoBridge.decodeString(""), descriptionSecondFont);
		
		intent.putExtra(ProcessGuard.decode(""), descriptionSecondSize);
		
		intent.putExtra(CryptoBridge.decodeString(""), customEditViewLayout);
		intent.putExtra(ProcessGuard.decode(""), serialNumberEditView);
		intent.putExtra(CryptoBridge.decodeString(""), okCancelChange);

		intent.putExtra(ProcessGuard.decode(""), dynamicCustomLogoLayout);

		intent.putExtra(CryptoBridge.decodeString(""), nfLogo);
		
		intent.putExtra(ProcessGuard.decode(""), locale);
		
		intent.putExtra(CryptoBridge.decodeString(""), customDisplaySize);
		intent.putExtra(ProcessGuard.decode(""), customDisplayWidth);
		intent.putExtra(CryptoBridge.decodeString(""), customDisplayHeight);		
		
		intent.putExtra(ProcessGuard.decode(""), localeEnable);
		intent.putExtra(CryptoBridge.decodeString(""), noSound);
		
		intent.putExtra(ProcessGuard.decode(""), okButtonParam);
		intent.putExtra(CryptoBridge.decodeString(""), cancelButtonParam);
		intent.putExtra(ProcessGuard.decode(""), editTextParam);
		intent.putExtra(CryptoBridge.decodeString(""), maxKeyPadHeight);
		intent.putExtra(ProcessGuard.decode(""), marginHeight);
		
		intent.putExtra(CryptoBridge.decodeString(""), numPadBackground);
		intent.putExtra(ProcessGuard.decode(""), numKeyPadHeight);

		intent.putExtra(CryptoBridge.decodeString(""), charKeyPadButtonHeight);

		intent.putExtra(ProcessGuard.decode(""), numPadSrc);
		
		intent.putExtra(CryptoBridge.decodeString(""), numPadHeightRatio);
		
		intent.putExtra(ProcessGuard.decode(""), noPadding);
		
		intent.putExtra(CryptoBridge.decodeString(""), fontName);
		
		intent.putExtra(ProcessGuard.decode(""), customKeypadWidth);
		
		intent.putExtra(CryptoBridge.decodeString(""), keypadLeftMargin);
		intent.putExtra(ProcessGuard.decode(""), keypadRightMargin);
		intent.putExtra(CryptoBridge.decodeString(""), keypadGravity);

		intent.putExtra(ProcessGuard.decode(""), anyDensity);
		intent.putExtra(CryptoBridge.decodeString(""), showPopup);

		intent.putExtra(ProcessGuard.decode(""), foregroundDrawableNameSet);		
		intent.putExtra(CryptoBridge.decodeString(""), backGroundDrawableName);
		intent.putExtra(ProcessGuard.decode(""), replaceButtonDrawableSet);
		intent.putExtra(CryptoBridge.decodeString(""), deleteButtonDrawableSet);
		
		intent.putExtra(ProcessGuard.decode(""), toolTipVisible);
		intent.putExtra(CryptoBridge.decodeString(""), useTalkbackViaSpeaker);
		intent.putExtra(ProcessGuard.decode(""), useSerialNumBottomSpecialKey);
		intent.putExtra(CryptoBridge.decodeString(""), useLastSpaceMarking);
		intent.putExtra(ProcessGuard.decode(""), useResetInit);
		intent.putExtra(CryptoBridge.decodeString(""), doneButtonDescription);
		intent.putExtra(ProcessGuard.decode(""), noHeadsetDescription);
		
		intent.putExtra(CryptoBridge.decodeString(""), reactionless);

		intent.putExtra(ProcessGuard.decode(""), fakeButtonPress);
		
		intent.putExtra(CryptoBridge.decodeString(""), logoLayoutHeight);
		
		intent.putExtra(ProcessGuard.decode(""), isUseRSA);
		intent.putExtra(CryptoBridge.decodeString(""), rsaPublicKey);
		
		NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString(""));
		// Needs context to be an Activity; the result returns to its onActivityResult under
		// requestCode.
		final Activity activity = (Activity)context;
		NFilterLOG.i(ProcessGuard.decode(""), CryptoBridge.decodeString(""));
		
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Click handler
	 */
	public NFilterOnClickListener onClickListener = null;
	
	/**
	 * Replaced on every encryptData call; buildNumberString reads whichever engine is here.
	 */
	public NFilterKeyEngine cipher = null;
	/**
	 * Set by setNFilterExceptionListener and passed only to serial-number keypad configs.
	 */
	public NFilterExceptionListener exceptionListener = null;

	
}
