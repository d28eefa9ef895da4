/*
 * Runs on the UI thread for each tick of a send timer, showing the message's progress percent.
 * When the message status turns SUCCESS or FAIL, it hides the progress views and cancels the
 * timer.
 */
package com.example.timemarket.bidding;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.example.timemarket.R;

import java.util.Timer;

// 发送消息回调
class SendProgressRunnable implements Runnable {
	final SendProgressTimerTask task;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	SendProgressRunnable(SendProgressTimerTask task, ChatViewHolder holder,
			EMMessage message, Timer timer) {
		this.task = task;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// The views are made visible on every tick, so a pending message always shows its latest
		// percent, and a final status hides them again in this same run.
		holder.sendProgress.setVisibility(View.VISIBLE);
		holder.sendPercentText.setVisibility(View.VISIBLE);
		// 显示进度状态
		holder.sendPercentText.setText(message.progress + "%");
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentText.setVisibility(View.GONE);
			// Cancelling here is the only way the timer stops, so a status that never leaves
			// pending keeps the ticks running.
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentText.setVisibility(View.GONE);
			holder.sendFailIcon.setVisibility(View.VISIBLE);
			// On failure the fail icon stays visible, and the toast combines the send-fail and
			// connection-failure strings.
			Toast.makeText(
					task.adapter.activity,
					task.adapter.activity.getString(R.string.send_fail)
							+ task.adapter.activity.getString(R.string.connect_failuer_toast),
					Toast.LENGTH_SHORT).show();
			timer.cancel();
		}
	}

}
