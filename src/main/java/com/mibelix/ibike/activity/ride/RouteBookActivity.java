/*
 * Lists the user's route books, lets them be searched on a server or synced with a cloud list, and
 * opens one or hands its file name back to the caller. Local books come from RouteBookHelper, are
 * sorted with pinyinComparator and are copied into the static routeBooksList_spare, which is later
 * used to match server entries by ID. Server books not found locally go into the static
 * routeBooksNeedDown list and are appended after the local ones with download flag "yes". Scans
 * and network calls run on worker threads and post their view updates through mHandler to the main
 * thread. When started with isRiding true, tapping a book returns its ".rbx" name as the activity
 * result instead of opening the detail screen.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.RouteBookMoreDialog;
import com.mibelix.ibike.activity.ride.adapter.RouteBookItemAdapter;
import com.mibelix.ibike.beans.SimpleRoutebook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.mgr.RouteBookHelper;
import com.mibelix.ibike.niceday.examples.BaseActivity;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.CharacterParser;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PinyinComparator;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.SideBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路书界面
 */
public class RouteBookActivity extends BaseActivity {

	/**
	 * Page name given to the statistics SDK in onResume; the log calls below use the literal "TAG"
	 * instead.
	 */
	private String TAG = "RouteBookActivity";
	/** 搜索替换的ListView */
	ListView listView = null;
	/** 自定义的RouteBookItem列表适配器 */
	RouteBookItemAdapter adapter = null;
	/** 标示是否正在骑行 */
	Boolean isRiding = false;

	private PopupWindow pop = null;
	/**
	 * True means the more button opens RouteBookMoreDialog; btnSearchRouteBook sets it false, so
	 * the next press of the same button closes the search bar and rebuilds the list instead.
	 */
	private boolean isShowMenu = true;
	/**
	 * Count of local books from the last load; while it is 0, toCompareLocalRoute and
	 * toGetOneRouteBook skip matching against routeBooksList_spare and treat every server book as
	 * not local.
	 */
	private int book_length = 0;
	/**
	 * Its background swaps between the cancel icon in search mode and the more icon otherwise.
	 */
	private ImageButton route_book_showmore;

	/**
	 * Shown by refreshAdapter while a sync runs; hidden when the cloud list arrives, the request
	 * fails or there is no network.
	 */
	private LinearLayout sync_linear;// 同步中...

	/**
	 * Shared by the first-time scan, the per-file progress messages in mHandler and the sync;
	 * refreshAdapter replaces it with a new dialog when it is null or already showing.
	 */
	private ProgressDialog dialog = null;

	EditText routebookSearch;

	/**
	 * Hidden in initView and shown either at start in riding mode or by btnSearchRouteBook.
	 */
	private RelativeLayout routebook_search_bar_layout;
	// 手机本地的路书
	private List<SimpleRoutebook> routeBooksList;
	/**
	 * Static, so it outlives this activity instance; each load clears it and refills it from
	 * routeBooksList, and getSimpleRbSpare returns this same list object.
	 */
	private static List<SimpleRoutebook> routeBooksList_spare = new ArrayList<SimpleRoutebook>();

	/** 有必要下载的路书/也就是没有数据库里面 */
	private static List<SimpleRoutebook> routeBooksNeedDown = new ArrayList<SimpleRoutebook>();
	/**
	 * Touching a letter scrolls the list to the first book in that letter's section; letterDialog
	 * is handed to it for display.
	 */
	private SideBar sideBar;
	private TextView letterDialog;

	/**
	 * Shown whenever the list ends up empty, hidden when it has entries.
	 */
	private ImageView emptyImageview;
	// --以下为关于拼音分词处理
	/**
	 * 汉字转换成拼音的类
	 */
	private static CharacterParser characterParser;

