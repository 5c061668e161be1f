/*
 * Binds the views of an input screen inside a host Activity and then rearranges them into one of
 * several arrangements. Views are found by resource name in the caller's package, and the public
 * fields supply colors, text sizes, field ids and button images. The caller sets those fields,
 * calls bindViews, and then calls one of the layout methods: showLabelLayout, changeLabelLayout,
 * resetLayout, makeAlternateSet, makeCompactSet, setAlternateLayout or makeScaledSet. Those
 * methods work on views that only bindViews assigns, so it has to run first. Shared helpers turn
 * the split strings in firstButtonLayout, secondButtonLayout and etInputLayout from dp into pixel
 * sizes, and every layout method checks bCancel before changing margins and sizes.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

public class NFilterTouchHandler {

    /**
     * Host Activity taken from the constructor's context; every view and resource lookup goes
     * through it.
     */
    private Activity activity = null;

    /**
     * Package passed to every getIdentifier lookup, so the named views and drawables must exist in
     * that package.
     */
    private String packageName = "";

    /**
     * Main input field, always bound by bindViews and resized by most layout methods through
     * setField.
     */
    public EditText etInput;

    /**
     * Bound only when hasSecondField is true; the layout methods pass it to setField only in their
     * second-field branches.
     */
    public EditText secondInput = null;

    public ImageButton btn_abc1 = null;

    public ImageButton btn_abc2 = null;

    public TextView tv_title = null;

    public String titleColor = null;

    public int titleTextSize = 0;

    /**
     * TypedValue unit passed to setTextSize together with titleTextSize, for example
     * TypedValue.COMPLEX_UNIT_SP.
     */
    public int titleTextSizeUnit = 0;

    public TextView tv_message = null;

    public String messageText = null;

    public String messageColor = null;

    /**
     * Applied in pixels (COMPLEX_UNIT_PX), and only when it is nonzero.
     */
    public int messageTextSize = 0;

    public TextView tv_subtitle = null;

    public String subtitleText = null;

    private RelativeLayout rll = null;

    private LinearLayout ll_root = null;

    private LinearLayout ll_tag = null;

    private LinearLayout top_ll = null;

    private LinearLayout inner_ll = null;

    private LinearLayout bottom_ll = null;

    private LinearLayout ll_buttons = null;

    private LinearLayout ll_untranslucent = null;

    public boolean hasSecondField = false;

    private ImageView secondIcon = null;

    /**
     * When true, the layout methods leave out their margin and size changes; setAlternateLayout
     * and makeScaledSet return almost at once.
     */
    public boolean bCancel = false;

    /**
     * Parsed with Color.parseColor in bindViews, so it must hold a color string, not a layout id.
     */
    public String resLayoutID = null;

    /**
     * Split into parts by bindViews: part 0 is an image name, part 1 a pixel margin, part 2 a
     * color, and parts 3 and 4 image names for the two buttons.
     */
    public String buttonsID = null;

    /**
     * Used by bindViews only when buttonsID is empty; it also stops setButtonLayoutHeight from
     * resizing ll_buttons.
     */
    public boolean imgType = false;

    /**
     * Swaps the left and right margins of the two buttons in the layout methods.
     */
    public boolean turnImage = false;

    public boolean bitmap = false;

    public Bitmap bmp = null;

    /**
     * Filled by bindViews only when one of the multi-field modes is chosen; otherwise it stays
     * null.
     */
    public EditText[] etInputs = null;

    /**
     * Passed to setTextSize(float), which reads it as scaled pixels; zero keeps the size from the
     * layout.
     */
    public int etInputTextSize = 0;

    /**
     * Height in pixels that setField uses instead of its height argument, unless etInputLayout is
     * set.
     */
    public int etInputHeight = 0;

    /**
     * Applied only when it differs from this default of Gravity.LEFT.
     */
    public int etGravity = Gravity.LEFT;

    /**
     * Name prefix of the multi-field container; the fields are found as this prefix plus a
     * separator plus an index from 0 to etInputsCount - 1.
     */
    public String etInputsId = "";

    public int etInputsCount = 0;

    public String singleId = "";

    public int singleCount = 0;

    /**
     * One-based positions, one entry per field: an entry of 4 picks the field with suffix 3. It
     * needs at least singleCount entries.
     */
    public int[] singlePass = null;

    /**
     * Decides whether the input fields can take focus and get a touch listener, or are set to
     * InputType.TYPE_NULL and made not focusable.
     */
    public boolean manualInput = false;

    /**
     * Filled from the tag string of ll_tag in bindViews and compared against a name in
     * makeAlternateSet and changeLabelLayout.
     */
    private String layoutType = "";

    /**
     * Created in the constructor, so it binds to that thread's Looper; the constructor must run on
     * a thread that has one, such as the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Button size string of dp parts split by a separator: width first, then height. The layout
     * methods fill it in only when it is null or empty.
     */
    public String firstButtonLayout = null;

    public String secondButtonLayout = null;

    /**
     * When set, its parts give width, height and bottom margin in dp to every setField call,
     * overriding the height the caller passes.
     */
    public String etInputLayout = null;

    /**
     * Screen density from DisplayMetrics; several layout methods treat 160, the baseline medium
     * density, as a special case.
     */
    public int densityDpi = 0;

    /**
     * Applied together with the margins and gravity below only on extra-large screens, when it is
     * greater than zero.
     */
    public int frameLayoutWidth = 0;

    public int frameLayoutLeftMargin = 0;

    public int frameLayoutRightMargin = 0;

    public int frameLayoutGravity = Gravity.CENTER_HORIZONTAL;

    /**
     * True only when the screen layout size is SCREENLAYOUT_SIZE_XLARGE.
     */
    private boolean sizeXlarge = false;

    /**
     * Button-row height in pixels used by setAlternateLayout and makeScaledSet; any value of 100
     * or less is replaced by 100.
     */
    public int alternateSetHeight = 0;

    /**
     * compact and altDesign select the icon arrangement in setAlternateLayout and makeScaledSet
     * instead of the plain field margins.
     */
    public boolean compact = false;

    public boolean altDesign = false;

    public NFilterTouchHandler( Context context, String callerPackage ) {
        // The cast throws ClassCastException when the context is not an Activity.
        activity = (Activity) context;
        packageName = callerPackage;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
        densityDpi = metrics.densityDpi;


        // Masking keeps only the screen size bits of screenLayout; only the extra-large bucket
        // sets the flag that gates frameLayoutWidth.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch( size ) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                sizeXlarge = true;
                break;
            default:
                sizeXlarge = false;
        }
    }

    /**
     * Static accessors let code that holds a handler instance reach its private Activity, Handler
     * and layouts.
     */
    public static Activity getActivity( NFilterTouchHandler self ) {
        return self.activity;
    }

    public static Handler getHandler( NFilterTouchHandler self ) {
        return self.handler;
    }

    public static LinearLayout getRootLl( NFilterTouchHandler self ) {
        return self.ll_root;
    }

    public static RelativeLayout getRllLayout( NFilterTouchHandler self ) {
        return self.rll;
    }

    public static LinearLayout getTagLl( NFilterTouchHandler self ) {
        return self.ll_tag;
    }

    // Walks the string from the end, XOR-ing characters alternately with 0x1a and 0x66
    public static String xorDecode( String input ) {
        // The last character always uses 0x1a, so the key for index 0 depends on the length: for
        // length 3, indices 2, 1, 0 use 0x1a, 0x66, 0x1a, and for length 4, index 0 uses 0x66. XOR
        // is its own inverse, so applying the method twice gives back the input. An empty input
        // gives an empty string.
        char[] temp = new char[input.length()];
        for( int i = input.length() - 1; i >= 0; i -= 2 ) {
            char v = input.charAt( i );
            temp[i] = (char) ( v ^ 26 );
            // With an odd length the last step reaches index 0 alone, and this break stops it
            // before reading index -1.
            if( i - 1 < 0 ) {
                break;
            }
            v = input.charAt( i - 1 );
            temp[ ( i - 1 ) ] = (char) ( v ^ 102 );
        }
        return new String( temp );
    }

    /**
     * Returns its argument unchanged, and decodeName below does the same.
     */
    public static String decodeString( String s ) {
        return s;
    }

    public static String decodeName( String s ) {
        return s;
    }

    /**
     * Finds all views by resource name, applies the configured colors, texts and sizes, and
     * chooses between one input field and a row of fields. It also wires the fields for manual
     * input or for no keyboard input, sets up the button images, and shows or hides the second
     * field. Results of findViewById are used mostly without null checks, so the layout must
     * contain each looked-up view.
     */
    public void bindViews() {
        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) );

        // top_ll is assigned further down, so only the first call does any work. Fields changed
        // after that call are not applied again by bindViews.
        if( this.top_ll != null ) {
            return;
        }

        rll = (RelativeLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
        // A color in resLayoutID also removes the top margin of a root layout. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if( resLayoutID != null && !resLayoutID.equals( "" ) ) {
            LinearLayout root_ll2 = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) root_ll2.getLayoutParams();
            lp.topMargin = 0;
            root_ll2.setLayoutParams( lp );

            rll.setBackgroundColor( Color.parseColor( resLayoutID ) );
        }
        // New FrameLayout params replace rll's existing params here, which assumes rll sits inside
        // a FrameLayout.
        if( frameLayoutWidth > 0 && sizeXlarge ) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams( frameLayoutWidth, FrameLayout.LayoutParams.MATCH_PARENT );
            flp.gravity = frameLayoutGravity;
            flp.leftMargin = frameLayoutLeftMargin;
            flp.rightMargin = frameLayoutRightMargin;
            rll.setLayoutParams( flp );
        }

        ll_tag = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
        // The tag is cast to String, so ll_tag's tag must be a string for this cast to succeed.
        Object tag = ll_tag.getTag();
        layoutType = TagDecoder.decode( (String) tag );

        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + layoutType );

        this.ll_root = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );

        this.top_ll = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
        this.inner_ll = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
        this.bottom_ll = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
        this.ll_untranslucent = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );


        tv_title = (TextView) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );

        if( titleColor != null && !titleColor.equals( "" ) ) {
            tv_title.setTextColor( Color.parseColor( titleColor ) );
        }
        // Zero leaves the size from the layout XML. Otherwise, for example, 18 with
        // COMPLEX_UNIT_SP gives 18sp.
        if( titleTextSize != 0 ) {
            NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + titleTextSize );
            tv_title.setTextSize( titleTextSizeUnit, titleTextSize );
        }


        // tv_message is assigned only here, so it stays null without a message text, which is why
        // the layout methods null-check it.
        if( messageText != null && !messageText.equals( "" ) ) {
            tv_message = (TextView) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
            tv_message.setText( messageText );
            tv_message.setGravity( Gravity.CENTER );
            tv_message.setVisibility( View.VISIBLE );
            if( messageColor != null && !messageColor.equals( "" ) ) {
                tv_message.setTextColor( Color.parseColor( messageColor ) );
            }
            if( messageTextSize != 0 ) {
                tv_message.setTextSize( TypedValue.COMPLEX_UNIT_PX, messageTextSize );
            }
        }

        etInput = (EditText) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );

        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + etInputsId );
        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + etInputsCount );


        LinearLayout multi_et_root = null;
        // A failed lookup counts the same as a missing container: multi_et_root stays null and the
        // single-field branch runs.
        try {
            multi_et_root = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
        } catch( Exception e ) {
            multi_et_root = null;
        }

        // etInputsId wins over singleId, and either one also needs the container view. When
        // neither applies, the single etInput is used.
        if( ( multi_et_root != null ) && ( etInputsId != null ) && ( !etInputsId.equals( "" ) ) ) {
            NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) );
            etInput.setVisibility( View.GONE );
            multi_et_root.setVisibility( View.VISIBLE );

            LinearLayout multi_et = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( etInputsId, LabelDecoder.decode( "" ), packageName ) );
            multi_et.setVisibility( View.VISIBLE );

            // With etInputsCount 3 the fields are looked up with suffixes 0, 1 and 2 after the
            // separator.
            etInputs = new EditText[etInputsCount];

            for( int i = 0; i < etInputsCount; i++ ) {
                etInputs[i] = (EditText) activity.findViewById( activity.getResources().getIdentifier( etInputsId + NameDecoder.decode( "" ) + i, LabelDecoder.decode( "" ), packageName ) );
            }

        }
        else if( ( multi_et_root != null ) && ( singleId != null ) && ( !singleId.equals( "" ) ) ) {
            NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + singleId );
            etInput.setVisibility( View.GONE );
            multi_et_root.setVisibility( View.VISIBLE );

            LinearLayout multi_et = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( singleId, NameDecoder.decode( "" ), packageName ) );
            multi_et.setVisibility( View.VISIBLE );

            // Each entry of singlePass picks one field by position minus one. A null singlePass or
            // one with fewer than singleCount entries throws here.
            etInputs = new EditText[singleCount];

            for( int i = 0; i < singleCount; i++ ) {
                NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + singleId + LabelDecoder.decode( "" ) + ( singlePass[i] - 1 ) );

                etInputs[i] = (EditText) activity.findViewById( activity.getResources().getIdentifier( singleId + NameDecoder.decode( "" ) + ( singlePass[i] - 1 ), LabelDecoder.decode( "" ), packageName ) );
                etInputs[i].setBackgroundResource( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
            }
        } else {
            NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );

            // The container may exist even in single-field mode, so it is hidden to leave only
            // etInput visible.
            if( multi_et_root != null ) {
                multi_et_root.setVisibility( View.GONE );
            }

            etInput.setVisibility( View.VISIBLE );
            if( !manualInput ) {
                NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + manualInput );
                // Without manual input the field cannot take focus, and TYPE_NULL makes it accept
                // no typed text.
                etInput.setFocusable( false );
                etInput.setInputType( InputType.TYPE_NULL );
            }
            else {
                NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + manualInput );
                // Focusable but not clickable; the touch listener below handles touches instead of
                // the default click handling.
                etInput.setFocusable( true );
                etInput.setClickable( false );
                // postAtFrontOfQueue makes the runnable run before any other message already
                // queued on the handler's Looper.
                this.handler.postAtFrontOfQueue( new TouchHandlerHideKeyboardRunnable( this ) );

                etInput.setOnTouchListener( new NFilterTouchListener( this ) );

                // Only install the selection callback when the looked-up method exists on this platform
                try {
                    // The loop keeps the last method whose name matches, but only whether one was
                    // found matters. A ClassNotFoundException is swallowed, so no callback is
                    // installed in that case.
                    Class checkedClass = Class.forName( NameDecoder.decode( "" ) );
                    Method[] methods = checkedClass.getMethods();

                    Method foundMethod = null;
                    for( Method m : methods ) {
                        if( m.getName().equals( LabelDecoder.decode( "" ) ) ) {
                            NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );
                            foundMethod = m;
                        }
                    }

                    if( foundMethod != null ) {
                        NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );

                        etInput.setCustomSelectionActionModeCallback( new SelectionCallback( this ) );
                    } else {
                        Log.w( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );
                    }
                } catch( ClassNotFoundException e ) {
                }
            }

            // setTextSize(float) reads etInputTextSize as scaled pixels.
            if( etGravity != Gravity.LEFT ) {
                etInput.setGravity( etGravity );
            }
            if( etInputTextSize != 0 ) {
                etInput.setTextSize( etInputTextSize );
            }
        }

        this.ll_buttons = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
        String[] array = null;
        // String.split treats the separator as a regular expression and drops trailing empty
        // parts, so array.length can be lower than five. That is why each later part is guarded by
        // a length check.
        if( buttonsID != null && !buttonsID.equals( "" ) ) {
            NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + buttonsID );
            array = buttonsID.split( NameDecoder.decode( "" ) );
            NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + array[0] );
            NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + array.length );

            ImageView iv = (ImageView) activity.findViewById( activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), packageName ) );
            iv.setVisibility( View.VISIBLE );

            // The row's own background is removed so the image set on iv is what shows.
            ll_buttons.setBackgroundDrawable( null );

            iv.setImageResource( activity.getResources().getIdentifier( array[0], LabelDecoder.decode( "" ), packageName ) );
            if( array.length > 1 ) {
                NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + array[1] );
                NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + ( array.length > 2 ? array[2] : "" ) );
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_buttons.getLayoutParams();
                try {
                    // One pixel value serves as both top and bottom margin. On a parse failure the
                    // error is logged, the old margins stay, and the params are still reapplied.
                    lp.topMargin = lp.bottomMargin = Integer.parseInt( array[1] );
                } catch( NumberFormatException e ) {
                    Log.e( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );
                }
                ll_buttons.setLayoutParams( lp );

                // Part 2, when present, colors and shows an extra layout behind the row.
                if( array.length > 2 && !array[2].equals( "" ) ) {
                    LinearLayout ll = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
                    ll.setVisibility( View.VISIBLE );
                    ll.setBackgroundColor( Color.parseColor( array[2] ) );
                }
            }
        } else if( imgType ) {
            // This image mode runs only when buttonsID is empty.
            LinearLayout ll = (LinearLayout) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );

            // The bitmap replaces the image only when the bitmap flag is set and bmp is not null.
            if( bitmap && bmp != null ) {
                ( (ImageView) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) ) ).setImageBitmap( bmp );
            }
            ll.setVisibility( View.VISIBLE );

            // Hiding the button row in this mode matches setButtonLayoutHeight, which skips
            // ll_buttons while imgType is set.
            ll_buttons.setVisibility( View.GONE );
        }

        if( subtitleText != null && !subtitleText.equals( "" ) ) {

            TextView tv_subTitle = (TextView) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );

            tv_subTitle.setVisibility( View.VISIBLE );
            tv_subTitle.setText( subtitleText );

            // A subtitle also centers the contents of the button row.
            ll_buttons.setGravity( Gravity.CENTER );
        }

        this.btn_abc1 = (ImageButton) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
        this.btn_abc1.setContentDescription( NameDecoder.decode( "" ) );

        // Part 3 names the button's image, and the same name plus a suffix names its background.
        // Each call sits in its own try, so a failure in one still lets the other run.
        if( array != null && array.length > 3 && !array[3].equals( "" ) ) {
            try {
                this.btn_abc1.setImageResource( activity.getResources().getIdentifier( array[3], LabelDecoder.decode( "" ), packageName ) );
            } catch( Exception e ) {
            }
            try {
                this.btn_abc1.setBackgroundResource( activity.getResources().getIdentifier( array[3] + NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
            } catch( Exception e ) {
            }
        }

        this.btn_abc2 = (ImageButton) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
        this.btn_abc2.setContentDescription( NameDecoder.decode( "" ) );

        // Part 4 configures the second button the same way as part 3 does the first.
        if( array != null && array.length > 4 && !array[4].equals( "" ) ) {
            try {
                this.btn_abc2.setImageResource( activity.getResources().getIdentifier( array[4], LabelDecoder.decode( "" ), packageName ) );
            } catch( Exception e ) {
            }
            try {
                this.btn_abc2.setBackgroundResource( activity.getResources().getIdentifier( array[4] + NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
            } catch( Exception e ) {
            }
        }

        // The second field gets the same gravity, text size and manual-input handling as etInput,
        // but its own runnable and touch listener.
        if( hasSecondField ) {
            this.secondInput = (EditText) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );

            if( etGravity != Gravity.LEFT ) {
                secondInput.setGravity( etGravity );
            }
            if( etInputTextSize != 0 ) {
                secondInput.setTextSize( etInputTextSize );
            }

            this.secondInput.setVisibility( View.VISIBLE );
            if( !manualInput ) {
                this.secondInput.setFocusable( false );
                this.secondInput.setInputType( InputType.TYPE_NULL );
            } else {
                this.secondInput.setFocusable( true );
                this.secondInput.setClickable( false );
                this.handler.postAtFrontOfQueue( new InputFocusRunnable( this ) );
                this.secondInput.setOnTouchListener( new TouchPostListener( this ) );
            }
            this.secondIcon = (ImageView) activity.findViewById( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );
            this.secondIcon.setVisibility( View.VISIBLE );
        } else {
            // Without a second field, any second input or icon that was set earlier is hidden.
            if( this.secondInput != null ) {
                this.secondInput.setVisibility( View.GONE );
            }
            if( this.secondIcon != null ) {
                this.secondIcon.setVisibility( View.GONE );
            }
        }

    }

    /**
     * Switches to the labelled arrangement: it shows the top area and the message and stacks the
     * inner layout vertically. Sizes follow from size, for example size 300 gives a frame top
     * margin of 60 and a field height of 200.
     */
    public void showLabelLayout( int size ) {
        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + size );

        this.top_ll.setVisibility( View.VISIBLE );
        if( tv_message != null ) {
            tv_message.setVisibility( View.VISIBLE );
        }

        this.inner_ll.setOrientation( LinearLayout.VERTICAL );
        if( !hasSecondField ) {
            // The bottom layout stays horizontal with a second field so both fields sit side by
            // side.
            this.bottom_ll.setOrientation( LinearLayout.VERTICAL );
        } else {
            this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        }

        if( !bCancel ) {
            setFrameLayoutTopMargin( size / 5 );
            if( !hasSecondField ) {
                setField( etInput, (int) ( size / 1.5 ), 15, 40, 40 );
            } else {
                // Both fields share one height and get mirrored margins, 30/5 and 5/30, which
                // keeps the pair centered.
                int fieldHeight = (int) ( size / 1.5 );
                setField( etInput, fieldHeight, 15, 30, 5 );
                setField( secondInput, fieldHeight, 15, 5, 30 );
                setSecondIconTopMargin( secondIcon, 10 );
            }
            // turnImage mirrors the button margins, so the wide 80 margin moves to the other side.
            if( turnImage ) {
                setFirstButtonMargins( 5, 80 );
                setSecondButtonMargins( 80, 5 );
            } else {
                setFirstButtonMargins( 80, 5 );
                setSecondButtonMargins( 5, 80 );
            }
            // This runs after the margin calls, so default sizes filled in here reach the buttons
            // only at the next call that sets margins.
            setDefaultButtonLayouts( size );
        }
    }

    /**
     * Stacks the inner layout vertically and, for one matching layoutType when bCancel is false,
     * sets its top margin to 2. Margins and sizes are otherwise left alone.
     */
    public void makeAlternateSet() {
        NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );

        if( tv_message != null ) {
            // the value 8 is passed as gravity here
            tv_message.setGravity( 8 );
        }

        this.inner_ll.setOrientation( LinearLayout.VERTICAL );

        if( !hasSecondField ) {
            this.bottom_ll.setOrientation( LinearLayout.VERTICAL );
        } else {
            this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        }

        // The margin change applies only when layoutType equals the name from NameDecoder and
        // bCancel is false.
        if( !bCancel && layoutType.equals( NameDecoder.decode( "" ) ) ) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.inner_ll.getLayoutParams();
            lp.topMargin = 2;
            this.inner_ll.setLayoutParams( lp );
        }
    }

    /**
     * Turns the screen into a compact horizontal row: it gives weights to the field and the frame,
     * derives default button sizes from the field's measured height, and schedules PostLayoutTask
     * with keypadTop. The background, visibility and orientation changes at the end run even when
     * bCancel is set.
     */
    public void makeCompactSet( String layoutName, int size, int keypadTop ) {
        NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + size );

        if( tv_message != null ) {
            tv_message.setGravity( 8 );
        }

        if( !bCancel ) {


            LinearLayout.LayoutParams lp_tv = (LinearLayout.LayoutParams) this.tv_title.getLayoutParams();
            lp_tv.topMargin = 0;
            lp_tv.bottomMargin = 10;
            this.tv_title.setLayoutParams( lp_tv );


            LinearLayout.LayoutParams lp_et = (LinearLayout.LayoutParams) this.etInput.getLayoutParams();
            lp_et.topMargin = 10;
            lp_et.bottomMargin = 10;
            // A layoutName matching the name from NameDecoder doubles the field's bottom margin
            // from 10 to 20.
            if( layoutName.equals( NameDecoder.decode( "" ) ) ) {
                lp_et.bottomMargin = 20;
            }
            // With weights 1 and 2, any extra space in the row is split one third to etInput and
            // two thirds to ll_untranslucent.
            lp_et.weight = 1.0F;
            this.etInput.setLayoutParams( lp_et );


            LinearLayout.LayoutParams lp_etll = (LinearLayout.LayoutParams) this.ll_untranslucent.getLayoutParams();
            lp_etll.topMargin = 10;
            lp_etll.bottomMargin = 10;
            if( layoutName.equals( LabelDecoder.decode( "" ) ) ) {
                lp_etll.bottomMargin = 20;
            }
            lp_etll.weight = 2.0F;
            this.ll_untranslucent.setLayoutParams( lp_etll );

            // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight gives the height the
            // field asks for before any layout pass.
            this.etInput.measure( 0, 0 );


            // The default appends the measured height, or half of it above 160 dpi: a 96 px field
            // adds 96 at 160 dpi but 48 at 320 dpi. A configured value is kept.
            if( ( this.firstButtonLayout == null ) || ( this.firstButtonLayout.equals( "" ) ) ) {
                this.firstButtonLayout = NameDecoder.decode( "" );

                if( densityDpi == 160 ) {
                    this.firstButtonLayout += this.etInput.getMeasuredHeight();
                } else {
                    this.firstButtonLayout += this.etInput.getMeasuredHeight() / 2;
                }
            }

            if( ( this.secondButtonLayout == null ) || ( this.secondButtonLayout.equals( "" ) ) ) {
                this.secondButtonLayout = LabelDecoder.decode( "" );

                if( densityDpi == 160 ) {
                    this.secondButtonLayout += this.etInput.getMeasuredHeight();
                } else {
                    this.secondButtonLayout += this.etInput.getMeasuredHeight() / 2;
                }
            }
            setFirstButtonMargins( 10, 10 );
            setSecondButtonMargins( 10, 10 );

            // Posting to ll_root runs PostLayoutTask later on the UI thread, after the current
            // message and the layout changes made here.
            this.ll_root.post( new PostLayoutTask( this, keypadTop ) );
        }

        this.top_ll.setBackgroundResource( activity.getResources().getIdentifier( NameDecoder.decode( "" ), LabelDecoder.decode( "" ), packageName ) );

        // Unlike bindViews, this check tests only for null, so an empty resLayoutID also makes rll
        // transparent.
        if( resLayoutID != null ) {
            rll.setBackgroundColor( Color.TRANSPARENT );
        }

        this.ll_buttons.setVisibility( View.GONE );

        this.inner_ll.setOrientation( LinearLayout.HORIZONTAL );
        this.inner_ll.setBackgroundColor( Color.WHITE );

        this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        this.bottom_ll.setBackgroundColor( Color.WHITE );
    }

    /**
     * Returns to the horizontal, vertically centered arrangement. It hides the top area and the
     * message, and unless bCancel is set it resets margins to small fixed values.
     */
    public void resetLayout() {
        NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );
        this.top_ll.setVisibility( View.GONE );
        if( tv_message != null ) {
            tv_message.setVisibility( View.GONE );
        }

        this.inner_ll.setOrientation( LinearLayout.HORIZONTAL );
        this.inner_ll.setGravity( Gravity.CENTER_VERTICAL );

        this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        this.bottom_ll.setGravity( Gravity.CENTER_VERTICAL );
        if( !bCancel ) {
            setInnerLayoutTopMargin( 15 );
            setFrameLayoutTopMargin( 0 );
            if( !hasSecondField ) {

                LinearLayout.LayoutParams params_inner_ll = (LinearLayout.LayoutParams) this.inner_ll.getLayoutParams();
                params_inner_ll.topMargin = 15;
                this.inner_ll.setLayoutParams( params_inner_ll );

                // The single-field path sets margins directly instead of calling setField, so
                // etInputLayout and etInputHeight are not applied and the height stays as it was.
                LinearLayout.LayoutParams params_etInput = (LinearLayout.LayoutParams) this.etInput.getLayoutParams();
                params_etInput.leftMargin = 10;
                params_etInput.rightMargin = 0;
                params_etInput.topMargin = 0;
                this.etInput.setLayoutParams( params_etInput );

                LinearLayout.LayoutParams params_untranslucent = (LinearLayout.LayoutParams) this.ll_untranslucent.getLayoutParams();
                params_untranslucent.topMargin = 0;
                this.ll_untranslucent.setLayoutParams( params_untranslucent );

            } else {
                // A height of -1 keeps the current height, unless setField applies etInputLayout
                // or etInputHeight instead.
                setField( etInput, -1, 0, 0, 5 );
                setField( secondInput, -1, 0, 5, 0 );
                setSecondIconTopMargin( secondIcon, 0 );
            }
            setFirstButtonMargins( 5, 5 );
            setSecondButtonMargins( 5, 5 );
        }
    }

    /**
     * Hides the button row, stacks the layouts vertically and sets button margins. For one
     * matching layoutType it also applies the field sizing that showLabelLayout uses, based on
     * size.
     */
    public void changeLabelLayout( int size ) {
        NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + size );

        this.ll_buttons.setVisibility( View.GONE );

        if( tv_message != null ) {
            tv_message.setGravity( Gravity.NO_GRAVITY );
        }
        this.inner_ll.setOrientation( LinearLayout.VERTICAL );
        if( !hasSecondField ) {
            this.bottom_ll.setOrientation( LinearLayout.VERTICAL );
        } else {
            this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        }

        if( !bCancel ) {
            if( turnImage ) {
                setFirstButtonMargins( 5, 40 );
                setSecondButtonMargins( 40, 5 );
            } else {
                setFirstButtonMargins( 40, 5 );
                setSecondButtonMargins( 5, 40 );
            }
            setDefaultButtonLayouts( size );

            // Only the layoutType equal to the name from NameDecoder gets field margins of 5, a
            // frame top margin of size / 5 and fields of size / 1.5.
            if( layoutType.equals( NameDecoder.decode( "" ) ) ) {

                LinearLayout.LayoutParams params_etInput = (LinearLayout.LayoutParams) this.etInput.getLayoutParams();
                params_etInput.topMargin = 5;
                this.etInput.setLayoutParams( params_etInput );

                LinearLayout.LayoutParams params_untranslucent = (LinearLayout.LayoutParams) this.ll_untranslucent.getLayoutParams();
                params_untranslucent.topMargin = 5;
                this.ll_untranslucent.setLayoutParams( params_untranslucent );

                setFrameLayoutTopMargin( size / 5 );

                if( !hasSecondField ) {
                    setField( etInput, (int) ( size / 1.5 ), 15, 40, 40 );
                } else {
                    int fieldHeight = (int) ( size / 1.5 );
                    setField( etInput, fieldHeight, 15, 30, 5 );
                    setField( secondInput, fieldHeight, 15, 5, 30 );
                    setSecondIconTopMargin( secondIcon, 10 );
                }
            }
        }
    }

    /**
     * Builds the wide arrangement: a fixed-minimum button row height, fields 0.7 times size high,
     * title margins of 25 and large button margins. compact, altDesign and hasSecondField choose
     * how the icon and fields are placed.
     */
    public void setAlternateLayout( int size ) {
        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + size );

        if( tv_message != null ) {
            tv_message.setGravity( 8 );
        }

        // Unlike showLabelLayout, bCancel returns here before any orientation change.
        if( bCancel ) {
            return;
        }

        int minHeight = 100;

        // The clamp keeps the row at least 100 px: a setting of 80 gives 100, and 150 gives 150.
        int configuredHeight = alternateSetHeight;
        if( configuredHeight > minHeight ) {
            setButtonLayoutHeight( configuredHeight );

        } else {
            setButtonLayoutHeight( minHeight );
        }
        this.inner_ll.setOrientation( LinearLayout.VERTICAL );

        if( !hasSecondField ) {
            this.bottom_ll.setOrientation( LinearLayout.VERTICAL );
        } else {
            this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        }
        // compact puts the icon on the left with a 500 px left margin; altDesign mirrors this, and
        // the field's margins are swapped to match.
        if( compact ) {
            setIcon( LabelDecoder.decode( "" ), 500, 1 );
            setField( etInput, (int) ( size * 0.7 ), 0, 40, 500 );
        } else {
            if( altDesign ) {
                setIcon( NameDecoder.decode( "" ), 1, 500 );
                setField( etInput, (int) ( size * 0.7 ), 0, 500, 40 );
            } else if( hasSecondField ) {
                int fieldHeight = (int) ( size * 0.7 );
                setField( etInput, fieldHeight, 0, 200, 10 );
                setField( secondInput, fieldHeight, 0, 10, 200 );
                setSecondIconTopMargin( secondIcon, 0 );
            } else {
                setField( etInput, (int) ( size * 0.7 ), 0, 200, 200 );
            }
        }
        setTitle( 25, 25 );
        if( turnImage ) {
            setFirstButtonMargins( 10, 300 );
            setSecondButtonMargins( 300, 10 );
        } else {
            setFirstButtonMargins( 300, 10 );
            setSecondButtonMargins( 10, 300 );
        }
    }

    /**
     * Like setAlternateLayout, but scaled by device: the field height depends on tablet or phone,
     * and away from 160 dpi the title grows by half. Button sizes come from the measured buttons
     * there. compact or altDesign show an icon whose margin depends on density.
     */
    public void makeScaledSet( int size ) {
        NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + size );

        if( tv_message != null ) {
            tv_message.setGravity( Gravity.NO_GRAVITY );
        }

        if( bCancel ) {
            return;
        }

        int minHeight = 100;

        int configuredHeight = alternateSetHeight;
        if( configuredHeight > minHeight ) {
            setButtonLayoutHeight( configuredHeight );

        } else {
            setButtonLayoutHeight( minHeight );
        }

        // Worked example for size 200: a second field gives 140, a tablet 70 (140 / 2) and a phone
        // 100 (size * 0.5).
        int fieldHeight = (int) ( size * 0.7F );
        this.inner_ll.setOrientation( LinearLayout.VERTICAL );
        if( !hasSecondField ) {
            this.bottom_ll.setOrientation( LinearLayout.VERTICAL );
        } else {
            this.bottom_ll.setOrientation( LinearLayout.HORIZONTAL );
        }

        if( !compact && !altDesign ) {
            if( hasSecondField ) {

                setField( etInput, fieldHeight, 0, 100, 10 );
                setField( secondInput, fieldHeight, 0, 10, 100 );
                setSecondIconTopMargin( secondIcon, 0 );
            } else if( NFilterUtils.isTablet( activity.getApplicationContext() ) ) {

                // A top margin of -1 keeps the field's current top margin.
                setField( etInput, fieldHeight / 2, -1, 100, 100 );
            } else {

                setField( etInput, (int) ( size * 0.5 ), -1, 100, 100 );
            }
        } else {
            // The icon's left margin is 150 at 160 dpi and 300 at any other density.
            setIcon( LabelDecoder.decode( "" ), ( densityDpi == 160 ) ? 150 : 300, 20 );
            setField( etInput, -1, 0, 30, 290 );
        }

        setTitle( 50, 50 );
        if( densityDpi != 160 ) {

            // getTextSize returns pixels, so 32 px becomes 48 px. Each further call grows the
            // title by another half.
            this.tv_title.setTextSize( TypedValue.COMPLEX_UNIT_PX, (int) ( this.tv_title.getTextSize() * 1.5 ) );
            // The frame's top margin becomes twice its current value, so repeated calls keep
            // doubling it.
            setFrameLayoutTopMargin( ( (LinearLayout.LayoutParams) this.ll_untranslucent.getLayoutParams() ).topMargin * 2 );
            // The buttons are measured first so their natural sizes can become the default dp
            // sizes below.
            this.btn_abc1.measure( 0, 0 );
            this.btn_abc2.measure( 0, 0 );

            if( ( this.firstButtonLayout == null ) || ( this.firstButtonLayout.equals( "" ) ) ) {
                // The default is the measured width and height turned into dp, joined by the
                // separator that setFirstButtonMargins splits on.
                this.firstButtonLayout = (int) NFilterUtils.convertPixelsToDp( this.btn_abc1.getMeasuredWidth(), activity.getApplicationContext() ) + NameDecoder.decode( "" ) + (int) NFilterUtils.convertPixelsToDp( this.btn_abc1.getMeasuredHeight(), activity.getApplicationContext() );
            }
            if( ( this.secondButtonLayout == null ) || ( this.secondButtonLayout.equals( "" ) ) ) {
                this.secondButtonLayout = (int) NFilterUtils.convertPixelsToDp( this.btn_abc2.getMeasuredWidth(), activity.getApplicationContext() ) + LabelDecoder.decode( "" ) + (int) NFilterUtils.convertPixelsToDp( this.btn_abc2.getMeasuredHeight(), activity.getApplicationContext() );
            }
        }

        if( turnImage ) {
            setFirstButtonMargins( 10, 100 );
            setSecondButtonMargins( 100, 10 );
        } else {
            setFirstButtonMargins( 100, 10 );
            setSecondButtonMargins( 10, 100 );
        }
    }

    // Fills in default button sizes ("width<sep>height" in dp) when none were configured
    private void setDefaultButtonLayouts( int size ) {
        // Only a null or empty value is filled, so a configured value, or one filled by an earlier
        // call, wins. The value is a decoder prefix followed by the dp form of size / 1.5, for
        // example 200 px for size 300 before conversion.
        if( ( this.firstButtonLayout == null ) || ( this.firstButtonLayout.equals( "" ) ) ) {
            this.firstButtonLayout = NameDecoder.decode( "" ) + (int) NFilterUtils.convertPixelsToDp( (int) ( size / 1.5 ), activity.getApplicationContext() );
        }

        if( ( this.secondButtonLayout == null ) || ( this.secondButtonLayout.equals( "" ) ) ) {
            this.secondButtonLayout = LabelDecoder.decode( "" ) + (int) NFilterUtils.convertPixelsToDp( (int) ( size / 1.5 ), activity.getApplicationContext() );
        }
    }

    /**
     * A top margin of -1 keeps the icon's current top margin.
     */
    private void setSecondIconTopMargin( ImageView icon, int topMargin ) {
        LinearLayout.LayoutParams lp_secondIcon = (LinearLayout.LayoutParams) icon.getLayoutParams();
        lp_secondIcon.topMargin = topMargin == -1 ? lp_secondIcon.topMargin : topMargin;
        icon.setLayoutParams( lp_secondIcon );
    }

    /**
     * Margins are always applied. A non-empty first part sets the width and a non-empty second
     * part sets the height, each parsed with Integer.parseInt and converted from dp, so both parts
     * must be decimal integers.
     */
    private void setFirstButtonMargins( int leftMargin, int rightMargin ) {
        LinearLayout.LayoutParams lp_btn_abc1 = (LinearLayout.LayoutParams) this.btn_abc1.getLayoutParams();
        lp_btn_abc1.leftMargin = leftMargin;
        lp_btn_abc1.rightMargin = rightMargin;

        if( this.firstButtonLayout != null ) {
            NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + this.firstButtonLayout );
            String[] sArray = this.firstButtonLayout.split( NameDecoder.decode( "" ) );
            if( ( sArray[0] != null ) && !( sArray[0].equals( "" ) ) ) {
                lp_btn_abc1.width = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[0] ), activity.getApplicationContext() );
            }

            if( ( sArray.length > 1 ) && !( sArray[1].equals( "" ) ) ) {
                lp_btn_abc1.height = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[1] ), activity.getApplicationContext() );
            }
        }

        this.btn_abc1.setLayoutParams( lp_btn_abc1 );
    }

    /**
     * Same as setFirstButtonMargins, but for btn_abc2 with secondButtonLayout.
     */
    private void setSecondButtonMargins( int leftMargin, int rightMargin ) {
        LinearLayout.LayoutParams lp_btn_abc2 = (LinearLayout.LayoutParams) this.btn_abc2.getLayoutParams();
        lp_btn_abc2.leftMargin = leftMargin;
        lp_btn_abc2.rightMargin = rightMargin;

        if( this.secondButtonLayout != null ) {
            NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + this.secondButtonLayout );
            String[] sArray = this.secondButtonLayout.split( LabelDecoder.decode( "" ) );
            if( ( sArray[0] != null ) && !( sArray[0].equals( "" ) ) ) {
                lp_btn_abc2.width = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[0] ), activity.getApplicationContext() );
            }

            if( ( sArray.length > 1 ) && !( sArray[1].equals( "" ) ) ) {
                lp_btn_abc2.height = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[1] ), activity.getApplicationContext() );
            }
        }

        this.btn_abc2.setLayoutParams( lp_btn_abc2 );
    }

    // -1 keeps the current value of a margin or of the height
    private void setField( EditText field, int height, int topMargin, int leftMargin, int rightMargin ) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) field.getLayoutParams();
        lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
        lp.leftMargin = leftMargin == -1 ? lp.leftMargin : leftMargin;
        lp.rightMargin = rightMargin == -1 ? lp.rightMargin : rightMargin;

        // Height order: etInputLayout first, then etInputHeight in pixels, then the height
        // argument. Width and bottom margin come only from etInputLayout.
        if( this.etInputLayout != null ) {
            NFilterLOG.i( NameDecoder.decode( "" ), LabelDecoder.decode( "" ) + this.etInputLayout );
            // Parts are width, height and bottom margin in dp. An empty part leaves that value as
            // it was, and trailing parts may be left out.
            String[] sArray = this.etInputLayout.split( NameDecoder.decode( "" ) );
            if( !sArray[0].equals( "" ) ) {
                lp.width = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[0] ), activity.getApplicationContext() );
            }

            if( sArray.length > 1 && !sArray[1].equals( "" ) ) {
                lp.height = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[1] ), activity.getApplicationContext() );
            }

            if( sArray.length > 2 && !sArray[2].equals( "" ) ) {
                lp.bottomMargin = (int) NFilterUtils.convertDpToPixel( Integer.parseInt( sArray[2] ), activity.getApplicationContext() );
            }

        } else if( this.etInputHeight != 0 ) {
            lp.height = this.etInputHeight;
        } else {
            lp.height = height == -1 ? lp.height : height;
        }
        field.setLayoutParams( lp );
    }

    /**
     * A top margin of -1 keeps the inner layout's current top margin.
     */
    private void setInnerLayoutTopMargin( int topMargin ) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.inner_ll.getLayoutParams();
        lp.topMargin = topMargin == -1 ? lp.topMargin : topMargin;
        this.inner_ll.setLayoutParams( lp );
    }

    /**
     * Shows the named icon view and writes its margins, with -1 keeping a margin. When the lookup
     * finds no view, it logs the name instead.
     */
    private void setIcon( String icon, int leftMargin, int rightMargin ) {
        ImageView iv = (ImageView) activity.findViewById( activity.getResources().getIdentifier( icon, NameDecoder.decode( "" ), packageName ) );
        if( iv != null ) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            lp.leftMargin = leftMargin == -1 ? lp.leftMargin : leftMargin;
            lp.rightMargin = rightMargin == -1 ? lp.rightMargin : rightMargin;
            iv.setVisibility( View.VISIBLE );
        } else {
            NFilterLOG.i( LabelDecoder.decode( "" ), NameDecoder.decode( "" ) + icon );
        }
    }

    /**
     * Writes both title margins in pixels; unlike the other helpers, -1 is not treated as keep.
     */
    private void setTitle( int topMargin, int bottomMargin ) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.tv_title.getLayoutParams();
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        this.tv_title.setLayoutParams( lp );
    }

    /**
     * Despite its name, sets the top margin of ll_untranslucent; -1 keeps the current value.
     */
    private void setFrameLayoutTopMargin( int topMargin ) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.ll_untranslucent.getLayoutParams();
        lp.topMargin = -1 == topMargin ? lp.topMargin : topMargin;
        this.ll_untranslucent.setLayoutParams( lp );
    }

    /**
     * getIdentifier returns 0 when the resource is missing, and the method then returns 0.
     */
    private int getStatusBarHeight() {
        int defaultHeight = 0;
        int resourceId = activity.getResources().getIdentifier( LabelDecoder.decode( "" ), NameDecoder.decode( "" ), LabelDecoder.decode( "" ) );
        int height = defaultHeight;
        if( resourceId > 0 ) {
            height = activity.getResources().getDimensionPixelSize( resourceId );
        }
        return height;
    }

    /**
     * Sets the button row height in pixels. It has no effect while imgType is set.
     */
    private void setButtonLayoutHeight( int height ) {
        if( !this.imgType ) {
            LinearLayout.LayoutParams lp_tag_ll = (LinearLayout.LayoutParams) this.ll_buttons.getLayoutParams();
            lp_tag_ll.height = height;
            this.ll_buttons.setLayoutParams( lp_tag_ll );
        }
    }

}
