/*
 * Rebuilds the local pushes for the activity's product. It first cancels the earlier alarm. It
 * then schedules a reminder every 30 minutes from two hours before the meeting up to its start, a
 * safety reminder 30 minutes after the start, and a closing reminder at the end time. The start
 * time, end time and buyer name are read from the activity's launching intent; a missing time
 * defaults to 0.
 */
package com.example.timemarket.activity;

import android.content.Intent;

import com.example.timemarket.reminder.ReminderScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class AppointmentReminderTask implements Runnable{
	final UserInfoActivity activity;
	AppointmentReminderTask(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		try{
			Intent intent = new Intent();
			intent.setAction("com.timemart.nativePush");
			// Clears the product's earlier alarm before the new ones are scheduled.
			ReminderScheduler.cancelAlarm(activity, intent, activity.productId);
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
			long startTime = activity.getIntent().getLongExtra("startTime",0);
			long endTime = activity.getIntent().getLongExtra("endTime",0);
			String buyerName = activity.getIntent().getStringExtra("buyername");
			Date startDate = new Date(startTime);
			Date endDate = new Date(endTime);
			String formattedStartDate = format.format(startDate);
			String formattedEndDate = format.format(endDate);
			JSONObject notify = new JSONObject();
			notify.put("message", "您好，您发布的"+formattedStartDate+"至"+formattedEndDate+"即将到来,请准时赴约,"+buyerName+"等着您呢");
			long now = new Date().getTime();
			long thirtyMinutes = 30 * 60 * 1000;
			//本地通知任务创建
			//在见面的前2小时开始提醒
			long reminderTime = startTime - (thirtyMinutes * 4 + now);
			// The two terms cancel to startTime minus two hours; reminderTime is negative when
			// that point has already passed.
			long currentTimePoint = now + reminderTime;
			// For a start that is 70 minutes away, timelines is 2, so the first push is 60 minutes
			// before the start. A start that is 20 minutes past truncates timelines to 0, which
			// leaves one push at startTime.
			if(reminderTime < 0){
				long timelines = (startTime-now)/(thirtyMinutes);
				currentTimePoint = startTime - timelines * thirtyMinutes;
			}
			//直到见面开始,每30分钟登记一次提醒
			while(currentTimePoint <= startTime){
				ReminderScheduler.scheduleTypedPush(activity, notify, currentTimePoint, 11, activity.productId);
				currentTimePoint += thirtyMinutes;
			}
			
			//见面开始30分钟后提醒注意安全
			notify.put("message","您好，请注意赴约期间的人身、财物安全，有任何危险请即拨打110");
			ReminderScheduler.scheduleSafetyPush(activity, notify, startTime + thirtyMinutes, 12, activity.productId);		
			//见面结束时提醒
			notify.put("message","您好，您与"+buyerName+"的会面已经结束，请提醒其完成支付确认流程。");
			ReminderScheduler.scheduleEndPush(activity, notify, endTime, 13, activity.productId);
		}catch(JSONException e){
			// Only the JSON put calls can throw here; if one does, none of the later pushes are
			// scheduled.
			e.printStackTrace();
		}
	}
}
