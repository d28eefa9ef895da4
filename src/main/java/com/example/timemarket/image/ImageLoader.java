/*
 * Loads remote or local images into ImageViews through a memory cache, a disk cache and one
 * background worker. display and displayResized derive a cache key and show a memory hit at once;
 * on a miss they wrap the request in an ImageSlot and enqueue it. Pending slots sit on a stack, so
 * the newest request is served first. processNextRequest hands one slot at a time to DecodeHandler
 * and appends it to loadedRequests, which ResultHandler drains when the bitmap comes back.
 * workerIdle keeps a single request in flight, and ResultHandler sets it again before asking for
 * the next one.
 */
package com.example.timemarket.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.example.timemarket.MyApplication;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class ImageLoader {

    /**
     * Holds the application context, which the singleton is built from and whose shared HTTP
     * client downloadBytes uses.
     */
    private static MyApplication application;
    private static ImageLoader instance;

    /**
     * Last in, first out: the most recently enqueued slot is decoded first.
     */
    private Stack<ImageSlot> pendingRequests = new Stack<ImageSlot>();

    public android.support.v4.util.LruCache memoryCache;
    public DiskBitmapCache diskCache;
    /**
     * First-in-first-out queue of slots already sent to the worker. ResultHandler removes the head
     * for each reply, so its order must match the dispatch order.
     */
    Queue<ImageSlot> loadedRequests = new LinkedList<ImageSlot>();

    Handler workerHandler;

    boolean workerIdle = true;
    /**
     * Set on the worker thread after a fresh decode, and cleared on the UI thread once a bitmap
     * has been shown with it.
     */
    boolean fadeIn = true;

    Handler resultHandler = new ResultHandler(this);
    private Context context;

    private ImageLoader(Context context) {
        this.context = context;
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is in megabytes and capped at 32, so the cache gets at most 32/16 = 2 MB:
        // for example, a 24 MB class gives 1.5 MB.
        final int memClass = Math.min(32,activityManager.getMemoryClass());
        final int cacheSize = 1024 * 1024 * memClass / 16;
        memoryCache = new BitmapMemoryCache(this, cacheSize);

        // diskCache is null when DiskBitmapCache.open cannot get a writable directory.
        diskCache = DiskBitmapCache.open(context, DiskBitmapCache.getCacheDirectory(context, CACHE_PATH), 20 * 1024 * 1024);
    }

    public static ImageLoader getInstance(Context context) {
        // Main thread only, because the ResultHandler created with the instance binds to the
        // looper of the thread that creates it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }

        if (application == null) {
            application = (MyApplication)context.getApplicationContext();
        }

        if (instance == null) {
            instance = new ImageLoader(application);
        }
        return instance;
    }

    void applyBitmap(ImageView imageView, Bitmap bitmap, boolean fadeIn, int blurLevel) {
        if (blurLevel > 0) {
            bitmap = BitmapUtils.blurBitmap(bitmap, blurLevel);
        }

        // Cross-fades from transparent to the bitmap over 300 ms. Cache hits pass false and appear
        // at once.
        if (fadeIn) {
            Drawable[] layers = new Drawable[] {
                    new ColorDrawable(Color.TRANSPARENT),
                    new BitmapDrawable(bitmap)
            };
            TransitionDrawable transition = new TransitionDrawable(layers);
            transition.setCrossFadeEnabled(true);
            imageView.setImageDrawable(transition);
            transition.startTransition(300);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    final void processNextRequest() {
        // The worker thread is started on the first request and reused afterwards.
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("image_loader");
            thread.start();
            workerHandler = new DecodeHandler(this, thread.getLooper());
        }
        // Only one slot is in flight at a time. The rest wait on the stack until ResultHandler
        // marks the worker idle.
        if (workerIdle && pendingRequests.size() > 0) {
            ImageSlot slot = pendingRequests.pop();
            Message message = workerHandler.obtainMessage(DecodeHandler.LOAD_IMAGE_MESSAGE, slot);
            workerHandler.sendMessage(message);
            workerIdle = false;
            loadedRequests.add(slot);
        }
    }

    byte[] downloadBytes(String address) {
        byte[] bytes = null;

        try {
            HttpGet httpGet = new HttpGet(address);

            HttpEntity httpEntity = null;

            // Uses the application's shared HTTP client. Any exception, including a malformed url,
            // returns null, and the worker then sends no image.
            HttpResponse httpResponse = application.getHttpClient().execute(httpGet);
            httpEntity = httpResponse.getEntity();
            bytes = EntityUtils.toByteArray(httpEntity);
        } catch(Exception e) {
        }

        return bytes;
    }

    /**
     * Clears every in-memory bitmap and leaves the disk cache untouched.
     */
    public void trimMemory() {
        if (memoryCache != null && memoryCache.size() > 0) {
            memoryCache.evictAll();
        }
    }

    /**
     * 加载图片
     */
    public void display(ImageView imageView, String url, int resourceId, int blurLevel) {
        if (imageView == null) return;
        // A view already tagged with this url is showing or loading it, so the call returns
        // without any work.
        if (imageView.getTag() != null && imageView.getTag().toString().equals(url)) return;

        // A non-negative resourceId sets a placeholder background if the view has none, and clears
        // the old image while loading.
        if (resourceId >= 0) {
            if (imageView.getBackground() == null) {
                imageView.setBackgroundResource(resourceId);
            }
            imageView.setImageDrawable(null);
        }

        if (url == null || url.equals("")) return;

        // The tag records which url the view wants now. ResultHandler drops a finished bitmap
        // whose url no longer matches it.
        imageView.setTag(url);
        // cache key: the part between the bucket prefix and the query string
        int startIndex = url.indexOf("timemart-album");
        if (startIndex != -1) {
            // Skips timemart-album's 14 characters plus one separator: a url containing
            // timemart-album/abc.jpg?sig=1 gives the name abc.jpg.
            startIndex += 15;
        } else {
            startIndex = url.indexOf("timemart-avatar");
            if (startIndex != -1) {
                // timemart-avatar is 15 characters, plus one separator.
                startIndex += 16;
            }
        }
        int endIndex = url.indexOf("?");
        String name = "";
        // Without a known prefix or a query string, the name stays empty and the full url becomes
        // the cache key.
        if (startIndex != -1 && endIndex != -1) {
            name = url.substring(startIndex, endIndex);
        }
        Bitmap bitmap = null;
        if (name.isEmpty()) {
             bitmap = (Bitmap) memoryCache.get(url);
        }else {
            bitmap = (Bitmap) memoryCache.get(name);
        }
        if (bitmap != null) {
            applyBitmap(imageView, bitmap, false, blurLevel);
        } else {
            enqueue(new ImageSlot(this, imageView, url, name, resourceId, blurLevel));
        }
    }

    /**
     * 加载图片,特定大小
     */
    public void displayResized(ImageView imageView, String url, int resourceId, int width, int height, int blurLevel) {
        // Unlike display, there is no tag check here, so a repeated call for the same url
        // re-enqueues on every memory miss.
        if (imageView == null) return;

        if (resourceId >= 0) {
            if (imageView.getBackground() == null) {
                imageView.setBackgroundResource(resourceId);
            }
            imageView.setImageDrawable(null);
        }

        if (url == null || url.equals("")) return;

        imageView.setTag(url);
        // cache key: the part between the bucket prefix and the query string
        int startIndex = url.indexOf("timemart-album");
        if (startIndex != -1) {
            startIndex += 15;
        } else {
            startIndex = url.indexOf("timemart-avatar");
            if (startIndex != -1) {
                startIndex += 16;
            }
        }
        int endIndex = url.indexOf("?");
        String name = "";
        if (startIndex != -1 && endIndex != -1) {
            name = url.substring(startIndex, endIndex);
        }
        Bitmap bitmap = null;
        if (name.isEmpty()) {
            bitmap = (Bitmap) memoryCache.get(url);
        }else {
            bitmap = (Bitmap) memoryCache.get(name);
        }

        if (bitmap != null) {
            applyBitmap(imageView, bitmap, false, blurLevel);
        } else {
            enqueue(new ImageSlot(this, imageView, url, name, resourceId, width, height, blurLevel));
        }
    }

    /**
     * 加入队列
     */
    public void enqueue(ImageSlot slot) {
        // Drops any older pending slot for the same view, so that view loads only its latest url.
        // A slot already sent to the worker is not affected.
        Iterator<ImageSlot> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            ImageSlot imageSlot = iterator.next();
            if (imageSlot.imageView == slot.imageView) {
                iterator.remove();
            }
        }

        pendingRequests.push(slot);
        processNextRequest();
    }

    public static final String CACHE_PATH = "timemart" + File.separator + "cache";
}
