/*
 * Uploads a recorded ride file, and separately a damaged fit file for repair, to the bike web
 * service as an asynchronous HTTP POST, and reports the outcome through an optional
 * RecordUploadListener. Each upload checks connectivity first. It then zips the file beside
 * itself, falling back to the raw file if zipping fails, and posts it with the user's token in the
 * query. The JSON callback turns the server's status and errorCode into a success flag plus a code
 * and reason string. A private afterUpload then deletes the temporary zip and notifies the
 * listener, and every listener call is guarded by a null check.
 */
package com.mibelix.ibike.module.device.inbike;

import android.content.Context;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.service.RecordSegmentTopNotify;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRecordUploader
{
   private static final String TAG = "SyncRecordUploader";
   
   /**
    * The no-network paths report WAIT (0) through uploadingFinished, while the bad-fit callback
    * passes the literals 1 and 0 instead of these constants.
    */
   public static final int UPLOAD_STATUS_WAIT = 0;
   public static final int UPLOAD_STATUS_SUCESS = 1;
   public static final int UPLOAD_STATUS_FAILED = -1;
   private RecordUploadListener listener;
   private Context mContext;
    /**
     * The listener may be null; every notification checks it before calling.
     */
    public SyncRecordUploader(Context context,final RecordUploadListener listener)
    {
        this.mContext = context;
        this.listener = listener;
    }
    
    /**
     * Returns as soon as the request is queued; the result arrives later as uploadingSuccess or
     * uploadingFailed, each carrying localRecordId. This path never calls uploadingFinished except
     * when there is no connection.
     */
    public void doUploadRecordNetwork(final String localRecordId, final String recordFileName, String deviceType, String deviceSN, String fpf){
        // With no connection the listener gets uploadingFailed with code -2 and then
        // uploadingFinished(WAIT), and uploadingBegin is never sent.
        if (!NetUtil.isConnectInternet(mContext)){
    		if (listener!= null){
    			String code = "-2";
    	        String msg = "无法访问网络";
    			listener.uploadingFailed(localRecordId, code, msg);
    		}
    		if (listener!= null){
    			listener.uploadingFinished(UPLOAD_STATUS_WAIT);
    		}
    		return;
    	}
        if (listener != null)
        {
            listener.uploadingBegin(localRecordId);
        }
        LogUtil.i(TAG, "uploading..." + localRecordId);
        File recordFit = new File(recordFileName);
    	UserServiceImpl userService = new UserServiceImpl(mContext);
    	final User user = userService.getCurrentUser();
    	HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
   	    httpAsyncClient.setTimeout(25 * 1000); 
   	    HttpParams httpParams = new HttpParams();
   	    // The zip is written to the source path plus .zip, and afterUpload deletes that path
   	    // whether or not zipping succeeded.
   	    String zipName = recordFileName + ".zip";
   	    if (FileUtil.zipOneFile(recordFileName, zipName))
   	    {
   	    	File zipFile = new File(zipName);
   	    	httpParams.put("RecordFile", zipFile);
   	    }
   	    else
   	    {
   	    	httpParams.put("RecordFile", recordFit);
   	    }
   	    
   	 // deviceSN and fpf pass through String.valueOf, so a null arrives as the text null; if
   	 // encoding throws, all three values stay as given.
   	 try {
		deviceType = URLEncoder.encode(deviceType, "UTF-8");
		deviceSN = URLEncoder.encode(String.valueOf(deviceSN), "UTF-8");
		fpf = URLEncoder.encode(String.valueOf(fpf), "UTF-8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
   	    
   	 String matchString = "";
   	 // The record is read back from the same file to get its track. A non-empty track is matched
   	 // locally against segments, and any ids are appended as matchSegmentIds; otherwise that
   	 // parameter is left out.
   	 Record record = SportRecord.readRecordFromFile(recordFileName,true); 
   	 if(record != null&&!StringUtil.isEmpty(record.getTrack())){
   		 String ids =  SegmentMatchService.getInstance(mContext).checkSegmentMatch(record.getTrack());
   		 LogUtil.e(TAG, "matchedSegmentIds:"+ids);
   		 if(!StringUtil.isEmpty(ids)){
   			 matchString = "&matchSegmentIds="+ids;
   		 }
   	 }
   	 
   	 // This log line masks the token as ***; otherwise it shows the same URL that is posted below.
   	 LogUtil.e(TAG, "url:"+BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadRecord?ton=***"
   	   			+ "&localRecordId=" + localRecordId+matchString+"&deviceType="+deviceType+"&sn="+deviceSN+"&fittime="+fpf);
        
   	    httpAsyncClient.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "bk_uploadRecord?ton=" + user.getToken()
       			+ "&localRecordId=" + localRecordId+matchString +"&deviceType="+deviceType+"&sn="+deviceSN+"&fittime="+fpf,
   		httpParams, new JsonHttpCallback()
       {
           @Override
           public void onFailure(Throwable error, JSONObject response)
           {
               super.onFailure(error, response);
               if (response!= null){
            	   LogUtil.e(TAG, "onFailure:"+response.toString());
               }
               // A timeout or transport error reports code -2 and a null result, so the listener
               // receives uploadingFailed.
               afterUpload(UPLOAD_STATUS_FAILED, "-2", "网络超时或网络错误", null);
           }
           
           @Override
           public void onSuccess(JSONObject data)
           {
               super.onSuccess(data);
               // These server-error defaults survive only when parsing stops before a branch
               // overwrites them. For example, {status:ok, func:uploadRecord} with a parsable body
               // gives status 1, operate 0 and a result, while {status:fail, errorCode:310003}
               // gives -1, -5 and the overlap reason.
               String operate = "-3";
               String reason = "服务器错误";
               // A status other than "ok", a JSONException from reading status or func, or an
               // unparsable result sets failed.
               int status = UPLOAD_STATUS_SUCESS;
               RecordUploadResult result = null;
               try
               {
                   String bikeResult = data.getString("status");
                   String func = data.getString("func");
                   LogUtil.e(TAG, "status:"+bikeResult);
                   
                   if ("ok".equals(bikeResult))
                   {
                	   // Any other func still counts as success, but the result stays null, so
                	   // afterUpload skips the medal, post-action and segment steps.
                	   if ("uploadRecord".equals(func)){
                		   try{
                               result = RecordUploadResult.parseFramJSON(data);
                               operate = "0";
                               reason = "";
                               LogUtil.e(TAG, "result:"+result);
                		   }catch(Exception e){
                			   // an unparsable result fails with the server error code and reason
                			   status = UPLOAD_STATUS_FAILED;
                		   }
                	   }
                	   else
                	   {
                		   operate = "0";
                		   reason = "";
                	   }
                   }
                   else
                   {
                       status = UPLOAD_STATUS_FAILED;
                       // If errorCode is missing, getString throws before operate becomes -5, so
                       // the failure keeps -3 and the server-error reason.
                       String errorCode = data.getString("errorCode");
                       operate = "-5";
                       if("310003".equals(errorCode))
                       {
                           reason = "该记录与其他记录重叠";
                       }
                       else
                       {
                           reason = "网络传输或文件格式错误";
                       }
                   }
               }
               catch (JSONException e)
               {
                   // an unreadable response keeps the server error code and reason
                   status = UPLOAD_STATUS_FAILED;
               }finally{
            	   // Because this runs in finally, each parsed response leads to exactly one
            	   // afterUpload call, whichever branch set the values.
            	   afterUpload(status, operate, reason, result);
               }
           }
           
           // Deletes the temporary zip first. On success it distributes the optional fields of the
           // result before calling the listener; on failure it logs the reason and forwards the
           // code and reason.
           private void afterUpload(int status, String operate, String reason, RecordUploadResult result)
           {
        	   FileUtil.deleteFileByPath(recordFileName + ".zip");
        	   if (status == UPLOAD_STATUS_SUCESS)
               {
                   LogUtil.i(TAG, "upload ok!");

                   // A non-empty medal id is saved and then broadcast on the default EventBus as a
                   // HomeEvent whose message is that id.
                   if(result !=null&&!StringUtil.isEmpty(result.getMedalId())){
                	   ShareUtils.saveOneMedalId(mContext,result.getMedalId());
                	   HomeEvent ev = new HomeEvent();
                	   // medal event
                	   ev.setType(19);
                	   ev.setMessage(result.getMedalId());
                   	   EventBus.getDefault().post(ev);
                	   LogUtil.e(TAG, "medalId:"+result.getMedalId());
                   }
                   if(result !=null&&!StringUtil.isEmpty(result.getPostActionUrl())){
                	   ShareUtils.savePostActionUrl(mContext, result.getPostActionUrl());
                   }
                   if (result != null)
                   {
                	   // Requests segment ranking info for the server-assigned record id, using
                	   // the application context rather than mContext.
                	   RecordSegmentTopNotify.getInstance(IBikeApp.getContext()).getRecordSegmentInfoForNotify(result.getRecordId());
                   }
                   if (listener != null)
                   {
                	   listener.uploadingSuccess(localRecordId,result);
                   }
               }
               else
               {
                   LogUtil.e(TAG, reason);
                   if (listener != null)
                   {
                	   listener.uploadingFailed(localRecordId, operate, reason);
                   }
               }
           }
       });
    }
    
    /**
     * Sends a fit file that failed locally to the repair endpoint. The user sees the outcome as
     * toasts, and the listener only ever gets uploadingFinished, with 1, 0 or WAIT.
     */
    public void uploadBadFit(String deviceType,final String recordFitName){
    	if (!NetUtil.isConnectInternet(mContext)){
    		ToastUtils.showToast("无法访问网络");
    		if (listener!= null){
    			listener.uploadingFinished(UPLOAD_STATUS_WAIT);
    		}
    		return;
    	}
        File recordFit = new File(recordFitName);
    	UserServiceImpl userService = new UserServiceImpl(mContext);
    	final User user = userService.getCurrentUser();
    	HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
   	    httpAsyncClient.setTimeout(25 * 1000); 
   	    HttpParams httpParams = new HttpParams();
   	    // The same zip-or-raw fallback as the record upload; afterUpload always deletes the .zip
   	    // path.
   	    String zipName = recordFitName + ".zip";
   	    if (FileUtil.zipOneFile(recordFitName, zipName)){
   	    	File zipFile = new File(zipName);
   	    	httpParams.put("RecordFile", zipFile);
   	    }
   	    else
   	    {
   	    	httpParams.put("RecordFile", recordFit);
   	    }
        httpAsyncClient.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite() 
   			+ "upload_uploadBadFit?ton=" + user.getToken() +"&deviceType="+deviceType,
   				httpParams, new JsonHttpCallback(){

					@Override
					public void onFailure(Throwable error, JSONObject response) {
						super.onFailure(error, response);
						// A timeout or transport error goes to the failure branch with code -2,
						// which shows its reason as a toast only when a listener is set.
						afterUpload(UPLOAD_STATUS_FAILED,"-2", "网络超时或网络错误");
					}
					
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						int status = UPLOAD_STATUS_SUCESS;
						String code = "0";
						String reason = "";
						try {
							LogUtil.e(TAG, "response:"+response.toString());
							// Both status and errorCode are read before branching, so a response
							// without errorCode takes the JSONException path even when status is
							// ok.
							String ret = response.getString("status");
							String errorCode = response.getString("errorCode");
							code = errorCode;
							if("ok".equals(ret)){
								// On ok, a ret of 0 shows the repaired toast, a ret with any other
								// value shows no toast, and a missing ret shows the repair-pending
								// toast.
								if(response.has("ret")){
									if(response.getString("ret").equals("0")){
										ToastUtils.showToast("修复成功，记录已经上传");
									}
								}else{
									ToastUtils.showToast("修复中，请耐心等待");
								}
								// This return does not skip the finally block. afterUpload still
								// runs, deletes the zip and calls uploadingFinished(1).
								return;
							}else{
								// A non-ok status is reported as failed, and afterUpload shows
								// the reason toast.
								status = UPLOAD_STATUS_FAILED;
								// The three known codes map to specific reasons; any other code
								// gets the generic contact-support reason.
								if("310000".equals(errorCode)){
									reason = "太短了，无法修复";
								}else if("310001".equals(errorCode)){
									reason = "已经上报，无须重复上报";
								}else if("310002".equals(errorCode)){
									reason = "已经上报，请联系示例客服修复";
								}else{
									reason = "修复失败，请联系示例客服";
								}
							}
						} catch (JSONException e) {
							// The listener gets uploadingFinished(0) from afterUpload's
							// failure branch.
							status = UPLOAD_STATUS_FAILED;
							code = "-3";
							reason = "服务器错误";
							// afterUpload also toasts the reason when a listener is set, so the
							// server-error text can appear twice.
							ToastUtils.showToast("服务器错误");
						}finally{
							afterUpload(status, code, reason);
						}
					}

					// The success branch reports uploadingFinished(1) and the failure branch
					// uploadingFinished(0). The reason toast shows only when a listener is set.
					private void afterUpload(int status, String code, String reason){
				    	FileUtil.deleteFileByPath(recordFitName + ".zip");
				 	   	if (status == UPLOAD_STATUS_SUCESS){
				 	   		LogUtil.i(TAG, "upload ok!");
				 	   		if (listener != null){
				 	   			listener.uploadingFinished(1);
				 	   		}
				 	   	}
				 	   	else
				 	   	{
				 	   		LogUtil.e(TAG, reason);
				               if (listener != null)
				               {
				            	   ToastUtils.showToast(reason);
				                   listener.uploadingFinished(0);
				               }
				 	   	}
				    }
       });
    }
}
