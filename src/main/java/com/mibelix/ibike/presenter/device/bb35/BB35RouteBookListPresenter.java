/*
 * Loads route book lists for the BB35 screen from the route book service and passes the parsed
 * results to the view. Each request method builds a parameter list with the current user's token
 * and passes it to the service together with the shared PresenterHandler. Every message that
 * reaches that handler goes to callBack, which parses the JSON reply, picks a branch by its func
 * field and calls updateList or showToast on the view. The user and the service are created on
 * first use and then reused, and onDestroy clears the handler.
 */
package com.mibelix.ibike.presenter.device.bb35;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.bb35.BB35RouteBookListContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.bb35.BB35RouteBookListModel;
import com.mibelix.ibike.module.device.inbike.bb35.route.BB35SearchRouteBookListActivity;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.RouteBookServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BB35路书列表界面
 * @see BB35RouteBookListContract
 * @see BB35RouteBookListContract.IBB35RouteBookListPresenter
 */
public class BB35RouteBookListPresenter extends BB35RouteBookListContract.AbstractBB35RouteBookListPresenter{

    private final static String TAG="BB35RouteBookListPresenter";

    /**
     * Built in the constructor and passed to every service call; set to null in onDestroy.
     */
    private PresenterHandler handler;
    private Context context;

    //路书服务类
    private RouteBookServiceImpl routeBookService;
    //当前用户
    private User user;

    private UserManager userManager;

    public static BB35RouteBookListPresenter newInstance(Context context){

        return new BB35RouteBookListPresenter(context);
    }

    private BB35RouteBookListPresenter(Context context){
        this.context=context;
        handler=new PresenterHandler(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public BB35RouteBookListContract.IBB35RouteBookListModel getModel(){

        return BB35RouteBookListModel.newInstance();

    }

    @Override
    public void onDestroy(Activity activity) {

        if(handler!=null){
            // Passing null removes every pending callback and message, so no reply queued before
            // destruction can still reach callBack and the view.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    @Override
    public void getRouteBookList(Context context,  String routeBookIds) {
        // The user is looked up only when none is cached, so later calls reuse the same user and
        // token.
        if(user==null){
            user=(new UserServiceImpl(context)).getCurrentUser();
        }
        if(this.routeBookService==null){
            this.routeBookService=new RouteBookServiceImpl(context);
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        // The ids string is sent as given, next to the token.
        parameterList.add(new RequestParameter("routebookIds",routeBookIds));
        this.routeBookService.getRouteBooks(parameterList,handler);
    }

    @Override
    public void getSearchRouteBookData(String searchString) {
        //判断网络是否连接
        if(!NetUtil.isConnectInternet(context)){
            mIView.showToast(context.getResources().getString(R.string.net_connect_error));
            return;
        }
        // The dialog opened here is closed in the finally block of callBack.
        mIView.showWaitDialog("正在搜索");
        if (this.user == null) {
            this.user = (new UserServiceImpl(context)).getCurrentUser();
        }
        if (this.routeBookService == null) {
            this.routeBookService = new RouteBookServiceImpl(context);
        }
        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        parameterList.add(new RequestParameter("searchString",searchString));

        this.routeBookService.searchRouteBook(parameterList,handler);

    }


        @Override
    public void getMyRouteBookList() {

        if (user == null) {
            user = (new UserServiceImpl(context)).getCurrentUser();
        }
        if (routeBookService == null) {
            routeBookService = new RouteBookServiceImpl(context);
        }

        List<RequestParameter> parameterList = new ArrayList<>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        routeBookService.getMyRouteBooks(parameterList,handler);

    }

    @Override
    public void toSearchRouteBook(String sn) {
        Bundle b = new Bundle();
        b.putString("sn",sn);
        // Request code 101 is the code the view receives back when the search screen returns a
        // result.
        mIView
                .startNewActivityForResult(BB35SearchRouteBookListActivity.class,b, 101);
    }

    @Override
    public void toRouteBookInfo(RouteBook routeBook) {
        // The detail screen is opened read-only, because isEditable is false; the name, book URL
        // and track map are copied from the chosen route book.
        Intent intent=new Intent(context,RouteBookDetailActivity.class);

        intent.putExtra("routeBookName", routeBook.getName());
        intent.putExtra("routeBookUrl", routeBook.getBookUrl());
        intent.putExtra("isEditable", false);
        intent.putExtra("trackmap",routeBook.getTrackMap());
        mIView.startNewActivity(intent);
    }



    /**
     * Parses a reply string from msg.obj and updates the view. A null payload returns before the
     * try, so the finally block does not run and the wait dialog is left as it is.
     */
    private void callBack( Object obj){

        if(obj==null){
            return ;
        }

        String ret=(String) obj;

        try {
            JSONObject jsonObject = new JSONObject(ret);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            LogUtil.e(TAG, "RET:" + ret);

            // Any status other than ok shows the fetch-failure toast and leaves the list
            // untouched.
            if ("ok".equals(status)) {
                if ("getRoutebooks".equals(func)) {
                    List<RouteBook> routeBooks = new ArrayList<>();
                    // For getRoutebooks a missing routebooks key leaves the list unchanged. In
                    // getMyRoutebooks the key is required: getJSONArray throws, and the catch
                    // shows the failure toast.
                    if (jsonObject.has("routebooks")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("routebooks");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RouteBook routeBook = RouteBook.jsonToRouteBook(jsonArray.getJSONObject(i));
                            routeBooks.add(routeBook);
                        }
                        mIView.updateList(routeBooks);
                    }
                } else if ("getMyRoutebooks".equals(func)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("routebooks");
                    List<RouteBook> routeBooks=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RouteBook routeBook = RouteBook.jsonToRouteBook(jsonArray.getJSONObject(i));
                        routeBooks.add(routeBook);
                    }

                    mIView.updateList(routeBooks);
                } else if ("searchRoutebooks".equals(func)) {
                    List<RouteBook> routeBooks = new ArrayList<>();
                    if (jsonObject.has("routebooks")) {
                        // The value is read as a string and parsed again, so both an array and a
                        // string holding array text are accepted. When the key is absent the view
                        // still gets an empty list.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("routebooks"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RouteBook routeBook = RouteBook.jsonToRouteBook(jsonArray.getJSONObject(i));
                            routeBooks.add(routeBook);
                        }
                    }
                    mIView.updateList(routeBooks);
                }
            } else {
                mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_route_book_get_fail));
            }
            }catch (Exception e){
            // Any exception raised inside the try, whether from parsing or from the view calls, is
            // logged and reported with the same failure toast.
            LogUtil.e(TAG,"SegmentHandler Exception:",e);
            mIView.showToast(IBikeApp.getContext().getString(R.string.device_three_route_book_get_fail));
            }finally {
            // Runs for every non-null payload whichever branch was taken, including an ok reply
            // with an unrecognised func.
            mIView.hideWaitDialog();
        }

    }

    /**
     * Passes messages to the presenter through a weak reference, so queued messages do not keep
     * the presenter alive; once it has been collected, incoming messages are dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<BB35RouteBookListPresenter> presenterWeakReference;

        private PresenterHandler(BB35RouteBookListPresenter presenter) {

            presenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (presenterWeakReference != null) {

                BB35RouteBookListPresenter presenter = presenterWeakReference.get();
                if (presenter != null) {

                    presenter.callBack(msg.obj);
                }

            }
        }
    }

}
