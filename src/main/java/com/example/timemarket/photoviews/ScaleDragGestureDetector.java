/*
 * Adds pinch scaling on top of the pointer-tracking drag detection. Every event goes first to a
 * platform ScaleGestureDetector wired to ScaleListener and then through the drag and fling path,
 * and the gesture counts as in progress only while a scale is.
 */
package com.example.timemarket.photoviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 限定了触屏事件在API_LEVEL 8以上才能有效，增加对多指操作的支持
 */
@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleDragGestureDetector extends PointerGestureDetector {

    private final ScaleGestureDetector scaleDetector;
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
    public ScaleDragGestureDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
