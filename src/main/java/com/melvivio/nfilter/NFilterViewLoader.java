package com.melvivio.nfilter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterViewLoader {    //view 처리

    public KeypadBase keyboardView = null;
    public KeyboardLayout keyboardLayout = null;
    public NFilterConfig nFilterConfig = null;
    public Context context = null;

    public NFilterViewLoader(Context context, NFilterConfig config) {
        configure(context, config);
    }

    // XOR-decodes pairs of characters from the end of the string
    public static String decodeString(String src) {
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
        if (this.context != null && this.nFilterConfig != null) {
            this.keyboardView = null;
            this.keyboardLayout = null;
            configure(this.context, this.nFilterConfig);
        }
    }

    private void configure(Context context, NFilterConfig sideKeyConfig) {
        this.nFilterConfig = sideKeyConfig;
        this.context = context;

        int mWidthPercentage = sideKeyConfig.getCustomKeypadWidthPercent();
        int mLeftMargin = sideKeyConfig.getKeypadWidthExtra();
        int mRightMargin = sideKeyConfig.getKeypadWidthPosition();
        int mBottomMargin = sideKeyConfig.getKeyPadPosition();
        int[] dependencyArray = sideKeyConfig.getCustomKeypadPosition();

        if (mWidthPercentage != 0) {
            int width = (int) ((((float) NFilterUtils.getRealDisplaySize(this.context)[0]) * mWidthPercentage) / 100.0f);
            this.keyboardLayout = new KeyboardLayout(this.context, width);

            RelativeLayout.LayoutParams targetView = (RelativeLayout.LayoutParams) sideKeyConfig.getKeypadView().getLayoutParams();
            targetView.width = width;
            if (mLeftMargin != 0) {
                targetView.leftMargin = mLeftMargin;
            }
            if (mRightMargin != 0) {
                targetView.rightMargin = mRightMargin;
            }
            if (mBottomMargin != 0) {
                targetView.bottomMargin = mBottomMargin;
            }
            if (dependencyArray != null) {
                for (int i = 0; i < dependencyArray.length; i++) {
                    targetView.addRule(dependencyArray[i], -1);
                }
            }
            sideKeyConfig.getKeypadView().setLayoutParams(targetView);
        }
        else if (sideKeyConfig.getScale() > 0.0f) {
            if (sideKeyConfig.isScaleFixed()) {
                this.keyboardLayout = new KeyboardLayout(context, true, sideKeyConfig.getScale(), true);
            } else {
                this.keyboardLayout = new KeyboardLayout(context, true, sideKeyConfig.getScale(), false);
            }
        } else {
            this.keyboardLayout = new KeyboardLayout(this.context);
        }

        String screensize = this.keyboardLayout.getScreenSizeName();  //스크린 결과값
        int resolution = this.keyboardLayout.getWidth() + this.keyboardLayout.getHeight();
        NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode("") + resolution);
        sideKeyConfig.setName(FlagStorage.decode(""));  //nfilterconfig에 name 설정

        // pick the keypad implementation and its grid by the config type
        if (sideKeyConfig.getKeyPadType() == 6868156910171058480L) {
            NFilterLOG.i(NFilterLabels.decode(""), FlagStorage.decode(""));
            this.keyboardView = new KeypadView(this.context, sideKeyConfig);  //keypadview 만듬
            if (screensize.equals(NFilterLabels.decode(""))) {
                this.keyboardLayout.setGridSize(11, 4);
            } else {
                int version = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode("") + version);
                if ((version == 3 || version == 4 || version == 5) && screensize.equals(FlagStorage.decode(""))) {
                    NFilterLOG.i(NFilterLabels.decode(""), FlagStorage.decode(""));
                    this.keyboardLayout.setGridSize(11, 6);
                    if (!sideKeyConfig.isHighResolutionDisabled() && resolution > 2080) {
                        this.keyboardLayout.setGridSize(22, 12);
                    }
                    sideKeyConfig.setClosed(false);
                } else if ((version == 3 || version == 4 || version == 5) && screensize.equals(NFilterLabels.decode(""))) {
                    NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode(""));
                    this.keyboardLayout.setGridSize(11, 6);
                    sideKeyConfig.setClosed(false);
                } else {
                    NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode(""));
                    this.keyboardLayout.setGridSize(11, 5);
                }
            }
        } else if (sideKeyConfig.getKeyPadType() == -2516352365369848050L) {
            NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode(""));
            this.keyboardView = new PinPad(this.context, sideKeyConfig);
            int version2 = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode("") + version2);
            if ((version2 == 3 || version2 == 4 || version2 == 5) && screensize.equals(FlagStorage.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
                if (!sideKeyConfig.isHighResolutionDisabled() && resolution > 2080) {
                    this.keyboardLayout.setGridSize(6, 10);
                }
            } else if ((version2 == 3 || version2 == 4 || version2 == 5) && screensize.equals(NFilterLabels.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
            } else {
                this.keyboardLayout.setGridSize(3, 4);
            }
        } else if (sideKeyConfig.getKeyPadType() == -2515736638855147762L) {
            NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode(""));
            this.keyboardView = new NFilterKeyboardView(this.context, sideKeyConfig);
            int version3 = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            if ((version3 == 3 || version3 == 4 || version3 == 5) && screensize.equals(FlagStorage.decode(""))) {
                this.keyboardLayout.setGridSize(4, 5);
                if (!sideKeyConfig.isHighResolutionDisabled() && resolution > 2080) {
                    this.keyboardLayout.setGridSize(8, 10);
                }
            } else if ((version3 == 3 || version3 == 4 || version3 == 5) && screensize.equals(NFilterLabels.decode(""))) {
                this.keyboardLayout.setGridSize(4, 5);
            } else {
                this.keyboardLayout.setGridSize(4, 4);
            }
        } else if (sideKeyConfig.getKeyPadType() == -5966904678378991858L) {
            NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode(""));
            this.keyboardView = new NFilterKeypadView(this.context, sideKeyConfig);
            int version4 = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(FlagStorage.decode(""), NFilterLabels.decode("") + version4);
            if ((version4 == 3 || version4 == 4 || version4 == 5) && screensize.equals(FlagStorage.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
                if (!sideKeyConfig.isHighResolutionDisabled() && resolution > 2080) {
                    this.keyboardLayout.setGridSize(6, 10);
                }
            } else if ((version4 == 3 || version4 == 4 || version4 == 5) && screensize.equals(NFilterLabels.decode(""))) {
                this.keyboardLayout.setGridSize(3, 5);
            } else {
                this.keyboardLayout.setGridSize(3, 4);
            }
        }
        this.keyboardView.applyLayout(this.keyboardLayout);
        this.keyboardView.construct();
        sideKeyConfig.getKeypadView().setVisibility(View.VISIBLE);
    }

    private void clearReferences() {
        this.keyboardView = null;
        this.context = null;
        this.nFilterConfig = null;
        this.keyboardLayout = null;
    }

    public void destroy() {
        if (keyboardView != null) {
            this.keyboardView.destroy();
        }
        clearReferences();
    }

    public void refresh() {
        if (keyboardView!= null) {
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
