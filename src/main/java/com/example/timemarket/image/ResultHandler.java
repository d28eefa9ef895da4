package com.example.timemarket.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    /*
     * Handler that resides in the UI thread.
     * Receives decoded bitmaps from the image loader worker and applies them
     * to the oldest loaded ImageSlot.
     */

    final ImageLoader owner;

    ResultHandler(ImageLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        if (inputMessage != null) {
            switch (inputMessage.what) {
                case DecodeHandler.PROCESSED_IMAGE_MESSAGE:
                    // Assumes results arrive in the order sent. remove() throws if the queue is
                    // empty.
                    ImageSlot slot = owner.loadedRequests.remove();
                    if (slot != null && slot.imageView != null && slot.imageView.getTag() != null && slot.url != null) {
                        if (inputMessage.obj instanceof Bitmap && inputMessage.obj != null) {
                            Bitmap bitmap = (Bitmap) inputMessage.obj;
                            // The tag check skips views that have since been bound to a different
                            // URL.
                            if (slot.url.equals((String)slot.imageView.getTag())){
                                owner.applyBitmap(slot.imageView, bitmap, owner.fadeIn, slot.blurLevel);
                                // fade in again only after the next freshly decoded bitmap
                                owner.fadeIn = false;
                            }
                        }
                    }
                    break;
            }
        }

        // Continue processing queue
        owner.workerIdle = true;
        if (owner.workerHandler != null) {
            owner.processNextRequest();
        }
    }
}
