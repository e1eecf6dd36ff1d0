/*
 * Declares the state for a screen about a single point: a static map view and popup view, a
 * pull-to-refresh view with header and footer callbacks, owner and point image views, a stream
 * list with its adapter and page counter, an image loader and a progress dialog. onCreate and
 * onDestroy only delegate to the base activity, and both refresh callbacks have empty bodies, so
 * none of these fields is assigned or read in this class.
 */
package com.mibelix.ibike.module.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.Point;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.layout.DragImageView;
import com.mibelix.ibike.view.layout.StreamItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PointViewActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Owner status values; OwnerStatus starts at OWNER_ONLINE_REQUST.
	 */
	final static int OWNER_ONLINE_REQUST = 0;
	final static int OWNER_YES_ACTIVIE = 1;
	final static int OWNER_OFFLINE_REQUEST = 2;

	/**
	 * Request codes for picture and site results, distinct from each other.
	 */
	final static int PIC_REQUEST_CODE = 2000;
	final static int SITE_REQUEST_CODE = 2001;

	/**
	 * Static, so one map view and one popup view are shared by every instance of this activity
	 * instead of being held per instance.
	 */
	static MapView mapView = null;
	static View mPopView = null;

	private PullToRefreshView mPullToRefreshView;

	private TextView titleTextView = null;

	int iZoom = 0;
	ImageView favoriteView = null;// 收藏
	boolean isFavor = false;

	ImageView siteOwnerView = null;// 是机构
	ImageView ownerLogo = null;// 头像
	ImageView ownerGender = null;// 性别
	ImageView pointImageBtn = null;// 场景图片
	DragImageView pointPictureView = null;

	TextView ownerTitle = null;
	TextView ownerDetail = null;

	int OwnerStatus = OWNER_ONLINE_REQUST;

	private XListView listView = null;
	private StreamItemAdapter adapter = null;
	int page = 0;

	String pointId = null;
	Point point = null;

	ImageLoader imageLoader = null;
	ProgressDialog progressDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}
}
