/*
 * Turns app broadcasts into standard notifications for the logged-in user. onReceive reads an int
 * type, a JSON payload and a token. Only when the token equals LoginActivity.token does the type
 * pick the tab extras passed to showMessageNotification. That method builds an auto-cancelling
 * notification from the payload's message that opens MainActivity.
 */
package com.example.timemarket.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.avos.avoscloud.AVOSCloud;
import com.example.timemarket.R;
import com.example.timemarket.activity.LoginActivity;
import com.example.timemarket.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeReceiver extends BroadcastReceiver {
    Context context;

    /**
     * data must hold a message string, or getString throws JSONException to the caller's catch.
     * The fixed id 10086 means each notification replaces the previous one from this receiver.
     * FLAG_UPDATE_CURRENT with request code 0 makes the open intent carry the latest tab extras.
     */
    private void showMessageNotification(final JSONObject data, int index,int mytimeIndex) throws JSONException {
        String msg = data.getString("message");

        // ready intent for notification click
        Intent notificationIntent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
        // 下面两个参数是根据不同的状态改变Main里面的tab
        notificationIntent.putExtra("index", index);
        notificationIntent.putExtra("mytimeIndex", mytimeIndex);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                AVOSCloud.applicationContext, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification

        String appName=AVOSCloud.applicationContext.getResources().getString(R.string.app_name);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(AVOSCloud.applicationContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(appName)
                .setContentText(msg)
                .setTicker(msg);

        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        Notification notification=builder.build();
        // notify
        NotificationManager notificationManager = (NotificationManager) AVOSCloud.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(10086, notification);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            int type=intent.getIntExtra("type",0);
            JSONObject data = new JSONObject(intent.getExtras().getString("json"));
            // A missing token extra makes this call throw, which ends in the catch block with
            // nothing shown.
            if(intent.getStringExtra("token").equals(LoginActivity.token)) {
                // Types map to (index, mytimeIndex): 10 and 11 give (1, 1), 12 and 21 give (2, 0),
                // 13 and 22 give (3, 0), and 20 gives (1, 2). Any other type, including the
                // default 0, posts nothing.
                switch (type) {
                    case 10:
                    case 11:
                        showMessageNotification(data, 1,1);
                        break;
                    case 12:
                        showMessageNotification(data, 2,0);
                        break;
                    case 13:
                        showMessageNotification(data, 3,0);
                        break;
                    case 20:
                        showMessageNotification(data, 1,2);
                        break;
                    case 21:
                        showMessageNotification(data, 2,0);
                        break;
                    case 22:
                        showMessageNotification(data, 3,0);

                }
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }
}
