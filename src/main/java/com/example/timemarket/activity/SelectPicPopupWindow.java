/*
 * Runs a photo-source popup: one button starts the camera, the other a gallery picker or an
 * image-scan screen, and onActivityResult routes each result by the "from" extra held in source.
 * For sources 0 and 2 the chosen photo is cropped to a square temp file. That file then goes
 * either to the registration screen or to an upload thread, whose outcome returns through
 * updateHandler. Other sources hand the image path or the picker's Intent straight back to the
 * caller with setResult.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.BitmapUtils;
import com.example.timemarket.image.DiskBitmapCache;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.DensityUtil;

import java.io.File;

public class SelectPicPopupWindow extends Activity implements OnClickListener {

	private Button takePhotoButton, pickPhotoButton;
	LinearLayout popLayout;
	String photoPath; // 照片储存路径
	String tempPhotoPath; // 临时照片路径
	/**
	 * File URI of tempPhotoPath, given to the cropper as the place to write its output.
	 */
	Uri cropUri;
	/**
	 * Read from the "from" extra in onCreate, defaulting to 1; 1 also makes the pick button open
	 * the image-scan screen, and 3 makes a gallery pick return a resolved file path.
	 */
	private int source;// 照片用途来源，0：更换用户头像 2：注册头像

	/**
	 * Created in uploadPhoto and dismissed by updateHandler on success or failure.
	 */
	Dialog progressDialog;

	/**
	 * 拍照
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡

			// The directory is the parent of ImageLoader.CACHE_PATH plus "takePhoto"; e.g. a cache
			// path "x/images" gives "x/takePhoto".
			File path = DiskBitmapCache.getCacheDirectory(this, ImageLoader.CACHE_PATH.substring(0, ImageLoader.CACHE_PATH.lastIndexOf("/")) + "/" + "takePhoto"); // 获得缓存目录

			// A fresh generated name per shot, so earlier photos in the directory are not
			// overwritten.
			photoPath = path.getPath() + File.separator + BitmapUtils.generateFileName() + ".jpg";

			final File photo = new File(photoPath);

			// 启动照相程序
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			Log.d("uri", Uri.fromFile(photo).toString());
			// The camera writes the full image to this file, so on request code 1 the photo is
			// read from photoPath rather than from the returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, 1);

		} else {
			Toast.makeText(this, "sd卡无效或没有插入!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 裁剪照片，裁剪结果保存到缓存目录下的临时文件
	 *
	 * @param uri
	 *            照片路径
	 */
	private void cropPhoto(Uri uri) {
		if (AppUtils.isSdCardMounted()) {
			File path = DiskBitmapCache.getCacheDirectory(this, ImageLoader.CACHE_PATH.substring(0, ImageLoader.CACHE_PATH.lastIndexOf("/")) + "/" + "headpic"); // 获得缓存目录

			// The same fixed name on every call, so each crop replaces the previous temp photo.
			tempPhotoPath = path.getPath() + File.separator + "temp_photo.jpg";
			cropUri = Uri.parse("file:///" + tempPhotoPath);

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// Equal aspect and equal output sizes give a square of 310dp converted to pixels.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", DensityUtil.dip2px(this, 310.0F));
			intent.putExtra("outputY", DensityUtil.dip2px(this, 310.0F));
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// With return-data false the crop comes back only as the file at cropUri; the request
			// 8 branch then works from tempPhotoPath.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, 8);
		} else {
			AppUtils.showToast(this, "未找到存储卡，无法存储照片！");
		}
	}

	/**
	 * 从图片Uri取得文件路径，找不到图片时返回null
	 */
	private String getPathFromUri(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		String res = null;
		if (cursor != null) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst() && column_index >= 0)
				res = cursor.getString(column_index);
			cursor.close();
			// No row, no DATA column and a literal "null" string are handled as a missing path too.
			if (res == null || res.equals("null")) {
				res = null;
				Toast toast = Toast.makeText(SelectPicPopupWindow.this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			String filePath = contentUri.getPath();
			if (!new File(filePath).exists()) {
				Toast toast = Toast.makeText(SelectPicPopupWindow.this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else
				res = filePath;
		}

		return res;
	}

	private void pickPhoto() {
		final Intent intent;
		// Before KitKat a typed GET_CONTENT request is used; later versions pick from external
		// media images. Both come back as request code 2.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		startActivityForResult(intent, 2);
	}

	private void openImageScan() {
		Intent intent = new Intent(SelectPicPopupWindow.this, com.example.imagescan.MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("remind", getIntent().getIntExtra("remind", 0));
		intent.putExtras(bundle);
		// Shares request code 2 with pickPhoto, so its result takes the same branch in
		// onActivityResult; with source 1 that branch passes the data back unchanged.
		startActivityForResult(intent, 2);
	}

	private void openRegister() {
		Intent i = new Intent(SelectPicPopupWindow.this, RegisterTwoActivity.class);
		// CLEAR_TOP returns to an existing registration screen instead of stacking a new one; the
		// crop path travels in "headpicPath".
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("headpicPath", tempPhotoPath);
		startActivity(i);
		finish();
		// Called after finish so the fade applies to this popup closing.
		this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

	}

	private void uploadPhoto() {
		String url = getIntent().getStringExtra("imgUrl");
		// Default used when no imgUrl is given, so the upload gets record 101.
		int currentRecord = 100;
		if (url != null && !url.isEmpty()) {
			url = url.replace("\\", "/");
			String imgUrl = url.substring(url.lastIndexOf("/"));
			// The third "-"-separated field of the last path segment must parse as an int; e.g. a
			// segment "/a-b-7-c" gives 7, and the upload uses record 8.
			currentRecord = Integer.parseInt(imgUrl.split("-")[2]);
		}
		UploadFile[] uploadFiles = new UploadFile[1];
		uploadFiles[0] = new UploadFile(new File(tempPhotoPath), ++currentRecord, true);
		// UploadTask runs off the UI thread and reports back only through messages to
		// updateHandler.
		new Thread(new UploadTask(updateHandler, uploadFiles, 1)).start();
		progressDialog = AppUtils.createLoadingDialog(this, new String[] { "更新中..." });
		progressDialog.show();
		// The buttons are hidden while uploading; the popup is finished only by openMain after a
		// successful upload.
		popLayout.setVisibility(View.GONE);

	}

	private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) throws NullPointerException {
			int what = msg.what;
			switch (what) {
			// UploadTask sends 1 on success; -3 means a network error, -2 and 0 a plain upload
			// failure.
			case -3:
			case -2:
			case 0:
				if (what == -3)
					AppUtils.showToast(SelectPicPopupWindow.this, "网络错误");
				else
					AppUtils.showToast(SelectPicPopupWindow.this, "上传头像失败，请重试");
				progressDialog.dismiss();
				break;
			case 1:
				progressDialog.dismiss();
				openMain();
				break;
			default:
				break;

			}
		}

	};

	final void openMain() {
		Intent i = new Intent(SelectPicPopupWindow.this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("userinfoupdate", true);
		startActivity(i);
		finish();
		this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored and the popup stays open for another try.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				if (source == 0 || source == 2) {
					cropPhoto(data.getData());
				} else if (source == 3) {
					Intent intent = new Intent();
					String imgPath = getPathFromUri(data.getData());
					if (imgPath != null) {
						intent.putExtra("image", imgPath);
						// The picked path goes back under "image" with result code 2; if it can't
						// be resolved nothing is returned, and the popup stays open after the
						// toast.
						setResult(2, intent);
						finish();
					}

				} else {
					setResult(2, data);
					finish();

				}

			} else if (requestCode == 1) {
				if (source == 0 || source == 2) {
					// The camera's file at photoPath is fed to the cropper, like a gallery pick.
					cropPhoto(Uri.fromFile(new File(photoPath)));
				} else {

					Intent intent = new Intent();
					intent.putExtra("image", photoPath);
					// Result code 1 marks a camera photo, while gallery results use 2.
					setResult(1, intent);
					finish();
				}
			} else if (requestCode == 8) {

				// Request 8 is the crop result, so tempPhotoPath now holds the square image.
				if (source == 2) {
					openRegister();
				} else {
					uploadPhoto();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			if (source == 1) {
				openImageScan();
			} else {
				pickPhoto();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpicture);

		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		// Taps on the background layout close the popup.
		popLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectPicPopupWindow.this.finish();

			}
		});

		// 添加按钮监听
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		source = getIntent().getIntExtra("from", 1);
		// The camera and the cropper write to these paths; they outlive a recreation of this popup.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			tempPhotoPath = savedInstanceState.getString("tempPhotoPath");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
		outState.putString("tempPhotoPath", tempPhotoPath);
	}

	/*
	 * 点击窗口外部关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches no view consumed, so touching anywhere
		// outside the buttons closes the popup.
		finish();
		return true;
	}
}
