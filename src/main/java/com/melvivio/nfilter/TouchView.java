/*
 * Builds and rearranges the input panel of a keypad activity, finding its views by resource names
 * resolved at runtime in the given package and then resizing and repositioning them. Startup runs
 * through the MessageHandler created in the constructor. requestInit sends message 6, which runs
 * initViews; initViews caches the views and ends by sending 7, which runs applyViewState; message
 * 8 makes the root layout visible. The public fields configure appearance and are read during
 * these two stages, so they must be set before requestInit. The layout methods (layoutForHeight,
 * layoutWide, collapseInput, expandInput, showInputLayout, setupInput, hideHint) change the
 * margins and sizes of the cached views, so they rely on initViews having run first.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.lang.reflect.Method;

/**
 * Implements MessageCallback so the MessageHandler built in the constructor can route each message
 * back into handleMessage on this instance.
 */
public class TouchView implements MessageCallback {
    /**
     * Header top margin read once in initViews; layoutForHeight doubles this saved value instead
     * of the current one, so repeated calls give the same margin.
     */
    private int headerTopMargin;
    private LinearLayout buttonRow;
    private LinearLayout topLayout;
    private TextView descriptionText;
    private ImageView iconImage;
    private LinearLayout contentLayout;
    public TextView titleText;
    public Handler uiHandler;
    public ImageButton firstButton;
    public ImageButton secondButton;
    public EditText inputField;
    private ImageView backgroundImage;
    /**
     * Button size spec, split on a decoded separator into width and optional height in dp. When
     * null or empty, computeButtonSpecs, layoutForHeight or setupInput fills it in.
     */
    public String firstButtonSpec;
    public String secondButtonSpec;
    /**
     * Input size spec with up to three parts: width and height in dp, plus a bottom margin in dp.
     * When set, it overrides fixedHeight and the height passed to setInputMargins.
     */
    public String inputSpec;
    private String packageName;
    /**
     * Resource id resolved in initViews; when keyboardBackgroundColor is set, the view with this
     * id is used as backgroundLayout.
     */
    public int layoutId;
    private LinearLayout backgroundLayout;
    private int spacing;
    private LinearLayout imageRow;
    /**
     * Display height in pixels, minus the dimension from getResourceDimension unless the density
     * is exactly 160 dpi.
     */
    private int screenHeight;
    private Activity activity;
    private int densityDpi;
    private LinearLayout headerLayout;
    private float titleTextSize;
    private boolean isTablet;
    /**
     * When true, the layout methods skip most margin and size changes and only toggle visibility
     * and orientation.
     */
    public boolean disabled;
    private LinearLayout imageLayout;
    public ImageView iconView;
    /**
     * Pixel height for the image row when no image is shown; values of 100 or less are replaced by
     * 100.
     */
    public int minHeight;
    private LinearLayout imageFrame;
    /**
     * The panel gravity and the margins below take effect only on xlarge screens, and only when
     * panelWidth is positive.
     */
    public int panelGravity;
    public int panelRightMargin;
    public int panelLeftMargin;
    public int panelWidth;
    private RelativeLayout rootLayout;
    private RelativeLayout taggedLayout;

    /**
     * Defaults to 3, the value of Gravity.LEFT; applyViewState applies only values other than
     * Gravity.LEFT.
     */
    public int inputGravity;


    /**
     * Pixel height for the input field, used only when inputSpec is null and this value is
     * non-zero.
     */
    public int fixedHeight;
    /**
     * Applied to the hint in raw pixels (COMPLEX_UNIT_PX); zero keeps the layout's size.
     */
    public int hintTextSize;
    /**
     * Passed to TextView.setTextSize(float), which treats the number as scaled pixels; zero keeps
     * the layout's size.
     */
    public int inputTextSize;

    /**
     * A TypedValue unit constant; it is used together with textSizeValue for the title text, and
     * only when textSizeValue is non-zero.
     */
    public int textSizeUnit;
    public int textSizeValue;
    public Bitmap bitmap;
    /**
     * Used only when hasImage is set and imageSpec is empty. It picks the bitmap view, or a
     * drawable fallback when bitmap is null.
     */
    public boolean useBitmap;
    /**
     * Swaps the left and right margins of the two buttons in every layout method that sets them.
     */
    public boolean mirrored;
    public boolean hasImage;
    public boolean showCursor;
    /**
     * Image spec split on a decoded separator: [0] drawable name, [1] image row top and bottom
     * margin in pixels, [2] color for the image frame, [3] and [4] drawable names for the first
     * and second buttons.
     */
    public String imageSpec;
    public String keyboardBackgroundColor;

    public String backgroundColor;
    public String textColor;

    public TextView hintText;
    public String hintString;
    public String titleString;
    /**
     * Decoded tag of taggedLayout. hideHint and expandInput compare it with decoded constants to
     * pick a layout variant. It stays an empty string until initViews runs.
     */
    private String tagValue;
    public String hintColor;
    private ImageView imageButtonView;

