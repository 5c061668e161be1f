/*
 * Drives a 36-key on-screen character keypad whose key images, tags and spacing are rebuilt from
 * four-row layout grids whenever it switches between its default, alpha and symbol states. It
 * turns each key tap into stored bytes and reports them to registered listeners as NFilterTO
 * records. Two parallel paths share the button array and the engine: canHandle, switchStateTo,
 * fillButtons, onDigitTapped and notifyKeyListeners work on container, digitBytes and digitCount,
 * while onUpdate, switchMode, updateKeys and notifyListeners work on overlayGroup, inputBytes and
 * inputIndex. The public static methods taking a KeypadView expose private state and methods to
 * other classes. canHandle or onUpdate must run before any tap or mode change, because they locate
 * the container, buttons and sizes; release and close clear the buffers and drop the views
 * afterwards.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/**
 * Relies on members inherited from KeypadBase: settings, engine, listeners, buttons, resources,
 * packageName, context, activity, keepAlive, enableTouch, autoShow and isActivityMode, plus
 * helpers such as getResourceId, getViewById, start and finishWithResult.
 */
public class KeypadView extends KeypadBase {

   /**
    * Root view group of the keypad for the first path. attachTooltip or attachLayout set it from
    * settings.getKeypadView or, in custom layouts, by id, and every key and function button is
    * searched for inside it.
    */
   private ViewGroup container;
   private static int cellSize;
   private static LinearLayout.LayoutParams sharedParams;
   private ImageButton enterButton, backspaceButton, clearButton,
           modeButton, cancelButton, confirmButton, helpButton;

   /**
    * Matches the size of the buttons array created in both constructors and the 10 + 10 + 9 + 7
    * keys that each layout grid holds.
    */
   private final int buttonCount = 36;
   private GestureDetector gestureDetector;
   private NFilterToolTipView tooltipView;
   /**
    * Codes for the image set in use. mapCode switches on them, and fillButtons appends the current
    * one as the last field of each key tag.
    */
   private final int setNormal = 1001;
   private final int setUpper = 2001;
   private final int setUpperAlt = 2002;
   private final int setSymbol = 3001;
   /**
    * Length of the random permutation read by readPermutation. findDigitIndex adds 33 to a
    * position in it, so positions 0 to 94 become character codes 33 to 127.
    */
   private final int permutationSize = 95;

   /**
    * Opaque tokens compared only by equality. state holds one of the first three, and
    * switchStateTo takes the last three as events, plus stateSymbol, which doubles as the event
    * that enters the symbol state.
    */
   private final long stateAlpha = -6247240307665525874L;
   private final long stateDefault = -4249568308525616876L;
   private final long stateSymbol = -7938207085153043026L;
   private final long eventToggle = 854218771530054135L;
   private final long eventShift = -8357371130264045198L;
   private final long eventSwitch = -339311549335331991L;

   /**
    * resourceSet, alternate and state change together in switchStateTo. alternate picks layoutAlt
    * over layoutShift for the alpha state and is set only from the config.
    */
   private int resourceSet = setNormal;
   private boolean alternate;
   private long state = stateDefault;

   /**
    * functionBar comes from the config. When it equals functionBarToggle, initButtons puts the
    * change icon on the mode button and hides the clear button.
    */
   private final long functionBarA = NFilter.FUNCTIONBAR_A;
   private final long functionBarToggle = NFilter.FUNCTIONBAR_TOGGLE;
   private long functionBar = functionBarToggle;

   /**
    * When this is set and the state is symbol, fillButtons leaves five fixed grid positions
    * visible but disabled and without an image.
    */
   private boolean hideDigits;

   /**
    * Each grid has rows of 10, 10, 9 and 7 entries, 36 in all, one per button. bytesForTag reads
    * the entry at the row and column stored in a key tag, and applyImage always names key images
    * after this default grid outside the symbol state.
    */
   private final String[][] layoutNormal = new String[][]{
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("")},
           {NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")}};

   private final String[][] layoutShift = new String[][]{
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("")},
           {NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")}};

   private final String[][] layoutAlt = new String[][]{
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("")},
           {NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")}};

   private final String[][] layoutSymbols = new String[][]{
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")},
           {NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("")},
           {NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")}};

   /**
    * Pool for randomString. Because it indexes with (length - 1) * Math.random(), the chosen
    * indices fall in 0 to 26 of the 28 entries.
    */
   private final String[] randomChars = new String[]{NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("")};

   /**
    * canHandle and layoutButtons fill buttonHeight, buttonWidth and buttonMargin from the
    * KeyboardLayout. buttonMargin is the extra gap that styleButton multiplies into margins, and
    * layoutMode holds an orientation constant, -1 until canHandle runs.
    */
   private int buttonHeight = 0, buttonWidth = 0, buttonMargin = 0, keyOffset = 0;
   private int layoutMode = -1;
   /**
    * maxDigits is the capacity of digitBytes, digitStrings and digitChars, capped at 64.
    * digitCount is the index of the last stored entry, so -1 means nothing is entered and
    * maxDigits - 1 means full.
    */
   private int maxDigits = 64, digitCount = -1;
   private int[] permutation;
   private boolean useTalkback, autoConfirm = true;
   /**
    * encPrefix and encSuffix are Base64 strings placed between the engine header and the encrypted
    * key data when encrypted mode is off. tooltipTag holds the decoded container tag.
    */
   private String helpText, noHeadsetDesc,
           encPrefix = NFilterUtils.base64Encode(NFilterViewLoader.decodeString("").getBytes()),
           encSuffix = NFilterUtils.base64Encode(NFilterTouchHandler.decodeString("").getBytes()), tooltipTag = "";
   private String changeCharIcon, changeSpIcon;
   /**
    * When true, notifyKeyListeners also encrypts the AES key with the engine's RSA public key and
    * sends it through setEncAESKeyData.
    */
   private Boolean sendAesKey = false;
   private boolean aesMode, plainNormalEnabled;
   /**
    * Per-entry buffers indexed 0 to digitCount. digitBytes keeps the transformed byte of each tap,
    * digitStrings keeps the padded string built when encrypted mode is off, and digitChars is
    * cleared on delete.
    */
   private byte[] digitBytes;
   private String[] digitStrings;
   private char[] digitChars;
   /**
    * dialogPopup holds the popup shown for a normal key press and tipPopup the one shown with
    * useTooltip. dismissPopupWindows closes and clears both.
    */
   private PopupWindow dialogPopup, tipPopup;
   /**
    * oldSdk is true below API 11 and selects the tooltip-view path over PopupWindow. deleting goes
    * out with each report; deleteLast or onDelete set it when the minimum value is non-zero, each
    * first-path tap clears it, and setDeleting can change it.
    */
   private boolean oldSdk, deleting;
   private boolean busy;
   private boolean helpEnabled;
   private String pendingTag = "";
   /**
    * Copy of the fromReady argument of switchStateTo. fillButtons clears the entered digits when
    * both this and autoConfirm are true.
    */
   private boolean pendingRefresh;
   /**
    * Set on the first styleButton call, so the initial right margin is logged only once.
    */
   private boolean toggleState;
   private int selectedIndex = -1;

   /**
    * Second-path counterpart of buttonMargin. It is taken from the half column width and
    * multiplied into margins by layoutButton.
    */
   private int buttonSpacing = 0;

   /**
    * Capacity of inputBytes and inputStrings for the second path. Unlike maxDigits, it is not
    * capped at 64.
    */
   private int maxLength = 64;
   private int pressCount = 0;

   /**
    * Second-path counterparts of encSuffix and encPrefix, inserted between the engine header and
    * the encrypted key data in notifyListeners.
    */
   private String keyPrefix;
   private String keySuffix;

   /**
    * inputIndex works like digitCount: -1 when empty, otherwise the index of the last stored byte.
    * nextInputIndex advances it.
    */
   private boolean inputReady = false;
   private byte[] inputBytes = null;
   private String[] inputStrings = null;
   private int inputIndex = -1;
   private String pendingText = "";

   private boolean showPlainData = false;

   /**
    * These tokens hold the same values as the state and event tokens, so either set is accepted by
    * both paths: modeAlpha equals stateAlpha, modeNumeric equals stateDefault, modeSymbol equals
    * stateSymbol, modeKeyboard equals eventToggle, modeLocked equals eventShift and modeReset
    * equals eventSwitch.
    */
   private final long modeAlpha = -6247240307665525874L;
   private final long modeNumeric = -4249568308525616876L;
   private final long modeSymbol = -7938207085153043026L;
   private final long modeKeyboard = 854218771530054135L;
   private final long modeLocked = -8357371130264045198L;
   private final long modeReset = -339311549335331991L;
   private final long savedFunctionBarA = NFilter.FUNCTIONBAR_A;
   private final long savedFunctionBarToggle = NFilter.FUNCTIONBAR_TOGGLE;
   /**
    * Function bar setting for the second path. bindButtons hides the clear button when it equals
    * NFilter.FUNCTIONBAR_TOGGLE.
    */
   private long savedMode = NFilter.FUNCTIONBAR_A;

   /**
    * Set by bindButtons. switchMode changes its image on every call, so bindButtons has to run
    * first.
    */
   private ImageButton shiftButton = null;
   private String titleText = "";
   /**
    * Second-path state, starting as numeric. switchMode is the only method that changes it.
    */
   private long currentMode = modeNumeric;
   private boolean uppercase = false;
   /**
    * Copy of the clearAfter argument of switchMode. updateKeys clears the entered input when it is
    * true.
    */
   private boolean clearAfter = false;

   /**
    * Tooltip view and root view group for the second path, set by addToolTipView and onUpdate.
    */
   private NFilterToolTipView toolTipView = null;
   private ViewGroup overlayGroup = null;

   /**
    * These fields are static, so the margin recorded in sharedRightMargin is shared by every
    * KeypadView in the process and is taken only while it is still 0.
    */
   private static LinearLayout.LayoutParams sharedButtonParams;
   private static int sharedRightMargin = 0;
   private Bitmap cachedBitmap = null;
   /**
    * Set once layoutButton has logged sharedRightMargin for this instance.
    */
   private boolean sizeSet = false;

   /**
    * Symbol grid for the second path, filled in the constructor. The first path uses layoutSymbols
    * instead.
    */
   private final String[][] layoutSymbol;

   /**
    * Static bridges that expose private fields and methods to code holding a KeypadView. The
    * setters return the value they just stored.
    */
   public static int setSelectedIndex(KeypadView v, int index) {
      return v.selectedIndex = index;
   }

   public static long getFunctionBar(KeypadView v) {
      return v.functionBar;
   }

   public static GestureDetector getGestureDetector(KeypadView v) {
      return v.gestureDetector;
   }

   public static ViewGroup getContainer(KeypadView v) {
      return v.container;
   }

   public static ImageButton getBackspaceButton(KeypadView v) {
      return v.backspaceButton;
   }

   /**
    * Passes on isFullInput, which is true while fewer than maxDigits entries are stored.
    */
   public static boolean isFull(KeypadView v) {
      return v.isFullInput();
   }

   public static boolean setBusy(KeypadView v, boolean busy) {
      return v.busy = busy;
   }

   public static int getSelectedIndex(KeypadView v) {
      return v.selectedIndex;
   }

   public static NFilterToolTipView getTooltipView(KeypadView v) {
      return v.tooltipView;
   }

   public static long getState(KeypadView v) {
      return v.state;
   }

   public static boolean getBusy(KeypadView v) {
      return v.busy;
   }

   public static String getChangeSpIcon(KeypadView v) {
      return v.changeSpIcon;
   }

   public static void onDigitTapped(KeypadView v, View button) {
      v.onDigitTapped(button);
   }

   public static boolean isOldSdk(KeypadView v) {
      return v.oldSdk;
   }

   /**
    * A focus of 0 makes notifyKeyListeners attach the entered data. A focus of 1000 is dropped
    * when autoConfirm is off.
    */
   public static void notifyListeners(KeypadView v, long focus) {
      v.notifyKeyListeners(focus);
   }

   public static void removeTooltip(KeypadView v) {
      v.removeTooltipView();
   }

   public static void switchState(KeypadView v, long state) {
      v.switchStateTo(state);
   }

   public static void switchStateAnimated(KeypadView v, long state, boolean animate) {
      v.switchStateTo(state, animate);
   }

   public static String getChangeCharIcon(KeypadView v) {
      return v.changeCharIcon;
   }

   public static ImageButton getEnterButton(KeypadView v) {
      return v.enterButton;
   }

   public static ImageButton getConfirmButton(KeypadView v) {
      return v.confirmButton;
   }

   public static ImageButton getClearButton(KeypadView v) {
      return v.clearButton;
   }

   public static ImageButton getModeButton(KeypadView v) {
      return v.modeButton;
   }

   public static ImageButton getCancelButton(KeypadView v) {
      return v.cancelButton;
   }

   public static void dismissPopups(KeypadView v) {
      v.dismissPopupWindows();
   }

   /**
    * Returns the ten-slot array from computeTooltipCoords with only the first five slots filled,
    * since no second view is given.
    */
   public static int[] computePosition(KeypadView v, View button) {
      return v.computeDefaultPosition(button);
   }

   public static int[] resolveResource(KeypadView v, View button, int index) {
      return v.resolveButtonResource(button, index);
   }

   public static int[] computeTooltipPosition(KeypadView v, View source, View anchor) {
      return v.computeTooltipCoords(source, anchor);
   }

   public static void showPopup(KeypadView v, View button, int index, boolean isTooltip) {
      v.showPopupView(button, index, isTooltip);
   }

   public static void showTooltipFor(KeypadView v, int[] position, int[] buttonPosition) {
      v.showTooltipFor(position, buttonPosition);
   }

   public static void showTooltipLayout(KeypadView v, int[] resources, int[] info, int[] coords) {
      v.showTooltipLayout(resources, info, coords);
   }

   /**
    * Copies the config into the fields of both paths. The first path sizes its buffers by
    * maxDigits, the second by the uncapped maxLength, and aesMode chooses encPrefix.
    */
   public KeypadView(Context context, NFilterConfig config) {
      super(context, config);
      buttons = new ImageButton[36];
      int length = config.getLength();
      maxDigits = length;
      // Caps the length at 64. A config length of 80 gives maxDigits 64, while maxLength below
      // stays 80.
      maxDigits = length > 64 ? 64 : length;
      plainNormalEnabled = config.isNormalData();
      functionBar = config.getFunctionBar();
      alternate = config.isAlternate();
      digitBytes = new byte[maxDigits];
      digitStrings = new String[maxDigits];
      digitChars = new char[maxDigits];
      aesMode = config.isAesMode();
      // API levels below 11 set oldSdk, which switches tooltips from PopupWindow to the
      // NFilterToolTipView inside the container.
      if (Build.VERSION.SDK_INT < 11) {
         oldSdk = true;
      }
      if (aesMode) {
         encPrefix = NFilterUtils.base64Encode(NFilterViewLoader.decodeString("").getBytes());
      } else {
         encPrefix = NFilterUtils.base64Encode(NFilterTouchHandler.decodeString("").getBytes());
      }
      hideDigits = config.isHideDigits();
      useTalkback = config.isTalkbackViaSpeaker();
      autoConfirm = config.isAutoConfirm();
      helpText = config.getHelpText();
      noHeadsetDesc = config.getNoHeadsetDescription();
      changeCharIcon = config.getChangeCharIcon();
      changeSpIcon = config.getChangeSpIcon();
      sendAesKey = config.getUseRSA();
      // layoutSymbol has the same 10, 10, 9, 7 row shape as the other grids.
      this.layoutSymbol = new String[][]{
         {NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode("")},
         {NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode("")},
         {NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode("")},
         {FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode("")}
      };
      this.keyPrefix = NFilterUtils.getInstance().base64Encode(NFilterConfigBase.decode("").getBytes());
      this.keySuffix = NFilterUtils.getInstance().base64Encode(FlagStorage.xorDecode("").getBytes());
      this.maxLength = config.getLength();
      this.showPlainData = config.isNormalData();
      this.savedMode = config.getFunctionBar();
      this.uppercase = config.isAlternate();
      // Buffers for the second path, sized by the uncapped length.
      this.inputBytes = new byte[this.maxLength];
      this.inputStrings = new String[this.maxLength];
   }

   /**
    * Same setup as the other constructor, with the tag passed on to KeypadBase. The decoders used
    * for layoutSymbol, keyPrefix and keySuffix alternate in the opposite order.
    */
   public KeypadView(Context context, String tag, NFilterConfig config) {
      super(context, tag, config);
      buttons = new ImageButton[36];
      int length = config.getLength();
      maxDigits = length;
      maxDigits = length > 64 ? 64 : length;
      plainNormalEnabled = config.isNormalData();
      functionBar = config.getFunctionBar();
      alternate = config.isAlternate();
      digitBytes = new byte[maxDigits];
      digitStrings = new String[maxDigits];
      digitChars = new char[maxDigits];
      aesMode = config.isAesMode();
      if (Build.VERSION.SDK_INT < 11) {
         oldSdk = true;
      }
      if (aesMode) {
         encPrefix = NFilterUtils.base64Encode(NFilterViewLoader.decodeString("").getBytes());
      } else {
         encPrefix = NFilterUtils.base64Encode(NFilterTouchHandler.decodeString("").getBytes());
      }
      hideDigits = config.isHideDigits();
      useTalkback = config.isTalkbackViaSpeaker();
      autoConfirm = config.isAutoConfirm();
      helpText = config.getHelpText();
      noHeadsetDesc = config.getNoHeadsetDescription();
      changeCharIcon = config.getChangeCharIcon();
      changeSpIcon = config.getChangeSpIcon();
      sendAesKey = config.getUseRSA();
      this.layoutSymbol = new String[][]{
         {FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode("")},
         {FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode("")},
         {FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode("")},
         {NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), NFilterConfigBase.decode("")}
      };
      this.keyPrefix = NFilterUtils.getInstance().base64Encode(FlagStorage.xorDecode("").getBytes());
      this.keySuffix = NFilterUtils.getInstance().base64Encode(NFilterConfigBase.decode("").getBytes());
      this.maxLength = config.getLength();
      this.showPlainData = config.isNormalData();
      this.savedMode = config.getFunctionBar();
      this.uppercase = config.isAlternate();
      this.inputBytes = new byte[this.maxLength];
      this.inputStrings = new String[this.maxLength];
   }

   /**
    * Records one tap on the first path. It takes the key text from the tag, transforms it with
    * nSaferEncryptIntenal and stores one byte in digitBytes. When encrypted mode is off, it also
    * builds a padded string and rebuilds the key data from all such strings before reporting with
    * focus 0.
    */
   private void onDigitTapped(View button) {
      // isFullInput is true while room remains, so a tap with all maxDigits entries used is
      // ignored. With maxDigits 8 and digitCount 7, the method returns here.
      if (!isFullInput()) {
         return;
      }
      deleting = false;
      // Incremented before use, so the first tap after a reset moves digitCount from -1 to 0 and
      // writes slot 0.
      digitCount++;
      final byte[] tagBytes = bytesForTag(button.getTag());
      if (!settings.isEncryptedMode()) {
         NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""));
         // The character code is the position of this key's mapCode value in the random
         // permutation, plus 33.
         char tagIndex = findDigitIndex(button.getTag(), permutation);
         // The engine returns two random bytes, read unsigned as the padding length and the slot
         // of the real value. position has to be below length, or the store below goes out of
         // bounds.
         byte[] pair = engine.randomBytes(1, 10);
         int length = pair[0] & 0xFF;
         int position = pair[1] & 0xFF;
         byte[] newArray = engine.randomBytes(length);
         // With aesMode the slot keeps the first byte of the key text; otherwise it keeps the
         // permutation-based code from findDigitIndex.
         newArray[position] = aesMode ? tagBytes[0] : (byte) tagIndex;
         StringBuffer sb = new StringBuffer();

         // the key value stays at position, every other position becomes a printable filler character
         for (int i = 0; i < newArray.length; i++) {
            if (i == position) {
               sb.append((char) (newArray[i] & 0xFF));
            } else {
               // Maps any byte from 0 to 255 onto codes 33 to 126; a byte of 200 gives 200 % 94 +
               // 33 = 45.
               sb.append((char) ((newArray[i] & 0xFF) % 94 + 33));
            }
         }
         digitStrings[digitCount] = sb.toString();
      }

      // Only the last slot of this scratch array is set. After the transform, only the byte at the
      // same index is kept, and the slot is cleared again below.
      byte[] tempBytes = new byte[digitCount + 1];
      tempBytes[digitCount] = tagBytes[0];
      byte[] mixedBytes = NFilterUtils.getInstance().nSaferEncryptIntenal(tempBytes);
      digitBytes[digitCount] = mixedBytes[digitCount];
      tempBytes[digitCount] = 0;
      // Old devices draw tooltips in an NFilterToolTipView, which needs a redraw after the tap.
      if (tooltipView != null && oldSdk) {
         tooltipView.invalidate();
      }
      // The key data is rebuilt from scratch by joining all padded strings from 0 to digitCount,
      // so it holds exactly the entered keys.
      if (!settings.isEncryptedMode()) {
         String result = "";
         for (int i = 0; i < (digitCount + 1); i++) {
            if (!digitStrings[i].equals(null)) {
               result = result + digitStrings[i];
            } else {
               NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""));
            }
         }
         settings.setKeyData(result.getBytes());
      }
      // Focus 0 asks notifyKeyListeners to attach the current data.
      notifyKeyListeners(0L);
   }

