/*
 * Tests DiskBitmapCache and BitmapUtils under Robolectric: where the cache folder goes on mounted
 * external storage, and what blurBitmap does to a half-black, half-white image.
 */
package com.example.timemarket.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Where the image caches live, and the blur shown to viewers who are not VIP. */
@RunWith(RobolectricTestRunner.class)
public class ImageFilesTest {

    @Test
    public void cacheDirectoryIsMadeUnderExternalStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the mounted state and the write permission are set, so getCacheDirectory resolves
        // under external storage and creates the folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = DiskBitmapCache.getCacheDirectory(app, "timemart/cache/myphotoes");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "timemart/cache/myphotoes"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void blurReturnsANewSoftenedBitmapOfTheSameSize() {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Columns 0 to 19 stay black and columns 20 to 39 turn white, which gives a hard edge
        // between x 19 and x 20.
        source.eraseColor(Color.BLACK);
        for (int y = 0; y < 30; y++)
            for (int x = 20; x < 40; x++)
                source.setPixel(x, y, Color.WHITE);
        Bitmap blurred = BitmapUtils.blurBitmap(source, 5);
        assertNotSame(source, blurred);
        assertEquals(40, blurred.getWidth());
        assertEquals(30, blurred.getHeight());
        // The source keeps its own pixels, so the blur is written into a new bitmap.
        assertEquals(Color.BLACK, source.getPixel(19, 15));
        // Pixel 19 touches the white half, so its red channel blends to a value strictly between 0
        // and 255.
        int edge = Color.red(blurred.getPixel(19, 15));
        assertTrue(edge > 0 && edge < 255);
        // Pixel (0,0) is 20 columns from any white, too far for the blur to reach.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
    }
}