    public TouchView(Context context, String pkgName) {
        activity = null;
        packageName = "";
        inputField = null;
        firstButton = null;
        secondButton = null;
        titleText = null;
        titleTextSize = 0;
        iconView = null;
        titleString = null;

        topLayout = null;
        taggedLayout = null;
        contentLayout = null;
        buttonRow = null;
        imageRow = null;
        headerLayout = null;
        headerTopMargin = 0;

        hintText = null;
        hintString = null;
        hintColor = null;
        hintTextSize = 0;

        disabled = false;

        textColor = null;
        backgroundColor = null;
        keyboardBackgroundColor = null;
        imageSpec = null;

        hasImage = false;
        mirrored = false;
        useBitmap = false;
        bitmap = null;

        textSizeValue = 0;
        textSizeUnit = 0;

        inputTextSize = 0;
        fixedHeight = 0;
        inputGravity = 3; // Gravity.LEFT;
        showCursor = false;

        tagValue = "";
        // UI handler

        uiHandler = null;

        firstButtonSpec = null;
        secondButtonSpec = null;

        inputSpec = null;
        spacing = 0;
        screenHeight = 0;
        densityDpi = 0;

        layoutId = 0;

        panelWidth = 0;
        panelLeftMargin = 0;
        panelRightMargin = 0;

        panelGravity = Gravity.CENTER_HORIZONTAL;
        isTablet = false;

        minHeight = 0;

        backgroundLayout = null;

        backgroundImage = null;
        iconImage = null;

        imageLayout = null;
        imageButtonView = null;
        descriptionText = null;
        // packageName is the package searched by every getIdentifier call below, so a wrong
        // package makes the view lookups return null.
        activity = (Activity) context;
        packageName = pkgName;

        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        densityDpi = dm.densityDpi;
        // For example, a display 1920 px high with a 72 px dimension resource gives 1848. At 160
        // dpi nothing is subtracted, and a missing resource subtracts 0.
        screenHeight = this.activity.getWindowManager().getDefaultDisplay()
                .getHeight()
                - (densityDpi == 160 ? 0 : getResourceDimension());

        // Only SCREENLAYOUT_SIZE_XLARGE counts; large screens stay false, so the panel width
        // settings are ignored on them.
        isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        // The handler calls back into handleMessage through this instance, which drives the init →
        // apply sequence.
        uiHandler = new MessageHandler(this);
    }

