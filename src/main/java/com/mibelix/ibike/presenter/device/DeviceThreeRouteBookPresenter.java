/*
 * Shows the route books stored on a connected device. The presenter binds DeviceThreeService and
 * asks the device for its list of route-plan files. It turns the returned file names into an id
 * list and sends that list to the route book server. Device events reach the on... methods through
 * a broadcast receiver that has this presenter set as its interface, and server replies come back
 * through PresenterHandler into callBack, which parses the JSON and updates the view. initService
 * has to run first, and onDestroy releases the binding, receiver, handler and polling timer.
 */
package com.mibelix.ibike.presenter.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeRouteBookContract;
import com.mibelix.ibike.model.device.DeviceThreeRouteBookModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookActivity;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeRouteBookListActivity;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeRouteBookReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeRouteBookReceiverInterface;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RouteBookService;
import com.mibelix.ibike.service.impl.RouteBookServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pairs each device request with a later callback, so state such as the polling disposable and the
 * try counter lives in fields that are shared between the request and the callback.
 */
public class DeviceThreeRouteBookPresenter extends DeviceThreeRouteBookContract.AbstractDeviceThreeRouteBookPresenter implements DeviceThreeRouteBookReceiverInterface {

    private static final String TAG = "DevicePresenter";

    /**
     * Set only in onServiceConnected and cleared on disconnect or destroy, so every caller checks
     * it for null before use.
     */
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeConnect conn;
    /**
     * Records whether bindService succeeded, so onDestroy only unbinds a connection that was
     * actually made.
     */
    private boolean isBound = false;
    private DeviceThreeRouteBookReceiver receiver;

    /**
     * Used as the request code for both launches of DeviceThreeRouteBookListActivity, and
     * onActivityResult matches on it.
     */
    private static final int DEVICE_THREE_ROUTE_BOOK_LIST_SEND_REQUEST = 0x01;

    private RouteBookService routeBookService;
    private User user;
    private PresenterHandler handler;
    /**
     * Reused across server replies and cleared before each parse, so the view always gets the
     * current reply's entries.
     */
    private ArrayList<SimpleRouteBook> simpleRouteBooks;

    private Disposable readBookDisposable;
    /**
     * Counts the device reads sent in the current polling run, and disposeReadBook resets it to
     * zero.
     */
    private int readBookTimes = 0;

    /**
     * The ServiceConnection and handler are made once here, so the same conn object can later be
     * passed to both bindService and unbindService.
     */
    private DeviceThreeRouteBookPresenter() {
        conn = new DeviceThreeConnect();
        handler = new PresenterHandler(this);
    }

    public static DeviceThreeRouteBookPresenter newInstance() {
        return new DeviceThreeRouteBookPresenter();
    }

