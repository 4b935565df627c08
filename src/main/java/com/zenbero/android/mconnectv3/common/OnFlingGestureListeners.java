/*
 * Turns raw touches on a view into swipe callbacks: onTouch hands each event to a GestureDetector,
 * whose listener reports every press through onTouchDown. On a fling it picks the dominant axis,
 * checks distance and speed, and calls one of the four direction methods. Whatever the detector
 * returns is what onTouch returns.
 */
package com.zenbero.android.mconnectv3.common;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports swipes by direction. Only a swipe consumes the touch, so the
 * view's own click handling still works for taps.
 */
public abstract class OnFlingGestureListeners implements View.OnTouchListener {

    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_MIN_VELOCITY = 100;

    /**
     * Built on the first touch, since the context comes from the touched view.
     */
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(v.getContext(), new GestureListener());
        }
        return gestureDetector.onTouchEvent(event);
    }

    public abstract void onRightToLeft();

    public abstract void onLeftToRight();

    public abstract void onBottomToTop();

    public abstract void onTopToBottom();

    public abstract void onTouchDown();

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            onTouchDown();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without both the start and the end event no distance can be measured, so the fling
            // is ignored.
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // The larger displacement picks the axis, and a tie goes vertical. Both limits are raw
            // pixels and pixels per second: dx -80, dy 20 and velocityX -300 pass and call
            // onRightToLeft, while dx -50 is too short.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
                    return false;
                }
                if (dx < 0) {
                    onRightToLeft();
                } else {
                    onLeftToRight();
                }
            } else {
                if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
                    return false;
                }
                if (dy < 0) {
                    onBottomToTop();
                } else {
                    onTopToBottom();
                }
            }
            return true;
        }
    }
}
