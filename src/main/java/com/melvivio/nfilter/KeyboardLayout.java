/*
 * Computes pixel sizes for a keypad grid from the device display: the overall width and height,
 * the width of each column, a key size and half a column width. Each constructor stores the
 * context and, depending on its arguments, a starting size, then calls init. init reads the
 * current orientation, replaces width and height with the real display size unless autoSize is
 * set, and records the screen-size bucket and density. Column and key sizes are only filled in
 * once setGridSize, refresh, setLabel or setLayoutMode runs recalculate with non-zero column and
 * row counts. The getters return the stored fields without recomputing them.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class KeyboardLayout {
    /**
     * When activity is non-null, the methods below read resources, display size and metrics
     * through it; otherwise they fall back to context.
     */
    private Activity activity = null;
    private Context context = null;
    /**
     * 키패드 레이아웃의 가로길이 및 세로길이
     */
    private int width = 0;
    /**
     * Height in pixels. The key-size methods divide it by rowCount, and the real-size constructor
     * stores twice its scaled height here.
     */
    private int height = 0;
    /**
     * 보정 기준 DP값
     */
    private int baseDp = 50;
    /**
     * density
     */
    private float density = 1f;
    /**
     * densityDpi
     */
    private int densityDpi = 0;
    /**
     * 키패드 열, 행 개수
     */
    private int columnCount;
    /**
     * Both counts start at 0, so recalculate returns early and leaves columnWidth and keySize at 0
     * until setGridSize supplies non-zero values.
     */
    private int rowCount;
    /**
     * 열 간 간격
     */
    private int spacing;
    /**
     * 키패드 레이아웃 열 가로길이
     */
    private int columnWidth = 0;
    /**
     * 키패드 레이아웃 버튼높이
     */
    private int keySize = 0;
    /**
     * 키보드 현재 방향, 타겟 방향
     */
    public int orientation;
    /**
     * recalculate compares orientation with targetOrientation, and init always sets the target to
     * landscape. So computeKeyWidth is used in landscape and calcDefaultKeyWidth in any other
     * orientation.
     */
    public int targetOrientation;
    /**
     * 키보드 레이아웃 타입
     */
    public int layoutType;
    /**
     * 키보드 제목
     */
    private String label;
    /**
     * Half of the column width.
     */
    private int halfColumnWidth = 0;
    /**
     * 스마트폰 전용 자동 사이즈 사용 여부
     */
    private boolean autoSize = false;
    /**
     * 스마트폰 기기 화면크기 정보
     */
    private String screenSizeName = "";
    
    /**
     * 고정된 길이 설정. 값이 0이면 전체 길이로 결정
     */
    private int preferredWidth = 0;

    
    // 패딩
    private int paddingDp = 10;
    
    /**
     * Takes an explicit size. The context must be an Activity, otherwise the cast below throws
     * ClassCastException.
     */
    public KeyboardLayout(Context context, boolean autoSize, int height, int width) {
        label = NFilterStrings.decode("");
        columnCount = 0;
        rowCount = 0;
        spacing = 0;
        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode(""));
        
        this.activity = (Activity)context;        
        this.context = context;
        this.autoSize = autoSize;
        // These values survive only when autoSize is true. Otherwise init calls loadDisplaySize,
        // which overwrites them with the real display size.
        this.width = width;
        this.height = height;
        
        init();
    }

    /**
     * Builds the starting size either from the real display scaled by heightRatio or from the
     * resource display metrics. As with the constructor above, init replaces it unless autoSize is
     * true.
     */
    public KeyboardLayout(Context context, boolean autoSize, float heightRatio, boolean useRealSize) {
        label = NFilterConfig.decode("");
        columnCount = 0;
        rowCount = 0;
        spacing = 0;
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + height + NFilterStrings.decode("") + width + NFilterConfig.decode("") + useRealSize);
        
        if(useRealSize) {
            this.activity = (Activity)context;
            
            this.autoSize = autoSize;
            
            // Example: a real height of 2000 px with heightRatio 0.4 gives sizes[1] = 800, stored
            // here as 1600. calcDefaultKeyWidth later halves it back to 800 before dividing by
            // rowCount.
            int sizes[] = getScaledDisplaySize(heightRatio);
            
            height = sizes[1] * 2;
            width = sizes[0];
        }
        else {
            // On this branch activity stays null, so init and every later lookup goes through
            // context.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    
            height = dm.heightPixels;
            width = dm.widthPixels;
            
            this.context = context;
            
            this.autoSize = autoSize;
        }

        init();
    }
    
    /**
     * autoSize keeps its default of false here, so init always calls loadDisplaySize. That takes
     * width from preferredWidth when it is non-zero and height from the real display.
     */
    public KeyboardLayout(Context context, int preferredWidth){
        label = NFilterStrings.decode("");
        columnCount = 0;
        rowCount = 0;
        spacing = 0;
        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode(""));
        
        this.activity = (Activity)context;
        this.context = context;
        this.preferredWidth = preferredWidth;
         
        init();
    }
    
    /**
     * autoSize stays false, so the size always comes from the real display in init.
     */
    public KeyboardLayout(Context context){
        label = NFilterConfig.decode("");
        columnCount = 0;
        rowCount = 0;
        spacing = 0;
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode(""));
        
        this.activity = (Activity)context;
        this.context = context;
         
        init();
    }
    
    /**
     * Runs from every constructor and again from refresh, setLabel and setLayoutMode. Each run
     * re-reads orientation, size and density, so rotation and configuration changes are picked up.
     */
    private void init() {
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode(""));

        // 보편적으로 적용되는 오리엔테이션 타입
        targetOrientation = Configuration.ORIENTATION_LANDSCAPE; 

        // 기본 레이아웃
        layoutType = 1;
        
        // The activity's configuration is preferred. context is used only when the object was
        // built through the non-real-size branch.
        if(activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        } else {
            orientation = context.getResources().getConfiguration().orientation;
        }
        
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + (orientation == Configuration.ORIENTATION_LANDSCAPE ? NFilterStrings.decode("") : NFilterConfig.decode("")));

        // With autoSize true, the width and height set by the constructor or by applyResizeMode
        // are kept. With autoSize false, they are replaced here.
        if (!autoSize) {
            loadDisplaySize();
        }
        
        loadScreenLayout();
    }

    /**
     * Looks up a dimension resource by name through getIdentifier and returns its pixel size.
     * getIdentifier returns 0 when the name is not found, and in that case this method returns 0.
     */
    private int getDimensionSize() {
        int resourceId = 0;
        int dimensionSize = 0;
            
        if(activity != null){
            resourceId = activity.getResources().getIdentifier(NFilterConfig.decode(""),
                   NFilterStrings.decode(""), NFilterConfig.decode(""));
            // Skipping the lookup for id 0 avoids a Resources.NotFoundException from
            // getDimensionPixelSize.
            if(resourceId > 0){
                dimensionSize = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            resourceId = context.getResources().getIdentifier(NFilterStrings.decode(""),
                    NFilterConfig.decode(""), NFilterStrings.decode(""));
            if(resourceId > 0){
                dimensionSize = context.getResources().getDimensionPixelSize(resourceId);
            }

        }
        
        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + dimensionSize);
        
        return dimensionSize;
    }
    
    /**
     * realSize[0] is the width and realSize[1] the height, which matches how getScaledDisplaySize
     * reads the same array.
     */
    private void loadDisplaySize() {
        int realSize[] = null;
        
        if(activity != null) {
            realSize = NFilterUtils.getRealDisplaySize(activity);
        } else {
            realSize = NFilterUtils.getRealDisplaySize(context);
        }
        
        // A preferredWidth of 0 means the full display width. Any other value fixes the width,
        // while the height always comes from the display.
        width = preferredWidth == 0 ? realSize[0] : preferredWidth;
        height = realSize[1];
    }

    
    /**
     * Classifies the screen by the size bits of Configuration.screenLayout, then records the
     * display density. Apart from screenSizeName, density and densityDpi, the branches only log.
     */
    private void loadScreenLayout() {
        if(activity != null) {
            
            // Masking with SCREENLAYOUT_SIZE_MASK removes the other screenLayout bits, such as
            // long/notlong and layout direction, so the value can be compared directly with the
            // SCREENLAYOUT_SIZE_* constants.
            int screenLayoutSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            
            if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
            }
            else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
            }
            else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
            }
            else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
            }
            else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
            }
            else {
                NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
            }
            
            /** 스마트폰 기기 화면크기 구분 적용 */
            if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
            
                // For an undefined or unknown size bucket, none of these branches runs and
                // screenSizeName keeps its previous value, which starts as "".
                screenSizeName = NFilterConfig.decode("");
            }
            else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());

                screenSizeName = NFilterConfig.decode("");
            }
            else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) { 
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
                
                screenSizeName = NFilterConfig.decode("");
            }
            else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
            
                screenSizeName = NFilterConfig.decode("");
            }
            else {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
            }
            
            
            
            DisplayMetrics dm = new DisplayMetrics();

            // Metrics are taken from the window's default display. The context branch below uses
            // resource display metrics instead.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            densityDpi = dm.densityDpi;
            // density is the scale factor for dp-to-px conversion in getScaledBase, for example
            // 3.0 at a densityDpi of 480.
            density = dm.density;

            // The 240, 160 and 120 dpi checks only choose which message is logged. The computed
            // values do not depend on them.
            if (densityDpi == 240)
            {
                NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + String.valueOf(densityDpi) + NFilterConfig.decode("") + String.valueOf(density));
            }
            else if (densityDpi == 160)
            {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(densityDpi) + NFilterStrings.decode("") + String.valueOf(density));
            }
            else if (densityDpi == 120)
            {
                NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + String.valueOf(densityDpi) + NFilterConfig.decode("") + String.valueOf(density));
            }
            else
            {
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(densityDpi) + NFilterStrings.decode("") + String.valueOf(density));
            }
        }
        else {
        
        // Mirrors the activity branch above, with all lookups going through context.
        int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        
        if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
        }
        else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
        }
        else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
        }
        else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
        }
        else if(screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
        }
        else {
            NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + getWidth() + NFilterStrings.decode("") + getHeight());
        }
        
        /** 스마트폰 기기 화면크기 구분 적용 */
        if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
            
            screenSizeName = NFilterStrings.decode("");
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) { 
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
            
            screenSizeName = NFilterStrings.decode("");
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) { 
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
            
            screenSizeName = NFilterStrings.decode("");
        }
        else if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
        
            screenSizeName = NFilterStrings.decode("");
        } else {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + getWidth() + NFilterConfig.decode("") + getHeight());
        }
            
            
        // Unlike the activity branch, this reads the resources' display metrics and not a window's
        // display.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        densityDpi = dm.densityDpi;
        density = dm.density;

        if (densityDpi == 240)
        {
            NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(densityDpi) + NFilterStrings.decode("") + String.valueOf(density));
        }
        else if (densityDpi == 160)
        {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + String.valueOf(densityDpi) + NFilterConfig.decode("") + String.valueOf(density));
        }
        else if (densityDpi == 120)
        {
            NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(densityDpi) + NFilterStrings.decode("") + String.valueOf(density));
        }
        else
        {
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + String.valueOf(densityDpi) + NFilterConfig.decode("") + String.valueOf(density));
        }
        
        }
    }
    
    // calculate best key size with current keyboard
    private void recalculate() {
        // These guards keep calcCellWidth and the key-size methods from dividing by zero. A
        // previous columnWidth, keySize and halfColumnWidth stay unchanged when they return.
        if ((columnCount == 0))
            return;
        
        if ((rowCount == 0)) 
            return;
        
        // Must run after init has set width, because calcCellWidth reads getWidth.
        columnWidth = calcCellWidth();
        
        if(NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3){
            NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + rowCount);

            // Uses the landscape formula (computeKeyWidth) when the device orientation matches the
            // target, otherwise the half-height default.
            keySize = orientation == targetOrientation ? computeKeyWidth() : calcDefaultKeyWidth();
            
        } else {
            keySize = orientation == targetOrientation ? computeKeyWidth() : calcDefaultKeyWidth();
            
        }
        
        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + keySize);
        
        // Integer halving drops odd pixels, for example 154 becomes 77 and 155 also becomes 77.
        halfColumnWidth = columnWidth / 2;
        
    }

    /**
     * Divides the layout width evenly among the columns and discards the remainder pixels.
     */
    private int calcCellWidth() {
        int w = getWidth();
        // Example: w = 1080 and columnCount = 7 give j = 154 * 7 = 1078 and k = 2, so cellWidth =
        // 1078 / 7 = 154. This is the same as w / columnCount.
        int j = w / columnCount * columnCount;
        int k = w - j;
        int cellWidth = (w - k) / columnCount;

        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(width));
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(w - k));
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(k));
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + String.valueOf(cellWidth));

        return cellWidth;
    }
    
    // calculate best key size by displaysize
    private int calcDefaultKeyWidth() {
        
        // Gives each row an equal share of half the stored height. Example: height 1920 and
        // rowCount 4 give 1920 / 2 / 4 = 240.
        int defaultKeyWidth = 0;
        
        if(NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3){
            defaultKeyWidth = height / 2 / rowCount;
        } else {
            defaultKeyWidth = height / 2 / rowCount;
        }
        
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + defaultKeyWidth);
        
        return defaultKeyWidth;
    }

    /**
     * Height available per row for the landscape case. Tablets use half the height, and other
     * devices use the height minus three times the system dimension from getDimensionSize. Both
     * results then have the padding taken off.
     */
    private int computeKeyWidth() {
        int keyWidth = 0;
        
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + width + NFilterStrings.decode("") + height);

        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + rowCount + NFilterConfig.decode("") + height);
        
        if(NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            keyWidth = ((height / 2 / rowCount));
        } else {
            if(activity != null) {
                // Example for the non-tablet path: height 1080, a dimension of 72 and 4 rows give
                // (1080 - 216) / 4 = 216 before padding. If the dimension is not found, it counts
                // as 0 and the full height is used.
                if(NFilterUtils.isTablet(activity)) {
                    keyWidth = ((height / 2 / rowCount));
                } else {
                    // 스마트폰: 시스템 dimension 크기의 3배를 뺀 높이로 계산
                    keyWidth = (((height - getDimensionSize() * 3)) / rowCount);
                }
            } else {
                
                if(NFilterUtils.isTablet(context)) {
                    keyWidth = ((height / 2 / rowCount));
                } else {
                    keyWidth = (((height - getDimensionSize() * 3)) / rowCount);
                }
            }
        }
        
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + keyWidth);
        
        // Takes paddingDp (10 dp), converted to pixels for this device, off each key. If the
        // conversion gives 30 px, 216 becomes 186. A very small height can make the result zero or
        // negative.
        if(activity != null) {
            keyWidth -= (int) NFilterUtils.convertDpToPixel(paddingDp, activity);
        } else {
            keyWidth -= (int) NFilterUtils.convertDpToPixel(paddingDp, context);
        }

        return keyWidth;
    }

    /**
     * Reorders width and height so that height is the longer side (type 1) or the shorter side
     * (type 2). Any other value leaves both unchanged, and only the final log runs.
     */
    private void applyResizeMode(int resizeType){
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + height + NFilterStrings.decode("") + width);

        // Both originals are kept, because height is overwritten before width is derived from
        // them.
        int oldWidth = width;
        int oldHeight = height;
        
        switch(resizeType){
        
            // 긴 쪽을 세로길이로
            case 1:{
                
                // this.width still equals oldWidth at this point. Example: 1920 x 1080 (w x h)
                // gives height 1920, then 1920 > 1920 is false, so width = 1080. A 1080 x 1920
                // screen gives height 1920 and width 1080, left as it was.
                height = oldHeight > oldWidth ? oldHeight : oldWidth;
                width = height > this.width ? oldWidth : oldHeight;
                
                NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + height + NFilterConfig.decode("") + width);
            }
            break;
            
            // 짧은 쪽을 세로길이로
            case 2:{
                
                // Example: 1080 x 1920 (w x h) gives height 1080, then 1080 < 1080 is false, so
                // width = 1920. A 1920 x 1080 screen keeps height 1080 and width 1920. Square
                // sizes come out unchanged in both cases.
                height = oldHeight > oldWidth ? oldWidth : oldHeight;
                width = height < this.width ? oldWidth : oldHeight;
                
                NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode("") + height + NFilterStrings.decode("") + width);
            }
            break;
        }
        
        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode("") + height + NFilterConfig.decode("") + width);
    }
    
    // 실제 화면 크기에서 세로길이에 비율을 적용
    private int[] getScaledDisplaySize(float ratio) {
        // Returns {real width, real height * ratio}. The cast truncates, so a height of 2001 with
        // ratio 0.5 gives 1000.
        int[] realSize;
        
        if(activity != null) {
            realSize = NFilterUtils.getRealDisplaySize(activity);
        } else {
            realSize = NFilterUtils.getRealDisplaySize(context);
        }
        
        int scaledHeight = (int) (realSize[1] * ratio);
        return new int[]{realSize[0], scaledHeight};
    }

    /**
     * 가로길이 얻기
     */
    public int getWidth() {
        return width;
    }

    /**
     * 세로길이 얻기
     */
    public int getHeight() {
        return height;
    }

    /**
     * 보정 기준 DP값을 픽셀로 변환하여 얻기
     */
    public int getScaledBase() {
        // Converts the 50 dp base to pixels with the density stored by loadScreenLayout, for
        // example 50 * 2.0 = 100. It is 50 until init has run.
        return (int)(baseDp * density);
    }

    /**
     * Returns the suggested key width.
     */
    public int getKeySize() {
        return keySize;
    }

    /**
     * Returns the suggested column width.
     */
    public int getColumnWidth() {
        return columnWidth;
    }

    /**
     * Returns 1/2 of the column width.
     */
    public int getHalfColumnWidth() {
        return halfColumnWidth;
    }
    
    /*
     * DensityDpi 얻기
     */
    public int getDensityDpi(){
        return densityDpi;
    }
    
    /**
     * 키패드 정보 리프레쉬
     */
    public void refresh(){
        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode(""));

        // init has to come first, so recalculate uses the current orientation and size together
        // with the stored grid counts.
        init();
        recalculate();    
        
    }
    
    public String getScreenSizeName() {
        return screenSizeName;
    }
    
    /**
     * Sets the column spacing between keys.
     * 
     * @param spacing
     *            spacing between keys in pixels
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Sets number of columns and rows.
     */
    public void setGridSize(int columnCount, int rowCount) {
        // These counts are kept for later refresh, setLabel and setLayoutMode calls, each of which
        // also runs recalculate.
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        recalculate();
    }

    /**
     * Sets the label and recalculates the layout
     *
     * @param label
     *            label
     */
    public void setLabel(String label) {

        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode(""));

        NFilterLOG.i(NFilterStrings.decode(""), NFilterConfig.decode(""));

        this.label = label;

        // Re-running init refreshes orientation, size and density before recalculate derives the
        // key sizes.
        init();

        recalculate();
    }

    /**
     * Sets the label, applies the resize mode and recalculates the layout
     *
     * @param label
     *            label
     */
    public void setLayoutMode(String label, int layoutMode) {

        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode(""));

        NFilterLOG.i(NFilterConfig.decode(""), NFilterStrings.decode(""));

        this.label = label;

        // Layout modes 1 and 2 map straight to the same resize type. Other values skip resizing.
        switch(layoutMode){
            
            case 1:{
                applyResizeMode(1);
            }
            break;
            
            case 2:{
                applyResizeMode(2);
            }
            break;
        }

        // When autoSize is false, this init call runs loadDisplaySize, which replaces the width
        // and height just set by applyResizeMode with the real display size.
        init();

        recalculate();
    }
}
