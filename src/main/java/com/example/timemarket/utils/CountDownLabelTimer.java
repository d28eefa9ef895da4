/*
 * A CountDownTimer that writes the remaining time into a TextView each tick. At the end it shows
 * the finish text and either disables a button or reveals an icon. The timer stores itself as the
 * TextView's tag so TimeUtils.setCountdownText can find and cancel it before starting another on
 * the same view.
 */
package com.example.timemarket.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CountDownLabelTimer extends CountDownTimer {
    private String finishText;
    private TextView textView;
    private Button button;
    private ImageView imageView;

    /**
     *
     * @param millisInFuture 倒计时总时长，毫秒
     * @param countDownInterval 刷新间隔，毫秒
     * @param mode
     *          0是button
     *          1是图标
     * @param finishText 倒计时结束时显示的文字
     * @param views 第一个是显示倒计时的TextView，第二个是button或图标
     */
    public CountDownLabelTimer(long millisInFuture, long countDownInterval,
                               int mode, String finishText, View... views) {
        super(millisInFuture, countDownInterval);
        // views needs at least two elements. The second is cast to Button for mode 0 and to
        // ImageView for any other mode.
        this.textView = (TextView) views[0];
        this.textView.setTag(this);
        if(mode==0)
        this.button = (Button) views[1];
        else
            this.imageView=(ImageView)views[1];
        this.finishText = finishText;
    }

    @Override
    public void onFinish() {
        this.textView.setText(this.finishText);
        if (this.button != null) {
            this.button.setEnabled(false);
        }
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Splits the remaining milliseconds into whole days, hours, minutes and seconds, each
        // after removing the larger units. For example, 90061000 ms gives 1, 1, 1, 1 and the text
        // 还剩下1天01:01:01.
        long days = millisUntilFinished / 1000 / 60 / 60 / 24;
        long hours = (millisUntilFinished - days * 1000 * (long) 3600 * 24)
                / 1000 / 60 / 60;
        long minutes = (millisUntilFinished - days * 1000 * (long) 3600 * 24
                - hours * 1000 * 3600)
                / 1000 / 60;
        long seconds = (millisUntilFinished - days * 1000 * (long) 3600 * 24
                - hours * 1000 * 3600 - minutes * 1000 * 60)
                / 1000;
        String dayString;
        if (days > 0)
            dayString = days + "天";
        else
            dayString = "";
        this.textView.setText("还剩下" + dayString
                + (hours > 9 ? hours : "0" + hours) + ":"
                + (minutes > 9 ? minutes : "0" + minutes) + ":"
                + (seconds > 9 ? seconds : "0" + seconds));
        // The last tick comes with less than a second left: the timer stops there and finishes.
        if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
            // Cancelling first keeps the timer from delivering its own onFinish after this manual
            // call.
            this.cancel();
            onFinish();
        }
    }
}
