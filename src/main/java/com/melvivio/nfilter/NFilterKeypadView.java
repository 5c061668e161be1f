/*
 * Numeric on-screen keypad that turns each key press into a scrambled entry string plus one
 * encrypted byte per position, and reports the current input to registered listeners as NFilterTO
 * objects. canHandle finds the container, schedules the pin layout to appear, wires the buttons
 * and resets the keypad with a fresh random digit order. The arrays entries, encryptedDigits and
 * charBuffer run in parallel, and inputLength counts how many of their leading slots are filled. A
 * key press goes through onKeyPressed, rewrites settings key data and calls notifyListeners;
 * deleteLast and resetKeypad shrink or clear the arrays and notify again. Listener and runnable
 * helper classes reach this state through the static accessors.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

public class NFilterKeypadView extends KeypadBase {
   public int maxLength;
   private final int keyCount = 10;
   /**
    * Parallel per-position arrays sized to keyboardSize: charBuffer holds one digest character per
    * input, entries holds the scrambled string for each press, and encryptedDigits holds one
    * encrypted byte per press.
    */
   public char[] charBuffer = null;
   public String[] entries = null;
   public byte[] encryptedDigits = null;
   public int inputLength = 0;
   /**
    * The 18 is overwritten in both constructors by config.getLength(); it caps the input, and
    * onKeyPressed ignores presses once inputLength reaches it.
    */
   public int keyboardSize = 18;
   public LinearLayout.LayoutParams rowLayoutParams = null;
   public ViewGroup.LayoutParams layoutParams = null;
   public RelativeLayout.LayoutParams relativeLayoutParams = null;
   public String[] labels;
   /**
    * When true, notifyListeners also attaches the Base64 of the decrypted digits as plain normal
    * data.
    */
   public boolean shuffleEnabled = false;
   private ImageView[] indicatorViews = null;
   private ViewGroup keypadContainer = null;
   private LinearLayout panelLayout = null;
   private LinearLayout pinLayout = null;
   private LinearLayout indicatorLayout = null;
   /**
    * Base64 of a decoded string, placed between the engine header and the digest in encData when
    * direct encoding is off.
    */
   private String encodedKey;
   /**
    * Set by deleteLast only when the configured minimum value is nonzero, cleared on every key
    * press, and copied into each NFilterTO.
    */
   private boolean deleting = false;
   private boolean plainDataEnabled = false;
   /**
    * Real display height, filled in canHandle and read back through getScreenHeight.
    */
   private int screenHeight = 0;
   private int statusBarHeight = 0;
   private View rootView = null;
   /**
    * -1 means no selection; it is written and read only through the static setSelectedIndex and
    * getSelectedIndex accessors.
    */
   private int selectedIndex = -1;

   /**
    * Sizes the three per-position arrays from config.getLength() and copies the shuffle,
    * plain-data and root-view settings; statusBarHeight stays 0 unless the config shows the status
    * bar.
    */
   public NFilterKeypadView(Context context, NFilterConfig config) {
      super(context, config);
      this.labels = new String[]{SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString("")};
      this.encodedKey = NFilterUtils.base64Encode(SecurityHelper.decode("").getBytes());
      this.keyboardSize = config.getLength();
      // Ten button slots, filled on demand by setupKeyButtons and then cached.
      this.buttons = new ImageButton[10];
      this.entries = new String[this.keyboardSize];
      this.encryptedDigits = new byte[this.keyboardSize];
      this.charBuffer = new char[this.keyboardSize];
      this.shuffleEnabled = config.isShuffleEnabled();
      this.plainDataEnabled = config.isPlainData();
      this.rootView = config.getView();
      if(config.isStatusBarShown()) {
         this.statusBarHeight = NFilterUtils.getStatusBarHeight(this.context);
      } else {
         this.statusBarHeight = 0;
      }

   }

   /**
    * Same setup as the other constructor, but also passes a name to the base class.
    */
   public NFilterKeypadView(Context context, String name, NFilterConfig config) {
      super(context, name, config);
      this.labels = new String[]{NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode(""), NFilterConfig.decodeString(""), SecurityHelper.decode("")};
      this.encodedKey = NFilterUtils.base64Encode(NFilterConfig.decodeString("").getBytes());
      this.keyboardSize = config.getLength();
      this.buttons = new ImageButton[10];
      this.entries = new String[this.keyboardSize];
      this.encryptedDigits = new byte[this.keyboardSize];
      this.charBuffer = new char[this.keyboardSize];
      this.shuffleEnabled = config.isShuffleEnabled();
      this.plainDataEnabled = config.isPlainData();
      this.rootView = config.getView();
      if(config.isStatusBarShown()) {
         this.statusBarHeight = NFilterUtils.getStatusBarHeight(this.context);
      } else {
         this.statusBarHeight = 0;
      }

   }

   // Accessors used by the listeners and runnables attached to this keypad.
   public static int getScreenHeight(NFilterKeypadView view) {
      return view.screenHeight;
   }

   public static LinearLayout getPinLayout(NFilterKeypadView view) {
      return view.pinLayout;
   }

   public static int getStatusBarHeight(NFilterKeypadView view) {
      return view.statusBarHeight;
   }

   /**
    * Returns the stored index so a caller can use the assignment inside an expression.
    */
   public static int setSelectedIndex(NFilterKeypadView view, int index) {
      view.selectedIndex = index;
      return index;
   }

   public static ViewGroup getKeypadContainer(NFilterKeypadView view) {
      return view.keypadContainer;
   }

   public static LinearLayout getPanelLayout(NFilterKeypadView view) {
      return view.panelLayout;
   }

   /**
    * A focus of 0 makes notifyListeners send the full encrypted payload; any other value sends
    * only field name, type and focus while input exists.
    */
   public static void dispatchFocus(NFilterKeypadView view, long focus) {
      view.notifyListeners(focus);
   }

   public static void dispatchKeyPress(NFilterKeypadView view, View key, int[] digits) {
      view.onKeyPressed(key, digits);
   }

   public static void dispatchReset(NFilterKeypadView view, int[] digits, boolean clear) {
      view.resetKeypad(digits, clear);
   }

   public static int[] fetchRandomDigits(NFilterKeypadView view) {
      return view.readRandomDigits();
   }

   public static int getSelectedIndex(NFilterKeypadView view) {
      return view.selectedIndex;
   }

   /**
    * Writes the second character of the SHA-256 digest into charBuffer at the newest input
    * position, then joins every non-zero char. For example, with earlier presses leaving 'x' and
    * 'y' and digest "a7…" on the third press, the result is "xy7". It needs inputLength of at
    * least 1; notifyListeners only calls it when input exists.
    */
   private String buildDigitString(String digest, int length) {
      StringBuffer buffer = new StringBuffer();
      // The permutation result is discarded; only the call itself happens here.
      NFilterUtils.getInstance().permutation(this.keyboardSize);
      this.charBuffer[this.inputLength - 1] = digest.charAt(1);
      char[] chars = this.charBuffer;
      int count = chars.length;

      for(int index = 0; index < count; ++index) {
         char current = chars[index];
         if(current != 0) {
            buffer.append(current);
         }
      }

      return buffer.toString();
   }

   /**
    * Linear search that returns the first index holding value, or -1 when absent. For example,
    * value 7 in {3,7,7} gives 1.
    */
   private int indexOf(Integer value, int[] digits) {
      NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString(""));
      int index = 0;

      while(true) {
         if(index >= digits.length) {
            index = -1;
            break;
         }

         if(value.intValue() == digits[index]) {
            break;
         }

         ++index;
      }

      NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString(""));
      return index;
   }

   /**
    * The cast means only bitmap drawables work here; false selects unfiltered scaling.
    */
   private Drawable scaleDrawable(Drawable drawable, int width, int height) {
      Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), width, height, false);
      return new BitmapDrawable(this.resources, bitmap);
   }

   /**
    * Builds a fresh NFilterTO for each listener in order. Encrypted and derived data is filled
    * only when input exists and focus is 0; with no input the TO carries empty data and length 0.
    */
   private void notifyListeners(long focus) {
      if(this.listeners != null) {
         int size = this.listeners.size();

         for(int index = 0; index < size; ++index) {
            NFilterOnClickListener listener = this.listeners.elementAt(index);
            NFilterTO to = new NFilterTO();
            to.setFieldName(this.settings.getFieldName());
            to.setKeyPadType(NFilter.KEYPADNUM);
            to.setFocus(focus);
            String plainNormal;
            if(this.inputLength > 0) {
               if(focus == 0L) {
                  // Copies just the filled prefix, because the slots after inputLength hold stale
                  // or sentinel bytes.
                  byte[] encrypted = new byte[this.inputLength];

                  for(int position = 0; position < this.inputLength; ++position) {
                     encrypted[position] = this.encryptedDigits[position];
                  }

                  // Recovers the digit bytes; they feed the AES payload and plainNormal, and are
                  // zeroed at the end of this branch.
                  byte[] decrypted = NFilterUtils.getInstance().decrypt(encrypted);
                  plainNormal = NFilterUtils.getInstance().encryptBase64(decrypted);

                  // If AES encryption throws, the trace is printed and the TO is still delivered
                  // without AES data.
                  try {
                     CryptoUtil crypto = CryptoUtil.getInstance();
                     byte[] keyBytes = this.getEncryptedBytes(this.engine.getAesSeed());
                     to.setAESEncData(crypto.encrypt(keyBytes, decrypted));
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  if(this.plainDataEnabled) {
                     // This is the Base64 of the per-position encrypted bytes, not of the
                     // decrypted digits.
                     to.setPlainData(NFilterUtils.base64Encode(encrypted));
                  }

                  to.setPlainLength(this.inputLength);
                  if(this.shuffleEnabled) {
                     to.setPlainNormalData(plainNormal);
                  }

                  to.setDeleting(this.deleting);
                  // Encrypts the key data that onKeyPressed or deleteLast built by joining the
                  // entries.
                  String digestKey = this.engine.encrypt(this.settings.getKeyData());
                  StringBuilder encData;
                  // Direct encoding gives header + digest; otherwise the result is header +
                  // encodedKey + digest.
                  if(this.settings.isDirectEncoding()) {
                     encData = (new StringBuilder(String.valueOf(this.engine.getHeader()))).append(digestKey);
                     to.setEncData(encData.toString());
                     NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + this.engine.getHeader());
                     NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode(""));
                  } else {
                     encData = (new StringBuilder(String.valueOf(this.engine.getHeader()))).append(this.encodedKey).append(digestKey);
                     to.setEncData(encData.toString());
                     NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + this.engine.getHeader());
                     NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode(""));
                     NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode(""));
                  }

                  // The encrypted bytes are turned into a String with the platform charset before
                  // hashing, and the hash feeds buildDigitString.
                  String digest = NFilterUtils.getInstance().getSHA256(new String(encrypted));
                  to.setDummyData(this.buildDigitString(digest, this.inputLength));

                  // Wipes the plaintext digit bytes once every field has been built, so they do
                  // not stay in memory.
                  for(int position = 0; position < decrypted.length; ++position) {
                     decrypted[position] = 0;
                  }
               }
            } else {
               to.setPlainData(null);
               to.setEncData("");
               to.setDummyData("");
               to.setPlainLength(0);
            }

            listener.onNFilterClick(to);
         }

      }
   }

   /**
    * Does nothing when the input is full. Otherwise it builds a scrambled entry with the pressed
    * value at a randomly chosen slot, stores one encrypted byte for the digit, advances
    * inputLength and republishes the joined key data.
    */
   private void onKeyPressed(View key, int[] digits) {
      this.deleting = false;
      if(this.keyboardSize != this.inputLength) {
         // The first random byte sets the length passed to permutation, and the second picks which
         // element is replaced by the pressed key's value.
         byte[] pair = this.engine.randomBytes(1, 10);
         int length = pair[0] & 255;
         int slot = pair[1] & 255;
         int[] permutation = this.engine.permutation(length);
         // In mode h, a button's tag is the digit it shows, so indexOf turns it into that digit's
         // position in digits. For example, tag 5 with digits {9,5,…} stores 1. In other modes the
         // tag already is the button index.
         if(KeypadType.h.name().equals(this.settings.getEncodedKey())) {
            permutation[slot] = this.indexOf((Integer)key.getTag(), digits);
            NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString(""));
            NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString(""));
         } else {
            permutation[slot] = ((Integer)key.getTag()).intValue();
         }

         String joined = "";
         String entry = "";

         // Concatenates the ints as decimal text without separators. For example, {3,12,0} gives
         // "3120".
         for(int index = 0; index < permutation.length; ++index) {
            entry = entry + permutation[index] + "";
         }

         String padding = "";

         // The padding grows with each press, so the output byte kept below, at index inputLength,
         // belongs to the newly appended digit.
         for(int index = 0; index < this.inputLength; ++index) {
            padding = padding + SecurityHelper.decode("");
         }

         if(KeypadType.h.name().equals(this.settings.getEncodedKey())) {
            this.encryptedDigits[this.inputLength] = NFilterUtils.getInstance().nSaferEncryptIntenal((padding + (Integer)key.getTag()).getBytes())[this.inputLength];
         } else {
            // Outside mode h the tag is a button index, and digits[tag] is the digit that
            // setupKeyButtons drew on that button.
            this.encryptedDigits[this.inputLength] = NFilterUtils.getInstance().nSaferEncryptIntenal((padding + digits[((Integer)key.getTag()).intValue()]).getBytes())[this.inputLength];
         }

         String[] entryList = this.entries;
         int position = this.inputLength;
         entryList[position] = entry;
         this.inputLength = position + 1;

         // Rebuilds the key data from scratch by joining all filled entries in press order.
         for(int index = 0; index < this.inputLength; ++index) {
            if(!this.entries[index].equals(null)) {
               StringBuilder builder = new StringBuilder(String.valueOf(joined));
               joined = builder.append(this.entries[index]).toString();
            } else {
               NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode(""));
            }
         }

         // Key data is replaced as a whole, and focus 0 makes listeners receive the full encrypted
         // payload.
         this.settings.setKeyData(joined.getBytes());
         this.notifyListeners(0L);
      }
   }

   /**
    * Gives each of the ten buttons a digit, image, tag, content description and input listener.
    * getIdentifier returns 0 for a missing resource, so such a button is skipped and keeps its
    * previous state.
    */
   private void setupKeyButtons(int[] digits) {
      NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode(""));
      String prefix = NFilterConfig.decodeString("");

      for(int index = 0; index < 10; ++index) {
         int digit;
         int identifier;
         if(KeypadType.h.name().equals(this.settings.getEncodedKey())) {
            // fixed layout: buttons show 1..9 then 0
            if(index == 9) {
               digit = 0;
            } else {
               digit = index + 1;
            }

            // In mode h the image does not depend on digits, so the layout stays fixed whatever
            // random order is passed.
            identifier = this.resources.getIdentifier(prefix + digit + SecurityHelper.decode(""), NFilterConfig.decodeString(""), this.packageName);
         } else {
            digit = digits[index];
            identifier = this.resources.getIdentifier(prefix + digit + SecurityHelper.decode(""), NFilterConfig.decodeString(""), this.packageName);
         }

         if(identifier <= 0) {
            NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString("") + prefix + digit);
         } else {
            if(this.buttons[index] == null) {
               // Buttons are looked up by name with a 1-based suffix and cached, so later resets
               // reuse the same views.
               this.buttons[index] = (ImageButton)this.getViewByName(SecurityHelper.decode("") + (index + 1));
            }

            if(this.buttons[index] == null) {
               NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode(""));
            }

            // The tag meaning differs by mode (shown digit versus button index), and onKeyPressed
            // depends on exactly this split.
            if(KeypadType.h.name().equals(this.settings.getEncodedKey())) {
               this.buttons[index].setTag(Integer.valueOf(digit));
               NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + digits[index]);
            } else {
               this.buttons[index].setTag(Integer.valueOf(index));
               NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + index);
            }

            // Accessibility services read out the digit shown on the button.
            this.buttons[index].setContentDescription(String.valueOf(digit));
            // Both listener kinds get the same digits array, so a press resolves against the order
            // that was drawn.
            if(this.settings.isTouchInputEnabled()) {
               this.buttons[index].setOnTouchListener(new KeypadKeyTouchListener(this, digits));
            } else {
               this.buttons[index].setOnClickListener(new KeyClickListener(this, digits));
            }

            // A drawable load failure is logged, and the button keeps whatever image it had.
            try {
               this.buttons[index].setImageDrawable(this.resources.getDrawable(identifier));
            } catch (Exception e) {
               Log.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + e);
               NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + index);
            }
         }
      }

   }

   /**
    * A null digits array makes this a no-op. With clear set, the filled slots are reset to
    * sentinels (null, -1, 0) and inputLength drops to 0, so the notification carries empty data.
    */
   private void resetKeypad(int[] digits, boolean clear) {
      if(digits != null) {
         this.setupKeyButtons(digits);
         if(clear) {
            for(int index = 0; index < this.inputLength; ++index) {
               this.entries[index] = null;
               this.encryptedDigits[index] = -1;
               this.charBuffer[index] = 0;
            }

            this.inputLength = 0;
         }

         this.notifyListeners(0L);
      }
   }

   /**
    * Fetches ten random bytes, each masked to 0..255 (for example, byte -3 becomes 253). If the
    * engine returns null, it replaces the engine up to five times; later engine calls use the
    * replacement. If every attempt fails, it returns all zeros.
    */
   private int[] readRandomDigits() {
      int[] digits = new int[10];
      byte[] bytes = this.engine.randomBytes(10);
      int index = 0;
      if(bytes == null) {
         for(int attempt = 0; attempt < 5; ++attempt) {
            this.engine = new NFilterKeyEngine(this.context);
            byte[] retried = this.engine.randomBytes(10);
            if(retried != null) {
               while(index < retried.length) {
                  digits[index] = retried[index] & 255;
                  ++index;
               }
               return digits;
            }
         }
         return digits;
      }

      while(index < bytes.length) {
         digits[index] = bytes[index] & 255;
         ++index;
      }

      return digits;
   }

   /**
    * The container must already be set by canHandle; its runnable runs 200 ms later, after the pin
    * layout's 100 ms reveal.
    */
   private void postRefresh() {
      ViewGroup container = this.keypadContainer;
      KeypadContainerRunnable runnable = new KeypadContainerRunnable(this);
      container.postDelayed(runnable, 200L);
   }

   private void refreshLayout() {
      this.showPinLayout();
      this.postRefresh();
   }

   /**
    * Shows salt and message text, or hides the matching view when a value is null or empty. A
    * missing message returns early, and any exception is only logged.
    */
   private void setTitleTexts() {
      try {
         if(this.settings.getSalt() == null || this.settings.getSalt().equals("")) {
            this.getViewByName(NFilterConfig.decodeString("")).setVisibility(View.INVISIBLE);
         } else {
            TextView saltView = (TextView)this.getViewByName(SecurityHelper.decode(""));
            String salt = this.settings.getSalt();
            saltView.setText(salt);
         }

         if(this.settings.getMessage() == null || this.settings.getMessage().equals("")) {
            this.getViewByName(NFilterConfig.decodeString("")).setVisibility(View.INVISIBLE);
            return;
         }

         TextView messageView = (TextView)this.getViewByName(SecurityHelper.decode(""));
         String message = this.settings.getMessage();
         messageView.setText(message);
      } catch (Exception e) {
         NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString("") + e);
      }

   }

   /**
    * Each of the three buttons is optional. isBottomDeleteButtonChange swaps which delete control
    * is visible: when true the secondary button is GONE and the clear button is VISIBLE, otherwise
    * the clear button is GONE.
    */
   private void setupButtons() {
      ImageButton primaryButton = (ImageButton)this.getViewByName(SecurityHelper.decode(""));
      if(primaryButton != null) {
         primaryButton.setOnClickListener(new PrimaryButtonClickListener(this));
      }

      ImageButton secondaryButton = (ImageButton)this.getViewByName(NFilterConfig.decodeString(""));
      if(secondaryButton != null) {
         secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));
         if(this.settings.isBottomDeleteButtonChange()) {
            secondaryButton.setVisibility(View.GONE);
         }
      }

      ImageButton clearButton = (ImageButton)this.getViewByName(SecurityHelper.decode(""));
      if(clearButton != null) {
         clearButton.setContentDescription(NFilterConfig.decodeString(""));
         clearButton.setSoundEffectsEnabled(!this.settings.isSilent());
         // Element 0 of the delete drawable set is the image and element 1 the background; each is
         // applied only when its id resolves above 0.
         int imageResId = this.getResourceId(this.settings.getDeleteButtonDrawableSet()[0], ResourceType.DRAWABLE);
         if(imageResId > 0) {
            clearButton.setImageResource(imageResId);
         }

         int backgroundResId = this.getResourceId(this.settings.getDeleteButtonDrawableSet()[1], ResourceType.DRAWABLE);
         if(backgroundResId > 0) {
            clearButton.setBackgroundResource(backgroundResId);
         }

         // Re-applies the button's own params, which triggers a new layout; the cast requires
         // LinearLayout params.
         clearButton.setLayoutParams((LinearLayout.LayoutParams)clearButton.getLayoutParams());
         clearButton.setOnClickListener(new NextFocusClickListener(this));
         clearButton.setOnLongClickListener(new ClearLongClickListener(this));
         clearButton.setOnTouchListener(new TouchHandlerListener(this));
         if(this.settings.isBottomDeleteButtonChange()) {
            clearButton.setVisibility(View.VISIBLE);
         } else {
            clearButton.setVisibility(View.GONE);
         }
      }

   }

   /**
    * The panel is hidden and revealed by KeypadShowRunnable 100 ms later. Every child of the group
    * is hidden, then only the indicator layout named by the encoded key is shown, and its image
    * views are cached blank and disabled.
    */
   private void showIndicators() {
      this.panelLayout = (LinearLayout)this.getViewByName(SecurityHelper.decode(""));
      if(this.panelLayout != null) {
         this.panelLayout.setVisibility(View.INVISIBLE);
         this.panelLayout.postDelayed(new KeypadShowRunnable(this), 100L);
      }

      ViewGroup group = (ViewGroup)this.getViewByName(NFilterConfig.decodeString(""));

      for(int index = 0; index < group.getChildCount(); ++index) {
         group.getChildAt(index).setVisibility(View.GONE);
      }

      group.setVisibility(View.VISIBLE);
      this.indicatorLayout = (LinearLayout)this.getViewByName(this.settings.getEncodedKey());
      this.indicatorLayout.setVisibility(View.VISIBLE);
      this.indicatorViews = new ImageView[this.indicatorLayout.getChildCount()];

      for(int index = 0; index < this.indicatorViews.length; ++index) {
         this.indicatorViews[index] = (ImageView)this.indicatorLayout.getChildAt(index);
         this.indicatorViews[index].setEnabled(false);
         this.indicatorViews[index].setImageDrawable(null);
      }

   }

   private void showPinLayout() {
      this.pinLayout = (LinearLayout)this.getViewByName(SecurityHelper.decode(""));
      if(this.pinLayout != null) {
         this.pinLayout.setVisibility(View.INVISIBLE);
         this.pinLayout.postDelayed(new PinLayoutRunnable(this), 100L);
      }

   }

   /**
    * With four indicators, each view is simply enabled or disabled by input count. With six, the
    * encrypted bytes are decrypted and the first inputLength views show digit images; any other
    * count changes nothing. For example, six views and two inputs give two images and four blanks.
    */
   private void updateIndicators() {
      ImageView[] views = this.indicatorViews;
      if(views.length == 4) {
         for(int index = 0; index < this.indicatorViews.length; ++index) {
            if(index < this.inputLength) {
               this.indicatorViews[index].setEnabled(true);
            } else {
               this.indicatorViews[index].setEnabled(false);
            }
         }
         return;
      }

      if(views.length == 6) {
         int length = this.inputLength;
         byte[] encrypted = new byte[length];

         for(int index = 0; index < this.inputLength; ++index) {
            encrypted[index] = this.encryptedDigits[index];
         }

         byte[] decrypted = NFilterUtils.getInstance().nSaferDecrypt(encrypted);

         for(int index = 0; index < this.indicatorViews.length; ++index) {
            if(index < this.inputLength) {
               // The drawable name is a prefix plus the decrypted byte read as a char.
               int resId = this.getResourceId(NFilterConfig.decodeString("") + (char)decrypted[index], ResourceType.DRAWABLE);
               // Scales to the view's current size, so the view must already be laid out with a
               // nonzero width and height.
               Drawable drawable = this.scaleDrawable(this.resources.getDrawable(resId), this.indicatorViews[index].getWidth(), this.indicatorViews[index].getHeight());
               this.indicatorViews[index].setImageDrawable(drawable);
               this.indicatorViews[index].setEnabled(true);
            } else {
               this.indicatorViews[index].setImageDrawable(null);
               this.indicatorViews[index].setEnabled(false);
            }
         }

         // Zeroes both buffers after use; a NullPointerException here ends the method quietly.
         try {
            for(int index = 0; index < length; ++index) {
               encrypted[index] = 0;
            }

            for(int index = 0; index < decrypted.length; ++index) {
               decrypted[index] = 0;
            }
         } catch (NullPointerException e) {
            return;
         }
      }

   }

   /**
    * When the status bar is hidden, lookups are limited to keypadContainer, so canHandle must have
    * set it first.
    */
   @Override
   public View getViewByName(String name) {
      View view;
      if(!this.settings.isStatusBarShown()) {
         view = this.keypadContainer.findViewById(this.getResourceId(name, ResourceType.ID));
      } else {
         view = super.getViewByName(name);
      }

      return view;
   }

   /**
    * Same retry scheme as readRandomDigits: up to five fresh engines on a null result, and all
    * zeros if every attempt fails.
    */
   public int[] generateDigitOrder() {
      int[] digits = new int[10];
      byte[] bytes = this.engine.randomBytes(10);
      int index = 0;
      if(bytes == null) {
         for(int attempt = 0; attempt < 5; ++attempt) {
            this.engine = new NFilterKeyEngine(this.context);
            bytes = this.engine.randomBytes(10);
            if(bytes != null) {
               while(index < bytes.length) {
                  digits[index] = bytes[index] & 255;
                  ++index;
               }
               break;
            }
         }
      } else {
         while(index < bytes.length) {
            digits[index] = bytes[index] & 255;
            ++index;
         }
      }

      return digits;
   }

   @Override
   public boolean canHandle(KeyboardLayout layout) {
      boolean result;
      if(!this.start()) {
         result = false;
      } else {
         int identifier = this.resources.getIdentifier(NFilterConfig.decodeString(""), SecurityHelper.decode(""), this.packageName);
         NFilterLOG.i(NFilterConfig.decodeString(""), SecurityHelper.decode("") + identifier + NFilterConfig.decodeString("") + this.settings.isStatusBarShown());
         if(!this.settings.isStatusBarShown()) {
            this.keypadContainer = (ViewGroup)this.rootView.findViewById(identifier);
         } else {
            this.keypadContainer = (ViewGroup)this.activity.findViewById(identifier);
         }

         if(this.keypadContainer != null) {
            this.keypadContainer.setVisibility(View.INVISIBLE);
         }

         this.screenHeight = NFilterUtils.getRealDisplaySize(this.activity)[1];
         this.refreshLayout();
         this.setupButtons();
         this.resetKeypad(this.readRandomDigits(), true);
         result = true;
      }

      return result;
   }

   @Override
   public void onBind(KeyboardLayout layout) {
      this.refreshLayout();
   }

   /**
    * Requires all ten buttons to be cached already, since each one is dereferenced.
    */
   public void clearButtons() {
      int count = this.buttons.length;

      for(int index = 0; index < count; ++index) {
         this.buttons[index].setImageDrawable(null);
         this.buttons[index].setBackgroundResource(0);
      }

   }

   @Override
   public void reset() {
      int size = this.keyboardSize;
      this.entries = new String[size];
      this.encryptedDigits = new byte[size];
      this.charBuffer = new char[size];
      this.inputLength = 0;
   }

   @Override
   public void deleteLast() {
      if(this.inputLength - 1 != -1) {
         String[] entryList = this.entries;
         int last = this.inputLength - 1;
         entryList[last] = null;
         this.charBuffer[this.inputLength - 1] = 0;
         this.encryptedDigits[this.inputLength - 1] = -1;
         int length = this.inputLength;
         if(length > 0) {
            this.inputLength = length - 1;
         }

         if(this.settings.getMinValue() != 0) {
            this.deleting = true;
         }

         String joined = "";

         for(int index = 0; index < this.inputLength; ++index) {
            if(!this.entries[index].equals(null)) {
               StringBuilder builder = new StringBuilder(String.valueOf(joined));
               joined = builder.append(this.entries[index]).toString();
            } else {
               NFilterLOG.i(SecurityHelper.decode(""), NFilterConfig.decodeString(""));
            }
         }

         this.engine.removeLast();
         this.settings.setKeyData(joined.getBytes());
         this.notifyListeners(0L);
      }
   }
}
