/*
 * Numeric on-screen keypad that binds to a container view supplied by the config, sizes and wires
 * its toolbar, delete and shuffle buttons, and puts key images on ten buttons in an order drawn
 * from the key engine. Entered keys live in the parallel arrays inputChars and inputBytes, with
 * inputLength counting filled slots; listener classes outside this type reach that state through
 * the static accessors at the end. Each change ends in dispatchInput, which builds a fresh
 * NFilterTO for every registered listener. The delete and reset buttons are only looked up inside
 * canHandle, so clearImages depends on canHandle having completed first.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Secure numeric keypad for NFilter SDK
 */
public class NFilterKeyPad extends KeypadBase {

	// Number of numeric keys on this keypad
	private static final int KEY_COUNT = 10;

	/**
	 * Slot i holds the i-th entered key; deleteLast and applyKeyOrder clear slots to null and -1,
	 * while reset replaces both arrays, so cleared bytes there read 0.
	 */
	private String[] inputChars;
	private byte[] inputBytes;
	/**
	 * Number of filled slots, and so also the next free index that nextInputIndex hands out.
	 */
	private int inputLength;
	/**
	 * Starts at 64 but is overwritten by config.getLength() in both constructors, and it fixes the
	 * capacity of both input arrays.
	 */
	private int maxLength;
	/**
	 * Height applied to the key, delete and reset buttons; canHandle replaces the constructor's
	 * 50.
	 */
	private int keyHeight;

	/**
	 * Scratch reference reused for each button's LayoutParams in turn.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private ViewGroup containerView;

	/**
	 * Pool of ten strings that buildDummyData draws from.
	 */
	private String[] randomChars;

	/**
	 * Passed to calcItemHeight and never changed from 0 within this class.
	 */
	private int dummyCount;
	/**
	 * Reported to listeners through setDeleting; deleteLast sets it and setDeletingFlag lets other
	 * classes change it.
	 */
	private boolean deletingFlag;
	/**
	 * Only the custom-view constructor reads config.isNormalData() into this; when true,
	 * dispatchInput also copies the encoded data into the plain normal field.
	 */
	private boolean encryptNormal;
	private String emptyNormalSentinel;

	private ImageButton deleteButton;
	private ImageButton resetButton;

	/**
	 * Initialize keypad with config — no custom view.
	 */
	public NFilterKeyPad(final Context context, final NFilterConfig config) {
		super(context, config);
		maxLength = 64;
		keyHeight = 50;
		randomChars = new String[] {
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt("")};
		dummyCount = 0;
		this.deletingFlag = false;
		this.encryptNormal = false;
		NFilterUtils.getInstance();
		this.emptyNormalSentinel = NFilterUtils.base64Encode(TextDecoder.decodeText("").getBytes());
		resetButton = null;
		deleteButton = null;

		// The configured length replaces the default before the arrays are allocated, so both
		// arrays match it.
		maxLength = config.getLength();
		// One slot per key; setKeyImages fills each slot on first use.
		buttons = new NFilterButton[KEY_COUNT];

		inputChars = new String[maxLength];
		inputBytes = new byte[maxLength];
	}

	/**
	 * Initialize keypad with custom view.
	 */
	public NFilterKeyPad(final Context context, final String customView, final NFilterConfig config) {
		super(context, customView, config);
		maxLength = 64;
		keyHeight = 50;
		randomChars = new String[] {
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText(""),
				XORDecrypt.decrypt(""),
				TextDecoder.decodeText("")};
		dummyCount = 0;
		this.deletingFlag = false;
		this.encryptNormal = false;
		NFilterUtils.getInstance();
		this.emptyNormalSentinel = NFilterUtils.base64Encode(XORDecrypt.decrypt("").getBytes());
		resetButton = null;
		deleteButton = null;

		maxLength = config.getLength();
		buttons = new NFilterButton[KEY_COUNT];

		inputChars = new String[maxLength];
		inputBytes = new byte[maxLength];
		// The constructor without a custom view leaves encryptNormal false.
		this.encryptNormal = config.isNormalData();
	}

	/**
	 * Does not notify listeners or touch the engine or the settings key data; only the local
	 * buffers and count are reset.
	 */
	@Override
	public void reset() {
		// Clear all input buffers
		inputChars = new String[maxLength];
		inputBytes = new byte[maxLength];
		inputLength = 0;
	}

