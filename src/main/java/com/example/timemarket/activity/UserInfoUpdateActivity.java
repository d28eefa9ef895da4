/*
 * Lets the user view and edit a profile (nickname, birthday, city, job, body data, a rating,
 * personal labels, grouped interest tags and photos) and sends the changes to the server. onCreate
 * binds the views, then loadIntentData fills them either from first-login extras or from a JSON
 * "data" extra. The JSON path decodes the ÷-separated, #-prefixed tab strings into the static tags
 * matrix. The tag pickers write their picks into tags rows through WheelPickerBuilder's static
 * arrays. save() encodes tags and text back into the same tab format and runs a "userinfoUpdate"
 * RequestTask that reports to saveHandler. uploadAfterSave then turns the photo deletions and
 * additions into an UploadTask that reports to uploadHandler, and results from the screens this
 * one starts come back through onActivityResult, keyed on resultCode.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.IphoneDialogBuilder;

import com.eltetor.list.views.CityList;
import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.BitmapUtils;
import com.example.timemarket.image.DiskBitmapCache;
import com.example.timemarket.image.FileUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.picker.MessageDialog;
import com.example.timemarket.picker.WheelPickerBuilder;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.utils.NetworkUtils;
import com.example.timemarket.views.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;

/**
 * Handles clicks on the body-data and tag fields itself; all other views get separate listener
 * classes that are built with this activity.
 */
public class UserInfoUpdateActivity extends Activity implements View.OnClickListener {
    private LinearLayout modifyLayout;
    /**
     * Display-only fields filled by pickers or by loadIntentData; save() reads height, weight and
     * figure straight from their text.
     */
    private TextView heightText, weightText, figureText, cityText, eatText, eatAcceptableText, drinkIndexText, placeToGoText, drinkText, drinkAcceptableText, musicText, styleText, moviesText;
    TextView birthdayText;
    private EditText nicknameEdit, signatureEdit, professionEdit, hobbyEdit, songsEdit, singersEdit, movieStarEdit;
    private RatingBar playRatingBar;
    /**
     * Birthday in epoch milliseconds. 0 means unset, and selectBirthday then opens the date picker
     * 18 years before today.
     */
    long birthday;
    /**
     * Starts empty so that save() refuses to submit until a city comes from the extras or from the
     * city screen.
     */
    String city = "";
    /**
     * List backing the photo adapter. Index 0 always holds "default", so the photo at photoItems
     * index i is shown at position i + 1, and batch additions are inserted at position 1.
     */
    ArrayList photoPaths = new ArrayList();
    /**
     * Integer positions into photoItems (not server slot numbers) of the photos to delete when
     * uploadPhotos runs.
     */
    List deletedIndexes = new ArrayList();
    /**
     * Local paths of added photos. uploadPhotos gives each one the first free server slot.
     */
    List newPhotoPaths = new ArrayList();
    /**
     * UploadFile entries taken from the "bundle" extra. Each carries the server slot index that
     * uploadPhotos uses to find gaps.
     */
    List photoItems = new ArrayList();
    int selectedIndex = -1;
    /**
     * Rating value. save() sends it as a string under "playscores".
     */
    int playScores = 0;
    /**
     * Each handler is built with this activity. saveHandler receives the reply to save(),
     * uploadHandler the reply to the photo upload, and authHandler the real-name status reply.
     */
    private Handler saveHandler = new UserInfoUpdateResponseHandler(this);
    private Handler uploadHandler = new SubmitResultHandler(this);
    private Handler authHandler = new RealNameStatusHandler(this);
    com.example.timemarket.bidding.AddPhotoAdapter mAdapter;
    PopupWindow headPicPopup;
    private HorizontalListView photoList;
    Dialog loadingDialog;
    private FlowLayout personalLabelLayout;
    String selfLabel;
    /**
     * One row per tag group and one column per index into that group's LabelData array; 1 marks a
     * picked tag. Rows 0–8 are eat, eat-acceptable, place-to-go, drink, drink-index,
     * drink-acceptable, music, style and movies. The array is static, so every instance shares it,
     * and each group must fit in 12 columns.
     */
    public static int[][] tags = new int[9][12];
    private LinearLayout rootLayout;
    /**
     * 0 when the screen follows first login; any other value means it was opened from the avatar.
     * goBack also branches on it.
     */
    int from;

    /**
     * bindViews must run first, because loadIntentData writes straight into the views it finds.
     */
    private void initialize() {
        bindViews();
        loadIntentData();
    }

