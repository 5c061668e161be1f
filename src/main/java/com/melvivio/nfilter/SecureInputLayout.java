/*
 * Builds and rearranges the frame around a secure keypad's input area inside a host Activity,
 * finding every view by resource name in the given package. initViews reads the public
 * configuration fields once and uses them to set colors, text sizes, a banner image, digit or cell
 * fields or a plain input, an optional second input, and touch, keyboard-hiding and selection
 * handling. One of the layout methods then re-orients the row and side layouts and sets margins
 * and sizes through the shared apply helpers. Configuration fields must be set before initViews,
 * and initViews must run before any layout method, since those dereference the views it finds. The
 * static accessors hand private state to the task and listener classes built with this instance.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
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
 * Holds the views that initViews finds and the configuration fields a caller fills in before that
 * call; the layout methods only adjust views that already exist.
 */
public class SecureInputLayout
{
    /**
     * Width and optional height of the left button in dp, split on a decoded separator. When it is
     * null or empty, computeSizeSpecs, layoutWide or layoutWithSpacing fills it in, and
     * applyLeftButtonMargins parses it.
     */
    public String leftButtonSpec = null;
    /**
     * Right-button counterpart of leftButtonSpec, parsed by applyRightButtonMargins.
     */
    public String rightButtonSpec = null;
    /**
     * Set from the constructor's context by a cast, so a context that is not an Activity throws
     * ClassCastException at construction.
     */
    private Activity activity = null;
    public TextView extraText = null;
    public String footerText = null;
    /**
     * TypedValue unit passed with labelTextSize; the default 0 is TypedValue.COMPLEX_UNIT_PX.
     */
    public int labelTextSizeUnit = 0;
    /**
     * Package searched by every getIdentifier lookup in this class.
     */
    private String packageName = "";
    /**
     * Gravity of the root layout, applied only when maxWidth takes effect on an extra-large
     * screen.
     */
    public int gravity = Gravity.CENTER_HORIZONTAL;
    private LinearLayout bannerLayout = null;
    private LinearLayout fieldLayout = null;
    /**
     * True only when the configured screen size bucket is SCREENLAYOUT_SIZE_XLARGE; it gates
     * maxWidth.
     */
    private boolean largeScreen = false;
    /**
     * Color string for Color.parseColor; when non-empty, initViews also zeroes the top margin of a
     * wrapper layout.
     */
    public String backgroundColor = null;
    /**
     * Pixel width for the root layout, used only when it is above zero and largeScreen is true.
     */
    public int maxWidth = 0;
    public int rightInset = 0;
    /**
     * Field width, height and bottom margin in dp, split on a decoded separator. When set, it
     * overrides both fixedHeight and the height passed to applyFieldLayout.
     */
    public String sizeSpec = null;
    /**
     * Resource-name prefix for cell fields; initViews uses it only when digitPrefix is empty and
     * the column layout exists.
     */
    public String cellPrefix = "";
    public TextView messageView = null;
    public String labelColor = null;
    public String messageColor = null;
    /**
     * Number of digit fields looked up in digit mode, using suffixes 0 to digitCount - 1.
     */
    public int digitCount = 0;
    /**
     * When true, initViews shows secondInput and iconView, and the layout methods place two fields
     * side by side.
     */
    public boolean splitMode = false;
    /**
     * Pixel height applied by applyFieldLayout when it is non-zero and sizeSpec is null.
     */
    public int fixedHeight = 0;
    public int leftInset = 0;
    /**
     * Swaps the large and small margins of the left and right buttons in the layout methods.
     */
    public boolean reversed = false;
    public boolean rightBias = false;
    public String digitPrefix = "";
    public EditText[] digitFields = null;
    public ImageButton rightButton = null;
    /**
     * Banner height in pixels, used only when it exceeds 100; at 100 or below, the banner gets
     * 100.
     */
    public int minHeight = 0;
    public TextView labelText = null;
    /**
     * Applied to the input fields only when it differs from Gravity.LEFT.
     */
    public int inputGravity = Gravity.LEFT;
    /**
     * Screen density from the constructor; layouts treat 160, the medium-density baseline,
     * separately from every other density.
     */
    public int densityDpi = 0;
    public String messageText = null;
    /**
     * One-based cell numbers; entry i selects the resource suffix cellIndices[i] - 1, so {2, 5}
     * looks up suffixes 1 and 4. It needs at least cellCount entries.
     */
    public int[] cellIndices = null;
    /**
     * Shows the image container instead of the banner and turns setContainerHeight into a no-op.
     */
    public boolean imageOnly = false;
    public ImageButton leftButton = null;
    /**
     * Bound to the looper of the thread that constructs this object; initViews posts
     * HideKeyboardTask through it.
     */
    private Handler handler = new Handler();
    public boolean useBitmap = false;
    public EditText input;
    public boolean leftBias = false;
    public Bitmap imageBitmap = null;
    /**
     * False makes the inputs non-focusable with TYPE_NULL. True keeps them focusable, installs
     * touch listeners and posts keyboard hiding.
     */
    public boolean secureInput = false;
    public EditText secondInput = null;
    public int cellCount = 0;
    public int messageTextSize = 0;
    public int inputTextSize = 0;
    /**
     * Decoded tag of tagLayout, set in initViews; layoutCompact and resetLayout apply extra
     * margins only when it equals a decoded value.
     */
    private String tagValue = "";
    private LinearLayout hostLayout = null;
    private LinearLayout rowLayout = null;
    private ImageView iconView = null;
    private LinearLayout outerLayout = null;
    /**
     * Parts split on a decoded separator: 0 is the banner image name, 1 the banner top and bottom
     * margin, 2 a background color, and 3 and 4 the left and right button image names.
     */
    public String imageConfig = null;
    private LinearLayout tagLayout = null;
    public int labelTextSize = 0;
    private RelativeLayout rootLayout = null;
    /**
     * When true, the layout methods skip all field and button sizing and only change visibility,
     * gravity and orientation.
     */
    public boolean disabled = false;
    private LinearLayout sideLayout = null;


