/*
 * Fills one list row per chat conversation with the buyer's name and picture, the unread count, a
 * summary of the last message and its time. Buyer details come from the BuyerStore cache. When the
 * cache holds no name, a RequestTask thread asks for them and posts its reply to the Handler
 * passed in, and the row falls back to the raw id and the default picture. Rows are recycled
 * through an ItemViewHolder kept in the view's tag, so each shown field is set again on every
 * bind.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.example.timemarket.R;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.db.BuyerStore;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.SmileUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//环信消息列表adapter
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

	private Context context;
	/**
	 * Passed to each buyer-info RequestTask started from getView, which posts its reply here.
	 */
	private Handler handler;
	private LayoutInflater inflater;
	/**
	 * Local buyer details keyed by the int buyer id, read once per bound row.
	 */
	private BuyerStore userCache;

	public ConversationAdapter(Context context, int textViewResourceId,
			List<EMConversation> objects,Handler handler) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		userCache = new BuyerStore(context);
	}
	/**
	 * 获取消息缩略内容
	 */
	private String getMessageSummary(EMMessage message, Context context) {
		// Text messages flagged is_voice_call get the voice-call label before their text, images
		// get the picture label plus file name, and files get only the file label; any other type
		// logs an error and yields an empty string.
		String summary = "";
		switch (message.getType()) {
		case TXT: {
			if (message.getBooleanAttribute("is_voice_call",
					false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				summary = getString(context, R.string.voice_call)
						+ txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				summary = txtBody.getMessage();
			}
			break;
		}
		case IMAGE: {
			ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
			summary = getString(context, R.string.picture) + imgBody.getFileName();
			break;
		}
		case FILE: {
			summary = getString(context, R.string.file);
			break;
		}
		default: {
			System.err.println("error, unknow type");
			return "";
		}
		}

		return summary;
	}

	/**
	 * Resolves a string resource through the given context rather than the adapter's own.
	 */
	String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated against parent with attachToRoot false, so the parent's layout
		// params apply but the list adds the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent,false);
		}

		// A recycled row already carries its holder in the tag; a fresh row has none, so its views
		// are looked up once and stored.
		ItemViewHolder itemViewHolder=(ItemViewHolder)convertView.getTag();
		
		
		if(itemViewHolder==null){
			itemViewHolder=new ItemViewHolder();
			
			itemViewHolder.titleText=((TextView) convertView.findViewById(R.id.name));
			itemViewHolder.unreadText=((TextView) convertView.findViewById(R.id.unread_msg_number));
			itemViewHolder.messageText=((TextView) convertView.findViewById(R.id.message));
			itemViewHolder.timeText=((TextView) convertView.findViewById(R.id.time));
			itemViewHolder.iconImage = ((ImageView) convertView.findViewById(R.id.avatar));
			itemViewHolder.itemLayout =((LinearLayout) convertView.findViewById(R.id.list_item_layout)); 
			itemViewHolder.deleteButton = ((Button) convertView.findViewById(R.id.btn_del));
			convertView.setTag(itemViewHolder);
		}
		
		
		// The background is reset on every bind so that a recycled row does not keep an altered
		// one.
		itemViewHolder.itemLayout.setBackgroundResource(R.drawable.mm_listitem);

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		String buyerId = conversation.getUserName();
		// The conversation user name must be numeric; a name such as "abc" throws
		// NumberFormatException here.
		int buyerId_int = Integer.parseInt(buyerId);
		//读取缓存的更新头像
		ProductDetail user = userCache.getUser(buyerId_int);
		
		// With no cached name, buyer info is requested off the UI thread and the reply goes to
		// handler; meanwhile the row shows the id and the default picture, not a recycled row's.
		if(user.getName()==null)
		{
			itemViewHolder.titleText.setText(buyerId);
			itemViewHolder.iconImage.setTag(null);
			ImageLoader.getInstance(getContext()).display(itemViewHolder.iconImage, null,
					R.drawable.headpic_default, 0);
			JSONObject param = new JSONObject();
			try {
				param.put("buyerId", buyerId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A request thread starts on every bind of a row whose name is still uncached.
			new Thread(
					new RequestTask(handler,param,"reqBuyerinfo")).start();
		}else{
			itemViewHolder.titleText.setText(user.getName());
			// The cached description field is passed to the loader as the picture url.
			ImageLoader.getInstance(getContext()).display(
					itemViewHolder.iconImage, user.getDescription(),
					R.drawable.headpic_default, 0);
		}
		
		
		// A count of 3 shows "3" in the badge; a count of 0 hides it.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			itemViewHolder.unreadText.setText(String.valueOf(conversation.getUnreadMsgCount()));
			itemViewHolder.unreadText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
			// shift.
			itemViewHolder.unreadText.setVisibility(View.INVISIBLE);
		}

		// Only conversations holding messages show a last-message summary and time; others clear
		// what a recycled row showed.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();

			// Only text goes through getMessageSummary and SmileUtils to get emoji spans; image,
			// video, location and voice get fixed bracketed labels, and any other type gets an
			// empty string.
			switch (lastMessage.getType()) {
			case TXT:
		        itemViewHolder.messageText.setText(SmileUtils.getSmiledText(getContext(), getMessageSummary(lastMessage, getContext())),TextView.BufferType.SPANNABLE);
				break;
			case IMAGE:
		        itemViewHolder.messageText.setText("[图片]");
				break;
			case VIDEO:
				itemViewHolder.messageText.setText("[视频]");
				break;
			case LOCATION:
		        itemViewHolder.messageText.setText("[位置]");
				break;
			case VOICE:
				itemViewHolder.messageText.setText("[语音]");
				break;
			default:
				itemViewHolder.messageText.setText("");
				break;
			}
			// The time shown is that of the last message, formatted by the SDK's DateUtils from
			// its millisecond timestamp.
			itemViewHolder.timeText.setText(DateUtils.getTimestampString(new Date(
					lastMessage.getMsgTime())));
		} else {
			itemViewHolder.messageText.setText("");
			itemViewHolder.timeText.setText("");
		}
		return convertView;
	}

}
