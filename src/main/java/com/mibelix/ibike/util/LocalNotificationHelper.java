/*
 * Posts local notifications whose tap target comes from a LinkParam. sentNotification picks a path
 * by API level: from Android O it first makes sure the tips channel exists and builds through
 * NotificationCompat, and below O it uses a plain Notification.Builder. Both paths take a fresh id
 * from a counter in SharedPreferences and use it as the notify id and as the PendingIntent request
 * code. Both turn the LinkParam into an Intent via createNotificationIntent. The single instance
 * and its two builders are reused, so a value a builder set earlier stays unless the next call
 * sets it again.
 */
package com.mibelix.ibike.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.mall.MallCommodityDetailActivity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.segment.activity.SegmentInfoActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;

/**
 * 用于发送通知
 * 
 * <pre>
 * 点击通知的跳转目标通过参数action判断，例如
 * webview-inside: 进入内部浏览器，地址在参数url
 * webview: 进入自带浏览器，地址在参数url
 * activity: app内的活动页面，url地址由服务地址和参数id拼接
 * </pre>
 * 
 */
public class LocalNotificationHelper {
	
    private static final String TIP_CHANNEL_ID = "tips";
    private static final String TIP_CHANNEL_NAME = "提醒通知";
	private static final String PARAM_ACTIVITY = "activity";
	private static final String PARAM_ROUTE = "route";
	private static final String PARAM_COMMODITY = "commodity";
	private static final String PARAM_TEAM = "team";
	private static final String PARAM_DEVICE = "device";
	private static final String PARAM_JOURNAL = "journal";
	private static final String PARAM_SEGMENT = "segment";
	private static final String PARAM_ROUTE_BOOK = "routeBook";
	private static final String PARAM_STREAM= "stream";
    private static final String PARAM_MESSAGE = "message";
    private static final String PARAM_RECORD= "record";
    private static final String PARAM_WEB_VIEW_IN_SIDE="webview-inside";
    private static final String PARAM_WEB_VIEW="webview";
	private static LocalNotificationHelper instance;
	private NotificationManager notificationManager;
    private Notification.Builder builder;
    private NotificationCompat.Builder notificationBuilder;
	private static final String TAG = "LocalNotificationHelper";

