/*
 * Decodes one image request per message on the loader's worker thread and posts the result back to
 * the UI thread. ImageLoader.processNextRequest sends LOAD_IMAGE_MESSAGE with an ImageSlot. The
 * handler reads a local file directly, or tries the disk cache and then downloads, fills both
 * caches, and replies with PROCESSED_IMAGE_MESSAGE carrying the bitmap or null. ResultHandler
 * pairs each reply with the oldest slot in owner.loadedRequests. The shared owner.fadeIn flag is
 * set here after a fresh decode and cleared on the UI thread.
 */
package com.example.timemarket.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DecodeHandler extends Handler {

    public static final int LOAD_IMAGE_MESSAGE = 1;
    public static final int PROCESSED_IMAGE_MESSAGE = 2;
    public static final int DESTROY_HANDLER_MESSAGE = 3;

    final ImageLoader owner;

    public DecodeHandler(ImageLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case DESTROY_HANDLER_MESSAGE:
                    // Stops the worker thread's looper, so messages still queued behind this one
                    // are not handled.
                    Looper.myLooper().quit();
                    break;

                case LOAD_IMAGE_MESSAGE:
                    Bitmap bitmap = null;

                    // Anything other than an ImageSlot skips decoding and is answered below with a
                    // null bitmap.
                    if (message.obj != null && message.obj instanceof ImageSlot) {
                        ImageSlot slot = (ImageSlot) message.obj;

                        String fileName = slot.url;
                        if (fileName == null) {
                            break;
                        }
                        else if (fileName.toLowerCase().contains("sdcard") || fileName.toLowerCase().contains("storage")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            options.inSampleSize = 1;
                            options.inJustDecodeBounds = true;

                            // With inJustDecodeBounds set, this pass returns no pixels and only
                            // fills outWidth and outHeight for the sample size.
                            bitmap = BitmapFactory.decodeFile(fileName, options);
                            // The sample size grows with the pixel count. A 4000x3000 photo gives
                            // 12000000*3/2000000 = 18. Images under 666,667 pixels give 0, which
                            // BitmapFactory treats as 1.
                            options.inSampleSize = options.outHeight * options.outWidth * 3 / 2000000;

                            options.inJustDecodeBounds = false;
                            // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888
                            // and drops alpha.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inPurgeable = true;
                            options.inInputShareable = true;

                            bitmap = BitmapFactory.decodeFile(fileName, options);
                            // With a target size, the bitmap is center-cropped and scaled to it,
                            // and the decoded input is recycled.
                            if (slot.width != 0 && slot.height != 0) {
                                bitmap = ThumbnailUtils.extractThumbnail(bitmap, slot.width, slot.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                owner.fadeIn = true;
                            }
                        } else {
                            String shortName = slot.name;
                            // an empty name always forces a download
                            boolean isInCache = !shortName.isEmpty();

                            // A disk hit is copied into the memory cache, so later display calls
                            // find it without a message round trip.
                            bitmap = owner.diskCache.getBitmap(shortName);
                            if (bitmap != null) {
                                if (owner.memoryCache.get(shortName) == null) {
                                    // put in memory cache
                                    owner.memoryCache.put(shortName, bitmap);
                                }
                            } else {
                                isInCache = false;
                            }

                            // An OutOfMemoryError during download or decode is caught below,
                            // leaving bitmap as it was before the download, so a reply is still
                            // sent.
                            try {
                                if (!isInCache) {
                                    byte[] bytes;

                                    bytes = owner.downloadBytes(fileName);

                                    if (bytes != null) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();

                                        options.inSampleSize = 1;
                                        options.inJustDecodeBounds = true;
                                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                                        options.inPurgeable = true;
                                        options.inInputShareable = true;

                                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                        // Size is estimated at 3 bytes per pixel. Past 1,200,000,
                                        // the image is decoded at half width and height: for
                                        // example, 800x600 gives 1,440,000 and becomes 400x300.
                                        if (options.outHeight * options.outWidth * 3 > 1200000) {
                                            options.inSampleSize = 2;
                                        }
                                        options.inJustDecodeBounds = false;
                                        Bitmap dataBitmap = null;

                                        dataBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                        if (slot.width != 0 && slot.height != 0) {
                                            dataBitmap = ThumbnailUtils.extractThumbnail(dataBitmap, slot.width, slot.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                        }

                                        bitmap = dataBitmap;

                                        // Disk and memory keys follow the same rule as
                                        // ImageLoader.display: the short name when there is one,
                                        // otherwise the full url.
                                        if (bitmap != null && fileName != null) {
                                            if (!shortName.isEmpty()) {
                                                owner.diskCache.putBitmap(shortName, dataBitmap);
                                                owner.memoryCache.put(shortName, bitmap);
                                            } else {
                                                owner.diskCache.putBitmap(fileName, dataBitmap);
                                                owner.memoryCache.put(fileName, bitmap);
                                            }

                                            owner.fadeIn = true;
                                        }
                                    }
                                }
                            }
                            catch(OutOfMemoryError error) {
                            }
                        }
                    }

                    // The reply is sent even when bitmap is null, because ResultHandler removes
                    // one slot per reply and then lets the loader dispatch the next request.
                    if (owner.resultHandler != null) {
                        Message resultMessage = owner.resultHandler.obtainMessage(PROCESSED_IMAGE_MESSAGE, bitmap);
                        owner.resultHandler.sendMessage(resultMessage);
                    }

                    break;
            }
        }
    }
}