	@Override
	public void deleteLast() {
		int currentLength = inputLength;
		// With nothing entered, listeners are still notified, so they receive the empty-field
		// state.
		if (currentLength - 1 == -1) {
			// Nothing to delete; only notify listeners
			dispatchInput(0);
			return;
		}
		inputChars[currentLength - 1] = null;
		// -1 marks the byte slot as empty.
		inputBytes[currentLength - 1] = (byte) -1;
		if (currentLength > 0) {
			inputLength = currentLength - 1;
		}
		// The deleting flag is raised only when a minimum value is configured, and it is not
		// lowered here.
		if (settings.getMinValue() != 0) {
			this.deletingFlag = true;
		}

		// Rebuild the remaining input
		String rebuilt = "";
		// Concatenates the remaining entries, so slots holding "1" and "2" give "12"; that
		// replaces the settings key data after engine.removeLast drops its last entry, keeping the
		// two in step.
		for (int i = 0; i < inputLength; i++) {
			if (!inputChars[i].equals(null)) {
				rebuilt = rebuilt + inputChars[i];
			} else {
				NFilterLOG.i(TextDecoder.decodeText(""), XORDecrypt.decrypt(""));
			}
		}
		engine.removeLast();
		settings.setKeyData(rebuilt.getBytes());

		// Notify listeners of the updated input
		dispatchInput(0);
	}

	/**
	 * Releases the foreground and background drawables of the reset, delete and all key buttons.
	 */
	@Override
	public void clearImages() {
		resetButton.setImageDrawable(null);
		resetButton.setBackgroundDrawable(null);
		deleteButton.setImageDrawable(null);
		deleteButton.setBackgroundDrawable(null);
		for (int i = 0, size = buttons.length; i < size; i++) {
			buttons[i].setImageDrawable(null);
			buttons[i].setBackgroundDrawable(null);
		}
	}

	@Override
	public void onBind(final KeyboardLayout layout) {
		// The boolean result is discarded.
		canHandle(layout);
	}

