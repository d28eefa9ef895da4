/*
 * Shows a message in an iPhone-style dialog with one acknowledge button that dismisses it; the
 * static method needs no instance.
 */
package com.example.timemarket.picker;

import android.content.Context;
import android.widget.PopupWindow;

import cn.fiker.lib.iphoneDialog.IphoneDialogBuilder;

public class MessageDialog extends PopupWindow{
	public static void show(Context context,String message){
		new IphoneDialogBuilder(context).setMessage(
				message)
				.setPositiveButton("我知道了", new DismissListener()).create().show();
	}

}
