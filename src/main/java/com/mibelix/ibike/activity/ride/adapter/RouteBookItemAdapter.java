/*
 * Shows a list of SimpleRoutebook rows sorted by their sort letters, with a letter header on the
 * first row of each group. Each row gets one action: an upload button, a download button, an
 * "exists" label, or just the server id. Downloading asks for a local name, checks it against the
 * names of local route book files, then MyAsyncTask fetches the book text, saves it with
 * RouteBookHelper and registers it on the server through addMyRouteBookByRouteId. Uploading goes
 * through toGetRouteBookData, which either posts the local file or asks the server to build a book
 * from a record; on success the rebuilt RouteBook is saved and updateName patches the row. The
 * string flag blocks new clicks while a transfer runs, and progress reaches the visible row
 * through handler messages. setListView must be called before any transfer starts, because every
 * visible-row update reads mListView.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ride.RouteBookActivity;
import com.mibelix.ibike.model.RoutebookNode;
import com.mibelix.ibike.beans.SimpleRoutebook;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.mgr.RouteBookHelper;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.RoundProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 此类是我的路书列表展示的适配器
 * 
 */
public class RouteBookItemAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Clicks start a transfer only while this equals "ok". Starting a transfer sets it to another
	 * value ("notok" or "nook"), and each of those values makes a click show a "please wait" toast
	 * instead. The response and failure handlers below set it back to "ok".
	 */
	private String flag = "ok";// 下载路书的时候弹出时候弹出对话框的时候用来防止连续点击下载按钮现在如果用来判断可不可以弹出路书命名的对话框
	/**
	 * Holds either the first naming dialog or the duplicate-name warning. The listeners dismiss it
	 * through this field, so it must be assigned before the user can press a button.
	 */
	private AlertDialog dialog = null;// 用来路书列表下载第一次点击的时候命名弹出的对话框
	/**
	 * Dismissed from its own confirm button through this field. The user stays in the naming
	 * dialog and can try another name.
	 */
	private AlertDialog duplicateNameDialog = null;// 用来下载路书的时候重命名路书名字的对话框
	/**
	 * The rename dialog that opens after the duplicate-name warning is confirmed. Its ok and
	 * cancel buttons dismiss it through this field.
	 */
	private AlertDialog inputNameDialog = null;// 用来路书下载的时候确定警告框中的确定按钮的时候然后进入重命名路书的对话框
	private long startDownloadTime = 0;// 路书url开始下载时间
	/**
	 * Set when a finished download removes its entry from the mList batch.
	 */
	private long endDownloadTime = 0;// 路书url下载完成时间
	/**
	 * Batch of books to download. MyAsyncTask removes an entry once its routebook id has been
	 * saved, so an empty list means the batch is done.
	 */
	private List<SimpleRoutebook> mList; // 用来当需要批量下载路书的列表，然后下载完成之后，以此来判断全部是否下载完成
	private Context context = null;
	/**
	 * Last progress percent. Both the upload onProgress and the download onProgressUpdate write
	 * it.
	 */
	int progress = 0;// 用来设置进度条的进度
	/**
	 * Replaced on every getView call, so it only holds the row being bound at that moment.
	 */
	ViewHolder holder;
	/**
	 * Response bodies kept in fields so that the Runnables posted to handler can read them. result
	 * comes from the record-based call and result1 from the routebook-based call.
	 */
	String result, result1; // 服务器返回的结果，供handler中的Runnable使用
	private ListView mListView;

	/**
	 * Bound to the looper of the thread that creates the adapter. The HTTP callbacks post their
	 * view work here. Progress messages carry the percent in arg1 and the list position in arg2.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				int progress = msg.arg1;
				int position = msg.arg2;
				updateProgressPartly(progress, position);
			}
		};
	};

	private LayoutInflater mInflater;
	/**
	 * Backing list for getCount, getView and the section lookups. Its order decides where the
	 * letter headers appear.
	 */
	private List<SimpleRoutebook> routeBooks = new ArrayList<SimpleRoutebook>();
	private ImageLoader imageLoader;
	/**
	 * Name typed most recently in a naming dialog. Both dialog variants share it.
	 */
	private String alias;

	/**
	 * @param c
	 * @Description 构造函数
	 */
	public RouteBookItemAdapter(Context c) {
		super();
		this.context = c;
		this.mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the ImageLoader singleton. The rows call displayImage on it with disk and memory
		// caching.
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * @param _routeBooks
	 * @Description 添加所有元素到列表中
	 */
	public void addAllItems(List<SimpleRoutebook> _routeBooks) {
		// Keeps the caller's list object itself, so later add, addList, clear and remove change
		// that same list. A null argument is ignored and the current list stays. This method does
		// not call notifyDataSetChanged.
		if (_routeBooks != null) {
			this.routeBooks = _routeBooks;
		}
	}

	/**
	 * @Description 清空资源
	 */
	public void clear() {
		if (this.routeBooks != null) {
			// Empties the list in place, so a list handed in through addAllItems is emptied for
			// its owner too.
			this.routeBooks.clear();
		}
	}

	/**
	 * @param mlist
	 * @Description 设置需要下载资源列表
	 */
	public void setNeedDownloadList(List<SimpleRoutebook> mlist) {
		this.mList = mlist;
	}

	/**
	 * @param bookName
	 * @Description 添加路书单元
	 */
	public void add(SimpleRoutebook bookName) {
		if (bookName != null) {
			// Appends without sorting, unlike addList, so the new entry may break the letter
			// grouping that the headers rely on.
			this.routeBooks.add(bookName);
		}
	}

	/**
	 * @param simpleRoutebookList
	 * @Description 添加列表
	 */
	public void addList(List<SimpleRoutebook> simpleRoutebookList) {
		if (simpleRoutebookList != null) {
			this.routeBooks.addAll(simpleRoutebookList);// 此处添加必须用addAll
			// Sorting keeps entries with the same first sort letter together.
			// getPositionForSection returns the first index of a group, and getView shows a header
			// only at that index.
			Collections.sort(routeBooks, RouteBookActivity.pinyinComparator);
		}
	}

	@Override
	public int getCount() {
		return routeBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return routeBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is filled only for newly inflated rows. Recycled rows replace it with the
		// holder stored in their tag.
		holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.item_routebook_list, null);
			holder.routeBookTitle = (TextView) convertView
					.findViewById(R.id.route_book_alias);
			// 路书的名字
			holder.route_book_name = (TextView) convertView
					.findViewById(R.id.route_book_name);
			// 路书的创建者
			holder.route_book_creater = (TextView) convertView
					.findViewById(R.id.route_book_creater);
			// 路书最后一次下载的时间
			holder.route_book_time = (TextView) convertView
					.findViewById(R.id.route_book_time);
			// 路书下载
			holder.route_book_down = (TextView) convertView
					.findViewById(R.id.route_book_down);
			// 路书下载的进度条
			holder.route_book_rpb = (RoundProgressBar) convertView
					.findViewById(R.id.route_book_rpb);
			// Only new rows start with the bar hidden. A recycled row keeps whatever bar
			// visibility it last had.
			holder.route_book_rpb.setVisibility(View.GONE);
			holder.route_book_preimg = (ImageView) convertView
					.findViewById(R.id.route_book_preimg);
			holder.route_book_id_linear = (LinearLayout) convertView
					.findViewById(R.id.route_book_id_linear);
			// 存储rbx_id值
			holder.route_book_id_value = (TextView) convertView
					.findViewById(R.id.route_book_id_value);
			holder.route_book_distance = (TextView) convertView
					.findViewById(R.id.route_book_distance);
			holder.tvLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			// The tag is how updateProgressPartly, updateName and the transfer callbacks later
			// find the child views of a visible row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SimpleRoutebook bookName = routeBooks.get(position);
		if (bookName != null) {
			if (bookName.getsRoutebook_localAlias() == null
					|| !bookName.getsRoutebook_localAlias().equals("")) {
				holder.routeBookTitle.setText(bookName.getsRoutebook_localAlias());
			} else if (bookName.getsRoutebook_localAlias() != null || bookName.getsRoutebook_localAlias().equals("")) {
				if (bookName.getsRoutebook_name().equals("")) {
					holder.routeBookTitle.setText("--");
				} else {
					holder.routeBookTitle.setText(bookName.getsRoutebook_name());
				}
			}
			// 显示路书的名字
			holder.route_book_name.setText(bookName.getsRoutebook_name());
			// 路书的创建者
			holder.route_book_creater
					.setText(bookName.getsRoutebook_nickname());
			// The "#" pattern prints whole kilometres, rounded. Example: "12600" m gives 12.6 km,
			// shown as "13km".
			DecimalFormat dataFormat = new DecimalFormat("#");
			// getsRoutebook_distance must not be null. Only digit-only strings are converted;
			// "12.5" or "" show "--".
			if (bookName.getsRoutebook_distance().equals("")
					|| !bookName.getsRoutebook_distance().matches("[0-9]+")) {
				holder.route_book_distance.setText("--");
			} else {
				float distance = Long.parseLong(bookName
						.getsRoutebook_distance()) / 1000f; // 将m转换成km
				// Distances below 1 km keep up to two decimals. Example: "450" gives 0.45, shown
				// as "0.45km".
				if (distance > 0 && distance < 1) {
					DecimalFormat floatFormat = new DecimalFormat("#.##");
					holder.route_book_distance.setText(floatFormat
							.format(distance) + "km");
				} else if (dataFormat.format(distance).equals("0")) {
					holder.route_book_distance.setText("--");
				} else {
					holder.route_book_distance.setText(dataFormat
							.format(distance) + "km");
				}
			}
			// A non-empty track map is loaded as a remote image. An empty one loads the locally
			// stored map looked up by the local alias. A null one leaves the image view as it was.
			if (bookName.getsRoutebook_trackmap() != null
					&& !bookName.getsRoutebook_trackmap().equals("")) {
				imageLoader.displayImage(bookName.getsRoutebook_trackmap(),
						holder.route_book_preimg,
						new ImageOptions().getDiskAndMemCacheOptions(R.drawable.routebook_logo1));
			} else if (bookName.getsRoutebook_trackmap() != null
					&& bookName.getsRoutebook_trackmap().equals("")) {
				// 我的本地路书
				imageLoader.displayImage(ShareUtils.getSimpleRBTrackMap(context
						.getApplicationContext(),
						bookName.getsRoutebook_localAlias()),
						holder.route_book_preimg,
						new ImageOptions().getDiskAndMemCacheOptions(R.drawable.routebook_logo1));
			}

			// An id that is empty or the literal "null" means the book only exists locally, so the
			// button offers an upload.
			if (bookName.getsRoutebook_id() != null
					&& (bookName.getsRoutebook_id().equals("") || bookName
							.getsRoutebook_id().equals("null"))) { // 上传
				holder.route_book_down.setText("上传");
				holder.route_book_down.setClickable(true);
				holder.route_book_id_linear.setVisibility(View.GONE);
				holder.route_book_down.setVisibility(View.VISIBLE);
				// The listener captures this row's bookName and position. The transfer started
				// from here reports back to that position.
				holder.route_book_down.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (flag.equals("ok")) {
							toGetRouteBookData(
									bookName.getsRoutebook_refRecordId(),
									bookName.getsRoutebook_localAlias(),
									position);
						} else {
							Toast.makeText(context, "等待上传...",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if (bookName.getsRoutebook_id() != null
					&& bookName.getsRoutebook_download().equals("yes")) { // 下载
				Ylog.i("TAG", "下载路书URL=" + bookName.getsRoutebook_bookUrl());
				holder.route_book_down.setText("下载");
				holder.route_book_down.setClickable(true);
				holder.route_book_id_linear.setVisibility(View.GONE);
				holder.route_book_down.setVisibility(View.VISIBLE);
				holder.route_book_down.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (flag.equals("ok")) {
							// A book with no local alias yet must be named before downloading. A
							// book that already has one only gets a duplicate check.
							if (bookName.getsRoutebook_localAlias().equals("")) {
								// 第一次点击弹出对话框

								AlertDialog.Builder builder = new AlertDialog.Builder(
										context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

								// Reuses the editemail layout and hides its two password fields,
								// so only the name field is left.
								View view = LayoutInflater.from(context)
										.inflate(R.layout.editemail, null);

								Button ok = (Button) view
										.findViewById(R.id.person_info_ok);

								Button cancle = (Button) view
										.findViewById(R.id.person_info_cancel);

								final EditText aliasEdit = (EditText) view
										.findViewById(R.id.person_info_inputemail);

								aliasEdit.setHint("请输入路书名称");
								// The field starts with the server-side name so the user can
								// accept it as is.
								aliasEdit.setText(bookName.getsRoutebook_name());

								EditText pwdEdit = (EditText) view
										.findViewById(R.id.person_info_password);
								pwdEdit.setVisibility(View.GONE);
								EditText pwdEdit1 = (EditText) view
										.findViewById(R.id.person_info_passwordconfirm);
								pwdEdit1.setVisibility(View.GONE);

								ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										alias = aliasEdit.getText().toString()
												.trim();
										// Input is trimmed first, so a name of only spaces counts
										// as empty.
										if (TextUtils.isEmpty(alias)) {
											Toast.makeText(context, "请输入路书名称",
													Toast.LENGTH_SHORT).show();
										} else {
											// These nine characters are rejected. They are the
											// same ones MyAsyncTask turns into "-" before it
											// registers the alias on the server.
											if (alias.contains("/")
													|| alias.contains("\\")
													|| alias.contains("?")
													|| alias.contains("\"")
													|| alias.contains("<")
													|| alias.contains(">")
													|| alias.contains("|")
													|| alias.contains(":")
													|| alias.contains("*")) {
												Toast.makeText(context,
														"路书包含非法字符！",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// findRouteBooks may return null; the loop then
												// treats it as an empty array.
												String[] files = RouteBookHelper
														.findRouteBooks();
												boolean isContained = false;
												for (String fileName : files != null ? files : new String[0]) {
													String name = RouteBookHelper
															.getFileName(fileName);
													// Exact, case-sensitive match against each file name
													// as returned by getFileName.
													if (alias
															.equals(name)) {
														isContained = true;
														break;
													}
												}
												if (isContained) {
													duplicateNameDialog = new AlertDialog.Builder(
															context,
															AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
															.setMessage(
																	"存在同名路书, 请重新命名")
															.setPositiveButton(
																	"确认",
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			duplicateNameDialog
																					.dismiss();
																		}
																	})
															.create();
													duplicateNameDialog.show();
													// Returning leaves the naming dialog open, so the
													// user can type another name.
													return;
												}
												// The alias must be stored on the list item before
												// the download starts. onPostExecute reads it from
												// routeBooks at the same position to name the saved
												// book.
												bookName.setsRoutebook_localAlias(alias);
												// 开始下载
												toDownloadRouteBook(bookName
														.getsRoutebook_id(),
														position,
														bookName.getsRoutebook_bookUrl());
												dialog.dismiss();
											}
										}
									}
								});

								cancle.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								});

								builder.setView(view);

								// Assigned before show so the ok and cancel listeners above can
								// dismiss it through the field.
								dialog = builder.create();
								dialog.show();

							} else {
								// 存在的路书中是否存在这本书
								String[] files = RouteBookHelper.findRouteBooks();
								boolean isContained = false;
								if (files != null) {
									for (String fileName : files) {
										String name = RouteBookHelper.getFileName(fileName);
										if (bookName.getsRoutebook_localAlias().equals(name)) {
											isContained = true;
											break;
										}
									}
								} else {
									isContained = false;
								}

								// On a clash, confirming the warning opens a rename dialog with
								// the same checks as the first naming dialog.
								if (isContained) {
									dialog = null;
									dialog = new AlertDialog.Builder(context,
											AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
											.setMessage("存在同名路书, 请重新命名")
											.setPositiveButton(
													"确认",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog,
																int which) {
															// This dismiss uses the callback's own dialog
															// parameter, which hides the field of the same name.
															dialog.dismiss();

															AlertDialog.Builder builder = new AlertDialog.Builder(
																	context,
																	AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

															View view = LayoutInflater
																	.from(context)
																	.inflate(R.layout.editemail,
																			null);

															Button ok = (Button) view
																	.findViewById(R.id.person_info_ok);

															Button cancle = (Button) view
																	.findViewById(R.id.person_info_cancel);

															final EditText aliasEdit = (EditText) view
																	.findViewById(R.id.person_info_inputemail);

															aliasEdit
																	.setHint("请输入路书名称");
															aliasEdit
																	.setText(bookName.getsRoutebook_name());

															EditText pwdEdit = (EditText) view
																	.findViewById(R.id.person_info_password);
															pwdEdit.setVisibility(View.GONE);
															EditText pwdEdit1 = (EditText) view
																	.findViewById(R.id.person_info_passwordconfirm);
															pwdEdit1.setVisibility(View.GONE);

															ok.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(View v) {
																	alias = aliasEdit
																			.getText()
																			.toString()
																			.trim();
																	if (TextUtils
																			.isEmpty(alias)) {
																		Toast.makeText(
																				context,
																				"请输入路书名称",
																				Toast.LENGTH_SHORT)
																				.show();
																	} else {
																		if (alias
																				.contains("/")
																				|| alias.contains("\\")
																				|| alias.contains("?")
																				|| alias.contains("\"")
																				|| alias.contains("<")
																				|| alias.contains(">")
																				|| alias.contains("|")
																				|| alias.contains(":")
																				|| alias.contains("*")) {
																			Toast.makeText(
																					context,
																					"路书包含非法字符！",
																					Toast.LENGTH_SHORT)
																					.show();
																		} else {
																			String[] files = RouteBookHelper
																					.findRouteBooks();
																			boolean isContained = false;
																			for (String fileName : files != null ? files : new String[0]) {
																				String name = RouteBookHelper
																						.getFileName(fileName);
																				if (alias
																						.equals(name)) {
																					isContained = true;
																					break;
																				}
																			}
																			if (isContained) {
																				duplicateNameDialog = new AlertDialog.Builder(
																						context,
																						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
																						.setMessage(
																								"存在同名路书, 请重新命名")
																						.setPositiveButton(
																								"确认",
																								new DialogInterface.OnClickListener() {

																									@Override
																									public void onClick(
																											DialogInterface dialog,
																											int which) {
																										duplicateNameDialog
																												.dismiss();
																									}
																								})
																						.create();
																				duplicateNameDialog
																						.show();
																				return;
																			}
																			// Same ordering as the first dialog: the alias is
																			// set on the item before the download task reads it.
																			bookName.setsRoutebook_localAlias(alias);
																			// 开始下载
																			toDownloadRouteBook(
																					bookName.getsRoutebook_id(),
																					position,
																					bookName.getsRoutebook_bookUrl());
																			inputNameDialog
																					.dismiss();
																		}
																	}
																}
															});

															cancle.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(View v) {
																	if (dialog != null) {
																		inputNameDialog
																				.dismiss();
																	}
																}
															});

															builder.setView(view);
															inputNameDialog = builder
																	.create();
															inputNameDialog
																	.show();
														}
													}).create();
									dialog.show();
								} else {
									// No local file has this alias, so the download starts at once
									// under the existing name.
									toDownloadRouteBook(
											bookName.getsRoutebook_id(),
											position,
											bookName.getsRoutebook_bookUrl());
								}
							}
						} else {
							Toast.makeText(context, "等待下载...",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if (bookName.getsRoutebook_isexit() != null
					&& bookName.getsRoutebook_isexit().equals("isexit")) { // 已存在
				holder.route_book_down.setClickable(false);
				holder.route_book_down.setText("已存在");
				holder.route_book_down.setVisibility(View.VISIBLE);
				holder.route_book_id_value.setText(bookName.getsRoutebook_id());
				holder.route_book_id_linear.setVisibility(View.VISIBLE);
			} else { // 默认不显示
				// With a server id and none of the cases above, the id is shown and the button
				// hidden. A null id leaves the row's id area and button as the recycled view had
				// them.
				if (bookName.getsRoutebook_id() != null) {
					holder.route_book_id_linear.setVisibility(View.VISIBLE);
					holder.route_book_id_value.setText(bookName
							.getsRoutebook_id());
					holder.route_book_down.setVisibility(View.GONE);
				}
			}
		}

		// The section is the numeric code of the row's first sort letter. The header shows only at
		// the first position with that code. Example: for sorted letters A, A, B, position 2 gives
		// section 66 and getPositionForSection(66) returns 2, so its header shows. Position 1
		// gives 65 and gets 0, so its header is hidden.
		int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(bookName.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
		
		return convertView;
	}

	/**
	 * Caches a row's child views. It is stored as the row's tag so the partial updates can reach
	 * the views without searching for them again.
	 */
	private class ViewHolder {
		// 存储路书的标题
		TextView routeBookTitle;

		private TextView route_book_name, route_book_creater, route_book_time,
				route_book_down, route_book_Alias, route_book_distance;
		// 路书下载的进度大小
		private RoundProgressBar route_book_rpb;
		private ImageView route_book_preimg;
		// 用来显示被下载来的路书的服务器端的id
		private LinearLayout route_book_id_linear;
		// 用来存储rbx_id值
		private TextView route_book_id_value;
		private TextView tvLetter;
	}

	/**
	 * @Description 删除路书单元
	 */
	public void remove(int position) {
		// Removes by index and redraws at once. An index outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		this.routeBooks.remove(position);
		this.notifyDataSetChanged();
	}

	/**
	 * @Description 删除路书文件的后缀
	 * @param fileName
	 * @return
	 */
	private String removeExtRbk(String fileName) {
		// Cuts the name at its last dot, so "ride.rbk" becomes "ride". fileName must contain a
		// dot: otherwise lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		int position = fileName.lastIndexOf(".");
		String filenameStr = fileName.substring(0, position);
		return filenameStr;
	}

	// 局部刷新用到的适配器
	public void setListView(ListView lv) {
		// Every partial update reads visible positions from this list, so it must be set before
		// any transfer.
		mListView = lv;
	}

	/**
	 * Updates only the bar of a row that is on screen. The child index is position minus
	 * firstVisiblePosition. Example: first visible 5 and position 7 give child 2. Off-screen rows
	 * are skipped.
	 */
	private void updateProgressPartly(int progress, int position) {
		// 拿到第一个可见条目位置
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		// 拿到最后一个
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
			// 可见范围内才更新
			View view = mListView
					.getChildAt(position - firstVisiblePosition);
			// The tag check guards against a child at that index that was not created by getView.
			if (view.getTag() instanceof ViewHolder) {
				ViewHolder viewholder = (ViewHolder) view.getTag();
				// 更新进度百分比
				Ylog.v("TAG", "updateProgressPartly中progress="
						+ progress + ",position=" + position);
				viewholder.route_book_rpb.setProgress(progress);
			}
		}
	}

	/**
	 * Shows the server id and the new track map on the visible row and hides its bar. It then
	 * copies the new data into routeBooks, so the next getView draws the row from the updated
	 * item.
	 */
	private void updateName(int position, String id, String name,
			String nickname, String trackmap_url) {
		Ylog.v("TAG", "更新最后状态的position=" + position);
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int lastVisiblePosition = mListView.getLastVisiblePosition();

		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
			// 可见范围内才更新
			View view = mListView
					.getChildAt(position - firstVisiblePosition);
			if (view.getTag() instanceof ViewHolder) {
				ViewHolder viewholder = (ViewHolder) view.getTag();
				viewholder.route_book_id_linear.setVisibility(View.VISIBLE);
				viewholder.route_book_rpb.setVisibility(View.GONE);
				viewholder.route_book_id_value.setText(id + "");
				// 更换轨迹图片
				imageLoader
						.displayImage(
								trackmap_url,
								viewholder.route_book_preimg,
								new ImageOptions()
										.getDiskAndMemCacheOptions(R.drawable.routebook_logo1));
				// 更新routeBooks数据集合
				routeBooks.get(position).setsRoutebook_id(id + "");
				routeBooks.get(position).setsRoutebook_name(name);
				routeBooks.get(position).setsRoutebook_nickname(nickname);
				// Setting download to "no" stops getView from offering the download button on this
				// row again.
				routeBooks.get(position).setsRoutebook_download("no");
				routeBooks.get(position).setsRoutebook_trackmap(trackmap_url);
			}
		}

		// Rebinds every visible row from routeBooks after the direct view changes.
		notifyDataSetChanged();
	}

	/**
	 * @param refRecordId
	 *            路书关联的记录的id号
	 * @Description 根据路书的refRecordId和本地路书名称来判断从服务器获取路书，然后保存在本地（disk）
	 */
	private void toGetRouteBookData(String refRecordId, String routebookAlias,
			int position) {
		// Blocks further upload and download clicks until a response handler sets flag back to
		// "ok".
		flag = "notok";
		if (NetUtil.isConnectInternet(this.context.getApplicationContext())) {
			// A refRecordId that is null, empty, "null" or "0" means there is no linked record, so
			// the local file itself is uploaded. Otherwise the server builds the book from the
			// record.
			if (refRecordId == null || refRecordId.equals("") || refRecordId.equals("null")
					|| refRecordId.equals("0")) {
				// 没有refRecordId，上传路书
				uploadMyRouteBook(routebookAlias, position);
			} else {
				// 有refRecordId，根据记录添加路书
				addMyRouteBookByRecordId(refRecordId, routebookAlias, position);
			}
		} else {
			Toast.makeText(context,
					context.getText(R.string.net_connect_error),
					Toast.LENGTH_SHORT).show();
			// Offline: nothing was sent, so clicks are allowed again right away.
			flag = "ok";
		}
	}

	/**
	 * @Description 异步下载路书的任务
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {

		private int task_position;
		/**
		 * Compared with the ids in mList to remove the finished book from the batch.
		 */
		private String task_routeboookId;

		public MyAsyncTask(int task_position, String task_routeboookId) {
			this.task_position = task_position;
			this.task_routeboookId = task_routeboookId;
		}

		@Override
		protected String doInBackground(String... params) {
			String s = null;
			HttpClient client = null;
			InputStream is = null;
			try {
				// A new client is created for each task. The finally block shuts down its
				// connection manager on both success and failure.
				client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				Ylog.i("TAG", "在异步任务中的response="
						+ response.getStatusLine().getStatusCode());
				HttpEntity entity = response.getEntity();
				// The content length is -1 when the server does not send one. Progress is then
				// never published, and the bar stays at the 1 set in onPreExecute.
				long length = entity.getContentLength();
				Ylog.i("TAG", "length==" + length);
				is = entity.getContent();
				if (is != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];
					int ch = -1;
					int count = 0;
					while ((ch = is.read(buf)) != -1) {
						baos.write(buf, 0, ch);
						count += ch;
						if (length > 0) {
							// Percent of bytes read, truncated. Example: 512 of 2000 bytes gives
							// 25.6, published as 25.
							publishProgress((int) ((count / (float) length) * 100));
						}
						// Bodies of at most 20000 bytes sleep 10 ms after each read. A 2000-byte
						// body read in 128-byte chunks takes at least 16 reads, so the bar moves
						// in visible steps.
						if (length <= 20*1000) {
							Thread.sleep(10);
						}
					}
					// Decodes the bytes with the platform default charset.
					s = new String(baos.toByteArray());
					Ylog.i("TAG", "下载路书的结果是s=" + s);
				}
				return s;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			return s;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Failure: allow clicks again and, if the row is visible, bring back its button and
			// hide the bar.
			if (result == null) {
				Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
				flag = "ok";

				// 拿到第一个可见条目位置
				int firstVisiblePosition = mListView
						.getFirstVisiblePosition();
				// 拿到最后一个
				int lastVisiblePosition = mListView.getLastVisiblePosition();
				if (task_position >= firstVisiblePosition
						&& task_position <= lastVisiblePosition) {
					// 可见范围内才更新
					View view = mListView.getChildAt(task_position
							- firstVisiblePosition);
					if (view.getTag() instanceof ViewHolder) {
						ViewHolder viewholder = (ViewHolder) view.getTag();
						// 恢复下载按钮，隐藏进度条
						viewholder.route_book_down.setVisibility(View.VISIBLE);
						viewholder.route_book_rpb.setVisibility(View.GONE);

					}
				}
			} else {
				Ylog.v("TAG", result);
				// Parses the text into a RouteBook named after the alias that the dialog stored on
				// the item.
				RouteBook book = RouteBookHelper.getRbxRouteBookFromString(
						result,
						routeBooks.get(task_position).getsRoutebook_localAlias());
				if (RouteBookHelper.saveRbxRouteBook(book, context
						.getApplicationContext())) { // 将文件存储到本地
					Ylog.v("TAG", "存储到disk成功啦！！");

					String fileNameStr = routeBooks.get(task_position)
							.getsRoutebook_localAlias();
					// Each of the nine characters that the dialog rejects becomes "-" before the
					// alias is sent to the server. Example: "a:b" becomes "a-b".
					fileNameStr = fileNameStr.replace("/", "-");
					fileNameStr = fileNameStr.replace("\\", "-");
					fileNameStr = fileNameStr.replace("?", "-");
					fileNameStr = fileNameStr.replace("\"", "-");
					fileNameStr = fileNameStr.replace("<", "-");
					fileNameStr = fileNameStr.replace(">", "-");
					fileNameStr = fileNameStr.replace("|", "-");
					fileNameStr = fileNameStr.replace(":", "-");
					fileNameStr = fileNameStr.replace("*", "-");
					// With isSave true, the server's reply is rebuilt into a RouteBook, saved
					// again, and replaces the entry in the activity's spare list.
					addMyRouteBookByRouteId(book.getRoutebookId(), fileNameStr,
							true, task_position);

					// flag is reset here only while a batch list is set and not empty. Otherwise
					// the callbacks of addMyRouteBookByRouteId reset it.
					if (mList != null && mList.size() > 0) {
						for (int i = 0; i < mList.size(); i++) {
							if (task_routeboookId.equals(mList.get(i)
									.getsRoutebook_id())) {
								mList.remove(i);
							}
						}
						Ylog.i("TAG", "mList.size()需要下载的列表的长度是："
								+ mList.size());
						endDownloadTime = System.currentTimeMillis();
						flag = "ok";
					}

				} else {
					Toast.makeText(context, "存储失败，请检查相关设置！",
							Toast.LENGTH_SHORT).show();
					flag = "ok";

					// 拿到第一个可见条目位置
					int firstVisiblePosition = mListView
							.getFirstVisiblePosition();
					// 拿到最后一个
					int lastVisiblePosition = mListView.getLastVisiblePosition();
					if (task_position >= firstVisiblePosition
							&& task_position <= lastVisiblePosition) {
						// 可见范围内才更新
						View view = mListView.getChildAt(task_position
								- firstVisiblePosition);
						if (view.getTag() instanceof ViewHolder) {
							ViewHolder viewholder = (ViewHolder) view.getTag();
							// 恢复下载按钮，隐藏进度条
							viewholder.route_book_down
									.setVisibility(View.VISIBLE);
							viewholder.route_book_rpb.setVisibility(View.GONE);

						}
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any value other than "ok" blocks clicks. The visible row swaps its button for the
			// bar, set to 1 so it does not look empty.
			flag = "nook";

			// 拿到第一个可见条目位置
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			// 拿到最后一个
			int lastVisiblePosition = mListView.getLastVisiblePosition();
			if (task_position >= firstVisiblePosition
					&& task_position <= lastVisiblePosition) {
				// 可见范围内才更新
				View view = mListView
						.getChildAt(task_position - firstVisiblePosition);
				if (view.getTag() instanceof ViewHolder) {
					ViewHolder viewholder = (ViewHolder) view.getTag();
					// 更新成显示进度条
					viewholder.route_book_down.setVisibility(View.GONE);
					viewholder.route_book_rpb.setVisibility(View.VISIBLE);
					viewholder.route_book_rpb.setProgress(1);

				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// This runs on the UI thread. The percent goes through handler as a message and is
			// applied later by updateProgressPartly.
			Message msg = new Message();
			progress = values[0];
			msg.arg1 = progress;
			msg.arg2 = task_position;
			handler.sendMessage(msg);
		}
	}

	/**
	 * @Description 用异步的方式来下载路书，便于更新网络路书下载的动态显示
	 * @param routeboookId
	 *            服务器上面路书的id，便于下载路书的url地址
	 */
	private void toDownloadRouteBook(String routeboookId, int position,
			String bookUrl) {
		MyAsyncTask myAsyncTask = new MyAsyncTask(position, routeboookId);

		// A random number from 0 to 99 and a fixed suffix are added as the ran query value, so two
		// requests for the same book rarely share a URL.
		int ran = (int) (Math.random() * 100);
		// A bookUrl that is non-empty and not the literal "null" is used. Otherwise the URL is
		// built from the routebook id.
		if (bookUrl != null && !bookUrl.equals("") && !bookUrl.equals("null")) {
			String urlAdress2 = bookUrl + "?ran=" + ran + "hellojanevac";
			myAsyncTask.execute(urlAdress2);
		} else {
			String urlAdress = "http://www.ride-app.example/routebook/download/"
					+ routeboookId + "?ran=" + ran + "hellojanevac";
			myAsyncTask.execute(urlAdress);
		}
	}

	/**
	 * @param routebookAlias
	 *            本地路书的名称
	 * @Description 上传路书
	 */
	private void uploadMyRouteBook(final String routebookAlias,
			final int position) {
		// Sends the local file as a multipart POST, with the user token in the query string.
		// Start, progress, success and failure all update the row at position.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		int ran = (int) (Math.random() * 100);
		File file = new File(RouteBookHelper.getRouteBookPathFromFilename(routebookAlias));
		// A missing file is only logged. The request is still sent, without the file part.
		try {
			params.put("RoutebookFile", file);
			params.put("ran", ran + "");
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		UserService userService = new UserServiceImpl(context
				.getApplicationContext());
		// getCurrentUser must return a user here; its token authorises every server call in this
		// adapter.
		User user = userService.getCurrentUser();
		String ton = user.getToken();

		String url = "https://client.ride-app.example/upload_uploadRoutebook?ton=" + ton;
		// Reset so the shared field starts from 0 for this upload.
		progress = 0;
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Clicks are allowed again. The row is restored through handler, since the view
				// must be changed on the handler's thread.
				flag = "ok";
				Ylog.e("TAG", "上传路书失败，请重新上传！！！");
				super.onFailure(statusCode, headers, responseBody, error);
				handler.post(new Runnable() {

					@Override
					public void run() {

						// 拿到第一个可见条目位置
						int firstVisiblePosition = mListView
								.getFirstVisiblePosition();
						// 拿到最后一个
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						if (position >= firstVisiblePosition
								&& position <= lastVisiblePosition) {
							// 可见范围内才更新
							View view = mListView.getChildAt(position
									- firstVisiblePosition);
							if (view.getTag() instanceof ViewHolder) {
								ViewHolder viewholder = (ViewHolder) view
										.getTag();
								// 恢复上传按钮，隐藏进度条
								viewholder.route_book_down
										.setVisibility(View.VISIBLE);
								viewholder.route_book_rpb
										.setVisibility(View.GONE);
								Toast.makeText(context, "上传路书失败，请重新上传！",
										Toast.LENGTH_SHORT).show();

							}
						}

					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The response is handled on the handler's thread because it changes views.
				handler.post(new Runnable() {

					@Override
					public void run() {

						String json = null;
						try {
							json = new String(responseBody, "utf-8");
							Ylog.v("TAG", "上传成功！json=" + json);

							// Clicks are allowed again before parsing, so a parse error cannot
							// leave them blocked.
							flag = "ok";
							JSONObject obj = new JSONObject(json);
							// Only a status of "ok" together with func "uploadRoutebook" rebuilds
							// the book. Any other status restores the row. An "ok" status with a
							// different func does nothing more.
							if (obj.getString("status").equals("ok")) {// 成功
								if (obj.getString("func").equals(
										"uploadRoutebook")) {
									JSONObject obj1 = obj
											.getJSONObject("routebook");
									RouteBook routeBook = new RouteBook();
									// Uploaded books are rebuilt as version 4. The two "add my
									// routebook" paths below use version 3.
									routeBook.setVersion(4);
									// An empty codingType falls back to "GCJ-02".
									if (obj1.getString("codingType").equals("")) {
										routeBook.setCodingType("GCJ-02");
									} else {
										routeBook.setCodingType(obj1
												.getString("codingType"));
									}
									routeBook.setCreateTime(obj1
											.getString("createTime"));
									routeBook.setDuration(obj1
											.getString("duration"));
									routeBook.setDistance(obj1.getLong("distance"));
									routeBook.setLastDownloadTime(obj1
											.getString("lastDownloadTime"));
									routeBook.setBookUrl(obj1.getString("bookUrl"));
									routeBook.setTrackMap(obj1.getString("trackMap"));

									// An empty server name falls back to the local alias.
									if (obj1.getString("routebookName").equals(
											"")) {
										routeBook.setName(routebookAlias);
									} else {
										routeBook.setName(obj1
												.getString("routebookName"));
									}
									routeBook.setRoutebookId(obj1
											.getString("routebookId"));
									routeBook.setDownloadTimes(obj1
											.getInt("downloadTimes"));
									routeBook.setRefRecordId(obj1
											.getString("refRecordId"));
									routeBook.setRampHeight(obj1
											.getString("rampHeight"));

									JSONObject obj2 = obj1
											.getJSONObject("creater");
									routeBook.setAccountId(obj2
											.getString("accountId"));
									routeBook.setNickname(obj2
											.getString("nickname"));
									routeBook.setPortrait(obj2
											.getString("portrait"));
									routeBook
											.setTimeFrame(60);
									routeBook.setAlias(routebookAlias);
									// The server reply only holds metadata. Tracks and nodes are
									// read from the local file before saving, so the rewritten
									// file keeps them.
									String tracks = RouteBookHelper.getTracksFromDisk(RouteBookHelper
											.getRouteBookPathFromFilename(routebookAlias));
									routeBook.setTracks(tracks);
									List<RoutebookNode> rbnNodeList = RouteBookHelper
											.getRoutebookNodeFromDisk(RouteBookHelper
													.getRouteBookPathFromFilename(routebookAlias));
									Ylog.i("TAG", "上传version=4版本的路书时候="
											+ (rbnNodeList == null ? 0 : rbnNodeList.size()));
									if (rbnNodeList != null) {
										routeBook.setRoutebookNodeList(rbnNodeList);
									}
									// Only after a successful save is the row updated and the book
									// registered. isSave is false there, so that second reply is
									// not saved again.
									if (RouteBookHelper.saveRbxRouteBook(
											routeBook,
											context.getApplicationContext())) {
										if (obj1.getString("routebookName")
												.equals("")) {
											updateName(position,
													obj1.getString("routebookId"),
													routebookAlias,
													obj2.getString("nickname"),
													obj1.getString("trackMap"));
										} else {
											updateName(position,
													obj1.getString("routebookId"),
													obj1.getString("routebookName"),
													obj2.getString("nickname"),
													obj1.getString("trackMap"));
										}
										addMyRouteBookByRouteId(
												obj1.getString("routebookId"),
												routebookAlias, false, position);
									}

								}
							} else {
								flag = "ok";

								// Already on the handler's thread, so this post only defers the
								// row restore to a later turn of the loop.
								handler.post(new Runnable() {

									@Override
									public void run() {
										// 拿到第一个可见条目位置
										int firstVisiblePosition = mListView
												.getFirstVisiblePosition();
										// 拿到最后一个
										int lastVisiblePosition = mListView
												.getLastVisiblePosition();
										if (position >= firstVisiblePosition
												&& position <= lastVisiblePosition) {
											// 可见范围内才更新
											View view = mListView
													.getChildAt(position
															- firstVisiblePosition);
											if (view.getTag() instanceof ViewHolder) {
												ViewHolder viewholder = (ViewHolder) view
														.getTag();
												// 恢复上传按钮，隐藏进度条
												viewholder.route_book_down
														.setVisibility(View.VISIBLE);
												viewholder.route_book_rpb
														.setVisibility(View.GONE);

												Toast.makeText(context,
														"上传路书失败，请重新上传！",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								});
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							int firstVisiblePosition = mListView
									.getFirstVisiblePosition();
							int lastVisiblePosition = mListView
									.getLastVisiblePosition();
							if (position >= firstVisiblePosition
									&& position <= lastVisiblePosition) {
								View view = mListView.getChildAt(position
										- firstVisiblePosition);
								if (view.getTag() instanceof ViewHolder) {
									ViewHolder viewholder = (ViewHolder) view
											.getTag();
									// 恢复上传按钮，隐藏进度条
									viewholder.route_book_down
											.setVisibility(View.VISIBLE);
									viewholder.route_book_rpb
											.setVisibility(View.GONE);
								}
							}
							Toast.makeText(context, "上传路书失败，请重新上传！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// Upload percent, truncated. Example: 3000 of 12000 bytes gives 25. An unknown total
			// of -1 fails the check and sends nothing. A total of 0 with 0 written gives NaN,
			// which the int cast turns into 0.
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				Message msg = new Message();
				if (bytesWritten <= totalSize) {
					progress = (int) (bytesWritten * 1.0 / totalSize * 100);
					msg.arg1 = progress;
					msg.arg2 = position;
					handler.sendMessage(msg);
				}
			};

			@Override
			public void onStart() {
				super.onStart();
				handler.post(new Runnable() {

					@Override
					public void run() {

						// 拿到第一个可见条目位置
						int firstVisiblePosition = mListView
								.getFirstVisiblePosition();
						// 拿到最后一个
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						if (position >= firstVisiblePosition
								&& position <= lastVisiblePosition) {
							// 可见范围内才更新
							View view = mListView.getChildAt(position
									- firstVisiblePosition);
							if (view.getTag() instanceof ViewHolder) {
								ViewHolder viewholder = (ViewHolder) view
										.getTag();
								// 显示进度条
								viewholder.route_book_down
										.setVisibility(View.GONE);
								viewholder.route_book_rpb
										.setVisibility(View.VISIBLE);
								viewholder.route_book_rpb.setProgress(0);

							}
						}

					}
				});
			}
		});

	}

	/**
	 * Registers an existing server routebook under a local alias, using a GET with routebookId,
	 * localAlias and ton. Only when isSave is true does the reply get rebuilt, saved and pushed
	 * into the list. A failure only resets flag and leaves the row as it is.
	 */
	private void addMyRouteBookByRouteId(final String routebookId,
			final String alias, final boolean isSave, final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://client.ride-app.example/route_addMyRoutebookByRoutebook";
		UserService userService = new UserServiceImpl(context
				.getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		RequestParams params = new RequestParams();
		params.put("routebookId", routebookId + "");
		params.put("localAlias", alias);
		params.put("ton", ton);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				flag = "ok";
				super.onFailure(statusCode, headers, responseBody, error);
				Ylog.v("TAG", "onFailure" + error.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// Kept in a field so the posted Runnable can read it.
					result1 = new String(responseBody, "UTF-8");
					Ylog.v("TAG", "addMyRouteBookByRouteId=" + result1);
					flag = "ok";
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (result1 != null) {
								try {
									// With isSave false the reply is only logged and nothing is
									// saved.
									if (isSave) {// 一定要保存
										JSONObject obj = new JSONObject(result1);
										if (obj.getString("func").equals(
												"addMyRoutebookByRoutebook")) {
											JSONObject obj1 = obj
													.getJSONObject("routebook");
											String codingType = obj1
													.getString("codingType");
											String createTime = obj1
													.getString("createTime");
											String duration = obj1
													.getString("duration");
											String distance = obj1
													.getString("distance");
											String lastDownloadTime = obj1
													.getString("lastDownloadTime");
											String bookUrl = obj1
													.getString("bookUrl");
											String routebookName = obj1
													.getString("routebookName");

											JSONObject obj2 = obj1
													.getJSONObject("creater");
											String accountId = obj2
													.getString("accountId");
											String nickname = obj2
													.getString("nickname");
											String portrait = obj2
													.getString("portrait");

											String routebookId = obj1
													.getString("routebookId");
											int downloadTimes = obj1
													.getInt("downloadTimes");
											String refRecordId = obj1
													.getString("refRecordId");
											String rampHeight = obj1
													.getString("rampHeight");
											String trackMap = obj1
													.getString("trackMap");

											// 路书个体
											RouteBook routeBook = new RouteBook();
											routeBook.setCodingType(codingType);
											routeBook.setCreateTime(createTime);
											routeBook.setDuration(duration);
											// The distance field must hold digits only; otherwise
											// Long.parseLong throws NumberFormatException.
											routeBook.setDistance(Long.parseLong(distance));
											routeBook
													.setLastDownloadTime(lastDownloadTime);
											routeBook.setBookUrl(bookUrl);
											routeBook.setName(routebookName);
											routeBook.setAlias(alias);

											routeBook.setAccountId(accountId);
											routeBook.setNickname(nickname);
											routeBook.setPortrait(portrait);
											routeBook.setTrackMap(trackMap);

											routeBook
													.setRoutebookId(routebookId);
											routeBook
													.setDownloadTimes(downloadTimes);
											routeBook
													.setRefRecordId(refRecordId);
											routeBook.setRampHeight(rampHeight);
											routeBook.setVersion(3);
											routeBook
													.setTimeFrame(60);
											// alias is the name with "-" substitutions, so the
											// tracks and nodes are read from the file just saved
											// under that name.
											String tracks = RouteBookHelper.getTracksFromDisk(RouteBookHelper
													.getRouteBookPathFromFilename(alias));
											routeBook.setTracks(tracks);
											List<RoutebookNode> rbNodeList = RouteBookHelper
													.getRoutebookNodeFromDisk(RouteBookHelper
															.getRouteBookPathFromFilename(alias));
											if (rbNodeList != null) {
												routeBook.setRoutebookNodeList(rbNodeList);
											}
											if (RouteBookHelper.saveRbxRouteBook(
													routeBook,
													context.getApplicationContext())) {
												// 用新保存的路书替换备用列表中的旧条目
												SimpleRoutebook sBook = new SimpleRoutebook();
												sBook.setsRoutebook_id(routeBook.getRoutebookId());
												sBook.setsRoutebook_refRecordId(routeBook.getRefRecordId());
												sBook.setsRoutebook_localAlias(routeBook.getAlias());
												sBook.setsRoutebook_name(routeBook.getName());
												sBook.setsRoutebook_nickname(routeBook.getNickname());
												sBook.setsRoutebook_bookUrl(routeBook.getBookUrl());
												sBook.setsRoutebook_trackmap(routeBook.getTrackMap());
												sBook.setsRoutebook_download("no");
												RouteBookActivity.getSimpleRbSpare()
														.remove(RouteBookItemAdapter.this.getItem(position));
												RouteBookActivity.getSimpleRbSpare().add(sBook);

												// Uses the server's routebookName directly, with no
												// fallback to the alias when it is empty.
												updateName(
														position,
														obj1.getString("routebookId"),
														obj1.getString("routebookName"),
														obj2.getString("nickname"),
														routeBook.getTrackMap());
											}

										}
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Download progress of this call is not shown.
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			};
		});
	}

	/**
	 * @param recordId
	 *            路书关联的记录的id号
	 * @param alias
	 *            本地路书的名称
	 * @Description 根据recordId来获取服务器的路书
	 */
	private void addMyRouteBookByRecordId(final String recordId,
			final String alias, final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://client.ride-app.example/route_addMyRoutebookByRecord";
		UserService userService = new UserServiceImpl(context
				.getApplicationContext());
		User user = userService.getCurrentUser();
		String ton = user.getToken();
		RequestParams params = new RequestParams();
		params.put("recordId", recordId + "");
		params.put("localAlias", alias);
		params.put("ton", ton);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				flag = "ok";
				super.onFailure(statusCode, headers, responseBody, error);
				Ylog.v("TAG", "onFailure" + error.getMessage());
				handler.post(new Runnable() {

					@Override
					public void run() {

						// 拿到第一个可见条目位置
						int firstVisiblePosition = mListView
								.getFirstVisiblePosition();
						// 拿到最后一个
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						if (position >= firstVisiblePosition
								&& position <= lastVisiblePosition) {
							// 可见范围内才更新
							View view = mListView.getChildAt(position
									- firstVisiblePosition);
							if (view.getTag() instanceof ViewHolder) {
								ViewHolder viewholder = (ViewHolder) view
										.getTag();
								// 恢复上传按钮，隐藏进度条
								viewholder.route_book_down
										.setVisibility(View.VISIBLE);
								viewholder.route_book_rpb
										.setVisibility(View.GONE);
								Toast.makeText(context, "上传路书失败，请重新上传！",
										Toast.LENGTH_SHORT).show();

							}
						}

					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					// Kept in a field so the posted Runnable can read it.
					result = new String(responseBody, "UTF-8");
					Ylog.v("TAG", "addMyRouteBook=" + result);
					flag = "ok";
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								try {
									JSONObject obj = new JSONObject(result);
									// Only func is checked here; there is no status check as in
									// the upload path.
									if (obj.getString("func").equals(
											"addMyRoutebookByRecord")) {
										JSONObject obj1 = obj
												.getJSONObject("routebook");
										String codingType = obj1
												.getString("codingType");
										String createTime = obj1
												.getString("createTime");
										String duration = obj1
												.getString("duration");
										String distance = obj1
												.getString("distance");
										String lastDownloadTime = obj1
												.getString("lastDownloadTime");
										String bookUrl = obj1
												.getString("bookUrl");
										String routebookName = obj1
												.getString("routebookName");

										JSONObject obj2 = obj1
												.getJSONObject("creater");
										String accountId = obj2
												.getString("accountId");
										String nickname = obj2
												.getString("nickname");
										String portrait = obj2
												.getString("portrait");

										String routebookId = obj1
												.getString("routebookId");
										int downloadTimes = obj1
												.getInt("downloadTimes");
										String refRecordId = obj1
												.getString("refRecordId");
										String rampHeight = obj1
												.getString("rampHeight");
										String trackMap = obj1
												.getString("trackMap");

										// 路书个体
										RouteBook routeBook = new RouteBook();
										routeBook.setCodingType(codingType);
										routeBook.setCreateTime(createTime);
										routeBook.setDuration(duration);
										routeBook.setDistance(Long.parseLong(distance));
										routeBook
												.setLastDownloadTime(lastDownloadTime);
										routeBook.setBookUrl(bookUrl);
										routeBook.setName(routebookName);
										routeBook.setAlias(alias);

										routeBook.setAccountId(accountId);
										routeBook.setNickname(nickname);
										routeBook.setPortrait(portrait);

										routeBook.setRoutebookId(routebookId);
										routeBook
												.setDownloadTimes(downloadTimes);
										routeBook.setRefRecordId(refRecordId);
										routeBook.setRampHeight(rampHeight);
										routeBook.setVersion(3);
										routeBook
												.setTimeFrame(60);
										// Tracks are copied from the local file under alias.
										// Unlike the other two paths, no node list is read here.
										String tracks = RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename(alias));
										routeBook.setTracks(tracks);

										routeBook.setTrackMap(trackMap);
										if (RouteBookHelper.saveRbxRouteBook(routeBook, context.getApplicationContext())) {

											updateName(
													position,
													obj1.getString("routebookId"),
													obj1.getString("routebookName"),
													obj2.getString("nickname"),
													obj1.getString("trackMap"));
										}
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				Message msg = new Message();
				// Local variable: this path does not touch the shared progress field.
				int progress;
				if (bytesWritten <= totalSize) {
					progress = (int) (bytesWritten * 1.0 / totalSize * 100);
					msg.arg1 = progress;
					msg.arg2 = position;
					handler.sendMessage(msg);
				}
			};

			@Override
			public void onStart() {
				super.onStart();
				handler.post(new Runnable() {

					@Override
					public void run() {

						// 拿到第一个可见条目位置
						int firstVisiblePosition = mListView
								.getFirstVisiblePosition();
						// 拿到最后一个
						int lastVisiblePosition = mListView
								.getLastVisiblePosition();
						if (position >= firstVisiblePosition
								&& position <= lastVisiblePosition) {
							// 可见范围内才更新
							View view = mListView.getChildAt(position
									- firstVisiblePosition);
							if (view.getTag() instanceof ViewHolder) {
								ViewHolder viewholder = (ViewHolder) view
										.getTag();
								// 显示进度条
								viewholder.route_book_down
										.setVisibility(View.GONE);
								// The bar is shown without resetting its progress, so it starts
								// from whatever value the row's bar last held.
								viewholder.route_book_rpb
										.setVisibility(View.VISIBLE);
							}
						}

					}
				});
			}
		});

	}

	@Override
	public Object[] getSections() {
		// No section objects are returned. Sections here are only character codes, used by getView
		// for the headers.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan from the top, so each header check costs up to getCount steps. The first
		// letter is uppercased before comparing, and -1 means no row matches. An empty sort-letter
		// string makes charAt(0) throw StringIndexOutOfBoundsException.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = routeBooks.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, not uppercased. Example: "B"
		// gives 66. The sort letters must not be empty.
		return routeBooks.get(position).getSortLetters().charAt(0);
	}
}
