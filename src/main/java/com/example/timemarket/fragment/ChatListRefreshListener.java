/*
 * Swipe-down handler for the conversation list that makes sure the refresh spinner is showing and
 * then asks ConversationHistoryFragment to reload its conversations.
 */
package com.example.timemarket.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class ChatListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConversationHistoryFragment fragment;

    @Override
    public void onRefresh(){

        // The check lets the same call serve when the spinner is already on.
        if(!fragment.refreshLayout.isRefreshing())
             fragment.refreshLayout.setRefreshing(true);

        fragment.refreshConversations();

    }

    ChatListRefreshListener(ConversationHistoryFragment fragment){
        this.fragment = fragment;
    }

}
