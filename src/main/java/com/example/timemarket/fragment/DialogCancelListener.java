/*
 * Cancel button of the delete-conversation dialog; it only dismisses the dialog and leaves the
 * conversation and the list untouched.
 */
package com.example.timemarket.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ConversationLongClickListener parent;
    DialogCancelListener(ConversationLongClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
