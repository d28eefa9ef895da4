/*
 * Dialog button handler for MyAppFragment that only closes the dialog it is attached to.
 */
package com.example.timemarket.fragment;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener{
    final MyAppFragment fragment;

    DismissDialogClickListener(MyAppFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
