/*
 * Shows one ride record's track on a map, taking the record from one of three sources. In preview
 * mode it comes straight from the launch Bundle. For network records it is fetched from the server
 * through StreamService. Otherwise it is read from a local file on a background thread. initParam
 * must run before initData, which branches on the fields it sets. Server replies for getOneRecord
 * and for nearby service points both arrive as Strings on PresenterHandler, and callBack
 * dispatches on the reply's func. Each path ends in showRecord, which parses the track off the
 * main thread and hands the points to the view. The presenter also places a confirmed phone call
 * after a permission check, and saves a route book from the result of the route book dialog.
 */
package com.mibelix.ibike.presenter.stream.record.track;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.stream.record.track.RecordTrackDetailContract;
import com.mibelix.ibike.model.stream.record.track.RecordTrackDetailModel;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.routebook.RouteBookDialogActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.TrackPoint;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.track.TrackDetailActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordTrackDetailPresenter extends RecordTrackDetailContract.AbstractRecordTrackDetailPresenter {
    /**
     * The record currently shown. It is set from the preview extras, from the getOneRecord reply,
     * or by each showRecord call, and it is read when saving a route book.
     */
    private Record record = null;

    private PresenterHandler handler;
    private final static String TAG = "RecordTrackDetailPresenter";

    private boolean isPreview = false;//是否是预览
    private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE = 1;

    /**
     * Server id of the record. It is -1 when the record comes from a local file, which
     * onActivityResult treats as a route book built from the current user.
     */
    private long recordId;
    private String recordType;
    private String recordFile;
    /**
     * nickName and accountId come from the getOneRecord reply and are passed to the route book
     * dialog. They stay null for preview and file records.
     */
    private String nickName;
    private String accountId;
    /**
     * This recordType value, like a null recordType, selects loading from the server by recordId.
     */
    private final String NETWORK = "network";

    private RecordTrackDetailPresenter() {
        if (handler == null) {
            LogUtil.e(TAG, "--Handler");
            handler = new PresenterHandler(this);
        }
    }

    @Override
    public RecordTrackDetailContract.IRecordTrackDetailModel getModel() {
        return RecordTrackDetailModel.newInstance();
    }

    /**
     * Holds the presenter only weakly, so a queued message does not keep it reachable. Messages
     * arriving after it is collected are dropped.
     */
    private static final class PresenterHandler extends Handler {
        private WeakReference<RecordTrackDetailPresenter> weakReference;

        private PresenterHandler(RecordTrackDetailPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RecordTrackDetailPresenter mInstance = weakReference.get();

            if (mInstance == null)
                return;

            mInstance.callBack(msg.obj);
        }
    }

    /**
     * Takes a raw reply String, or null when none arrived. Null and empty replies only close the
     * loading dialog. An ok getOneRecord stores the owner fields and the record and then draws it.
     * An ok nearby reply hands the service points to the view and redraws. Any other reply, or any
     * failure status, redraws whatever record is already held.
     */
    private void callBack(Object msgObj) {
        if (mIView == null)
            return;

        if (msgObj == null) {
            this.mIView.closeCustomDialog();
            return;
        }

        String sResult = (String) msgObj;
        if (StringUtil.isEmpty(sResult)) {
            this.mIView.closeCustomDialog();
            return;
        }
        LogUtil.e(TAG, sResult);
        String status = null; //请求的状态
        String func = null;//请求的接口的方法名
        try {
            JSONObject jsonObject = new JSONObject(sResult);
            status = sResult.contains("status") ? jsonObject.getString("status") : null;
            func = sResult.contains("func") ? jsonObject.getString("func") : null;

            if ("ok".equals(status)) {
                //成功
                if ("getOneRecord".equals(func)) {
                    this.mIView.closeCustomDialog();
                    JSONObject recordJson = jsonObject.getJSONObject("record");
                    JSONObject accountJson = recordJson.getJSONObject("account");
                    accountId = accountJson.getString("accountId");
                    nickName = accountJson.getString("nickname");
                    record = Record.parseFramJSON(recordJson);
                    LogUtil.e("RecordTrackDetailPresenter", record.toString());
                    showRecord(this.record);
                    return;
                } else if ("nearby".equals(func)) {
                    // A non-empty content array is parsed into ServicePoints and shown, and then
                    // the track is drawn again. An empty array changes nothing on screen.
                    JSONArray contentJson = jsonObject.getJSONArray("content");
                    if (contentJson.length() != 0) {
                        List<ServicePoints> servicePointsList = JSON.parseArray(contentJson.toString(), ServicePoints.class);
                        LogUtil.e(TAG, "servicePointsList:" + servicePointsList.size());
                        this.mIView.showServicePoints(servicePointsList);
                        showRecord(this.record);
                    }
                } else {
                    showRecord(this.record);
                }
            } else {//失败
                if ("getOneRecord".equals(func)) {
                    this.mIView.closeCustomDialog();
                    LogUtil.e(TAG, "The interface getOneRecord result status is not ok");
                } else if ("nearby".equals(func)) {
                    LogUtil.e(TAG, "The interface nearby result status is not ok");
                }
                // Whatever failed, the current record is redrawn. showRecord returns at once if no
                // record has been loaded yet.
                showRecord(this.record);
            }
        } catch (Exception e) {
            // Every path for a getOneRecord reply closes the dialog, including this one, so the
            // loading indicator never stays open after a reply.
            this.mIView.closeCustomDialog();
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * Unlike the rank presenter, no static instance is kept; each call returns an independent
     * presenter with its own handler.
     */
    public static RecordTrackDetailPresenter newInstance() {
        return new RecordTrackDetailPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // After this, getServicePoints finds a null handler and drops its reply, and messages
        // already queued are discarded.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void initParam(Bundle extras) {
        if (extras != null) {
            recordType = extras.getString("recordType");
            isPreview = extras.getBoolean("preview", false);
            if (isPreview) {
                // On API 33 and later the typed getSerializable overload is used; older versions
                // use the untyped call with a cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    record = extras.getSerializable("record", Record.class);
                } else {
                    record = (Record) extras.getSerializable("record");
                }
            }

            // A null recordType counts as a network record, whose id is also written as a string
            // to the MyUser preferences under recordId.
            if (recordType == null || NETWORK.equals(recordType)) {
                recordId = extras.getLong("recordId");
                SPUtils.getInstance("MyUser").put("recordId", "" + recordId);
            } else {
                recordFile = extras.getString("recordFile");
            }
        }
    }

    @Override
    public void initData(Context context, User user) {
        // Preview shows the Bundle record directly, with no request, and passes true to
        // setWaterBg.
        if (isPreview) {//界面预览
            showRecord(record);
            this.mIView.setWaterBg(isPreview);
            return;
        }

        if (recordType == null || NETWORK.equals(recordType)) {
            LogUtil.e("initdata", "1");
            getRecord(context, user);
        } else {
            LogUtil.e("initdata", "2");
            // -1 marks a local record, so onActivityResult builds the route book from the current
            // user instead of from the dialog's extras.
            recordId = -1;
            getRecord(recordFile);
        }
    }

    @Override
    public void getRecord(Context context, User user) {

        // Sends the user's token as ton together with recordId; the reply reaches callBack through
        // the handler.
        this.mIView.showCustomDialog("加载中");
        StreamService streamService = new StreamServiceImpl(context);
        List<RequestParameter> paramList = new ArrayList<>();
        paramList.add(new RequestParameter("ton", user.getToken()));
        paramList.add(new RequestParameter("recordId", String.valueOf(recordId)));
        streamService.getOneRecord(paramList, true, true, this.handler);
    }


    @Override
    public void getRecord(String recordFile) {

        // Reads and parses the file on a new thread and passes the resulting record to showRecord
        // on the main thread.
        Observable.create((ObservableOnSubscribe<Record>) e -> {
                    e.onNext(SportRecord.readRecordFromFile(recordFile, false));
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(record -> showRecord(record));
    }

    //展示轨迹
    @Override
    public void showRecord(Record record) {
        // A null record is ignored, so a failed load leaves the screen unchanged.
        if (record == null)
            return;

        this.record = record;

        // Parses the stored track string into map coordinates off the main thread. The view is
        // checked again on delivery because it may be detached by then.
        Observable.create((ObservableOnSubscribe<List<LatLng>>) e -> {
                    e.onNext(Utils.stringToGeoPointList(this.record.getTrack()));
                }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (mIView != null) {
                        LogUtil.e(TAG, "consumer：" + list.size());
                        this.mIView.drawRoute(list, record);
                    }
                });
    }

    @Override
    public void getServicePoints(String nearbyUrl) {
        // Fetches the nearby URL directly rather than through StreamService. Only a successful
        // body is passed on, through the handler, to callBack.
        HttpAsyncClient asyncClient = new HttpAsyncClient();
        asyncClient.setTimeout(3000);
        asyncClient.get(nearbyUrl, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 200;
                // The field is read into a local once, so the null check and the send use the same
                // reference even if onDestroy clears the field meanwhile.
                PresenterHandler h = handler;
                if (h != null) {
                    h.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {

            }
        });
    }


    @Override
    public void onRouteBookClick(Context context) {
        // Passes the record id and owner fields to the route book dialog. Its result comes back to
        // onActivityResult under GET_ROUTE_BOOK_NAME_REQUEST_CODE.
        Intent intent = new Intent();
        intent.putExtra("recordId", recordId);
        intent.putExtra("accountId", accountId);
        intent.putExtra("nickname", nickName);
        this.mIView.startNewActivityForResult(RouteBookDialogActivity.class, intent, GET_ROUTE_BOOK_NAME_REQUEST_CODE);
    }

    @Override
    public void callPhone(TrackDetailActivity activity, String phoneNum) {
        // With CALL_PHONE already granted, the call goes straight to the confirmation dialog.
        // Otherwise a tip is shown first, and only if the user confirms is the permission
        // requested. A refusal ends with a toast instead of the dialog.
        if (UtilsL.hasPermission(activity, new String[]{"android.permission.CALL_PHONE"})) {
            showCallPhone(activity, phoneNum);
        } else {
            UtilsL.showPermissionTip(activity, "黑鸟单车需要电话权限以拨打电话", "", isConfrim -> {
                if (isConfrim) {
                    PermissionsUtils.requestPermission(activity, permission -> {
                        if (!permission) {
                            this.mIView.showToast(activity.getResources().getString(R.string.app_permission_tip_call_phone));
                        } else {
                            showCallPhone(activity, phoneNum);
                        }
                    }, new String[]{"android.permission.CALL_PHONE"});
                }
            }, "android.permission.CALL_PHONE");
        }
    }

    private void callSelfPhone(String phoneNum) {
        // ACTION_CALL dials without a further prompt and needs the CALL_PHONE permission, which
        // callPhone checks before this dialog path.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        mIView.startNewActivity(intent);
    }

    private void showCallPhone(TrackDetailActivity acitivity, String phoneNum) {
        // Only the confirm action dials; cancel just dismisses.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(acitivity);
        builder.setTitle("提示")
                .setMessage("确定拨打电话 " + phoneNum + " 吗？")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "确定", 2, (dialog, index) -> {
                    dialog.dismiss();
                    callSelfPhone(phoneNum);
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context, List<LatLng> trackFromRoutebook) {
        // Acts only on this dialog's request code with extras present. An empty or missing alias
        // means nothing is saved.
        if (requestCode == GET_ROUTE_BOOK_NAME_REQUEST_CODE && data != null && data.getExtras() != null) {//保存为rbx
            String name = data.getExtras().getString("alias");
            LogUtil.i("TAG", "路书的name=" + name);
            if (name == null || "".equals(name)) {
                return;
            }

            // Both the track passed by the caller and the loaded record must be present, or the
            // user gets a toast and nothing is saved.
            if (trackFromRoutebook == null || record == null) {
                mIView.showToast("路线数据不存在");
                return;
            }

            RouteBook rb = new RouteBook();

            // recordId of zero or less covers file records, which use -1. Their account id and
            // nickname come from the current user, distance is 0, and the other text fields are
            // left empty.
            if (recordId <= 0) {
                User user = new UserServiceImpl(context.getApplicationContext()).getCurrentUser();

                long accountId = user.getAccountid();
                String nickname = user.getNickname();

                rb.setName("");
                rb.setVersion(3);
                rb.setDistance(0L);
                rb.setTimeFrame(60);

                // The track is converted with GCJ-02 as both the source and the target system,
                // matching the codingType set below.
                List<TrackPoint> latLngList = Utils.stringToTrackPointList(record.getTrack(), "GCJ-02", "GCJ-02");
                rb.setTracksWithGeoPoints2(latLngList);
                rb.setAccountId(accountId + "");
                rb.setAlias(name);
                rb.setBookUrl("");
                rb.setCreateTime("");
                rb.setDownloadTimes(0);
                rb.setDuration("");
                rb.setNickname(nickname);
                rb.setRampHeight("");
                rb.setRefRecordId("");
                rb.setRoutebookId("");
                rb.setLastDownloadTime("");
                rb.setPortrait("");
                rb.setCodingType("GCJ-02");
                rb.setTrackMap("");
            } else {
                // For a server record every route book field comes from the result intent. The
                // distance extra must hold a decimal long, or parseLong throws before anything is
                // saved.
                rb.setName(data.getStringExtra("routebookName"));
                rb.setVersion(3);
                rb.setSmallVersion(3);
                long distance = Long.parseLong(data.getStringExtra("distance"));
                rb.setDistance(distance);
                rb.setTimeFrame(60);

                List<TrackPoint> latLngList = Utils.stringToTrackPointList(record.getTrack(), "GCJ-02", "GCJ-02");
                rb.setTracksWithTrackPoint(latLngList, distance);
                rb.setSource("RECORD");//设置路书的来源
                rb.setAccountId(data.getStringExtra("accountId"));
                rb.setAlias(name);
                rb.setBookUrl(data.getStringExtra("bookUrl"));
                rb.setCreateTime(data.getStringExtra("createTime"));
                rb.setDownloadTimes(data.getIntExtra("downloadTimes", 0));
                rb.setDuration(data.getStringExtra("duration"));
                rb.setNickname(data.getStringExtra("nickname"));
                rb.setRampHeight(data.getStringExtra("rampHeight"));
                rb.setRefRecordId(recordId + "");
                rb.setRoutebookId(data.getStringExtra("routebookId"));
                rb.setLastDownloadTime(data.getStringExtra("lastDownloadTime"));
                rb.setPortrait(data.getStringExtra("portrait"));
                rb.setCodingType(data.getStringExtra("codingType"));
                rb.setTrackMap(data.getStringExtra("trackMap"));
            }

            // The route book dialog opens only when the save reports success; a failed save shows
            // nothing.
            boolean success = RouteBookHelper.saveRbxRouteBook(rb, context.getApplicationContext());

            if (success) {
                mIView.showToRouteBookDialog(rb);
            }
        }
    }
}
