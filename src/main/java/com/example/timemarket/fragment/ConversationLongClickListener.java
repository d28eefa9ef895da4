/*
 * On a long press on a conversation row, shows a confirm dialog. Its confirm button hands the row
 * position to DeleteConversationListener, and its cancel button only dismisses the dialog.
 */
package com.example.timemarket.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.fiker.lib.iphoneDialog.DialogBuilder;

class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationHistoryFragment fragment;

    ConversationLongClickListener(ConversationHistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        new DialogBuilder(this.fragment.getActivity()).setTitle("删除会话")
                .setMessage("确定要删除该会话吗").setPositiveButton("确定", new DeleteConversationListener(this,position)).setNegativeButton("取消", new DialogCancelListener(this))
                .show();

        // Returning true consumes the long press, so the ordinary item click does not also fire
        // for it.
        return true;

    }
}
