/*
 * Shows one user's profile from the JSON string in the intent's data extra and runs a photo
 * slideshow for it. initialize binds views, points the shared ImageLoader's disk cache at a
 * myphotoes subdirectory capped at 10 MB, then parses the JSON; any exception while parsing or
 * binding finishes the activity. bindProfile fills text fields, label chips and four hobby
 * summaries. bindPhotos then records each photo's URLs, an UploadFile placeholder and a
 * key-to-index entry, and starts the slideshow. The update button sends the cached photo files,
 * ordered by those keys, to UserInfoUpdateActivity; onDestroy cancels the timer, deletes myphotoes
 * and reopens the base cache at 20 MB.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.DiskBitmapCache;
import com.example.timemarket.image.FileUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.utils.ZodiacUtil;
import com.example.timemarket.views.FlowLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;

public class MyHomepageActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	//编辑页面按钮
	ImageButton updateButton;
	//轮播图片的父容器
	HorizontalListView photoWall;
	ProgressBar progressBar;
	//轮播的缩略图的url集合
	List thumbUrls = new ArrayList();
	//大图的url集合
	List fullUrls = new ArrayList();
	//大图的uploadfile集合
	List photoItems = new ArrayList();
	//存放图片的key和id值
	Map photoIndexByKey = new HashMap();
	//存放个人信息的json
	JSONObject profile;
	//当前缩略图集合光标
	int slideIndex = 0; 
	/**
	 * Created in startPhotoSlideshow only when the profile has photos.
	 */
	Timer refreshTimer;
	Handler handler;
	Runnable photoLoadTask = new LoadPhotosTask(this);
	Runnable networkErrorTask = new NetworkErrorTask(this);

	/**
	 * 初始化页面参数
	 */
	private void initialize() {
		// bindViews runs first because bindPhotos later touches updateButton and photoWall. The
		// cache is set before loadProfile because startPhotoSlideshow hands thumbnail URLs to the
		// loader during parsing.
		bindViews();
		
		setupImageCache();
		
		loadProfile();
	}

	/**
	 * 绑定背景
	 * @param labelIndex
	 * @param tv
	 */
	private void applyLabelBackground( int labelIndex, View tv ) {
		// Cycles four backgrounds by index: label 6 gives 6 % 4 = 2, which is label_bg3. A
		// negative index leaves a negative remainder, so no case matches and the background stays
		// unchanged.
		switch((labelIndex)%4){
		case 0:tv.setBackgroundResource(R.drawable.label_bg1);break;
		case 1:tv.setBackgroundResource(R.drawable.label_bg2);break;
		case 2:tv.setBackgroundResource(R.drawable.label_bg3);break;
		case 3:tv.setBackgroundResource(R.drawable.label_bg4);break;
		}	
	}
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		//返回
		backButton = (ImageButton) findViewById(R.id.ib_back);
		//编辑
		updateButton = (ImageButton) findViewById(R.id.ib_update);
		//轮播图片控件
		photoWall = (HorizontalListView) findViewById(R.id.hlv_photowall);
		//进度控件
		progressBar = (ProgressBar) findViewById(R.id.pb);
		
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		// Starts disabled; bindPhotos enables it only when the profile has no photos.
		updateButton.setEnabled(false);
	}

	/**
	 * 设置图片缓存路径
	 */
	private void setupImageCache() {
		// Replaces the singleton loader's disk cache with one in the myphotoes subdirectory of
		// CACHE_PATH, limited to 10 * 1024 * 1024 = 10485760 bytes.
		final File diskCacheDir = DiskBitmapCache.getCacheDirectory(this,
				ImageLoader.CACHE_PATH + File.separator + "myphotoes");

		ImageLoader.getInstance(this).diskCache = DiskBitmapCache
				.open(this, diskCacheDir, 10 * 1024 * 1024);
		ImageLoader.getInstance(this).trimMemory();
	}

	/**
	 * 显示用户的vip、视频、实名认证图标
	 * @param data
	 * @throws JSONException
	 */
	private void showVerifiedIcons(JSONObject data) throws JSONException {
		ImageView vipIcon = (ImageView) findViewById(R.id.iv_vip);
		ImageView videoIcon = (ImageView) findViewById(R.id.iv_video);
		ImageView realNameIcon = (ImageView) findViewById(R.id.iv_realname);
		
		// getBoolean throws when a key is missing, and loadProfile turns that into finish. A false
		// flag keeps the layout's own background.
		if ( data.getBoolean("vip") ) {
			vipIcon.setBackgroundResource(R.drawable.userinfo_vip_yes);
		}
		if ( data.getBoolean("videoauthen") ) {
			videoIcon.setBackgroundResource(R.drawable.userinfo_video_yes);
		}
		if ( data.getBoolean("realname") ) {
			realNameIcon.setBackgroundResource(R.drawable.userinfo_realname_yes);
		}
	}

	/**
	 * 装载个人信息
	 */
	private void loadProfile() {
		try {
			// Any exception from here down lands in the catch and closes the page, including JSON
			// errors from bindProfile and bindPhotos. Views filled before the failure are not
			// reset.
			profile = new JSONObject(getIntent().getStringExtra("data"));
			
			showVerifiedIcons(profile);
			bindProfile(profile);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * 轮播图片
	 */
	private void startPhotoSlideshow() {
		photoWall.setOnItemClickListener(new PhotoItemClickListener(this));
		
		// Made visible before any thumbnail is requested.
		progressBar.setVisibility(View.VISIBLE);
		
		// Each thumbnail URL goes to the loader with a new ImageView that is never added to the
		// layout. These calls therefore matter only for what the loader does with each URL.
		for ( int i=0;i<thumbUrls.size();i++ ) {
			ImageLoader.getInstance(this).display(
					new ImageView(this),
					(String) thumbUrls.get(i),
					-1,
					0);
		}
		
		//起始位置
		slideIndex = 0;
		// The Handler is made here on the main thread. The timer first runs PhotoRefreshTask after
		// 2000 ms and then every 500 ms, on the timer's own background thread.
		refreshTimer = new Timer();
		handler = new Handler();
		//轮播定时器
		refreshTimer.schedule(new PhotoRefreshTask(this), 2000, 500);
	}

	/**
	 * 打开图片更新
	 */
	private void openPhotoUpdate() {
		//转向修改个人信息页面
		Intent intent = new Intent(this, UserInfoUpdateActivity.class);
		intent.putExtra("from", 1);
		intent.putExtra("data",profile.toString());
		
		File diskCacheDir = DiskBitmapCache.getCacheDirectory(this,
				ImageLoader.CACHE_PATH + File.separator + "myphotoes");
		
		// Lists every file in the myphotoes cache. orderedFiles is sized by that file count, not
		// by the number of photos.
		File[] imgs = diskCacheDir.listFiles();
		File[] orderedFiles = new File[imgs.length];
		int i = 0;
		
		for ( File img : imgs ) {
			String fullPath = img.getPath();
			// The part of the path after the first "cache_" is checked against every key in
			// photoIndexByKey. If it contains several keys, it takes the index of the last one the
			// HashMap iteration visits.
			String suffix = fullPath.substring(fullPath.indexOf("cache_") + "cache_".length());
			
			int idx = -1;
			Iterator itIdx =  photoIndexByKey.entrySet().iterator();
			while( itIdx.hasNext() ) {
				Map.Entry entry = (Map.Entry) itIdx.next();
				if ( suffix.contains( (String) entry.getKey() ) ) {
					idx = (Integer) entry.getValue();
				}
			}
			
			// A single file with no matching key stops the whole hand-off with a toast, so no
			// intent starts until every cached file can be placed.
			if ( idx == -1 ) {
				AppUtils.showToast(this, "图片缓存中，请稍后...");
				return;
			} else {
				// Example: with keys k0 at 0 and k1 at 1, and files cache_k1 then cache_k0 listed,
				// the result is orderedFiles[1] = cache_k1 and orderedFiles[0] = cache_k0.
				orderedFiles[idx] = img;
			}
		}
		
		// Slot i of orderedFiles goes into photoItems at the same i, so the files follow the JSON
		// photo order.
		for ( i=0;i<orderedFiles.length;i++ ) {
			// 本地网络图片都显示出来
			((UploadFile) photoItems.get(i)).setFile(orderedFiles[i]);
		}
		
		// The list holds the whole photoItems list as its single element. That list goes into the
		// bundle under ffList.
		List list = new ArrayList();
		list.add(photoItems);
		
		Bundle bundle = new Bundle();

		bundle.putParcelableArrayList("ffList", (ArrayList) list);
		intent.putExtra("bundle", bundle);
		
		startActivity(intent);
		// Called right after startActivity, which is when overridePendingTransition applies the
		// enter and exit animations.
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}


	/**
	 * 绑定个人信息
	 * @param dataJson
	 * @throws JSONException
	 */
	protected void bindProfile(JSONObject dataJson) throws JSONException {
		TextView age_textView = (TextView) findViewById(R.id.tv_age);
		TextView constellation_textView = (TextView) findViewById(R.id.tv_constellation);
		TextView signature_textView = (TextView) findViewById(R.id.tv_signature);
		TextView profession_textView = (TextView) findViewById(R.id.tv_profession);
		TextView height_textView = (TextView) findViewById(R.id.tv_height);
		TextView weight_textView = (TextView) findViewById(R.id.tv_weight2);
		TextView stature_textView = (TextView) findViewById(R.id.tv_stature);
		TextView home_city_textView = (TextView) findViewById(R.id.tv_homecity);
		TextView hobby_textView = (TextView) findViewById(R.id.tv_hobby);
		RatingBar play_ratingBar = (RatingBar) findViewById(R.id.play_ratingbar);
		FlowLayout personal_label = (FlowLayout) findViewById(R.id.personal_label);
		
		TextView eat_textView = (TextView) findViewById(R.id.tv_eat);
		TextView eat_acceptable = (TextView) findViewById(R.id.tv_eat_acceptable);
		TextView drinkIndex_textView = (TextView) findViewById(R.id.tv_drink_index);
		TextView placeToGo_textView = (TextView) findViewById(R.id.tv_place_to_go);		

		TextView drinkLabel_textView = (TextView) findViewById(R.id.tv_drink);
		TextView drinkAcceptable_textView = (TextView) findViewById(R.id.tv_drink_acceptable);
		TextView music_textView = (TextView) findViewById(R.id.tv_music);
		TextView style_textView = (TextView) findViewById(R.id.tv_style);		

		TextView songs_textView = (TextView) findViewById(R.id.tv_songs);
		TextView singers_textView = (TextView) findViewById(R.id.tv_singers);
		TextView movies_textView = (TextView) findViewById(R.id.tv_movies);
		TextView movieStar_textView = (TextView) findViewById(R.id.tv_moviestar);		

		// birthday is in epoch milliseconds. It is formatted in the device's default time zone and
		// split back into year, month and day, with month counted from 1.
		long birthdayMillis = dataJson.getLong("birthday");
		Date birthDate = new Date(birthdayMillis);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String birthDateText = sdf.format(birthDate);
		
		// 获取星座
		String[] dateParts = birthDateText.split("-");
		// 获取年龄
		final int now = Calendar.getInstance().get(Calendar.YEAR);
		final int birthYear = Integer.parseInt(dateParts[0]);
		final int monthOfBirthday = Integer.parseInt(dateParts[1]);
		final int dayOfBirthday = Integer.parseInt(dateParts[2]);
		
		// Age is only the year difference, so a birthday still ahead this year counts the full
		// year.
		age_textView.setText(String.valueOf(now - birthYear));
		constellation_textView.setText(ZodiacUtil.getConstellation(monthOfBirthday, dayOfBirthday));
		signature_textView.setText(dataJson.getString("signature"));
		profession_textView.setText(dataJson.getString("job"));
		String ht = dataJson.getString("height");
		String wt = dataJson.getString("weight");
		
		// A height or weight of "0" keeps the layout's text instead of showing 0cm or 0kg.
		if ( !ht.equals("0") ) {
			height_textView.setText(ht+"cm");
		}
		if ( !wt.equals("0") ) {
			weight_textView.setText(wt+"kg");
		}
		
		stature_textView.setText(dataJson.getString("figure"));
		home_city_textView.setText(dataJson.getString("homeCity"));
		hobby_textView.setText(dataJson.getString("hobby"));
		play_ratingBar.setRating(dataJson.getInt("playscores"));

		// selflabel is a comma-separated list of indexes into LabelData.labels. "0,5" adds
		// labels[0] on label_bg1 and labels[5] on label_bg2. An entry that is not a number throws,
		// and loadProfile then finishes the page.
		String tempLabel = dataJson.getString("selflabel");
		if(!tempLabel.isEmpty()){
			String labelIds[] = tempLabel.split(",");
			for(int i = 0;i < labelIds.length;i++){
				View v = LayoutInflater.from(this).inflate(R.layout.label_unselect, null, false);
				TextView tv = (TextView) v.findViewById(R.id.tv_label);
				tv.setText(LabelData.labels[Integer.valueOf(labelIds[i]).intValue()]);
				applyLabelBackground(Integer.valueOf(labelIds[i]).intValue(), tv);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 6 dp converted to pixels, used for both the right and the top margin.
				int margin = DensityUtil.dip2px(this, 6);
				lp.rightMargin = DensityUtil.dip2px(this, 6);
				lp.topMargin = margin;
				
				
				personal_label.addView(v,lp);
			}
		}
		
		//根据标签拼接显示的字符串
		String tabStr = "";
		// 吃货爱好
		tabStr = dataJson.getString("eattab");
		String eat = "";
		String eatAcceptable = "";
		// Each "÷" segment is classed by how many '#' it holds anywhere, and substring(count)
		// drops that many leading characters. Matches pile up in one builder, each with a trailing
		// space, and the variable takes the builder's whole text. Example: "#a÷##b÷#c" gives eat
		// "a c " and eatAcceptable "b "; segments with no '#' or three or more are ignored.
		if(!tabStr.equals("")){
			StringBuilder sb1 = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			String[] categoryParts = tabStr.split("÷");
			for ( int i = 0;i<categoryParts.length;i ++ ) {
				char[] chars = categoryParts[i].toCharArray();
				int count = 0;
				for ( int j=0;j<chars.length;j++ ) {
					if ( chars[j] == '#' ) {
						count++;
					}
				}
				
				switch(count){
				case 1: //美食风格
					eat = sb1.append(categoryParts[i].substring(1)).append(" ").toString();
					break;
				case 2: //我能接受的口味
					eatAcceptable = sb2.append(categoryParts[i].substring(2)).append(" ").toString();						
					break;
				}
			}
		}
		
		// 酒吧爱好
		tabStr = dataJson.getString("drinktab");
		String place = "";
		String pub = "";
		String pubAcceptable = "";
		String pubIndex = "";
		// Same scheme with four classes: one '#' fills place, two pub, three pubIndex and four
		// pubAcceptable. So "###x" adds "x " to pubIndex.
		if(!tabStr.equals("")){
			StringBuilder sb1 = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			StringBuilder sb3 = new StringBuilder();
			StringBuilder sb4 = new StringBuilder();
			String[] categoryParts = tabStr.split("÷");
			for ( int i = 0;i<categoryParts.length;i ++ ) {
				// 记录标签是几个
				int count = 0;
				char[] chars = categoryParts[i].toCharArray();
				for ( int j=0;j<chars.length;j++ ) {
					if ( chars[j] == '#' ) {
						count++;
					}
				}
				
				switch(count){
				case 1: //最爱去的地方
					place = sb1.append(categoryParts[i].substring(1)).append(" ").toString();
					break;
				case 2:
					pub = sb2.append(categoryParts[i].substring(2)).append(" ").toString();						
					break;
				case 3:
					pubIndex = sb3.append(categoryParts[i].substring(3)).append(" ").toString();	
					break;
				case 4:
					pubAcceptable = sb4.append(categoryParts[i].substring(4)).append(" ").toString();
					break;
				}
			}
		}
		
		// KTV爱好
		tabStr = dataJson.getString("singtab");
		String songs = "";
		String singers = "";
		String style = "";
		String ktv = "";
		// One '#' fills ktv, which the music field shows; two fill style, three songs and four
		// singers.
		if(!tabStr.equals("")){
			StringBuilder sb1 = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			StringBuilder sb3 = new StringBuilder();
			StringBuilder sb4 = new StringBuilder();
			String[] categoryParts = tabStr.split("÷");
			for ( int i = 0;i<categoryParts.length;i ++ ) {
				// 记录标签是几个
				int count = 0;
				char[] chars = categoryParts[i].toCharArray();
				for ( int j=0;j<chars.length;j++ ) {
					if ( chars[j] == '#' ) {
						count++;
					}
				}
				
				switch(count){
				case 1:
					ktv = sb1.append(categoryParts[i].substring(1)).append(" ").toString();
					break;
				case 2:
					style = sb2.append(categoryParts[i].substring(2)).append(" ").toString();						
					break;
				case 3:
					songs = sb3.append(categoryParts[i].substring(3)).append(" ").toString();
					break;
				case 4:
					singers = sb4.append(categoryParts[i].substring(4)).append(" ").toString();
					break;
				}
			}
		}
		
		// 影迷爱好
		tabStr = dataJson.getString("movietab");
		String film = "";
		String filmStars = "";
		// One '#' fills film and two fill filmStars; every other count is dropped.
		if(!tabStr.equals("")){
			StringBuilder sb1 = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			String[] categoryParts = tabStr.split("÷");
			for ( int i = 0;i<categoryParts.length;i ++ ) {
				// 记录标签是几个
				int count = 0;
				char[] chars = categoryParts[i].toCharArray();
				for ( int j=0;j<chars.length;j++ ) {
					if ( chars[j] == '#' ) {
						count++;
					}
				}
				
				switch(count){
				case 1:
					film = sb1.append(categoryParts[i].substring(1)).append(" ").toString();
					break;
				case 2:
					filmStars = sb2.append(categoryParts[i].substring(2)).append(" ").toString();						
					break;
				}
			}
		}
		
		//绑定到相应的控件中
		eat_textView.setText(eat);
		eat_acceptable.setText(eatAcceptable);
		placeToGo_textView.setText(place);
		drinkLabel_textView.setText(pub);
		drinkIndex_textView.setText(pubIndex);
		drinkAcceptable_textView.setText(pubAcceptable);
		music_textView.setText(ktv);
		style_textView.setText(style);
		songs_textView.setText(songs);
		singers_textView.setText(singers);
		movies_textView.setText(film);
		movieStar_textView.setText(filmStars);
		
		// Photos are bound last, so the slideshow starts only when every earlier field parsed
		// without throwing.
		bindPhotos(dataJson);
	}

	/**
	 * 绑定相册
	 * @param dataJson
	 * @throws JSONException
	 */
	protected void bindPhotos(JSONObject dataJson) throws JSONException {
		String imageUrl;
		String url;
		// A missing photoes array throws, and loadProfile then finishes the page.
		JSONArray jsonArray = dataJson.getJSONArray("photoes");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = (JSONObject) jsonArray.get(i);

			int photoId = json.getInt("id");
			imageUrl = json.getString("imageUrl");
			url = json.getString("urlMedium");

			// 保存原始图片路径
			imageUrl = imageUrl.replace("\\", "/");
			// 保存压缩后的路径
			url = url.replace("\\", "/");

			// Both URLs already use forward slashes here. The key below is cut from the medium
			// URL.
			thumbUrls.add(url);
			fullUrls.add(imageUrl);
			
			// A placeholder with a null file and the photo's id; its position in photoItems equals
			// this loop's i.
			UploadFile item = new UploadFile(null, photoId, false);
			photoItems.add(item);
			
			//因为地址有点奇怪.先跳过timemart-album后面的字符串,得到?前的位置
			int start = url.indexOf("timemart-album");
			
			//不是相册就是头像,长度+1
			if ( start == -1 ) {
				
				start = 16+ url.indexOf("timemart-avatar");
			} else {
				start += 15;
			}
			// The key starts one character past the marker: "timemart-album" is 14 characters,
			// hence +15, and "timemart-avatar" is 15, hence +16. It ends before the first '?', so
			// .../timemart-album/p1.jpg?v gives p1.jpg. A URL without '?' makes substring throw,
			// which ends the page.
			String key = url.substring(start ,url.indexOf("?"));
			// The stored values are positions in photoItems, not photo ids. A repeated key keeps
			// the later index.
			photoIndexByKey.put(key, Integer.valueOf(i));
			Log.e("key,i", key+","+i);
		}
		
		//如果没有图片,就禁用轮播图片控件把开启编辑页面的功能
		if ( thumbUrls.size() == 0 ) {
			// No timer is created on this path, which is why onDestroy checks refreshTimer for
			// null.
			findViewById(R.id.fl).setVisibility(View.GONE);
			
			updateButton.setEnabled(true);
		} else {
			//开启定时器轮播
			startPhotoSlideshow();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only these two ids have this listener, both set in bindViews.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_update:
			openPhotoUpdate();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myhomepage);

		initialize();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Timer.cancel drops the scheduled runs, so the slideshow task does not run again after
		// the page is gone.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		final File diskCacheDir = DiskBitmapCache.getCacheDirectory(this,
				ImageLoader.CACHE_PATH + File.separator + "myphotoes");
		try {
			// A failed delete is printed and does not stop the cache swap below.
			FileUtils.deleteRecursively(diskCacheDir.getPath());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		final File diskCacheDir2 = DiskBitmapCache.getCacheDirectory(this, ImageLoader.CACHE_PATH);
		// Reopens the loader's cache at CACHE_PATH itself with 20 * 1024 * 1024 bytes, replacing
		// the 10 MB one that setupImageCache installed.
		ImageLoader.getInstance(this).diskCache = DiskBitmapCache.open(this, diskCacheDir2, 20 * 1024 * 1024);
	}
}
