package cn.fiker.lib.iphoneDialog;

import android.content.Context;

// Stands in for the dialog library's DialogBuilder: the same builder as e_2.
public class DialogBuilder extends e_2 {
	public DialogBuilder(Context context) {
		super(context);
	}
}
