/*
 * Presents a list of route books and sends a chosen one to a device through a bound service,
 * downloading it from the server first when it is not stored locally. initService registers two
 * broadcast receivers and binds the service; once connected, the presenter asks the service for
 * the route plan list. getRouteBook loads the local list on a background thread and marks ids
 * already sent. A click on an item does one of two things: it reads, converts and hands a local
 * file to the service, or it downloads the book, saves it and registers it with the server. The
 * hasTask flag, currentPosition and currentSimpleRouteBook are shared by all these callbacks, and
 * onDestroy unbinds, unregisters and disposes what the other methods set up.
 */
package com.mibelix.ibike.presenter.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeRouteBookListContract;
import com.mibelix.ibike.model.device.DeviceThreeRouteBookListModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.three.helper.DownloadRouteBookAsyncTask;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiverInterface;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeRouteBookReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeRouteBookReceiverInterface;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PinyinComparator;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceThreeRouteBookListPresenter extends DeviceThreeRouteBookListContract.AbstractDeviceThreeRouteBookListPresenter implements DeviceThreeRouteBookReceiverInterface, DownloadRouteBookAsyncTask.DownloadRouteBookAsyncTaskInterface, DeviceThreeCommandTimeOutReceiverInterface {

    private static final String TAG = "DevicePresenter";

    /**
     * 当前执行任务的item索引
     */
    private int currentPosition = -1;
    /**
     * 是否有任务在执行
     */
    private boolean hasTask = false;


    /**
     * The same connection object is passed to bindService and unbindService, since unbinding needs
     * the instance that was bound.
     */
    private DeviceThreeConnect conn = new DeviceThreeConnect();
    /**
     * Holds bindService's return value; onDestroy unbinds only when this is true, and it is left
     * unchanged when the service disconnects on its own.
     */
    private boolean isBound = false;

    /**
     * Null until onServiceConnected and again after a disconnect or onDestroy; every call site
     * checks for null before calling the service.
     */
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeRouteBookReceiver receiver;
    private DeviceThreeCommandTimeOutReceiver timeOutReceiver;

    /**
     * Ids of route books whose send completed during this presenter's life, without duplicates.
     * showRouteBookList marks matching items "isSend", and onDownItemClick then refuses to send
     * them again.
     */
    private ArrayList<Long> sendRouteBookId = new ArrayList<>();
    /**
     * Id of the send in progress, 0 when none; sendRoutePlanFile sets it before calling the
     * service, and onSendRoutePlanComplete or a RemoteException resets it.
     */
    private long sendRouteId;
    /**
     * The book being converted and sent; sendRoutePlanFile reads its routebook id when handing the
     * file to the service.
     */
    private RouteBook sendRouteBook;

    /**
     * The item last clicked; the download result handler and setAgainDialog read its alias and
     * URL, so it must stay the same object until the download finishes.
     */
    private SimpleRouteBook currentSimpleRouteBook;

    private PinyinComparator pinyinComparator;
    /**
     * The local list as last shown; created lazily in getRouteBook, rebuilt by showRouteBookList,
     * and compared with search results in toGetOneRouteBook to tell local books from remote ones.
     */
    private List<SimpleRouteBook> routeBookSpareList;

    /**
     * Each of these three streams is disposed in onDestroy so its main-thread subscriber does not
     * run after the screen is gone.
     */
    private Disposable getRouteBookDisposable;
    private Disposable readRouteBookDisposable;
    private Disposable sendRouteBookDisposable;

    /**
     * Route book id passed in the starting bundle under "routeBookId"; used once to prefill a
     * search.
     */
    private String searchRouteBookId;

    /**
     * True only after initParam found a non-empty id, and cleared by the first getRouteBook call,
     * so the prefill happens at most once.
     */
    private boolean canSearch;

    /**
     * The user and service are created lazily on the first network call and reused for later token
     * lookups.
     */
    private User user;
    private UserService userService;

    /**
     * Instances are created only through newInstance.
     */
    private DeviceThreeRouteBookListPresenter(){

    }

    @Override
    public DeviceThreeRouteBookListContract.IDeviceThreeRouteBookListModel getModel() {
        return DeviceThreeRouteBookListModel.newInstance();
    }

    public static DeviceThreeRouteBookListPresenter newInstance(){
        return new DeviceThreeRouteBookListPresenter();
    }

    @Override
    public void initParam(Bundle bundle) {
        // The assignment inside the condition stores the bundle value even when it is empty, but
        // canSearch becomes true only for a non-empty id.
        if(bundle != null && !StringUtil.isEmpty(searchRouteBookId = bundle.getString("routeBookId"))){
            canSearch = true;
        }
    }

    @Override
    public void initService(DeviceThreeRouteBookListActivity activity) {
        // initReceiver skips any receiver that already exists, so calling initService again does
        // not register twice.
        initReceiver(activity);

        LogUtil.e(TAG, "initService ");
        // Binding happens only while no service is held; an exception from bindService is logged
        // and leaves isBound as it was.
        if (deviceThreeService == null) {
            Intent intent = new Intent(activity, DeviceThreeService.class);
            try {
                boolean r = activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                isBound = r;
                LogUtil.i(TAG, "bind service is " + r);
            } catch (Exception e) {
                LogUtil.e(TAG,"bind error");
            }
        }
    }

    private void initReceiver(DeviceThreeRouteBookListActivity activity) {
        // Each receiver listens for one action string equal to its own class name and forwards
        // what it gets to this presenter.
        if (receiver == null) {
            receiver = new DeviceThreeRouteBookReceiver();
            //创建IntentFilter
            IntentFilter intentFilter = new IntentFilter();
            //指定BroadcastReceiver监听的Action
            intentFilter.addAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeRouteBookReceiver");
            receiver.setRouteBookReceiverInterface(DeviceThreeRouteBookListPresenter.this);
            //注册BroadcastReceiver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // RECEIVER_NOT_EXPORTED exists only from API 33, so newer systems restrict the
                // receiver to this app's broadcasts while older ones use the plain overload.
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, intentFilter);
            }
        }
        if(timeOutReceiver == null){
            timeOutReceiver = new DeviceThreeCommandTimeOutReceiver();
            IntentFilter timeOutIntentFilter = new IntentFilter();
            timeOutIntentFilter.addAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeCommandTimeOutReceiver");
            timeOutReceiver.setCommandTimeOutReceiverInterface(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(timeOutReceiver, timeOutIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(timeOutReceiver, timeOutIntentFilter);
            }
        }
    }

    /**
     * Turns the binder into the AIDL interface, sends notification code 9, then requests the route
     * plan list. A RemoteException from the notification is caught, so the list request still
     * runs.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            if (deviceThreeService != null) {
                try {
                    deviceThreeService.sentNotification(9);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // readRoutePlanList checks for a null service itself, so this is harmless when
            // asInterface returned null.
            readRoutePlanList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After the service drops, later calls skip the service because of their null checks;
            // isBound stays true so onDestroy still unbinds.
            deviceThreeService = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSendRoutePlanProgress(int progress) {
        if (mIView == null) return;
        // currentPosition is the item set in onDownItemClick, so progress is drawn on the row that
        // started the send.
        mIView.onSendRoutePlanProgress(currentPosition, progress);
    }

    @Override
    public void onSendRoutePlanComplete() {
        if (mIView == null) return;
        // Clears the busy flag and records the finished id once. Example: with sendRouteId 1024
        // and the list already holding 1024, nothing is added; with an empty list, 1024 is
        // appended.
        hasTask = false;
        boolean isEx = false;
        if(sendRouteId > 0){
            for(long id : sendRouteBookId){
                if(id == sendRouteId){
                    isEx = true;
                    break;
                }
            }
            if(!isEx){
                sendRouteBookId.add(sendRouteId);
            }
        }
        // Reset to 0 so a repeated completion broadcast adds no id.
        sendRouteId = 0;

        mIView.onSendRoutePlanComplete(currentPosition);
    }

    @Override
    public void timeOutReadActivityFitFile() {

    }

    @Override
    public void timeOutReadBondingInformation() {

    }

    @Override
    public void onReadRoutePlanList(ArrayList<String> list) {

    }


    @Override
    public void getRouteBook(Context context) {
        // Both lazy fields must exist before the early search return, because toGetOneRouteBook
        // iterates routeBookSpareList later.
        if (mIView == null || mIModel == null) return;
        if (pinyinComparator == null) pinyinComparator = new PinyinComparator();
        if (routeBookSpareList == null) routeBookSpareList = new ArrayList<>();
        // When an id came in through initParam and is still unused, the view receives the id
        // instead of a list load; canSearch is cleared so the next call loads the local list.
        if(!StringUtil.isEmpty(searchRouteBookId) && canSearch){
            mIView.inputRouteBookId(searchRouteBookId);
            canSearch = false;
            return ;
        }
        // Both branches read the same local list on the computation scheduler and deliver it on
        // the main thread; only the first checks that the list is non-null and non-empty before
        // sorting it with pinyinComparator.
        if(!ShareUtils.getIsSimpleRouteBook(context)){
            getRouteBookDisposable = Observable.create((ObservableEmitter<List<SimpleRouteBook>> emitter) -> {
                        List<SimpleRouteBook> list = RouteBookHelper.findSimpleRouteBooksToList(context);
                        if (list != null && list.size() > 0){
                            Collections.sort(list, pinyinComparator);
                        }
                        emitter.onNext(list);
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showRouteBookList);
            return;
        }
        getRouteBookDisposable = Observable.create((ObservableEmitter<List<SimpleRouteBook>> emitter) -> {
                    List<SimpleRouteBook> list = RouteBookHelper.findSimpleRouteBooksToList(context);
                    Collections.sort(list, pinyinComparator);
                    emitter.onNext(list);
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRouteBookList);
    }

    /**
     * Rebuilds routeBookSpareList from a fresh load. Example: ids "12", "null", "" and "34" with
     * sendRouteBookId [34] yield two rows, 12 and 34, with 34 marked "isSend".
     */
    private void showRouteBookList(List<SimpleRouteBook> list){
        if (mIView == null || mIModel == null) return;
        // Cleared first so the spare list mirrors only the latest load.
        routeBookSpareList.clear();
        for (SimpleRouteBook book : list) {
            if (StringUtil.isEmpty(book.getSimpleRouteBookId()) || "null".equals(book.getSimpleRouteBookId()))
                continue;
            for (Long id : sendRouteBookId) {
                // The Long from the list is unboxed, so this compares numeric values rather than
                // object identity.
                if (id == Long.parseLong(book.getSimpleRouteBookId())) {
                    book.setSimpleRouteBookIsexit("isSend");
                    break;
                }
            }
            book.setOperateStatus(1);
            book.setItemType(0);
            routeBookSpareList.add(book);
        }
        if (routeBookSpareList.size() > 0) {
            mIView.showRouteBookList(routeBookSpareList);
        } else {
            // false here versus true after an empty search lets the view tell an empty local list
            // from an empty search result.
            mIView.showEmptyView(false);
        }
    }

    @Override
    public void onDownItemClick(int position, Context context, SimpleRouteBook simpleRouteBook) {
        if (mIView == null) return;
        // Only one task runs at a time; a click during a send or download gets a "please wait"
        // toast.
        if (hasTask) {
            mIView.showToast("正在处理请稍后...");
            return;
        }
        // Position and item are stored before branching, because every later callback, such as
        // progress, result or timeout, reports against these fields.
        this.currentPosition = position;
        this.currentSimpleRouteBook = simpleRouteBook;
        if(!StringUtil.isEmpty(simpleRouteBook.getSimpleRouteBookId()) && !"yes".equals(simpleRouteBook.getSimpleRouteBookDownload())){
            if("isSend".equals(simpleRouteBook.getSimpleRouteBookIsexit())){
                mIView.showToast("该路书已下发");
                return;
            }
            if(!StringUtil.isEmpty(simpleRouteBook.getSimpleRouteBookLocalAlias())){
                // The busy flag is set before the asynchronous read. The file name is the alias
                // plus ".rbx", read on an io thread; a read error is mapped to
                // convertRouteBook(null), which reports the failure and clears the flag.
                hasTask = true;
                mIView.onSendRoutePlanStart(currentPosition);
                readRouteBookDisposable = Observable.create(
                                (ObservableEmitter<RouteBook> e) -> e.onNext(RouteBookHelper.getRouteBookFromDisk(simpleRouteBook.getSimpleRouteBookLocalAlias() + ".rbx")))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::convertRouteBook, throwable -> convertRouteBook(null));
            }
        }else if("yes".equals(simpleRouteBook.getSimpleRouteBookDownload())){
            downloadRouteBook(simpleRouteBook, context);
        }
    }

    /**
     * If the item already has an alias, a local file with the same name leads to a confirm dialog
     * and then setAgainDialog for a new name; with no clash the download starts at once. Without
     * an alias, a name dialog prefilled with the book's name collects one first.
     */
    private void downloadRouteBook(SimpleRouteBook simpleRouteBook, Context context) {
        if (mIView == null) return;
        if (!StringUtil.isEmpty(simpleRouteBook.getSimpleRouteBookLocalAlias())) {
            boolean isExitRouteBook = false;
            // findRouteBooks may return null, which is treated as no local books and so no clash.
            String[] routeBookStrings = RouteBookHelper.findRouteBooks();
            if (routeBookStrings != null) {
                for (String routeBookString : routeBookStrings) {
                    if (simpleRouteBook.getSimpleRouteBookLocalAlias().equals(RouteBookHelper.getFileName(routeBookString))) {
                        isExitRouteBook = true;
                        break;
                    }
                }
            }
            if (isExitRouteBook) {
                new QMUIDialog.MessageDialogBuilder(context)
                        .setMessage("存在同名路书, 请重新命名")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                            dialog.dismiss();
                            setAgainDialog(context);
                        }).show();
            } else {
                toDownloadRouteBook(simpleRouteBook.getSimpleRouteBookUrl());
            }
        } else {
            QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
            builder.setTitle("输入名称")
                    .setPlaceholder("请输入路书名称")
                    .addAction("取消", (dialog, index) -> {
                        dialog.dismiss();
                        mIView.hideInputKeyboard();
                    }).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        // Checks run in order: empty name, a forbidden character, then a clash
                        // with an existing local file. Each failure shows a toast and returns
                        // without dismissing, so the user can edit and retry.
                        String myRouteBookName = builder.getEditText().getText().toString().trim();
                        if(StringUtil.isEmpty(myRouteBookName)){
                            mIView.showToast("请输入路书名称");
                            return;
                        }
                        // The name becomes the alias used as the local file name, so the
                        // characters / \ ? " < > | : * are rejected.
                        if (myRouteBookName.contains("/") || myRouteBookName.contains("\\") || myRouteBookName.contains("?") || myRouteBookName.contains("\"") || myRouteBookName.contains("<") || myRouteBookName.contains(">") || myRouteBookName.contains("|") || myRouteBookName.contains(":") || myRouteBookName.contains("*")) {
                            mIView.showToast("路书包含非法字符");
                            return;
                        }
                        String[] routebookStrings = RouteBookHelper.findRouteBooks();
                        if (routebookStrings != null) {
                            for (String routeBookString : routebookStrings) {
                                if (myRouteBookName.equals(RouteBookHelper.getFileName(routeBookString))) {
                                    mIView.showToast("存在同名路书, 请重新命名");
                                    return;
                                }
                            }
                        }
                        mIView.hideInputKeyboard();
                        // The alias is stored on the item before downloading because
                        // onDownloadRouteBookPostExecute reads it from currentSimpleRouteBook,
                        // which is this same object when reached from onDownItemClick.
                        simpleRouteBook.setSimpleRouteBookLocalAlias(myRouteBookName);
                        toDownloadRouteBook(simpleRouteBook.getSimpleRouteBookUrl());
                        dialog.dismiss();
                    });
            // The dialog is created before it is prefilled, then shown, and the cursor is moved to
            // the end of any default text.
            builder.create();
            if (!StringUtil.isEmpty(simpleRouteBook.getSimpleRouteBookName())) {
                builder.setDefaultText(simpleRouteBook.getSimpleRouteBookName());
            }
            builder.show();
            EditText editText = builder.getEditText();
            if (editText != null) {
                editText.requestFocus();
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Repeats the name validation of the new-name dialog but writes to currentSimpleRouteBook; the
     * illegal-character message goes through Toast directly, and cancelling does not hide the
     * keyboard.
     */
    private void setAgainDialog(Context context) {
        if (mIView == null) return;
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle("输入名称")
                .setPlaceholder("请输入路书名称")
                .addAction("取消", (dialog, index) -> dialog.dismiss()).addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    String myRouteBookName = builder.getEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(myRouteBookName)) {
                        mIView.showToast("请输入路书名称");
                        return;
                    }
                    if (myRouteBookName.contains("/") || myRouteBookName.contains("\\") || myRouteBookName.contains("?") || myRouteBookName.contains("\"") || myRouteBookName.contains("<") || myRouteBookName.contains(">") || myRouteBookName.contains("|") || myRouteBookName.contains(":") || myRouteBookName.contains("*")) {
                        Toast.makeText(context, "路书包含非法字符！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] routeBookStrings = RouteBookHelper.findRouteBooks();
                    if (routeBookStrings != null) {
                        for (String routeBookString : routeBookStrings) {
                            if (myRouteBookName.equals(RouteBookHelper.getFileName(routeBookString))) {
                                mIView.showToast("存在同名路书, 请重新命名");
                                return;
                            }
                        }
                    }
                    currentSimpleRouteBook.setSimpleRouteBookLocalAlias(myRouteBookName);
                    toDownloadRouteBook(currentSimpleRouteBook.getSimpleRouteBookUrl());
                    dialog.dismiss();
                });

        builder.create();
        // The edit text is filled only after create(), and the selection is placed at the name's
        // length so typing continues at the end.
        if (!StringUtil.isEmpty(currentSimpleRouteBook.getSimpleRouteBookName())) {
            builder.getEditText().setText(currentSimpleRouteBook.getSimpleRouteBookName());
            builder.getEditText().setSelection(currentSimpleRouteBook.getSimpleRouteBookName().length());
        }
        builder.show();
    }

    /**
     * Each download uses a new task with this presenter as its callback. An empty URL starts
     * nothing, so no callbacks arrive and hasTask is never set for that click.
     */
    private void toDownloadRouteBook(String url) {
        DownloadRouteBookAsyncTask task = new DownloadRouteBookAsyncTask();
        task.setAsyncTaskInterface(DeviceThreeRouteBookListPresenter.this);
        // nextInt(100) yields 0 to 99. For URL u and value 42 the request becomes u followed by
        // "?ran=42" and the fixed suffix written in the next lines.
        int mRandom = new Random().nextInt(100);
        if (!"".equals(url)) {
            task.execute(url + "?ran=" + mRandom + "hellosamplevac");
        }
    }

    @Override
    public void onProgressUpdate(int percent) {
        if (mIView == null) return;
        mIView.onProgressUpdate(currentPosition, percent);
    }

    @Override
    public void onDownloadRouteBookPreExecute() {
        if (mIView == null) return;
        // On the download path the busy flag is set here, when the task begins, rather than at
        // click time.
        hasTask = true;
        mIView.onDownloadRouteBookPreExecute(currentPosition);
    }

    @Override
    public void onDownloadRouteBookPostExecute(String result) {
        if (mIView == null) return;
        if (result == null) {
            hasTask = false;
            mIView.showToast("下载失败");
            mIView.onDownloadRouteBookPostExecuteFail(currentPosition);
            return;
        }
        LogUtil.e("TAG",result);
        // With no current item nothing further happens.
        if(currentSimpleRouteBook != null){
            RouteBook mRouteBook = RouteBookHelper.getRbxRouteBookFromString(result,currentSimpleRouteBook.getSimpleRouteBookLocalAlias());
            if (mRouteBook == null) {
                hasTask = false;
                mIView.showToast("数据异常");
                mIView.onDownloadRouteBookPostExecuteFail(currentPosition);
                return;
            }
            if (RouteBookHelper.saveRbxRouteBook(mRouteBook, IBikeApp.getContext())) {
                LogUtil.v("TAG", "存储到disk成功啦！！");
                addMyRouteBookByRouteId(mRouteBook,currentSimpleRouteBook.getSimpleRouteBookLocalAlias().replace("/", "-").replace("\\", "-").replace("?", "-").replace("\"", "-").replace("<", "-").replace(">", "-").replace("|", "-").replace(":", "-").replace("*", "-"));
            }else {
                hasTask = false;
                mIView.showToast("存储失败，请检查相关设置");
                mIView.onDownloadRouteBookPostExecuteFail(currentPosition);
            }
        }
    }

    /**
     * Sends routebookId, alias and token in a GET request. Every outcome ends with
     * updateDownloadSuccess, because the file was already saved. A matching server reply is saved
     * again with the server's metadata; any other reply, a parse error or a network failure
     * reports an item built from the downloaded book instead.
     */
    private void addMyRouteBookByRouteId(final RouteBook mRouteBook,final String alias) {
        HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
        String bikeClientWebSite = BikeWebSiteHelper.getInstance().getBikeClientWebSite();
        String url = bikeClientWebSite + "route_addMyRoutebookByRoutebook";
        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        String ton = user.getToken();
        HttpParams params = new HttpParams();
        params.put("routebookId", mRouteBook.getRoutebookId());
        params.put("localAlias", alias);
        params.put("ton", ton);
        httpAsyncClient.get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, byte[] headers) {
                // The busy flag is cleared first, so the success path and every exception path
                // leave it clear.
                hasTask = false;
                try {
                    String result = new String(headers, "UTF-8");

                    LogUtil.v("TAG", "addMyRouteBookByRouteId=" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String func = jsonObject.getString("func");
                    if ("addMyRoutebookByRoutebook".equals(func)) {
                        JSONObject routeBookJson = jsonObject.getJSONObject("routebook");
                        String codingType = routeBookJson.getString("codingType");
                        String createTime = routeBookJson.getString("createTime");
                        String duration = routeBookJson.getString("duration");
                        String distance = routeBookJson.getString("distance");
                        String lastDownloadTime = routeBookJson.getString("lastDownloadTime");
                        String bookUrl = routeBookJson.getString("bookUrl");
                        String routebookName = routeBookJson.getString("routebookName");
                        JSONObject creatorJson = routeBookJson.getJSONObject("creater");
                        String accountId = creatorJson.getString("accountId");
                        String nickname = creatorJson.getString("nickname");
                        String portrait = creatorJson.getString("portrait");
                        String routebookId = routeBookJson.getString("routebookId");
                        int downloadTimes = routeBookJson.getInt("downloadTimes");
                        String refRecordId = routeBookJson.getString("refRecordId");
                        String rampHeight = routeBookJson.getString("rampHeight");
                        String trackMap = routeBookJson.getString("trackMap");

                        RouteBook routeBook = new RouteBook();
                        routeBook.setCodingType(codingType);
                        routeBook.setCreateTime(createTime);
                        routeBook.setDuration(duration);
                        // A non-numeric distance throws NumberFormatException, which the catch
                        // below turns into the fallback item.
                        routeBook.setDistance(Long.parseLong(distance));
                        routeBook.setLastDownloadTime(lastDownloadTime);
                        routeBook.setBookUrl(bookUrl);
                        routeBook.setName(routebookName);
                        routeBook.setAlias(alias);
                        routeBook.setAccountId(accountId);
                        routeBook.setNickname(nickname);
                        routeBook.setPortrait(portrait);
                        routeBook.setTrackMap(trackMap);
                        routeBook.setRoutebookId(routebookId);
                        routeBook.setDownloadTimes(downloadTimes);
                        routeBook.setRefRecordId(refRecordId);
                        routeBook.setRampHeight(rampHeight);
                        // Version 3 and time frame 60 are fixed values written into every book
                        // saved by this path.
                        routeBook.setVersion(3);
                        routeBook.setTimeFrame(60);

                        // Tracks and nodes are read back from the file saved under the same alias
                        // just before this request; a null node list leaves the book's default
                        // list.
                        routeBook.setTracks(RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename(alias)));
                        List<RouteBookNode> nodeList = RouteBookHelper.getRoutebookNodeFromDisk(RouteBookHelper.getRouteBookPathFromFilename(alias));
                        if (nodeList != null) {
                            routeBook.setRoutebookNodeList(nodeList);
                        }
                        if(RouteBookHelper.saveRbxRouteBook(routeBook, IBikeApp.getContext())){
                            SimpleRouteBook simpleRouteBook = new SimpleRouteBook();
                            simpleRouteBook.setSimpleRouteBookId(routeBook.getRoutebookId());
                            simpleRouteBook.setSimpleRouteBookRefRecordId(routeBook.getRefRecordId());
                            simpleRouteBook.setSimpleRouteBookLocalAlias(routeBook.getAlias());
                            simpleRouteBook.setSimpleRouteBookName(routeBook.getName());
                            simpleRouteBook.setSimpleRouteBookNickname(routeBook.getNickname());
                            simpleRouteBook.setSimpleRouteBookUrl(routeBook.getBookUrl());
                            simpleRouteBook.setSimpleRouteBookTrackmap(routeBook.getTrackMap());
                            // "no" marks the item as local, so the next click sends it instead of
                            // downloading (onDownItemClick tests for "yes").
                            simpleRouteBook.setSimpleRouteBookDownload("no");
                            mIView.updateDownloadSuccess(currentPosition,simpleRouteBook);
                            return;
                        }
                    }
                    // Throwing here sends a func mismatch or a failed save into the same fallback
                    // as a parse error.
                    throw new JSONException("routebook not saved: " + func);
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleRouteBook simpleRouteBook = new SimpleRouteBook();
                    simpleRouteBook.setSimpleRouteBookId(mRouteBook.getRoutebookId());
                    simpleRouteBook.setSimpleRouteBookRefRecordId(mRouteBook.getRefRecordId());
                    simpleRouteBook.setSimpleRouteBookLocalAlias(mRouteBook.getAlias());
                    simpleRouteBook.setSimpleRouteBookName(mRouteBook.getName());
                    simpleRouteBook.setSimpleRouteBookNickname(mRouteBook.getNickname());
                    simpleRouteBook.setSimpleRouteBookUrl(mRouteBook.getBookUrl());
                    simpleRouteBook.setSimpleRouteBookTrackmap(mRouteBook.getTrackMap());
                    simpleRouteBook.setSimpleRouteBookDownload("no");
                    mIView.updateDownloadSuccess(currentPosition,simpleRouteBook);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable throwable) {
                LogUtil.v("TAG", "onFailure" + throwable.getMessage());
                hasTask = false;
                SimpleRouteBook simpleRouteBook = new SimpleRouteBook();
                simpleRouteBook.setSimpleRouteBookId(mRouteBook.getRoutebookId());
                simpleRouteBook.setSimpleRouteBookRefRecordId(mRouteBook.getRefRecordId());
                simpleRouteBook.setSimpleRouteBookLocalAlias(mRouteBook.getAlias());
                simpleRouteBook.setSimpleRouteBookName(mRouteBook.getName());
                simpleRouteBook.setSimpleRouteBookNickname(mRouteBook.getNickname());
                simpleRouteBook.setSimpleRouteBookUrl(mRouteBook.getBookUrl());
                simpleRouteBook.setSimpleRouteBookTrackmap(mRouteBook.getTrackMap());
                simpleRouteBook.setSimpleRouteBookDownload("no");
                mIView.updateDownloadSuccess(currentPosition,simpleRouteBook);
            }
        });
    }

    /**
     * 将Rbx文件转换成Rbxs文件
     *
     */
    private void convertRouteBook(RouteBook routeBook) {
        // A null book means the local read failed. Otherwise it is kept as sendRouteBook and
        // converted on an io thread; a non-empty result path goes to sendRoutePlanFile, and an
        // empty one reports failure.
        if (mIView == null) return;
        if (routeBook == null) {
            hasTask = false;
            mIView.onSendRoutePlanFail(currentPosition);
            mIView.showToast("下发失败");
            return;
        }
        this.sendRouteBook = routeBook;
        sendRouteBookDisposable = Observable.create((ObservableEmitter<String> emitter) -> emitter.onNext(RouteBookHelper.convertRbxsRouteBook(routeBook, IBikeApp.getContext())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!StringUtil.isEmpty(result)) {
                        sendRoutePlanFile(result);
                    } else {
                        // The view is checked again because the conversion finishes later and the
                        // screen may be gone by then.
                        if (mIView == null) return;
                        hasTask = false;
                        mIView.onSendRoutePlanFail(currentPosition);
                        mIView.showToast("下发失败");
                    }
                });
    }

    /**
     * 通过service发送文件给后台下带
     *
     * @param filePath 文件路径
     */
    private void sendRoutePlanFile(String filePath) {
        // Sending needs an existing file and a connected service. A missing file, a null service
        // or a RemoteException all fall through to the failure reporting at the end, which clears
        // hasTask.
        if (mIView == null) return;
        File file = new File(filePath);
        if (!file.exists()) {
            hasTask = false;
            mIView.onSendRoutePlanFail(currentPosition);
            mIView.showToast("下发失败");
            return;
        }
        if (deviceThreeService != null) {
            try {
                // sendRouteId is set before the call so the completion broadcast can add it to
                // sendRouteBookId.
                sendRouteId = Long.parseLong(sendRouteBook.getRoutebookId());
                // hasTask stays true after a successful call. It is then cleared only when the completion
                // broadcast reaches onSendRoutePlanComplete or the timeout broadcast reaches
                // onSendRoadPlanFileTimeOut.
                deviceThreeService.sendRoutePlanFile(Long.parseLong(sendRouteBook.getRoutebookId()), filePath);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                sendRouteId = 0;
            }
        }
        hasTask = false;
        mIView.onSendRoutePlanFail(currentPosition);
        mIView.showToast("下发失败");
    }

    @Override
    public void onDeleteRoutePlanFile(byte result) {

    }

    @Override
    public void toGetOneRouteBook(String searchRouteBookId) {
        if (!NetUtil.isConnectInternet(IBikeApp.getContext())) {
            mIView.showToast(IBikeApp.getContext().getResources().getString(R.string.net_connect_error));
            return;
        }
        mIView.showCustomLoadingDialog("正在搜索");

        HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
        String bikeClientWebSite = BikeWebSiteHelper.getInstance().getBikeClientWebSite();
        String url = bikeClientWebSite + "route_searchRoutebooks";
        HttpParams params = new HttpParams();

        if (userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
        }
        if (user == null) {
            user = userService.getCurrentUser();
        }
        String ton = user.getToken();
        params.put("searchString", searchRouteBookId);
        params.put("ton", ton);

        LogUtil.e(TAG, url + "?searchString=" + searchRouteBookId);
        httpAsyncClient.get(url, params,new HttpCallback(){
            @Override
            public void onSuccess(int statusCode, byte[] headers) {
                // The dialog is closed as soon as any response arrives; the catch blocks close it
                // again after parse errors.
                mIView.closeCustomLoadingDialog();
                LogUtil.v("TAG", new String(headers));
                LogUtil.v("TAG", "当前的线程是：" + Thread.currentThread().getName());
                try {
                    String result = new String(headers, "utf-8");
                    LogUtil.e("result:", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        SimpleRouteBook book;
                        // Results are shown only when status is "ok", func is "searchRoutebooks"
                        // and the raw text contains "routebooks"; any other successful reply
                        // leaves the view unchanged.
                        if ("ok".equals(status)) {
                            if ("searchRoutebooks".equals(jsonObject.getString("func"))) {
                                if (result.contains("routebooks")) {
                                    JSONArray jsonArray = new JSONArray(jsonObject.getString("routebooks"));
                                    ArrayList<SimpleRouteBook> list = new ArrayList<>();
                                    JSONObject routeBookJson;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        routeBookJson = jsonArray.getJSONObject(i);
                                        String routebookId = routeBookJson.getString("routebookId");

                                        book = new SimpleRouteBook();
                                        book.setSimpleRouteBookId(routebookId);
                                        book.setSimpleRouteBookUrl(routeBookJson.getString("bookUrl"));
                                        book.setSimpleRouteBookRefRecordId(routeBookJson.getString("refRecordId"));
                                        // The alias starts empty and is filled below only when the
                                        // book already exists locally.
                                        book.setSimpleRouteBookLocalAlias("");
                                        book.setSimpleRouteBookName(routeBookJson.getString("routebookName"));
                                        book.setSimpleRouteBookTrackmap(routeBookJson.getString("trackMap"));
                                        book.setSimpleRouteBookDistance(routeBookJson.getString("distance"));
                                        JSONObject creatorJson = routeBookJson.getJSONObject("creater");
                                        book.setSimpleRouteBookNickname(creatorJson.getString("nickname"));
                                        book.setSimpleRouteBookSortLetters(RouteBookActivity.nameToLetter(routeBookJson.getString("routebookName")));

                                        int position = 0;
                                        String contains = null;
                                        if(routeBookSpareList.size() > 0){
                                            LogUtil.v("TAG", "routeBookSpareList.size()=" + routeBookSpareList.size());
                                            // The loop does not stop at the first match, so the
                                            // last matching index wins. Example: matches at
                                            // indexes 2 and 5 give position 5.
                                            for (int k = 0; k < routeBookSpareList.size(); k++) {
                                                SimpleRouteBook simpleRouteBook = routeBookSpareList.get(k);
                                                String simpleRouteBookId1 = simpleRouteBook.getSimpleRouteBookId();
                                                if (!StringUtil.isEmpty(simpleRouteBookId1) && simpleRouteBookId1.equals(routebookId)) {
                                                    contains = "exit";
                                                    position = k;
                                                }
                                            }
                                        }
                                        if (contains == null) {//没有重复项
                                            book.setSimpleRouteBookDownload("yes");
                                        } else {//有重复项
                                            book.setSimpleRouteBookDownload("no");
                                            // A local match gets the local alias, so a click sends
                                            // the local copy instead of downloading it again.
                                            book.setSimpleRouteBookLocalAlias(routeBookSpareList.get(position).getSimpleRouteBookLocalAlias());
                                        }
                                        book.setOperateStatus(1);
                                        book.setItemType(0);
                                        list.add(book);
                                    }
                                    if (list.size() < 1) {
                                        // true marks this as an empty search result, in contrast
                                        // to the false used for an empty local list.
                                        mIView.showEmptyView(true);
                                    } else {
                                        mIView.showRouteBookList(list);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mIView.closeCustomLoadingDialog();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mIView.closeCustomLoadingDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable throwable) {
                // A network failure only closes the dialog; no message is shown.
                mIView.closeCustomLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy(DeviceThreeRouteBookListActivity activity) {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.sentNotification(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (isBound) {
            activity.unbindService(conn);
            isBound = false;
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        if(receiver != null){
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        if (timeOutReceiver != null) {
            activity.unregisterReceiver(timeOutReceiver);
            timeOutReceiver = null;
        }
        if(getRouteBookDisposable != null && !getRouteBookDisposable.isDisposed()){
            getRouteBookDisposable.dispose();
            getRouteBookDisposable = null;
        }
        if (readRouteBookDisposable != null && !readRouteBookDisposable.isDisposed()) {
            readRouteBookDisposable.dispose();
            readRouteBookDisposable = null;
        }
        if(sendRouteBookDisposable != null && !sendRouteBookDisposable.isDisposed()){
            sendRouteBookDisposable.dispose();
            sendRouteBookDisposable = null;
        }
    }

    @Override
    public void goToRouteBookActivity(SimpleRouteBook simpleRouteBook) {
        if ("yes".equals(simpleRouteBook.getSimpleRouteBookDownload())) {
            startRouteMap(simpleRouteBook.getSimpleRouteBookName(), simpleRouteBook.getSimpleRouteBookUrl(), simpleRouteBook.getSimpleRouteBookTrackmap());
        } else {
            startRouteMap(simpleRouteBook);
        }
    }

    private void startRouteMap(String routeName, String bookUrl, String trackmap) {
        Intent intent = new Intent();
        LogUtil.i("TAG", "routeName=" + routeName + ",bookUrl=" + bookUrl);
        intent.putExtra("routeBookName", routeName);
        intent.putExtra("routeBookUrl", bookUrl);
        intent.putExtra("isEditable", false);
        intent.putExtra("trackmap", trackmap);
        mIView.startNewActivity(RouteBookDetailActivity.class, intent);
    }

    private void startRouteMap(SimpleRouteBook simpleRouteBook) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("book", simpleRouteBook);
        intent.putExtras(bundle);
        mIView.startNewActivity(RouteBookDetailActivity.class, intent);
    }

    @Override
    public void onSendRoadPlanFileTimeOut() {
        // The timeout clears the busy flag and shows a snack bar suggesting a retry or a device
        // restart.
        hasTask = false;
        //下发超时
        mIView.onSendRoutePlanFail(currentPosition);
        mIView.showSnackBar("下发超时，请重试！或重启码表重新下发");
    }

    /**
     * Asks the service for the device's route plan list; a RemoteException is only logged.
     */
    private void readRoutePlanList() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.readRoutePlanList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clearTask() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.clearAllTask();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


}
