/*
 * Runs the mall's paged commodity search: each request goes out through CreditMallService with
 * this presenter's handler, and each message reaching that handler is passed to callBack on the
 * shared instance. callBack parses the JSON reply and updates the view with the results, an empty
 * view, recommendations or an error. isLoading allows one request at a time, and curPage holds the
 * zero-based page that is sent. Each searched keyword is also saved to a comma-separated history
 * that is kept in ShareUtils and holds at most ten entries.
 */
package com.mibelix.ibike.presenter.mall;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.contract.mall.MallCommoditySearchContract;
import com.mibelix.ibike.model.mall.MallCommoditySearchModel;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.CreditMallService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCommoditySearchPresenter extends MallCommoditySearchContract.AbstractMallCommoditySearchPresenter {
	private final static String TAG = "MallCommoditySearchPresenter";
	private static MallCommoditySearchPresenter mInstance;
	/**
	 * Messages are dropped when no instance exists, because the handler reaches the presenter only
	 * through the static mInstance.
	 */
	private static final class PresenterHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null == mInstance) {
				return;
			}
			mInstance.callBack(msg.obj);
		}
		
	}
	private PresenterHandler handler;
	private int curPage = 0;
	/**
	 * Set before each request and cleared on every callBack path, so search calls made while a
	 * reply is pending are ignored.
	 */
	private boolean isLoading = false;
	
	private MallCommoditySearchPresenter() {
		if (handler == null) {
			LogUtil.e(TAG, "--Handler");
			handler = new PresenterHandler();
		}
		
	}
	
	/**
	 * A null obj counts as a failure. An empty string only clears isLoading. Lists are updated
	 * only when status is "ok" and func is "getCommoditiesBySearch".
	 */
	private void callBack(Object obj){
		if (null == mIView) {
			isLoading = false;
			return;
		}
		if (null == obj) {
			isLoading = false;
			showLoadFailed();
			return;
		}
		String result = (String) obj;
		if (StringUtil.isEmpty(result)) {
			isLoading = false;
			return;
		}
		LogUtil.e(TAG, result);
		try {
			JSONObject json = new JSONObject(result);
			String status = json.has("status") ? json.getString("status") : null;
			String func = json.has("func") ? json.getString("func") : null;
			String more = json.has("more") ? json.getString("more") : null;
			if ("ok".equals(status)) {
				if ("getCommoditiesBySearch".equals(func)) {
					List<Commodity> commodities = JSON.parseArray(json.getJSONArray("comodities").toString(), Commodity.class);
					if (null != commodities && commodities.size() > 0) {
						mIView.updateContentList(commodities);
					}else if (curPage == 0) {
						mIView.showSearchEmptyView();
					}
					
					if ("NO".equals(more)) {
						mIView.showNoMoreData();
					}
					List<Commodity> recommendCommodities = new ArrayList<Commodity>();
					// optJSONArray returns null if "reCommodities" is absent, so the main list
					// stays shown without recommendations.
					JSONArray jsonArray = json.optJSONArray("reCommodities");
					if (null != jsonArray && jsonArray.length() > 0) {
						recommendCommodities.clear();
						recommendCommodities = JSON.parseArray(jsonArray.toString(), Commodity.class);
						if (null != recommendCommodities && recommendCommodities.size() > 0) {
							mIView.showRecommendCommodity(recommendCommodities);
						}
					}
				}
			}else{
				if ("getCommoditiesBySearch".equals(func)) {
					showLoadFailed();
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "parsing json error");
			showLoadFailed();
		}finally{
			// Runs on every path through the try, including a parse failure, so the next search is
			// not blocked.
			isLoading = false;
		}
	}

	/**
	 * Creates the single shared instance on the first call and returns it on every later call.
	 */
	public static MallCommoditySearchPresenter newInstance(){
		if (null == mInstance) {
			mInstance = new MallCommoditySearchPresenter();
		}
		return mInstance;
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public MallCommoditySearchContract.IMallCommoditySearchModel getModel() {
		return MallCommoditySearchModel.newInstance();
	}

	@Override
	public void searchCommodity(String ton,String keyWord) {
		if (null == mIView || isLoading) {
			return;
		}
		mIView.showLoadView();
		// A new search restarts at page 0, so a failure shows the network error instead of
		// stepping the page back.
		curPage = 0;
		isLoading = true;
		getCommoditiesBySearch(ton, keyWord);
	}

	@Override
	public void searchCommodityMore(String ton,String keyWord) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		// The page is advanced before the request; showLoadFailed steps it back if the request
		// fails.
		curPage++;
		getCommoditiesBySearch(ton, keyWord);
	}

	@Override
	public String[] getCommodityHistorySearch() {
		String history = ShareUtils.getHistoryCommoditySearch(mIView.getBindActivity());
		return history.split(",");
	}
	
	private void getCommoditiesBySearch(String ton,String keyWord){
		CreditMallService creditMallService = new CreditMallService(mIView.getBindActivity(), handler);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("ton", ton));
		params.add(new RequestParameter("searchString", keyWord));
		params.add(new RequestParameter("page", String.valueOf(curPage)));
		creditMallService.getCommoditiesBySearch(params);
		// Runs for load-more too, so the same keyword is saved again and moved to the front.
		saveKeywords(keyWord);
		
	}
	
	/**
	 * Puts the keyword first, followed by the first nine old entries with any copy of the keyword
	 * left out. For example, with history "b,a,c" and keyword "a", the loop skips "a" and saves
	 * "a,b,c". The limit of nine counts the skipped copy as well.
	 */
	private void saveKeywords(String keywords) {
		if (mIView == null) {
			return;
		}
		String[] recordList = getCommodityHistorySearch();// 获取搜索记录
		boolean isRepeat = false;// 判断是否为重复记录
		StringBuilder result = new StringBuilder();

		if (recordList != null && recordList.length > 0) {
			for (String aRecordList : recordList) {
				if (aRecordList.equals(keywords)) {
					isRepeat = true;
					break;
				}
			}
			result.append(keywords);
			if (!isRepeat) {
				for (int i = 0; i < recordList.length; i++) {
					if (i < 9) {
						result.append(",").append(recordList[i]);
					}
				}
			} else {
				for (int i = 0; i < recordList.length; i++) {
					if (i < 9) {
						if (!recordList[i].equals(keywords)) {
							result.append(",").append(recordList[i]);
						}
					}
				}
			}

		} else {
			result.append(keywords);
		}
		ShareUtils.saveHistoryCommoditySearch(mIView.getBindActivity(), result.toString());
	}

	@Override
	public void clearCommodityHistorySearch() {
		if (mIView != null) {
			// Saving an empty string wipes the stored history.
			ShareUtils.saveHistoryCommoditySearch(mIView.getBindActivity(), "");
		}
		
	}

	/**
	 * The first page failing shows the network error; a later page steps curPage back, so the
	 * next load-more asks for it again.
	 */
	private void showLoadFailed() {
		if (curPage == 0) {
			mIView.showNetworkError();
		}else{
			curPage--;
			mIView.showLoadMoreError();
		}
	}
}
