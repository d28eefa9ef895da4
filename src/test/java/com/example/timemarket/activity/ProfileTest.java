/*
 * Robolectric tests that drive the profile activities through their real views, popups and
 * dialogs, then check the fields those activities keep. openEditor builds a UserInfoUpdateActivity
 * from a JSON profile and temp photo files, and deletePhoto runs the two-step delete path of menu
 * then button. The tag test reads the static UserInfoUpdateActivity.tags array and the chat test
 * reads the static MyApplication.chatUserIds, so values in them can carry over between tests.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.views.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Profile editing keeps what the user did not change; sharing the app unlocks a chat. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private UserInfoUpdateActivity openEditor(String eattab, int... slots) throws Exception {
        // Only eattab comes from the caller; every other profile field is a fixed value.
        JSONObject data = new JSONObject().put("nickname", "n").put("birthday", 0L).put("homeCity", "c")
                .put("job", "").put("height", "0").put("weight", "0").put("figure", "").put("hobby", "")
                .put("signature", "").put("playscores", 0).put("selflabel", "").put("eattab", eattab)
                .put("drinktab", "").put("singtab", "").put("movietab", "");
        ArrayList<UploadFile> items = new ArrayList<UploadFile>();
        // Each slot gets its own temp jpg, and its UploadFile records that slot number.
        for (int slot : slots)
            items.add(new UploadFile(File.createTempFile("photo" + slot, ".jpg"), slot, false));
        // The photo list is the single element of an outer raw list, which goes into the Bundle
        // under "ffList".
        ArrayList list = new ArrayList();
        list.add(items);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ffList", list);
        Intent intent = new Intent().putExtra("from", 1).putExtra("data", data.toString()).putExtra("bundle", bundle);
        // setup() takes the activity through its start-up callbacks so the views and popups exist
        // before any clicks.
        return Robolectric.buildActivity(UserInfoUpdateActivity.class, intent).setup().get();
    }

    private void deletePhoto(UserInfoUpdateActivity activity, int position) {
        activity.showPhotoDeleteMenu(activity.findViewById(R.id.ll_uu), position);
        // headPicPopup is the popup that showPhotoDeleteMenu just opened, so clicking its btn_del
        // deletes the photo at position.
        activity.headPicPopup.getContentView().findViewById(R.id.btn_del).performClick();
    }

    @Test
    public void deletingShownPhotosMarksTheirOwnSlots() throws Exception {
        UserInfoUpdateActivity activity = openEditor("", 0, 1, 2);
        deletePhoto(activity, 0);
        // After the first delete, shown position 1 holds the slot 2 photo, so the expected slots
        // are 0 and 2, not 0 and 1.
        deletePhoto(activity, 1);
        assertEquals(Arrays.asList(0, 2), activity.deletedIndexes);
        assertEquals(2, activity.photoPaths.size());
    }

    @Test
    public void loadedTagsStayPickedWhenAPickerIsClosedWithoutOk() throws Exception {
        // The tab string names eatTags[2] and eatAcceptableTags[3], which loading should mark as
        // tags[0][2] and tags[1][3].
        UserInfoUpdateActivity activity = openEditor("#" + LabelData.eatTags[2] + "÷##" + LabelData.eatAcceptableTags[3] + "÷");
        assertEquals(1, UserInfoUpdateActivity.tags[0][2]);
        assertEquals(1, UserInfoUpdateActivity.tags[1][3]);
        // Both pickers are opened here but neither is confirmed, and the loaded marks must survive
        // this.
        activity.findViewById(R.id.tv_eat).performClick();
        activity.findViewById(R.id.tv_eat_acceptable).performClick();
        assertEquals(1, UserInfoUpdateActivity.tags[0][2]);
        assertEquals(1, UserInfoUpdateActivity.tags[1][3]);
        // The latest popup is the acceptable-tags picker, because it was opened last.
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout options = (LinearLayout) picker.getContentView().findViewById(R.id.ll_select);
        ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
        picker.getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, UserInfoUpdateActivity.tags[1][0]);
        assertEquals(1, UserInfoUpdateActivity.tags[1][3]);
    }

    @Test
    public void sharingTheAppUnlocksTheChatWithThatUser() {
        // The user id goes in as an int extra but is checked in chatUserIds as the string "4242".
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("userid", 4242)).setup().get();
        activity.chat(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs queued work, so the share activity start is recorded before
        // it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareSofewareActivity.class.getName(), share.getComponent().getClassName());
        // Returning RESULT_OK from the share screen should unlock the chat and then start
        // ChatActivity.
        shadow.receiveResult(share, Activity.RESULT_OK, new Intent());
        assertTrue(MyApplication.chatUserIds.contains("4242"));
        assertEquals(ChatActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingALabelKeepsLabelsWithTheSameDigits() {
        // The labels are comma-terminated, so removing label 1 must not cut the "1" out of "11".
        Intent intent = new Intent().putExtra("personalLabel", "1,11,");
        PersonalLabelActivity activity = Robolectric.buildActivity(PersonalLabelActivity.class, intent).setup().get();
        FlowLayout selected = (FlowLayout) activity.findViewById(R.id.fl_select);
        selected.getChildAt(0).findViewById(R.id.label_delete).performClick();
        assertEquals("11,", activity.personalLabel);
        assertEquals(1, selected.getChildCount());
    }
}
