/*
 * Handles Mi Push callbacks. Pass-through and notification messages share one handler, which reads
 * content starting with a fixed prefix as a topic command and subscribes or unsubscribes; other
 * content is not acted on. A successful register result, reported to either onCommandResult or
 * onReceiveRegisterResult, sets IBikeApp.isMiPushInitOK and, only while IBikeApp.isMiPushAliasSet
 * is false, sets the push alias to the current user's client id.
 */
package com.mibelix.ibike.service;

import android.content.Context;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
	private static final String TAG = "MiPushMessageReceiver";

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		LogUtil.e(TAG, "onReceivePassThroughMessage--" + message.toString());
	
		onMessageArrived(context, message);
	}

	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		LogUtil.e(TAG, "onNotificationMessageArrived--" + message.toString());
	
		onMessageArrived(context, message);
	}
	
	private void onMessageArrived(Context context,
			MiPushMessage message) {

		String msgstr = message.getContent();
		// 带前缀的消息是话题订阅/退订指令：前缀-JT|RT-话题
		if(msgstr.startsWith("PqI1zhxpBuJ3bbdI"))
		{
			// The command needs exactly three dash-separated parts: prefix-JT-news gives [prefix,
			// JT, news] and subscribes to news, while a topic containing a dash yields more parts
			// and the message is dropped.
			String[] values =msgstr.split("-");
			if(values.length==3)
			{
				if(values[1].equals("JT"))
				{
					// The null third argument passes no category.
					MiPushClient.subscribe(context, values[2],null);
				}
				else if(values[1].equals("RT"))
				{
					MiPushClient.unsubscribe(context, values[2],null);
				}
			}
		}
		else
		{
			String tiptop = message.getTopic();
			String tiptoa = message.getAlias();
		}
	}
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {

		LogUtil.e(TAG, "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0)
				: null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1)
				: null);
		if ("register".equals(command)) {
			// A result code of 0 means the command succeeded.
			if (message.getResultCode() == 0L) {
				LogUtil.e(TAG,"注册成功1");
				IBikeApp.isMiPushInitOK = true;
				
				UserServiceImpl service = new UserServiceImpl(context);
				User currentUser =service.getCurrentUser();
				
				if(!IBikeApp.isMiPushAliasSet)
				{
					// A client id of 0 or less skips the alias and leaves the flag false, so a
					// later successful register result tries again.
					if(currentUser.getClientid()>0)
					{
						try{
							// The alias is the client id as a decimal string, e.g. 1024 becomes
							// "1024".
							MiPushClient.setAlias(context, currentUser.getClientid()+"", null);
							IBikeApp.isMiPushAliasSet =true;
						}
						catch (Exception e)
						{
							LogUtil.e("", "setAlias error"+e.getMessage());
							// Keeping the flag false lets the next successful register result
							// retry setAlias.
							IBikeApp.isMiPushAliasSet =false;
						}
					}
				}
			} else {
				LogUtil.e(TAG,"注册失败1");
			}			
		} else if ("set-alias".equals(command)) {
			// Results of the other commands are checked, but their success branches do nothing.
			if (message.getResultCode() == 0L) {
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		}
	}	
	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		 // Same steps as the register branch of onCommandResult; whichever callback succeeds first
		 // sets the alias, and the flag makes the other skip it.
		 if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				LogUtil.e(TAG,"注册成功2");				
				IBikeApp.isMiPushInitOK = true;
				
				UserServiceImpl service = new UserServiceImpl(context);
				User currentUser =service.getCurrentUser();
				
				if(!IBikeApp.isMiPushAliasSet)
				{
					if(currentUser.getClientid()>0)
					{
						try{
							MiPushClient.setAlias(context, currentUser.getClientid()+"", null);
							IBikeApp.isMiPushAliasSet =true;
						}
						catch (Exception e)
						{
							LogUtil.e("", "setAlias error"+e.getMessage());
							IBikeApp.isMiPushAliasSet =false;
						}
					}
				}
			} else {
				LogUtil.e(TAG,"注册失败2");
			}			
		}
	}
	
 
}
