package com.example.timemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The long-press menu of a chat message: a video's is not blank, and a choice goes back with the row. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {

    @Test
    public void videoMenuOffersDeleteForItsRow() {
        Intent intent = new Intent().putExtra("type", EMMessage.Type.VIDEO.ordinal()).putExtra("position", 4);
        ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, intent).setup().get();
        assertEquals(1, ((ViewGroup) menu.findViewById(android.R.id.content)).getChildCount());
        menu.delete(null);
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(menu).getResultCode());
        assertEquals(4, shadowOf(menu).getResultIntent().getIntExtra("position", -1));
    }
}
