package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

public class KeypadView extends KeypadBase {
	
	private int buttonHeight = 0;
	private int buttonWidth = 0;
	private int buttonSpacing = 0;
	
	private int maxLength = 64;
	private int pressCount = 0;
	
	private String keyPrefix;
	private String keySuffix;
	
	private boolean inputReady = false;
	private byte[] inputBytes = null;
	private String[] inputStrings = null;
	private int inputIndex = -1;
	private String pendingText = "";
	
	private boolean showPlainData = false;
	private boolean deleting = false;
	
	private final long modeAlpha = -6247240307665525874L;
	private final long modeNumeric = -4249568308525616876L;
	private final long modeSymbol = -7938207085153043026L;
	private final long modeKeyboard = 854218771530054135L;
	private final long modeLocked = -8357371130264045198L;
	private final long modeReset = -339311549335331991L;
	private final long savedModeDefault = 2986451623921606016L;
	private final long savedModeHidden = 4634733121445232331L;
	private long savedMode = 2986451623921606016L;
	
	private ImageButton shiftButton = null;
	private String titleText = "";
	private long currentMode = -4249568308525616876L;
	private boolean uppercase = false;
	private boolean clearAfter = false;
	
	private NFilterToolTipView toolTipView = null;
	private ViewGroup overlayGroup = null;
	
	private static LinearLayout.LayoutParams sharedButtonParams;
	private static int sharedRightMargin = 0;
	private Bitmap cachedBitmap = null;
	private boolean sizeSet = false;

	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new KeypadGestureListener(this);
	private GestureDetector.OnDoubleTapListener doubleTapListener = new DoubleTapListener(this);

	private final String[][] layoutNormal;

	private final String[][] layoutShift;

	private final String[][] layoutAlt;

	private final String[][] layoutSymbol;

	private final String[] randomChars;

	public KeypadView(Context context, String viewLabel, NFilterConfig config) {
		super(context, viewLabel, config);
		this.layoutNormal = new String[][]{
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")}
		};
		this.layoutShift = new String[][]{
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")}
		};
		this.layoutAlt = new String[][]{
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")}
		};
		this.layoutSymbol = new String[][]{
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")}
		};
		this.randomChars = new String[]{
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode(""),
			FlagStorage.xorDecode(""), NFilterConfig.decode("")
		};
		this.keyPrefix = NFilterUtils.getInstance().base64Encode(FlagStorage.xorDecode("").getBytes());
		this.keySuffix = NFilterUtils.getInstance().base64Encode(NFilterConfig.decode("").getBytes());
		this.buttons = new NFilterButton[36];
		this.maxLength = config.getLength();
		this.showPlainData = config.isShowPlainData();
		this.savedMode = config.getKeypadMode();
		this.uppercase = config.isUppercase();
		this.inputBytes = new byte[this.maxLength];
		this.inputStrings = new String[this.maxLength];
	}

	public KeypadView(Context context, NFilterConfig config) {
		super(context, config);
		this.layoutNormal = new String[][]{
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")}
		};
		this.layoutShift = new String[][]{
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")}
		};
		this.layoutAlt = new String[][]{
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")}
		};
		this.layoutSymbol = new String[][]{
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")},
			{NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode("")},
			{FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode("")}
		};
		this.randomChars = new String[]{
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode(""),
			NFilterConfig.decode(""), FlagStorage.xorDecode("")
		};
		this.keyPrefix = NFilterUtils.getInstance().base64Encode(NFilterConfig.decode("").getBytes());
		this.keySuffix = NFilterUtils.getInstance().base64Encode(FlagStorage.xorDecode("").getBytes());
		this.buttons = new NFilterButton[36];
		this.maxLength = config.getLength();
		this.showPlainData = config.isShowPlainData();
		this.savedMode = config.getKeypadMode();
		this.uppercase = config.isUppercase();
		this.inputBytes = new byte[this.maxLength];
		this.inputStrings = new String[this.maxLength];
	}

