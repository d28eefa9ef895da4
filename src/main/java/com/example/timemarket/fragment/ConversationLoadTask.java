package com.example.timemarket.fragment;

import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.bean.User;
import com.example.timemarket.bidding.ConversationAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the conversation adapter from loaded contacts; does nothing while the chat client is
 * offline.
 */
class ConversationLoadTask implements Runnable {

    final ConversationHistoryFragment fragment;
    /**
     * The caller's list, filled again with the conversations of now (more may have come since it
     * was made), the contacts' ones added, then sorted.
     */
    private final List list;


    ConversationLoadTask(ConversationHistoryFragment fragment,List list){
        this.fragment = fragment;
        this.list=list;
    }

    @Override
    public void run() {

        // A page the system has rebuilt meanwhile (a turn of the phone) is left to its new one.
        if(fragment.getActivity() != null && EMChatManager.getInstance().isConnected()){

            list.clear();
            list.addAll(EMChatManager.getInstance().getAllConversations().values());

            for(Map.Entry<String,User> entry: fragment.loadContacts().entrySet()){

                String username = entry.getKey();

                Log.d("username",username);

                EMConversation conversation = EMChatManager.getInstance().getConversation(entry.getKey());

                //系统账号的会话和已列出的会话不加进去
                if(!username.equals(MyApplication.serviceUserName) && !list.contains(conversation)){

                    list.add(conversation);

                }
            }

            Collections.sort(list, new ConversationComparator(fragment));

            //设置adapter
            fragment.adapter = new ConversationAdapter(fragment.getActivity(), R.layout.row_chat_history, list,fragment.buyerInfoHandler);

            fragment.conversationList.setAdapter(fragment.adapter);

            fragment.adapter.notifyDataSetChanged();

        }
    }
}