    /**
     * Reads the display density and screen-size bucket once. Later layout calls use these cached
     * values, so a configuration change needs a new instance to see new metrics.
     */
    public SecureInputLayout(Context context, String packageName)
    {
        this.activity = (Activity) context;
        this.packageName = packageName;
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.densityDpi = metrics.densityDpi;
        this.largeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Fills only missing button specs: a decoded prefix followed by size / 1.5 truncated to pixels
     * and converted to dp. For example, size 100 gives 66 pixels before conversion.
     */
    private void computeSizeSpecs(int size)
    {
        if (this.leftButtonSpec == null || this.leftButtonSpec.equals(""))
            this.leftButtonSpec = NFilterConfig.decode("") + (int) NFilterUtils.convertPixelsToDp((int) (size / 1.5), this.activity.getApplicationContext());

        if (this.rightButtonSpec == null || this.rightButtonSpec.equals(""))
            this.rightButtonSpec = FlagStorage.xorDecode("") + (int) NFilterUtils.convertPixelsToDp((int) (size / 1.5), this.activity.getApplicationContext());
    }

    /**
     * Returns null until initViews has run, like the other view accessors below.
     */
    public static LinearLayout getTagLayout(SecureInputLayout layout)
    {
        return layout.tagLayout;
    }

    /**
     * Despite its name, this sets the top margin of fieldLayout; -1 keeps the current margin.
     */
    private void applyLabelTopMargin(int topMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.fieldLayout.getLayoutParams();
        params.topMargin = topMargin == -1 ? params.topMargin : topMargin;
        this.fieldLayout.setLayoutParams(params);
    }

    /**
     * Sets both horizontal margins, then parses rightButtonSpec. Part 0 becomes the width and part
     * 1 the height, each from dp to pixels, so parts "48" and "40" give a 48 dp by 40 dp button. A
     * non-numeric part throws NumberFormatException, and empty parts leave that dimension
     * unchanged.
     */
    private void applyRightButtonMargins(int leftMargin, int rightMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rightButton.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;

        if (this.rightButtonSpec != null)
        {
            NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.rightButtonSpec);
            // width and height of the button in dp
            String[] parts = this.rightButtonSpec.split(NFilterConfig.decode(""));
            if (parts[0] != null && !parts[0].equals(""))
                params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[0]), this.activity.getApplicationContext());
            if (parts.length > 1 && !parts[1].equals(""))
                params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[1]), this.activity.getApplicationContext());
        }

        this.rightButton.setLayoutParams(params);
    }

    /**
     * Finds a LinearLayout by name and a decoded resource type, writes the margins into its
     * current params object (-1 keeps a margin) and makes it visible. If no view is found, it only
     * logs the name.
     */
    private void applyLayoutMargins(String name, int leftMargin, int rightMargin)
    {
        LinearLayout layout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(name, FlagStorage.xorDecode(""), this.packageName));

        if (layout != null)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.leftMargin = leftMargin == -1 ? params.leftMargin : leftMargin;
            params.rightMargin = rightMargin == -1 ? params.rightMargin : rightMargin;
            layout.setVisibility(View.VISIBLE);
            return;
        }

        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + name);
    }

    /**
     * Resolves a dimension resource through decoded names and returns its pixel size. When
     * getIdentifier finds nothing it returns 0, and this method then returns 0 too.
     */
    private int getDefaultMargin()
    {
        int id = this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), FlagStorage.xorDecode(""));
        return id > 0 ? this.activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Activity getActivity(SecureInputLayout layout)
    {
        return layout.activity;
    }

    /**
     * Unlike the view accessors, this never returns null, because the handler is created with the
     * instance.
     */
    public static Handler getHandler(SecureInputLayout layout)
    {
        return layout.handler;
    }

    public static LinearLayout getHostLayout(SecureInputLayout layout)
    {
        return layout.hostLayout;
    }

    public static RelativeLayout getRootLayout(SecureInputLayout layout)
    {
        return layout.rootLayout;
    }

    /**
     * Mirror of applyRightButtonMargins for the left button and leftButtonSpec; the same parsing
     * rules apply.
     */
    private void applyLeftButtonMargins(int leftMargin, int rightMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.leftButton.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;

        if (this.leftButtonSpec != null)
        {
            NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.leftButtonSpec);
            // width and height of the button in dp
            String[] parts = this.leftButtonSpec.split(FlagStorage.xorDecode(""));
            if (parts[0] != null && !parts[0].equals(""))
                params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[0]), this.activity.getApplicationContext());
            if (parts.length > 1 && !parts[1].equals(""))
                params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[1]), this.activity.getApplicationContext());
        }

        this.leftButton.setLayoutParams(params);
    }

    /**
     * Each argument of -1 leaves that margin of rowLayout unchanged.
     */
    private void applyRowMargins(int topMargin, int leftMargin, int rightMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rowLayout.getLayoutParams();
        params.topMargin = topMargin == -1 ? params.topMargin : topMargin;
        params.leftMargin = leftMargin == -1 ? params.leftMargin : leftMargin;
        params.rightMargin = rightMargin == -1 ? params.rightMargin : rightMargin;
        this.rowLayout.setLayoutParams(params);
    }

    /**
     * Margins of -1 keep their current values. Height comes from the first that applies: sizeSpec,
     * then a non-zero fixedHeight, then the height argument (-1 keeps it). For example, a sizeSpec
     * with parts "200" and "40" gives a 200 dp by 40 dp field and leaves the bottom margin alone.
     */
    private void applyFieldLayout(EditText field, int height, int topMargin, int leftMargin, int rightMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) field.getLayoutParams();
        params.topMargin = topMargin == -1 ? params.topMargin : topMargin;
        params.leftMargin = leftMargin == -1 ? params.leftMargin : leftMargin;
        params.rightMargin = rightMargin == -1 ? params.rightMargin : rightMargin;

        if (this.sizeSpec != null)
        {
            NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.sizeSpec);

            // width, height and bottom margin of the field in dp
            String[] parts = this.sizeSpec.split(NFilterConfig.decode(""));
            // An empty first part leaves the width alone, so a spec can set only the height or
            // only the bottom margin.
            if (!parts[0].equals(""))
                params.width = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[0]), this.activity.getApplicationContext());

            if (parts.length > 1 && !parts[1].equals(""))
                params.height = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[1]), this.activity.getApplicationContext());

            if (parts.length > 2 && !parts[2].equals(""))
                params.bottomMargin = (int) NFilterUtils.convertDpToPixel(Integer.parseInt(parts[2]), this.activity.getApplicationContext());
        }
        else if (this.fixedHeight != 0)
        {
            params.height = this.fixedHeight;
        }
        else
        {
            params.height = height == -1 ? params.height : height;
        }

        field.setLayoutParams(params);
    }

    /**
     * Top margin of the icon between split fields; -1 keeps the current value.
     */
    private void applyIconMargin(ImageView view, int topMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = topMargin == -1 ? params.topMargin : topMargin;
        view.setLayoutParams(params);
    }

    /**
     * In imageOnly mode, initViews hides the banner and shows the image container, so there is no
     * banner height to set.
     */
    private void setContainerHeight(int height)
    {
        if (this.imageOnly)
            return;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.bannerLayout.getLayoutParams();
        params.height = height;
        this.bannerLayout.setLayoutParams(params);
    }

    /**
     * Sets the label's top and bottom margins in pixels, overwriting both.
     */
    private void setTitleMargins(int topMargin, int bottomMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.labelText.getLayoutParams();
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        this.labelText.setLayoutParams(params);
    }

    /**
     * Layout with a tall banner and large side margins. When disabled, it only makes the message
     * view visible. Field sizes come from size: 0.7 of it for split fields, 0.5 for a single
     * field, so size 100 gives 70 or 50 pixels.
     */
    public void layoutWide(int size)
    {
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + size);

        if (this.messageView != null)
            this.messageView.setVisibility(View.VISIBLE);

        if (this.disabled)
            return;

        // The banner height is at least 100 pixels: a minHeight of 80 gives 100, while 150 gives
        // 150.
        if (this.minHeight > 100)
            this.setContainerHeight(this.minHeight);
        else
            this.setContainerHeight(100);

        int fieldHeight = (int) (size * 0.7F);
        this.rowLayout.setOrientation(LinearLayout.VERTICAL);

        if (!this.splitMode)
            this.sideLayout.setOrientation(LinearLayout.VERTICAL);
        else
            this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Without bias, fields sit centered behind 100-pixel outer margins. With either bias, a
        // named layout gets a left margin of 150 at 160 dpi or 300 elsewhere, and the input gets
        // asymmetric margins with its height left unchanged.
        if (!this.leftBias && !this.rightBias)
        {
            if (this.splitMode)
            {
                this.applyFieldLayout(this.input, fieldHeight, 0, 100, 10);
                this.applyFieldLayout(this.secondInput, fieldHeight, 0, 10, 100);
                this.applyIconMargin(this.iconView, 0);
            }
            else
            {
                this.applyFieldLayout(this.input, (int) (size * 0.5), -1, 100, 100);
            }
        }
        else
        {
            this.applyLayoutMargins(NFilterConfig.decode(""), this.densityDpi == 160 ? 150 : 300, 20);
            this.applyFieldLayout(this.input, -1, 0, 30, 290);
        }

        this.setTitleMargins(50, 50);

        // Outside 160 dpi, the label text grows by half its current size (20 px becomes 30) and
        // the fieldLayout top margin doubles. Repeat calls compound both changes.
        if (this.densityDpi != 160)
        {
            TextView label = this.labelText;
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (label.getTextSize() * 1.5));
            this.applyLabelTopMargin(((LinearLayout.LayoutParams) this.fieldLayout.getLayoutParams()).topMargin * 2);

            // Measuring with 0, an unspecified spec, yields each button's natural size. Missing
            // specs are built from that size in dp before the margin helpers below parse them.
            this.leftButton.measure(0, 0);
            this.rightButton.measure(0, 0);

            if (this.leftButtonSpec == null || this.leftButtonSpec.equals(""))
                this.leftButtonSpec = (int) NFilterUtils.convertPixelsToDp(this.leftButton.getMeasuredWidth(), this.activity.getApplicationContext()) + FlagStorage.xorDecode("") + (int) NFilterUtils.convertPixelsToDp(this.leftButton.getMeasuredHeight(), this.activity.getApplicationContext());

            if (this.rightButtonSpec == null || this.rightButtonSpec.equals(""))
                this.rightButtonSpec = (int) NFilterUtils.convertPixelsToDp(this.rightButton.getMeasuredWidth(), this.activity.getApplicationContext()) + NFilterConfig.decode("") + (int) NFilterUtils.convertPixelsToDp(this.rightButton.getMeasuredHeight(), this.activity.getApplicationContext());
        }

        // Reversed mode puts the 100-pixel margin on the inner sides of the buttons instead of the
        // outer sides.
        if (this.reversed)
        {
            this.applyLeftButtonMargins(10, 100);
            this.applyRightButtonMargins(100, 10);
            return;
        }

        this.applyLeftButtonMargins(100, 10);
        this.applyRightButtonMargins(10, 100);
    }

    /**
     * Compact layout: hides the banner, clears the message gravity and stacks the rows vertically.
     */
    public void layoutCompact(int size)
    {
        NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + size);
        this.bannerLayout.setVisibility(View.GONE);

        if (this.messageView != null)
            this.messageView.setGravity(Gravity.NO_GRAVITY);

        this.rowLayout.setOrientation(LinearLayout.VERTICAL);

        if (!this.splitMode)
            this.sideLayout.setOrientation(LinearLayout.VERTICAL);
        else
            this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!this.disabled)
        {
            if (this.reversed)
            {
                this.applyLeftButtonMargins(5, 40);
                this.applyRightButtonMargins(40, 5);
            }
            else
            {
                this.applyLeftButtonMargins(40, 5);
                this.applyRightButtonMargins(5, 40);
            }

            // The button helpers above parse the specs before this call fills missing ones, so a
            // spec created here sizes the buttons only on a later helper call.
            this.computeSizeSpecs(size);

            // Extra spacing applies only for the matching tag value. The fieldLayout top margin
            // first gets 5, then size / 5 overwrites it (20 for size 100). The input's 5 is
            // likewise replaced by 15 through applyFieldLayout, with height size / 1.5 (66 for
            // size 100).
            if (this.tagValue.equals(FlagStorage.xorDecode("")))
            {
                LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) this.input.getLayoutParams();
                inputParams.topMargin = 5;
                this.input.setLayoutParams(inputParams);
                LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) this.fieldLayout.getLayoutParams();
                fieldParams.topMargin = 5;
                this.fieldLayout.setLayoutParams(fieldParams);
                this.applyLabelTopMargin(size / 5);

                if (!this.splitMode)
                {
                    this.applyFieldLayout(this.input, (int) (size / 1.5), 15, 40, 40);
                    return;
                }

                int fieldHeight = (int) (size / 1.5);
                this.applyFieldLayout(this.input, fieldHeight, 15, 30, 5);
                this.applyFieldLayout(this.secondInput, fieldHeight, 15, 5, 30);
                this.applyIconMargin(this.iconView, 10);
            }
        }
    }

    /**
     * Returns the rows to vertical stacking; for the matching tag, and when not disabled, it sets
     * the row top margin to 2.
     */
    public void resetLayout()
    {
        NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));

        if (this.messageView != null)
            this.messageView.setGravity(8);

        this.rowLayout.setOrientation(LinearLayout.VERTICAL);

        if (!this.splitMode)
            this.sideLayout.setOrientation(LinearLayout.VERTICAL);
        else
            this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!this.disabled && this.tagValue.equals(FlagStorage.xorDecode("")))
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.rowLayout.getLayoutParams();
            params.topMargin = 2;
            this.rowLayout.setLayoutParams(params);
        }
    }

    /**
     * Single-row layout: hides the outer layout and the message, and lays the row and side layouts
     * out horizontally, centered vertically.
     */
    public void layoutCentered()
    {
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
        this.outerLayout.setVisibility(View.GONE);

        if (this.messageView != null)
            this.messageView.setVisibility(View.GONE);

        this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.rowLayout.setGravity(Gravity.CENTER_VERTICAL);

        this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.sideLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (!this.disabled)
        {
            this.applyRowMargins(15, -1, -1);
            this.applyLabelTopMargin(0);

            // A single field gets its margins set directly rather than through applyFieldLayout,
            // so sizeSpec and fixedHeight are not applied to it here.
            if (!this.splitMode)
            {
                LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) this.rowLayout.getLayoutParams();
                rowParams.topMargin = 15;
                this.rowLayout.setLayoutParams(rowParams);

                LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) this.input.getLayoutParams();
                inputParams.leftMargin = 10;
                inputParams.rightMargin = 0;
                inputParams.topMargin = 0;
                this.input.setLayoutParams(inputParams);

                LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) this.fieldLayout.getLayoutParams();
                fieldParams.topMargin = 0;
                this.fieldLayout.setLayoutParams(fieldParams);
            }
            else
            {
                // Split fields pass -1 for height, so they keep their height unless sizeSpec or
                // fixedHeight is set, and sit 5 pixels apart.
                this.applyFieldLayout(this.input, -1, 0, 0, 5);
                this.applyFieldLayout(this.secondInput, -1, 0, 5, 0);
                this.applyIconMargin(this.iconView, 0);
            }

            // Buttons get 5 pixels on both sides, so reversed makes no difference in this layout.
            this.applyLeftButtonMargins(5, 5);
            this.applyRightButtonMargins(5, 5);
        }
    }

    /**
     * Undoes layoutCentered's hiding and restores vertical stacking. Fields get height size / 1.5
     * and buttons 80-pixel outer margins, with missing button specs filled at the end.
     */
    public void showLayout(int size)
    {
        NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + size);

        this.outerLayout.setVisibility(View.VISIBLE);

        if (this.messageView != null)
            this.messageView.setVisibility(View.VISIBLE);

        this.rowLayout.setOrientation(LinearLayout.VERTICAL);
        if (!this.splitMode)
            this.sideLayout.setOrientation(LinearLayout.VERTICAL);
        else
            this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!this.disabled)
        {
            this.applyLabelTopMargin(size / 5);

            if (!this.splitMode)
            {
                this.applyFieldLayout(this.input, (int) (size / 1.5), 15, 40, 40);
            }
            else
            {
                int fieldHeight = (int) (size / 1.5);
                this.applyFieldLayout(this.input, fieldHeight, 15, 30, 5);
                this.applyFieldLayout(this.secondInput, fieldHeight, 15, 5, 30);
                this.applyIconMargin(this.iconView, 10);
            }

            if (this.reversed)
            {
                this.applyLeftButtonMargins(5, 80);
                this.applyRightButtonMargins(80, 5);
            }
            else
            {
                this.applyLeftButtonMargins(80, 5);
                this.applyRightButtonMargins(5, 80);
            }

            this.computeSizeSpecs(size);
        }
    }

    /**
     * Horizontal white row on a drawable background. The input's bottom margin and fieldLayout's
     * bottom margin are each 20 when style equals a decoded name, otherwise 10. Weights 1 and 2
     * give the input a third of the spare row space and fieldLayout two thirds.
     */
    public void layoutWithSpacing(String style, int size, int keypadTop)
    {
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + size);

        if (this.messageView != null)
            this.messageView.setGravity(8);

        if (!this.disabled)
        {
            LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) this.input.getLayoutParams();
            inputParams.topMargin = 10;
            inputParams.bottomMargin = style.equals(NFilterConfig.decode("")) ? 20 : 10;
            inputParams.weight = 1.0F;
            this.input.setLayoutParams(inputParams);

            LinearLayout.LayoutParams fieldParams = (LinearLayout.LayoutParams) this.fieldLayout.getLayoutParams();
            fieldParams.topMargin = 10;
            fieldParams.bottomMargin = !style.equals(FlagStorage.xorDecode("")) ? 10 : 20;
            fieldParams.weight = 2.0F;
            this.fieldLayout.setLayoutParams(fieldParams);

            // Missing button specs get a decoded prefix plus the input's natural height: the full
            // height at 160 dpi, half elsewhere. A measured height of 80 at 320 dpi gives 40.
            this.input.measure(0, 0);

            if (this.leftButtonSpec == null || this.leftButtonSpec.equals(""))
            {
                this.leftButtonSpec = NFilterConfig.decode("");
                this.leftButtonSpec = this.leftButtonSpec + (this.densityDpi == 160 ? this.input.getMeasuredHeight() : this.input.getMeasuredHeight() / 2);
            }

            if (this.rightButtonSpec == null || this.rightButtonSpec.equals(""))
            {
                this.rightButtonSpec = FlagStorage.xorDecode("");
                this.rightButtonSpec = this.rightButtonSpec + (this.densityDpi == 160 ? this.input.getMeasuredHeight() : this.input.getMeasuredHeight() / 2);
            }

            this.applyLeftButtonMargins(10, 10);
            this.applyRightButtonMargins(10, 10);

            // Posting to hostLayout queues PostLayoutTask on the UI message queue, so it runs
            // after this method returns and receives the keypad top offset.
            this.hostLayout.post(new PostLayoutTask(this, keypadTop));
        }

        // These steps run even when disabled. A non-null backgroundColor, even an empty one, makes
        // the root layout transparent so the outer drawable shows through.
        this.outerLayout.setBackgroundResource(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        if (this.backgroundColor != null)
            this.rootLayout.setBackgroundColor(Color.TRANSPARENT);

        this.bannerLayout.setVisibility(View.GONE);

        this.rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.rowLayout.setBackgroundColor(Color.WHITE);

        this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.sideLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Like layoutWide without the density handling, but with bias checked first. leftBias gives
     * the input a 500-pixel right margin, and rightBias a 500-pixel left margin. Split and plain
     * fields use 200-pixel outer margins, and every field height is size * 0.7 (70 for size 100).
     */
    public void layoutBiased(int size)
    {
        NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + size);
        if (this.messageView != null)
            this.messageView.setGravity(8);

        if (this.disabled)
            return;

        if (this.minHeight > 100)
            this.setContainerHeight(this.minHeight);
        else
            this.setContainerHeight(100);

        this.rowLayout.setOrientation(LinearLayout.VERTICAL);

        if (!this.splitMode)
            this.sideLayout.setOrientation(LinearLayout.VERTICAL);
        else
            this.sideLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (this.leftBias)
            this.applyFieldLayout(this.input, (int) (size * 0.7), 0, 40, 500);
        else if (this.rightBias)
            this.applyFieldLayout(this.input, (int) (size * 0.7), 0, 500, 40);
        else if (this.splitMode)
        {
            int fieldHeight = (int) (size * 0.7);
            this.applyFieldLayout(this.input, fieldHeight, 0, 200, 10);
            this.applyFieldLayout(this.secondInput, fieldHeight, 0, 10, 200);
            this.applyIconMargin(this.iconView, 0);
        }
        else
        {
            this.applyFieldLayout(this.input, (int) (size * 0.7), 0, 200, 200);
        }

        // Uses half of layoutWide's title spacing, and 300-pixel outer margins for the buttons.
        this.setTitleMargins(25, 25);

        if (this.reversed)
        {
            this.applyLeftButtonMargins(10, 300);
            this.applyRightButtonMargins(300, 10);
            return;
        }

        this.applyLeftButtonMargins(300, 10);
        this.applyRightButtonMargins(10, 300);
    }

    /**
     * Runs once: a non-null outerLayout makes later calls return immediately, so configuration
     * changed after the first call is not reapplied here.
     */
    public void initViews()
    {
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));

        if (this.outerLayout != null)
            return;

        this.rootLayout = (RelativeLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));

        // Color.parseColor throws IllegalArgumentException for an unparsable backgroundColor,
        // which would stop initialization here.
        if (this.backgroundColor != null && !this.backgroundColor.equals(""))
        {
            LinearLayout rootWrapper = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootWrapper.getLayoutParams();
            params.topMargin = 0;
            rootWrapper.setLayoutParams(params);
            this.rootLayout.setBackgroundColor(Color.parseColor(this.backgroundColor));
        }

        // New FrameLayout params (the -1 height is MATCH_PARENT) replace the root's params,
        // positioning it with gravity and the left and right insets.
        if (this.maxWidth > 0 && this.largeScreen)
        {
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(this.maxWidth, -1);
            rootParams.gravity = this.gravity;
            rootParams.leftMargin = this.leftInset;
            rootParams.rightMargin = this.rightInset;
            this.rootLayout.setLayoutParams(rootParams);
        }

        // The tag must be a String, or the cast throws; its decoded form is kept in tagValue for
        // layoutCompact and resetLayout.
        this.tagLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        this.tagValue = TagDecoder.decode((String) this.tagLayout.getTag());
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.tagValue);

        this.hostLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        this.outerLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        this.rowLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        this.sideLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        this.fieldLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        this.labelText = (TextView) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));

        if (this.labelColor != null && !this.labelColor.equals(""))
        {
            this.labelText.setTextColor(Color.parseColor(this.labelColor));
        }

        // labelTextSize is interpreted in labelTextSizeUnit, which defaults to pixels.
        if (this.labelTextSize != 0)
        {
            NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.labelTextSize);
            this.labelText.setTextSize(this.labelTextSizeUnit, this.labelTextSize);
        }

        // messageView is assigned only here, so it stays null when messageText is empty, which is
        // why every layout method checks it for null.
        if (this.messageText != null && !this.messageText.equals(""))
        {
            this.messageView = (TextView) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
            this.messageView.setText(this.messageText);
            this.messageView.setGravity(Gravity.CENTER);
            this.messageView.setVisibility(View.VISIBLE);
            if (this.messageColor != null && !this.messageColor.equals(""))
            {
                this.messageView.setTextColor(Color.parseColor(this.messageColor));
            }

            // Unlike the label, the message size is always taken as pixels.
            if (this.messageTextSize != 0)
                this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.messageTextSize);
        }

        this.input = (EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.digitPrefix);
        NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.digitCount);

        // Any lookup failure is swallowed and leaves columnLayout null, which selects the
        // plain-input branch below.
        LinearLayout columnLayout = null;
        try
        {
            columnLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
        }
        catch (Exception e)
        {
        }

        // Digit mode takes precedence over cell mode. Both hide the plain input and show the
        // column layout plus the layout named by the prefix.
        if (columnLayout != null && this.digitPrefix != null && !this.digitPrefix.equals(""))
        {
            NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode(""));
            this.input.setVisibility(View.GONE);
            columnLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(this.digitPrefix, NFilterConfig.decode(""), this.packageName))).setVisibility(View.VISIBLE);
            this.digitFields = new EditText[this.digitCount];
            for (int index = 0; index < this.digitCount; index++)
            {
                this.digitFields[index] = (EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(this.digitPrefix + FlagStorage.xorDecode("") + index, NFilterConfig.decode(""), this.packageName));
            }
        }
        else if (columnLayout != null && this.cellPrefix != null && !this.cellPrefix.equals(""))
        {
            NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.cellPrefix);
            this.input.setVisibility(View.GONE);
            columnLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(this.cellPrefix, FlagStorage.xorDecode(""), this.packageName))).setVisibility(View.VISIBLE);
            // Cell mode looks up cellCount fields through cellIndices and gives each the same
            // decoded background drawable; fewer than cellCount indices throws
            // ArrayIndexOutOfBoundsException.
            this.digitFields = new EditText[this.cellCount];
            int i = 0;
            while (i < this.cellCount)
            {
                NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + this.cellPrefix + NFilterConfig.decode("") + (this.cellIndices[i] - 1));
                this.digitFields[i] = (EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(this.cellPrefix + FlagStorage.xorDecode("") + (this.cellIndices[i] - 1), NFilterConfig.decode(""), this.packageName));
                EditText cell = this.digitFields[i];
                Resources resources = this.activity.getResources();
                String backgroundName = FlagStorage.xorDecode("");
                String backgroundType = NFilterConfig.decode("");
                // Incrementing before setting the background is harmless, because the cell was
                // captured in a local variable first.
                i++;
                cell.setBackgroundResource(resources.getIdentifier(backgroundName, backgroundType, this.packageName));
            }
        }
        else
        {
            NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
            if (columnLayout != null)
                columnLayout.setVisibility(View.GONE);

            this.input.setVisibility(View.VISIBLE);
            // Without secure input, the field can neither take focus nor open a system keyboard,
            // because its input type is TYPE_NULL.
            if (!this.secureInput)
            {
                NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.secureInput);
                this.input.setFocusable(false);
                this.input.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                // Secure input stays focusable but not clickable. Posting at the front of the
                // queue lets HideKeyboardTask run before other pending messages, and the touch
                // listener takes over taps.
                NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.secureInput);
                this.input.setFocusable(true);
                this.input.setClickable(false);
                this.handler.postAtFrontOfQueue(new HideKeyboardTask(this));
                this.input.setOnTouchListener(new InputLayoutTouchListener(this));

                // Scans the public methods of a class named by a decoded string for a decoded
                // method name, keeping the last match. Only when a match exists is
                // SelectionCallback installed. A missing class is ignored and leaves the default
                // selection behavior.
                try
                {
                    // look up the selection action mode setter by reflection
                    Method[] methods = Class.forName(FlagStorage.xorDecode("")).getMethods();
                    Method selectionActionMethod = null;
                    for (int j = 0; j < methods.length; j++)
                    {
                        Method currentMethod = methods[j];
                        if (currentMethod.getName().equals(NFilterConfig.decode("")))
                        {
                            NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                            selectionActionMethod = currentMethod;
                        }
                    }
                    if (selectionActionMethod != null)
                    {
                        NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                        this.input.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                    }
                    else
                    {
                        Log.w(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                    }
                }
                catch (ClassNotFoundException e)
                {
                    // ignore
                }
            }

            if (this.inputGravity != Gravity.LEFT)
                this.input.setGravity(this.inputGravity);

            // The one-argument setTextSize interprets inputTextSize in scaled pixels.
            if (this.inputTextSize != 0)
                this.input.setTextSize(this.inputTextSize);
        }

        this.bannerLayout = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
        String[] imageConfigValues;
        // Part 0 names the banner image, which replaces the banner's background drawable. Part 1,
        // such as "12", sets both banner margins to 12 pixels; a non-numeric value is logged and
        // the margins are kept. A non-empty part 2 colors a separate background layout.
        if (this.imageConfig != null && !this.imageConfig.equals(""))
        {
            NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + this.imageConfig);
            imageConfigValues = this.imageConfig.split(FlagStorage.xorDecode(""));
            NFilterLOG.i(NFilterConfig.decode(""), FlagStorage.xorDecode("") + imageConfigValues[0]);
            ImageView topImage = (ImageView) this.activity.findViewById(this.activity.getResources().getIdentifier(NFilterConfig.decode(""), FlagStorage.xorDecode(""), this.packageName));
            topImage.setVisibility(View.VISIBLE);
            this.bannerLayout.setBackgroundDrawable(null);
            topImage.setImageResource(this.activity.getResources().getIdentifier(imageConfigValues[0], NFilterConfig.decode(""), this.packageName));
            if (imageConfigValues.length > 1)
            {
                NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + imageConfigValues[1]);
                NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode("") + (imageConfigValues.length > 2 ? imageConfigValues[2] : ""));
                LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) this.bannerLayout.getLayoutParams();
                try
                {
                    bannerParams.topMargin = bannerParams.bottomMargin = Integer.parseInt(imageConfigValues[1]);
                }
                catch (NumberFormatException e)
                {
                    Log.e(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                }
                this.bannerLayout.setLayoutParams(bannerParams);
                if (imageConfigValues.length > 2 && !imageConfigValues[2].equals(""))
                {
                    LinearLayout backgroundView = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
                    backgroundView.setVisibility(View.VISIBLE);
                    backgroundView.setBackgroundColor(Color.parseColor(imageConfigValues[2]));
                }
            }
        }
        else
        {
            // Without an image config, imageOnly shows the image container, loads imageBitmap only
            // when useBitmap is set and the bitmap is non-null, and hides the banner. The null
            // config array makes the button-image steps below skip.
            if (this.imageOnly)
            {
                LinearLayout container = (LinearLayout) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
                if (this.useBitmap && this.imageBitmap != null)
                {
                    ((ImageView) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName))).setImageBitmap(this.imageBitmap);
                }
                container.setVisibility(View.VISIBLE);
                this.bannerLayout.setVisibility(View.GONE);
            }
            imageConfigValues = null;
        }

        // A footer text also centers the banner contents.
        if (this.footerText != null && !this.footerText.equals(""))
        {
            TextView footerView = (TextView) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(this.footerText);
            this.bannerLayout.setGravity(Gravity.CENTER);
        }

        // Part 3 of the image config names the left button image; its background uses the same
        // name plus a decoded suffix. Any failure is swallowed and the default images stay.
        this.leftButton = (ImageButton) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
        this.leftButton.setContentDescription(FlagStorage.xorDecode(""));
        if (imageConfigValues != null && imageConfigValues.length > 3 && !imageConfigValues[3].equals(""))
        {
            try
            {
                this.leftButton.setImageResource(this.activity.getResources().getIdentifier(imageConfigValues[3], NFilterConfig.decode(""), this.packageName));
                this.leftButton.setBackgroundResource(this.activity.getResources().getIdentifier(imageConfigValues[3] + FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
            }
            catch (Exception e)
            {
            }
        }

        // Same as the left button, but from part 4 of the image config.
        this.rightButton = (ImageButton) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
        this.rightButton.setContentDescription(FlagStorage.xorDecode(""));
        if (imageConfigValues != null && imageConfigValues.length > 4 && !imageConfigValues[4].equals(""))
        {
            try
            {
                this.rightButton.setImageResource(this.activity.getResources().getIdentifier(imageConfigValues[4], NFilterConfig.decode(""), this.packageName));
                this.rightButton.setBackgroundResource(this.activity.getResources().getIdentifier(imageConfigValues[4] + FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
            }
            catch (Exception e)
            {
            }
        }

        // The second input repeats the plain input's gravity, size, focus, keyboard-hiding and
        // selection setup, with its own touch listener. The early return means the hiding steps
        // below run only in single-field mode.
        if (this.splitMode)
        {
            this.secondInput = (EditText) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
            if (this.inputGravity != Gravity.LEFT)
                this.secondInput.setGravity(this.inputGravity);

            if (this.inputTextSize != 0)
                this.secondInput.setTextSize(this.inputTextSize);

            this.secondInput.setVisibility(View.VISIBLE);
            if (!this.secureInput)
            {
                this.secondInput.setFocusable(false);
                this.secondInput.setInputType(InputType.TYPE_NULL);
            }
            else
            {
                this.secondInput.setFocusable(true);
                this.secondInput.setClickable(false);
                this.handler.postAtFrontOfQueue(new HideKeyboardTask(this));
                this.secondInput.setOnTouchListener(new SecondInputTouchListener(this));

                try
                {
                    Method selectionActionMethod = null;
                    for (Method candidate : Class.forName(FlagStorage.xorDecode("")).getMethods())
                    {
                        if (candidate.getName().equals(NFilterConfig.decode("")))
                        {
                            NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                            selectionActionMethod = candidate;
                        }
                    }

                    if (selectionActionMethod != null)
                    {
                        NFilterLOG.i(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                        this.secondInput.setCustomSelectionActionModeCallback(new SelectionCallback(this));
                    }
                    else
                    {
                        Log.w(FlagStorage.xorDecode(""), NFilterConfig.decode(""));
                    }
                }
                catch (ClassNotFoundException e)
                {
                }
            }

            this.iconView = (ImageView) this.activity.findViewById(this.activity.getResources().getIdentifier(FlagStorage.xorDecode(""), NFilterConfig.decode(""), this.packageName));
            this.iconView.setVisibility(View.VISIBLE);
            return;
        }

        // In single-field mode, secondInput is hidden only if a caller has assigned it, and
        // iconView only if it is non-null.
        if (this.secondInput != null)
            this.secondInput.setVisibility(View.GONE);

        if (this.iconView != null)
            this.iconView.setVisibility(View.GONE);
    }

}
