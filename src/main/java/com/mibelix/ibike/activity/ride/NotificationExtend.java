/*
 * Posts and removes one ongoing status-bar notification that reopens RideActivity when tapped.
 * Both methods use notification id 0, so a new showNotification replaces the shown one and
 * cancelNotification removes it.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.ride.RideActivity;

/**
 * 状态栏通知
 */
public class NotificationExtend {
	/**
	 * Used both to reach the notification service and as the source of the PendingIntent.
	 */
	private Activity context;

	public NotificationExtend(Activity context) {
		super();
		this.context = context;
	}
	
	public void showNotification(String title, String text){
		 //获取NotificationManager实例
		 NotificationManager notifyManager=(NotificationManager)context.getSystemService(
                 Context.NOTIFICATION_SERVICE);

         //实例化Notification
		 Notification.Builder builder = new Notification.Builder(context);
		//定义Notification的各种属性
		 PendingIntent contentIntent=PendingIntent.getActivity(context, 0,new Intent(context, RideActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
		 // The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so repeated calls
		 // update one intent instead of adding new ones.
		 builder.setContentTitle(title);
		 builder.setContentText(text);
		 builder.setWhen(System.currentTimeMillis());
		 builder.setSmallIcon(R.drawable.launcher);
		 builder.setContentIntent(contentIntent);
		 Notification notification = builder.getNotification();
		 // An ongoing notification cannot be cleared by the user and stays until
		 // cancelNotification runs.
		 notification.flags |= Notification.FLAG_ONGOING_EVENT;
		 notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		 notification.defaults = Notification.DEFAULT_LIGHTS;
		 notification.ledARGB = Color.BLUE;
		 notification.ledOnMS =5000;
		 //把Notification传递给NotificationManager
		 notifyManager.notify(0,notification);
	}
	
	public void cancelNotification(){
		NotificationManager notifyManager=(NotificationManager)context.getSystemService(
	             Context.NOTIFICATION_SERVICE);
		notifyManager.cancel(0);
	}
}
