/*
 * Runs when the delete dialog is confirmed. It takes the conversation at the remembered row
 * position and removes it from the chat SDK, the ConversationDao table, the adapter and the unread
 * badge, then drops the partner as a contact. The service account's conversation is refused with a
 * toast.
 */
package com.example.timemarket.fragment;

import android.content.DialogInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.exceptions.EaseMobException;
import com.example.timemarket.MyApplication;
import com.example.timemarket.activity.MainActivity;
import com.example.timemarket.db.ConversationDao;
import com.example.timemarket.image.AppUtils;

class DeleteConversationListener implements DialogInterface.OnClickListener {

    final ConversationLongClickListener parent;
    /**
     * The row index is captured at long-press time but read from the adapter only on confirm; if
     * the adapter is replaced or reordered while the dialog is open, it can point at a different
     * conversation.
     */
    private final int position;

    DeleteConversationListener(ConversationLongClickListener parent,int position){
        this.parent = parent;
        this.position=position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        //获取长按的会话
        EMConversation conversation = parent.fragment.adapter.getItem(position);


        // The service account's conversation cannot be deleted; only a toast is shown.
        if (conversation.getUserName().equals(MyApplication.serviceUserName))
            AppUtils.showToast(parent.fragment.getActivity(), "为了方便对您的服务，我不能消失哦");
        else {
            //删除此会话
            EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());

            //数据库也删除该用户
            ConversationDao conversationDao = new ConversationDao(parent.fragment.getActivity());
            conversationDao.deleteByUsername(conversation.getUserName());

            //refresh UI
            parent.fragment.adapter.remove(conversation);
            // Once the adapter has dropped the row, the host is cast to MainActivity to update its
            // badge; any other host activity throws ClassCastException there, before the contact
            // is deleted.
            parent.fragment.adapter.notifyDataSetChanged();

            //update unread count
            ((MainActivity) parent.fragment.getActivity()).updateUnreadBadge();

            //删除联系人
            try {
                // A failure here is only printed; the conversation, its database row and its list
                // row are already gone.
                EMContactManager.getInstance().deleteContact(conversation.getUserName());
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }

    }

}
