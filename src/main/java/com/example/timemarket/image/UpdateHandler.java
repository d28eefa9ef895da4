/*
 * Receives status codes from VersionCheckTask and DownloadThread on the checker's looper thread
 * and turns them into toasts, the update dialog or the install step. Codes 10 to 15 come from the
 * version check, and 16 and 17 come from the download.
 */
package com.example.timemarket.image;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class UpdateHandler extends Handler {
	final VersionChecker checker;

	UpdateHandler(VersionChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10: // 检查更新成功
			String serverVersion = checker.updateInfo.getProvince();
			// Only equality is tested: local 1.2 against server 1.3 shows the dialog, and so would
			// server 1.1.
			if (checker.getCurrentVersion().equals(serverVersion)) {
				if (!checker.silent) {
					Toast.makeText(checker.context, "该版本已经是最新版", Toast.LENGTH_LONG).show();
				}
			} else {
				checker.showUpdateDialog();
			}
			break;
		case 11:
			// Check errors stay quiet when silent is set.
			if (!checker.silent) {
				Toast.makeText(checker.context, "服务器内部异常",Toast.LENGTH_LONG ).show();
			}
			break;
		case 12:
			if (!checker.silent) {
				Toast.makeText(checker.context, "服务器路径不正确",	Toast.LENGTH_LONG).show();
			}
			break;
		case 13:
			if (!checker.silent) {
				Toast.makeText(checker.context, "协议不支持", Toast.LENGTH_LONG).show();
			}
			break;
		case 14:
			if (!checker.silent) {
				Toast.makeText(checker.context, "I/O错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 15:
			if (!checker.silent) {
				Toast.makeText(checker.context, "xml解析错误", Toast.LENGTH_LONG).show();
			}
			break;
		case 16: // 下载成功
			File file = (File) msg.obj;
			checker.installApk(file);
			break;
		case 17: // 下载失败
			// Unlike the check errors, this toast is shown even when silent is set.
			Toast.makeText(checker.context, "下载数据异常", Toast.LENGTH_LONG).show();
			checker.onDownloadFailed();
			break;
		}
	}
}
