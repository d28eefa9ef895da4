/*
 * Checks the picker screens under Robolectric. The first test registers a content provider that
 * answers every query with three image paths, starts the folder screen with a limit of 2 and waits
 * for its scan. It then checks the grouping by folder, the list handed to the image screen and the
 * result passed back. The second test drives the image screen directly: selection clicks, the
 * limit toast and the list returned on OK.
 */
package com.example.imagescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The multi-photo picker: folders of the device's photos, a pick within "remind", handed back. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * Answers every query, whatever the URI or selection, with a one-column cursor of three paths:
     * two in a Camera folder and one in Screenshots. The other operations do nothing.
     */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { Media.DATA });
            for (String path : new String[] { "/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/Screenshots/s.png",
                    "/sdcard/DCIM/Camera/b.jpg" })
                cursor.addRow(new Object[] { path });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photosAreGroupedByFolderAndTheFolderPickIsReturned() throws Exception {
        // Registered under the "media" authority, so the activity's query of the images URI
        // reaches this provider.
        Robolectric.buildContentProvider(Photos.class).create("media");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("remind", 2)).setup().get();
        // The folder scan finishes off the main thread; this polls up to 200 times, 10 ms apart
        // (about 2 s), running posted main-looper work until the adapter is set.
        for (int i = 0; i < 200 && main.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = (GridView) main.findViewById(ViewIds.main_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not fix the folder order, so the Camera group's position is looked up: 0
        // if it comes first, otherwise 1.
        int camera = main.groupList.get(0).getFolderName().equals("Camera") ? 0 : 1;
        assertEquals(2, main.groupList.get(camera).getImageCounts());

        // Clicking the Camera folder must start the image screen for a result, with that folder's
        // two paths in order and the same limit.
        grid.performItemClick(null, camera, camera);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg"),
                open.getStringArrayListExtra("data"));
        assertEquals(2, open.getIntExtra("remind", 0));

        ArrayList<String> pick = new ArrayList<String>(Arrays.asList("/sdcard/DCIM/Camera/b.jpg"));
        // Handing back one picked path must make the folder screen finish with RESULT_OK and pass
        // the same list on under dataList.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("dataList", pick));
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(pick, shadowOf(main).getResultIntent().getExtras().getSerializable("dataList"));
    }

    @Test
    public void picksStopAtRemindWithAToastAndOkReturnsThem() {
        ArrayList<String> data = new ArrayList<String>(Arrays.asList("/p/1.jpg", "/p/2.jpg", "/p/3.jpg"));
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, new Intent()
                .putStringArrayListExtra("data", data).putExtra("remind", 2)).setup().get();
        // Runs posted work so the grid has its child views before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) show.findViewById(ViewIds.child_grid);
        // With a limit of 2, clicks on 0 and 1 fill the selection, the first click on 2 is refused
        // with the toast, clicking 0 again unselects it, and the second click on 2 is accepted,
        // which leaves /p/2.jpg and /p/3.jpg.
        for (int i : new int[] { 0, 1, 2, 0, 2 })
            grid.performItemClick(grid.getChildAt(i), i, i);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());

        show.findViewById(ViewIds.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        assertEquals(new ArrayList<String>(Arrays.asList("/p/2.jpg", "/p/3.jpg")),
                shadowOf(show).getResultIntent().getExtras().getSerializable("dataList"));
        assertTrue(show.isFinishing());
    }
}
