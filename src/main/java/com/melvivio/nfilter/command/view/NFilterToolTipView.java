/*
 * Custom view that draws a tooltip-style bubble from resource bitmaps at positions set by its
 * owner, not through layout. Callers set resource ids, a type flag, the size and x/y through the
 * setters. dispatchDraw then decodes, scales, draws and recycles the bitmaps on every pass and
 * calls invalidate, so drawing repeats continuously. A second, optional fake bubble is drawn from
 * its own resource ids and frame geometry. Measurement uses fixed fallbacks, while layout and
 * onDraw do nothing.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melvivio.nfilter.ViewUtils;
import com.melvivio.nfilter.CryptoSession;

public class NFilterToolTipView extends View {
    private String tooltipText = null;

    private int bgResourceID;
    private int fakeBgResourceID;

    private int resourceID;
    private int fakeResourceID;

    private int fakeResourceType = 0;

    private int resourceType;

    private Bitmap frameBitmap;

    private Bitmap innerBitmap;

    private int x;
    private int y;
    private int fakeX;
    private int fakeY;

    private int bitmapWidth;
    private int bitmapHeight;
    private int fakeBitmapWidth;
    private int fakeBitmapHeight;

    private int defaultWidth;
    private int defaultHeight;

    public NFilterToolTipView(Context context) {
        super(context);

        loadDefaultSize(context);
    }

    /**
     * Chains to the three-argument constructor, which already calls loadDefaultSize, so on this
     * path the default size is read twice.
     */
    public NFilterToolTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


        loadDefaultSize(context);
    }

    public NFilterToolTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadDefaultSize(context);

        // attrs must be non-null here, since a null set throws.
        tooltipText = attrs.getAttributeValue(null, CryptoSession.decodeString(""));
    }

    /**
     * The resource is looked up by name in the app package. If it is missing or can't be decoded,
     * decodeResource yields null and reading its width throws. The bitmap is recycled at once
     * because only its dimensions are kept.
     */
    private void loadDefaultSize(Context context) {
        // 기본 이미지를 읽어 크기를 저장해 둔다.
        int resource =
                getResources().getIdentifier(CryptoSession.decodeString(""), ViewUtils.xorDecode(""), context.getPackageName());
        Bitmap innerBitmap = BitmapFactory.decodeResource(getResources(), resource);

        this.defaultWidth = innerBitmap.getWidth();
        this.defaultHeight = innerBitmap.getHeight();

        innerBitmap.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (innerBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new Rect(x, y, x + bitmapWidth, y + bitmapHeight), null);
            canvas.drawBitmap(
                    innerBitmap, null, new Rect(x + 10, y + 10, x + bitmapWidth - 10, y + bitmapHeight - 10),
                    null);
        }

        // Runs only when both ids are positive. The frame bitmap is decoded from bgResourceID and
        // the strip from resourceID.
        if (resourceID > 0 && bgResourceID > 0) {
            Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), resourceID);
            Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), bgResourceID);

            int width = bitmapWidth;
            int height = bitmapHeight;
            // The strip is a quarter of bitmapHeight tall and the frame is 24 pixels shorter than
            // bitmapHeight. For example, height 200 gives a 50-pixel strip and a 176-pixel frame.
            // bitmapHeight must exceed 24, otherwise createScaledBitmap gets a non-positive height
            // and throws.
            int roundSize = (int)(0.25 * height);

            Bitmap newFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, width, height - 24, true);
            Bitmap newBgBitmap = Bitmap.createScaledBitmap(bgBitmap, width, roundSize, true);

            canvas.drawBitmap(newFrameBitmap, null, new Rect(x, y, x + bitmapWidth, y + bitmapHeight - 24),
                    null);
            // Type 1 keeps only the top 65% of the strip, so a 50-pixel strip becomes 32 pixels
            // after int truncation. Either strip is drawn 5 pixels above y.
            if (resourceType == 1) {
                int newHeight = (int)(roundSize * 0.65); // 65% 비율로 조정
                Bitmap cutBgBitmap = Bitmap.createBitmap(newBgBitmap, 0, 0, width, newHeight, null, true);

                canvas.drawBitmap(cutBgBitmap, null, new Rect(x, y - 5, x + width, y - 5 + newHeight),
                        null);

                cutBgBitmap.recycle();
            } else {
                canvas.drawBitmap(newBgBitmap, null, new Rect(x, y - 5, x + width, y - 5 + roundSize),
                        null);
            }

            // Every bitmap decoded in this pass is recycled here, so nothing is cached between
            // frames.
            bgBitmap.recycle();
            frameBitmap.recycle();
            newBgBitmap.recycle();
            newFrameBitmap.recycle();
        }
        // Only fakeResourceID is checked, so fakeBgResourceID must be a valid id whenever this
        // runs. The frame uses the fake width, height and position. The strip still takes its size
        // from bitmapWidth and bitmapHeight and is drawn at fakeY without the 5-pixel lift.
        if (fakeResourceID > 0) {
            Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), fakeResourceID);
            Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), fakeBgResourceID);

            int width = bitmapWidth;
            int height = bitmapHeight;
            int roundSize = (int)(0.25 * height);

            Bitmap newFrameBitmap = Bitmap.createScaledBitmap(frameBitmap, fakeBitmapWidth, fakeBitmapHeight, true);
            Bitmap newBgBitmap = Bitmap.createScaledBitmap(bgBitmap, width, roundSize, true);

            canvas.drawBitmap(newFrameBitmap, null, new Rect(fakeX, fakeY, fakeX + fakeBitmapWidth, fakeY + fakeBitmapHeight),
                    null);

            if (fakeResourceType == 1) {
                int newHeight = (int)(roundSize * 0.65); // 65% 비율로 조정
                Bitmap cutBgBitmap = Bitmap.createBitmap(newBgBitmap, 0, 0, width, newHeight, null, true);

                canvas.drawBitmap(cutBgBitmap, null, new Rect(fakeX, fakeY, fakeX + width, fakeY + newHeight ),
                        null);

                cutBgBitmap.recycle();
            } else {
                canvas.drawBitmap(newBgBitmap, null, new Rect(fakeX, fakeY, fakeX + width, fakeY + roundSize),
                        null);
            }

            bgBitmap.recycle();
            frameBitmap.recycle();
            newBgBitmap.recycle();
            newFrameBitmap.recycle();
        }

        // Requesting another draw on each pass keeps dispatchDraw running continuously while the
        // view is shown.
        invalidate();
        super.dispatchDraw(canvas);
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    /**
     * Empty because all drawing happens in dispatchDraw, which View.draw calls after onDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {

	}

	@Override
	public void onFinishInflate() {
		setClickable(true);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY takes the given size, and AT_MOST ignores the limit and uses a fixed 20.
        // UNSPECIFIED passes the raw spec, which equals its size because that mode's bits are
        // zero.
        switch (modeHeight) {
        case MeasureSpec.EXACTLY:
            height = MeasureSpec.getSize(heightMeasureSpec);
            break;
        case MeasureSpec.AT_MOST:
            height = 20;
            break;
        case MeasureSpec.UNSPECIFIED:
            height = heightMeasureSpec;
            break;
        default:
            height = 0;
            break;
        }

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        // Width follows the same rules, with 100 as the AT_MOST fallback.
        switch (modeWidth) {
        case MeasureSpec.EXACTLY:
            width = MeasureSpec.getSize(widthMeasureSpec);
            break;
        case MeasureSpec.AT_MOST:
            width = 100;
            break;
        case MeasureSpec.UNSPECIFIED:
            width = widthMeasureSpec;
            break;
        default:
            width = 0;
            break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void setBgResourceID(int bgResourceID) {
        this.bgResourceID = bgResourceID;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setFakeBgResourceID(int fakeBgResourceID) {
        this.fakeBgResourceID = fakeBgResourceID;
    }

    public void setFakeBitmapHeight(int fakeBitmapHeight) {
        this.fakeBitmapHeight = fakeBitmapHeight;
    }

    public void setFakeBitmapWidth(int fakeBitmapWidth) {
        this.fakeBitmapWidth = fakeBitmapWidth;
    }

    public void setFakeResourceID(int fakeResourceID) {
        this.fakeResourceID = fakeResourceID;
    }

    public void setFakeResourceType(int fakeResourceType){
        this.fakeResourceType = fakeResourceType;
    }

    public void setFakeX(int fakeX) {
        this.fakeX = fakeX;
    }

    public void setFakeY(int fakeY) {
        this.fakeY = fakeY;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * Value 1 selects the cropped strip in dispatchDraw, and any other value draws the strip
     * whole.
     */
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Takes an int, so it overloads View.setX(float) instead of overriding it. An int argument
     * only stores the drawing origin and does not move the view, while a float argument reaches
     * View's own method.
     */
    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
