/*
 * Shows the serial number keypad and reports every change of its input, encrypted, to each
 * registered listener. canHandle wires the control keys and calls showKeys, which takes a key
 * order from the engine, binds each button to it, clears the input and reports the empty state;
 * onBind runs the same path again. inputKey, deleteLast and reset keep inputChars, inputBytes and
 * inputLength in step with the engine's work buffer, and each of them ends in dispatchInput. The
 * static accessors let the listener classes of the package reach the private state.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Serial number keypad (NFilter.KEYPADSERIALNUM): ten digit keys in random order, a done,
 * a next, a close and a delete key. Each typed digit goes into a random filler row, the rows
 * are encrypted by the engine.
 */
public class NFilterKeyboardView extends KeypadBase {

	// Number of digit keys on this keypad
	private static final int KEY_COUNT = 10;

	/**
	 * Holds one filler row per typed digit, up to maxLength of them; joined in order, they form
	 * the text the engine encrypts.
	 */
	private String[] inputChars;
	/**
	 * Holds one byte per typed digit, taken from NFilterUtils' encrypt; dispatchInput
	 * base64-encodes them as plain data.
	 */
	private byte[] inputBytes;
	private int inputLength;
	private int maxLength;
	private int keyHeight;
	/**
	 * Set only by a delete and cleared by the next key tap; listeners receive it as the deleting
	 * flag.
	 */
	private boolean deleting;

	/**
	 * keyIndexes[i] is the digit drawn on button i.
	 */
	private int[] keyIndexes;
	private int selectedIndex;

	private ViewGroup keypadView;
	private ImageButton doneButton;
	private ImageButton nextButton;

	public NFilterKeyboardView(Context context, NFilterConfig config) {
		super(context, config);
		init(config);
	}

	public NFilterKeyboardView(Context context, String packageName, NFilterConfig config) {
		super(context, packageName, config);
		init(config);
	}

	private void init(NFilterConfig config) {
		maxLength = config.getLength();
		buttons = new ImageButton[KEY_COUNT];
		inputChars = new String[maxLength];
		inputBytes = new byte[maxLength];
	}

	/**
	 * Shows the keypad laid out for keyLayout.
	 */
	@Override
	public boolean canHandle(KeyboardLayout keyLayout) {
		if (!start())
			return false;
		keypadView = (ViewGroup) settings.getKeypadView();
		keyHeight = calcItemHeight(keyLayout, 5, 0);

		doneButton = (ImageButton) getViewByName(NFilterKeyEngine.decode(""));
		doneButton.setOnClickListener(new DisableOnClickListener(this));
		nextButton = (ImageButton) getViewByName(NFilterKeyEngine.decode(""));
		nextButton.setOnClickListener(new KeyboardNextClickListener(this));
		getViewByName(NFilterKeyEngine.decode("")).setOnClickListener(new HideViewOnClickListener(this));
		View deleteButton = getViewByName(NFilterKeyEngine.decode(""));
		deleteButton.setOnClickListener(new DeleteLastClickListener(this));
		deleteButton.setOnLongClickListener(new KeyboardDeleteLongClickListener(this));

		showKeys(engine.randomBytes(KEY_COUNT));
		return true;
	}

	/**
	 * Lays the keypad out again, e.g. after a rotation.
	 */
	@Override
	public void onBind(KeyboardLayout keyLayout) {
		// Runs canHandle again, so every listener, key height and key image is set anew for the
		// new layout.
		canHandle(keyLayout);
	}

	private void showKeys(byte[] order) {
		keyIndexes = new int[KEY_COUNT];
		for (int i = 0; i < KEY_COUNT; i++)
			keyIndexes[i] = order[i] & 0xFF;
		// This second permutation is independent of the key order; a digit's position in it, not
		// the digit itself, goes into the filler row.
		int[] keyValues = engine.permutation(KEY_COUNT);

		for (int i = 0; i < KEY_COUNT; i++) {
			if (buttons[i] == null)
				buttons[i] = (ImageButton) getViewByName(NFilterKeyEngine.decode("") + (i + 1));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
			params.height = keyHeight;
			buttons[i].setLayoutParams(params);
			// The tag is the button's place, which inputKey maps back to a digit through
			// keyIndexes.
			buttons[i].setTag(i);
			buttons[i].setContentDescription(String.valueOf(keyIndexes[i]));
			buttons[i].setImageResource(getResourceId(NFilterKeyEngine.decode("") + keyIndexes[i], ResourceType.DRAWABLE));
			// enableTouch chooses touch or click handling; both paths end in inputKey.
			if (enableTouch)
				buttons[i].setOnTouchListener(new KeyTouchListener(this, keyIndexes, keyValues));
			else
				buttons[i].setOnClickListener(new KeyboardArrayClickListener(this, keyIndexes, keyValues));
		}
		// A fresh layout drops any typed input and resets the engine's work buffer before the
		// empty state is reported.
		reset();
		dispatchInput(0);
	}