    private void loadIntentData() {
        // 获取从上一个Activity穿过来的用户信息
        Intent intent = this.getIntent();
        // Reallocated because the array is static; otherwise picks left by an earlier instance
        // would be saved with this profile.
        tags = new int[9][12];
        from = intent.getIntExtra("from", 1);//是首次登陆填写的信息还是点击头像登陆进去的
        if (from == 0) {//首次登陆时填写的信息从上个界面传过来了
            // A missing extra gives 0, which still formats as a date near the epoch, so save()'s
            // empty-birthday check passes.
            birthday = intent.getLongExtra("birthday", 0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            birthdayText.setText(sdf.format(new Date(birthday)));
            String nickName = intent.getStringExtra("nickName");
            nicknameEdit.setText(nickName);
            city = intent.getStringExtra("city");
            cityText.setText(city);
        } else {// 并不是刚刚登陆,而是 由点击头像进入
            try {
                // Every getString/getLong/getInt below throws JSONException for a missing key,
                // which ends in finish().
                JSONObject data = new JSONObject(
                        this.getIntent().getStringExtra("data"));
                nicknameEdit.setText(data.getString("nickname"));
                birthday = data.getLong("birthday");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                birthdayText.setText(sdf.format(new Date(birthday)));
                city = data.getString("homeCity");
                cityText.setText(city);
                professionEdit.setText(data.getString("job"));
                String height = data.getString("height");
                String weight = data.getString("weight");
                // The server's "0" is treated as unset, so the label keeps its layout text instead
                // of showing 0.
                if (!height.equals("0"))
                    heightText.setText(height);
                if (!weight.equals("0"))
                    weightText.setText(weight);
                figureText.setText(data.getString("figure"));
                hobbyEdit.setText(data.getString("hobby"));
                signatureEdit.setText(data.getString("signature"));

                playScores = data.getInt("playscores");
                // The rating bar was set to the initial 0 in bindViews, so it is set again once
                // the real score is known.
                playRatingBar.setRating(playScores);
                selfLabel = data.getString("selflabel");
                // selflabel is a comma list of indexes into LabelData.labels, for example
                // "3,7". A non-numeric entry throws NumberFormatException, which the JSONException
                // catch does not handle.
                if (!selfLabel.isEmpty()) {
                    String[] labels = selfLabel.split(",");
                    for (int i = 0; i < labels.length; i++) {
                        View view = LayoutInflater.from(this).inflate(R.layout.label_unselect, null, false);
                        TextView textView = ((TextView) view.findViewById(R.id.tv_label));
                        // Integer.valueOf parses the entry as an index into LabelData.labels; an
                        // index outside that array throws.
                        textView.setText(LabelData.labels[Integer.valueOf(labels[i])]);
                        // The background comes from the label index modulo 4, so the same label
                        // always gets the same colour.
                        setLabelBackground(Integer.valueOf(labels[i]), textView);
                        // Right and top margins are both 6dp, converted to pixels for the screen
                        // density.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int margin = DensityUtil.dip2px(this, 6);
                        params.rightMargin = DensityUtil.dip2px(this, 6);
                        params.topMargin = margin;
                        personalLabelLayout.addView(view, params);
                    }
                }
                String eattab = data.getString("eattab");
                // These locals shadow the view fields of the same names; the fields are reached
                // through this. once all four tab strings are parsed.
                String eatText = "";
                String eatAcceptableText = "";
                String drinkIndexText = "";
                String placeToGoText = "";
                String drinkText = "";
                String drinkAcceptableText = "";
                String musicText = "";
                String styleText = "";
                String songsEdit = "";
                String singersEdit = "";
                String moviesText = "";
                String movieStarEdit = "";
                // 每一项以÷分隔，前缀#的个数表示所属的分类
                if (!eattab.equals("")) {
                    // Each group's builder collects every item of that group, and toString()
                    // copies the text so far into the local each time. For example, "#A÷##B÷#C÷"
                    // gives eatText "A C " and eatAcceptableText "B ".
                    StringBuilder type1 = new StringBuilder();
                    StringBuilder type2 = new StringBuilder();
                    String[] split = eattab.split("÷");
                    for (int i = 0; i < split.length; i++) {
                        char[] c = split[i].toCharArray();
                        // Every '#' in the item is counted, not only the leading ones. An item
                        // whose count matches no case is skipped.
                        int count = 0;
                        for (int j = 0; j < c.length; j++) {
                            if (c[j] == '#') {
                                count++;
                            }
                        }
                        switch (count) {
                            case 1:
                                // substring(count) strips exactly the prefix, so the stored name
                                // must match a LabelData entry for loadTag to tick it.
                                eatText = type1.append(split[i].substring(1)).append(" ").toString();
                                loadTag(0, LabelData.eatTags, split[i].substring(1));
                                break;
                            case 2:
                                eatAcceptableText = type2.append(split[i].substring(2)).append(" ").toString();
                                loadTag(1, LabelData.eatAcceptableTags, split[i].substring(2));
                                break;
                        }
                    }
                }
                // Drink tabs use four prefix depths: 1 place-to-go, 2 drink, 3 drink index, 4
                // drink-acceptable. These map to tags rows 2, 3, 4 and 5.
                String drinktab = data.getString("drinktab");
                if (!drinktab.equals("")) {
                    StringBuilder type1 = new StringBuilder();
                    StringBuilder type2 = new StringBuilder();
                    StringBuilder type3 = new StringBuilder();
                    StringBuilder type4 = new StringBuilder();
                    String[] split = drinktab.split("÷");
                    for (int i = 0; i < split.length; i++) {
                        char[] c = split[i].toCharArray();
                        int count = 0;
                        for (int j = 0; j < c.length; j++) {
                            if (c[j] == '#') {
                                count++;
                            }
                        }
                        switch (count) {
                            case 1:
                                placeToGoText = type1.append(split[i].substring(1)).append(" ").toString();
                                loadTag(2, LabelData.placeToGoTags, split[i].substring(1));
                                break;
                            case 2:
                                drinkText = type2.append(split[i].substring(2)).append(" ").toString();
                                loadTag(3, LabelData.drinkTags, split[i].substring(2));
                                break;
                            case 3:
                                drinkIndexText = type3.append(split[i].substring(3)).append(" ").toString();
                                loadTag(4, LabelData.drinkIndexTags, split[i].substring(3));
                                break;
                            case 4:
                                drinkAcceptableText = type4.append(split[i].substring(4)).append(" ").toString();
                                loadTag(5, LabelData.drinkAcceptableTags, split[i].substring(4));
                                break;
                        }
                    }
                }
                // Depths 1 and 2 are tag groups in rows 6 and 7. Depths 3 and 4 are free-text
                // songs and singers, which go only to their edit fields and never into tags.
                String singtab = data.getString("singtab");
                if (!singtab.equals("")) {
                    StringBuilder type1 = new StringBuilder();
                    StringBuilder type2 = new StringBuilder();
                    StringBuilder type3 = new StringBuilder();
                    StringBuilder type4 = new StringBuilder();
                    String[] split = singtab.split("÷");
                    for (int i = 0; i < split.length; i++) {
                        char[] c = split[i].toCharArray();
                        int count = 0;
                        for (int j = 0; j < c.length; j++) {
                            if (c[j] == '#') {
                                count++;
                            }
                        }
                        switch (count) {
                            case 1:
                                musicText = type1.append(split[i].substring(1)).append(" ").toString();
                                loadTag(6, LabelData.musicTags, split[i].substring(1));
                                break;
                            case 2:
                                styleText = type2.append(split[i].substring(2)).append(" ").toString();
                                loadTag(7, LabelData.styleTags, split[i].substring(2));
                                break;
                            case 3:
                                songsEdit = type3.append(split[i].substring(3)).append(" ").toString();
                                break;
                            case 4:
                                singersEdit = type4.append(split[i].substring(4)).append(" ").toString();
                                break;
                        }
                    }
                }
                // Depth 1 is the movie tag group in row 8. Depth 2 is free-text movie stars, shown
                // only in their edit field.
                String movietab = data.getString("movietab");
                if (!movietab.equals("")) {
                    StringBuilder type1 = new StringBuilder();
                    StringBuilder type2 = new StringBuilder();
                    String[] split = movietab.split("÷");
                    for (int i = 0; i < split.length; i++) {
                        char[] c = split[i].toCharArray();
                        int count = 0;
                        for (int j = 0; j < c.length; j++) {
                            if (c[j] == '#') {
                                count++;
                            }
                        }
                        switch (count) {
                            case 1:
                                moviesText = type1.append(split[i].substring(1)).append(" ").toString();
                                loadTag(8, LabelData.movieTags, split[i].substring(1));
                                break;
                            case 2:
                                movieStarEdit = type2.append(split[i].substring(2)).append(" ").toString();
                                break;
                        }
                    }
                }

                // Runs only when all four tab strings parsed. Groups with no items get "", which
                // clears whatever the layout held.
                this.eatText.setText(eatText);
                this.eatAcceptableText.setText(eatAcceptableText);
                this.drinkAcceptableText.setText(drinkAcceptableText);
                this.placeToGoText.setText(placeToGoText);
                this.drinkText.setText(drinkText);
                this.drinkIndexText.setText(drinkIndexText);
                this.musicText.setText(musicText);
                this.styleText.setText(styleText);
                this.songsEdit.setText(songsEdit);
                this.singersEdit.setText(singersEdit);
                this.moviesText.setText(moviesText);
                this.movieStarEdit.setText(movieStarEdit);

            } catch (JSONException e) {
                // Any JSON failure closes the screen, so the user never edits a half-filled form.
                e.printStackTrace();
                finish();
            }
        }
        // 设置第一张默认照片 photpaths包含本地照片路径，用来在界面上显示/被删除标签deletedIndexes/新添加的照片newPhotoPaths
        photoPaths.add("default");
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // Only the first element of the "ffList" parcelable list is used; it is itself the
            // list of UploadFile photos.
            photoItems = (ArrayList) bundle.getParcelableArrayList("ffList").get(0);
            for (int i = 0; i < photoItems.size(); i++) {
                com.example.timemarket.bean.UploadFile formFile = (com.example.timemarket.bean.UploadFile) photoItems.get(i);
                String path = formFile.getFile().getPath();
                // Paths are appended after "default" in the same order, which keeps position i + 1
                // matched to photoItems index i.
                photoPaths.add(path);
                // Logs each photo's slot index and flag.
                Log.e("index,isAvatar", formFile.getIndex() + "," + formFile.getFlag());
            }
        }

        // Photo height comes from the "height" extra, or 118dp converted to pixels when the extra
        // is absent.
        mAdapter = new com.example.timemarket.bidding.AddPhotoAdapter(
                this, photoPaths, intent.getIntExtra("height", DensityUtil.dip2px(this, 118)));
        photoList.setAdapter(mAdapter);// 设置图片列表的adapter
        showVipBadges();
    }