    /**
     * set second button's margins
     *
     * @param leftMargin
     * @param rightMargin
     */
    private void setSecondButtonMargins(int leftMargin, int rightMargin) {
        // The cast requires the button's parent to be a LinearLayout. The new margins are logged
        // before the optional resize.
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) secondButton
                .getLayoutParams();
        buttonLayoutParams.leftMargin = leftMargin;
        buttonLayoutParams.rightMargin = rightMargin;
        NFilterLOG.i(
                FlagStorage.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.decode(""))
                        .append(buttonLayoutParams.leftMargin).append(FlagStorage.xorDecode(""))
                        .append(buttonLayoutParams.rightMargin).toString());

        // With no spec, only the margins change and the current width and height are kept.
        if (secondButtonSpec != null) {
            NFilterLOG.i(
                    ResourceStrings.decode(""), new StringBuilder()
                            .insert(0, FlagStorage.xorDecode("")).append(secondButtonSpec).toString());

            // String.split drops trailing empty parts, so a spec with only a width yields a single
            // part; the length check below then keeps the height.
            String[] widthAndHeight = secondButtonSpec
                    .split(ResourceStrings.decode(""));

            // An empty width part leaves the width as it is. A non-numeric part throws
            // NumberFormatException out of this method, and the layout params are not reapplied.
            if (widthAndHeight[0] != null && !widthAndHeight[0].equals("")) {
                buttonLayoutParams.width = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[0]),
                                activity.getApplicationContext());
            }

            if (widthAndHeight.length > 1 && !widthAndHeight[1].equals("")) {
                buttonLayoutParams.height = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[1]),
                                activity.getApplicationContext());
            }
        }

        // Reassigning the params makes the view request a new layout so the margin and size
        // changes take effect.
        secondButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * Pixel size of a dimension resource, or 0 if it does not exist.
     *
     * @return
     */
    private int getResourceDimension() {
        // Resource name, type and package all come from decoded strings. getIdentifier returns 0
        // when nothing matches, which leaves the result 0.
        int height = 0;
        int resourceId = activity.getResources().getIdentifier(
                FlagStorage.xorDecode(""), ResourceStrings.decode(""),
                FlagStorage.xorDecode(""));

        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * get TouchView's activity
     *
     * @param instance TouchView instance
     * @return
     */
    public static Activity getActivity(TouchView instance) {
        // Static accessor for the private field; the constructor sets it, so it is non-null for
        // any constructed instance.
        return instance.activity;
    }

    /**
     * get TouchView's top layout
     *
     * @param instance TouchView instance
     * @return
     */
    public static LinearLayout getTopLayout(TouchView instance) {
        // Null until initViews has run.
        return instance.topLayout;
    }

    /**
     * get TouchView's root layout
     *
     * @param instance TouchView instance
     * @return
     */
    public static RelativeLayout getRootLayout(TouchView instance) {
        // Null until initViews has run.
        return instance.rootLayout;
    }

    /**
     * initialize views
     */
    private void initViews() {
        // UI initialization
        if (contentLayout != null) {
            // A non-null contentLayout marks initialization as done, so a second message 6 does
            // not look up the views again or send 7 again.
            return;
        }

        // Every lookup below resolves a decoded name in packageName. A name that does not resolve
        // gives id 0, so findViewById returns null and later use throws.
        rootLayout = (RelativeLayout) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName));
        layoutId = activity.getResources().getIdentifier(
                FlagStorage.xorDecode(""), ResourceStrings.decode(""), packageName);

        // backgroundImage is looked up only when a background color is set, and applyViewState
        // uses its non-null value to decide whether to apply that color.
        if (backgroundColor != null && !backgroundColor.equals("")) {
            backgroundImage = (ImageView) activity.findViewById(activity
                    .getResources().getIdentifier(
                            FlagStorage.xorDecode(""),
                            ResourceStrings.decode(""), packageName));
        }

        if (keyboardBackgroundColor != null
                && !keyboardBackgroundColor.equals("")) {
            // Same pattern: backgroundLayout stays null unless a keyboard background color is
            // configured.
            backgroundLayout = ((LinearLayout) activity.findViewById(layoutId));
        }

        taggedLayout = ((RelativeLayout) activity
                .findViewById(activity.getResources().getIdentifier(
                        FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName)));
        tagValue = ExtraDecoder.decode((String) taggedLayout.getTag());

        topLayout = ((LinearLayout) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName)));

        contentLayout = ((LinearLayout) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName)));

        buttonRow = ((LinearLayout) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName)));

        // header layout
        headerLayout = ((LinearLayout) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName)));

        // The original top margin is saved before showInputLayout, expandInput or collapseInput
        // overwrite it.
        headerTopMargin = ((LinearLayout.LayoutParams) headerLayout
                .getLayoutParams()).topMargin;

        titleText = ((TextView) activity.findViewById(activity.getResources()
                .getIdentifier(FlagStorage.xorDecode(""), ResourceStrings.decode(""),
                        packageName)));

        // Pixel size saved so that layoutForHeight scales from the original and repeated calls do
        // not compound the 1.5 factor.
        titleTextSize = titleText.getTextSize();

        // The hint view is cached only when hint text exists; every later use checks hintText for
        // null.
        if (hintString != null && !hintString.equals("")) {
            hintText = ((TextView) activity.findViewById(activity
                    .getResources()
                    .getIdentifier(FlagStorage.xorDecode(""),
                            ResourceStrings.decode(""), packageName)));
        }

        inputField = (EditText) activity.findViewById(activity.getResources()
                .getIdentifier(FlagStorage.xorDecode(""), ResourceStrings.decode(""),
                        packageName));

        imageRow = (LinearLayout) activity.findViewById(activity.getResources()
                .getIdentifier(FlagStorage.xorDecode(""), ResourceStrings.decode(""),
                        packageName));

        // An image spec has priority over hasImage; the branches are exclusive, matching the
        // if/else if in applyViewState.
        if (imageSpec != null && !imageSpec.equals("")) {
            String[] specs = imageSpec.split(FlagStorage.xorDecode(""));
            iconImage = ((ImageView) activity.findViewById(activity
                    .getResources().getIdentifier(
                            ResourceStrings.decode(""),
                            FlagStorage.xorDecode(""), packageName)));

            // The first part names a drawable in packageName. An unknown name resolves to id 0.
            iconImage.setImageResource(activity.getResources().getIdentifier(
                    specs[0], ResourceStrings.decode(""), packageName));

            // imageFrame is looked up only when a third part is present and non-empty, the same
            // condition under which applyViewState uses it.
            if (specs.length > 2 && !specs[2].equals("")) {
                imageFrame = ((LinearLayout) activity.findViewById(activity
                        .getResources().getIdentifier(
                                FlagStorage.xorDecode(""),
                                ResourceStrings.decode(""), packageName)));
            }
        } else {
            // imageLayout is cached only when hasImage is set, because applyViewState's hasImage
            // branch calls it without a null check.
            if (hasImage) {
                imageLayout = ((LinearLayout) activity.findViewById(activity
                        .getResources().getIdentifier(
                                FlagStorage.xorDecode(""),
                                ResourceStrings.decode(""), packageName)));

                if (useBitmap) {
                    if (bitmap != null) {
                        imageButtonView = ((ImageView) activity
                                .findViewById(activity
                                        .getResources()
                                        .getIdentifier(
                                                FlagStorage.xorDecode(""),
                                                ResourceStrings.decode(""),
                                                packageName)));
                    } else {
                        imageButtonView = ((ImageView) activity
                                .findViewById(activity
                                        .getResources()
                                        .getIdentifier(
                                                FlagStorage.xorDecode(""),
                                                ResourceStrings.decode(""),
                                                packageName)));
                    }
                }
            }
        }

        // Cached only when a title string exists, matching the check in applyViewState.
        if (titleString != null && !titleString.equals("")) {
            descriptionText = ((TextView) activity.findViewById(activity
                    .getResources()
                    .getIdentifier(FlagStorage.xorDecode(""),
                            ResourceStrings.decode(""), packageName)));
        }

        // Both buttons are always looked up, because every layout method sets their margins
        // without a null check.
        firstButton = (ImageButton) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName));

        // After this lookup, message 7 is sent, so applyViewState runs only after every view above
        // has been cached.
        secondButton = (ImageButton) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName));

        // apply showing ui
        uiHandler.sendEmptyMessage(7);
    }

    /**
     * set first button's margins
     *
     * @param leftMargin
     * @param rightMargin
     */
    private void setFirstButtonMargins(int leftMargin, int rightMargin) {
        // Same steps as setSecondButtonMargins, using firstButtonSpec: set the margins, then
        // resize from the dp spec if one exists.
        LinearLayout.LayoutParams firstButtonLayoutParams = (LinearLayout.LayoutParams) firstButton
                .getLayoutParams();
        firstButtonLayoutParams.leftMargin = leftMargin;
        firstButtonLayoutParams.rightMargin = rightMargin;
        NFilterLOG.i(
                FlagStorage.xorDecode(""), new StringBuilder().insert(0, ResourceStrings.decode(""))
                        .append(firstButtonLayoutParams.leftMargin)
                        .append(FlagStorage.xorDecode(""))
                        .append(firstButtonLayoutParams.rightMargin).toString());

        // Example: a spec with width part 48 and height part 40 sets the width and height to
        // NFilterUtils' pixel conversions of 48 and 40.
        if (firstButtonSpec != null) {
            NFilterLOG.i(
                    ResourceStrings.decode(""), new StringBuilder()
                            .insert(0, FlagStorage.xorDecode(""))
                            .append(firstButtonSpec).toString());

            String[] widthAndHeight = firstButtonSpec
                    .split(ResourceStrings.decode(""));

            if (widthAndHeight[0] != null && !widthAndHeight[0].equals("")) {
                firstButtonLayoutParams.width = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[0]),
                                activity.getApplicationContext());
            }

            if (widthAndHeight.length > 1 && !widthAndHeight[1].equals("")) {
                firstButtonLayoutParams.height = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[1]),
                                activity.getApplicationContext());
            }
        }

        firstButton.setLayoutParams(firstButtonLayoutParams);
    }

    /**
     * Apply Input Margins
     *
     * @param field
     * @param height
     *            입력창 높이
     */
    private void setInputMargins(EditText field, int height, int topMargin,
                                 int leftMargin, int rightMargin) {
        // A value of -1 for the height or any margin means "keep the field's current value".
        LinearLayout.LayoutParams inputFieldLayoutParams = (LinearLayout.LayoutParams) field
                .getLayoutParams();

        // Example: topMargin -1 with a current top margin of 12 keeps 12, while 15 replaces it.
        topMargin = (topMargin == -1) ? inputFieldLayoutParams.topMargin
                : topMargin;
        leftMargin = (leftMargin == -1) ? inputFieldLayoutParams.leftMargin
                : leftMargin;
        rightMargin = (rightMargin == -1) ? inputFieldLayoutParams.rightMargin
                : rightMargin;

        inputFieldLayoutParams.topMargin = topMargin;
        inputFieldLayoutParams.leftMargin = leftMargin;
        inputFieldLayoutParams.rightMargin = rightMargin;

        // Precedence: inputSpec first, then fixedHeight, then the height argument. Width and
        // bottom margin can come only from the spec.
        if (inputSpec != null) {
            NFilterLOG.i(
                    ResourceStrings.decode(""), new StringBuilder()
                            .insert(0, FlagStorage.xorDecode("")).append(inputSpec)
                            .toString());
            String[] widthAndHeight = inputSpec.split(ResourceStrings.decode(""));

            // An empty width part keeps the current width; a non-numeric part throws
            // NumberFormatException before the params are reapplied.
            if (!widthAndHeight[0].equals("")) {
                inputFieldLayoutParams.width = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[0]),
                                this.activity.getApplicationContext());
            }
            if (widthAndHeight.length > 1 && !widthAndHeight[1].equals("")) {
                inputFieldLayoutParams.height = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[1]),
                                this.activity.getApplicationContext());
            }
            // The third part, when present, sets the bottom margin in dp; without it the bottom
            // margin is left as it is.
            if (widthAndHeight.length > 2 && !widthAndHeight[2].equals("")) {
                inputFieldLayoutParams.bottomMargin = (int) NFilterUtils
                        .convertDpToPixel(
                                Integer.parseInt(widthAndHeight[2]),
                                this.activity.getApplicationContext());
            }
        } else if (this.fixedHeight != 0) {

            // fixedHeight is already in pixels and is used without conversion.
            inputFieldLayoutParams.height = this.fixedHeight;
        } else {
            // Example: layoutForHeight passes 70% of its height, so 400 gives 280 px; -1 would
            // keep the current height.
            height = (height == -1) ? inputFieldLayoutParams.height : height;
            inputFieldLayoutParams.height = height;
        }
        // The new values are applied only here; each earlier branch only edits the shared params
        // object.
        field.setLayoutParams(inputFieldLayoutParams);
    }

    /**
     * apply configs etc..
     */
    private void applyViewState() {
        NFilterLOG.i(ResourceStrings.decode(""),
                FlagStorage.xorDecode(""));
        // The root stays invisible while it is restyled; handleMessage case 8 makes it visible
        // again.
        rootLayout.setVisibility(View.INVISIBLE);

        // A configured background color replaces the background image. Color.parseColor throws
        // IllegalArgumentException on an invalid color, and handleMessage catches it, which skips
        // the rest of this method.
        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(Color
                    .parseColor(keyboardBackgroundColor));
        }

        // The tag is decoded again so that tagValue reflects the tag at this moment; it is logged
        // and later read by hideHint and expandInput.
        tagValue = ExtraDecoder.decode((String) taggedLayout.getTag());
        NFilterLOG.i(
                ResourceStrings.decode(""), new StringBuilder()
                        .insert(0, FlagStorage.xorDecode(""))
                        .append(tagValue).toString());

        // The FrameLayout params mean the root's parent must be a FrameLayout. Width is panelWidth
        // and height matches the parent; phones keep the layout's own params.
        if ((panelWidth > 0) && (isTablet)) {
            FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                    panelWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            rootLayoutParams.gravity = panelGravity;
            rootLayoutParams.leftMargin = panelLeftMargin;
            rootLayoutParams.rightMargin = panelRightMargin;
            rootLayout.setLayoutParams(rootLayoutParams);
        }

        if (textColor != null && !textColor.equals("")) {
            titleText.setTextColor(Color.parseColor(textColor));
        }

        // The value and unit are logged, then applied together, so textSizeUnit must be a valid
        // TypedValue unit.
        if (textSizeValue != 0) {
            NFilterLOG.i(
                    ResourceStrings.decode(""), new StringBuilder()
                            .insert(0, FlagStorage.xorDecode("")).append(textSizeValue)
                            .append(ResourceStrings.decode(""))
                            .append(textSizeUnit).toString());
            titleText.setTextSize(textSizeUnit, textSizeValue);
        }

        // The hint is non-null only when hintString was non-empty at init. Color and size are
        // applied only when they are configured.
        if (hintText != null) {
            hintText.setText(hintString);
            hintText.setVisibility(View.VISIBLE);

            if (hintColor != null && !hintColor.equals("")) {
                hintText.setTextColor(Color.parseColor(hintColor));
            }
            if (hintTextSize != 0) {
                hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
            }
        }

        // Without a cursor, the field can't take focus and TYPE_NULL stops the soft keyboard from
        // opening; input then comes only from the custom keypad.
        if (!showCursor) {
            inputField.setFocusable(false);
            inputField.setInputType(InputType.TYPE_NULL);
        } else {
            NFilterLOG.i(
                    FlagStorage.xorDecode(""), new StringBuilder()
                            .insert(0, ResourceStrings.decode("")).append(showCursor).toString());
            // In cursor mode, the field takes focus so the cursor shows. A
            // TouchViewHideKeyboardRunnable is posted at the front of the handler queue so it runs
            // before other pending messages, and a PostTouchListener handles touches on the field.
            inputField.setCursorVisible(true);
            inputField.setFocusable(true);
            inputField.requestFocus();
            inputField.setClickable(false);
            uiHandler.postAtFrontOfQueue(new TouchViewHideKeyboardRunnable(this));
            inputField.setOnTouchListener(new PostTouchListener(this));

            // Reflection loads a class by a decoded name and looks for a public method with a
            // decoded name; the loop keeps the last match. SelectionCallback is installed only
            // when the method is found. If the class is missing, the exception is swallowed and no
            // callback is set.
            Method actionModeMethod = null;
            try {
                Class targetClass = Class
                        .forName(FlagStorage.xorDecode(""));
                Method[] targetMethods = targetClass.getMethods();
                for (int i = 0; i < targetMethods.length; i++) {
                    if (targetMethods[i].getName().equals(
                            ResourceStrings.decode(""))) {
                        NFilterLOG.i(
                                FlagStorage.xorDecode(""),
                                ResourceStrings.decode(""));
                        actionModeMethod = targetMethods[i];

                    }
                }

                if (actionModeMethod != null) {
                    NFilterLOG.i(
                            FlagStorage.xorDecode(""),
                            ResourceStrings.decode(""));
                    inputField.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                } else {
                    Log.w(FlagStorage.xorDecode(""),
                            ResourceStrings.decode(""));
                }
            } catch (ClassNotFoundException e) {
            }
        }

        // Left is the layout default, so only other gravities are applied.
        if (inputGravity != Gravity.LEFT) {
            inputField.setGravity(inputGravity);
        }

        if (inputTextSize != 0) {
            inputField.setTextSize(inputTextSize);
        }

        // Forces a redraw so the focus, gravity and size changes above appear.
        inputField.invalidate();

        String[] imgSpecs = null;

        if (imageSpec != null && !imageSpec.equals("")) {
            NFilterLOG.i(
                    FlagStorage.xorDecode(""), new StringBuilder()
                            .insert(0, ResourceStrings.decode("")).append(imageSpec).toString());
            // The same split as in initViews; imgSpecs stays null when there is no image spec,
            // which disables the button image steps further down.
            imgSpecs = imageSpec.split(FlagStorage.xorDecode(""));

            NFilterLOG.i(
                    ResourceStrings.decode(""), new StringBuilder()
                            .insert(0, FlagStorage.xorDecode("")).append(imgSpecs[0]).toString());
            iconImage.setVisibility(View.VISIBLE);
            // Clears the image row's background so that only the icon, and optionally the frame
            // color, shows.
            imageRow.setBackgroundResource(0);
            iconImage.setImageResource(activity.getResources().getIdentifier(
                    imgSpecs[0], ResourceStrings.decode(""), packageName));

            if (imgSpecs.length > 1) {
                NFilterLOG.i(
                        FlagStorage.xorDecode(""), new StringBuilder()
                                .insert(0, ResourceStrings.decode("")).append(imgSpecs[1]).toString());
                NFilterLOG.i(
                        FlagStorage.xorDecode(""), new StringBuilder()
                                .insert(0, ResourceStrings.decode("")).append(imgSpecs.length > 2 ? imgSpecs[2] : "").toString());
                LinearLayout.LayoutParams imageRowLayoutParams = (LinearLayout.LayoutParams) imageRow
                        .getLayoutParams();
                try {
                    // The second part sets both the top and bottom margins in pixels; for example
                    // "8" gives 8 px above and below. Non-numeric text logs an error and keeps the
                    // old margins.
                    imageRowLayoutParams.topMargin = imageRowLayoutParams.bottomMargin = Integer
                            .parseInt(imgSpecs[1]);
                } catch (NumberFormatException e) {
                    Log.e(FlagStorage.xorDecode(""),
                            ResourceStrings.decode(""));
                }
                imageRow.setLayoutParams(imageRowLayoutParams);

                // imageFrame is non-null here because initViews looked it up under this same
                // condition.
                if (imgSpecs.length > 2 && !imgSpecs[2].equals("")) {
                    imageFrame.setVisibility(View.VISIBLE);
                    imageFrame.setBackgroundColor(Color
                            .parseColor(imgSpecs[2]));
                }
            }
        }

        else if (hasImage) {
            if (useBitmap) {
                // Failures while setting the bitmap or fallback drawable are swallowed, so the
                // image layout is still shown below.
                try {
                    if (bitmap != null) {
                        imageButtonView.setImageBitmap(bitmap);
                    } else {
                        imageButtonView.setBackgroundResource(activity
                                .getResources().getIdentifier(
                                        FlagStorage.xorDecode(""),
                                        ResourceStrings.decode(""),
                                        packageName));
                    }
                } catch (Exception e) {
                }
            }

            // With hasImage, the image layout replaces the image row entirely.
            imageLayout.setVisibility(View.VISIBLE);

            imageRow.setVisibility(View.GONE);
        }

        // The title text is shown, and the image row's content is centered to sit with it.
        if (titleString != null && !titleString.equals("")) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(titleString);
            imageRow.setGravity(Gravity.CENTER);
        }

        firstButton
                .setContentDescription(FlagStorage.xorDecode(""));

        // The fourth part names the first button's image. Its background uses the same name plus a
        // decoded suffix. Each step has its own try, so one failing does not block the other.
        if ((imgSpecs != null) && (imgSpecs.length > 3)) {
            if (!imgSpecs[3].equals("")) {
                try {
                    firstButton.setImageResource(activity.getResources()
                            .getIdentifier(imgSpecs[3],
                                    ResourceStrings.decode(""),
                                    packageName));
                } catch (Exception e) { // ignored
                }

                try {
                    firstButton.setBackgroundResource(activity.getResources()
                            .getIdentifier(
                                    new StringBuilder()
                                            .insert(0, imgSpecs[3])
                                            .append(FlagStorage.xorDecode(""))
                                            .toString(),
                                    ResourceStrings.decode(""),
                                    packageName));
                } catch (Exception e) { // ignored
                }
            }
        }

        secondButton.setContentDescription(FlagStorage
                .xorDecode(""));

        // Same steps for the second button, using the fifth part.
        if (imgSpecs != null && imgSpecs.length > 4) {
            if (!imgSpecs[4].equals("")) {
                try {
                    secondButton.setImageResource(activity.getResources()
                            .getIdentifier(imgSpecs[4],
                                    ResourceStrings.decode(""),
                                    packageName));
                } catch (Exception e) { // ignored
                }

                try {
                    secondButton.setBackgroundResource(activity.getResources()
                            .getIdentifier(
                                    new StringBuilder()
                                            .insert(0, imgSpecs[4])
                                            .append(FlagStorage.xorDecode(""))
                                            .toString(),
                                    ResourceStrings.decode(""),
                                    packageName));
                } catch (Exception e) { // ignored
                }
            }
        }

        // Once the state is applied, message 5 is sent to the activity's own handler. The activity
        // must be an NFilterChar; otherwise the cast fails and only a stack trace is printed.
        try {
            ((NFilterChar) activity).handler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 기본 버튼 Spec을 계산한다
     *
     * @param height
     */
    private void computeButtonSpecs(int height) {
        // Only empty specs are filled. Example: height 600 gives (int)(600 / 1.2) = 500 px, which
        // is converted to dp and appended to a decoded prefix.
        if (firstButtonSpec == null || firstButtonSpec.equals("")) {
            firstButtonSpec = new StringBuilder().insert(0, ResourceStrings.decode(""))
                    .append((int) NFilterUtils
                            .convertPixelsToDp(
                                    (int) (height / 1.2),
                                    activity.getApplicationContext())).toString();
        }

        // The second spec follows the same formula with its own decoded prefix.
        if (secondButtonSpec == null || secondButtonSpec.equals("")) {

            secondButtonSpec = new StringBuilder().insert(0, FlagStorage.xorDecode(""))
                    .append((int) NFilterUtils
                            .convertPixelsToDp(
                                    (int) (height / 1.2),
                                    activity.getApplicationContext())).toString();
        }
    }

    /**
     * Run by message 8; it undoes the INVISIBLE set at the start of applyViewState.
     */
    private void showRootLayout() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 헤더의 TopMargin을 조절한다.
     *
     * @param topMargin
     */
    private void setHeaderTopMargin(int topMargin) {
        // -1 keeps the current top margin; any other value replaces it, in pixels.
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout
                .getLayoutParams();

        topMargin = (topMargin == -1) ? headerLayoutParams.topMargin
                : topMargin;
        headerLayoutParams.topMargin = topMargin;
        headerLayout.setLayoutParams(headerLayoutParams);
    }

    /**
     * Requests view initialization on the UI handler.
     */
    public void requestInit() {
        // Initialization goes through the handler instead of running inline. Calling this again is
        // harmless because initViews returns early once contentLayout is set.
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * Lays out the views for the given height.
     *
     * @param height
     */
    public void layoutForHeight(int height) {
        NFilterLOG.i(
                FlagStorage.xorDecode(""), new StringBuilder()
                        .insert(0, ResourceStrings.decode("")).append(height).toString());
        // While disabled, the method only logs the height and changes nothing.
        if (disabled) {
            return;
        }


        // Without an image, the image row is at least 100 px high: minHeight 80 gives 100, while
        // 150 keeps 150.
        if (!hasImage) {
            LinearLayout.LayoutParams imageRowLayoutParams = (LinearLayout.LayoutParams) imageRow
                    .getLayoutParams();
            if (minHeight > 100) {
                imageRowLayoutParams.height = minHeight;
            } else {
                imageRowLayoutParams.height = 100;
            }

            imageRow.setLayoutParams(imageRowLayoutParams);
        }

        // 70% of the given height, e.g. 400 → 280 px. It reaches the field only when inputSpec is
        // null and fixedHeight is 0.
        int h = (int) (height * 0.7);

        // Keeps the current top margin and sets 100 px side margins.
        setInputMargins(inputField, h, -1, 100, 100);
        LinearLayout.LayoutParams titleTextLayoutParams = (LinearLayout.LayoutParams) titleText
                .getLayoutParams();

        titleTextLayoutParams.topMargin = 50;
        titleTextLayoutParams.bottomMargin = 50;
        titleText.setLayoutParams(titleTextLayoutParams);

        // Only at densities other than 160 dpi: the title grows to 1.5× its original size, the
        // header margin doubles its saved value, and each button is measured with unspecified
        // limits. Empty specs are then filled with the measured size in dp.
        if (densityDpi != 160) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) (titleTextSize * 1.5));
            setHeaderTopMargin(headerTopMargin * 2);
            firstButton.measure(0, 0);
            secondButton.measure(0, 0);

            if (firstButtonSpec == null || firstButtonSpec.equals("")) {
                firstButtonSpec = (int) NFilterUtils.convertPixelsToDp(firstButton.getMeasuredWidth(), activity.getApplicationContext())
                        + FlagStorage.xorDecode("") + (int) NFilterUtils.convertPixelsToDp(firstButton.getMeasuredHeight(),
                        activity.getApplicationContext());
            }

            if (secondButtonSpec == null || secondButtonSpec.equals("")) {
                secondButtonSpec = (int) NFilterUtils.convertPixelsToDp(secondButton.getMeasuredWidth(), activity.getApplicationContext())
                        + ResourceStrings.decode("") + (int) NFilterUtils.convertPixelsToDp(secondButton.getMeasuredHeight(),
                        activity.getApplicationContext());
            }
        }
        // Outer margins are 100 px and inner margins 10 px; mirrored swaps which side gets which.
        if (mirrored) {
            setFirstButtonMargins(10, 100);
            setSecondButtonMargins(100, 10);
        } else {
            setFirstButtonMargins(100, 10);
            setSecondButtonMargins(10, 100);
        }
    }

    /**
     * 힌트를 감춘다.
     */
    public void hideHint() {
        // The hint is always hidden when present. The button row is only pulled up to a 2 px top
        // margin when enabled and the tag matches a decoded constant.
        NFilterLOG.i(FlagStorage.xorDecode(""),
                ResourceStrings.decode(""));
        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }
        if (!disabled && tagValue.equals(FlagStorage.xorDecode(""))) { // Button Row
            LinearLayout.LayoutParams buttonRowLayoutParams = (LinearLayout.LayoutParams) buttonRow
                    .getLayoutParams();
            buttonRowLayoutParams.topMargin = 2;
            buttonRow.setLayoutParams(buttonRowLayoutParams);
        }

    }

    /**
     * Lays out the views with wide side margins for the given height.
     *
     * @param height the height.
     */
    public void layoutWide(int height) {
        // Same structure as layoutForHeight, but with 200 px input side margins, 25 px title
        // margins and 300 px outer button margins. It has no density-specific scaling or spec
        // measuring.
        NFilterLOG.i(
                ResourceStrings.decode(""), new StringBuilder()
                        .insert(0, FlagStorage.xorDecode("")).append(height).toString());
        if (disabled)
            return;

        // Same image row rule: minHeight if above 100, otherwise 100 px.
        if (!hasImage) {
            LinearLayout.LayoutParams imageRowLayoutParams = (LinearLayout.LayoutParams) imageRow
                    .getLayoutParams();
            if (minHeight > 100) {
                imageRowLayoutParams.height = minHeight;
            } else {
                imageRowLayoutParams.height = 100;
            }

            imageRow.setLayoutParams(imageRowLayoutParams);
        }

        int h = (int) (height * 0.7);
        // 70% of the height again, keeping the current top margin.
        setInputMargins(inputField, h, -1, 200, 200);

        LinearLayout.LayoutParams titleTextLayoutParams = (LinearLayout.LayoutParams) titleText
                .getLayoutParams();
        titleTextLayoutParams.topMargin = 25;
        titleTextLayoutParams.bottomMargin = 25;
        titleText.setLayoutParams(titleTextLayoutParams);

        // Unlike layoutForHeight, the test is on !mirrored; either way mirrored swaps the 300/10
        // split.
        if (!mirrored) {
            setFirstButtonMargins(300, 10);
            setSecondButtonMargins(10, 300);
        } else {
            setFirstButtonMargins(10, 300);
            setSecondButtonMargins(300, 10);
        }
    }

    /**
     * 사용자의 입력을 숨긴다.
     */
    public void collapseInput() {
        // Hides the content area and hint and lays the button row out horizontally. These
        // visibility changes happen even when disabled.
        NFilterLOG.i(ResourceStrings.decode(""),
                FlagStorage.xorDecode(""));
        contentLayout.setVisibility(View.GONE);

        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);

        // When enabled, the spacing is tightened: 15 px above the button row, the input field
        // nearly flush with a 10 px left margin, and no header top margin.
        if (!disabled) {
            LinearLayout.LayoutParams buttonRowLayoutParams = (LinearLayout.LayoutParams) buttonRow
                    .getLayoutParams();

            buttonRowLayoutParams.topMargin = 15;
            buttonRow.setLayoutParams(buttonRowLayoutParams);

            LinearLayout.LayoutParams inputFieldLayoutParams = (LinearLayout.LayoutParams) inputField
                    .getLayoutParams();

            inputFieldLayoutParams.leftMargin = 10;
            inputFieldLayoutParams.rightMargin = 0;
            inputFieldLayoutParams.topMargin = 0;
            inputField.setLayoutParams(inputFieldLayoutParams);

            LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout
                    .getLayoutParams();

            headerLayoutParams.topMargin = 0;
            headerLayout.setLayoutParams(headerLayoutParams);
        }
    }

    /**
     * Hides the image row and hint and adjusts the input margins.
     *
     * @param height the height
     */
    public void expandInput(int height) {
        // Hides the image row and hint, then, when enabled, sets button margins and fills missing
        // button specs from the height.
        NFilterLOG.i(
                ResourceStrings.decode(""), new StringBuilder()
                        .insert(0, FlagStorage.xorDecode("")).append(height).toString());
        imageRow.setVisibility(View.GONE);
        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }

        if (!disabled) {
            if (mirrored) {
                setFirstButtonMargins(5, 40);
                setSecondButtonMargins(40, 5);
            } else {
                setFirstButtonMargins(40, 5);
                setSecondButtonMargins(5, 40);
            }

            // Specs filled here are read by the next set*ButtonMargins call, not by the ones just
            // above.
            computeButtonSpecs(height);

            // Only for the tag variant matching a decoded constant. The header margin of 5 is then
            // replaced by height/5 (500 → 100), and the input gets height/1.2 (500 → 416) with 15
            // px top and 40 px side margins.
            if (tagValue.equals(ResourceStrings.decode(""))) {
                LinearLayout.LayoutParams inputFieldLayoutParams = (LinearLayout.LayoutParams) inputField
                        .getLayoutParams();
                inputFieldLayoutParams.topMargin = 5;
                inputField.setLayoutParams(inputFieldLayoutParams);

                LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout
                        .getLayoutParams();
                headerLayoutParams.topMargin = 5;
                headerLayout.setLayoutParams(headerLayoutParams);
                setHeaderTopMargin(height / 5);

                setInputMargins(inputField, (int) (height / 1.2), 15, 40, 40);
            }
        }
    }

    /**
     * 사용자 입력 창을 보여준다.
     *
     * @param height The height of the keyboard
     */
    public void showInputLayout(int height) {
        // The reverse of collapseInput: it shows the content area and a centered hint and stacks
        // the buttons vertically.
        NFilterLOG.i(
                FlagStorage.xorDecode(""), new StringBuilder()
                        .insert(0, ResourceStrings.decode("")).append(height).toString());
        contentLayout.setVisibility(View.VISIBLE);
        if (hintText != null) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setGravity(Gravity.CENTER);
        }

        buttonRow.setOrientation(LinearLayout.VERTICAL);

        if (!disabled) {
            // Example: height 600 gives a 120 px header top margin and an input height of 500 px,
            // applied only when inputSpec is null and fixedHeight is 0.
            setHeaderTopMargin(height / 5);
            setInputMargins(inputField, (int) (height / 1.2), 15, 40, 40);

            // Outer button margins are 80 px and inner ones 5 px, swapped when mirrored.
            if (mirrored) {
                setFirstButtonMargins(5, 80);
                setSecondButtonMargins(80, 5);
            } else {
                setFirstButtonMargins(80, 5);
                setSecondButtonMargins(5, 80);
            }
            computeButtonSpecs(height);
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Each stage catches its own exceptions and prints them. Because message 7 is sent only at
        // the end of initViews, a failure there means applyViewState never runs.
        switch (msg.what) {
            case 6:
                try {
                    initViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    applyViewState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:

                try {
                    showRootLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the margins and layout of the input area for the given position.
     */
    public void setupInput(String position, int height, int keypadTop) {
        // Hides the hint and a decoded image view, lays the input and header out side by side by
        // weight, then sets the button row style whether or not the panel is disabled.
        NFilterLOG.i(
                FlagStorage.xorDecode(""), new StringBuilder()
                        .insert(0, ResourceStrings.decode("")).append(height).toString());
        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }

        ImageView img = (ImageView) activity.findViewById(activity
                .getResources().getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName));
        img.setVisibility(View.GONE);

        // Any non-null color, even an empty one, makes the root transparent here.
        if (backgroundColor != null) {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (!disabled) {
            LinearLayout.LayoutParams inputFieldLayoutParams = (LinearLayout.LayoutParams) inputField
                    .getLayoutParams();
            inputFieldLayoutParams.topMargin = 10;
            // The bottom margin is 20 px when position equals a decoded constant, otherwise 10.
            // The header below makes the same choice against a different constant.
            inputFieldLayoutParams.bottomMargin = (position
                    .equals(FlagStorage.xorDecode(""))) ? 20 : 10;

            // Weights 1 for the input and 2 for the header split the row's spare space one third
            // to two thirds.
            inputFieldLayoutParams.weight = 1;
            inputField.setLayoutParams(inputFieldLayoutParams);

            LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout
                    .getLayoutParams();
            headerLayoutParams.topMargin = 10;
            headerLayoutParams.bottomMargin = (position
                    .equals(ResourceStrings.decode(""))) ? 20 : 10;
            headerLayoutParams.weight = 2;
            headerLayout.setLayoutParams(headerLayoutParams);

            // Measures with unspecified limits so that getMeasuredHeight has a value before
            // layout.
            inputField.measure(0, 0);

            // An empty spec becomes a decoded prefix plus the measured height in pixels: the full
            // height at 160 dpi, otherwise half (e.g. 90 → 45).
            if (firstButtonSpec == null || firstButtonSpec.equals("")) {
                firstButtonSpec = FlagStorage.xorDecode("");
                firstButtonSpec += densityDpi == 160 ? inputField
                        .getMeasuredHeight() : (inputField
                        .getMeasuredHeight() / 2);
            }

            if (secondButtonSpec == null || secondButtonSpec.equals("")) {
                secondButtonSpec = ResourceStrings.decode("");
                secondButtonSpec += densityDpi == 160 ? inputField
                        .getMeasuredHeight() : (inputField
                        .getMeasuredHeight() / 2);
            }
            setFirstButtonMargins(10, 10);
            setSecondButtonMargins(10, 10);
            // The task runs on topLayout's message queue with keypadTop, after the margin changes
            // above.
            topLayout.post(new PostLayoutTask(this, keypadTop));
        }
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setBackgroundColor(Color.WHITE);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);
        // The content background comes from a drawable resolved by a decoded name; an unknown name
        // resolves to id 0.
        contentLayout.setBackgroundResource(activity.getResources()
                .getIdentifier(FlagStorage.xorDecode(""),
                        ResourceStrings.decode(""), packageName));
        imageRow.setVisibility(View.GONE);
    }

}
