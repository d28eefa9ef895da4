/*
 * Drives the in-app update. checkForUpdate runs VersionCheckTask on a new thread, and the results
 * come back through UpdateHandler. A differing version opens a dialog whose confirm button
 * downloads the apk, and the downloaded file is handed to the system installer. updateInfo, the
 * progress dialog and the handler are shared with these helper classes.
 */
package com.example.timemarket.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.example.timemarket.bean.Address;

import java.io.File;

public class VersionChecker {

	Context context;
	boolean silent;//为true时不提示“已是最新版”及检查更新出错的信息

	public VersionChecker(Context c, boolean silent) {
		this.context = c;
		this.silent = silent;
	}

	/**
	 * Filled by VersionCheckTask: province holds the server version, city the message shown in the
	 * dialog, and street the apk download path.
	 */
	Address updateInfo;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds this object. That thread needs a looper, such as the main thread, where the
	 * toasts and dialogs run.
	 */
	Handler handler = new UpdateHandler(this);

	final String getCurrentVersion() {
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to an empty string when the package info cannot be read.
		return "";
	}
public void checkForUpdate() {
		new Thread(new VersionCheckTask(this)).start();
	}
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	ProgressDialog progressDialog;

	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new cn.fiker.lib.iphoneDialog.e_2(context);
		builder.setTitle("发现新版本");
		builder.setMessage(updateInfo.getCity());
		// 初始化progressDialog
		progressDialog = new ProgressDialog(context);
		// Built here so that DownloadClickListener and DownloadThread can show, update and dismiss
		// the same dialog.
		progressDialog.setMessage("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		builder.setPositiveButton("更新", new DownloadClickListener(this));
		final Dialog updateDialog = builder.create();
		updateDialog.setCancelable(false);

		updateDialog.show();
	}

	final void onDownloadFailed() {
	}


}