	/**
	 * Creates the instance on first use, checking again inside the class lock so two racing
	 * threads build only one.
	 */
	public static LocalNotificationHelper getInstance() {
		if (instance == null) {
			synchronized (LocalNotificationHelper.class) {
				if (instance == null) {
					instance = new LocalNotificationHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * The NotificationManager is fetched once here from the application context and kept for all
	 * later calls.
	 */
	private LocalNotificationHelper() {
		initNotificationManager();
	}

	/**
	 * title 消息标题
	 * content 消息内容
	 * param 链接地址对象
	 */
	public void sentNotification(String title, String content, LinkParam param) {
	    LogUtil.e(TAG, "sentNotification");
		// Channels exist only from Android O, so older systems take the builder path that needs
		// none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			sentNotificationAfterAndroidO(title, content, param);
		} else {
			sentNotificationBeforeAndroidO(title, content, param);
		}
	}

	/**
	 * Reads the last id from notification_config, adds one and stores it back, so the first call
	 * returns 1 and each later call the next number. Ids thus survive restarts and notifications
	 * do not replace each other; the int wraps to negative past Integer.MAX_VALUE.
	 */
	private int getTipChannelNotifyId(){
		SharedPreferences preferences = IBikeApp.getContext().getSharedPreferences("notification_config", Context.MODE_PRIVATE);
		int id = preferences.getInt("tipChannelId",0);
		id++;
		preferences.edit().putInt("tipChannelId",id).apply();
		return id;
	}

	private void sentNotificationBeforeAndroidO(String title, String content, LinkParam param){
		// The builder is created only on the first call. The click intent is rebuilt on every call,
		// with the notify id as the request code.
		if (builder == null) {
			builder = new Notification.Builder(IBikeApp.getContext());
		}

		int notifyId = getTipChannelNotifyId();
		Intent nfIntent = createNotificationIntent(param);
		// A null intent leaves the notification without a tap action. The distinct request code
		// keeps FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's
		// PendingIntent.
		PendingIntent pi = nfIntent == null ? null : PendingIntent.getActivity(IBikeApp.getContext(), notifyId, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);

        // title must not be null; an empty title is replaced by the default text.
        title = title.isEmpty()? "提醒" : title;
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.launcher);

		Notification nf = builder.build();
		nf.flags |= Notification.FLAG_SHOW_LIGHTS;
		nf.flags |= Notification.FLAG_AUTO_CANCEL;
		// Assigning defaults replaces every default flag, so only the default lights remain, with
		// no default sound or vibration.
		nf.defaults = Notification.DEFAULT_LIGHTS;
		notificationManager.notify(notifyId, nf);
	}

	/**
	 * The channel is created only when it is missing; an existing channel keeps its settings, so
	 * edits to getNotificationChannel reach only devices where it does not exist yet.
	 */
	private void sentNotificationAfterAndroidO(String title, String content, LinkParam param){
		// 1.如果通告管理器不为空,并且获取不到指定channelId
		if (notificationManager != null && notificationManager.getNotificationChannel(TIP_CHANNEL_ID) == null) {
			// 2.新建NotificationChannel通知通道
			NotificationChannel notificationChannel = getNotificationChannel();
			// 3.发送给通告管理器,创建通道
			notificationManager.createNotificationChannel(notificationChannel);
		}

		//notify
		int notifyId = getTipChannelNotifyId();
		Notification notification = getNotification(notifyId, title, content, param);
		notificationManager.notify(notifyId, notification);
	}

	private NotificationChannel getNotificationChannel(){
		String channelName = TIP_CHANNEL_NAME;
		String channelId = TIP_CHANNEL_ID;
		int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
		NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
		// 接收消息时,呼吸灯的颜色
		notificationChannel.setLightColor(Color.RED);
		notificationChannel.enableLights(true);
		// 声音
		notificationChannel.setSound(null, null);
		// 锁屏时是否显示
		notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
		// 角标
		notificationChannel.setShowBadge(false);
		return notificationChannel;
	}

	private Notification getNotification(int notifyId, String title, String content, LinkParam param){
		// Bound to the tips channel, created on the first call and then reused, so it keeps
		// earlier values until they are overwritten.
		if (notificationBuilder == null) {
			notificationBuilder = new NotificationCompat.Builder(IBikeApp.getContext(), TIP_CHANNEL_ID);		
		}

		// 设置点击动作
		Intent nfIntent = createNotificationIntent(param);
		int flags = 0;
		// From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
		// there; earlier versions keep only FLAG_UPDATE_CURRENT.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		} else {
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}
		PendingIntent pi = nfIntent == null ? null : PendingIntent.getActivity(IBikeApp.getContext(), notifyId, nfIntent, flags);
		notificationBuilder.setContentIntent(pi);

		// setCategory returns the same reused builder. The content is passed only through
		// BigTextStyle below, while the pre-O path calls setContentText.
		NotificationCompat.Builder builder = notificationBuilder.setCategory(Notification.CATEGORY_REMINDER);
		title = title.isEmpty()? "提醒" : title;
		//设置状态栏的通知小图标
		builder = builder.setOngoing(false)
				.setSmallIcon(R.drawable.launcher)
				//设置通知栏横条的内容
				.setContentTitle(title)
				.setWhen(System.currentTimeMillis())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				//设置通知紧急程度
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setVisibility(android.app.Notification.VISIBILITY_PUBLIC) ;

		Notification notification = builder.build();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
	}

	private void initNotificationManager() {
		notificationManager = (NotificationManager) IBikeApp.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Maps link.getAction() to an Intent. webview opens the url in an outside app through
	 * ACTION_VIEW; the other known actions start an app screen, most with ids parsed from
	 * link.getId(). An unknown action, a segment without id or a routeBook without url gives null,
	 * which the callers turn into a notification without a tap action. link must be non-null, and
	 * ids must be numeric, or parseInt and parseLong throw NumberFormatException.
	 */
	Intent createNotificationIntent(LinkParam link) {
	    Intent nfIntent = null;
		// The first five actions compare case-sensitively; routeBook, stream, record and device
		// use equalsIgnoreCase, so e.g. RouteBook also matches.
		if (PARAM_WEB_VIEW.equals(link.getAction())) {
			nfIntent = new Intent();	       
			nfIntent.setAction(Intent.ACTION_VIEW);
			nfIntent.setData(Uri.parse(link.getUrl()));
		} else if (PARAM_WEB_VIEW_IN_SIDE.equals(link.getAction())) {
		    nfIntent = new Intent(IBikeApp.getContext(), WebViewActivity.class);
		    nfIntent.putExtra("url", link.getUrl());
		} else if (PARAM_ACTIVITY.equals(link.getAction())) {			
		    nfIntent = new Intent(IBikeApp.getContext(),EventWebViewActivity.class);
		    nfIntent.putExtra("eventName","活动");
		    // The url is the service site plus app/activities/ plus the parsed id, e.g. id 12
		    // gives <site>app/activities/12; parsing first turns a value such as 012 into 12.
		    nfIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
			+ "app/activities/" + Integer.parseInt(link.getId()));//活动地址
		    nfIntent.putExtra("title", "活动详情");
		    nfIntent.putExtra("eventId", Integer.parseInt(link.getId()));
		} else if (PARAM_ROUTE.equals(link.getAction())) {
		    nfIntent = new Intent(IBikeApp.getContext(), RouteDetailActivity.class);
			nfIntent.putExtra("RouteId", Long.parseLong(link.getId()));
		} else if (PARAM_COMMODITY.equals(link.getAction())) {
		    nfIntent = new Intent(IBikeApp.getContext(), MallCommodityDetailActivity.class);
		    nfIntent.putExtra("commodityId", Long.parseLong(link.getId()));
			nfIntent.putExtra("from", "Notification");
		} else if (PARAM_TEAM.equals(link.getAction())) {
		    nfIntent = new Intent(IBikeApp.getContext(), TeamInfoActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putInt("teamId", Integer.parseInt(link.getId()));
		    bundle.putString("teamName", link.getTitle());
		    nfIntent.putExtras(bundle);
		} else if (PARAM_JOURNAL.equals(link.getAction())) {
		    nfIntent= new Intent(IBikeApp.getContext(), JournalDetailActivity.class);
		    nfIntent.putExtra("journalId", Long.parseLong(link.getId()));
		    // The journal url is the journal site followed directly by the id, with no separator
		    // added here.
		    nfIntent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + Long.parseLong(link.getId()));
		    nfIntent.putExtra("title", "小结详情");
		} else if (PARAM_SEGMENT.equals(link.getAction())) {
            if (!StringUtil.isEmpty(link.getId())) {
                nfIntent = new Intent(IBikeApp.getContext(),SegmentInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("segmentId", Long.parseLong(link.getId()));
                nfIntent.putExtras(bundle);
            }
        } else if (PARAM_ROUTE_BOOK.equalsIgnoreCase(link.getAction())) {
            if (!StringUtil.isEmpty(link.getUrl())) {
                nfIntent = new Intent(IBikeApp.getContext(), RouteBookDetailActivity.class);
            	nfIntent.putExtra("routeBookName",link.getTitle());
            	nfIntent.putExtra("routeBookUrl",link.getUrl());
            	nfIntent.putExtra("isEditable",false);
            	nfIntent.putExtra("trackmap", "");
            }
        } else if (PARAM_STREAM.equalsIgnoreCase(link.getAction())) {
            // stream and record both open RecordDetailActivity and differ only in the key,
            // streamId or recordId, that carries the id.
            nfIntent = new Intent(IBikeApp.getContext(), RecordDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("streamId", Long.parseLong(link.getId()));
            nfIntent.putExtras(bundle);
        }else if (PARAM_RECORD.equalsIgnoreCase(link.getAction())){
            nfIntent = new Intent(IBikeApp.getContext(), RecordDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("recordId", Long.parseLong(link.getId()));
            nfIntent.putExtras(bundle);
		}  else if (PARAM_DEVICE.equalsIgnoreCase(link.getAction())) {
		    nfIntent = new Intent(IBikeApp.getContext(), ScanInBikeActivity.class);
		}
		if(nfIntent != null) {
			// Starting an activity from outside an activity context needs NEW_TASK; setFlags
			// replaces any flags set earlier on the intent.
			nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return nfIntent;
	}
}
