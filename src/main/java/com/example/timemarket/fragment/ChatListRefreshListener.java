package com.example.timemarket.fragment;

import android.support.v4.widget.bc;

/**
 * Pull-to-refresh for the chat list; shows the spinner if it is not showing, then reloads.
 */
class ChatListRefreshListener implements bc {
    final ConversationHistoryFragment fragment;

    @Override
    public void a(){

        if(!fragment.refreshLayout.a())
             fragment.refreshLayout.setRefreshing(true);

        fragment.refreshConversations();

    }

    ChatListRefreshListener(ConversationHistoryFragment work){
        this.fragment = work;
    }

}
