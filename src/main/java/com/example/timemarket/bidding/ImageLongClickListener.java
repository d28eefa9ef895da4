/*
 * On a long press of an image message, opens the ContextMenu activity for a result, passing the
 * row position and the IMAGE type ordinal.
 */
package com.example.timemarket.bidding;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.example.timemarket.activity.ContextMenu;

// 长按事件
class ImageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	ImageLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Request code 3 is shared with the text, video and voice listeners; the position and type
		// extras tell them apart.
		adapter.activity.startActivityForResult(
				(new Intent(adapter.activity, ContextMenu.class))
						.putExtra("position", position).putExtra(
								"type", EMMessage.Type.IMAGE.ordinal()), 3);
		// Returning true consumes the press, so no click follows it.
		return true;
	}

}
