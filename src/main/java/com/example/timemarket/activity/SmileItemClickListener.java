/*
 * Handles taps in the expression grid. A normal item is read as the same-named static field of
 * SmileUtils by reflection, turned into smiley text and appended to the input box. The delete item
 * removes either a whole expression token or one character before the cursor. Nothing happens
 * while the press-to-speak button is visible.
 */
package com.example.timemarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.example.timemarket.bidding.ExpressionAdapter;
import com.example.timemarket.utils.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;
	private final ExpressionAdapter adapter;

	SmileItemClickListener(ChatActivity chatActivity,
			ExpressionAdapter expressionAdapter) {
		this.activity = chatActivity;
		this.adapter = expressionAdapter;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String filename = (String) adapter.getItem(position);
		try {
			if (activity.pressToSpeakButton.getVisibility() != View.VISIBLE) {
				if (filename != "delete_expression") { // 不是删除键，显示表情
					// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
					Class clz = Class
							.forName("com.example.timemarket.utils.SmileUtils");
					// getField finds only public fields, so filename must match a public static
					// field of SmileUtils exactly; a missing one throws, the exception is
					// swallowed, and the input is unchanged.
					Field field = clz.getField(filename);
					activity.inputEditText.append(SmileUtils.getSmiledText(
							activity, (String) field.get(null)));
				} else { // 删除文字或者表情
					if (!TextUtils.isEmpty(activity.inputEditText.getText())) {

						int selectionStart = activity.inputEditText
								.getSelectionStart();// 获取光标的位置
						if (selectionStart > 0) {
							String body = activity.inputEditText.getText()
									.toString();
							String tempStr = body.substring(0, selectionStart);
							// For example, text "hi[smile]" with the cursor at 9 gives i=2 and cs
							// "[smile]". If SmileUtils knows that key, characters 2 to 9 are
							// deleted; otherwise only the one at index 8.
							int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
							if (i != -1) {
								CharSequence cs = tempStr.substring(i,
										selectionStart);
								if (SmileUtils.containsKey(cs.toString()))
									activity.inputEditText.getEditableText()
											.delete(i, selectionStart);
								else
									activity.inputEditText.getEditableText()
											.delete(selectionStart - 1,
													selectionStart);
							} else {
								// With no "[" before the cursor, just the single preceding
								// character is removed.
								activity.inputEditText.getEditableText().delete(
										selectionStart - 1, selectionStart);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

}
