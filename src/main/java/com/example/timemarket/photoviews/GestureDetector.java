package com.example.timemarket.photoviews;

import android.view.MotionEvent;

/**
 * 手势分析的基类: turns touch events into drag, fling and scale calls on the listener.
 */
abstract class GestureDetector {
    /**
     * Receives the drag, fling and scale calls. ScaleListener reads it on every pinch step, so it
     * must be set before touches arrive.
     */
    GestureListener listener;

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isInProgress();
}