	private void addToolTipView() {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1);
		this.toolTipView = new NFilterToolTipView(this.context);
		this.toolTipView.setLayoutParams(layoutParams);
		this.overlayGroup = (ViewGroup) this.config.getAnchorView();
		if (this.overlayGroup == null) {
			NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
			return;
		}
		this.overlayGroup.addView(this.toolTipView, layoutParams);
		if (this.config.isKeypadOnTop()) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.overlayGroup.getLayoutParams();
			marginLayoutParams.topMargin = 0 - this.activity.getWindow().getDecorView().getHeight();
			this.overlayGroup.setLayoutParams(marginLayoutParams);
		}
		if (!this.useBackground) {
			this.overlayGroup.setClickable(this.useBackground);
			this.overlayGroup.setBackgroundColor(0);
		}
		if (this.useBackground && this.closeOnBackgroundClick) {
			this.overlayGroup.setOnClickListener(new BackgroundClickListener(this));
		}
		this.titleText = TagConverter.convert((String) this.overlayGroup.getTag());
		NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.titleText);
	}

	private void bindButtons() {
		if (this.config.isWrap()) {
			this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
			this.gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
		}
		LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(this.buttonWidth + this.buttonSpacing, this.buttonHeight);
		ImageButton normalButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
		LinearLayout.LayoutParams existingParams = (LinearLayout.LayoutParams) normalButton.getLayoutParams();
		normalParams.rightMargin = existingParams.rightMargin;
		normalButton.setLayoutParams(normalParams);
		normalButton.setContentDescription(NFilterConfig.decode(""));
		normalButton.setOnClickListener(new ShowClickListener(this));
		normalButton.setOnLongClickListener(new ShowLongClickListener(this));
		normalButton.setOnTouchListener(new TouchHandlerListener(this));
		ImageButton numericButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
		LinearLayout.LayoutParams numericParams = (LinearLayout.LayoutParams) numericButton.getLayoutParams();
		numericParams.height = this.buttonHeight;
		numericButton.setLayoutParams(numericParams);
		numericButton.setContentDescription(FlagStorage.xorDecode(""));
		numericButton.setOnClickListener(new NumericClickListener(this));
		ImageButton qwertyButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
		if (qwertyButton != null) {
			if (this.showToggleButton) {
				qwertyButton.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams qwertyParams = (LinearLayout.LayoutParams) qwertyButton.getLayoutParams();
				qwertyParams.height = this.buttonHeight;
				qwertyButton.setLayoutParams(qwertyParams);
				qwertyButton.setContentDescription(NFilterConfig.decode(""));
				qwertyButton.setOnClickListener(new QwertyClickListener(this));
			} else {
				qwertyButton.setVisibility(View.GONE);
			}
		}
		this.shiftButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
		LinearLayout.LayoutParams shiftOldParams = (LinearLayout.LayoutParams) normalButton.getLayoutParams();
		LinearLayout.LayoutParams shiftParams = new LinearLayout.LayoutParams(this.buttonWidth + this.buttonSpacing, this.buttonHeight);
		shiftParams.rightMargin = shiftOldParams.rightMargin;
		this.shiftButton.setLayoutParams(shiftParams);
		this.shiftButton.setContentDescription(FlagStorage.xorDecode(""));
		if (this.config.isWrap()) {
			this.shiftButton.setOnTouchListener(new ShiftTouchListener(this));
		} else {
			this.shiftButton.setOnClickListener(new ShiftClickListener(this));
		}
		ImageButton deleteButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
		deleteButton.setContentDescription(NFilterConfig.decode(""));
		LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		deleteParams.height = this.buttonHeight;
		int maxValue = this.config.getMaxValue();
		if (maxValue == 2) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setLayoutParams(deleteParams);
			deleteButton.setOnClickListener(new DeleteClickListener(this));
		}
		ImageButton clearButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
		clearButton.setContentDescription(FlagStorage.xorDecode(""));
		LinearLayout.LayoutParams clearParams = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
		clearParams.height = this.buttonHeight;
		if ((maxValue == 2 && this.config.getState() != 0) || this.savedMode == 4634733121445232331L) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setLayoutParams(clearParams);
			clearButton.setOnClickListener(new ClearClickListener(this));
		}
		ImageButton closeButton = (ImageButton) this.overlayGroup.findViewById(
				this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
		closeButton.setContentDescription(NFilterConfig.decode(""));
		LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
		closeParams.height = this.buttonHeight;
		if (maxValue != 2) {
			closeButton.setLayoutParams(closeParams);
			closeButton.setTag(FlagStorage.xorDecode(""));
			closeButton.setOnClickListener(new CloseClickListener(this));
		} else {
			closeButton.setVisibility(View.GONE);
		}
	}

	private boolean hasRoom() {
		return this.maxLength != this.inputIndex + 1;
	}

	public static int nextInputIndex(KeypadView v) {
		int i = v.inputIndex;
		v.inputIndex = i + 1;
		return i;
	}

	public static long getCurrentMode(KeypadView v) {
		return v.currentMode;
	}

	private void notifyListeners(long j) {
		NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
		int size = this.listeners.size();
		int i = 0;
		while (i < size) {
			NFilterOnClickListener nFilterOnClickListener = this.listeners.elementAt(i);
			NFilterTO nFilterTO = new NFilterTO();
			nFilterTO.setFieldName(this.config.getData());
			nFilterTO.setKeyPadType(6868156910171058480L);
			nFilterTO.setFocus(j);
			if (j == 0) {
				if (this.inputIndex == -1) {
					NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
					nFilterTO.setEncData("");
					nFilterTO.setPlainLength(0);
					nFilterTO.setDummyData("");
					nFilterTO.setPlainData(null);
				} else {
					byte[] bArr = new byte[this.inputIndex + 1];
					for (int i2 = 0; i2 < this.inputIndex + 1; i2++) {
						bArr[i2] = this.inputBytes[i2];
					}
					byte[] decrypt = NFilterUtils.getInstance().decrypt(bArr);
					String str = NFilterUtils.getInstance().encryptBase64(decrypt);
					byte[] decrypt2 = NFilterUtils.getInstance().decrypt(str);
					if (this.config.isDirectEncrypt()) {
						String encData = this.labels.encrypt(decrypt2);
						nFilterTO.setEncData(this.labels.getEncPrefix() + encData);
						NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + encData);
					} else {
						String encData2 = this.labels.encrypt(this.config.getInputData());
						nFilterTO.setEncData(this.labels.getEncPrefix() + this.keySuffix + this.keyPrefix + encData2);
						NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + encData2);
					}
					nFilterTO.setPlainLength(this.inputIndex + 1);
					nFilterTO.setDummyData(randomString(this.inputIndex + 1));
					nFilterTO.setPlainData(str);
					if (this.showPlainData) {
						nFilterTO.setPlainNormalData(str);
					}
					nFilterTO.setDeleting(this.deleting);
					for (int i3 = 0; i3 < decrypt.length; i3++) {
						decrypt[i3] = 0;
					}
					for (int i4 = 0; i4 < decrypt2.length; i4++) {
						decrypt2[i4] = 0;
					}
				}
			}
			i++;
			nFilterOnClickListener.onNFilterClick(nFilterTO);
		}
	}

	public static void notifyListenersWith(KeypadView ctx, long j) {
		ctx.notifyListeners(j);
	}

	private void applyLayout(KeyboardLayout layout) {
		int columnWidth = layout.getColumnWidth() * 2;
		int keyHeight = logItemHeight(layout, 6, this.pressCount);
		int i = keyHeight - (keyHeight / 7);
		ViewGroup viewGroup = (ViewGroup) this.overlayGroup.findViewById(
				this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
		if (viewGroup == null) {
			NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
		} else {
			NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + viewGroup.getId());
		}
		if (this.showTopButtons) {
			if (!this.config.isFixedSize()) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
				layoutParams.height = this.config.getWidth() == 0 ? 10 + i : this.config.getWidth();
				viewGroup.setLayoutParams(layoutParams);
			}
			ImageButton imageButton = (ImageButton) this.overlayGroup.findViewById(
					this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
			imageButton.setOnClickListener(new DescriptionButtonClickListener(this));
			if (this.config.getDescription() == null) {
				setButtonSize(imageButton, columnWidth, i);
			} else {
				String[] split = this.config.getDescription().split(NFilterConfig.decode(""));
				setButtonSize(imageButton, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
			}
			ImageButton imageButton2 = (ImageButton) this.overlayGroup.findViewById(
					this.resources.getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
			imageButton2.setOnClickListener(new KeyboardTypeButtonClickListener(this));
			if (this.config.getKeyboardType() == null) {
				setButtonSize(imageButton2, columnWidth, i);
			} else {
				String[] split2 = this.config.getKeyboardType().split(FlagStorage.xorDecode(""));
				setButtonSize(imageButton2, Integer.parseInt(split2[0]), Integer.parseInt(split2[1]));
			}
			ImageButton imageButton3 = (ImageButton) this.overlayGroup.findViewById(
					this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
			imageButton3.setOnClickListener(new ErrorTextButtonClickListener(this));
			if (this.config.getErrorText() == null) {
				setButtonSize(imageButton3, columnWidth, i);
			} else {
				String[] split3 = this.config.getErrorText().split(NFilterConfig.decode(""));
				setButtonSize(imageButton3, Integer.parseInt(split3[0]), Integer.parseInt(split3[1]));
			}
		} else {
			viewGroup.setVisibility(View.GONE);
		}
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

	private int getButtonId(View view, int i) {
		String str = "";
		if (this.currentMode == -4249568308525616876L) {
			str = i > 9 ? NFilterConfig.decode("") : FlagStorage.xorDecode("");
		} else if (this.currentMode == -6247240307665525874L) {
			if (this.uppercase) {
				str = i > 9 ? NFilterConfig.decode("") : FlagStorage.xorDecode("");
			} else {
				str = i > 9 ? NFilterConfig.decode("") : FlagStorage.xorDecode("");
			}
		} else if (this.currentMode == -7938207085153043026L) {
			str = NFilterConfig.decode("");
		}
		byte[] keyBytes = str.equals(FlagStorage.xorDecode("")) ? ("" + i).getBytes() : getKeyBytes(view.getTag());
		return this.resources.getIdentifier(str + new String(keyBytes).toLowerCase(), NFilterConfig.decode(""), this.packageName);
	}

	public static int getInputIndex(KeypadView v) {
		return v.inputIndex;
	}

	public static int getButtonIdFor(KeypadView ctx, View view, int i) {
		return ctx.getButtonId(view, i);
	}

	private int countOccurrences(int[] iArr, int i) {
		int i2 = 0;
		for (int i3 = 0; i3 < iArr.length; i3++) {
			if (iArr[i3] == i) {
				i2++;
			}
		}
		return i2;
	}

	public static long getSavedMode(KeypadView v) {
		return v.savedMode;
	}

	public static GestureDetector getGestureDetector(KeypadView v) {
		return v.gestureDetector;
	}

	public static ViewGroup getOverlayGroup(KeypadView view) {
		return view.overlayGroup;
	}

	public static NFilterToolTipView getToolTipView(KeypadView view) {
		return view.toolTipView;
	}

	private String randomString(int i) {
		String str = "";
		for (int i2 = 0; i2 < i; i2++) {
			int random = (int) (Math.random() * (this.randomChars.length - 1));
			if (str.equals("")) {
				str = this.randomChars[random];
			} else {
				str = str + this.randomChars[random];
			}
		}
		return str;
	}

	private void showToolTipAt(int i, int[] iArr) {
		this.toolTipView.setVisibility(View.VISIBLE);
		this.toolTipView.setResourceID(i);
		this.toolTipView.setX(iArr[0]);
		this.toolTipView.setY(iArr[1]);
		this.toolTipView.setBitmapWidth(iArr[2]);
		this.toolTipView.setBitmapHeight(iArr[3]);
		int identifier = this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName);
		this.toolTipView.setBgResourceID(identifier);
	}

	private void layoutButton(int i, int[] iArr, int i2) {
		ImageButton imageButton = this.buttons[i];
		imageButton.invalidate();
		sharedButtonParams = new LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight, 1.0f);
		sharedButtonParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel(2.0f, this.context);
		if (!this.sizeSet) {
			if (sharedRightMargin == 0) {
				sharedRightMargin = sharedButtonParams.rightMargin;
			}
			this.sizeSet = true;
			NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + sharedRightMargin);
		}
		sharedButtonParams.leftMargin = (int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
		sharedButtonParams.rightMargin = (int) NFilterUtils.getInstance().convertDpToPixel(1.0f, this.context);
		int countOccurrences = countOccurrences(iArr, i2);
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
		imageButton.setOnTouchListener(new KeyTouchListener(this, i));
	}

	private void changeMode(long j) {
		switchMode(j, false);
	}

	private void switchMode(long mode, boolean clearAfter) {
		String str = "";
		String[][] strArr = (String[][]) null;
		NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
		if (mode != modeSymbol) {
			if (config.getState() == 2 && currentMode == modeSymbol && mode == modeLocked) {
				currentMode = modeAlpha;
				mode = modeReset;
			} else if (config.getState() != 2 || mode != modeLocked) {
				if (config.getState() == 2 && currentMode == modeNumeric) {
					currentMode = modeAlpha;
				} else if (config.getState() == 1 && currentMode == modeSymbol && mode == modeLocked) {
					currentMode = modeNumeric;
					mode = modeLocked;
				} else if (config.getState() == 1 && currentMode == modeNumeric) {
					currentMode = modeNumeric;
					mode = modeLocked;
				}
			} else {
				currentMode = modeAlpha;
				mode = modeReset;
			}
		}
		boolean z = true;
		int maxValue = config.getMaxValue();

		if (mode == modeSymbol) {
			if (maxValue != 2) {
				currentMode = modeSymbol;
				strArr = this.layoutSymbol;
				str = NFilterConfig.decode("");
			} else {
				changeMode(modeReset);
			}
		} else if (mode == modeLocked) {
			if (currentMode == modeNumeric || currentMode == modeAlpha) {
				currentMode = modeNumeric;
				strArr = this.layoutNormal;
				str = FlagStorage.xorDecode("");
			} else if (currentMode == modeSymbol) {
				currentMode = modeNumeric;
				strArr = this.layoutNormal;
				str = NFilterConfig.decode("");
			}
		} else if (mode == 854218771530054135L) {
			if (currentMode == modeNumeric || currentMode == modeAlpha) {
				long j3 = currentMode == modeNumeric ? modeAlpha : modeNumeric;
				currentMode = j3;
				strArr = j3 == modeNumeric ? this.layoutNormal : (this.uppercase ? this.layoutAlt : this.layoutShift);
				String decode = currentMode == modeNumeric ? FlagStorage.xorDecode("") : NFilterConfig.decode("");
				z = false;
				str = decode;
			} else {
				z = false;
			}
		} else if (mode == modeReset) {
			if (currentMode == modeNumeric || currentMode == modeAlpha) {
				strArr = currentMode == modeNumeric ? this.layoutNormal : (this.uppercase ? this.layoutAlt : this.layoutShift);
				str = currentMode == modeNumeric ? FlagStorage.xorDecode("") : NFilterConfig.decode("");
			} else if (currentMode == modeSymbol) {
				strArr = this.layoutSymbol;
				str = FlagStorage.xorDecode("");
			}
		}
		if (this.currentMode == modeAlpha) {
			this.shiftButton.setImageResource(this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
		} else {
			try {
				this.shiftButton.setImageResource(this.resources.getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
			} catch (Exception ignored) {
			}
		}
		this.clearAfter = clearAfter;
		NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.clearAfter);
		updateKeys(strArr, str, z);
	}

	private void recycleButtonImage(ImageButton imageButton) {
		Drawable drawable = imageButton.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
		drawable.setCallback(null);
	}

	private void setButtonSize(ImageButton imageButton, int i, int i2) {
		if (!this.config.isFixedSize()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageButton.getLayoutParams();
			layoutParams.width = i;
			layoutParams.height = i2;
			imageButton.setLayoutParams(layoutParams);
		}
	}

	public static void hideToolTipView(KeypadView v) {
		v.hideToolTip();
	}

	public static void showToolTipAtFor(KeypadView ctx, int i, int[] arr) {
		ctx.showToolTipAt(i, arr);
	}

	public static void changeModeFor(KeypadView ctx, long j) {
		ctx.changeMode(j);
	}

	private void setButtonImage(String[][] strArr, String str, int i, int i2, int i3) {
		int identifier = 0;
		if (strArr == null) {
			NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + str);
			return;
		}
		String str2 = str + (this.currentMode == modeSymbol ? String.valueOf(i) : this.layoutNormal[i2][i3]);
		int identifier2 = this.resources.getIdentifier(str2, FlagStorage.xorDecode(""), this.packageName);
		if (identifier2 <= 0) {
			try {
				if (this.currentMode == modeNumeric || this.currentMode == modeAlpha) {
					if (i < 10) {
						str2 = (this.currentMode == modeNumeric || (this.currentMode == modeAlpha && this.uppercase)) ? NFilterConfig.decode("") : FlagStorage.xorDecode("");
						identifier2 = (this.currentMode != modeAlpha || this.uppercase) ? this.resources.getIdentifier(str2 + strArr[i2][i], NFilterConfig.decode(""), this.packageName) : this.resources.getIdentifier(str2 + i, FlagStorage.xorDecode(""), this.packageName);
						if (identifier2 <= 0) {
							NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + str2 + strArr[i2][i3]);
							Log.e(NFilterConfig.decode(""), FlagStorage.xorDecode("") + str2 + strArr[i2][i3]);
						}
					}
				}
			} catch (Exception e) {
				Log.e(NFilterConfig.decode(""), FlagStorage.xorDecode("") + str2 + strArr[i2][i3] + NFilterConfig.decode("") + e.getMessage());
			}
		}
		identifier = identifier2;
		try {
			this.buttons[i].setImageResource(identifier);
		} catch (OutOfMemoryError e2) {
			System.gc();
			Log.e(FlagStorage.xorDecode(""), NFilterConfig.decode("") + e2.getMessage());
			Log.d(FlagStorage.xorDecode(""), NFilterConfig.decode("") + Debug.getNativeHeapSize());
			Log.d(FlagStorage.xorDecode(""), NFilterConfig.decode("") + Debug.getNativeHeapFreeSize());
			Log.d(FlagStorage.xorDecode(""), NFilterConfig.decode("") + Debug.getNativeHeapAllocatedSize());
			Log.d(FlagStorage.xorDecode(""), NFilterConfig.decode("") + (Runtime.getRuntime().totalMemory() / 1048576) + FlagStorage.xorDecode(""));
			Log.d(NFilterConfig.decode(""), FlagStorage.xorDecode("") + (Runtime.getRuntime().maxMemory() / 1048576) + NFilterConfig.decode(""));
			Log.d(FlagStorage.xorDecode(""), NFilterConfig.decode("") + (Runtime.getRuntime().freeMemory() / 1048576) + FlagStorage.xorDecode(""));
			Log.d(NFilterConfig.decode(""), FlagStorage.xorDecode("") + Runtime.getRuntime().freeMemory());
			Log.d(NFilterConfig.decode(""), FlagStorage.xorDecode("") + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576) + NFilterConfig.decode(""));
		} catch (Exception e3) {
			Log.e(FlagStorage.xorDecode(""), NFilterConfig.decode("") + str2 + strArr[i2][i3] + FlagStorage.xorDecode("") + e3.getMessage());
		}
	}

	private void updateKeys(String[][] strArr, String str, boolean z) {
		if (strArr == null) {
			NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.currentMode);
			return;
		}
		int[] iArr = {};
		int[] iArr2 = {};
		int i = 0;
		for (int i2 = 0; i2 < 4; i2++) {
			int[] sortedValues = getSortedValues(iArr2[i2], iArr[i2]);
			int i3 = 0;
			while (i3 < iArr[i2]) {
				if (this.buttons[i] == null) {
					this.buttons[i] = (NFilterButton) this.overlayGroup.findViewById(this.resources.getIdentifier(FlagStorage.xorDecode("") + (i + 1), NFilterConfig.decode(""), this.packageName));
				}
				this.buttons[i].setTag(i2 + FlagStorage.xorDecode("") + i3);
				this.buttons[i].setContentDescription(new String(getKeyBytes(this.buttons[i].getTag())));
				setButtonImage(strArr, str, i, i2, i3);
				if (z) {
					layoutButton(i, sortedValues, i3);
				}
				i3++;
				i++;
			}
		}
		if (this.clearAfter) {
			for (int i4 = 0; i4 < this.inputIndex; i4++) {
				this.inputBytes[i4] = 0;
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

	private byte[] getKeyBytes(Object tag) {
		String[] split = ((String) tag).split(NFilterConfig.decode(""));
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

	private int[] fetchRandomBytes() {
		int[] iArr = new int[36];
		byte[] f = this.labels.randomBytes(36);
		int i = 0;
		if (f == null) {
			for (int i2 = 0; i2 < 5; i2++) {
				this.labels = new NFilterLabels(this.activity);
				byte[] f2 = this.labels.randomBytes(36);
				if (f2 != null) {
					for (int i3 = 0; i3 < f2.length; i3++) {
						iArr[i3] = (f2[i3] & 255);
					}
					return iArr;
				}
			}
			return iArr;
		}
		for (int i4 = 0; i4 < f.length; i4++) {
			iArr[i4] = (f[i4] & 255);
		}
		return iArr;
	}

	private int[] getSortedValues(int i, int i2) {
		byte[] positions = this.labels.randomPositions(i - 1, i2 - 1);
		int[] iArr = new int[positions.length];
		for (int i3 = 0; i3 < positions.length; i3++) {
			iArr[i3] = (positions[i3] & 255);
		}
		Arrays.sort(iArr);
		return iArr;
	}

	public static String[] getInputStrings(KeypadView v) {
		return v.inputStrings;
	}

	private void hideToolTip() {
		this.toolTipView.setVisibility(View.GONE);
	}

	@Override
	public void reset() {
		this.inputBytes = new byte[this.maxLength];
		this.inputStrings = new String[this.maxLength];
		this.inputIndex = -1;
	}

	@Override
	public void onDelete() {
		try {
			if (this.inputIndex > -1) {
				String str = "";
				if (this.config.getMinValue() != 0) {
					this.deleting = true;
				}
				this.inputBytes[this.inputIndex] = 0;
				this.inputIndex--;
				if (!this.config.isDirectEncrypt()) {
					for (int i = 0; i < this.inputIndex; i++) {
						if (this.inputStrings[i] != null) {
							str += this.inputStrings[i];
						} else {
							NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
						}
					}
					this.labels.resetInput();
					this.config.setInputData(str.getBytes());
				}
				notifyListeners(0);
			} else {
				notifyListeners(0);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onLayoutChanged(KeyboardLayout layout) {
		applyLayout(layout);
		bindButtons();
		NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.currentMode);
		changeMode(modeReset);
	}

	@Override
	public boolean onUpdate(KeyboardLayout layout) {
		if (!start())
			return false;
		if (this.config.isFocusable()) {
			addToolTipView();
		}
		this.buttonHeight = layout.getKeySize();
		this.buttonWidth = layout.getColumnWidth();
		this.buttonSpacing = layout.getHalfColumnWidth();
		applyLayout(layout);
		bindButtons();
		changeMode(modeReset);
		return true;
	}

	public int[] getToolTipPosition(View view) {
		int[] iArr = new int[2];
		view.getLocationOnScreen(iArr);
		Rect rect = new Rect(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
		this.overlayGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int width = ((WindowManager) this.context.getSystemService(FlagStorage.xorDecode(""))).getDefaultDisplay().getWidth();
		int width2 = rect.left + view.getWidth() > width - 10 ? (rect.left - (view.getWidth() / 2)) - 5 : rect.left < 10 ? 5 : rect.left - (view.getWidth() / 3);
		int offset = this.config.getLimit() == 0 ? 20 : this.config.getLimit();
		int i = rect.top - (2 * view.getHeight()) - offset;
		if (this.config.isKeypadOnTop()) {
			i = rect.top + view.getHeight() + offset;
		}
		return new int[]{width2, i, view.getWidth() + (view.getWidth() / 2), view.getHeight() + (view.getHeight() / 2)};
	}
}
