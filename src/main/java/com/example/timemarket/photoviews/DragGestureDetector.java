/*
 * Turns touch events from one pointer into drag and fling callbacks on listener. A press starts a
 * fresh VelocityTracker and records the touch point. Moves are ignored until their distance from
 * that point reaches the touch slop; after that, each move reports its delta and becomes the new
 * reference. Releasing after a drag reports a fling if the tracked speed is high enough, and
 * release or cancel recycles the tracker. Subclasses choose which pointer is read by overriding
 * getEventX and getEventY, and onTouchEvent returns true for every event.
 */
package com.example.timemarket.photoviews;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 这个类用于分析手势，比如说手指头拖拽，
 * .
 */
class DragGestureDetector extends GestureDetector {
    //最小快速滑动速度
    final float minFlingVelocity;
    /**
     * Scaled system distance in pixels that a finger must travel from the press point before its
     * moves count as a drag.
     */
    final float touchSlop;
    private VelocityTracker velocityTracker;
    float lastY;
    float lastX;
    private boolean isDragging;

    public DragGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

   @Override
   public boolean  isInProgress() {
        // There is not a particular gesture in progress
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                lastX = getEventX(event);
                lastY = getEventY(event);
                isDragging = false;
                break;
            //中间过程
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;
                // Before the slop is passed, lastX/lastY stay at the press point, so small moves
                // add up: with a slop of 8, a move of (6, 6) measures about 8.49, starts the drag
                // and is reported whole.
                if (!isDragging) {
                    // 是否是有效拖动,有效的意思就是开始移动距离超过了该最小距离
                    isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
                //取消
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
                //抬起
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        velocityTracker.addMovement(event);
                        // An argument of 1000 gives pixels per second. With vX = -300, vY = 100
                        // and a minimum of 50, the larger magnitude 300 qualifies and the listener
                        // gets (300, -100), both velocities negated.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }
    float getEventX(MotionEvent event) {
        return event.getX();
    }
    float getEventY(MotionEvent event) {
        return event.getY();
    }
}
