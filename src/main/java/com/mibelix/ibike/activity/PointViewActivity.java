/*
 * Declares the state for a point detail screen with a map, owner details, a picture view and a
 * paged stream list, and implements the header and footer refresh listeners of PullToRefreshView.
 * onCreate sets no layout, and the lifecycle and refresh callbacks only call the superclass or do
 * nothing, so every field keeps its initial value.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.entity.Point;
import com.mibelix.ibike.layout.DragImageView;
import com.mibelix.ibike.layout.StreamItemAdapter;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PointViewActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	static final int PIC_REQUEST_CODE = 2000;
	static final int SITE_REQUEST_CODE = 2001;
	private TextView titleTextView = null;

	/**
	 * Static, so these views are shared by every instance of this activity rather than held per
	 * screen.
	 */
	static MapView mapView = null;
	static View mPopView = null;
	int iZoom = 0;

	ImageView favoriteView = null;
	boolean isFavor = false;
	ImageView siteOwnerView = null;
	ImageView ownerLogo = null;
	ImageView ownerGender = null;
	ImageView pointImageBtn = null;
	DragImageView pointPictureView = null;
	TextView ownerTitle = null;
	TextView ownerDetail = null;

	final static int OWNER_OFFLINE_REQUEST = 2;
	final static int OWNER_ONLINE_REQUST = 0;
	final static int OWNER_YES_ACTIVIE = 1;

	/**
	 * Starts at OWNER_ONLINE_REQUST; nothing in this class assigns it again.
	 */
	int OwnerStatus = OWNER_ONLINE_REQUST;

	private PullToRefreshView mPullToRefreshView;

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
