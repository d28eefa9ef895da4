/*
 * Extends the drag detection to multi-touch by following one active pointer id, so drags and
 * flings read that finger's coordinates instead of always the first. Each event first updates the
 * active id, then stores that id's current index in the pointerIndex field, and only then hands
 * the event to the drag logic. The drag logic reads coordinates through the overridden getters.
 */
package com.example.timemarket.photoviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/**
 * 支持多点触摸
 * 增加支持对多指抬起事件的处理
 * 在活动点抬起时,改用另一个点作为新的活动点
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
class PointerGestureDetector extends DragGestureDetector {
    private int activePointerId = -1;
    private int pointerIndex = 0;

    public PointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            //如果抬起的是活动点,则改用另一个点作为活动点
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                // When the active finger lifts, the other of the first two pointers takes over and
                // lastX/lastY move to it. The next drag delta is then measured from the new
                // finger, so the content does not jump.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        pointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
    /**
     * 重写父类获取触摸点的位置的方法*/
    @Override
    float getEventX(MotionEvent event) {
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }
    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }
}
