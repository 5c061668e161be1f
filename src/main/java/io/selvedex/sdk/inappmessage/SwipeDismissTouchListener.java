/*
 * Turns raw touch events on the banner's window into horizontal swipes and taps, dragging the view
 * sideways while the finger moves. Subclasses override onSwipeLeft, onSwipeRight and onTap.
 * ACTION_DOWN records the start position and width; ACTION_MOVE moves the view and may fire a
 * swipe once; ACTION_UP or ACTION_CANCEL restore position and width and, on an up that barely
 * moved, fire a tap.
 */
package io.selvedex.sdk.inappmessage;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDismissTouchListener
        implements View.OnTouchListener {
    private int lastRawX = 0;
    private int lastRawY = 0;
    private int downRawX = 0;
    private int downRawY = 0;
    private int originalViewX = 0;
    private int viewWidth;
    /**
     * Set after a swipe fires so that later moves in the same gesture are ignored; reset on the
     * next down.
     */
    private boolean isDisabled = false;
    private boolean hasMovedLeft;
    private boolean hasMovedRight;

    public SwipeDismissTouchListener() {
    }

    /**
     * Empty hooks, so a subclass only overrides what it needs.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onTap() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int currentRawX = (int) motionEvent.getRawX();
        int currentRawY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (hasMovedLeft) {
                    view.setX(0f);
                    hasMovedLeft = false;
                }

                // After a rightward drag the width recorded on down is also
                // restored here.
                if (hasMovedRight) {
                    view.setX(0f);
                    view.getLayoutParams().width = viewWidth;
                    view.requestLayout();
                    hasMovedRight = false;
                }

                // A tap is an up within 2 px of the down point on both axes; for example, down at
                // (100, 50) and up at (102, 49) counts as a tap, but up at (103, 50) does not.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && Math.abs(downRawX - currentRawX) <= 2 && Math.abs(downRawY - currentRawY) <= 2) {
                    onTap();
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                viewWidth = view.getWidth();
                lastRawX = currentRawX;
                lastRawY = currentRawY;
                downRawX = currentRawX;
                downRawY = currentRawY;
                originalViewX = (int) view.getX();
                isDisabled = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (isDisabled) {
                    break;
                }
                // find the current translational amount of view
                int xTranslationalAmount = (int) view.getX();
                // A smaller raw x means the finger moved left.
                if (lastRawX > currentRawX) {
                    if (!hasMovedLeft) {
                        hasMovedLeft = true;
                    }

                    // Negative for a leftward move, e.g. last 500 and current 480 give -20.
                    int diff = currentRawX - lastRawX;
                    if (view.getWidth() < viewWidth) {
                        // grow the view width back by enlarging layout params width
                        view.getLayoutParams().width = view.getWidth() - diff;
                        view.requestLayout();
                    } else if (originalViewX - xTranslationalAmount > viewWidth / 2) {
                        isDisabled = true;
                        onSwipeLeft();
                        break;
                    } else if (originalViewX - xTranslationalAmount > viewWidth / 10 &&
                            motionEvent.getEventTime() - motionEvent.getDownTime() < 100) {
                        isDisabled = true;
                        onSwipeLeft();
                        break;
                    }

                    view.setX(view.getX() + diff);
                } else {
                    if (!hasMovedRight) {
                        hasMovedRight = true;
                    }

                    // The offset is taken as an absolute value, so the same half-width and
                    // tenth-within-100 ms thresholds apply to the right.
                    if (Math.abs(originalViewX - xTranslationalAmount) > viewWidth / 2) {
                        isDisabled = true;
                        onSwipeRight();
                        break;
                    } else if (Math.abs(originalViewX - xTranslationalAmount) > viewWidth / 10 &&
                            motionEvent.getEventTime() - motionEvent.getDownTime() < 100) {
                        isDisabled = true;
                        onSwipeRight();
                        break;
                    }

                    view.setX(view.getX() - (lastRawX - currentRawX));
                    view.requestLayout();
                }
                lastRawX = currentRawX;
                break;
            }
        }

        // Every event is consumed, so the window's own touch handling never sees these gestures.
        return true;
    }

}
