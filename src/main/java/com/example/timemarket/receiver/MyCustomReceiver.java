/*
 * Receives push broadcasts whose payload is a JSON string in the com.avos.avoscloud.Data extra,
 * logs every key, and posts a notification when both alert and type are present. The notification
 * uses a custom layout and opens MainActivity with tab indices chosen from the type. onReceive
 * stores the context in a field before calling showNotification, which reads it from there.
 */
package com.example.timemarket.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.LogUtil;
import com.example.timemarket.R;
import com.example.timemarket.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONObject;

public class MyCustomReceiver extends BroadcastReceiver {
	
        /**
         * Maps type to the two tab extras: bidded gives 1/1, win gives 1/2, and normal or any
         * other type gives 0/0. Posting always uses id 0, so each new push replaces the previous
         * one.
         */
        private void showNotification(String msg, String type) {  
        	int index = 0;
    		int mytimeIndex = 0;
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.ic_launcher, "时间超市", System.currentTimeMillis());
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.ledARGB = Color.BLUE;
    		notification.ledOnMS = 5000; // 闪光时间，毫秒
    		
    		Intent openintent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
    		// 下面两个参数是根据不同的状态改变Main里面的tab
    		if (type.equals("bidded")) {
    			index = 1;
    			mytimeIndex = 1;
    		} else if (type.equals("win")) {
    			index = 1;
    			mytimeIndex = 2;
    		} else if (type.equals("normal")) {
    			index = 0;
    			mytimeIndex = 0;
    		}
    		openintent.putExtra("index", index);
    		openintent.putExtra("mytimeIndex", mytimeIndex);
    		openintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent is reused
    		// and its extras are replaced by these, so the tab choice follows the latest push.
    		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openintent, PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notify_view);
            contentView.setTextViewText(R.id.title, "时间超市");
            contentView.setTextViewText(R.id.content, msg);
            contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
			contentView.setOnClickPendingIntent(R.id.layout_notify, contentIntent);

            // 低于11时隐藏自定义布局
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                contentView.setViewVisibility(R.id.layout_notify, View.GONE);
            }

            notification.contentView = contentView;
            notification.contentIntent = contentIntent;
            mNotificationManager.notify(0, notification);

        }
	Context context;
	private static final String TAG = "MyCustomReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.log.d(TAG, "Get Broadcat");
		try {
			this.context = context;
			// getExtras() or the JSON parse can throw. Every exception lands in the catch below,
			// which only logs, so a bad payload posts nothing.
			String data = intent.getExtras().getString("com.avos.avoscloud.Data");
			if (data != null) {
				JSONObject json = new JSONObject(data);
				Iterator<String> it =  json.keys();

				while (it.hasNext()) {
					String key = it.next();
					Log.d(TAG, "..." + key + " => " + json.getString(key));
				}
				
				if (!json.isNull("alert") && !json.isNull("type")) {//判断是否是推送消息内容
					showNotification(json.getString("alert"), json.getString("type"));
				}
				
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "JSONException: " + e.getMessage());
		}
	}
}
