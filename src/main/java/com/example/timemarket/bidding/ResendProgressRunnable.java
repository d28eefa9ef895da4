/*
 * Runs on the UI thread for each tick of a resend timer. It shows the message's progress percent
 * and ends the timer once the message status becomes SUCCESS or FAIL.
 */
package com.example.timemarket.bidding;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.example.timemarket.R;

import java.util.Timer;

// 重新发送回调
class ResendProgressRunnable implements Runnable {
	final ResendProgressTimerTask task;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	ResendProgressRunnable(ResendProgressTimerTask task,
			ChatViewHolder holder, EMMessage message, Timer timer) {
		this.task = task;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// The progress views are shown first on every tick and hidden again in the same run when
		// the status is final, so a pending message keeps them visible.
		holder.sendProgress.setVisibility(View.VISIBLE);
		holder.sendPercentText.setVisibility(View.VISIBLE);
		// A progress value of 40 reads "40%".
		holder.sendPercentText.setText(message.progress + "%");
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentText.setVisibility(View.GONE);
			// Cancelling the Timer stops further ticks; while the status stays pending, each tick
			// only refreshes the percent.
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.sendPercentText.setVisibility(View.GONE);
			holder.sendFailIcon.setVisibility(View.VISIBLE);
			// On failure the fail icon appears and a short toast joins the send-fail and
			// connection-failure strings.
			Toast.makeText(
					task.adapter.activity,
					task.adapter.activity.getString(R.string.send_fail)
							+ task.adapter.activity
									.getString(R.string.connect_failuer_toast),
					Toast.LENGTH_SHORT).show();
			timer.cancel();
		}
	}
}