	/**
	 * Adds the digit of the key: it goes at a random place of a random filler row.
	 */
	private void inputKey(View view, int[] digits, int[] values) {
		deleting = false;
		// Once the entry is full, further digits are ignored, but deleting has already been
		// cleared.
		if (inputLength == maxLength)
			return;
		int digit = digits[(Integer) view.getTag()];
		// pair[0] is a row length from 1 to 10 and pair[1] a place below that length.
		byte[] pair = engine.randomBytes(1, 10);
		int[] row = engine.permutation(pair[0] & 0xFF);
		// Example: digit 7 with values {4,7,...} gives i = 1; with length 4, permutation {2,0,3,1}
		// and place 2, the row becomes {2,0,1,1} and the text "2011". Every value is below 10, so
		// each takes one character.
		for (int i = 0; i < values.length; i++)
			if (values[i] == digit)
				row[pair[1] & 0xFF] = i;
		String text = "";
		for (int value : row)
			text += value;

		// Only the first byte of what NFilterUtils' encrypt returns for the digit's text is kept.
		inputBytes[inputLength] = NFilterUtils.getInstance().encrypt(("" + digit).getBytes())[0];
		inputChars[inputLength++] = text;
		// The engine's work buffer advances once per digit, and removeLast in deleteLast undoes
		// it.
		engine.submit(joinInput().getBytes());
		dispatchInput(0);
	}

	private String joinInput() {
		String joined = "";
		for (int i = 0; i < inputLength; i++)
			joined += inputChars[i];
		return joined;
	}

	@Override
	public void reset() {
		inputChars = new String[maxLength];
		inputBytes = new byte[maxLength];
		inputLength = 0;
		engine.reset();
	}

	@Override
	public void deleteLast() {
		if (inputLength > 0) {
			inputChars[--inputLength] = null;
			inputBytes[inputLength] = 0;
			engine.removeLast();
			deleting = true;
		}
		dispatchInput(0);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		// Message 0 deletes one digit and posts itself again after 100 ms, until the input is
		// empty.
		if (msg.what == 0 && inputLength > 0) {
			deleteLast();
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}

	private void dispatchInput(long action) {
		for (int index = 0, size = listeners.size(); index < size; index++) {
			NFilterOnClickListener listener = listeners.elementAt(index);
			// Each listener receives its own NFilterTO.
			NFilterTO result = new NFilterTO();
			result.setFieldName(settings.getFieldName());
			result.setKeyPadType(NFilter.KEYPADSERIALNUM);
			result.setFocus(action);
			if (inputLength > 0) {
				byte[] rawBytes = new byte[inputLength];
				System.arraycopy(inputBytes, 0, rawBytes, 0, inputLength);
				result.setPlainData(NFilterUtils.base64Encode(rawBytes));
				result.setPlainLength(inputLength);
				result.setDeleting(deleting);
				// The engine's header, which carries the session key, comes first, followed by the
				// encryption of all rows joined.
				result.setEncData(engine.getHeader() + engine.encrypt(joinInput().getBytes()));
			} else {
				result.setPlainData(null);
				result.setEncData("");
				result.setPlainLength(0);
			}
			listener.onNFilterClick(result);
		}
	}

	public static ImageButton getDoneButton(NFilterKeyboardView view) {
		return view.doneButton;
	}

	public static ImageButton getNextButton(NFilterKeyboardView view) {
		return view.nextButton;
	}

	public static ViewGroup getKeypadView(NFilterKeyboardView view) {
		return view.keypadView;
	}

	public static void dispatchInputFor(NFilterKeyboardView view, long action) {
		view.dispatchInput(action);
	}

	public static void onKeyAction(NFilterKeyboardView view, long action) {
		view.dispatchInput(action);
	}

	public static int[] getKeyIndexes(NFilterKeyboardView view) {
		return view.keyIndexes;
	}

	public static int getSelectedIndex(NFilterKeyboardView view) {
		return view.selectedIndex;
	}

	public static void setSelectedIndex(NFilterKeyboardView view, int index) {
		view.selectedIndex = index;
	}

	public static int indexOfView(NFilterKeyboardView view, View key) {
		return (Integer) key.getTag();
	}

	/**
	 * The place in getKeyIndexes of the key at buttonIndex.
	 */
	public static int mapKeyIndex(NFilterKeyboardView view, int buttonIndex) {
		// Returns -1 when no button shows that value.
		for (int i = 0; i < view.keyIndexes.length; i++)
			if (view.keyIndexes[i] == buttonIndex)
				return i;
		return -1;
	}

	public static void onKeyReleased(NFilterKeyboardView view, View key, int[] digits, int[] values) {
		view.inputKey(key, digits, values);
	}

	public static void handleArrayClick(NFilterKeyboardView view, View key, int[] digits, int[] values) {
		view.inputKey(key, digits, values);
	}
}
