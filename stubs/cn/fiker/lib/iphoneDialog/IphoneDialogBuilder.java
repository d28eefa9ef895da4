package cn.fiker.lib.iphoneDialog;

import android.content.Context;

// Stands in for the dialog library's IphoneDialogBuilder: the same builder as e_2.
public class IphoneDialogBuilder extends e_2 {
	public IphoneDialogBuilder(Context context) {
		super(context);
	}
}