    /**
     * Reads the static flags held in MyAppFragment. The VIP, video and real-name badges are only
     * switched to their "yes" drawable, never back, while privacy is set either way.
     */
    private void showVipBadges() {
        ImageView vip = (ImageView) findViewById(R.id.iv_vip);
        ImageView videoAuthen = (ImageView) findViewById(R.id.iv_video);
        ImageView rname = (ImageView) findViewById(R.id.iv_realname);
        ImageView privacySetting = (ImageView) findViewById(R.id.iv_privacysetting);
        // A false flag leaves the layout's default badge in place.
        if (MyAppFragment.isVip)
            vip.setBackgroundResource(R.drawable.vip_yes_style);
        if (MyAppFragment.isVideoAuthen)
            videoAuthen.setBackgroundResource(R.drawable.videoauthen_yes_style);
        if (MyAppFragment.isRealName)
            rname.setBackgroundResource(R.drawable.realname_yes_style);
        // Either hidden-image or hidden-video counts as privacy being set.
        if (MyAppFragment.isImageHidden || MyAppFragment.isVideoHidden)
            privacySetting.setBackgroundResource(R.drawable.privacysetting_yes_style);
        else
            privacySetting.setBackgroundResource(R.drawable.privacysetting_no_style);
    }

    /**
     * Finds every view and attaches listeners. It must run after setContentView, and photoList
     * must be found before setupListeners runs.
     */
    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_uu);
        nicknameEdit = ((EditText) findViewById(R.id.edit_nickname));
        signatureEdit = ((EditText) findViewById(R.id.edit_signature));
        professionEdit = ((EditText) findViewById(R.id.edit_profession));
        weightText = ((TextView) findViewById(R.id.tv_weight));
        heightText = ((TextView) findViewById(R.id.tv_height));
        figureText = ((TextView) findViewById(R.id.tv_stature));
        weightText.setOnClickListener(this);
        heightText.setOnClickListener(this);
        figureText.setOnClickListener(this);
        birthdayText = ((TextView) findViewById(R.id.tv_birthday));
        cityText = ((TextView) findViewById(R.id.tv_city));
        hobbyEdit = ((EditText) findViewById(R.id.edit_hobby));
        personalLabelLayout = (FlowLayout) findViewById(R.id.personal_label);
        photoList = ((HorizontalListView) findViewById(R.id.hlv_update));
        playRatingBar = (RatingBar) findViewById(R.id.play_ratingbar);
        // playScores is still 0 here; loadIntentData sets the real value later.
        playRatingBar.setRating(playScores);
        playRatingBar
                .setOnRatingBarChangeListener(new RatingChangeListener(this));
        modifyLayout = (LinearLayout) findViewById(R.id.ll_modify);
        modifyLayout.setOnClickListener(new PersonalLabelClickListener(this));
        setupListeners();
        // Gives the listed fields a shared focus highlight inside the root layout.
        AppUtils.bindFocusHighlight(this, rootLayout, nicknameEdit, birthdayText, cityText, professionEdit, heightText, weightText, figureText, hobbyEdit, signatureEdit, playRatingBar);
        eatText = (TextView) findViewById(R.id.tv_eat);
        eatAcceptableText = (TextView) findViewById(R.id.tv_eat_acceptable);
        drinkIndexText = (TextView) findViewById(R.id.tv_drink_index);
        placeToGoText = (TextView) findViewById(R.id.tv_place_to_go);
        drinkText = (TextView) findViewById(R.id.tv_drink);
        drinkAcceptableText = (TextView) findViewById(R.id.tv_drink_acceptable);
        musicText = (TextView) findViewById(R.id.tv_music);
        styleText = (TextView) findViewById(R.id.tv_style);
        songsEdit = (EditText) findViewById(R.id.edit_songs);
        singersEdit = (EditText) findViewById(R.id.edit_singers);
        moviesText = (TextView) findViewById(R.id.tv_movies);
        movieStarEdit = (EditText) findViewById(R.id.edit_moviestar);
        // Only the tag fields and the three body-data fields route to onClick; the other rows use
        // XML-named methods such as selectCity.
        eatText.setOnClickListener(this);
        eatAcceptableText.setOnClickListener(this);
        drinkIndexText.setOnClickListener(this);
        placeToGoText.setOnClickListener(this);
        drinkText.setOnClickListener(this);
        drinkAcceptableText.setOnClickListener(this);
        musicText.setOnClickListener(this);
        styleText.setOnClickListener(this);
        moviesText.setOnClickListener(this);
    }

    // Ticks a loaded tab item, so saving keeps the tags the user did not pick again.
    private void loadTag(int row, String[] names, String name) {
        // Looks the name up by exact match. A name not in the group is ignored, so an unknown
        // saved tag is dropped on the next save. For example, names ["A","B"] and name "B" set
        // column 1.
        int i = Arrays.asList(names).indexOf(name);
        if (i >= 0)
            tags[row][i] = 1;
    }

    // 找到第一个为空的位置
    private int indexOfFirstGap(List items) {
        int i;
        for (i = 0; i < items.size(); i++) {
            int index = ((com.example.timemarket.bean.UploadFile) items.get(i)).getIndex();
            if (index != i)
                return i;
        }

        return i;
    }

    /**
     * 照相或选择本地图片成功后返回的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These result codes are agreed with the screens that were started. 2 is a batch of
        // images, 1 is a single image, 8 is city, 9 is VIP, 31 is privacy, 12 is the video and 13
        // is personal labels.
        if (resultCode == 2) {// 批量添加图片
            // The batch is inserted right after the placeholder and also at the front of
            // newPhotoPaths, so the newest batch comes first in both lists.
            Bundle extras = data.getExtras();
            ArrayList dataList = (ArrayList) extras
                    .getSerializable("dataList");
            if (dataList != null) {
                photoPaths.addAll(1, dataList);
                newPhotoPaths.addAll(0, dataList);
                mAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == 1) {// 单张新加图片
            String picPath = data.getStringExtra("image");
            // An empty path does nothing. Otherwise a loading dialog is shown, and PhotoAddedTask
            // runs on this thread's looper after a one-second delay.
            if (!picPath.isEmpty()) {
                loadingDialog = AppUtils.createLoadingDialog(
                        UserInfoUpdateActivity.this, new String[]{"图片处理中,请稍后..."});
                loadingDialog.show();
                new Handler().postDelayed(new PhotoAddedTask(this, picPath), 1000);
            }
        } else if (resultCode == 8) {// 选择城市
            // Replaces the city that save() validates and sends.
            city = data.getStringExtra("city");
            cityText.setText(city);
        } else if (resultCode == 9) {//开通会员成功
            // The badges are refreshed only when the VIP screen reports success.
            boolean isSuccess = data.getBooleanExtra("isOpenSuccess", false);
            if (isSuccess) {
                showVipBadges();
            }
        } else if (resultCode == 31 || resultCode == 12) {//隐私设置成功 / 视频已上传
            // These screens change the static flags that showVipBadges reads, so the badges are
            // simply redrawn.
            showVipBadges();
        } else if (resultCode == 13) { //个性标签设置成功
            // Old label views are removed first, so the returned list replaces the shown labels
            // instead of adding to them.
            if (personalLabelLayout != null)
                personalLabelLayout.removeAllViews();
            // selfLabel is replaced even when the extra is missing; save() then sends whatever
            // value it now holds.
            selfLabel = data.getStringExtra("personalLabel");
            Log.d("personalLabel", String.valueOf(selfLabel));
            if (selfLabel != null && !selfLabel.isEmpty()) {
                String[] labels = selfLabel.split(",");
                for (int i = 0; i < labels.length; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.label_unselect, null, false);
                    TextView textView = ((TextView) view.findViewById(R.id.tv_label));
                    // Same rendering as in loadIntentData: each comma entry is an index into
                    // LabelData.labels.
                    textView.setText(LabelData.labels[Integer.valueOf(labels[i])]);
                    setLabelBackground(Integer.valueOf(labels[i]), textView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margin = DensityUtil.dip2px(this, 6);
                    params.rightMargin = DensityUtil.dip2px(this, 6);
                    params.topMargin = margin;
                    personalLabelLayout.addView(view, params);
                }
            }
        }

    }

    /**
     * 设置头像上传的监听器
     */

    private void setupListeners() {
        // Taps on the photo strip go to PhotoGridItemClickListener, and long presses to
        // PhotoGridLongClickListener.
        photoList.setOnItemClickListener(new PhotoGridItemClickListener(this));
        photoList.setOnItemLongClickListener(new PhotoGridLongClickListener(this));
    }

    /**
     * After first login MainActivity is simply started. Otherwise CLEAR_TOP removes the activities
     * above an existing MainActivity, and the "userinfoupdate" extra goes along with it.
     */
    protected void goBack() {
        if (from == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        } else {//如果是点击首页中的头像进入该界面，需要从头开启main
            Intent it = new Intent(this, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空Main上面的所有activity
            it.putExtra("userinfoupdate", true);//标记该界面要现实
            startActivity(it);
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    /**
     * Only one delete popup exists at a time: the previous one is dismissed before a new one is
     * built. A null anchor view only shows a toast.
     */
    protected void showPhotoDeleteMenu(View v, int height) {
        if (headPicPopup != null)
            headPicPopup.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.set_headpic_del,
                null);
        Button del_btn = (Button) view.findViewById(R.id.btn_del);

        if (v == null) {
            AppUtils.showToast(this, "还没加载完毕，请稍后");
        } else {
            // height is passed on to PhotoRemoveClickListener unchanged.
            del_btn.setOnClickListener(new PhotoRemoveClickListener(this, height));


            // The popup's content scales up from nothing to full size over 300 ms.
            ScaleAnimation sa = new ScaleAnimation(0, 1.0f, 0, 1.0f);
            sa.setDuration(300);
            // The popup is 200 by 100dp. Its transparent background together with outside-touch
            // lets a tap elsewhere close it.
            headPicPopup = new PopupWindow(view,
                    DensityUtil.dip2px(this, 200),
                    DensityUtil.dip2px(this, 100));
            headPicPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            headPicPopup.setOutsideTouchable(true);
            // Placed at the anchor's left edge, with y equal to the anchor's height.
            headPicPopup.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
                    v.getLeft(), v.getHeight());
            view.startAnimation(sa);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because every view lookup depends on it.
        setContentView(R.layout.userinterface_update);
        initialize();
    }

    /**
     * Writes a scaled copy of the image to a fresh .jpg in the compress directory and returns it.
     * Without a mounted SD card it only shows a toast and returns null.
     */
    private File compressPhoto(File file) throws IOException {
        File zip_file = null;
        if (AppUtils.isSdCardMounted()) {
            // 获取外存用于压缩照片的目录
            File f = DiskBitmapCache.getCacheDirectory(this,
                    ImageLoader.CACHE_PATH.substring(0,
                            ImageLoader.CACHE_PATH.lastIndexOf("/"))
                            + "/" + "compress");
            // 生成一张照片的缓存地址
            String c_cache_path = f.getPath() + File.separator
                    + BitmapUtils.generateFileName() + ".jpg";


            // 压缩单张照片并返回压缩后的照片文件
            zip_file = BitmapUtils.scaleImageToFile(this, file.getPath(),
                    c_cache_path);
            Log.d("f_path", zip_file.getPath());
        } else {
            AppUtils.showToast(this, "未找到存储卡，无法存储照片！");
        }
        return zip_file;
    }

    @Override
    public void onClick(View v) {
        // Each case hides the keyboard, moves focus to the field and opens a picker popup. The
        // popup is not modal, so the code after it runs at once.
        switch (v.getId()) {
            case R.id.tv_height:
                AppUtils.hideKeyboard(this);
                heightText.requestFocus();
                selectHeight(heightText);
                break;
            case R.id.tv_stature:
                AppUtils.hideKeyboard(this);
                figureText.requestFocus();
                selectStature(figureText);
                break;
            case R.id.tv_weight:
                AppUtils.hideKeyboard(this);
                weightText.requestFocus();
                selectWeight(weightText);
                break;
            case R.id.tv_eat:
                AppUtils.hideKeyboard(this);
                eatText.requestFocus();
                showMultiTagPicker(LabelData.eatTags, tags[0], eatText, 4);
                // The row now refers to the builder's static pairSelected array itself, not a
                // copy, so picks made in the popup reach tags through that array.
                tags[0] = WheelPickerBuilder.pairSelected;
                break;
            case R.id.tv_eat_acceptable:
                AppUtils.hideKeyboard(this);
                eatAcceptableText.requestFocus();
                // Eat-acceptable uses the single-list picker with a limit of 3; drink-index and
                // drink-acceptable below use a limit of 1, and the pair pickers use 4.
                showTagPicker(LabelData.eatAcceptableTags, tags[1], eatAcceptableText, 3);
                // As with the pair picker, the row is set to the static multiSelected array.
                tags[1] = WheelPickerBuilder.multiSelected;
                break;
            case R.id.tv_drink_index:
                AppUtils.hideKeyboard(this);
                drinkIndexText.requestFocus();
                showTagPicker(LabelData.drinkIndexTags, tags[4], drinkIndexText, 1);
                tags[4] = WheelPickerBuilder.multiSelected;
                break;
            case R.id.tv_place_to_go:
                AppUtils.hideKeyboard(this);
                placeToGoText.requestFocus();
                showMultiTagPicker(LabelData.placeToGoTags, tags[2], placeToGoText, 4);
                tags[2] = WheelPickerBuilder.pairSelected;
                break;
            case R.id.tv_drink:
                AppUtils.hideKeyboard(this);
                drinkText.requestFocus();
                showMultiTagPicker(LabelData.drinkTags, tags[3], drinkText, 4);
                tags[3] = WheelPickerBuilder.pairSelected;
                break;
            case R.id.tv_drink_acceptable:
                AppUtils.hideKeyboard(this);
                drinkAcceptableText.requestFocus();
                showTagPicker(LabelData.drinkAcceptableTags, tags[5], drinkAcceptableText, 1);
                tags[5] = WheelPickerBuilder.multiSelected;
                break;
            case R.id.tv_music:
                AppUtils.hideKeyboard(this);
                musicText.requestFocus();
                showMultiTagPicker(LabelData.musicTags, tags[6], musicText, 4);
                tags[6] = WheelPickerBuilder.pairSelected;
                break;
            case R.id.tv_style:
                AppUtils.hideKeyboard(this);
                styleText.requestFocus();
                showMultiTagPicker(LabelData.styleTags, tags[7], styleText, 4);
                tags[7] = WheelPickerBuilder.pairSelected;
                break;
            case R.id.tv_movies:
                AppUtils.hideKeyboard(this);
                moviesText.requestFocus();
                showMultiTagPicker(LabelData.movieTags, tags[8], moviesText, 4);
                tags[8] = WheelPickerBuilder.pairSelected;
                break;

        }
    }

    /**
     * Cycles four backgrounds by index modulo 4; for example 7 gives label_bg4. A negative index
     * matches no case and leaves the background as it is.
     */
    private void setLabelBackground(int id, View view) {
        switch (id % 4) {
            case 0:
                view.setBackgroundResource(R.drawable.label_bg1);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.label_bg2);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.label_bg3);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.label_bg4);
                break;
            default:
                break;
        }
    }

    /**
     * The server reply passed in is not read; the call only starts the photo upload.
     */
    protected void uploadAfterSave(JSONObject data) {
        this.uploadPhotos();
    }

    /**
     * Builds one UploadFile list for the server. Deletions come first, each with a null file and
     * its slot index; additions follow, each with a compressed file placed in a free slot. The
     * list is then handed to UploadTask.
     */
    private void uploadPhotos() {
        try {
            // A dialog already showing, such as the one save() opens, is reused instead of
            // stacking a second one.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = AppUtils.createLoadingDialog(
                        UserInfoUpdateActivity.this, new String[0]);
                loadingDialog.show();
            }
            List formfiles = new ArrayList();
            for (int i = 0; i < deletedIndexes.size(); i++) {
                Log.d("delList", "删除第" + deletedIndexes.get(i) + "张照片");
                // Each deleted position is looked up in photoItems to get the slot index the
                // server knows.
                com.example.timemarket.bean.UploadFile deletedFile = (com.example.timemarket.bean.UploadFile) photoItems.get(
                        (Integer) deletedIndexes.get(i));
                formfiles.add(new com.example.timemarket.bean.UploadFile(null, deletedFile.getIndex(), false));
            }
            List uploadPhotoItems = new ArrayList();
            for (int i = 0; i < photoItems.size(); i++) {
                com.example.timemarket.bean.UploadFile file = (com.example.timemarket.bean.UploadFile) photoItems.get(i);
                // contains(i) autoboxes i to an Integer, so it matches the Integer positions
                // stored in deletedIndexes.
                if (!deletedIndexes.contains(i)) {
                    uploadPhotoItems.add(file);
                }
            }
            for (int i = 0; i < newPhotoPaths.size(); i++) {
                // The gap is recomputed for every new photo, because each insert fills the gap it
                // was given.
                int pos = indexOfFirstGap(uploadPhotoItems);
                Log.d("addList", "增加到第" + pos + "个位置");
                com.example.timemarket.bean.UploadFile newFile = new com.example.timemarket.bean.UploadFile(new File(
                        (String) newPhotoPaths.get(i)), pos, false);
                formfiles.add(newFile);
                // Inserting at pos keeps uploadPhotoItems sorted by slot index, which
                // indexOfFirstGap relies on.
                uploadPhotoItems.add(pos, newFile);
            }

            // A delete entry is dropped when a new photo refilled its slot: every slot below the
            // first gap left is taken. For example, deleting slots 3 and 1 and adding 1 photo ends
            // as [del3, new1].
            for (int i = deletedIndexes.size() - 1; i >= 0; i--) {
                if (((com.example.timemarket.bean.UploadFile) formfiles.get(i)).getIndex() < indexOfFirstGap(uploadPhotoItems))
                    formfiles.remove(i);
            }
            com.example.timemarket.bean.UploadFile[] formFiles = (com.example.timemarket.bean.UploadFile[]) formfiles
                    .toArray(new com.example.timemarket.bean.UploadFile[formfiles.size()]);

            // Only entries with a file, which are the additions, are compressed. Deletion entries
            // pass through with their null file.
            for (int i = 0; i < formFiles.length; i++) {
                Log.i("FormFile_index", "" + formFiles[i].getIndex());
                com.example.timemarket.bean.UploadFile file = formFiles[i];
                File origin_file = file.getFile();
                if (origin_file != null) {
                    Log.v("UserInfoUpdateActivity", "第" + i + "张照片开始压缩");
                    // 将原尺寸文件中的图片转换成压缩文件并保存在临时目录中
                    origin_file = this.compressPhoto(origin_file);
                    // 让FormFile使用压缩文件
                    file.setFile(origin_file);
                    Log.d("uploadafile_path", file.getFile().getPath());

                }

            }

            // The upload runs on its own thread and reports back through uploadHandler.
            new Thread(
                    new UploadTask(uploadHandler, formFiles,
                            0)).start();

        } catch (Exception e1) {
            // A failure anywhere in the build shows a toast and closes the loading dialog.
            e1.printStackTrace();
            AppUtils.showToast(UserInfoUpdateActivity.this, "OMGD,阁下一下子把我整懵了~");
            loadingDialog.dismiss();
        }
    }

    /**
     * Clears the compressed copies made while this screen was open, then reopens the shared image
     * loader's disk cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 获取外存用于压缩照片的目录
        File f = DiskBitmapCache.getCacheDirectory(this, ImageLoader.CACHE_PATH
                .substring(0, ImageLoader.CACHE_PATH.lastIndexOf("/")) + "/"
                + "compress");
        try {
            // A failure to delete is only logged, so closing the screen never fails on cleanup.
            FileUtils.deleteRecursively(f.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        File cache_path = DiskBitmapCache.getCacheDirectory(this,
                ImageLoader.CACHE_PATH);
        // The cache is reopened with a limit of 20 * 1024 * 1024 = 20,971,520 bytes.
        ImageLoader.getInstance(this).diskCache = DiskBitmapCache.open(this,
                cache_path, 20 * 1024 * 1024L);
    }

    /**
     * selectLimit is passed through to WheelPickerBuilder unchanged. The popup is 140dp tall and
     * anchored at y = screenHeight.
     */
    public void showMultiTagPicker(String[] textArray, int[] selected, TextView showTextView, int selectLimit) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // The popup is screen-wide and 140dp tall. Picks are shown in showTextView.
        PopupWindow popup = new WheelPickerBuilder(this, screenWidth, DensityUtil.dip2px(this, 140), showTextView).buildPairSelectPopup(textArray, selected, showTextView, selectLimit);
        // The caller keeps pairSelected as its picks, so it starts from them: closing without OK
        // keeps them.
        System.arraycopy(selected, 0, WheelPickerBuilder.pairSelected, 0, WheelPickerBuilder.pairSelected.length);
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        popup.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight);
    }

    /**
     * Same as showMultiTagPicker, but it uses the single-list picker, a 90dp popup and the static
     * multiSelected array, which is seeded from selected before showing.
     */
    public void showTagPicker(String[] textArray, int[] selected, TextView showTextView, int selectLimit) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        PopupWindow popup = new WheelPickerBuilder(this, screenWidth, DensityUtil.dip2px(this, 90), showTextView).buildMultiSelectPopup(textArray, selected, showTextView, selectLimit);
        // Seeds multiSelected from the caller's row, so closing without confirming keeps the
        // current picks.
        System.arraycopy(selected, 0, WheelPickerBuilder.multiSelected, 0, WheelPickerBuilder.multiSelected.length);
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        popup.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight);
    }

    /**
     * Asks whether to discard the edits. Yes goes to UpdateDialogOkListener and no to
     * DialogDismissListener.
     */
    public void exit(View view) {
        // 提示是否放弃更新面板并处理相关的内容
        IphoneDialogBuilder builder = new IphoneDialogBuilder(this);
        builder.setMessage(getString(R.string.abandon_update))
                .setPositiveButton(getString(R.string.yes),
                        new UpdateDialogOkListener(this))
                .setNegativeButton(getString(R.string.no),
                        new DialogDismissListener(this)).show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press opens the dialog; key repeats while the key is held are
        // ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            exit(null);
        }
        // Every key returns false, so this method consumes none of them.
        return false;
    }

    /**
     * 更新用户信息
     */
    public void save(View v) {
        // Checks the required fields, then builds the JSON for "userinfoUpdate". Any early return
        // happens before the request thread and loading dialog are created, so nothing is sent.
        JSONObject data = new JSONObject();
        try {
            String signature = signatureEdit.getText().toString().trim();
            String profession = professionEdit.getText().toString().trim();
            String hobby = hobbyEdit.getText().toString().trim();
            String nickname = nicknameEdit.getText().toString().trim();
            String height = heightText.getText().toString();
            String weight = weightText.getText().toString();
            String figure = figureText.getText().toString();
            String birthdayStr = birthdayText.getText().toString();
            // Checked in order nickname, birthday text, city, and only the first empty one gets a
            // toast.
            if (nickname.isEmpty()) {
                AppUtils.showToast(UserInfoUpdateActivity.this, "昵称不能为空！");
                return;
            }
            if (birthdayStr.isEmpty()) {
                AppUtils.showToast(UserInfoUpdateActivity.this, "生日不能为空！");
                return;
            }

            if (city.isEmpty()) {
                AppUtils.showToast(UserInfoUpdateActivity.this, "城市不能为空！");
                return;
            }
            data.put("nickname", nickname);
            // birthday and playscores are sent as strings, not numbers.
            data.put("birthday", birthday + "");
            data.put("signature", signature);
            data.put("job", profession);
            data.put("hobby", hobby);
            data.put("height", height);
            data.put("weight", weight);
            data.put("figure", figure);
            data.put("homeCity", city);
            data.put("playscores", playScores + "");
            data.put("selflabel", selfLabel);
            // One builder is reused for all four tab strings and cleared with setLength(0) after
            // each put. The prefix depth matches what loadIntentData decodes; for example eat
            // column 0 and eat-acceptable column 2 give "#eatTags[0]÷##eatAcceptableTags[2]÷".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tags[0].length; i++) {
                // Only columns holding 1 are written, and the column number indexes the group's
                // LabelData array.
                if (tags[0][i] == 1)
                    sb.append("#").append(LabelData.eatTags[i]).append("÷");
            }
            for (int i = 0; i < tags[1].length; i++) {
                if (tags[1][i] == 1)
                    sb.append("##").append(LabelData.eatAcceptableTags[i]).append("÷");
            }
            data.put("eattab", sb.toString());
            sb.setLength(0);
            for (int i = 0; i < tags[2].length; i++) {
                if (tags[2][i] == 1)
                    sb.append("#").append(LabelData.placeToGoTags[i]).append("÷");
            }
            for (int i = 0; i < tags[3].length; i++) {
                if (tags[3][i] == 1)
                    sb.append("##").append(LabelData.drinkTags[i]).append("÷");
            }
            for (int i = 0; i < tags[4].length; i++) {
                if (tags[4][i] == 1)
                    sb.append("###").append(LabelData.drinkIndexTags[i]).append("÷");
            }
            for (int i = 0; i < tags[5].length; i++) {
                if (tags[5][i] == 1)
                    sb.append("####").append(LabelData.drinkAcceptableTags[i]).append("÷");
            }
            data.put("drinktab", sb.toString());
            sb.setLength(0);
            for (int i = 0; i < tags[6].length; i++) {
                if (tags[6][i] == 1)
                    sb.append("#").append(LabelData.musicTags[i]).append("÷");
            }
            for (int i = 0; i < tags[7].length; i++) {
                if (tags[7][i] == 1)
                    sb.append("##").append(LabelData.styleTags[i]).append("÷");
            }
            String songs = songsEdit.getText().toString().trim();
            // Free text cannot contain # or ÷, because either would change the depth count or
            // split the item when the string is decoded later.
            if (songs.contains("#") || songs.contains("÷")) {
                AppUtils.showToast(this, "擅长曲目里面不能包含符号÷或#哦");
                songsEdit.requestFocus();
                return;
            }
            if (!songs.isEmpty())
                sb.append("###").append(songs).append("÷");
            String singers = singersEdit.getText().toString().trim();
            if (singers.contains("#") || singers.contains("÷")) {
                AppUtils.showToast(this, "喜欢歌星里面不能包含符号÷或#哦");
                singersEdit.requestFocus();
                return;
            }
            if (!singers.isEmpty())
                sb.append("####").append(singers).append("÷");
            data.put("singtab", sb.toString());
            sb.setLength(0);
            for (int i = 0; i < tags[8].length; i++) {
                if (tags[8][i] == 1)
                    sb.append("#").append(LabelData.movieTags[i]).append("÷");
            }
            String movies = movieStarEdit.getText().toString().trim();
            if (movies.contains("#") || movies.contains("÷")) {
                AppUtils.showToast(this, "喜欢影星里面不能包含符号÷或#哦");
                movieStarEdit.requestFocus();
                return;
            }
            if (!movies.isEmpty())
                sb.append("##").append(movies).append("÷");
            data.put("movietab", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("senddata", data.toString());
        // The request runs on a new thread. The loading dialog is created afterwards; uploadPhotos
        // reuses it if it is still showing.
        new Thread(
                new RequestTask(saveHandler, data, "userinfoUpdate"))
                .start();
        loadingDialog = AppUtils.createLoadingDialog(
                UserInfoUpdateActivity.this, new String[]{"更新中，请稍后..."});
        loadingDialog.show();
    }


    //生日选择
    public void selectBirthday(View view) {
        // region 生日选择

        Calendar c = Calendar.getInstance();
        // The stored birthday opens the picker on that date. With none set, the picker opens on
        // the same day 18 years ago.
        Date date_c = new Date(birthday);
        if (birthday == 0) {
            c.setTime(new Date());
            c.add(Calendar.YEAR, -18);
        } else {
            c.setTime(date_c);
        }

        // Calendar.MONTH is 0-based, which is what DatePickerDialog expects, so no offset is
        // needed. The chosen date goes to BirthdayDatePickerListener.
        DatePickerDialog dialog = new DatePickerDialog(
                UserInfoUpdateActivity.this, new BirthdayDatePickerListener(this), c
                .get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DATE)
        );
        // endregion

        dialog.show();

    }

    //城市选择
    public void selectCity(View view) {
        // onActivityResult tests the result code, not the request code, so CityList must return
        // result code 8 for the city to be applied.
        startActivityForResult(new Intent(this, CityList.class), 8);
    }

    //身高选择
    public void selectHeight(View view) {
        // region 身高选择


        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // The popup is screen-wide and 229dp tall. Wheel type 0 is used here, 2 for figure and 1
        // for weight, and the pick is written into the passed TextView.
        PopupWindow popup = new WheelPickerBuilder(this, screenWidth, DensityUtil
                .dip2px(this, 229), heightText).buildSingleWheelPopup(0, heightText);
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        popup.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight);
        // endregion
    }

    //体型选择
    public void selectStature(View view) {
        // region 身材选择

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        PopupWindow popup = new WheelPickerBuilder(this, screenWidth, DensityUtil
                .dip2px(this, 229), figureText).buildSingleWheelPopup(2, figureText);
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        popup.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight);
        // endregion

    }

    //体重选择
    public void selectWeight(View view) {
        // region 体重选择

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Wheel type 1 is the weight wheel; the result lands in weightText, which save() reads as
        // text.
        PopupWindow popup = new WheelPickerBuilder(this, screenWidth, DensityUtil
                .dip2px(this, 229), weightText).buildSingleWheelPopup(1, weightText);
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        popup.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight);
        // endregion

    }

    public void realname(View v) {
        // The request is sent only when the network is available. It carries an empty JSON body
        // and its reply goes to authHandler.
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JSONObject data = new JSONObject();
                new Thread(new RequestTask(authHandler, data, "get_rNameAuthen_status")).start();

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this, "您的网络不给力哦，请检查~");
            }
        } else {
            AppUtils.showToast(this, "网络不可用，请重新连接");
        }
    }

    public void vip(View v) {
        // Request code 9; onActivityResult acts on result code 9 with "isOpenSuccess" true.
        startActivityForResult(new Intent(this, OpenVipActivity.class), 9);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    public void video(View v) {
        // Request code 12; a result code of 12 redraws the badges.
        startActivityForResult(new Intent(this, VideoAuthenActivity.class), 12);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    public void privacySetting(View v) {
        // Request code 31; a result code of 31 redraws the badges.
        startActivityForResult(new Intent(this, PrivacySettingActivity.class), 31);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    /**
     * Thresholds are tested from highest to lowest, so the first match wins. For example, status
     * 70 hits the 64 branch, 12 the 8 branch, 5 the 4 branch and 3 the 2 branch. 1 is its own
     * case, and 0 or below does nothing.
     */
    protected void handleAuthStatus(JSONObject data) throws JSONException {
        boolean needsAuthen = true;
        int status = data.getInt("status");
        if (status >= 64) {
            AppUtils.showToast(this, "您还未上传图片，赶紧上传吧");
        } else if (status >= 8) {// 认证的图片未审核通过
            AppUtils.showToast(this, "您上传的认证图片未通过审核，请重新上传~");
        } else if (status >= 4) {// 已通过认证
            needsAuthen = false;
            MessageDialog.show(this, "您已通过实名认证");

        } else if (status >= 2) {// 已提交,需要审核
            needsAuthen = false;
            MessageDialog.show(this, "实名认证审核中");

        } else if (status == 1) {
            AppUtils.showToast(this, "真实姓名已上传，但图片还未上传或者未上传成功~");
        } else {
            needsAuthen = false;
        }
        // Only the 64, 8 and 1 branches leave needsAuthen true and open the authentication screen.
        if (needsAuthen) {
            Intent it = new Intent(this, RNameAuthenActivity.class);
            // "commit" is passed on only when the key is present and not JSON null.
            if (!data.isNull("commit"))
                it.putExtra("commit", data.getString("commit"));
            startActivity(it);
            overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        }
    }

}
