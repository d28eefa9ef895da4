package com.example.timemarket.photoviews;

/**
 * 定义了一些手势监听器
 */
public interface GestureListener {
    /**
     * Callback for when the user drags.
     *
     * @param dx the distance along the X axis that the user dragged. In pixels.
     * @param dy the distance along the Y axis that the user dragged. In pixels.
     */
    void onDrag(float dx, float dy);

    /**
     * Callback for when the user flings.
     *
     * @param startX The X component of the starting touch position.
     * @param startY The Y component of the starting touch position.
     * @param velocityX The velocity, in pixels per second, along the X axis.
     * @param velocityY The velocity, in pixels per second, along the Y axis.
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
    /**
     * Callback for when the user scales.
     *
     * @param scaleFactor Scale by this amount
     * @param focusX Focal point of stretching..X
     * @param focusY Focal point of stretching..Y
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