	@Override
	public boolean canHandle(final KeyboardLayout layout) {
		// Gives up when start() fails or no keypad view is configured; otherwise lays everything
		// out, then applies a fresh key order with the input cleared.
		if (!start())
			return false;
		containerView = (ViewGroup) settings.getKeypadView();
		if (containerView == null) {
			NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText(""));
			return false;
		}
		if (settings.isTopMarginEnabled()) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
			NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + params.topMargin);
			NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + layout.getHeight());
			// Shifts the container up by the layout's height; a layout height of 300 gives a top
			// margin of -300.
			params.topMargin = -layout.getHeight();
			containerView.setLayoutParams(params);
		}
		// With touch enabled the container is made non-clickable and given a transparent
		// background.
		if (enableTouch) {
			containerView.setClickable(!enableTouch);
			if (enableTouch) {
				containerView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// Attaches DismissOnClickListener to the container only when touch is disabled and
		// autoShow is set.
		if (!enableTouch && autoShow) {
			containerView.setOnClickListener(new DismissOnClickListener(this));
		}

		// A configured number-pad height wins; 0 means the layout's key size is used.
		final int keyHeight = settings.getNumKeyPadHeight() == 0 ? layout.getKeySize() : settings.getNumKeyPadHeight();
		this.keyHeight = keyHeight;

		layoutKeyButtons(layout);
		setupSpecialButtons();

		final int[] screenOrder = generateKeyOrder();
		applyKeyOrder(screenOrder, true);
		return true;
	}

	private void layoutKeyButtons(KeyboardLayout layout) {
		int keyWidth = layout.getColumnWidth();
		int keyHeight;
		if (settings.getNumKeyPadHeight() == 0) {
			keyHeight = calcItemHeight(layout, 5, dummyCount);
		} else {
			keyHeight = settings.getNumKeyPadHeight();
		}
		// Width becomes w minus w/2 in integer division, so 101 gives 51; height loses 10, so 120
		// gives 110.
		keyWidth = keyWidth - keyWidth / 2;
		keyHeight = keyHeight - 10;
		ViewGroup innerContainer = (ViewGroup) containerView.findViewById(resources.getIdentifier(TextDecoder.decodeText(""), XORDecrypt.decrypt(""), packageName));
		// Without keepAlive the toolbar is hidden and none of its buttons get listeners.
		if (!keepAlive) {
			innerContainer.setVisibility(View.GONE);
			return;
		}
		if (!settings.isFixedSize()) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) innerContainer.getLayoutParams();
			// The toolbar adds the 10 back, so a key height of 110 gives 120, unless a top toolbar
			// height is configured.
			layoutParams.height = (settings.getTopToolbarHeight() == 0) ? keyHeight + 10 : settings.getTopToolbarHeight();
			innerContainer.setLayoutParams(layoutParams);
		}
		ImageButton prevButton = (ImageButton) containerView.findViewById(resources.getIdentifier(TextDecoder.decodeText(""), XORDecrypt.decrypt(""), packageName));
		prevButton.setOnClickListener(new KeyPadPrevClickListener(this));
		if (settings.getPreButtonLayout() == null) {
			setButtonSize(prevButton, keyWidth, keyHeight);
		} else {
			// The custom layout string is split into width then height, matching setButtonSize's
			// argument order; a string that does not split into two integers throws.
			String[] sizes = settings.getPreButtonLayout().split(TextDecoder.decodeText(""));
			setButtonSize(prevButton, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
		}

		ImageButton nextButton = (ImageButton) containerView.findViewById(resources.getIdentifier(XORDecrypt.decrypt(""), TextDecoder.decodeText(""), packageName));
		nextButton.setOnClickListener(new NextFocusClickListener(this));
		if (settings.getNextButtonLayout() == null) {
			setButtonSize(nextButton, keyWidth, keyHeight);
		} else {
			String[] sizes = settings.getNextButtonLayout().split(XORDecrypt.decrypt(""));
			setButtonSize(nextButton, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
		}

		ImageButton doneButton = (ImageButton) containerView.findViewById(resources.getIdentifier(TextDecoder.decodeText(""), XORDecrypt.decrypt(""), packageName));
		doneButton.setOnClickListener(new KeyPadDoneClickListener(this));
		if (settings.getDoneButtonLayout() == null) {
			setButtonSize(doneButton, keyWidth, keyHeight);
		} else {
			String[] sizes = settings.getDoneButtonLayout().split(TextDecoder.decodeText(""));
			setButtonSize(doneButton, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
		}
	}

	/**
	 * Delete gets click, long-click and touch listeners, reset gets the shuffle listener, and both
	 * take keyHeight as their height.
	 */
	private void setupSpecialButtons() {
		deleteButton = (ImageButton) containerView.findViewById(resources.getIdentifier(XORDecrypt.decrypt(""), TextDecoder.decodeText(""), packageName));
		deleteButton.setContentDescription(XORDecrypt.decrypt(""));
		layoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		layoutParams.height = keyHeight;
		deleteButton.setLayoutParams(layoutParams);
		deleteButton.setOnClickListener(new DeleteLastClickListener(this));
		deleteButton.setOnLongClickListener(new LongClickHandlerListener(this));
		deleteButton.setOnTouchListener(new TouchHandlerListener(this));

		resetButton = (ImageButton) containerView.findViewById(resources.getIdentifier(TextDecoder.decodeText(""), XORDecrypt.decrypt(""), packageName));
		resetButton.setContentDescription(TextDecoder.decodeText(""));
		layoutParams = (LinearLayout.LayoutParams) resetButton.getLayoutParams();
		layoutParams.height = keyHeight;
		resetButton.setLayoutParams(layoutParams);
		resetButton.setOnClickListener(new KeyPadShuffleClickListener(this));
	}

	/**
	 * Linear search returning the first index holding key, or -1 when absent.
	 */
	private int indexOfValue(Integer key, int[] dataArray) {
		NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + key);
		int foundIndex = -1;
		for (int i = 0; i < dataArray.length; i++) {
			if (key.intValue() == dataArray[i]) {
				foundIndex = i;
				break;
			}
		}
		NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + foundIndex);
		return foundIndex;
	}

	private void applyKeyOrder(int[] screenOrder, boolean resetInput) {
		// A null order does nothing, not even a dispatch.
		if (screenOrder == null)
			return;
		setKeyImages(screenOrder);
		// Shuffling with resetInput discards what was entered, since slot positions no longer
		// match the shown keys.
		if (resetInput) {
			for (int i = 0; i < inputLength; i++) {
				inputChars[i] = null;
				inputBytes[i] = (byte) -1;
			}
			inputLength = 0;
		}
		dispatchInput(0);
	}

	private int[] generateKeyOrder() {
		int[] keyOrder = new int[KEY_COUNT];
		// Bytes are masked with 0xff so each value reads as 0 to 255.
		byte[] sequence = engine.randomBytes(KEY_COUNT);
		if (sequence == null) {
			// Retry with a fresh label source up to five times
			for (int attempt = 0; attempt < 5; attempt++) {
				// Each retry replaces the engine field for good, so later calls use the new
				// engine.
				engine = new NFilterKeyEngine(context);
				sequence = engine.randomBytes(KEY_COUNT);
				if (sequence != null) {
					for (int i = 0; i < sequence.length; i++) {
						keyOrder[i] = sequence[i] & 0xff;
					}
					return keyOrder;
				}
			}
			// If every retry fails, the array comes back all zeros.
			return keyOrder;
		}
		for (int i = 0; i < sequence.length; i++) {
			keyOrder[i] = sequence[i] & 0xff;
		}
		return keyOrder;
	}

	private void setKeyImages(int[] screenOrder) {
		NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText(""));

		final String keyPrefix = XORDecrypt.decrypt("");
		for (int i = 0; i < KEY_COUNT; i++) {
			// Button slot i shows the image for screenOrder[i]; with screenOrder[0] = 7 the first
			// button gets the resource named by the prefix plus "7".
			final int screenIndex = screenOrder[i];
			final int resId = resources.getIdentifier(keyPrefix + screenIndex, TextDecoder.decodeText(""), packageName);
			// A missing image resource leaves that slot untouched and moves on.
			if (resId <= 0) {
				NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + keyPrefix + screenIndex);
				continue;
			}

			if (buttons[i] == null) {
				// Button view ids run from 1 to 10, one above the slot index.
				final int keyBtnId = resources.getIdentifier(XORDecrypt.decrypt("") + (i + 1), TextDecoder.decodeText(""), packageName);
				buttons[i] = (NFilterButton) containerView.findViewById(keyBtnId);
			}
			if (buttons[i] == null) {
				NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText(""));
				continue;
			}

			layoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
			layoutParams.height = keyHeight;
			buttons[i].setLayoutParams(layoutParams);
			// The tag holds the slot index while the content description holds the shown value;
			// each listener keeps the same screenOrder array to map slot to value.
			buttons[i].setTag(i);
			NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + i);
			buttons[i].setContentDescription(String.valueOf(screenOrder[i]));
			buttons[i].setOnClickListener(new KeypadButtonClickListener(this, screenOrder));
			try {
				buttons[i].setImageDrawable(resources.getDrawable(resId));
				if (this.settings.getKeyName() != null) {
					NFilterLOG.i(XORDecrypt.decrypt(""), TextDecoder.decodeText("") + this.settings.getKeyName());
					// The background is applied only when the configured key name resolves to a
					// resource.
					int backdropId = resources.getIdentifier(this.settings.getKeyName(), XORDecrypt.decrypt(""), packageName);
					if (backdropId != 0) {
						buttons[i].setBackgroundResource(backdropId);
					}
				}
			} catch (Exception e) {
				// A failure loading one button's images is logged and the loop continues with the
				// next slot.
				NFilterLOG.i(TextDecoder.decodeText(""), XORDecrypt.decrypt("") + i);
			}
		}
	}

	private void dispatchInput(final long action) {
		final int listenerCount = listeners.size();
		for (int index = 0; index < listenerCount; index++) {
			final NFilterOnClickListener listener = listeners.elementAt(index);
			// A new transfer object per listener, with the action carried as the focus value.
			NFilterTO fieldState = new NFilterTO();
			fieldState.setFieldName(settings.getFieldName());
			fieldState.setKeyPadType(NFilter.KEYPADNUM);
			fieldState.setFocus(action);

			if (inputLength > 0) {
				// Data is filled only for action 0; a nonzero action with input sends just the
				// field name, keypad type and focus.
				if (action == 0) {
					// Copies the first inputLength bytes, runs them through NFilterUtils decrypt
					// and then encryptBase64, and sends the result as plain data.
					final byte[] rawBytes = new byte[inputLength];
					for (int i = 0; i < inputLength; i++) {
						rawBytes[i] = inputBytes[i];
					}
					final byte[] decrypted = NFilterUtils.getInstance().decrypt(rawBytes);
					final String encoded = NFilterUtils.getInstance().encryptBase64(decrypted);
					fieldState.setPlainData(encoded);
					fieldState.setPlainLength(inputLength);
					if (encryptNormal) {
						fieldState.setPlainNormalData(encoded);
					}
					fieldState.setDeleting(deletingFlag);
					final String normalData = engine.encrypt(settings.getKeyData());
					NFilterUtils.getInstance();
					String base64Empty = NFilterUtils.base64Encode(XORDecrypt.decrypt("").getBytes());
					// The encrypted payload is the engine header plus engine.encrypt of the
					// settings key data; when not in normal-data mode, a Base64 string sits
					// between header and payload.
					if (settings.isNormalData()) {
						fieldState.setEncData(engine.getHeader() + normalData);
					} else {
						fieldState.setEncData(engine.getHeader() + base64Empty + normalData);
						NFilterLOG.i(TextDecoder.decodeText(""), XORDecrypt.decrypt("") + engine.getHeader());
						NFilterLOG.i(TextDecoder.decodeText(""), XORDecrypt.decrypt("") + normalData);
					}

					// Makes as many random picks as there are entered keys.
					fieldState.setDummyData(buildDummyData(inputLength));
				}
			} else {
				// An empty field sends null plain data, empty strings and length 0.
				fieldState.setPlainData(null);
				fieldState.setEncData("");
				fieldState.setDummyData("");
				fieldState.setPlainLength(0);
			}
			listener.onNFilterClick(fieldState);
		}
	}

	private String buildDummyData(final int length) {
		String dummy = "";
		for (int i = 0; i < length; i++) {
			// Picks with replacement, each of the ten entries equally likely; a length of 0
			// returns "".
			final int idx = (int) (Math.random() * randomChars.length);
			if (dummy.equals("")) {
				dummy = randomChars[idx];
			} else {
				dummy = dummy + randomChars[idx];
			}
		}
		return dummy;
	}

	private void recycleButtonImage(ImageButton button) {
		// Recycles the bitmap behind a bitmap drawable, then detaches the drawable's callback.
		Drawable bg = button.getDrawable();
		if (bg instanceof BitmapDrawable) {
			((BitmapDrawable) bg).getBitmap().recycle();
		}
		bg.setCallback(null);
	}

	private void setButtonSize(ImageButton button, int width, int height) {
		// Fixed-size layouts keep their XML dimensions; otherwise the button is assumed to sit in
		// a RelativeLayout.
		if (settings.isFixedSize())
			return;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
		params.width = width;
		params.height = height;
		button.setLayoutParams(params);
	}

	/**
	 * These static accessors let listener classes outside this type read and change the keypad's
	 * private state.
	 */
	public static void applyKeyOrderFor(NFilterKeyPad keyPad, int[] keyOrder, boolean resetInput) {
		keyPad.applyKeyOrder(keyOrder, resetInput);
	}

	public static int[] generateKeyOrderFor(NFilterKeyPad keyPad) {
		return keyPad.generateKeyOrder();
	}

	public static void dispatchInputFor(NFilterKeyPad keyPad, long actionId) {
		keyPad.dispatchInput(actionId);
	}

	public static int getInputLength(NFilterKeyPad keyPad) {
		return keyPad.inputLength;
	}

	public static int nextInputIndex(NFilterKeyPad keyPad) {
		// Returns the current count, then increments it: at length 2 the caller gets slot 2 and
		// the length becomes 3.
		return keyPad.inputLength++;
	}

	public static String[] getInputChars(NFilterKeyPad keyPad) {
		// Returns the live array, so a caller's writes change the keypad's input directly.
		return keyPad.inputChars;
	}

	public static byte[] getInputBytes(NFilterKeyPad keyPad) {
		return keyPad.inputBytes;
	}

	public static int getMaxInputLength(NFilterKeyPad keyPad) {
		return keyPad.maxLength;
	}

	public static ViewGroup getKeypadView(NFilterKeyPad keyPad) {
		return keyPad.containerView;
	}

	/**
	 * Returns the value it was given.
	 */
	public static boolean setDeletingFlag(NFilterKeyPad keyPad, boolean deleting) {
		keyPad.deletingFlag = deleting;
		return deleting;
	}
}
