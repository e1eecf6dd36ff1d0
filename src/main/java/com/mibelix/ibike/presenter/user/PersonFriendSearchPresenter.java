/*
 * Runs a paged user search and feeds the results to the bound view, through one shared presenter
 * instance. searchUserFirst starts at page 0 and searchUserMore moves to the next page; both hand
 * the request to UserServiceImpl with a Handler. PresenterHandler passes each reply's msg.obj to
 * callBack on the shared instance. callBack parses the JSON, chooses which view method to call and
 * steps curPage back when a later page fails. The isLoading flag blocks a second request until
 * callBack clears it.
 */
package com.mibelix.ibike.presenter.user;

import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.user.PersonFriendSearchContract;
import com.mibelix.ibike.model.user.PersonFriendSearchModel;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Info 个人项目 搜索朋友业务
 */
public class PersonFriendSearchPresenter extends PersonFriendSearchContract.AbstractPersonFriendSearchPresenter {

	private static final String TAG = "PersonFriendSearchPresenter";
	/**
	 * Single shared instance; the static handler class reaches the presenter only through this
	 * field.
	 */
	private static PersonFriendSearchPresenter mInstance = null;
	/**
	 * Zero-based page number sent as "page"; callBack lowers it by one when a later page fails, so
	 * a retry asks for the same page again.
	 */
	private int curPage = 0;
	private boolean isLoading = false;
	private PresenterHandler handler = null;
	
	private PersonFriendSearchPresenter(){
		super();
		if(handler == null){
			LogUtil.e(TAG, "--Handler");
			handler = new PresenterHandler();
		}
	}
	
	/**
	 * A static nested class holds no presenter reference, so a reply that arrives while mInstance
	 * is null is dropped.
	 */
	private static final class PresenterHandler extends Handler{
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if(mInstance == null){
    			return;
    		}
    		mInstance.callBack(msg.obj);
    	}
    }
	
	/**
     * 网络请求回调实现
     */
    private synchronized void callBack(Object obj){
    	// With no view bound, only the loading flag is released so a later search can still start.
    	if(mIView == null){
    		isLoading = false;
    		return ;
    	}
    	
    	// A null reply counts as a network failure: on page 0 the full error is shown; on page 2,
    	// for example, curPage drops back to 1 and the load-more error is shown.
    	if(obj == null){
    		isLoading = false;
    		if(curPage == 0){
    			mIView.showNetworkError();
            }else{
            	curPage -= 1;
            	mIView.showLoadMoreError();
            }
    		return ;
    	}
    	
    	String result = (String)obj;
    	
    	if(StringUtil.isEmpty(result)){
			isLoading = false;
    		return ;
    	}
    	
    	LogUtil.e(TAG, result);
    	try {
    		JSONObject jsonObject = new JSONObject(result);
			String status = null;
			String func = null;
			String more = null;
			
			// Each key is read only if its name appears in the raw text; a name that appears only
			// inside a value still reaches getString, and its JSONException is handled below.
			if(result.contains("status")){
				status = jsonObject.getString("status");
			}
			if(result.contains("func")){
				func = jsonObject.getString("func");
			}
			if(result.contains("more")){
				more = jsonObject.getString("more");
			}
			
			if("ok".equals(status)){
				if("searchUsers".equals(func)){
					JSONArray jsonArray = jsonObject.getJSONArray("accounts");
		            List<UserInfo> dataList = new ArrayList<UserInfo>();
		            int length = jsonArray.length();

		            for (int i = 0; i < length; i++) {
		                JSONObject temp = jsonArray.getJSONObject(i);
		                UserInfo friend = UserInfo.parseJSON(temp);
		                dataList.add(friend);
		            }
		            
		            // An empty page only shows the empty view on the first search; on later pages
		            // nothing is added.
		            if(dataList.size()>0){
		            	mIView.updateContentList(dataList);
		            }else if(curPage == 0){
						mIView.showSearchEmptyView();
					}
		            
		            if("NO".equals(more)){
		            	mIView.showNoMoreData();
		            }
				}
			}else{
				// A non-ok status is reported only when func is searchUsers.
				if("searchUsers".equals(func)){
					if(curPage == 0){
						mIView.showNetworkError();
					}else{
						curPage -= 1;
						mIView.showLoadMoreError();
					}
				}
			}
			
		} catch (JSONException e) {
			LogUtil.e(TAG, "parsing json error");
			if(curPage == 0){
				mIView.showNetworkError();
			}else{
				curPage -= 1;
				mIView.showLoadMoreError();
			}
		}finally{
			// Runs on success and on parse failure, so the next search is never left blocked.
			isLoading = false;
		}
    }
    
	/**
	 * Created on first call; later calls return the same instance and its page state.
	 */
	public static PersonFriendSearchPresenter newInstance() {
        if (mInstance == null) {
            mInstance = new PersonFriendSearchPresenter();
        }

        return mInstance;
    }
	
	@Override
	public PersonFriendSearchContract.IPersonFriendSearchModel getModel() {
		return PersonFriendSearchModel.newInstance();
	}

	@Override
	public void onStart() {
		
	}
	
	@Override
	public void searchUserFirst(String token,String key) {
		if (mIView == null || isLoading)
            return;

        mIView.showLoadView();
        curPage = 0;
        isLoading = true;
        
        getUserBySearch(token,key);
	}
	
	@Override
	public void searchUserMore(String token,String key) {
		if (mIView == null || isLoading){
			return;
		}
		isLoading = true;
		// The page advances before the request; callBack reverts it if that page fails.
		curPage += 1;
        
        getUserBySearch(token,key);
	}
	
	private void getUserBySearch(String token,String key){
		// Needs a bound view whose activity gives the application context.
		UserService service = new UserServiceImpl(this.mIView.getBindActivity().getApplicationContext());
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", token));
        parameterList.add(new RequestParameter("page", String.valueOf(curPage)));
        parameterList.add(new RequestParameter("searchString", key));
        
        service.searchUser(parameterList, handler);
	}
	

}
