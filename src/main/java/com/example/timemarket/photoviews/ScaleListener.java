/*
 * Passes each pinch step from the platform scale detector to the owning detector's listener as a
 * scale factor and focus point; the begin and end callbacks do no work.
 */
package com.example.timemarket.photoviews;

import android.view.ScaleGestureDetector;

/**
 * Hands each pinch step of the platform scale detector on to the detector's listener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleDragGestureDetector detector;

    ScaleListener(ScaleDragGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        // Returning true makes the platform detector go on reporting this gesture; false would
        // drop its onScale steps.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
