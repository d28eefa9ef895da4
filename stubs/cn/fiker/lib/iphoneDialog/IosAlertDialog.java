package cn.fiker.lib.iphoneDialog;

import android.content.Context;

// Stands in for the dialog library's IosAlertDialog: the same builder as e_2.
public class IosAlertDialog extends e_2 {
	public IosAlertDialog(Context context) {
		super(context);
	}
}