	/**
	 * Used by every Collections.sort call here; it is assigned in initView, so initView must run
	 * before any sort.
	 */
	@SuppressWarnings("rawtypes")
	public static PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_route_book);
		// Must run first: it looks up routebook_search_bar_layout, which the riding branch below
		// makes visible, and creates the comparator that the load below sorts with.
		initView();
		Bundle bundle = getIntent().getExtras();
		// Any extras bundle hides the back button, even when isRiding is false.
		if (bundle != null) {
			// getBoolean yields false when the key is absent.
			isRiding = bundle.getBoolean("isRiding");
			findViewById(R.id.rout_book_back).setVisibility(View.GONE);

			// Riding mode hides the more button and shows the search bar at once, since the menu
			// is not offered there.
			if (isRiding) {
				ImageButton makeButton = (ImageButton) findViewById(R.id.route_book_showmore);
				makeButton.setVisibility(View.GONE);
				routebook_search_bar_layout.setVisibility(View.VISIBLE);
			}

		}
		// 路书搜索替换的控件
		listView = (ListView) findViewById(R.id.route_book_list);
		adapter = new RouteBookItemAdapter(RouteBookActivity.this);

		adapter.setListView(listView);
		listView.setAdapter(adapter);

		dialog = new ProgressDialog(this,
				ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setMessage("正在扫描本地的路书文件...");

		// A false flag takes the slow path: the scan runs on a worker thread under the progress
		// dialog, and mHandler is passed in; handleMessage below turns what==1 messages carrying a
		// file name into dialog text.
		if (!ShareUtils.getIsSimpleRouteBook(getApplicationContext())) {
			dialog.show();
			new Thread() {
				@Override
				public void run() {

					routeBooksList = RouteBookHelper
							.findSimpleRoutebooksToList(getApplicationContext(), mHandler);

					// The scan result is applied through mHandler, which was created on the main
					// thread, because the adapter and views may only be touched there.
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							// Sorting before copying keeps routeBooksList_spare in the same order
							// as the list shown.
							Collections.sort(routeBooksList, pinyinComparator);
							routeBooksList_spare.clear();
							routeBooksList_spare.addAll(routeBooksList);
							adapter.addAllItems(routeBooksList);
							book_length = routeBooksList.size();
							if (dialog != null)
								dialog.dismiss();

							// On this path the check at the end of onCreate has usually already
							// hidden the list, so a non-empty result must make it visible again
							// here.
							if (adapter.getCount() > 0) {
								listView.setVisibility(View.VISIBLE);
								findViewById(R.id.route_book_tips)
										.setVisibility(View.GONE);
								emptyImageview.setVisibility(View.GONE);
							} else {
								emptyImageview.setVisibility(View.VISIBLE);
							}

							adapter.notifyDataSetChanged();
						}
					});

				}
			}.start();
		} else {

			// Fast path: the list is loaded synchronously on the main thread with no progress
			// reporting.
			routeBooksList = RouteBookHelper
					.findSimpleRoutebooksToList(getApplicationContext());
			Collections.sort(routeBooksList, pinyinComparator);
			routeBooksList_spare.clear();
			routeBooksList_spare.addAll(routeBooksList);
			adapter.addAllItems(routeBooksList);
			book_length = routeBooksList.size();
		}

		final ImageView searchGo = (ImageView) findViewById(R.id.routebook_search_go);
		final EditText routebookIdEdit = (EditText) routebook_search_bar_layout
				.findViewById(R.id.routebook_search_input);
		// The search box text is trimmed and sent as is, so an empty box still triggers a server
		// search.
		searchGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String routebookId = routebookIdEdit.getText().toString()
						.trim();
				toGetOneRouteBook(routebookId);
			}
		});

		// Runs right after the worker thread starts, so on that path the adapter is normally still
		// empty here and the tips show until the posted runnable fills the list.
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.route_book_tips).setVisibility(View.VISIBLE);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The name handed back in riding mode is the local alias plus ".rbx", e.g. alias
				// "Lake" gives "Lake.rbx"; a search result that is not local has alias "" and
				// gives ".rbx".
				String bookName = ((SimpleRoutebook) adapter.getItem(position))
						.getsRoutebook_localAlias() + ".rbx";
				((SimpleRoutebook) adapter.getItem(position))
						.getsRoutebook_id();
				if (isRiding) {
					setRouteMap(bookName);
				} else {
					SimpleRoutebook srBook = (SimpleRoutebook) adapter
							.getItem(position);
					if(srBook!=null){
						// "yes" marks server-only entries made by toCompareLocalRoute or the
						// search; they open by name, URL and track map, while local books pass the
						// whole object. The flag is the receiver of equals, so every listed book
						// needs a non-null download flag.
						if(srBook.getsRoutebook_download().equals("yes")){
							startRouteMap(srBook.getsRoutebook_name(),srBook.getsRoutebook_bookUrl(),srBook.getsRoutebook_trackmap());
						}else{
							startRouteMap(srBook);
						}
					}
				}
			}
		});

	}

	/**
	 * 云端获取我的路书列表
	 */
	private void getMyRouteBooksList() {

		new AsyncHttpClient();
		String url = "https://client.routebook.example/route_getMyRoutebooks";
		RequestParams params = new RequestParams();
		UserService userService = new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		params.put("ton", ton);
		Ylog.i("TAG", "开始同步云端列表数据-->"
				+ url);
		String s1 = url + "?ton=" + ton;

		// 查询服务器上的数据
		// 最后得到下载的列表
		new Thread() {
			@Override
			public void run() {
				// The token is fetched again on this thread and sent as the "ton" query parameter
				// of a plain GET.
				UserService userService_ = new UserServiceImpl(
						getApplicationContext());
				User user_ = userService_.getCurrentUser();
				String ton = user_.getToken();
				HttpGet request = new HttpGet("https://client.routebook.example/route_getMyRoutebooks" + "?ton="
						+ ton);
				HttpClient httpClient_ = new DefaultHttpClient();
				HttpResponse response_;
				// Records whether the success runnable was posted; the finally block uses it to
				// clean up the dialog and banner on every other outcome.
				boolean synced = false;

				try {

					response_ = httpClient_.execute(request);
					
					Ylog.i("TAG",
							"response......==="
									+ response_.getStatusLine().getStatusCode());
					// Only status 200 is parsed; any other status, or an IO error, ends in the
					// cleanup in the finally block.
					if (response_.getStatusLine().getStatusCode() == 200) {

						final String result = EntityUtils.toString(response_
								.getEntity());
						Ylog.i("TAG", "获取我的路书列表" + result);
						// toCompareLocalRoute changes views and the adapter, so it is posted to
						// the main thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {

								sync_linear.setVisibility(View.GONE);
								toCompareLocalRoute(result);

							}
						});
						synced = true;
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Releases the client's connections on every path, success or failure.
					httpClient_.getConnectionManager().shutdown();
					if (!synced) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dialog != null)
									dialog.dismiss();
								sync_linear.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run there;
	 * messages with what==1 carry a book name in obj that is shown in the progress dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String rbName = (String) msg.obj;
				dialog.setMessage("正在扫描 " + rbName + " ");
				dialog.show();
			}
		}
	};

	/**
	 * Finds the views, hides the search bar, wires the side bar to the adapter's sections and
	 * creates the shared parser and comparator.
	 */
	private void initView() {

		routebook_search_bar_layout = (RelativeLayout) findViewById(R.id.routebook_search_bar_layout);
		routebook_search_bar_layout.setVisibility(View.GONE);
		routebookSearch = (EditText) findViewById(R.id.routebook_search_input);
		route_book_showmore = (ImageButton) findViewById(R.id.route_book_showmore);
		sync_linear = (LinearLayout) findViewById(R.id.sync_linear);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterDialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(letterDialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The section key is the letter's first char; -1 means no book falls in that
				// section, so the list is left where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		emptyImageview = (ImageView) findViewById(R.id.ride_route_book_imageview);
	}

	/**
	 * 返回字符的第一个英文字母 , 如果不是字母的话就默认为是 "#" ... , 分词需要
	 * 
	 * @param str
	 * @return
	 */
	public static String nameToLetter(String str) {
		String sortString = null;
		// Null or empty input gives "#"; the "".equals test comes first, so a null str does not
		// throw.
		if ("".equals(str) || str == null) {
			sortString = "#";
		} else {
			// 汉字转换成拼音
			String pinyin = getPinYin(str);
			// Takes the first char of the pinyin form, e.g. "北京" becomes "bei jing " and gives
			// "B", while "3 Peaks" gives "3", which fails the check below and becomes "#".
			sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortString = sortString.toUpperCase();
			} else {
				sortString = "#";
			}

		}

		return sortString;
	}
	/**
	 * 得到汉字对应的拼音
	 * 
	 * @param src
	 * @return
	 */
	public static String getPinYin(String src) {
		// src must not be null. Each char in U+4E00 to U+9FA5 becomes its first listed reading,
		// lowercase, with no tone mark and "v" for ü, followed by a space; every other char is
		// copied as is, so "A路" gives "Alu ".
		char[] chars = null;
		chars = src.toCharArray();
		String[] pinyins = new String[chars.length];
		// 设置汉字拼音输出的格式
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 无音标
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String result = "";
		int length = chars.length;
		try {
			for (int i = 0; i < length; i++) {
				// 判断是否为汉字字符
				if (java.lang.Character.toString(chars[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					// The array is replaced for each char; only index 0 is read, so a char with
					// several readings always uses the first.
					pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);// 将汉字的几种全拼都存到pinyins数组中
					result += pinyins[0] + " ";// 取出该汉字全拼的第一种读音并连接到字符串result后
				} else {
					// 如果不是汉字字符，间接取出字符并连接到字符串result后
					result += java.lang.Character.toString(chars[i]);
				}
			}
			return result;
		} catch (BadHanyuPinyinOutputFormatCombination e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取我的路书列表之后，进行本地的列表对比，标示出需要下载的路书
	 * 
	 * @param jsonStr
	 */
	private void toCompareLocalRoute(String jsonStr) {
		// A null body returns at once and leaves the dialog and views as they are.
		if (jsonStr == null) {
			return;
		}
		int needToDownloadNum = 0;// 需要下载的路书
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// 判断是否请求成功
			if (!obj.getString("status").equals("ok")) {
				if (dialog != null)
					dialog.dismiss();
				return;
			}

			if (obj.getString("func").equals("getMyRoutebooks")) {
				// 获取所有的路书
				JSONArray array = obj.getJSONArray("routebooks");

				// An empty cloud list leaves the adapter as is and only sets visibility from what
				// the local load already added.
				if (array.length() == 0) {
					// 云端 没有得到任何的数据
					if (adapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						findViewById(R.id.route_book_tips).setVisibility(
								View.VISIBLE);
						emptyImageview.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						findViewById(R.id.route_book_tips).setVisibility(
								View.GONE);
						emptyImageview.setVisibility(View.GONE);
					}
					if (dialog != null)
						dialog.dismiss();
				} else {
					// The static list is rebuilt from scratch on each sync, so it holds only this
					// response's missing books.
					routeBooksNeedDown.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = array.getJSONObject(i);
						// 需要区别本地是否已经有了，为了刷新-->
						String routebookId = obj1.getString("routebookId");
						String isExit = null;
						// A server book counts as local when any loaded book has the same
						// non-empty ID, e.g. local IDs "" and "12" against server "12" match,
						// while server "15" does not and is queued for download.
						if (book_length > 0) {
							for (int j = 0; j < routeBooksList_spare.size(); j++) {
								String exit_routebookId = routeBooksList_spare
										.get(j).getsRoutebook_id();
								if (!exit_routebookId.equals("")
										&& exit_routebookId
												.equals(routebookId)) {
									isExit = "exit";
								}

							}
						} else {
							isExit = null;
						}
						// A missing JSON key in any entry throws, which ends the whole loop and
						// skips the adapter and view updates below.
						if (isExit == null) {
							Ylog.v("TAG", "需要下载咯--本地有路书文件");
							SimpleRoutebook sBook = new SimpleRoutebook();
							sBook.setsRoutebook_id(routebookId);
							sBook.setsRoutebook_bookUrl(obj1
									.getString("bookUrl"));
							sBook.setsRoutebook_refRecordId(obj1
									.getString("refRecordId"));
							sBook.setsRoutebook_localAlias(obj1
									.getString("localAlias"));
							sBook.setsRoutebook_name(obj1
									.getString("routebookName"));
							sBook.setsRoutebook_nickname(obj1.getJSONObject(
									"creater").getString("nickname"));
							sBook.setsRoutebook_download("yes");
							
							sBook.setsRoutebook_distance(obj1.getString("distance"));
							
							sBook.setsRoutebook_trackmap(obj1
									.getString("trackMap"));
							
							// The side-bar letter comes from localAlias here, while the search
							// path uses routebookName.
							sBook.setSortLetters(nameToLetter(obj1
									.getString("localAlias")));
							routeBooksNeedDown.add(sBook);
							needToDownloadNum++;
						}
						// The track map is saved for every server book, local or not, keyed by its
						// localAlias.
						ShareUtils.saveSimpleRBTrackMap(getApplicationContext(),
								obj1.getString("localAlias"),
								obj1.getString("trackMap"));
					}
					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.route_book_tips).setVisibility(View.GONE);
					// Server-only books are appended after the sorted local books, in server
					// order; the same list object is also handed to the adapter as its download
					// list.
					adapter.addList(routeBooksNeedDown);
					adapter.notifyDataSetChanged();
					adapter.setNeedDownloadList(routeBooksNeedDown);

					if (dialog != null)
						dialog.dismiss();
					// The toast reports how many server books were not found locally.
					if (needToDownloadNum > 0) {
						Toast.makeText(this,
								"同步列表成功，你需要下载" + needToDownloadNum + "条路书！", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(this, "同步列表成功！", Toast.LENGTH_SHORT).show();
					}

					if (adapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						findViewById(R.id.route_book_tips).setVisibility(
								View.VISIBLE);
						emptyImageview.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						findViewById(R.id.route_book_tips).setVisibility(
								View.GONE);
						emptyImageview.setVisibility(View.GONE);
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause so the statistics SDK measures time spent on this
		// screen.
		MiStatInterface.recordPageStart(this,TAG); //第一个参数是context对象或者null, 第二个参数为 页面名称
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	/**
	 * Returns the chosen ".rbx" name under "routeBookName" with RESULT_OK and closes; used only in
	 * riding mode.
	 */
	public void setRouteMap(String routeName) {
		final Intent intent = new Intent();
		intent.putExtra("routeBookName", routeName);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Request code for RouteBookMoreDialog, whose result codes 1, 2 and 3 select make, search and
	 * disk scan in onActivityResult.
	 */
	private final int MORE_ACTION_REQUEST = 100;

	/**
	 * 制作路书
	 */
	public void btnMakeRouteBook() {
		Intent intent = new Intent(this, SimpleMakeRouteBookActivity3.class);
		startActivityForResult(intent, MAKE_ROUTE_BOOK_REQUEST_CODE);
	}

	public final static int MAKE_ROUTE_BOOK_REQUEST_CODE = 101;

	/**
	 * 查看磁盘路书
	 */
	public void getDiskRouteBook() {
		// Resetting the flag means the next onCreate takes the slow scan path; the stored list is
		// cleared before refreshAdapter rescans and syncs.
		ShareUtils.saveIsSimpleRouteBook(getApplicationContext(), false);
		ShareUtils.clearSimpleRouteBook(getApplicationContext());
		refreshAdapter();
	}

	/**
	 * Same as the View-taking variant: shows the search bar, turns the more button into cancel and
	 * attaches the search click handler again.
	 */
	public void btnSearchRouteBook() {

		routebook_search_bar_layout.setVisibility(View.VISIBLE);
		route_book_showmore.setBackgroundResource(R.drawable.title_bar_cancel);
		isShowMenu = false;
		final EditText routebookIdEdit = (EditText) routebook_search_bar_layout
				.findViewById(R.id.routebook_search_input);
		final ImageView searchGo = (ImageView) routebook_search_bar_layout
				.findViewById(R.id.routebook_search_go);
		searchGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String routebookId = routebookIdEdit.getText().toString()
						.trim();
				toGetOneRouteBook(routebookId);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Results from RouteBookMoreDialog: 1 makes a book, 2 opens search, 3 rescans the disk;
		// other codes do nothing.
		if (requestCode == MORE_ACTION_REQUEST) {
			if (resultCode == 1) { // 制作路书

				btnMakeRouteBook();
			} else if (resultCode == 2) { // 查询路书

				btnSearchRouteBook();
			} else if (resultCode == 3) { // 查看磁盘路书

				getDiskRouteBook();
			}
		} else if (requestCode == 1000 && resultCode == 1) {
			Ylog.i("TAG", "删除了路书----");

			adapter.clear();

			routeBooksList = RouteBookHelper
					.findSimpleRoutebooksToList(getApplicationContext());
			routeBooksList_spare.clear();
			Collections.sort(routeBooksList, pinyinComparator);

			routeBooksList_spare.addAll(routeBooksList);

			adapter.addAllItems(routeBooksList);

			ArrayList<SimpleRoutebook> bookList = new ArrayList<SimpleRoutebook>();

			for (SimpleRoutebook rb : routeBooksNeedDown) {
				bookList.add(rb);
			}
			book_length = routeBooksList.size();

			// Visibility follows the local count alone, decided before the server books are
			// appended.
			if (routeBooksList.size() == 0) {
				listView.setVisibility(View.GONE);
				findViewById(R.id.route_book_tips).setVisibility(View.VISIBLE);
				emptyImageview.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.route_book_tips).setVisibility(View.GONE);
				emptyImageview.setVisibility(View.GONE);
			}

			adapter.addList(bookList);

			adapter.notifyDataSetChanged();
		} else {

			// All other returns, including the make screen and detail results other than 1, reload
			// the local list and then keep only those queued server books whose IDs are not now
			// local.
			if (MAKE_ROUTE_BOOK_REQUEST_CODE == requestCode) {
				Ylog.v("制作路书");
			} else if (resultCode == 0 && requestCode == 1000) {
				Ylog.v("TAG", "刷新路书");
			}

			adapter.clear();

			routeBooksList = RouteBookHelper
					.findSimpleRoutebooksToList(getApplicationContext());
			routeBooksList_spare.clear();
			Collections.sort(routeBooksList, pinyinComparator);
			routeBooksList_spare.addAll(routeBooksList);

			adapter.addAllItems(routeBooksList);
			Ylog.i("TAG", "routeBooksNeedDown.size()=" + routeBooksNeedDown.size());
			ArrayList<SimpleRoutebook> bookList = new ArrayList<SimpleRoutebook>();

			for (SimpleRoutebook rb : routeBooksNeedDown) {
				boolean isContain = false;
				for (SimpleRoutebook srb : routeBooksList) {
					// E.g. queued IDs "7" and "9" with "7" now local leaves only "9" to append;
					// every local book needs a non-null ID for this equals call.
					if (srb.getsRoutebook_id().equals(rb.getsRoutebook_id())) {
						isContain = true;
					}
				}
				if (!isContain) {
					bookList.add(rb);
				}
			}
			book_length = routeBooksList.size();

			if (routeBooksList.size() == 0) {
				listView.setVisibility(View.GONE);
				findViewById(R.id.route_book_tips).setVisibility(View.VISIBLE);
				emptyImageview.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.route_book_tips).setVisibility(View.GONE);
				emptyImageview.setVisibility(View.GONE);
			}

			adapter.addList(bookList);

			adapter.notifyDataSetChanged();
		}
	}

	/** 更多按钮 */
	public void btnShowMore(View view) {

		// In menu mode this opens the more dialog; in search mode the same button closes the
		// search bar and rebuilds the list from local books plus queued server books, replacing
		// any search results.
		if (isShowMenu) {
			Intent intent = new Intent(this, RouteBookMoreDialog.class);
			startActivityForResult(intent, MORE_ACTION_REQUEST);
		} else {
			routebook_search_bar_layout.setVisibility(View.GONE);
			isShowMenu = true;
			route_book_showmore.setBackgroundResource(R.drawable.more_point_sele);

			adapter.clear();

			if (routeBooksList != null)
				routeBooksList.clear();
			routeBooksList = RouteBookHelper
					.findSimpleRoutebooksToList(getApplicationContext());

			routeBooksList_spare.clear();
			Collections.sort(routeBooksList, pinyinComparator);

			ArrayList<SimpleRoutebook> bookList = new ArrayList<SimpleRoutebook>();
			routeBooksList_spare.addAll(routeBooksList);
			adapter.addAllItems(routeBooksList);

			for (SimpleRoutebook rb : routeBooksNeedDown) {
				boolean isContain = false;
				for (SimpleRoutebook srb : routeBooksList) {
					if (srb.getsRoutebook_id().equals(rb.getsRoutebook_id())) {
						isContain = true;
					}
				}
				if (!isContain) {
					bookList.add(rb);
				}
			}

			adapter.addList(bookList);
			adapter.notifyDataSetChanged();

			// Unlike onActivityResult, visibility here follows the adapter count, so server-only
			// entries keep the list visible.
			if (adapter.getCount() == 0) {
				listView.setVisibility(View.GONE);
				findViewById(R.id.route_book_tips).setVisibility(View.VISIBLE);
				emptyImageview.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.route_book_tips).setVisibility(View.GONE);
				emptyImageview.setVisibility(View.GONE);
			}
		}

	}

	/** 返回按钮 */
	public void btnBack_Click(View v) {
		// In riding mode the caller gets RESULT_CANCELED to show no book was chosen; otherwise no
		// result is set.
		if (isRiding) {
			this.setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	/** 制作路书按钮 */
	public void btnMakeRouteBook(View v) {
		// Same as btnMakeRouteBook(); request code 101 leads to the reload in onActivityResult.
		Intent intent = new Intent(this, SimpleMakeRouteBookActivity3.class);
		startActivityForResult(intent, MAKE_ROUTE_BOOK_REQUEST_CODE);
	}

	/** 查看磁盘路书按钮 */
	public void getDiskRouteBook(View view) {
		// Same as getDiskRouteBook(): clears the stored list and rescans through refreshAdapter.
		ShareUtils.saveIsSimpleRouteBook(getApplicationContext(), false);
		ShareUtils.clearSimpleRouteBook(getApplicationContext());
		refreshAdapter();
	}

	/**
	 * 刷新适配器
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void refreshAdapter() {

		// Clears the list, shows the progress dialog and sync banner, then rescans on a worker
		// thread and, when online, asks the server for the cloud list.
		adapter.clear();
		if (dialog != null && !dialog.isShowing()) {
			dialog.setMessage("正在同步，请稍候...");
			dialog.show();
			sync_linear.setVisibility(View.VISIBLE);
		} else {
			// A null dialog, or one already showing, is replaced by a new one; the old reference
			// is dropped.
			dialog = null;
			dialog = new ProgressDialog(this,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			dialog.setMessage("正在同步，请稍候...");
			dialog.show();
			sync_linear.setVisibility(View.VISIBLE);
		}

		new Thread() {
			@Override
			public void run() {

				routeBooksList = RouteBookHelper
						.findSimpleRoutebooksToList(getApplicationContext());
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						// Here the copy is taken before sorting, so routeBooksList_spare keeps
						// scan order on this path.
						routeBooksList_spare.clear();

						routeBooksList_spare.addAll(routeBooksList);

						Collections.sort(routeBooksList, pinyinComparator);

						adapter.addAllItems(routeBooksList);
						adapter.notifyDataSetChanged();
						// Online, getMyRouteBooksList takes over and its result path or its
						// finally block dismisses the dialog; offline, the dialog and banner go
						// away with a network error toast.
						if (NetUtil.isConnectInternet(getApplicationContext())) {
							getMyRouteBooksList();
						} else {
							if (dialog != null) {
								dialog.dismiss();
								sync_linear.setVisibility(View.GONE);
								Toast.makeText(RouteBookActivity.this,
										R.string.net_connect_error, Toast.LENGTH_SHORT).show();
							}
						}
						if (adapter.getCount() == 0) {
							listView.setVisibility(View.GONE);
							findViewById(R.id.route_book_tips).setVisibility(
									View.VISIBLE);
							emptyImageview.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							findViewById(R.id.route_book_tips).setVisibility(
									View.GONE);
							emptyImageview.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
	}

	/** 查询路书按钮 */
	public void btnSearchRouteBook(View view) {

		routebook_search_bar_layout.setVisibility(View.VISIBLE);
		route_book_showmore.setBackgroundResource(R.drawable.title_bar_cancel);
		isShowMenu = false;
		final EditText routebookIdEdit = (EditText) routebook_search_bar_layout
				.findViewById(R.id.routebook_search_input);
		final ImageView searchGo = (ImageView) routebook_search_bar_layout
				.findViewById(R.id.routebook_search_go);
		searchGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String routebookId = routebookIdEdit.getText().toString()
						.trim();
				toGetOneRouteBook(routebookId);
			}
		});
	}

	/**
	 * 为了分享的好友按钮函数
	 * 
	 * @param view
	 */
	public void shareRouteBook(View view) {

	}

	/**
	 * 打开路书明细界面
	 * 
	 * @param routeName
	 *            路书名
	 * @param bookUrl
	 *            服务器地址
	 */
	public void startRouteMap(String routeName, String bookUrl,String trackmap) {
		// Request code 1000 makes onActivityResult reload the list when the detail screen returns,
		// with result 1 taking the branch that re-adds all queued server books.
		Intent intent = new Intent();
		intent.setClass(this, RouteBookDetialActivity.class);
		Ylog.i("TAG", "routeName=" + routeName + ",bookUrl=" + bookUrl);
		intent.putExtra("routeBookName", routeName);
		intent.putExtra("routeBookUrl", bookUrl);
		intent.putExtra("isEditable", true);
		intent.putExtra("trackmap", trackmap);
		startActivityForResult(intent, 1000);
	}

	public void startRouteMap(SimpleRoutebook book) {
		Intent intent = new Intent();
		intent.setClass(this, RouteBookDetialActivity.class);
		// Passing the object as an extra requires SimpleRoutebook to be Serializable or
		// Parcelable.
		intent.putExtra("book", book);
		startActivityForResult(intent, 1000);
	}

	private void closePop() {
		// Dismisses only a popup that exists and is showing.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * 關閉軟鍵盤
	 */
	private void isKeyboardShownToHideKeyboard() {
		// 关闭虚拟键盘
		if (SystemUtils.isKeyboardShown(routebookSearch.getRootView())) {
			// The keyboard is hidden only when the root view reports it as shown.
			SystemUtils.hideKeyboard(this, routebookSearch.getApplicationWindowToken());
		}
	}

	/**
	 * 获取常规 路书的列表
	 * 
	 * @return
	 */
	public static List<SimpleRoutebook> getSimpleRbSpare() {
		// Returns the static list itself, so callers see each later clear and refill.
		return routeBooksList_spare;
	}

	public static List<SimpleRoutebook> getNeedDownloadList() {
		// Returns the static list itself, which toCompareLocalRoute clears and rebuilds on each
		// sync.
		return routeBooksNeedDown;
	}

	/**
	 * 按ID搜索路书
	 */
	@SuppressWarnings("deprecation")
	private void toGetOneRouteBook(String routebookId) {

		// Offline, only a toast is shown and the list is left untouched.
		if (!NetUtil.isConnectInternet(getApplicationContext())) {
			// 请检查网络连接

			Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
		} else {
			// Searches the server with the entered text as "searchString" plus the user token; a
			// failure only reaches the base handler, so the screen does not change.
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "https://client.routebook.example/route_searchRoutebooks";
			RequestParams params = new RequestParams();
			UserService userService = new UserServiceImpl(getApplicationContext());
			User user = userService.getCurrentUser();
			final String ton = user.getToken();
			params.put("searchString", routebookId);
			params.put("ton", ton);
			
			client.get(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Ylog.v("TAG",
							new String(responseBody));
					final byte[] responseBody_ = responseBody;
					Log.v("TAG", "当前的线程是：" + Thread.currentThread().getName());
					try {
						// The body is decoded as UTF-8 and parsed on the main thread through
						// mHandler, because the results replace adapter contents.
						final String result = new String(responseBody_,
								"utf-8");
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject obj = new JSONObject(result);
									// A status other than "ok" empties the list, so a failed
									// search shows nothing.
									if (!obj.getString("status").equals("ok")) {
										adapter.clear();
										adapter.notifyDataSetChanged();

									} else {

										if (obj.getString("func").equals(
												"searchRoutebooks")) {
											// 获取所有的路书
											if (result.contains("routebooks")) {
												adapter.clear();
												JSONArray jsonArray = new JSONArray(
														obj.getString("routebooks"));

												for (int i = 0; i < jsonArray
														.length(); i++) {
													JSONObject obj1 = jsonArray
															.getJSONObject(i);
													// 需要区别本地是否已经有了，为了刷新-->
													String routebookId = obj1
															.getString("routebookId");
													SimpleRoutebook sBook = new SimpleRoutebook();
													sBook.setsRoutebook_id(routebookId);
													sBook.setsRoutebook_bookUrl(obj1
															.getString("bookUrl"));
													sBook.setsRoutebook_refRecordId(obj1
															.getString("refRecordId"));
													// Alias stays blank unless a local copy is found
													// below, which is what makes the item click build
													// ".rbx" for a server-only result.
													sBook.setsRoutebook_localAlias("");
													sBook.setsRoutebook_name(obj1
															.getString("routebookName"));
													sBook.setsRoutebook_trackmap(obj1
															.getString("trackMap"));
													sBook.setsRoutebook_distance(obj1.getString("distance"));
													sBook.setsRoutebook_nickname(obj1.getJSONObject(
																	"creater").getString("nickname"));
													
													sBook.setSortLetters(nameToLetter(obj1.getString("routebookName")));
													
													// The last matching local entry wins, e.g. server ID
													// "42" matching spare entry 3 gives flag "no", the
													// alias from entry 3 and the isexit mark; no match
													// gives "yes".
													String isExit = null;
													int index = 0;
													if (book_length > 0) {
														Ylog.v(
																"TAG",
																"routeBooksList_spare.size()="
																		+ routeBooksList_spare
																				.size());
														for (int j = 0; j < routeBooksList_spare
																.size(); j++) {
															String exit_routebookId = routeBooksList_spare
																	.get(j)
																	.getsRoutebook_id();
															if (!exit_routebookId
																	.equals("")
																	&& exit_routebookId
																			.equals(routebookId)) {
																isExit = "exit";
																index = j;
															}

														}
													} else {
														isExit = null;
													}
													if (isExit == null) {
														sBook.setsRoutebook_download("yes");
													} else {
														sBook.setsRoutebook_download("no");
														sBook.setsRoutebook_localAlias(routeBooksList_spare
																.get(index)
																.getsRoutebook_localAlias());
														sBook.setsRoutebook_isexit("isexit");
													}
													// Results are added in server order, not sorted by
													// the side-bar letter.
													adapter.add(sBook);
												}

											}

											// An empty result shows the empty image but leaves the
											// list's visibility as it was.
											if (adapter.getCount() > 0) {
												listView.setVisibility(View.VISIBLE);
												findViewById(
														R.id.route_book_tips)
														.setVisibility(
																View.GONE);
												emptyImageview
														.setVisibility(View.GONE);
											} else {
												emptyImageview
														.setVisibility(View.VISIBLE);
											}

											adapter.notifyDataSetChanged();
										}

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					super.onSuccess(statusCode, headers, responseBody);
				}
			});
		}
	}
}