    @Override
    public void callBack(Object object) {
        // Returns early once the view or model has been detached, so a late reply does not touch
        // them.
        if (mIView == null || mIModel == null)
            return;
        if (object == null) {
            mIView.showNetworkError(IBikeApp.getContext().getString(R.string.device_three_route_book_get_fail));
            return;
        }
        String data = (String) object;
        if (StringUtil.isEmpty(data)) {
            mIView.showNetworkError(IBikeApp.getContext().getString(R.string.device_three_route_book_get_fail));
            return;
        }
        LogUtil.e(TAG, data);
        try {
            JSONObject json = new JSONObject(data);
            String status = json.getString("status");
            String func = json.getString("func");
            if ("ok".equals(status)) {
                if ("getRoutebooks".equals(func)) {
                    if (simpleRouteBooks == null)
                        simpleRouteBooks = new ArrayList<>();
                    simpleRouteBooks.clear();
                    // When the reply has no routebooks key, the view is left unchanged. An empty
                    // array instead leads to showEmptyView.
                    if (json.has("routebooks")) {
                        JSONArray routebooks = json.getJSONArray("routebooks");
                        for (int i = 0; i < routebooks.length(); i++) {
                            JSONObject routebook = routebooks.getJSONObject(i);
                            SimpleRouteBook simpleRouteBook = new SimpleRouteBook();
                            simpleRouteBook.setSimpleRouteBookId(routebook.getString("routebookId"));
                            simpleRouteBook.setSimpleRouteBookUrl(routebook.getString("bookUrl"));
                            simpleRouteBook.setSimpleRouteBookRefRecordId(routebook.getString("refRecordId"));
                            // The local alias comes from nowhere in the reply, so it is reset for
                            // every entry.
                            simpleRouteBook.setSimpleRouteBookLocalAlias("");
                            simpleRouteBook.setSimpleRouteBookName(routebook.getString("routebookName"));
                            simpleRouteBook.setSimpleRouteBookTrackmap(routebook.getString("trackMap"));
                            simpleRouteBook.setSimpleRouteBookDistance(routebook.getString("distance"));
                            JSONObject creater = routebook.getJSONObject("creater");
                            simpleRouteBook.setSimpleRouteBookNickname(creater.getString("nickname"));
                            simpleRouteBooks.add(simpleRouteBook);
                        }
                        if (simpleRouteBooks.size() < 1) {
                            mIView.showEmptyView();
                        } else {
                            mIView.showRouteBookList(simpleRouteBooks);
                        }
                    }
                }
            } else {
                // A non-ok status shows an error only for the getRoutebooks function, and other
                // functions are ignored.
                if ("getRoutebooks".equals(func)) {
                    mIView.showNetworkError(IBikeApp.getContext().getString(R.string.device_three_route_book_get_fail));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "SegmentHandler Exception:", e);
            mIView.showNetworkError(IBikeApp.getContext().getString(R.string.device_three_route_book_get_fail));
        }
    }

    @Override
    public void onNaviClick(SimpleRouteBook simpleRouteBook) {
        if (deviceThreeService != null) {
            try {
                // The id is parsed as a long. A non-numeric id throws NumberFormatException, which
                // this catch does not handle.
                deviceThreeService.setRoutePlanFile(Long.parseLong(simpleRouteBook.getSimpleRouteBookId()), "rbxs");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteClick(SimpleRouteBook simpleRouteBook) {
        if (deviceThreeService != null) {
            try {
                // Adds the same .rbxs suffix that onReadRoutePlanList strips, so the device gets
                // back its own file name.
                deviceThreeService.deleteRoutePlanFile(simpleRouteBook.getSimpleRouteBookId() + ".rbxs");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendRoutePlanProgress(int arg1) {

    }

    @Override
    public void onSendRoutePlanComplete() {

    }

    @Override
    public DeviceThreeRouteBookContract.IDeviceThreeRouteBookModel getModel() {
        // Returns a fresh model on each call instead of caching one.
        return DeviceThreeRouteBookModel.newInstance();
    }

    @Override
    public void initService(DeviceThreeRouteBookActivity activity) {
        // The receiver is registered before binding, so broadcasts sent in reaction to the
        // connection are not missed.
        initReceiver(activity);
        LogUtil.e(TAG, "initService ");
        // Binds only when no service is held yet, which keeps repeated calls from binding twice.
        if (deviceThreeService == null) {
            Intent serviceIntent = new Intent(activity, DeviceThreeService.class);
            try {
                boolean result = activity.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
                isBound = result;
                LogUtil.i(TAG, "bind service is " + result);
            } catch (Exception e) {
                // When binding throws, isBound is not set to true, so onDestroy skips the unbind.
                LogUtil.e(TAG, "bind error");
            }
        }
    }

    @Override
    public void onStart() {

    }

    private void initReceiver(DeviceThreeRouteBookActivity activity) {
        // Registers at most once, because onDestroy sets the field back to null after
        // unregistering.
        if (receiver == null) {
            receiver = new DeviceThreeRouteBookReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The action is the receiver's class name, so the receiver only gets intents sent with
            // exactly that action.
            intentFilter.addAction(DeviceThreeRouteBookReceiver.class.getName());
            receiver.setRouteBookReceiverInterface(this);
            // From API 33 registerReceiver takes an export flag, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else
                activity.registerReceiver(receiver, intentFilter);
        }
    }


    @Override
    public void onReadRoutePlanList(ArrayList<String> list) {
        // The device has answered, so polling stops here and the try counter resets before the
        // list is handled.
        disposeReadBook();
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String book = list.get(i);
                // Entries without the .rbxs ending are skipped. If none match, the builder stays
                // empty and the empty view is shown.
                if (book.endsWith(".rbxs")) {
                    book = book.replace(".rbxs", "");
                    // The comma goes between entries, so ["12.rbxs", "34.rbxs"]
                    // becomes "12,34", the id list sent to the server.
                    if (sb.length() > 0)
                        sb.append(",");
                    sb.append(book);
                }
            }
            if (StringUtil.isEmpty(sb.toString())) {
                mIView.showEmptyView();
                return;
            }
            getRouteBookList(IBikeApp.getContext(), sb.toString());
        } else {
            mIView.showEmptyView();
        }
    }

    @Override
    public void onDeleteRoutePlanFile(byte status) {
        if (mIView == null)
            return;
        // Only 0x00 counts as success and tells the view to drop the item. 0x05 gets its own
        // message, and any other status gets the failure message.
        if (status == 0x00) {
            mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_route_booke_delete_success));
            mIView.onDeleteRoutePlanFileSuccess();
        } else if (status == 0x05) {
            mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_route_booke_delete_used));
        } else {
            mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_route_booke_delete_fail));
        }
    }


    /**
     * 获取路书列表数据
     *
     * @param context
     * @param routeBookIds
     */
    private void getRouteBookList(Context context, String routeBookIds) {
        // The user and service are created lazily on first use and kept for later requests.
        if (user == null)
            user = new UserServiceImpl(context).getCurrentUser();
        if (routeBookService == null)
            routeBookService = new RouteBookServiceImpl(context);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("routebookIds", routeBookIds));
        // Passes the handler whose handleMessage forwards msg.obj to callBack, which makes
        // callBack the reply path.
        routeBookService.getRouteBooks(list, handler);
    }

    @Override
    public void goToRouteBookMyActivity() {
        Bundle bundle = new Bundle();
        mIView.startNewActivityForResult(DeviceThreeRouteBookListActivity.class,
                bundle, DEVICE_THREE_ROUTE_BOOK_LIST_SEND_REQUEST);
    }

    @Override
    public void onInputRouteBookId(String id) {
        Bundle bundle = new Bundle();
        // Unlike goToRouteBookMyActivity, this passes the typed id under the key routeBookId.
        bundle.putString("routeBookId", id);
        mIView.startNewActivityForResult(DeviceThreeRouteBookListActivity.class,
                bundle, DEVICE_THREE_ROUTE_BOOK_LIST_SEND_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DEVICE_THREE_ROUTE_BOOK_LIST_SEND_REQUEST:
                // The device list is read again only when the launched screen returns RESULT_OK,
                // and a cancel leaves it as it is.
                if (resultCode == Activity.RESULT_OK) {
                    readRoutePlanList();
                }
                break;
        }
    }

    @Override
    public void readRoutePlanList() {
        if (deviceThreeService != null) {
            try {
                if (deviceThreeService.isConnected()) {
                    // Clears any earlier poll first, so two timers never run together and the
                    // counter starts at zero.
                    disposeReadBook();
                    // The first read is sent after 100 ms and the next ones every 3000 ms. Ticks
                    // at 100, 3100 and 6100 ms send reads, and if the device still has not
                    // answered, the tick at 9100 ms shows the timeout and stops.
                    readBookDisposable = Observable.interval(100, 3000, TimeUnit.MILLISECONDS).subscribeOn(
                            Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (readBookTimes < 3) {
                                    deviceThreeService.readRoutePlanList();
                                    readBookTimes++;
                                } else {
                                    mIView.showNetworkError(IBikeApp.getContext().getString(R.string.device_three_route_book_timeout));
                                    disposeReadBook();
                                }
                            });
                } else {
                    mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_status_device_disconnect));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            mIView.showSnackBar(IBikeApp.getContext().getString(R.string.device_three_status_device_sevice_null));
        }
    }

    @Override
    public void onDestroy(DeviceThreeRouteBookActivity activity) {
        // Sends 3 and restarts status reading while the service is still held. This undoes the 1
        // and stopReadDeviceStatus sent on connect, and it must happen before the unbind sets the
        // service to null.
        if (deviceThreeService != null) {
            try {
                deviceThreeService.sentNotification(3);
                deviceThreeService.reStartReadDeviceStatus();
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
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        if (handler != null) {
            // Drops queued messages, so a reply that is already posted cannot reach callBack after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Stops the polling timer, so no tick calls the view or the service after teardown.
        disposeReadBook();
    }

    private void disposeReadBook() {
        if (readBookDisposable != null && !readBookDisposable.isDisposed()) {
            readBookDisposable.dispose();
            readBookDisposable = null;
        }
        // The counter is reset even when no timer was active, so the next poll always gets three
        // tries.
        readBookTimes = 0;
    }

    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName className,
                                                    IBinder service) {
            // Converts the binder into the AIDL interface. Until this runs, every service call in
            // the presenter is skipped.
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            try {
                // 暂停断开读取循环
                deviceThreeService.sentNotification(1);
                deviceThreeService.stopReadDeviceStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            //连接成功后直接读取路书列表
            readRoutePlanList();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // isBound stays true here, so onDestroy still unbinds after an unexpected disconnect,
            // while the clicks become no-ops.
            deviceThreeService = null;
        }
    }

    /**
     * Declared static and holding a weak reference, so queued messages do not keep the presenter
     * alive after the view is gone.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceThreeRouteBookPresenter> presenterWeakReference;

        private PresenterHandler(DeviceThreeRouteBookPresenter presenter) {
            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterWeakReference != null) {
                DeviceThreeRouteBookPresenter presenter = presenterWeakReference.get();
                if (presenter != null) {
                    // msg.obj is passed on unchanged, and callBack treats null as a failed fetch.
                    presenter.callBack(msg.obj);
                }
            }
        }
    }
}
