package com.example.timemarket.image;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.timemarket.data.LabelData;

import java.io.File;

public class AppUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Not shown yet: callers show and dismiss it. */
	public static Dialog createLoadingDialog(Context context, String... msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		// Only the first message is used. With none, the text is "加载中...".
		dialog.setMessage(msg.length > 0 ? msg[0] : "加载中...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Lets the fields take focus on touch (so requestFocus can point at a bad one) and tints the
	 * focused one; a touch on root takes the focus away and hides the keyboard.
	 */
	public static void bindFocusHighlight(final Activity activity, final ViewGroup root, View... fields) {
		for (View field : fields) {
			field.setFocusable(true);
			field.setFocusableInTouchMode(true);
			final Drawable normal = field.getBackground();
			final Drawable tint = new ColorDrawable(0x3333B5E5);
			field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The tint is layered over the field's own background so the original stays
					// visible. A field with no background gets the tint alone.
					v.setBackgroundDrawable(!hasFocus ? normal
							: normal == null ? tint : new LayerDrawable(new Drawable[] { normal, tint }));
				}
			});
		}
		// root must be focusable in touch mode to take focus away from the fields.
		root.setFocusableInTouchMode(true);
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				root.requestFocus();
				hideKeyboard(activity);
				// Returning false lets the touch continue to root's normal handling.
				return false;
			}
		});
	}

	/** Hours from start to end ("H:mm", half-hour steps), e.g. "2" or "2.5"; an end at 00:xx is 24:xx. */
	public static String calculateHoursBetween(String start, String end) {
		String[] s = start.split(":");
		String[] e = end.split(":");
		int endHour = Integer.parseInt(e[0]);
		// For example, "09:00" to "11:30" is 150 minutes, which gives "2.5". "22:00" to "00:00" is
		// 120 minutes, which gives "2".
		int minutes = (endHour == 0 ? 24 : endHour) * 60 + Integer.parseInt(e[1])
				- Integer.parseInt(s[0]) * 60 - Integer.parseInt(s[1]);
		return minutes % 60 == 0 ? String.valueOf(minutes / 60) : String.valueOf(minutes / 60.0);
	}

	/** Skill codes such as ",1003,2005" to their names joined with spaces. */
	public static String formatSkillNames(String codes) {
		StringBuilder sb = new StringBuilder();
		// A leading comma yields an empty first piece, which is skipped. For ",1003,2005", code
		// 1003 reads skillNames[0][3] and 2005 reads skillNames[1][5].
		for (String c : codes.split(",")) {
			if (!c.isEmpty()) {
				int code = Integer.parseInt(c.trim());
				sb.append(LabelData.skillNames[code / 1000 - 1][code % 1000]).append(" ");
			}
		}
		return sb.toString().trim();
	}

	public static String getVideoDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "timemart/video");
		// The path is returned whether or not the directories could be created.
		dir.mkdirs();
		return dir.getPath();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
