package cn.fiker.lib.iphoneDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// Stands in for the iPhone-style dialog builder (obfuscated name): an AlertDialog.Builder with the
// short names its callers use; IphoneDialogBuilder, IosAlertDialog and DialogBuilder extend it.
public class e_2 extends AlertDialog.Builder {
	public e_2(Context context) {
		super(context);
	}

	public e_2 a(String message) {
		setMessage(message);
		return this;
	}

	public e_2 a(String text, DialogInterface.OnClickListener listener) {
		setPositiveButton(text, listener);
		return this;
	}

	public e_2 b(String title) {
		setTitle(title);
		return this;
	}

	public e_2 c(String text, DialogInterface.OnClickListener listener) {
		setNegativeButton(text, listener);
		return this;
	}

	public AlertDialog a() {
		return create();
	}
}
