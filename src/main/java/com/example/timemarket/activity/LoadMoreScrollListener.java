/*
 * Loads older chat messages from the local database when the list comes to rest at its top. This
 * requires an idle scroll state with the first row visible, no load in progress and hasMore set.
 * It fetches up to 20 messages older than the adapter's first one, refreshes the list and updates
 * hasMore.
 */
package com.example.timemarket.activity;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	LoadMoreScrollListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getFirstVisiblePosition() == 0 && !activity.isLoading && activity.hasMore) {
				activity.loadingProgress.setVisibility(View.VISIBLE);
				List<EMMessage> messages;
				// 到顶时去db里获取更多
				try {
					// chatType 1 uses the single-chat loader and any other value the group loader;
					// both take the id of the adapter's first message and a page size of 20.
					if (activity.chatType == 1)
						messages = activity.conversation.loadMoreMsgFromDB(
								activity.messageAdapter.getMessage(0).getMsgId(), 20);
					else
						messages = activity.conversation
								.loadMoreGroupMsgFromDB(activity.messageAdapter.getMessage(0)
										.getMsgId(), 20);
				} catch (Exception e1) {
					// If the lookup throws, the spinner is hidden and the listener returns without
					// changing hasMore or isLoading, so the next idle-at-top tries again.
					activity.loadingProgress.setVisibility(View.GONE);
					return;
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}

				if (messages.size() != 0) {
					// 刷新ui
					activity.messageAdapter.notifyDataSetChanged();
					// Moves the list to index size-1; for a full page of 20 that is row 19.
					activity.listView.setSelection(messages.size() - 1);
					// A short page means history is exhausted: 7 loaded sets hasMore false and
					// later idle-at-top events do nothing. Exactly 20 keeps it true, costing one
					// more fetch that may come back empty.
					if (messages.size() != 20)
						activity.hasMore = false;
				} else {
					activity.hasMore = false;
				}
				activity.loadingProgress.setVisibility(View.GONE);
				activity.isLoading = false;

			}
			break;
		}

	}
}
