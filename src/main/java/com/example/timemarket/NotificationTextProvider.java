/*
 * Supplies the text and title that the chat SDK shows in message notifications, naming the sender
 * when the buyer store has a name for them.
 */
package com.example.timemarket;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.db.BuyerStore;

class NotificationTextProvider implements OnMessageNotifyListener
{
	final MyApplication application;

	NotificationTextProvider(final MyApplication application)
	{
		this.application = application;
	}

	@Override
	public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
			int messageNum)
	{
		// With 3 senders and 5 messages this reads "3个基友，发来了5条消息".
		return fromUsersNum + "个基友，发来了" + messageNum + "条消息";
	}

	@Override
	public String onNewMessageNotify(EMMessage message)
	{
		BuyerStore buyerStore = new BuyerStore(application.getApplicationContext());
		// Sender ids must be decimal integers, or Integer.parseInt throws NumberFormatException.
		ProductDetail sender = buyerStore.getUser(Integer.parseInt(message.getFrom()));

		// A sender with no stored name gets the generic text below.
		if (sender.getName() != null)
		{
			return "你的好基友" + sender.getName() + "发来了一条消息哦";
		}
		return "你有一个好基友发来了一条消息哦";
	}

	@Override
	public int onSetSmallIcon(EMMessage message)
	{
		return 0;
	}

	@Override
	public String onSetNotificationTitle(EMMessage message)
	{
		return "时间超市好友消息";
	}
}