   /**
    * True while fewer than maxDigits entries are stored. With maxDigits 6, it becomes false once
    * digitCount reaches 5.
    */
   private boolean isFullInput() {
      return maxDigits != (digitCount + 1);
   }

   /**
    * Rebuilds all 36 keys for the current state. It walks the four rows, looks up each button
    * lazily and stamps its tag, then sets its image and, when rebind is true, its listeners and
    * randomized margins. Last it applies the symbol-state hiding and the pending clear.
    */
   private void fillButtons(String[][] grid, String prefix, boolean rebind) {
      if (grid == null) {
         NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + state);
         return;
      }
      // rows[r] gives the number of keys in row r, and cols[r] gives the count of random gap
      // positions passed to loadSortedValues for that row.
      int[] rows = {};
      int[] cols = {};
      int index = 0;
      for (int r = 0; r < 4; r++) {
         // Sorted random column positions. styleButton widens a key once for each time its column
         // appears here.
         int[] values = loadSortedValues(cols[r], rows[r] * 2);
         for (int c = 0; c < rows[r]; c++) {
            // Each button is looked up once, by a name ending in its 1-based index, and then
            // reused. The lookup goes through the container, or through getViewById in custom
            // layouts.
            if (buttons[index] == null) {
               int tagId = getResourceId(NFilterTouchHandler.decodeString("") + (index + 1), ResourceType.ID);
               if (!settings.isCustomLayout()) {
                  buttons[index] = (ImageButton) container.findViewById(tagId);
               } else {
                  buttons[index] = (ImageButton) getViewById(tagId);
               }
            }
            // The tag joins row, column, mapCode(index) and resourceSet. bytesForTag reads the
            // first two fields and findDigitIndex reads the mapCode field, so this order has to
            // stay.
            buttons[index].setTag(r + NFilterViewLoader.decodeString("") + c + NFilterTouchHandler.decodeString("") + mapCode(index) + NFilterViewLoader.decodeString("") + resourceSet);

            applyImage(grid, prefix, index, r, c);

            // Listeners and margins are reapplied only when rebind is true. A toggle keeps the
            // existing ones and only swaps images and tags.
            if (rebind) {
               setupButton(index, values, c);
            }

            // In the symbol state with hideDigits, positions (1,7), (2,0), (2,1), (2,8) and (3,3)
            // stay visible so the grid keeps its shape, but they are disabled and lose their
            // image.
            if ((state == stateSymbol && hideDigits)) {
               if (r == 1 && c == 7) {
                  buttons[index].setVisibility(View.VISIBLE);
                  buttons[index].setEnabled(false);
                  buttons[index].setImageResource(0);
               }
               if (r == 2 && (c == 0 || c == 1 || c == 8)) {
                  buttons[index].setVisibility(View.VISIBLE);
                  buttons[index].setEnabled(false);
                  buttons[index].setImageResource(0);
               }
               if (r == 3 && (c == 3)) {
                  buttons[index].setVisibility(View.VISIBLE);
                  buttons[index].setEnabled(false);
                  buttons[index].setImageResource(0);
               }
            } else {
               buttons[index].setVisibility(View.VISIBLE);
               buttons[index].setEnabled(true);
            }
            index++;
         }

      }
      // After a state change requested with fromReady, autoConfirm drops any entered keys, resets
      // the engine and reports empty data with focus 0.
      if (pendingRefresh && autoConfirm) {
         engine.reset();
         for (int k = 0; k < digitCount; k++) {
            this.digitBytes[k] = 0;
         }
         this.digitCount = -1;
         notifyKeyListeners(0L);
      }
   }

   /**
    * Picks the drawable for one key from prefix plus either the symbol index or the default-grid
    * entry. In the default and alpha states it falls back to a second name for the first ten keys,
    * then applies the image with an optional key background.
    */
   private void applyImage(String[][] data, String prefix, int index, int row, int column) {
      if (data == null) {
         NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + prefix);
         return;
      }
      long current = state;
      String resourceName = prefix;
      // In the symbol state the image name ends in the key index. In other states it ends in the
      // default-grid entry, even when another grid is active.
      if (current == stateSymbol) {
         resourceName += index;
      } else {
         resourceName += layoutNormal[row][column];
      }
      int buttonRes = getResourceId(resourceName, ResourceType.DRAWABLE);
      if (buttonRes <= 0) {
         try {
            // Only the first ten keys in the default or alpha state have a fallback. Any other
            // missing image leaves resource id 0.
            if ((state != stateDefault && state != stateAlpha) || index >= 10) {
               buttonRes = 0;
            } else {
               resourceName = (state == stateDefault || (state == stateAlpha && alternate)) ? NFilterTouchHandler.decodeString("") : NFilterViewLoader.decodeString("");
               int fallbackRes;
               // The alpha state without alternate names the fallback by index, and the other
               // cases by an entry of data. Either way, a missing result is logged and 0 is kept.
               if (state == stateAlpha && !alternate) {
                  fallbackRes = getResourceId(resourceName + index, ResourceType.DRAWABLE);
               } else {
                  fallbackRes = getResourceId(resourceName + data[row][index], ResourceType.DRAWABLE);
               }
               if (fallbackRes <= 0) {
                  NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + resourceName + data[row][column]);
                  Log.e(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + resourceName + data[row][column]);
               }
               buttonRes = fallbackRes;
            }
         } catch (Exception ex) {
            Log.e(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + resourceName + data[row][column] + NFilterTouchHandler.decodeString("") + ex.getMessage());
         }
      }
      try {
         buttons[index].setImageResource(buttonRes);
         // With key backgrounds on, keys 10 to 35 and keys 0 to 9 get different background
         // drawables.
         if (settings.isKeyBackgroundEnabled()) {
            String suffix = index > 9 ? NFilterViewLoader.decodeString("") : NFilterTouchHandler.decodeString("");
            buttons[index].setBackgroundResource(getResourceId(suffix, ResourceType.DRAWABLE));
            return;
         }
      } catch (OutOfMemoryError oe) {
         System.gc();
         Log.e(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + oe.getMessage());
         Log.d(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + Debug.getNativeHeapSize());
         Log.d(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + Debug.getNativeHeapFreeSize());
         Log.d(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + Debug.getNativeHeapAllocatedSize());
         Log.d(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + (Runtime.getRuntime().totalMemory() / (1024 * 1024)) + NFilterViewLoader.decodeString(""));
         Log.d(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + (Runtime.getRuntime().maxMemory() / (1024 * 1024)) + NFilterTouchHandler.decodeString(""));
         Log.d(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + (Runtime.getRuntime().freeMemory() / (1024 * 1024)) + NFilterViewLoader.decodeString(""));
         Log.d(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + Runtime.getRuntime().freeMemory());
         Log.d(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") +
                 ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024)) + NFilterTouchHandler.decodeString(""));
         return;
      } catch (Exception ex) {
         Log.e(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + resourceName + data[row][column] + NFilterViewLoader.decodeString("") + ex.getMessage());
      }
   }

   /**
    * Plain state changes never request the pending clear.
    */
   private void switchStateTo(long eventType) {
      switchStateTo(eventType, false);
   }

   /**
    * First maps the requested event through settings.getState(), where 2 forces the alpha state
    * and 1 forces the default state; the symbol event skips this mapping. It then picks the grid,
    * resource set and image prefix for the resulting state and hands them to fillButtons.
    */
   private void switchStateTo(long eventType, boolean fromReady) {
      if (eventType != stateSymbol) {
         // With settings state 2, a shift from any state becomes a redraw of the alpha state. A
         // later call made in the default state is moved to alpha but keeps its event.
         if (this.settings.getState() == 2 && state == stateSymbol && eventType == eventShift) {
            state = stateAlpha;
            eventType = eventSwitch;
         }
         else if (this.settings.getState() == 2 && eventType == eventShift) {
            state = stateAlpha;
            eventType = eventSwitch;
         }
         else if (this.settings.getState() == 2 && state == stateDefault) {
            state = stateAlpha;
         }
         else if (this.settings.getState() == 1 && state == stateSymbol && eventType == eventShift) {
            state = stateDefault;
            eventType = eventShift;
         }
         else if (this.settings.getState() == 1 && state == stateDefault) {
            state = stateDefault;
            eventType = eventShift;
         }
      }

      String prefix = "";
      String[][] grid = null;
      int maxValue = this.settings.getMaxValue();
      boolean apply = true;
      // Toggle flips between default and alpha. In the symbol state grid stays null, so
      // fillButtons only logs. apply is false, so listeners and margins are left as they are.
      if (eventType == eventToggle) {
         if (state == stateDefault || state == stateAlpha) {
            state = state == stateDefault ? stateAlpha : stateDefault;
            grid = state == stateDefault ? layoutNormal : (alternate ? layoutAlt : layoutShift);
            resourceSet = state == stateDefault ? setNormal : (alternate ? setUpperAlt : setUpper);
            prefix = state == stateDefault ? NFilterViewLoader.decodeString("") : NFilterTouchHandler.decodeString("");
         }
         apply = false;
      } else if (eventType == eventShift) {
         if (state == stateDefault || state == stateAlpha) {
            state = stateDefault;
            grid = layoutNormal;
            resourceSet = setNormal;
            prefix = NFilterViewLoader.decodeString("");
         } else if (state == stateSymbol) {
            state = stateDefault;
            grid = layoutNormal;
            resourceSet = setNormal;
            prefix = NFilterTouchHandler.decodeString("");
         }
      } else if (eventType == eventSwitch) {
         if (state == stateDefault || state == stateAlpha) {
            grid = state == stateDefault ? layoutNormal : (alternate ? layoutAlt : layoutShift);
            resourceSet = state == stateDefault ? setNormal : (alternate ? setUpperAlt : setUpper);
            prefix = state == stateDefault ? NFilterViewLoader.decodeString("") : NFilterTouchHandler.decodeString("");
            apply = true;
         } else if (state == stateSymbol) {
            grid = layoutSymbols;
            resourceSet = setSymbol;
            prefix = NFilterViewLoader.decodeString("");
            apply = true;
         }

      } else if (eventType == stateSymbol) { // 특수문자
         if (maxValue == 2) {
            switchStateTo(eventSwitch);
         } else {
            state = stateSymbol;
            grid = layoutSymbols;
            prefix = NFilterTouchHandler.decodeString("");
            resourceSet = setSymbol;
            apply = true;
         }
      }

      // The cancel button image shows whether the alpha state is active.
      if (state == stateAlpha) {
         cancelButton.setImageResource(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
      } else {
         try {
            cancelButton.setImageResource(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE));
         } catch (Exception ex) { }
      }
      // Must be set before fillButtons, which reads it to decide on the clear.
      pendingRefresh = fromReady;
      fillButtons(grid, prefix, apply);
   }

   /**
    * Counts how many of the random gap positions fall on one column; styleButton multiplies the
    * result into a margin.
    */
   private int countOccurrences(int[] arr, int val) {
      int count = 0;
      for (int i = 0; i < arr.length; i++) {
         if (arr[i] == val) {
            count++;
         }
      }
      return count;
   }

   /**
    * Reads count random bytes from the engine for the given index and returns them as unsigned
    * values from 0 to 255, sorted ascending.
    */
   private int[] loadSortedValues(int count, int index) {
      byte[] raw = engine.randomValues(count, index);
      int[] data = new int[raw.length];
      for (int i = 0; i < raw.length; i++) {
         data[i] = raw[i] & 0xFF;
      }
      Arrays.sort(data);
      return data;
   }

   /**
    * Reads 36 unsigned random values. If the engine returns null, up to five fresh engines are
    * created and tried; if all fail, the result stays all zeros.
    */
   private int[] loadDigitOrder() {
      int[] digitOrder = new int[36];
      byte[] random = engine.randomBytes(36);
      if (random == null) {
         for (int i = 0; i < 5; i++) {
            engine = new NFilterKeyEngine(activity);
            byte[] second = engine.randomBytes(36);
            if (second != null) {
               for (int j = 0; j < second.length; j++) {
                  digitOrder[j] = second[j] & 0xFF;
               }
               break;
            }
         }
      } else {
         for (int i = 0; i < random.length; i++) {
            digitOrder[i] = random[i] & 0xFF;
         }
      }
      return digitOrder;
   }

   /**
    * Turns a key tag into the code written into the padded string. It takes the mapCode field,
    * subtracts one, finds that value's first position in permutation and adds 33.
    */
   private char findDigitIndex(Object tag, int[] permutation) {
      String[] parts = ((String) tag).split(NFilterViewLoader.decodeString(""));
      int digit = 0;
      // Tags from fillButtons have four fields, so the mapCode field is second to last. A tag with
      // two or fewer fields uses its last field.
      if (parts.length > 2) {
         digit = Integer.parseInt(parts[parts.length - 2]);
      } else {
         digit = Integer.parseInt(parts[parts.length - 1]);
      }
      digit = digit - 1;
      int index = -1;
      for (int k = 0; k < permutation.length; k++) {
         int val = permutation[k];
         if (val == digit) {
            index = k;
            break;
         }
      }
      // A mapCode of 5 gives digit 4; if 4 sits at position 10, the code is 43. A digit missing
      // from permutation leaves index -1 and gives code 32.
      index = index + 33;
      return (char) index;
   }

   /**
    * Returns the key text for a tag as bytes, read from the current state's grid at the tag's row
    * and column.
    */
   private byte[] bytesForTag(Object tag) {
      String[] parts = ((String) tag).split(NFilterTouchHandler.decodeString(""));
      // A tag whose last field equals this fixed string maps to fixed bytes without a grid lookup.
      if (parts[parts.length - 1].equals(NFilterViewLoader.decodeString(""))) {
         return NFilterTouchHandler.decodeString("").getBytes();
      }
      long st = state;
      if (st == stateDefault) {
         int row = Integer.parseInt(parts[0]);
         int column = Integer.parseInt(parts[1]);
         return this.layoutNormal[row][column].getBytes();
      }
      else if (st == stateAlpha) {
         int row = Integer.parseInt(parts[0]);
         int column = Integer.parseInt(parts[1]);
         if (alternate) {
            return this.layoutAlt[row][column].getBytes();
         } else {
            return this.layoutShift[row][column].getBytes();
         }
      }
      else if (st == stateSymbol) {
         int row = Integer.parseInt(parts[0]);
         int column = Integer.parseInt(parts[1]);
         return this.layoutSymbols[row][column].getBytes();
      }
      // No grid matches an unknown state, so null is returned.
      return null;
   }

   /**
    * Chooses a tooltip background name by edge group and by whether diff is 2. The groups follow
    * edgePosition: 1 for left, 2 for right, anything else for centre.
    */
   private String pickResourceName(int group, int diff) {
      if (group == 1) {
         return (diff == 2) ? NFilterTouchHandler.decodeString("") : NFilterViewLoader.decodeString("");
      }
      else if (group == 2) {
         return (diff == 2) ? NFilterTouchHandler.decodeString("") : NFilterViewLoader.decodeString("");
      }
      else {
         return (diff == 2) ? NFilterTouchHandler.decodeString("") : NFilterViewLoader.decodeString("");
      }
   }

   /**
    * Classes a view by where it sits on the real display: 2 near the right edge, 1 near the left
    * edge, 0 otherwise.
    */
   private int edgePosition(View view) {
      int[] loc = new int[2];
      view.getLocationOnScreen(loc);
      int w = view.getWidth();
      int[] realDisplaySize = NFilterUtils.getRealDisplaySize(context);
      int screenWidth = realDisplaySize[0];
      // On a 1080-pixel display, a 100-pixel key at x 1000 ends at 1100, past 1030, so it counts
      // as right. A key at x 30 is below 50 and counts as left.
      if (loc[0] + w > screenWidth - w / 2) {
         return 2; // right edge
      } else if (loc[0] < w / 2) {
         return 1; // left edge
      }
      return 0; // center
   }

   /**
    * Moves an open key popup to another view with the same sizing as showPopupView. A 100 by 80
    * key gives a 200 by 200 popup, shifted left by 50 and up by 200 so it sits above the key.
    */
   private void updatePopup(View view) {
      if (dialogPopup != null) {
         int popupWidth = view.getWidth() * 2;
         int popupHeight = (int) (view.getHeight() * 2.5);
         dialogPopup.update(view, -(popupWidth / 4), -popupHeight, popupWidth, popupHeight);
      }
   }

   /**
    * Finds the first path's function buttons, in the container or by name in custom layouts, and
    * sets their backgrounds, heights, accessibility descriptions, sounds and listeners. maxValue,
    * functionBar and the current state decide which are hidden.
    */
   private void initButtons() {
      // The gesture detector is built only when shift responds to double taps. In that case the
      // cancel button gets a touch listener instead of a click listener.
      if (settings.isShiftDoubleTap()) {
         gestureDetector = new GestureDetector(context, gestureListener);
         gestureDetector.setOnDoubleTapListener(doubleTapListener);
      }
      if (!settings.isCustomLayout()) {
         backspaceButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), packageName));
      } else {
         backspaceButton = (ImageButton) getViewByName(NFilterTouchHandler.decodeString(""));
      }
      backspaceButton.setEnabled(true);
      if (backspaceButton != null) {
         backspaceButton.setBackground(resources.getDrawable(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE)));
         // Only the height is passed; resizeButton keeps the current width when given 0.
         resizeButton(backspaceButton, 0, buttonHeight);
         backspaceButton.setSoundEffectsEnabled(!settings.isSilent());
         // The content description depends on whether the system language equals a fixed value.
         if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTouchHandler.decodeString(""))) {
            backspaceButton.setContentDescription(NFilterViewLoader.decodeString(""));
         } else {
            backspaceButton.setContentDescription(NFilterTouchHandler.decodeString(""));
         }
         // The backspace key gets click, long-click and touch listeners.
         backspaceButton.setOnClickListener(new BackspaceClickListener(this));
         backspaceButton.setOnLongClickListener(new KeypadViewDeleteLongClickListener(this));
         backspaceButton.setOnTouchListener(new TouchHandlerListener(this));
         if (settings.isKeyBackgroundEnabled()) {
            backspaceButton.setBackgroundResource(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE));
         }
      }

      /*
       ============================================================
       * 확인버튼
       ============================================================
       */
      if (!settings.isCustomLayout()) {
         confirmButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), packageName));
      } else {
         confirmButton = (ImageButton) getViewByName(NFilterTouchHandler.decodeString(""));
      }
      confirmButton.setEnabled(true);
      if (confirmButton != null) {
         confirmButton.setBackground(resources.getDrawable(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE)));
         resizeButton(confirmButton, 0, buttonHeight);
         if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTouchHandler.decodeString(""))) {
            confirmButton.setContentDescription(NFilterViewLoader.decodeString(""));
         } else {
            confirmButton.setContentDescription(NFilterTouchHandler.decodeString(""));
         }
         confirmButton.setSoundEffectsEnabled(!settings.isSilent());
         confirmButton.setOnClickListener(new DisableButtonsClickListener(this));
         if (settings.isKeyBackgroundEnabled()) {
            confirmButton.setBackgroundResource(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE));
         }
      }

      /*
       ============================================================
       * 도움말버튼
       ============================================================
       */
      if (!settings.isCustomLayout()) {
         helpButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), packageName));
      } else {
         helpButton = (ImageButton) getViewByName(NFilterTouchHandler.decodeString(""));
      }
      if (helpButton != null) {
         // The help button is shown only when helpEnabled is set and the settings name differs
         // from a fixed value.
         if (!helpEnabled || settings.getName().equals(NFilterViewLoader.decodeString(""))) {
            helpButton.setVisibility(View.GONE);
         } else {
            helpButton.setVisibility(View.VISIBLE);
            resizeButton(helpButton, 0, buttonHeight);

            // A configured help text is used as the description only for the matching system
            // language.
            if (helpText != null) {
               if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTouchHandler.decodeString(""))) {
                  helpButton.setContentDescription(helpText);
               } else {
                  helpButton.setContentDescription(NFilterViewLoader.decodeString(""));
               }
            } else {
               if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterTouchHandler.decodeString(""))) {
                  helpButton.setContentDescription(NFilterViewLoader.decodeString(""));
               } else {
                  helpButton.setContentDescription(NFilterTouchHandler.decodeString(""));
               }
            }
            helpButton.setSoundEffectsEnabled(!settings.isSilent());
            helpButton.setOnClickListener(new HelpClickListener(this));
         }
      }

      /*
       ============================================================
       * 취소버튼
       ============================================================
       */
      if (!settings.isCustomLayout()) {
         cancelButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), packageName));
      } else {
         cancelButton = (ImageButton) getViewByName(NFilterViewLoader.decodeString(""));
      }
      cancelButton.setEnabled(true);
      if (cancelButton != null) {
         cancelButton.setBackground(resources.getDrawable(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE)));
         resizeButton(cancelButton, 0, buttonHeight);
         cancelButton.setContentDescription(NFilterViewLoader.decodeString(""));
         cancelButton.setSoundEffectsEnabled(!settings.isSilent());
         if (!settings.isShiftDoubleTap())
            cancelButton.setOnClickListener(new NFilterClickListener(this));
         else
            cancelButton.setOnTouchListener(new CancelTouchListener(this));
         if (settings.isKeyBackgroundEnabled()) {
            cancelButton.setBackgroundResource(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
         }
      }

      /*
       ============================================================
       * 모드버튼
       ============================================================
       */
      if (!settings.isCustomLayout()) {
         modeButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), packageName));
      } else {
         modeButton = (ImageButton) getViewByName(NFilterViewLoader.decodeString(""));
      }
      modeButton.setEnabled(true);
      if (modeButton != null) {
         modeButton.setBackground(resources.getDrawable(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE)));
         resizeButton(modeButton, 0, buttonHeight);
         if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterViewLoader.decodeString(""))) {
            modeButton.setContentDescription(NFilterTouchHandler.decodeString(""));
         } else {
            modeButton.setContentDescription(NFilterViewLoader.decodeString(""));
         }
         modeButton.setSoundEffectsEnabled(!settings.isSilent());

         // The mode button gets a change icon only with the toggle function bar: changeCharIcon in
         // the symbol state and changeSpIcon otherwise. Each falls back to a fixed icon when null
         // or empty.
         int maxValue = settings.getMaxValue();
         if (functionBar == functionBarToggle) {
            if (state == stateSymbol) {
               if (changeCharIcon == null || changeCharIcon.length() == 0) {
                  modeButton.setImageResource(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
               } else {
                  modeButton.setImageResource(getResourceId(changeCharIcon, ResourceType.DRAWABLE));
               }
            } else {
               if (changeSpIcon == null || changeSpIcon.length() == 0) {
                  modeButton.setImageResource(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE));
               } else {
                  modeButton.setImageResource(getResourceId(changeSpIcon, ResourceType.DRAWABLE));
               }
            }
         }
         // With maxValue 2 no symbol state is offered, so the mode button is hidden.
         if (maxValue != 2) {
            modeButton.setOnClickListener(new KeypadToggleImageClickListener(this));
         } else {
            modeButton.setVisibility(View.GONE);
         }
         if (settings.isKeyBackgroundEnabled()) {
            modeButton.setBackgroundResource(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
         }
      }

      /*
       ============================================================
       * 삭제버튼
       ============================================================
       */
      if (!settings.isCustomLayout()) {
         clearButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), packageName));
      } else {
         clearButton = (ImageButton) getViewByName(NFilterViewLoader.decodeString(""));
      }
      clearButton.setEnabled(true);
      if (clearButton != null) {
         clearButton.setBackground(resources.getDrawable(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE)));
         int maxValue = settings.getMaxValue();
         resizeButton(clearButton, 0, buttonHeight);
         if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterViewLoader.decodeString(""))) {
            clearButton.setContentDescription(NFilterTouchHandler.decodeString(""));
         } else {
            clearButton.setContentDescription(NFilterViewLoader.decodeString(""));
         }
         clearButton.setSoundEffectsEnabled(!settings.isSilent());
         // The clear button is hidden with maxValue 2 and a non-zero settings state, or with the
         // toggle function bar; otherwise a click on it goes to NextFocusClickListener.
         if ((maxValue == 2 && settings.getState() != 0) || functionBar == functionBarToggle) {
            clearButton.setVisibility(View.GONE);
         } else {
            clearButton.setOnClickListener(new NextFocusClickListener(this));
         }
         if (settings.isKeyBackgroundEnabled()) {
            clearButton.setBackgroundResource(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE));
         }
      }

      /*
       ============================================================
       * 입력버튼
       ============================================================
       */
      if (!settings.isCustomLayout()) {
         enterButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), packageName));
      } else {
         enterButton = (ImageButton) getViewByName(NFilterViewLoader.decodeString(""));
      }
      enterButton.setEnabled(true);
      if (enterButton != null) {
         enterButton.setBackground(resources.getDrawable(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.DRAWABLE)));
         int maxValue = settings.getMaxValue();
         resizeButton(enterButton, 0, buttonHeight);
         if (NFilterUtils.getInstance().getSystemLanguage(context).equals(NFilterViewLoader.decodeString(""))) {
            enterButton.setContentDescription(NFilterTouchHandler.decodeString(""));
         } else {
            enterButton.setContentDescription(NFilterViewLoader.decodeString(""));
         }
         enterButton.setSoundEffectsEnabled(!settings.isSilent());
         // The enter button gets a fixed tag and a click listener unless maxValue is 2, in which
         // case it is hidden.
         if (maxValue != 2) {
            enterButton.setTag(NFilterTouchHandler.decodeString(""));
            enterButton.setOnClickListener(new ViewClickListener(this));
         } else {
            enterButton.setVisibility(View.GONE);
         }
         if (settings.isKeyBackgroundEnabled()) {
            enterButton.setBackgroundResource(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.DRAWABLE));
         }
      }
   }

   /**
    * Builds one NFilterTO per registered listener with the field name, keypad type and focus, adds
    * the entered data when focus is 0, and calls each listener in order.
    */
   private void notifyKeyListeners(long focus) {
      NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
      if (listeners == null) {
         NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
         return;
      }
      int count = listeners.size();
      // With autoConfirm off, a focus of 1000 is not reported at all.
      if (!autoConfirm && focus == 1000) {
         NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
         return;
      }
      for (int i = 0; i < count; i++) {
         NFilterOnClickListener listener = listeners.elementAt(i);
         NFilterTO info = new NFilterTO();
         info.setFieldName(settings.getFieldName());
         info.setKeyPadType(NFilter.KEYPADCHAR);
         info.setFocus(focus);
         // Only focus 0 carries data; any other focus sends the three header fields alone.
         if (focus == 0) {
            // With nothing entered, the report has empty encrypted and dummy data, length 0 and
            // null plain data.
            if (digitCount == -1) {
               NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
               info.setEncData("");
               info.setPlainLength(0);
               info.setDummyData("");
               info.setPlainData(null);
            } else {
               // input holds exactly the digitCount + 1 stored bytes. Its Base64 form feeds the
               // dummy data and the optional plain-normal field.
               byte[] input = new byte[digitCount + 1];
               System.arraycopy(digitBytes, 0, input, 0, digitCount + 1);
               String inputBase64 = NFilterUtils.base64Encode(input);
               // In encrypted mode the stored bytes are decrypted, encrypted again by the engine
               // and prefixed with its header. The decrypted copy is zeroed after use.
               if (settings.isEncryptedMode()) {
                  byte[] decrypted = NFilterUtils.getInstance().decrypt(input);
                  info.setEncData(engine.getHeader() + engine.encrypt(decrypted));
                  // With aesMode, the plain data is the Base64 of the stored bytes, and the
                  // decrypted bytes are also AES-encrypted with a key from the engine's seed,
                  // which is zeroed afterwards. A failure here is only printed, and the report
                  // still goes out.
                  if (aesMode) {
                     info.setPlainData(NFilterUtils.base64Encode(input));
                     try {
                        byte[] aesKeyData = getEncryptedBytes(engine.getAesSeed());
                        info.setAESEncData(CryptoUtil.getInstance().encrypt(aesKeyData, decrypted));
                        if (sendAesKey) {
                           info.setEncAESKeyData(KeyEncryptor.getInstance().encrypt(engine.getRsaPublicKey(), aesKeyData));
                        }
                        for (int j = 0; j < aesKeyData.length; j++)
                           aesKeyData[j] = 0;
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }
                  }
                  for (int j = 0; j < decrypted.length; j++)
                     decrypted[j] = 0;
               } else {
                  // Without encrypted mode, the engine encrypts the key data built from the padded
                  // strings, and the header, encSuffix and encPrefix are placed in front of it.
                  info.setEncData(engine.getHeader() + encSuffix + encPrefix + engine.encrypt(settings.getKeyData()));
                  if (aesMode) {
                     info.setPlainData(NFilterUtils.base64Encode(input));
                     try {
                        byte[] decrypted = NFilterUtils.getInstance().decrypt(input);
                        byte[] aesKeyData = getEncryptedBytes(engine.getAesSeed());
                        info.setAESEncData(CryptoUtil.getInstance().encrypt(aesKeyData, decrypted));
                        if (sendAesKey) {
                           info.setEncAESKeyData(KeyEncryptor.getInstance().encrypt(engine.getRsaPublicKey(), aesKeyData));
                        }
                        for (int j = 0; j < decrypted.length; j++)
                           decrypted[j] = 0;
                        for (int j = 0; j < aesKeyData.length; j++)
                           aesKeyData[j] = 0;
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }
                  }
               }
               info.setPlainLength(digitCount + 1);
               // The dummy data has as many characters as there are entered keys, taken in random
               // order from the SHA-256 string of the Base64 input.
               info.setDummyData(shuffleString(NFilterUtils.getInstance().getSHA256(inputBase64), digitCount + 1));
               if (plainNormalEnabled)
                  info.setPlainNormalData(inputBase64);
               info.setDeleting(deleting);
            }
         }
         // Each listener gets its own NFilterTO.
         listener.onNFilterClick(info);
      }
   }

   /**
    * Gives each key index a code for its tag from the active resource set. setNormal gives index +
    * 1. setUpper gives index + 63 for the first ten keys and index + 27 after them. setUpperAlt
    * gives index + 1 and index + 27. setSymbol folds indices above 31 to 35 - index before adding
    * 63.
    */
   private int mapCode(int index) {
      switch (resourceSet) {
         case setNormal:
            return index + 1;
         // In setUpper, index 3 gives 66 and index 12 gives 39. In setSymbol, index 33 folds to 2
         // and gives 65, while index 5 gives 68.
         case setUpper:
            if (index < 10)
               return index + (96 - 33);
            else
               return index + 27;
         case setUpperAlt:
            if (index < 10)
               return index + 1;
            else
               return index + 27;
         case setSymbol: // 특수문자
            if (index > 31)
               index = 35 - index;
            return index + (96 - 33);
         default:
            return 0;
      }
   }

   /**
    * Binds one key: randomized margins, sound and a click listener, plus a touch listener that
    * knows its index. The talkback options are passed on when the button is an NFilterButton.
    */
   private void setupButton(int size, int[] valueRange, int index) {
      final ImageButton imageButton = buttons[size];
      styleButton(imageButton, valueRange, index);
      imageButton.setSoundEffectsEnabled(!settings.isSilent());
      imageButton.setOnClickListener(new KeyClickListener(this));
      // Compares the exact class, so a subclass of NFilterButton does not get the talkback
      // options.
      if (buttons[size].getClass() == NFilterButton.class) {
         ((NFilterButton) buttons[size]).setUseTalkbackViaSpeaker(useTalkback);
         ((NFilterButton) buttons[size]).setNoHeadsetDescription(noHeadsetDesc);
      }
      imageButton.setOnTouchListener(new KeyTouchListener(this, imageButton, size));
   }

   /**
    * Sets one key's size and margins for the current orientation. Each time the key's column
    * appears in valueRange, its margin on one randomly chosen side grows by buttonMargin.
    */
   private void styleButton(ImageButton button, int[] valueRange, int index) {
      button.invalidate();
      int id = countOccurrences(valueRange, index);
      LinearLayout.LayoutParams spacing;
      switch (layoutMode) {
         // Landscape keys take buttonHeight and 1 dp margins on both sides before any extra gap.
         case Configuration.ORIENTATION_LANDSCAPE:
            spacing = (LinearLayout.LayoutParams) button.getLayoutParams();
            spacing.height = buttonHeight;
            if (!toggleState) {
               int margin = spacing.rightMargin;
               toggleState = true;
               NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + margin);
            }
            spacing.leftMargin = (int) NFilterUtils.convertDpToPixel(1, context);
            spacing.rightMargin = (int) NFilterUtils.convertDpToPixel(1, context);
            if (id != 0) {
               // the extra gap goes randomly to the left or the right side
               int cardinal = (int) (Math.random() * 3) / 2;
               if (cardinal == 0)
                  spacing.rightMargin = buttonMargin * id + (int) NFilterUtils.convertDpToPixel(1, context);
               else
                  spacing.leftMargin = buttonMargin * id + (int) NFilterUtils.convertDpToPixel(1, context);
            } else
               spacing.rightMargin = (int) NFilterUtils.convertDpToPixel(1, context);
            button.setLayoutParams(spacing);
            break;
         // Portrait keys use 0.5 dp margins. Their height comes from buttonHeight only on tablets
         // and is replaced by the configured key height when that is non-zero.
         case Configuration.ORIENTATION_PORTRAIT:
            spacing = (LinearLayout.LayoutParams) button.getLayoutParams();
            if (NFilterUtils.isTablet(context)) {
               spacing.height = buttonHeight;
            }
            if (!toggleState) {
               int margin = spacing.rightMargin;
               toggleState = true;
               NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + margin);
            }
            spacing.leftMargin = (int) NFilterUtils.convertDpToPixel((float) 0.5, context);
            spacing.rightMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
            if (id != 0) {
               int cardinal = (int) (Math.random() * 3) / 2;
               if (cardinal == 0)
                  spacing.rightMargin = spacing.rightMargin + buttonMargin * id;
               else
                  spacing.leftMargin = spacing.leftMargin + buttonMargin * id;
            } else
               spacing.rightMargin = (int) NFilterUtils.convertDpToPixel(0.5f, context);
            spacing.height = settings.getKeyHeight() == 0 ? spacing.height : settings.getKeyHeight();
            button.setLayoutParams(spacing);
            break;
      }
   }

   /**
    * Options that decode bitmaps at half width and half height, a quarter of the pixels, with
    * purgeable and dithered decoding.
    */
   private BitmapFactory.Options createBitmapOptions() {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 2;
      options.inPurgeable = true;
      options.inDither = true;
      return options;
   }

   /**
    * Joins length entries picked at random from randomChars; the second path uses the result as
    * dummy data.
    */
   private String randomString(int length) {
      String output = "";
      for (int i = 0; i < length; i++) {
         int idx = (int) ((randomChars.length - 1) * Math.random());

         if (output.equals(""))
            output = randomChars[idx];
         else
            output = output + randomChars[idx];
      }
      return output;
   }

   // picks characters of the source in a random order to build the dummy value
   private String shuffleString(String source, int length) {
      // order is a permutation of maxDigits values, so length may not exceed maxDigits, and each
      // of its first length entries has to be a valid index into source.
      char[] chars = new char[length];
      int[] order = NFilterUtils.getInstance().permutation(maxDigits);
      for (int i = 0; i < length; i++) {
         chars[i] = source.charAt(order[i]);
      }
      return new String(chars);
   }

   /**
    * Sets up the first path's top toolbar. It hides the toolbar unless keepAlive is set; otherwise
    * it sizes the toolbar and its three buttons and wires their listeners. It then stores the key
    * sizes from the layout.
    */
   private void layoutButtons(KeyboardLayout layout) {
      layout.getColumnWidth();
      int screenHeight = layout.getKeySize();
      // The toolbar buttons are 6/7 of the key height; a key size of 140 gives 120.
      int buttonHeight = screenHeight - screenHeight / 7;
      // Twice the status bar height is used as the toolbar button width; a 24-pixel status bar
      // gives 48.
      int statusHeight = (isActivityMode ? NFilterUtils.getStatusBarHeight(activity) : NFilterUtils.getStatusBarHeight(super.container.getContext())) * 2;

      RelativeLayout buttonLayout;
      if (!settings.isCustomLayout()) {
         buttonLayout = (RelativeLayout) container.findViewById(resources.getIdentifier(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""), packageName));
      } else {
         buttonLayout = (RelativeLayout) getViewByName(NFilterViewLoader.decodeString(""));
      }
      if (buttonLayout != null) {
         if (!keepAlive) {
            buttonLayout.setVisibility(View.GONE);
         } else {
            // Only activity mode without a fixed size changes the toolbar height: to the
            // configured top toolbar height, or to statusHeight when that is 0.
            if (!settings.isFixedSize()) {
               if (isActivityMode) {
                  LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
                  layoutParams.height = settings.getTopToolbarHeight() == 0 ? statusHeight : settings.getTopToolbarHeight();
                  buttonLayout.setLayoutParams(layoutParams);
               }
            }

            ImageButton prevButton;
            if (!settings.isCustomLayout()) {
               prevButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), packageName));
            } else {
               prevButton = (ImageButton) getViewByName(NFilterTouchHandler.decodeString(""));
            }
            if (prevButton != null) {
               prevButton.setOnClickListener(new FirstTopButtonListener(this));
               // A configured button layout string is split into width then height in pixels;
               // without one, the defaults above apply.
               if (settings.getPreButtonLayout() == null) {
                  sizeButton(prevButton, statusHeight, buttonHeight);
               } else {
                  String[] coordinate = settings.getPreButtonLayout().split(NFilterViewLoader.decodeString(""));
                  sizeButton(prevButton, Integer.parseInt(coordinate[0]), Integer.parseInt(coordinate[1]));
               }
            }
            ImageButton nextButton;
            if (!settings.isCustomLayout()) {
               nextButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), packageName));
            }
            else {
               nextButton = (ImageButton) getViewByName(NFilterTouchHandler.decodeString(""));
            }
            if (nextButton != null) {
               nextButton.setOnClickListener(new KeypadViewNextClickListener(this));
               if (settings.getNextButtonLayout() == null) {
                  sizeButton(nextButton, statusHeight, buttonHeight);
               } else {
                  String[] coordinate = settings.getNextButtonLayout().split(NFilterViewLoader.decodeString(""));
                  sizeButton(nextButton, Integer.parseInt(coordinate[0]), Integer.parseInt(coordinate[1]));
               }
            }

            ImageButton doneButton;
            if (!settings.isCustomLayout()) {
               doneButton = (ImageButton) container.findViewById(resources.getIdentifier(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""), packageName));
            } else {
               doneButton = (ImageButton) getViewByName(NFilterTouchHandler.decodeString(""));
            }
            if (doneButton != null) {
               // The third toolbar button shares DisableButtonsClickListener with the confirm
               // button.
               doneButton.setOnClickListener(new DisableButtonsClickListener(this));
               if (settings.getDoneButtonLayout() == null) {
                  sizeButton(doneButton, statusHeight, buttonHeight);
               } else {
                  String[] coordinate = settings.getDoneButtonLayout().split(NFilterViewLoader.decodeString(""));
                  sizeButton(doneButton, Integer.parseInt(coordinate[0]), Integer.parseInt(coordinate[1]));
               }
            }
         }
      }
      // Stored last, so the key sizes match the layout even when the toolbar is hidden.
      this.buttonHeight = settings.getKeyHeight() == 0 ? layout.getKeySize() : settings.getKeyHeight();
      this.buttonWidth = layout.getColumnWidth();
      this.buttonMargin = layout.getHalfColumnWidth();
   }

   /**
    * Sets a toolbar button's width and height unless the settings ask for a fixed size.
    */
   private void sizeButton(ImageButton view, int widthPx, int heightPx) {
      if (settings.isFixedSize()) {
         return;
      }
      ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) view.getLayoutParams();
      layoutParams.width = widthPx;
      layoutParams.height = heightPx;
      view.setLayoutParams(layoutParams);
   }
   /**
    * Applies only on tablets, outside portrait, or with a configured key height. A width or height
    * of 0 keeps the current value.
    */
   private void resizeButton(ImageButton button, int widthPx, int heightPx) {
      if (!(NFilterUtils.isTablet(context) || layoutMode != Configuration.ORIENTATION_PORTRAIT || settings.getKeyHeight() != 0)) {
         return;
      }
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
      if (widthPx != 0) {
         layoutParams.width = widthPx;
      }
      if (heightPx != 0) {
         layoutParams.height = heightPx;
      }
      button.setLayoutParams(layoutParams);
   }

   /**
    * Reads permutationSize random bytes as unsigned values from 0 to 255. If the engine returns
    * fewer, the remaining entries stay 0.
    */
   private int[] readPermutation() {
      int[] ret = new int[permutationSize];
      byte[] perm = engine.randomBytes(permutationSize);

      for (int i = 0; i < perm.length; i++) {
         ret[i] = perm[i] & 0xFF;
      }

      return ret;
   }

   /**
    * Used on old devices. It creates a fresh tooltip view, resolves the keypad container id from
    * the settings name or key, removes any tooltip views already in the container and adds the new
    * one. A missing id ends the keypad with VIEW_NOT_FOUND.
    */
   private void attachTooltip() {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      tooltipView = new NFilterToolTipView(context);
      tooltipView.setLayoutParams(layoutParams);

      int containerId = -1;
      if (settings.getName().equals(NFilterTouchHandler.decodeString(""))) {
         containerId = getResourceId(NFilterViewLoader.decodeString(""), ResourceType.ID);
         if (containerId == 0) {
            NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
         }
      } else {
         // An empty settings key falls back to a fixed id name.
         containerId = getResourceId(settings.getKey().equals("") ? NFilterTouchHandler.decodeString("") : settings.getKey(), ResourceType.ID);
         if (containerId == 0) {
            NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""));
         }
      }

      if (containerId != 0) {
         if (settings.isCustomLayout()) {
            container = (ViewGroup) getViewById(containerId);
         } else {
            container = (ViewGroup) settings.getKeypadView();
         }

         // 이전에등록된 NFilterTooltipView들을 삭제.
         for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getClass().equals(NFilterToolTipView.class)) {
               container.removeView(container.getChildAt(i));
            }
         }
         container.addView(tooltipView, layoutParams);

         // A top margin of minus the window height moves the container up by one full window
         // height.
         if (!settings.getName().equals(NFilterViewLoader.decodeString("")) && settings.isTopMarginEnabled()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.topMargin = -activity.getWindow().getDecorView().getHeight();
            container.setLayoutParams(params);
         }

         // With touch enabled, the container is made not clickable and transparent.
         if (!settings.getName().equals(NFilterTouchHandler.decodeString("")) && enableTouch) {
            container.setClickable(!enableTouch);
            container.setBackgroundColor(Color.TRANSPARENT);
         }

         // With touch disabled and autoShow set, a click on the container goes to
         // TooltipContainerClickListener.
         if (!enableTouch && autoShow)
            container.setOnClickListener(new TooltipContainerClickListener(this));

         // The container tag is stored after decoding by TagUtil.
         tooltipTag = (String) container.getTag();
         tooltipTag = TagUtil.decode(tooltipTag);

         NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + tooltipTag);
      } else {
         NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + containerId);
         finishWithResult(NFilter.VIEW_NOT_FOUND);
      }
   }

   /**
    * Same container lookup and setup as attachTooltip, without the tooltip view. An id of 0 is
    * only logged, and a configured background color is applied to a named layout.
    */
   private void attachLayout() {
      int containerId = -1;

      if (settings.getName().equals(NFilterTouchHandler.decodeString(""))) {
         containerId = getResourceId(NFilterViewLoader.decodeString(""), ResourceType.ID);
         if (containerId == 0) {
            NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
         }
      } else {
         containerId = getResourceId(settings.getKey().equals("") ? NFilterTouchHandler.decodeString("") : settings.getKey(), ResourceType.ID);
         if (containerId == 0) {
            NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString(""));
         }
      }
      NFilterLOG.i(NFilterViewLoader.decodeString(""), NFilterTouchHandler.decodeString("") + containerId);

      if (settings.isCustomLayout()) {
         container = (ViewGroup) getViewById(containerId);
      } else {
         container = (ViewGroup) settings.getKeypadView();
      }
      if (!settings.getName().equals(NFilterViewLoader.decodeString("")) && settings.isTopMarginEnabled()) {
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
         params.topMargin = -activity.getWindow().getDecorView().getHeight();
         container.setLayoutParams(params);
      }

      NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString("") + enableTouch);

      // With touch disabled the container is made clickable, unless the settings name equals a
      // fixed value.
      if (!settings.getName().equals(NFilterTouchHandler.decodeString("")) && enableTouch) {
         container.setClickable(!enableTouch);
         container.setBackgroundColor(Color.TRANSPARENT);
      } else if (!settings.getName().equals(NFilterViewLoader.decodeString("")) && !enableTouch) {
         container.setClickable(!enableTouch);
      }

      if (!enableTouch && autoShow)
         container.setOnClickListener(new ContainerClickListener(this));

      if (settings.getBackgroundColor() != 0) {
         int backgroundColor = settings.getBackgroundColor();
         LinearLayout background = (LinearLayout) getViewByName(NFilterTouchHandler.decodeString(""));
         if (background != null) {
            background.setBackgroundColor(backgroundColor);
         }
      }
   }

   /**
    * Shows a tooltip for one key without the second image.
    */
   private void showTooltipFor(int[] responseArray, int[] sourceButton) {
      showTooltipLayout(responseArray, null, sourceButton);
   }

   /**
    * Puts the tooltip view into the container and fills it from two inputs: the resource pair from
    * resolveButtonResource and the positions from computeTooltipCoords. Position slots 0 to 4
    * describe the key and slots 5 to 9 the optional second image.
    */
   private void showTooltipLayout(int[] responseArray, int[] responseLeft, int[] positions) {
      try {
         tooltipView.setLayoutParams(new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
         container.addView(tooltipView, new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      } catch (Exception ex) {
         // addView throws when the view already has a parent, so here the view is removed and
         // added again.
         container.removeView(tooltipView);
         tooltipView.setLayoutParams(new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
         container.addView(tooltipView, new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      }

      tooltipView.invalidate();

      int resourceId = responseArray[0];
      int resourceType = responseArray[1];

      tooltipView.setVisibility(View.VISIBLE);
      tooltipView.setResourceID(resourceId);
      tooltipView.setResourceType(resourceType);

      int width = positions[2];
      int y = positions[1];
      int height = positions[3];

      tooltipView.setX(positions[0]);
      tooltipView.setY(positions[1]);
      tooltipView.setBitmapWidth(positions[2]);
      tooltipView.setBitmapHeight(positions[3]);

      // With a second resource pair, the second image gets its own id, type, place, size and
      // background. Without one, its id, place and background are reset to 0.
      if (responseLeft != null) {
         int fakeResourceId = responseLeft[0];
         int fakeResourceType = responseLeft[1];
         tooltipView.setFakeResourceID(fakeResourceId);
         tooltipView.setFakeResourceType(fakeResourceType);

         tooltipView.setFakeX(positions[5]);
         tooltipView.setFakeY(positions[6]);
         String bgName = pickResourceName(positions[7], fakeResourceType);
         int tooltipLeftBgID = resources.getIdentifier(bgName, NFilterViewLoader.decodeString(""), packageName);
         tooltipView.setFakeBgResourceID(tooltipLeftBgID);
         tooltipView.setFakeBitmapWidth(positions[8]);
         tooltipView.setFakeBitmapHeight(positions[9]);
      } else {
         tooltipView.setFakeResourceID(0);
         tooltipView.setFakeX(0);
         tooltipView.setFakeY(0);
         tooltipView.setFakeBgResourceID(0);
      }

      // The background depends on the edge group in positions[4] and on the resource type.
      String bgName = pickResourceName(positions[4], resourceType);
      int tooltipBgID = resources.getIdentifier(bgName, NFilterTouchHandler.decodeString(""), packageName);
      tooltipView.setBgResourceID(tooltipBgID);
   }

   /**
    * Does nothing before a container exists.
    */
   private void removeTooltipView() {
      if (container != null)
         container.removeView(tooltipView);
   }

   private int[] computeDefaultPosition(View view) {
      return computeTooltipCoords(view, null);
   }

   /**
    * Computes where a tooltip goes above a key, and above a second view when item is given. The
    * result is a ten-slot array holding x, y, width, bottom and edge group for each.
    */
   private int[] computeTooltipCoords(View view, View item) {
      int[] positions = new int[2];
      view.getLocationOnScreen(positions);

      container.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      int width = view.getWidth();
      int height = view.getHeight();

      int type = 0;
      int x = positions[0];
      int y;
      int statusHeight = NFilterUtils.getStatusBarHeight(activity);

      int[] realDisplaySize = NFilterUtils.getRealDisplaySize(context);
      int screenWidth = realDisplaySize[0];

      // Keys near the right edge are shifted one key width left, keys near the left edge keep
      // their x, and the others are centred by shifting half a key width left.
      if ((positions[0] + width) > (screenWidth - (width / 2))) {
         x = (positions[0] - width);
         type = 2;
      } else if (positions[0] < (width / 2)) {
         x = positions[0];
         type = 1;
      } else {
         x = (positions[0] - (width / 2));
      }

      int moveY = settings.getToolTipYPos();

      // For a key at y 1500 with height 120 and no offset, the top is 1620 - 420 = 1200. At x 500
      // with width 100 on a 1080-pixel display, x becomes 450.
      y = (positions[1] + height) - (int) (height * 3.5) - moveY;

      Rect rectangle = new Rect();
      // context has to be an Activity here, or the cast fails.
      Window window = ((Activity) context).getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
      int statusBarHeight = statusHeight;
      int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
      // A non-zero title bar height, meaning the content top minus the status bar, is subtracted
      // from the y and bottom values.
      int titleBarHeight = contentViewTop - statusBarHeight;

      int[] info = new int[10];
      info[0] = x;
      info[1] = (titleBarHeight != 0) ? (y - titleBarHeight) : y;
      // The tooltip is twice as wide as the key. Slot 3 is the key's bottom minus the status bar,
      // title bar and offset: 1620 - 60 = 1560 in the example with a 60-pixel status bar.
      info[2] = (width * 2);
      info[3] = (titleBarHeight != 0) ? ((positions[1] + height) - statusBarHeight - titleBarHeight - moveY) : ((positions[1] + height) - statusBarHeight - moveY);
      info[4] = type;

      // The second view is placed by the same rules and stored in slots 5 to 9.
      if (item != null) {
         int[] itemLocation = new int[2];
         item.getLocationOnScreen(itemLocation);

         int itemWidth = item.getWidth();
         int itemHeight = item.getHeight();

         int fType = 0;
         int itemX = itemLocation[0];
         int itemY;

         if ((itemLocation[0] + itemWidth) > (screenWidth - (itemWidth / 2))) {
            itemX = (itemLocation[0] - itemWidth);
            fType = 2;
         } else {
            if (itemLocation[0] < (itemWidth / 2)) {
               itemX = itemLocation[0];
               fType = 1;
            } else {
               itemX = (itemLocation[0] - (itemWidth / 2));
            }
         }

         itemY = (itemLocation[1] + itemHeight) - (int) (itemHeight * 3.5) - moveY;

         info[5] = itemX;
         info[6] = (titleBarHeight != 0) ? (itemY - titleBarHeight) : itemY;
         info[7] = fType;
         info[8] = (itemWidth * 2);
         info[9] = (titleBarHeight != 0) ? ((itemLocation[1] + itemHeight) - statusBarHeight - titleBarHeight - moveY) : ((itemLocation[1] + itemHeight) - statusBarHeight - moveY);
      }
      return info;
   }

   /**
    * Builds the drawable name of the enlarged key image from a prefix, chosen by state and index,
    * plus the lowercased key text. Returns its resource id together with a type value used for the
    * background choice.
    */
   private int[] resolveButtonResource(View button, int index) {
      String prefix = "";

      long curState = state;
      if (curState == stateDefault) {
         if (index > 9) {
            prefix = NFilterViewLoader.decodeString("");
         } else {
            prefix = NFilterTouchHandler.decodeString("");
         }
      } else if (curState == stateAlpha) {
         if (alternate) {
            if (index <= 9) {
               prefix = NFilterTouchHandler.decodeString("");
            } else {
               prefix = NFilterViewLoader.decodeString("");
            }
         } else {
            if (index <= 9) {
               prefix = NFilterTouchHandler.decodeString("");
            } else {
               prefix = NFilterViewLoader.decodeString("");
            }
         }
      }
      else if (curState == stateSymbol) {
         prefix = NFilterViewLoader.decodeString("");
      }

      byte[] bytes;

      // For one prefix, the key text is replaced by the index digits, so key 7 contributes "7".
      // Otherwise the text comes from bytesForTag.
      if (prefix.equals(NFilterTouchHandler.decodeString(""))) {
         bytes = (index + "").getBytes();
      } else {
         bytes = bytesForTag(button.getTag());
      }

      Resources res = resources;
      StringBuilder key = new StringBuilder();
      key.append(prefix);
      String tagStr = new String(bytes).toLowerCase();
      key.append(tagStr);
      int resourceId = res.getIdentifier(key.toString(), NFilterViewLoader.decodeString(""), packageName);
      int value = 0;
      if (prefix.equals(NFilterTouchHandler.decodeString("")) || prefix.equals(NFilterViewLoader.decodeString(""))) {
         value = 1;
      } else {
         if (prefix.equals(NFilterTouchHandler.decodeString("")))  {
            value = 2;
         }
      }
      return new int[]{resourceId, value};
   }

   /**
    * Shows the enlarged key image in a CustomPopupWindow above the key, twice the key width and
    * 2.5 times its height. The key's edge group sets the frame and offset, and the popup is kept
    * as dialogPopup or tipPopup.
    */
   private void showPopupView(View button, int index, boolean useTooltip) {
      // A normal press first removes the previous popup, or on old devices the tooltip view.
      if (dialogPopup != null && !useTooltip) {
         if (!oldSdk) {
            dismissPopupWindows();
         } else {
            removeTooltipView();
         }
      }

      View popupView = ((LayoutInflater) context.getSystemService(NFilterTouchHandler.decodeString(""))).inflate(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.LAYOUT), null);

      ImageView popupLeft = (ImageView) popupView.findViewById(getResourceId(NFilterTouchHandler.decodeString(""), ResourceType.ID));
      ImageView popupImage = (ImageView) popupView.findViewById(getResourceId(NFilterViewLoader.decodeString(""), ResourceType.ID));
      LinearLayout.LayoutParams popupImageMargins = (LinearLayout.LayoutParams) popupImage.getLayoutParams();

      // edgePosition decides the frame and offset, and resolveButtonResource decides the image.
      int position = edgePosition(button);
      int[] info = resolveButtonResource(button, index);
      int popupWidth = button.getWidth() * 2;
      int popupHeight = (int) (button.getHeight() * 2.5);

      CustomPopupWindow popup = new CustomPopupWindow(popupView, popupWidth, popupHeight);
      popup.setAnimationStyle(0);
      // Left keys get a left frame, 20 extra pixels of right margin and no offset. Right keys get
      // the right frame, extra left margin and an offset of half the popup width. Other keys get
      // an offset of a quarter, 50 pixels for a 100-pixel key.
      switch (position) {
         case 1:
            popupLeft.setBackgroundResource(getResourceId(pickResourceName(1, info[1]), ResourceType.DRAWABLE));
            popupImageMargins.rightMargin += 20;
            popup.showAsDropDown(button, 0, -popupHeight);
            break;
         case 2:
            popupLeft.setBackgroundResource(getResourceId(pickResourceName(2, info[1]), ResourceType.DRAWABLE));
            popupImageMargins.leftMargin += 20;
            popup.showAsDropDown(button, -(popupWidth / 2), -popupHeight);
            break;
         default:
            popup.showAsDropDown(button, -(popupWidth / 4), -popupHeight);
            break;
      }
      popupImage.setImageDrawable(resources.getDrawable(info[0]));
      popupImage.setLayoutParams(popupImageMargins);

      if (useTooltip)
         tipPopup = popup;
      else
         dialogPopup = popup;
   }

   /**
    * Closes both popups and the tooltip view and clears the fields, so a second call does nothing
    * more.
    */
   private void dismissPopupWindows() {
      if (dialogPopup != null) {
         dialogPopup.dismiss();
         dialogPopup = null;
      }
      if (tipPopup != null) {
         tipPopup.dismiss();
         tipPopup = null;
      }
      removeTooltipView();
   }

   /**
    * Created with the object, so both exist before initButtons or bindButtons pass them to a
    * GestureDetector.
    */
   private GestureDetector.OnGestureListener gestureListener = new KeypadGestureListener(this);

   private GestureDetector.OnDoubleTapListener doubleTapListener = new NFilterTapListener(this);

   /**
    * Prepares the view and then runs canHandle, which reads the permutation and attaches the
    * layout again before building the keys.
    */
   @Override
   public void onBind(KeyboardLayout layout) {
      dismissPopupWindows();
      permutation = readPermutation();
      if (settings.isToolTipVisible() && oldSdk) {
         attachTooltip();
      } else{
         attachLayout();
      }
      canHandle(layout);
   }

   /**
    * Full setup of the first path, in a fixed order: permutation, container, sizes and
    * orientation, toolbar layout, function buttons, key drawing with eventSwitch, and a second
    * attachLayout. Returns false without doing anything when start fails.
    */
   @Override
   public boolean canHandle(KeyboardLayout layout) {
      if (!start()) {
         return false;
      }
      permutation = readPermutation();
      if (settings.isToolTipVisible() && oldSdk) {
         attachTooltip();
      } else{
         attachLayout();
      }

      buttonHeight = settings.getKeyHeight() == 0 ? layout.getKeySize() : settings.getKeyHeight();
      buttonWidth = layout.getColumnWidth();
      buttonMargin = layout.getHalfColumnWidth();

      // layoutMode must be set before layoutButtons and initButtons, because resizeButton and
      // styleButton read it.
      layoutMode = layout.orientation;
      layoutButtons(layout);
      initButtons();
      // With autoConfirm, the first draw passes fromReady, so fillButtons also clears any earlier
      // entry.
      if (autoConfirm) {
         switchStateTo(eventSwitch, true);
      } else {
         switchStateTo(eventSwitch);
      }
      attachLayout();
      return true;
   }

   /**
    * Optionally sends a cancel event to every key, then zeroes and drops the digit buffers, drops
    * the buttons and encSuffix, and lets KeypadBase release the rest.
    */
   @Override
   public void release() {
      dismissPopupWindows();
      // The null check on buttons matters when close has already cleared the array before calling
      // this.
      if (buttons != null && settings != null && settings.isCancelOnRelease()) {
         for (int i = 0; i < buttons.length; i++) {
            MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
            buttons[i].dispatchTouchEvent(cancel);
         }
      }
      for (int i = 0, l = digitStrings.length; i < l; i++) {
         digitStrings[i] = null;
      }
      for (int i = 0, l = digitBytes.length; i < l; i++) {
         digitBytes[i] = 0;
      }
      this.digitStrings = null;
      this.digitBytes = null;
      this.buttons = null;
      this.encSuffix = null;
      super.release();
   }

   /**
    * Recycles every key and function button image and detaches the container's listeners. Any
    * exception stops the recycling, but the finally block still calls release.
    */
   @Override
   public void close() {
      try {
         int size = buttons.length;
         // Each slot is cleared after recycling, and the array itself is dropped below.
         for (int i = 0; i < size; i++) {
            recycleView(buttons[i]);
            buttons[i] = null;
         }
         buttons = null;
         recycleView(backspaceButton);
         recycleView(confirmButton);
         if (helpButton != null)
            recycleView(helpButton);
         recycleView(clearButton);
         recycleView(enterButton);
         recycleView(cancelButton);
         recycleView(enterButton);
         // Detaches the container's listeners and animation, so they no longer refer to this
         // keypad.
         container.setOnClickListener(null);
         container.setOnTouchListener(null);
         container.setOnLongClickListener(null);
         container.setAnimation(null);
      } catch (Exception e) {
         return;
      } finally {
         release();
      }
   }

   /**
    * Recycles the bitmap behind a button's drawable and detaches the drawable's callback. The
    * button must have a drawable.
    */
   private void recycleButton(ImageButton button) {
      Drawable d = button.getDrawable();
      if (d instanceof BitmapDrawable) {
         ((BitmapDrawable) d).getBitmap().recycle();
      }
      d.setCallback(null);
   }

   /**
    * Back deletes the last entered key rather than closing the keypad.
    */
   @Override
   public void onBackPressed() {
      deleteLast();
   }

   /**
    * Removes the last entry on the first path: zeroes its slot and steps digitCount back. When
    * encrypted mode is off, it rebuilds the key data from the remaining padded strings and drops
    * the engine's last value. It then reports with focus 0. An empty buffer only reports, and
    * exceptions are swallowed.
    */
   @Override
   public void deleteLast() {
      try {
         if (digitCount > -1) {
            // deleting stays set for later reports until the next tap clears it.
            if (settings.getMinValue() != 0) {
               deleting = true;
            }
            digitBytes[digitCount] = 0;
            digitChars[digitCount] = 0;
            digitCount--;
            if (!settings.isEncryptedMode()) {
               String result = "";
               for (int i = 0; i < (digitCount + 1); i++) {
                  if (digitStrings[i] != null) {
                     result = result + digitStrings[i];
                  } else {
                     NFilterLOG.i(NFilterTouchHandler.decodeString(""), NFilterViewLoader.decodeString(""));
                  }
               }
               engine.removeLast();
               settings.setKeyData(result.getBytes());
            }
            notifyKeyListeners(0L);
            return;
         }
         notifyKeyListeners(0L);
      } catch (Exception ex) {
      }
   }

   /**
    * Replaces both paths' buffers with new zeroed arrays and marks them empty. The engine is reset
    * only when encrypted mode is off.
    */
   @Override
   public void reset() {
      digitBytes = new byte[maxDigits];
      digitStrings = new String[maxDigits];
      digitChars = new char[maxDigits];
      digitCount = -1;
      if (!settings.isEncryptedMode()) {
         engine.reset();
      }
      this.inputBytes = new byte[this.maxLength];
      this.inputStrings = new String[this.maxLength];
      this.inputIndex = -1;
   }

   /**
    * Without a custom layout, names resolve to ids searched in the container, so container must
    * already be set.
    */
   @Override
   public View getViewByName(String name) {
      if (!settings.isCustomLayout()) {
         return container.findViewById(resources.getIdentifier(name, NFilterViewLoader.decodeString(""), packageName));
      } else {
         return super.getViewByName(name);
      }
   }

   /**
    * Drops each key's drawing cache and image and clears its slot; the array itself is kept.
    */
   public void clearImages() {
      int size = buttons.length;
      for (int i = 0; i < size; i++) {
         buttons[i].destroyDrawingCache();
         buttons[i].setImageBitmap(null);
         buttons[i] = null;
      }
   }

   /**
    * Detaches the listeners of every key and function button before pausing. Every button except
    * help must exist.
    */
   @Override
   public void pause() {
      for (ImageButton button : buttons) {
         button.setOnClickListener(null);
         button.setOnTouchListener(null);
      }
      backspaceButton.setOnClickListener(null);
      backspaceButton.setOnTouchListener(null);
      backspaceButton.setOnLongClickListener(null);
      confirmButton.setOnClickListener(null);
      if (helpButton != null)
         helpButton.setOnClickListener(null);
      clearButton.setOnClickListener(null);
      enterButton.setOnClickListener(null);
      cancelButton.setOnClickListener(null);
      enterButton.setOnLongClickListener(null);
      super.pause();
   }

   /**
    * Adds a full-size tooltip view to the keypad view for the second path and sets that view up
    * the way attachLayout does. A missing keypad view is only logged.
    */
   private void addToolTipView() {
      // -1 is MATCH_PARENT, so the view fills the parent in both directions.
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1);
      this.toolTipView = new NFilterToolTipView(this.context);
      this.toolTipView.setLayoutParams(layoutParams);
      this.overlayGroup = (ViewGroup) this.settings.getKeypadView();
      if (this.overlayGroup == null) {
         NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""));
         return;
      }
      this.overlayGroup.addView(this.toolTipView, layoutParams);
      if (this.settings.isTopMarginEnabled()) {
         ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.overlayGroup.getLayoutParams();
         marginLayoutParams.topMargin = 0 - this.activity.getWindow().getDecorView().getHeight();
         this.overlayGroup.setLayoutParams(marginLayoutParams);
      }
      if (this.enableTouch) {
         this.overlayGroup.setClickable(!this.enableTouch);
         this.overlayGroup.setBackgroundColor(Color.TRANSPARENT);
      }
      if (!this.enableTouch && this.autoShow) {
         this.overlayGroup.setOnClickListener(new TooltipContainerClickListener(this));
      }
      // The tag is stored after conversion by TagConverter.
      this.titleText = TagConverter.convert((String) this.overlayGroup.getTag());
      NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + this.titleText);
   }

   /**
    * Finds the second path's function buttons in overlayGroup by fixed names and sets their sizes,
    * descriptions and listeners. As in initButtons, maxValue and savedMode decide which are
    * hidden.
    */
   private void bindButtons() {
      if (this.settings.isShiftDoubleTap()) {
         this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
         this.gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
      }
      // The first button is one column plus one spacing wide and keeps its right margin from the
      // layout.
      LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(this.buttonWidth + this.buttonSpacing, this.buttonHeight);
      ImageButton normalButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
      LinearLayout.LayoutParams existingParams = (LinearLayout.LayoutParams) normalButton.getLayoutParams();
      normalParams.rightMargin = existingParams.rightMargin;
      normalButton.setLayoutParams(normalParams);
      normalButton.setContentDescription(NFilterConfigBase.decode(""));
      normalButton.setOnClickListener(new BackspaceClickListener(this));
      normalButton.setOnLongClickListener(new KeypadViewDeleteLongClickListener(this));
      normalButton.setOnTouchListener(new TouchHandlerListener(this));
      ImageButton numericButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), this.packageName));
      LinearLayout.LayoutParams numericParams = (LinearLayout.LayoutParams) numericButton.getLayoutParams();
      numericParams.height = this.buttonHeight;
      numericButton.setLayoutParams(numericParams);
      numericButton.setContentDescription(FlagStorage.xorDecode(""));
      numericButton.setOnClickListener(new DisableButtonsClickListener(this));
      // This button may be absent; it is shown and wired to help only when helpEnabled is set.
      ImageButton qwertyButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
      if (qwertyButton != null) {
         if (this.helpEnabled) {
            qwertyButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams qwertyParams = (LinearLayout.LayoutParams) qwertyButton.getLayoutParams();
            qwertyParams.height = this.buttonHeight;
            qwertyButton.setLayoutParams(qwertyParams);
            qwertyButton.setContentDescription(NFilterConfigBase.decode(""));
            qwertyButton.setOnClickListener(new HelpClickListener(this));
         } else {
            qwertyButton.setVisibility(View.GONE);
         }
      }
      this.shiftButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), this.packageName));
      // The margin copied here is read from the first button, whose params were just replaced.
      LinearLayout.LayoutParams shiftOldParams = (LinearLayout.LayoutParams) normalButton.getLayoutParams();
      LinearLayout.LayoutParams shiftParams = new LinearLayout.LayoutParams(this.buttonWidth + this.buttonSpacing, this.buttonHeight);
      shiftParams.rightMargin = shiftOldParams.rightMargin;
      this.shiftButton.setLayoutParams(shiftParams);
      this.shiftButton.setContentDescription(FlagStorage.xorDecode(""));
      // With shift double tap, the shift button gets a touch listener and the gesture detector
      // above; otherwise a click on it goes to StateToggleListener.
      if (this.settings.isShiftDoubleTap()) {
         this.shiftButton.setOnTouchListener(new CancelTouchListener(this));
      } else {
         this.shiftButton.setOnClickListener(new StateToggleListener(this));
      }
      ImageButton deleteButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
      deleteButton.setContentDescription(NFilterConfigBase.decode(""));
      LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
      deleteParams.height = this.buttonHeight;
      int maxValue = this.settings.getMaxValue();
      // With maxValue 2, this button is hidden and gets no listener.
      if (maxValue == 2) {
         deleteButton.setVisibility(View.GONE);
      } else {
         deleteButton.setLayoutParams(deleteParams);
         deleteButton.setOnClickListener(new KeypadToggleImageClickListener(this));
      }
      ImageButton clearButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), this.packageName));
      clearButton.setContentDescription(FlagStorage.xorDecode(""));
      LinearLayout.LayoutParams clearParams = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
      clearParams.height = this.buttonHeight;
      if ((maxValue == 2 && this.settings.getState() != 0) || this.savedMode == NFilter.FUNCTIONBAR_TOGGLE) {
         clearButton.setVisibility(View.GONE);
      } else {
         clearButton.setLayoutParams(clearParams);
         clearButton.setOnClickListener(new NextFocusClickListener(this));
      }
      ImageButton closeButton = (ImageButton) this.overlayGroup.findViewById(
            this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
      closeButton.setContentDescription(NFilterConfigBase.decode(""));
      LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
      closeParams.height = this.buttonHeight;
      if (maxValue != 2) {
         closeButton.setLayoutParams(closeParams);
         closeButton.setTag(FlagStorage.xorDecode(""));
         closeButton.setOnClickListener(new ViewClickListener(this));
      } else {
         closeButton.setVisibility(View.GONE);
      }
   }

   /**
    * True while fewer than maxLength bytes are stored. With maxLength 10, it is false once
    * inputIndex reaches 9.
    */
   private boolean hasRoom() {
      return this.maxLength != this.inputIndex + 1;
   }

   /**
    * Returns the old index and stores the next one: from -1 it returns -1 and leaves 0.
    */
   public static int nextInputIndex(KeypadView v) {
      int i = v.inputIndex;
      v.inputIndex = i + 1;
      return i;
   }

   public static long getCurrentMode(KeypadView v) {
      return v.currentMode;
   }

   /**
    * Second-path report. For each listener it builds an NFilterTO; with focus 0 it adds the
    * inputBytes up to inputIndex, decrypted, Base64 encoded as plain data and encrypted by the
    * engine, plus a random dummy string of the same length.
    */
   private void notifyListeners(long focus) {
      NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""));
      int size = this.listeners.size();
      int i = 0;
      while (i < size) {
         NFilterOnClickListener nFilterOnClickListener = this.listeners.elementAt(i);
         NFilterTO nFilterTO = new NFilterTO();
         nFilterTO.setFieldName(this.settings.getFieldName());
         nFilterTO.setKeyPadType(NFilter.KEYPADCHAR);
         nFilterTO.setFocus(focus);
         if (focus == 0) {
            if (this.inputIndex == -1) {
               NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""));
               nFilterTO.setEncData("");
               nFilterTO.setPlainLength(0);
               nFilterTO.setDummyData("");
               nFilterTO.setPlainData(null);
            } else {
               byte[] input = new byte[this.inputIndex + 1];
               for (int k = 0; k < this.inputIndex + 1; k++) {
                  input[k] = this.inputBytes[k];
               }
               // The Base64 form is decrypted again to get bytes for the engine. Both byte arrays
               // are zeroed after the report is built.
               byte[] decrypt = NFilterUtils.getInstance().decrypt(input);
               String plainData = NFilterUtils.getInstance().encryptBase64(decrypt);
               byte[] plainBytes = NFilterUtils.getInstance().decrypt(plainData);
               // Encrypted mode sends the engine's encryption of the round-tripped bytes.
               // Otherwise the key data built from padded strings is encrypted, with keySuffix and
               // keyPrefix placed between header and data.
               if (this.settings.isEncryptedMode()) {
                  String encData = this.engine.encrypt(plainBytes);
                  nFilterTO.setEncData(this.engine.getHeader() + encData);
                  NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + encData);
               } else {
                  String encData = this.engine.encrypt(this.settings.getKeyData());
                  nFilterTO.setEncData(this.engine.getHeader() + this.keySuffix + this.keyPrefix + encData);
                  NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + encData);
               }
               nFilterTO.setPlainLength(this.inputIndex + 1);
               nFilterTO.setDummyData(randomString(this.inputIndex + 1));
               nFilterTO.setPlainData(plainData);
               // plainData is always sent, and sent again as plain-normal data when showPlainData
               // is set.
               if (this.showPlainData) {
                  nFilterTO.setPlainNormalData(plainData);
               }
               nFilterTO.setDeleting(this.deleting);
               for (int k = 0; k < decrypt.length; k++) {
                  decrypt[k] = 0;
               }
               for (int k = 0; k < plainBytes.length; k++) {
                  plainBytes[k] = 0;
               }
            }
         }
         i++;
         nFilterOnClickListener.onNFilterClick(nFilterTO);
      }
   }

   public static void notifyListenersWith(KeypadView ctx, long focus) {
      ctx.notifyListeners(focus);
   }

   /**
    * Sizes the second path's top toolbar and its three buttons, hides the toolbar unless keepAlive
    * is set, and stores the key sizes from the layout.
    */
   private void applyOverlayLayout(KeyboardLayout layout) {
      // The default toolbar button width is two columns.
      int columnWidth = layout.getColumnWidth() * 2;
      int keyHeight = logItemHeight(layout, 6, this.pressCount);
      // Toolbar buttons are 6/7 of the height from logItemHeight: 140 gives 120, and the toolbar
      // itself is 10 more, 130.
      int i = keyHeight - (keyHeight / 7);
      ViewGroup viewGroup = (ViewGroup) this.overlayGroup.findViewById(
            this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
      if (viewGroup == null) {
         NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""));
      } else {
         NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + viewGroup.getId());
      }
      // Without keepAlive the toolbar group is hidden. With keepAlive the group must exist,
      // because its params are read.
      if (this.keepAlive) {
         if (!this.settings.isFixedSize()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
            layoutParams.height = this.settings.getTopToolbarHeight() == 0 ? 10 + i : this.settings.getTopToolbarHeight();
            viewGroup.setLayoutParams(layoutParams);
         }
         ImageButton prevButton = (ImageButton) this.overlayGroup.findViewById(
               this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
         prevButton.setOnClickListener(new FirstTopButtonListener(this));
         if (this.settings.getPreButtonLayout() == null) {
            setButtonSize(prevButton, columnWidth, i);
         } else {
            String[] prevSize = this.settings.getPreButtonLayout().split(NFilterConfigBase.decode(""));
            setButtonSize(prevButton, Integer.parseInt(prevSize[0]), Integer.parseInt(prevSize[1]));
         }
         ImageButton nextButton = (ImageButton) this.overlayGroup.findViewById(
               this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfigBase.decode(""), this.packageName));
         nextButton.setOnClickListener(new KeypadViewNextClickListener(this));
         if (this.settings.getNextButtonLayout() == null) {
            setButtonSize(nextButton, columnWidth, i);
         } else {
            String[] nextSize = this.settings.getNextButtonLayout().split(FlagStorage.xorDecode(""));
            setButtonSize(nextButton, Integer.parseInt(nextSize[0]), Integer.parseInt(nextSize[1]));
         }
         ImageButton doneButton = (ImageButton) this.overlayGroup.findViewById(
               this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
         doneButton.setOnClickListener(new DisableButtonsClickListener(this));
         if (this.settings.getDoneButtonLayout() == null) {
            setButtonSize(doneButton, columnWidth, i);
         } else {
            String[] doneSize = this.settings.getDoneButtonLayout().split(NFilterConfigBase.decode(""));
            setButtonSize(doneButton, Integer.parseInt(doneSize[0]), Integer.parseInt(doneSize[1]));
         }
      } else {
         viewGroup.setVisibility(View.GONE);
      }
      // Stored last, as in layoutButtons; buttonSpacing takes the half column width.
      this.buttonHeight = layout.getKeySize();
      this.buttonWidth = layout.getColumnWidth();
      this.buttonSpacing = layout.getHalfColumnWidth();
   }

   public static boolean hasRoomFor(KeypadView v) {
      return v.hasRoom();
   }

   public static boolean setDeleting(KeypadView v, boolean b) {
      v.deleting = b;
      return b;
   }

   /**
    * Second-path version of resolveButtonResource. It builds the drawable name from a prefix,
    * chosen by mode and index, plus the lowercased key text, and returns only the id.
    */
   private int getButtonId(View view, int index) {
      String imagePrefix = "";
      if (this.currentMode == this.modeNumeric) {
         imagePrefix = index > 9 ? NFilterConfigBase.decode("") : FlagStorage.xorDecode("");
      } else if (this.currentMode == this.modeAlpha) {
         if (this.uppercase) {
            imagePrefix = index > 9 ? NFilterConfigBase.decode("") : FlagStorage.xorDecode("");
         } else {
            imagePrefix = index > 9 ? NFilterConfigBase.decode("") : FlagStorage.xorDecode("");
         }
      } else if (this.currentMode == this.modeSymbol) {
         imagePrefix = NFilterConfigBase.decode("");
      }
      // For one prefix, the index digits replace the key text, as in resolveButtonResource.
      byte[] keyBytes = imagePrefix.equals(FlagStorage.xorDecode("")) ? ("" + index).getBytes() : getKeyBytes(view.getTag());
      return this.resources.getIdentifier(imagePrefix + new String(keyBytes).toLowerCase(), NFilterConfigBase.decode(""), this.packageName);
   }

   public static int getInputIndex(KeypadView v) {
      return v.inputIndex;
   }

   public static int getButtonIdFor(KeypadView ctx, View view, int index) {
      return ctx.getButtonId(view, index);
   }

   /**
    * Same count as countOccurrences, used by layoutButton.
    */
   private int countAllOccurrences(int[] values, int value) {
      int count = 0;
      for (int k = 0; k < values.length; k++) {
         if (values[k] == value) {
            count++;
         }
      }
      return count;
   }

   public static long getSavedMode(KeypadView v) {
      return v.savedMode;
   }

   public static ViewGroup getOverlayGroup(KeypadView view) {
      return view.overlayGroup;
   }

   public static NFilterToolTipView getToolTipView(KeypadView view) {
      return view.toolTipView;
   }

   /**
    * Shows the tooltip view on a fixed background, with the given image at the x, y, width and
    * height from getToolTipPosition.
    */
   private void showToolTipAt(int resourceId, int[] bounds) {
      this.toolTipView.setVisibility(View.VISIBLE);
      this.toolTipView.setResourceID(resourceId);
      this.toolTipView.setX(bounds[0]);
      this.toolTipView.setY(bounds[1]);
      this.toolTipView.setBitmapWidth(bounds[2]);
      this.toolTipView.setBitmapHeight(bounds[3]);
      int identifier = this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName);
      this.toolTipView.setBgResourceID(identifier);
   }

   /**
    * Second-path layout for one key: new weighted params of one column by one key height with 1 dp
    * margins. Each time the column appears in dummyPositions adds a gap of buttonSpacing on a
    * random side, as in styleButton. Then the click and touch listeners are attached.
    */
   private void layoutButton(int index, int[] dummyPositions, int column) {
      ImageButton imageButton = this.buttons[index];
      imageButton.invalidate();
      // The params go into a static field, so the object is shared until the next call replaces
      // it.
      sharedButtonParams = new LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight, 1.0f);
      sharedButtonParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel(2.0f, this.context);
      if (!this.sizeSet) {
         // sharedRightMargin is taken from the first key laid out while it is 0 and then kept for
         // every instance.
         if (sharedRightMargin == 0) {
            sharedRightMargin = sharedButtonParams.rightMargin;
         }
         this.sizeSet = true;
         NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + sharedRightMargin);
      }
      sharedButtonParams.leftMargin = (int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
      sharedButtonParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
      int countOccurrences = countAllOccurrences(dummyPositions, column);
      if (countOccurrences != 0) {
         if (((int) (Math.random() * 3.0d)) / 2 == 0) {
            sharedButtonParams.rightMargin = (this.buttonSpacing * countOccurrences) + ((int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context));
         } else {
            sharedButtonParams.leftMargin = (this.buttonSpacing * countOccurrences) + ((int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context));
         }
      } else {
         sharedButtonParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
      }
      imageButton.setLayoutParams(sharedButtonParams);
      imageButton.setOnClickListener(new KeyClickListener(this));
      imageButton.setOnTouchListener(new KeyTouchListener(this, imageButton, index));
   }

   private void changeMode(long mode) {
      switchMode(mode, false);
   }

   /**
    * Second-path counterpart of switchStateTo. It maps the mode through settings.getState(), picks
    * the grid and image prefix for the resulting state, updates the shift image and hands the
    * result to updateKeys.
    */
   private void switchMode(long mode, boolean clearAfter) {
      String imagePrefix = "";
      String[][] keyLayout = (String[][]) null;
      NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""));
      if (mode != modeSymbol) {
         // With settings state 2, any locked request, including one from symbol, becomes a redraw
         // of the alpha state.
         if (settings.getState() == 2 && currentMode == modeSymbol && mode == modeLocked) {
            currentMode = modeAlpha;
            mode = modeReset;
         } else if (settings.getState() != 2 || mode != modeLocked) {
            // Otherwise, state 2 moves numeric to alpha. State 1 turns a locked request from
            // symbol, or any request in the numeric state, into a return to numeric.
            if (settings.getState() == 2 && currentMode == modeNumeric) {
               currentMode = modeAlpha;
            } else if (settings.getState() == 1 && currentMode == modeSymbol && mode == modeLocked) {
               currentMode = modeNumeric;
               mode = modeLocked;
            } else if (settings.getState() == 1 && currentMode == modeNumeric) {
               currentMode = modeNumeric;
               mode = modeLocked;
            }
         } else {
            currentMode = modeAlpha;
            mode = modeReset;
         }
      }
      boolean relayout = true;
      int maxValue = settings.getMaxValue();

      if (mode == modeSymbol) {
         // With maxValue 2, the nested call redraws the current state, and this call then passes a
         // null grid, which updateKeys only logs.
         if (maxValue != 2) {
            currentMode = modeSymbol;
            keyLayout = this.layoutSymbol;
            imagePrefix = NFilterConfigBase.decode("");
         } else {
            changeMode(modeReset);
         }
      } else if (mode == modeLocked) {
         if (currentMode == modeNumeric || currentMode == modeAlpha) {
            currentMode = modeNumeric;
            keyLayout = this.layoutNormal;
            imagePrefix = FlagStorage.xorDecode("");
         } else if (currentMode == modeSymbol) {
            currentMode = modeNumeric;
            keyLayout = this.layoutNormal;
            imagePrefix = NFilterConfigBase.decode("");
         }
      } else if (mode == 854218771530054135L) {
         if (currentMode == modeNumeric || currentMode == modeAlpha) {
            long nextMode = currentMode == modeNumeric ? modeAlpha : modeNumeric;
            currentMode = nextMode;
            keyLayout = nextMode == modeNumeric ? this.layoutNormal : (this.uppercase ? this.layoutAlt : this.layoutShift);
            String decode = currentMode == modeNumeric ? FlagStorage.xorDecode("") : NFilterConfigBase.decode("");
            relayout = false;
            imagePrefix = decode;
         } else {
            relayout = false;
         }
      } else if (mode == modeReset) {
         if (currentMode == modeNumeric || currentMode == modeAlpha) {
            keyLayout = currentMode == modeNumeric ? this.layoutNormal : (this.uppercase ? this.layoutAlt : this.layoutShift);
            imagePrefix = currentMode == modeNumeric ? FlagStorage.xorDecode("") : NFilterConfigBase.decode("");
         } else if (currentMode == modeSymbol) {
            keyLayout = this.layoutSymbol;
            imagePrefix = FlagStorage.xorDecode("");
         }
      }
      // The shift button image shows whether the alpha state is active.
      if (this.currentMode == modeAlpha) {
         this.shiftButton.setImageResource(this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
      } else {
         try {
            this.shiftButton.setImageResource(this.resources.getIdentifier(NFilterConfigBase.decode(""), FlagStorage.xorDecode(""), this.packageName));
         } catch (Exception ignored) {
         }
      }
      this.clearAfter = clearAfter;
      NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + this.clearAfter);
      updateKeys(keyLayout, imagePrefix, relayout);
   }

   /**
    * Same as recycleButton.
    */
   private void recycleButtonImage(ImageButton imageButton) {
      Drawable drawable = imageButton.getDrawable();
      if (drawable instanceof BitmapDrawable) {
         ((BitmapDrawable) drawable).getBitmap().recycle();
      }
      drawable.setCallback(null);
   }

   /**
    * Toolbar buttons sit in a RelativeLayout, so its params are changed unless the size is fixed.
    */
   private void setButtonSize(ImageButton imageButton, int width, int height) {
      if (!this.settings.isFixedSize()) {
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageButton.getLayoutParams();
         layoutParams.width = width;
         layoutParams.height = height;
         imageButton.setLayoutParams(layoutParams);
      }
   }

   public static void hideToolTipView(KeypadView v) {
      v.hideToolTip();
   }

   public static void showToolTipAtFor(KeypadView ctx, int resourceId, int[] bounds) {
      ctx.showToolTipAt(resourceId, bounds);
   }

   public static void changeModeFor(KeypadView ctx, long mode) {
      ctx.changeMode(mode);
   }

   /**
    * Second-path version of applyImage. It names the image from imagePrefix plus the index in
    * symbol mode, or the default-grid entry otherwise, and falls back for the first ten keys in
    * the numeric and alpha modes. It sets the result, which is 0 when nothing was found.
    */
   private void setButtonImage(String[][] keyLayout, String imagePrefix, int index, int row, int column) {
      int identifier = 0;
      if (keyLayout == null) {
         NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + imagePrefix);
         return;
      }
      // Numeric and alpha modes both name images after the default-grid entry.
      String imageName = imagePrefix + (this.currentMode == modeSymbol ? String.valueOf(index) : this.layoutNormal[row][column]);
      int imageId = this.resources.getIdentifier(imageName, FlagStorage.xorDecode(""), this.packageName);
      if (imageId <= 0) {
         try {
            if (this.currentMode == modeNumeric || this.currentMode == modeAlpha) {
               if (index < 10) {
                  imageName = (this.currentMode == modeNumeric || (this.currentMode == modeAlpha && this.uppercase)) ? NFilterConfigBase.decode("") : FlagStorage.xorDecode("");
                  imageId = (this.currentMode != modeAlpha || this.uppercase) ? this.resources.getIdentifier(imageName + keyLayout[row][index], NFilterConfigBase.decode(""), this.packageName) : this.resources.getIdentifier(imageName + index, FlagStorage.xorDecode(""), this.packageName);
                  if (imageId <= 0) {
                     NFilterLOG.i(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + imageName + keyLayout[row][column]);
                     Log.e(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + imageName + keyLayout[row][column]);
                  }
               }
            }
         } catch (Exception e) {
            Log.e(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + imageName + keyLayout[row][column] + NFilterConfigBase.decode("") + e.getMessage());
         }
      }
      identifier = imageId;
      try {
         // On out-of-memory the key keeps its previous image while heap sizes are logged.
         this.buttons[index].setImageResource(identifier);
      } catch (OutOfMemoryError e2) {
         System.gc();
         Log.e(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + e2.getMessage());
         Log.d(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + Debug.getNativeHeapSize());
         Log.d(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + Debug.getNativeHeapFreeSize());
         Log.d(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + Debug.getNativeHeapAllocatedSize());
         Log.d(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + (Runtime.getRuntime().totalMemory() / 1048576) + FlagStorage.xorDecode(""));
         Log.d(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + (Runtime.getRuntime().maxMemory() / 1048576) + NFilterConfigBase.decode(""));
         Log.d(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + (Runtime.getRuntime().freeMemory() / 1048576) + FlagStorage.xorDecode(""));
         Log.d(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + Runtime.getRuntime().freeMemory());
         Log.d(NFilterConfigBase.decode(""), FlagStorage.xorDecode("") + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576) + NFilterConfigBase.decode(""));
      } catch (Exception e3) {
         Log.e(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + imageName + keyLayout[row][column] + FlagStorage.xorDecode("") + e3.getMessage());
      }
   }

   /**
    * Second-path version of fillButtons. It looks up each of the 36 keys once, tags it with its
    * row and column, and sets its content description to the key text. It then sets the image and,
    * when relayout is true, the layout and listeners, and finally applies the pending clear.
    */
   private void updateKeys(String[][] keyLayout, String imagePrefix, boolean relayout) {
      if (keyLayout == null) {
         NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + this.currentMode);
         return;
      }
      int[] rowSizes = {};
      int[] dummyCounts = {};
      int index = 0;
      for (int row = 0; row < 4; row++) {
         // Gap columns for this row; layoutButton widens a key once for each occurrence of its
         // column.
         int[] sortedValues = getSortedValues(dummyCounts[row], rowSizes[row]);
         int column = 0;
         while (column < rowSizes[row]) {
            if (this.buttons[index] == null) {
               // Looked up by a name ending in the 1-based index and cast to NFilterButton.
               this.buttons[index] = (NFilterButton) this.overlayGroup.findViewById(this.resources.getIdentifier(FlagStorage.xorDecode("") + (index + 1), NFilterConfigBase.decode(""), this.packageName));
            }
            // These tags have only the row and column fields that getKeyBytes reads.
            this.buttons[index].setTag(row + FlagStorage.xorDecode("") + column);
            this.buttons[index].setContentDescription(new String(getKeyBytes(this.buttons[index].getTag())));
            setButtonImage(keyLayout, imagePrefix, index, row, column);
            if (relayout) {
               layoutButton(index, sortedValues, column);
            }
            column++;
            index++;
         }
      }
      // The clear zeroes the stored bytes, marks the input empty and reports empty data.
      if (this.clearAfter) {
         for (int k = 0; k < this.inputIndex; k++) {
            this.inputBytes[k] = 0;
         }
         this.inputIndex = -1;
         notifyListeners(0);
      }
   }

   public static boolean isInputReady(KeypadView v) {
      return v.inputReady;
   }

   public static boolean setInputReady(KeypadView v, boolean b) {
      v.inputReady = b;
      return b;
   }

   public static byte[] getInputBytes(KeypadView v) {
      return v.inputBytes;
   }

   public static byte[] getKeyBytesFor(KeypadView ctx, Object tag) {
      return ctx.getKeyBytes(tag);
   }

   /**
    * Returns the key text for a row-and-column tag from the current mode's grid, or null in an
    * unknown mode.
    */
   private byte[] getKeyBytes(Object tag) {
      String[] split = ((String) tag).split(NFilterConfigBase.decode(""));
      if (this.currentMode == modeNumeric) {
         return this.layoutNormal[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
      } else if (this.currentMode == modeAlpha) {
         if (this.uppercase) {
            return this.layoutAlt[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
         }
         return this.layoutShift[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
      } else if (this.currentMode == modeSymbol) {
         return this.layoutSymbol[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
      } else {
         return null;
      }
   }

   /**
    * Same as loadDigitOrder: 36 unsigned random values with up to five retries on fresh engines,
    * and all zeros if every try fails.
    */
   private int[] fetchRandomBytes() {
      int[] values = new int[36];
      byte[] random = this.engine.randomBytes(36);
      if (random == null) {
         for (int attempt = 0; attempt < 5; attempt++) {
            this.engine = new NFilterKeyEngine(this.activity);
            byte[] retry = this.engine.randomBytes(36);
            if (retry != null) {
               for (int k = 0; k < retry.length; k++) {
                  values[k] = (retry[k] & 255);
               }
               return values;
            }
         }
         return values;
      }
      for (int k = 0; k < random.length; k++) {
         values[k] = (random[k] & 255);
      }
      return values;
   }

   /**
    * Asks the engine for count - 1 values bounded by range - 1 and returns them unsigned and
    * sorted ascending, as the gap columns for one row.
    */
   private int[] getSortedValues(int count, int range) {
      byte[] positions = this.engine.randomValues(count - 1, range - 1);
      int[] values = new int[positions.length];
      for (int k = 0; k < positions.length; k++) {
         values[k] = (positions[k] & 255);
      }
      Arrays.sort(values);
      return values;
   }

   public static String[] getInputStrings(KeypadView v) {
      return v.inputStrings;
   }

   /**
    * Hides the tooltip view without removing it from the overlay.
    */
   private void hideToolTip() {
      this.toolTipView.setVisibility(View.GONE);
   }

   /**
    * Second-path delete, like deleteLast. It zeroes the last byte and steps inputIndex back. When
    * encrypted mode is off, it rebuilds the key data from inputStrings and drops the engine's last
    * value. It then reports with focus 0, and exceptions are swallowed.
    */
   public void onDelete() {
      try {
         if (this.inputIndex > -1) {
            String keyData = "";
            if (this.settings.getMinValue() != 0) {
               this.deleting = true;
            }
            this.inputBytes[this.inputIndex] = 0;
            this.inputIndex--;
            if (!this.settings.isEncryptedMode()) {
               for (int i = 0; i < this.inputIndex + 1; i++) {
                  if (this.inputStrings[i] != null) {
                     keyData += this.inputStrings[i];
                  } else {
                     NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfigBase.decode(""));
                  }
               }
               this.engine.removeLast();
               this.settings.setKeyData(keyData.getBytes());
            }
            notifyListeners(0);
         } else {
            notifyListeners(0);
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * Re-sizes the toolbar, rebinds the function buttons and redraws the keys for a new layout,
    * without adding the tooltip view again.
    */
   public void onLayoutChanged(KeyboardLayout layout) {
      applyOverlayLayout(layout);
      bindButtons();
      NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfigBase.decode("") + this.currentMode);
      changeMode(modeReset);
   }

   /**
    * Full setup of the second path. It returns false when start fails; otherwise it takes the
    * keypad view, adds the tooltip view if enabled, stores sizes, lays out the toolbar, binds the
    * function buttons and draws the keys with a reset.
    */
   public boolean onUpdate(KeyboardLayout layout) {
      if (!start())
         return false;
      this.overlayGroup = (ViewGroup) this.settings.getKeypadView();
      if (this.settings.isToolTipVisible()) {
         addToolTipView();
      }
      this.buttonHeight = layout.getKeySize();
      this.buttonWidth = layout.getColumnWidth();
      this.buttonSpacing = layout.getHalfColumnWidth();
      applyOverlayLayout(layout);
      bindButtons();
      changeMode(modeReset);
      return true;
   }

   /**
    * Places a tooltip above a key, or below it when a top margin is set, and returns x, y, width
    * and height, the size being 1.5 times the key.
    */
   public int[] getToolTipPosition(View view) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
      this.overlayGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      int width = ((WindowManager) this.context.getSystemService(FlagStorage.xorDecode(""))).getDefaultDisplay().getWidth();
      // On a 1080-pixel display, a 100-pixel key at x 1000 passes 1070 and gives 945. A key at x 5
      // gives 5, and a key at x 500 gives 467.
      int x = rect.left + view.getWidth() > width - 10 ? (rect.left - (view.getWidth() / 2)) - 5 : rect.left < 10 ? 5 : rect.left - (view.getWidth() / 3);
      int offset = this.settings.getToolTipYPos() == 0 ? 20 : this.settings.getToolTipYPos();
      // A key at top 1500 with height 120 and the default offset of 20 gives y 1240, or 1640 with
      // the top margin.
      int y = rect.top - (2 * view.getHeight()) - offset;
      if (this.settings.isTopMarginEnabled()) {
         y = rect.top + view.getHeight() + offset;
      }
      return new int[]{x, y, view.getWidth() + (view.getWidth() / 2), view.getHeight() + (view.getHeight() / 2)};
   }
}
