package com.melvivio.nfilter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterViewLoader {    //view 처리

    /**
     * Set only by configure and cleared by clearReferences; the lifecycle methods check it for
     * null before forwarding.
     */
    public KeypadBase keyboardView = null;
    public KeyboardLayout keyboardLayout = null;
    public NFilterConfig nFilterConfig = null;
    public Context context = null;

    public NFilterViewLoader(Context context, NFilterConfig config) {
        configure(context, config);
    }

    // XOR-decodes pairs of characters from the end of the string
    public static String decodeString(String src) {
        // Works from the last index down in steps of two, XORing the character at each step with 9
        // and the one before it with 72. For a length-3 input, index 2 uses 9, index 1 uses 72 and
        // index 0 uses 9; for length 2, index 1 uses 9 and index 0 uses 72.
        char[] result = new char[src.length()];
        int start = src.length() - 1;
        int idx = start;
        while (idx >= 0) {
            char currChar = src.charAt(idx);
            int prev = idx - 1;
            result[idx] = (char) (currChar ^ 9);
            if (prev >= 0) {
                result[prev] = (char) (src.charAt(prev) ^ 72);
                idx = prev - 1;
            } else {
                return new String(result);
            }
        }
        return new String(result);
    }

    private void rebuild() {
        // Does nothing once destroy or close has cleared the context and config. The old view and
        // layout are dropped before configure builds new ones from the same config.
        if (this.context != null && this.nFilterConfig != null) {
            this.keyboardView = null;
            this.keyboardLayout = null;
            configure(this.context, this.nFilterConfig);
        }
    }

    private void configure(Context context, NFilterConfig config) {
        this.nFilterConfig = config;
        this.context = context;

        int widthPercent = config.getCustomKeypadWidthPercent();
        int leftMargin = config.getKeypadLeftMargin();
        int rightMargin = config.getKeypadRightMargin();
        int bottomMargin = config.getKeypadBottomMargin();
        int[] positionRules = config.getKeypadPositionRules();

        // A nonzero width percent takes priority over scale. For example, a 1080-pixel real
        // display width at 80 percent gives (1080 * 80) / 100 = 864 pixels, used both for the
        // layout and for the keypad view's width.
        if (widthPercent != 0) {
            int width = (int) ((((float) NFilterUtils.getRealDisplaySize(this.context)[0]) * widthPercent) / 100.0f);
            this.keyboardLayout = new KeyboardLayout(this.context, width);

            // The cast requires the keypad view's parent to be a RelativeLayout. A margin of zero
            // leaves the existing margin unchanged.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) config.getKeypadView().getLayoutParams();
            layoutParams.width = width;
            if (leftMargin != 0) {
                layoutParams.leftMargin = leftMargin;
            }
            if (rightMargin != 0) {
                layoutParams.rightMargin = rightMargin;
            }
            if (bottomMargin != 0) {
                layoutParams.bottomMargin = bottomMargin;
            }
            if (positionRules != null) {
                for (int i = 0; i < positionRules.length; i++) {
                    // Each entry is treated as a RelativeLayout rule verb and anchored with TRUE,
                    // for example ALIGN_PARENT_BOTTOM.
                    layoutParams.addRule(positionRules[i], RelativeLayout.TRUE);
                }
            }
            config.getKeypadView().setLayoutParams(layoutParams);
        }
        else if (config.getScale() > 0.0f) {
            // Both branches pass the same scale and differ only in the last flag, which follows
            // isScaleFixed.
            if (config.isScaleFixed()) {
                this.keyboardLayout = new KeyboardLayout(context, true, config.getScale(), true);
            } else {
                this.keyboardLayout = new KeyboardLayout(context, true, config.getScale(), false);
            }
        } else {
            // Used when the width percent is zero and the scale is not positive.
            this.keyboardLayout = new KeyboardLayout(this.context);
        }

        String screensize = this.keyboardLayout.getScreenSizeName();  //스크린 결과값
        // This is the sum of width and height, not the product: a 1080 by 1920 layout gives 3000,
        // which is above the 2080 threshold checked below.
        int resolution = this.keyboardLayout.getWidth() + this.keyboardLayout.getHeight();
        NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode("") + resolution);
        config.setName(FlagStorage.decode(""));  //nfilterconfig에 name 설정

        // pick the keypad implementation and its grid by the config type
        if (config.getKeyPadType() == NFilter.KEYPADCHAR) {
            NFilterLOG.i(NFilterKeyEngine.decode(""), FlagStorage.decode(""));
            this.keyboardView = new KeypadView(this.context, config);  //keypadview 만듬
            // For the character keypad, one screen size name gets an 11 by 4 grid before any
            // version check.
            if (screensize.equals(NFilterKeyEngine.decode(""))) {
                this.keyboardLayout.setGridSize(11, 4);
            } else {
                int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode("") + version);
                // Versions 3, 4 or 5 on a matching screen size get a taller grid. The
                // high-resolution variant doubles both sizes, so 11 by 6 becomes 22 by 12 when the
                // resolution is above 2080 and high resolution is not disabled.
                if ((version == 3 || version == 4 || version == 5) && screensize.equals(FlagStorage.decode(""))) {
                    NFilterLOG.i(NFilterKeyEngine.decode(""), FlagStorage.decode(""));
                    this.keyboardLayout.setGridSize(11, 6);
                    if (!config.isHighResolutionDisabled() && resolution > 2080) {
                        this.keyboardLayout.setGridSize(22, 12);
                    }
                    // setClosed(false) is called only in these two taller character-keypad
                    // branches.
                    config.setClosed(false);
                } else if ((version == 3 || version == 4 || version == 5) && screensize.equals(NFilterKeyEngine.decode(""))) {
                    NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode(""));
                    this.keyboardLayout.setGridSize(11, 6);
                    config.setClosed(false);
                } else {
                    NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode(""));
                    this.keyboardLayout.setGridSize(11, 5);
                }
            }
        } else if (config.getKeyPadType() == NFilter.KEYPADNUM) {
            NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode(""));
            // The number keypad uses 3 by 4 by default, 3 by 5 on the version-matched screen
            // sizes, and 6 by 10 at high resolution.
            this.keyboardView = new PinPad(this.context, config);
            int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode("") + version);
            if ((version == 3 || version == 4 || version == 5) && screensize.equals(FlagStorage.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
                if (!config.isHighResolutionDisabled() && resolution > 2080) {
                    this.keyboardLayout.setGridSize(6, 10);
                }
            } else if ((version == 3 || version == 4 || version == 5) && screensize.equals(NFilterKeyEngine.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
            } else {
                this.keyboardLayout.setGridSize(3, 4);
            }
        } else if (config.getKeyPadType() == NFilter.KEYPADSERIALNUM) {
            NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode(""));
            // Uses the same selection as the number keypad, but four wide: 4 by 4, 4 by 5, or 8 by
            // 10.
            this.keyboardView = new NFilterKeyboardView(this.context, config);
            int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            if ((version == 3 || version == 4 || version == 5) && screensize.equals(FlagStorage.decode(""))) {
                this.keyboardLayout.setGridSize(4, 5);
                if (!config.isHighResolutionDisabled() && resolution > 2080) {
                    this.keyboardLayout.setGridSize(8, 10);
                }
            } else if ((version == 3 || version == 4 || version == 5) && screensize.equals(NFilterKeyEngine.decode(""))) {
                this.keyboardLayout.setGridSize(4, 5);
            } else {
                this.keyboardLayout.setGridSize(4, 4);
            }
        } else if (config.getKeyPadType() == NFilter.KEYPADPINNUM) {
            NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode(""));
            // The PIN keypad repeats the number keypad's grid choices of 3 by 4, 3 by 5 or 6 by
            // 10.
            this.keyboardView = new NFilterKeypadView(this.context, config);
            int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(FlagStorage.decode(""), NFilterKeyEngine.decode("") + version);
            if ((version == 3 || version == 4 || version == 5) && screensize.equals(FlagStorage.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
                if (!config.isHighResolutionDisabled() && resolution > 2080) {
                    this.keyboardLayout.setGridSize(6, 10);
                }
            } else if ((version == 3 || version == 4 || version == 5) && screensize.equals(NFilterKeyEngine.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
            } else {
                this.keyboardLayout.setGridSize(3, 4);
            }
        }
        // The layout is applied before construct, and the keypad view is made visible only after
        // both have run.
        this.keyboardView.applyLayout(this.keyboardLayout);
        this.keyboardView.construct();
        config.getKeypadView().setVisibility(View.VISIBLE);
    }

    /**
     * Drops all four references, so every later forwarding call finds keyboardView null and
     * rebuild finds no context.
     */
    private void clearReferences() {
        this.keyboardView = null;
        this.context = null;
        this.nFilterConfig = null;
        this.keyboardLayout = null;
    }

    /**
     * destroy and close differ only in which keypad method they call before clearing references.
     */
    public void destroy() {
        if (keyboardView != null) {
            this.keyboardView.destroy();
        }
        clearReferences();
    }

    public void refresh() {
        if (keyboardView!= null) {
            // Recomputes the existing layout and pushes it to the current view without building a
            // new keypad.
            this.keyboardLayout.refresh();
            this.keyboardView.updateLayout(this.keyboardLayout);
        }
    }

    public void reset() {
        if (this.keyboardView != null) {
            this.keyboardView.reset();
        }
    }

    public void close() {
        if (this.keyboardView != null) {
            this.keyboardView.close();
        }
        clearReferences();
    }

    public void pause() {
        if (this.keyboardView != null) {
            this.keyboardView.pause();
        }
    }

    public void resume() {
        if (this.keyboardView != null) {
            this.keyboardView.resume();
        }
    }

    public void stop() {
        if (this.keyboardView != null) {
            this.keyboardView.stop();
        }
    }
}
