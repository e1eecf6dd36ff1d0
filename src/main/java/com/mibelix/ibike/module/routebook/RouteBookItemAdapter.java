/*
 * Backs a list of route books grouped under first-letter headers, where each row has a button that
 * starts an upload or a download and a round progress bar that shows its progress. getView chooses
 * each row's action from the item's id, download mark and isexit mark. An upload click runs
 * uploadMyRouteBook or addMyRouteBookByRecordId, then addMyRouteBookByRouteId; a download click
 * runs MyAsyncTask, which saves the parsed book and then registers it through
 * addMyRouteBookByRouteId. All rows share the string field flag: while it holds any value but
 * "ok", a click only shows a toast, so one transfer runs at a time. Callbacks find a row's views
 * through the ListView given to setListView, and progress reaches the row as handler messages with
 * the percent in arg1 and the position in arg2.
 */
package com.mibelix.ibike.module.routebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.network.OkHttpTransport;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.RoundProgressBar;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section indexes are the char codes of each item's first sort letter, so the list must be sorted
 * so that each letter's items sit together; addList keeps that order with the pinyin comparator.
 */
public class RouteBookItemAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The displayed items, read by getCount, getView and both section methods; after addAllItems
     * this is the caller's own list object, not a copy.
     */
    private List<SimpleRouteBook> routeBooks;
    private LayoutInflater mInflater;

    private RequestOptions requestOptions;
    private Context context = null;

    /**
     * The caller's list, kept by reference; after a download is registered,
     * addMyRouteBookByRouteId removes the row's entry from it and appends a fresh one, so the
     * caller's list changes too.
     */
    List<SimpleRouteBook> routeBookSpareList;
    /**
     * Set by setListView; every callback that updates a row reads its first and last visible
     * positions and its children, so it must be set before any row button is clicked.
     */
    private ListView mListView;
    /**
     * Corner radius and shadow applied to each row's button layout, converted from dp to px in the
     * constructor; the alpha 0.7 is passed through as given.
     */
    private int mRadius = 0;
    private float mShadowAlpha = 0.7F;
    private int mShadowElevationDp = 0;

    /**
     * Transfer lock shared by all rows: "ok" lets a click start work, while toGetRouteBookData
     * writes "notok" and onPreExecute writes "nook", both of which simply count as not "ok". Each
     * path that ends a transfer writes "ok" back.
     */
    private String flag = "ok";

    /**
     * The list passed to setNeedDownloadList; after a successful save MyAsyncTask removes every
     * entry whose id matches the downloaded book. It stays null until set, and the removal checks
     * for that.
     */
    private List<SimpleRouteBook> mList;

    public RouteBookItemAdapter(Context context, List<SimpleRouteBook> routeBookSpareList) {
        super();
        this.context = context;
        // Starts empty, so getCount is 0 until addAllItems, add or addList fills it.
        this.routeBooks = new ArrayList<SimpleRouteBook>();
        this.routeBookSpareList = routeBookSpareList;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 63 dp converted to px; the override below makes Glide decode each thumbnail to this
        // square size.
        int thumbnailSize = ScreenUtil.dip2px(context, 63);

        // CenterCrop runs first, so the rounded corners (radius 20, margin 0) are cut from the
        // already cropped square.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(),new RoundedCornersTransformation(20, 0));
        // The logo drawable stands in both while a thumbnail loads and when its load fails.
        requestOptions = RequestOptions.bitmapTransform(multi).placeholder(R.drawable.routebook_logo).error(R.drawable.routebook_logo).override(thumbnailSize, thumbnailSize);
        mRadius = ScreenUtil.dip2px(context, 10);
        mShadowElevationDp = ScreenUtil.dip2px(context, 3);
    }

    /**
     * 替换全部路书列表
     *
     * @param list
     */
    public void addAllItems(List<SimpleRouteBook> list) {
        // A null list is ignored and the current items stay. The given list is kept as it is, not
        // copied, and nothing is notified, so the caller must call notifyDataSetChanged itself.
        if (list != null) {
            routeBooks = list;
        }
    }


    /**
     * 清空
     */
    public void clear() {
        // Empties the list in place, so a list handed to addAllItems is emptied for its owner as
        // well.
        if (routeBooks != null) {
            routeBooks.clear();
        }
    }

    /**
     * 设置需要下载的路书列表
     *
     * @param list
     */
    public void setNeedDownloadList(List<SimpleRouteBook> list) {
        // Stored by reference; MyAsyncTask.onPostExecute removes downloaded entries from this same
        // object.
        this.mList = list;
    }

    /**
     * 增加路书
     *
     * @param goal
     */
    public void add(SimpleRouteBook goal) {
        // Appends a non-null item without sorting and without notifying, unlike addList, which
        // re-sorts.
        if (goal != null) {
            routeBooks.add(goal);
        }
    }

    /**
     * 添加List类型
     *
     * @param list
     */
    public void addList(List<SimpleRouteBook> list) {
        // A null list is ignored. The whole list is re-sorted after appending so that each
        // letter's items stay together, which getPositionForSection needs to find the first row of
        // a group.
        if (list != null) {
            routeBooks.addAll(list);
            //用于更新汉字按拼音进行排序
            Collections.sort(routeBooks, RouteBookActivity.pinyinComparator);
        }
    }

    @Override
    public int getCount() {
        // Reflects routeBooks directly, so items added through add or addList show only once the
        // caller notifies the list.
        return routeBooks.size();
    }

    @Override
    public Object getItem(int position) {
        return routeBooks.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift down when remove drops an earlier row.
        return position;
    }

    /**
     * The holder of the row bound last; getView overwrites it on every call, and the async
     * callbacks don't use it, reading the holder from the visible child's tag instead.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on each call but kept only for a newly inflated row; a recycled
        // row replaces it with the holder stored in its tag.
        holder = new ViewHolder();
        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            // Inflated with a null parent; the list supplies layout params when it adds the row.
            convertView = mInflater.inflate(R.layout.item_routebook_list, null);

            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.llRouteBookDown = (QMUILinearLayout) convertView.findViewById(R.id.ll_route_book_down);
            holder.routeBookDown = (TextView) convertView.findViewById(R.id.route_book_down);
            holder.preImageView = (ImageView) convertView.findViewById(R.id.route_book_preimg);
            holder.routeBookTitle = (TextView) convertView.findViewById(R.id.route_book_alias);
            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.route_book_rpb);
            holder.routeBookCreator = (TextView) convertView.findViewById(R.id.route_book_creater);
            holder.routeBookDistance = (TextView) convertView.findViewById(R.id.route_book_distance);
            holder.routeBookCodeValue = (TextView) convertView.findViewById(R.id.route_book_id_value);
            holder.routeBookCodeLayout = (LinearLayout) convertView.findViewById(R.id.route_book_id_linear);

            // The bar starts hidden; the transfer callbacks show it and hide the button while a
            // transfer runs, and restore both when it ends.
            holder.progressBar.setVisibility(View.GONE);
            // Storing the holder as the tag is what lets updateProgressPartly, updateName and the
            // callbacks reach a row's views by position later.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final SimpleRouteBook simpleRouteBook = routeBooks.get(position);

        // Item content is bound only for a non-null item; the header step further down still reads
        // the item's sort letters.
        if (simpleRouteBook != null) {

            // Reapplied on every bind because rows are recycled.
            holder.llRouteBookDown.setRadiusAndShadow(mRadius, mShadowElevationDp, mShadowAlpha);

            //设置路书的名称
            if (simpleRouteBook.getSimpleRouteBookLocalAlias() != null && "".equals(simpleRouteBook.getSimpleRouteBookLocalAlias())) {
                // Title rule: a non-null empty alias falls back to the server name, shown as "--"
                // when that is empty as well; any other alias, null included, goes to setText as
                // it is.
                if ("".equals(simpleRouteBook.getSimpleRouteBookName())) {
                    holder.routeBookTitle.setText("--");
                } else {
                    holder.routeBookTitle.setText(simpleRouteBook.getSimpleRouteBookName());
                }
            } else {
                holder.routeBookTitle.setText(simpleRouteBook.getSimpleRouteBookLocalAlias());
            }
            //设置路书的制作人
            holder.routeBookCreator.setText("制作人：" + simpleRouteBook.getSimpleRouteBookNickname());
            //设置距离值
            DecimalFormat df = new DecimalFormat("#");
            // The distance is a metre count held as text and must be non-null; anything that isn't
            // all digits shows "--". For example "500" shows "0.5km", "999" shows "1km" (0.999
            // rounded by "0.##"), "12345" shows "12km", and "0" shows "--".
            if ("".equals(simpleRouteBook.getSimpleRouteBookDistance()) ||
                    !simpleRouteBook.getSimpleRouteBookDistance().matches("[0-9]+")) {
                holder.routeBookDistance.setText("里程：--");
            } else {
                // Dividing the long by 1000f yields a float, which is then widened to double, so
                // the value keeps float precision: "12345" becomes about 12.345.
                double temp = Long.parseLong(simpleRouteBook.getSimpleRouteBookDistance()) / 1000f;
                // Values strictly between 0 and 1 km keep up to two decimals. Every other value is
                // rounded to whole km by DecimalFormat's default half-even rounding, so "2500"
                // prints "2km" and "3500" prints "4km".
                if (temp > 0 && temp < 1) {
                    DecimalFormat df3 = new DecimalFormat("0.##");
                    String n = df3.format(temp) + "km";
                    String m = "里程：" + n;
                    holder.routeBookDistance.setText(m);
                } else {
                    // Values from 0 to 1 were handled above, so only a zero distance formats as
                    // "0" here, and it is shown as no distance.
                    if ("0".equals(df.format(temp))) {
                        holder.routeBookDistance.setText("里程：--");
                    } else {
                        String n = df.format(temp) + "km";
                        String m = "里程：" + n;
                        holder.routeBookDistance.setText(m);
                    }
                }
            }
            //设置trackmap图
            if ((simpleRouteBook.getSimpleRouteBookTrackmap() != null) && !"".equals(simpleRouteBook.getSimpleRouteBookTrackmap())) {
                // A non-empty trackmap URL is loaded directly; a null trackmap shows the app logo.
                GlideUtil.loadImageView(context, simpleRouteBook.getSimpleRouteBookTrackmap(), holder.preImageView, requestOptions);
            } else if ((simpleRouteBook.getSimpleRouteBookTrackmap() != null) && "".equals(simpleRouteBook.getSimpleRouteBookTrackmap())) {
                // A trackmap that is non-null but empty falls back to a map URL looked up by the
                // local alias through ShareUtils; if none is found, the logo is loaded.
                String url = ShareUtils.getSimpleRBTrackMap(context.getApplicationContext(), simpleRouteBook.getSimpleRouteBookLocalAlias());
                if (!StringUtil.isEmpty(url)) {
                    GlideUtil.loadImageView(context, url, holder.preImageView, requestOptions);
                } else {
                    GlideUtil.loadImageViewOfResource(context, R.drawable.routebook_logo, holder.preImageView);
                }
            } else {
                GlideUtil.loadImageViewOfResource(context, R.drawable.routebook_logo, holder.preImageView);
            }

            // 3、设置按钮的点击事件
            //设置编号显示和向上箭头显示
            if ((simpleRouteBook.getSimpleRouteBookId() != null) && ("".equals(simpleRouteBook.getSimpleRouteBookId()) || "null".equals(simpleRouteBook.getSimpleRouteBookId()))) {
                // 3.1 设置向上箭头显示
                holder.routeBookDown.setText("上传");
                // Clicking is enabled again here because the isexit branch may have disabled it on
                // a recycled row.
                holder.llRouteBookDown.setClickable(true);
                // 3.2 设置编号显示
                holder.routeBookCodeLayout.setVisibility(View.GONE);
                // Visibility is also restored, since the last branch hides the button and this row
                // view may be recycled from such a row.
                holder.llRouteBookDown.setVisibility(View.VISIBLE);
                // 3.3 设置点击事件
                holder.llRouteBookDown.setOnClickListener(v -> {
                    // Only one transfer runs at a time: while flag isn't "ok" the click only shows
                    // a toast. Otherwise the ref record id goes in as toGetRouteBookData's
                    // routebookId argument, and that method picks a file upload or an
                    // add-by-record request from its value.
                    if ("ok".equals(flag)) {
                        //开始上传
                        toGetRouteBookData(simpleRouteBook.getSimpleRouteBookRefRecordId(), simpleRouteBook.getSimpleRouteBookLocalAlias(), position);
                    } else {
                        showShortToast("等待上传");
                    }
                });
            } else if ((simpleRouteBook.getSimpleRouteBookId() != null) && "yes".equals(simpleRouteBook.getSimpleRouteBookDownload())) {
                LogUtil.i("TAG", "下载路书URL=" + simpleRouteBook.getSimpleRouteBookUrl());
                // 3.1 设置向下箭头显示
                holder.routeBookDown.setText("下载");
                holder.llRouteBookDown.setClickable(true);
                // 3.2 设置编号显示
                holder.routeBookCodeLayout.setVisibility(View.GONE);
                // As in the upload branch, the button is made visible and clickable again in case
                // a recycled row hid or disabled it.
                holder.llRouteBookDown.setVisibility(View.VISIBLE);
                // 3.3 设置点击事件
                holder.llRouteBookDown.setOnClickListener(v -> {
                    // When no local alias is set, the user must name the book before the download
                    // starts; when one is set, the name is first checked against the books already
                    // on disk.
                    if ("ok".equals(flag)) {
                        //开始下载
                        if ("".equals(simpleRouteBook.getSimpleRouteBookLocalAlias())) {
                            // Confirming this dialog validates the name, then stores it as the
                            // item's local alias, because onPostExecute reads that alias to parse
                            // and save the downloaded book.
                            QMUIDialog.EditTextDialogBuilder builder= new QMUIDialog.EditTextDialogBuilder(context);
                            builder.setTitle("输入名称")
                                    .setPlaceholder("请输入路书名称")
                                    .addAction("取消", (dialog, index) -> {
                                        // The keyboard is hidden 100 ms after the dialog is
                                        // dismissed, posted through handler and using the title
                                        // view's window token; getSystemService is null-checked
                                        // because it may return null.
                                        dialog.dismiss();
                                        handler.postDelayed(() -> {
                                            //隐藏键盘
                                            InputMethodManager mInput = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            if(mInput != null) {
                                                mInput.hideSoftInputFromWindow(builder.getTitleView().getWindowToken(), 0);
                                            }
                                        }, 100);
                                    })
                                    .addAction(0, "确定", 2, (dialog, index) -> {
                                        // The typed name goes into the shared alias field, which
                                        // setAgainDialog also writes.
                                        alias = builder.getEditText().getText().toString().trim();
                                        // Each rejected name returns without dismissing, so the
                                        // dialog stays open for another try; names are rejected
                                        // when empty or when they contain any of / \ ? " < > | :
                                        // *.
                                        if (TextUtils.isEmpty(alias)) {
                                            showShortToast("请输入路书名称");
                                            return;
                                        } else if (alias.contains("/") || alias.contains("\\") ||
                                                alias.contains("?") || alias.contains("\"") ||
                                                alias.contains("<") || alias.contains(">") ||
                                                alias.contains("|") || alias.contains(":") ||
                                                alias.contains("*")) {
                                            showShortToast("路书包含非法字符");
                                            return;
                                        } else {
                                            //查找存在的同名路书
                                            String[] names = RouteBookHelper.findRouteBooks();
                                            // The name is compared with the file name, as given by
                                            // RouteBookHelper.getFileName, of every route book
                                            // found on disk; any match stops the download and
                                            // keeps the dialog open.
                                            for (String name : names) {
                                                if (alias.equals(RouteBookHelper.getFileName(name))) {
                                                    showShortToast("存在同名路书, 请重新命名");
                                                    return;
                                                }
                                            }
                                            handler.postDelayed(() -> {
                                                //隐藏键盘
                                                InputMethodManager mInput = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                if(mInput != null) {
                                                    mInput.hideSoftInputFromWindow(builder.getTitleView().getWindowToken(), 0);
                                                }
                                            }, 100);
                                            simpleRouteBook.setSimpleRouteBookLocalAlias(alias);
                                            toDownloadRouteBook(simpleRouteBook.getSimpleRouteBookId(), position, simpleRouteBook.getSimpleRouteBookUrl());
                                            dialog.dismiss();
                                            }
                                        });
                            // The field is prefilled with the server name, if there is one, once
                            // the dialog has been created.
                            builder.create();
                            if (!StringUtil.isEmpty(simpleRouteBook.getSimpleRouteBookName())) {
                                builder.setDefaultText(simpleRouteBook.getSimpleRouteBookName());
                            }
                            builder.show();
                            // After show, the field gets focus and the cursor is placed after any
                            // prefilled text, so typing appends; the edit text is null-checked
                            // first.
                            EditText editText = builder.getEditText();
                            if(editText != null) {
                                editText.requestFocus();
                                editText.setSelection(editText.getText().toString().length());
                            }
                        } else {
                            //查找存在的同名路书
                            String[] names = RouteBookHelper.findRouteBooks();
                            // The result of findRouteBooks is null-checked here; the dialogs'
                            // loops iterate over it without that check.
                            if(names != null) {
                                for (String name : names) {
                                    // A book on disk with the same name opens a message dialog;
                                    // confirming it leads to setAgainDialog to choose another
                                    // name, and the return keeps the download from starting in the
                                    // meantime.
                                    if (simpleRouteBook.getSimpleRouteBookLocalAlias().equals(RouteBookHelper.getFileName(name))) {
                                        new QMUIDialog.MessageDialogBuilder(context)
                                        .setMessage("存在同名路书, 请重新命名")
                                        .addAction("取消", (dialog, index) -> {
                                            dialog.dismiss();
                                        })
                                        .addAction(0, "确定", 2, (dialog, index) -> {
                                            dialog.dismiss();
                                            setAgainDialog(simpleRouteBook, position);
                                        }).show();
                                        return;
                                    }
                                }
                            }
                            // No clash was found, so the download starts with the existing alias.
                            toDownloadRouteBook(simpleRouteBook.getSimpleRouteBookId(), position, simpleRouteBook.getSimpleRouteBookUrl());
                        }
                    } else {
                        // Another transfer holds the lock, so the click only reports that it must
                        // wait.
                        Toast.makeText(context, "等待下载...", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if ((simpleRouteBook.getSimpleRouteBookIsexit() != null) && "isexit".equals(simpleRouteBook.getSimpleRouteBookIsexit())) {
                // 3.1 设置不能点击事件
                holder.llRouteBookDown.setClickable(false);
                // 3.2 设置以存在显示
                holder.routeBookDown.setText("已存在");
                // An existing book keeps its button visible but not clickable, and the code row
                // shows its server id.
                holder.llRouteBookDown.setVisibility(View.VISIBLE);
                // 3.3 设置编号显示
                holder.routeBookCodeValue.setText("编号：" + simpleRouteBook.getSimpleRouteBookId());
                holder.routeBookCodeLayout.setVisibility(View.VISIBLE);

            } else if ((simpleRouteBook.getSimpleRouteBookId() != null)) {
                // Items with a server id and no download mark show only their code, and the button
                // is hidden.
                holder.routeBookCodeLayout.setVisibility(View.VISIBLE);
                holder.routeBookCodeValue.setText("编号：" + simpleRouteBook.getSimpleRouteBookId());
                holder.llRouteBookDown.setVisibility(View.GONE);

            }
        }

        //获取当前position对应的section
        int section = getSectionForPosition(position);
        //获取该section首次出现的position
        int position1 = getPositionForSection(section);

        // A header letter shows only on the first row of its section. getPositionForSection
        // compares the uppercased first letter with the char code from getSectionForPosition,
        // which isn't uppercased: sort letter "B" (code 66) matches its first "B" row, but a
        // lowercase "b" (98) never matches, giving -1, so no header shows.
        if (position == position1) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            if (simpleRouteBook != null && simpleRouteBook.getSimpleRouteBookSortLetters() != null) {
                holder.tvLetter.setText(simpleRouteBook.getSimpleRouteBookSortLetters());
            }
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The name typed in either dialog, shared by both and overwritten by each confirm.
     */
    private String alias;

    /**
     * Lets the user pick another name after a clash and then starts the download. It applies the
     * same checks as the first dialog (empty name, any of / \ ? " < > | : *, and a clash with a
     * file on disk), and a failed check leaves the dialog open; unlike the first dialog, it
     * doesn't hide the keyboard.
     */
    private void setAgainDialog(SimpleRouteBook simpleRouteBook, int position) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
        builder.setTitle("输入名称")
                .setPlaceholder("请输入路书名称")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
        .addAction(0, "确定", 2, (dialog, index) -> {
            alias = builder.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(alias)) {
                Toast.makeText(context, "请输入路书名称", Toast.LENGTH_SHORT).show();
            } else if (alias.contains("/") || alias.contains("\\") ||
                    alias.contains("?") || alias.contains("\"") ||
                    alias.contains("<") || alias.contains(">") ||
                    alias.contains("|") || alias.contains(":") ||
                    alias.contains("*")) {
                Toast.makeText(context, "路书包含非法字符！", Toast.LENGTH_SHORT).show();
            } else {
                //查找存在的同名路书
                String[] names = RouteBookHelper.findRouteBooks();
                // findRouteBooks isn't null-checked here, so it must return an array for this loop
                // to run.
                for (String name : names) {
                    if (alias.equals(RouteBookHelper.getFileName(name))) {
                        showShortToast("存在同名路书, 请重新命名");
                        return;
                    }
                }
                // The alias is set before the download for the same reason as in the first dialog:
                // onPostExecute reads it at the task position.
                simpleRouteBook.setSimpleRouteBookLocalAlias(alias);
                toDownloadRouteBook(simpleRouteBook.getSimpleRouteBookId(), position, simpleRouteBook.getSimpleRouteBookUrl());
                dialog.dismiss();
            }
        });
        builder.create();
        if (!StringUtil.isEmpty(simpleRouteBook.getSimpleRouteBookName())) {
            // Prefills the server name and puts the cursor at its end.
            builder.getEditText().setText(simpleRouteBook.getSimpleRouteBookName());
            builder.getEditText().setSelection(simpleRouteBook.getSimpleRouteBookName().length());
        }
        builder.show();
    }

    /**
     * The views of one row, stored as that row's tag; callbacks read it back from the visible
     * child to change a single row without binding it again.
     */
    private class ViewHolder {
        private TextView tvLetter;
        /**
         * 预览图片
         */
        private ImageView preImageView;
        /**
         * 编号栏
         */
        private LinearLayout routeBookCodeLayout;
        private TextView routeBookCodeValue;
        private TextView routeBookCreator;
        private TextView routeBookDistance;
        private QMUILinearLayout llRouteBookDown;
        private TextView routeBookDown;
        private RoundProgressBar progressBar;
        TextView routeBookTitle;

    }

    public void remove(int position) {
        // Removes the item and notifies at once. Transfers address rows by position, so removing a
        // row while one runs changes which row their updates land on.
        routeBooks.remove(position);
        notifyDataSetChanged();
    }

    private String removeExtRbk(String routebookname) {
        // Keeps the text before the last '.': "ride.rbk" gives "ride". The name must contain a
        // dot, because lastIndexOf returns -1 otherwise and substring then throws.
        return routebookname.substring(0, routebookname.lastIndexOf("."));
    }

    /**
     * The last percent written by the upload's onProgress and by MyAsyncTask.onProgressUpdate;
     * handleMessage reads the message's arg1, not this field.
     */
    int progress = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, so
     * the adapter must be built on the main thread for the view updates posted here to be allowed.
     * Each message it handles is a progress update: arg1 holds the percent and arg2 the row
     * position.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // This local progress shadows the field of the same name.
                int progress = msg.arg1;
                int position = msg.arg2;
                updateProgressPartly(progress, position);
            }
        }
    };

    public void setListView(ListView mListView) {
        // Must be called before any transfer starts, because every row lookup dereferences this
        // list view.
        this.mListView = mListView;
    }

    /**
     * Updates only the progress bar of the row at this position, and only while that row is
     * visible; otherwise the update is dropped. The child index is the position minus the first
     * visible position: with first visible 10 and position 12, child 2 is updated.
     */
    private void updateProgressPartly(int progress, int posiion) {
        /**
         * 获取当前屏幕可见Item的firstVisibleItemPosition和lastVisibleItemPosition，并判断,看那个位置的条目是可见的,取出后把状态显示
         * 出来
         */
        int firstVisibleItem = mListView.getFirstVisiblePosition();
        int lastVisibleItem = mListView.getLastVisiblePosition();
        if (posiion >= firstVisibleItem && posiion <= lastVisibleItem) {
            View view = mListView.getChildAt(posiion - firstVisibleItem);
            // Children whose tag isn't a ViewHolder are skipped.
            if (view.getTag() instanceof ViewHolder) {
                ViewHolder rowHolder = (ViewHolder) view.getTag();
                LogUtil.v("TAG", "updateProgressPartly中progress=" + progress + ",position=" + posiion);
                rowHolder.progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Marks a row as done: shows its code, hides the progress bar, reloads the trackmap and writes
     * the id, name, nickname, download mark and trackmap into the item. The item is changed only
     * while its row is visible, but notifyDataSetChanged runs either way.
     */
    private void updateName(int rbposition, String recordId, String routrbookName, String nickName, String trackMap) {
        LogUtil.v("TAG", "更新最后状态的position=" + rbposition);
        /**
         * 获取当前屏幕可见Item的firstVisibleItemPosition和lastVisibleItemPosition，并判断,看那个位置的条目是可见的,取出后把状态显示
         * 出来
         */
        int firstVisibleItem = mListView.getFirstVisiblePosition();
        int lastVisibleItem = mListView.getLastVisiblePosition();
        if (rbposition >= firstVisibleItem && rbposition <= lastVisibleItem) {
            View view = mListView.getChildAt(rbposition - firstVisibleItem);
            if (view.getTag() instanceof ViewHolder) {
                ViewHolder rowHolder = (ViewHolder) view.getTag();
                rowHolder.routeBookCodeLayout.setVisibility(View.VISIBLE);
                rowHolder.progressBar.setVisibility(View.GONE);
                rowHolder.routeBookCodeValue.setText("编号：" + recordId);
                //重新加载trackmap
                GlideUtil.loadImageView(context, trackMap, rowHolder.preImageView, requestOptions);
                routeBooks.get(rbposition).setSimpleRouteBookId("" + recordId);
                routeBooks.get(rbposition).setSimpleRouteBookName(routrbookName);
                routeBooks.get(rbposition).setSimpleRouteBookNickname(nickName);
                // A download mark of "no" stops getView from offering a download, so with a real
                // id the row falls through to showing its code.
                routeBooks.get(rbposition).setSimpleRouteBookDownload("no");
                routeBooks.get(rbposition).setSimpleRouteBookTrackmap(trackMap);
            }
        }
        // Rebinds the visible rows from the items.
        notifyDataSetChanged();
    }

    /**
     * 更新个人的路书
     *
     * @param routebookId
     */
    private void toGetRouteBookData(String routebookId, String alias, int position) {
        // The lock is taken before the network check and released at once when offline; otherwise
        // a callback of the request started below releases it.
        flag = "notok";
        /**
         * 更新个人路书数据
         */
        if (NetUtil.isConnectInternet(context.getApplicationContext())) {
            // These four id values mean the book was made locally and has no server record, so the
            // file itself is uploaded. The null test comes last, but "".equals and "null".equals
            // simply return false for null, so a null id still reaches it.
            if ("".equals(routebookId) || "null".equals(routebookId) || "0".equals(routebookId) || routebookId == null) {
                //此时表明该路书为本地新生成的路书，需要上传更新数据信息+编号
                uploadMyRouteBook(alias, position);
            } else {
                //根据记录id添加个人的路书信息
                addMyRouteBookByRecordId(routebookId, alias, position);
            }
        } else {
            //网络连接错误
            showShortToast(context.getResources().getString(R.string.net_connect_error));
            flag = "ok";
        }
    }

    /**
     * Downloads the book through MyAsyncTask, whose onPreExecute takes the lock. A random value
     * from 0 to 99 plus a fixed suffix is appended as the ran query parameter. When the book's own
     * url is "" or "null", the url is built from the service site plus routebook/download/ and the
     * id; for any non-null url the two tests are exact complements.
     */
    private void toDownloadRouteBook(final String routebookId, final int position, final String url) {
        /**
         * 下载路书
         */
        MyAsyncTask myAsyncTask = new MyAsyncTask(position, routebookId);
        Random rand = new Random();
        int i = rand.nextInt(100);
        if(!"".equals(url) && !"null".equals(url)) {
            myAsyncTask.execute(url + "?ran=" + i + "hellotestervac");
        } else if("".equals(url) || "null".equals(url)) {
            myAsyncTask.execute(BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "routebook/download/" + routebookId + "?ran=" + i + "hellotestervac");
        }
    }


    /**
     * 上传本地路书
     *
     * @param localAlias
     * @param position
     */
    private void uploadMyRouteBook(String localAlias, final int position) {
        // Posts the book file found from the alias as RoutebookFile, with a random ran value and
        // the user's token in the URL as ton. On an ok reply it saves a version 4 book built from
        // the server's fields plus tracks and nodes read from disk, updates the row through
        // updateName, and then registers the new id through addMyRouteBookByRouteId with isSave
        // false.
        HttpAsyncClient client = new HttpAsyncClient();
        HttpParams params = new HttpParams();
        Random rand = new Random();
        int i = rand.nextInt(100);
        String alias = RouteBookHelper.getRouteBookPathFromFilename(localAlias);
        params.put("RoutebookFile", new File(alias));
        params.put("ran", i + "");
        String ton = new UserServiceImpl(context.getApplicationContext()).getCurrentUser().getToken();
        // Reset so the field doesn't carry a previous transfer's percent.
        progress = 0;
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "upload_uploadRoutebook" + "?ton=" + ton;
        client.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                super.onSuccess(statusCode, responseBody);
                // Parsing, saving and row updates all run on the handler's thread, the same thread
                // that owns the row views.
                handler.post(() -> {
                    try {
                        // UTF-8 is a charset every Java platform supports, so the
                        // UnsupportedEncodingException catch below is not reached in practice.
                        String response = new String(responseBody, "utf-8");
                        LogUtil.v("TAG", "上传成功！json=" + response);
                        // The flag is released as soon as a response arrives, before parsing. A
                        // JSON error restores the row as a failed upload does.
                        flag = "ok";
                        JSONObject jsonObject = new JSONObject(response);
                        if ("ok".equals(jsonObject.getString("status"))) {
                            // An ok status with any other func does nothing beyond the lock
                            // release above.
                            if ("uploadRoutebook".equals(jsonObject.getString("func"))) {
                                //成功上传到服务器,根据返回的路书信息保存到本地
                                //json解析成RouteBook
                                JSONObject routebookObject = jsonObject.getJSONObject("routebook");
                                RouteBook routeBook = new RouteBook();
                                routeBook.setVersion(4);
                                // An empty codingType is stored as "GCJ-02"; any other value is
                                // kept as sent.
                                if ("".equals(routebookObject.getString("codingType"))) {
                                    routeBook.setCodingType("GCJ-02");
                                } else {
                                    routeBook.setCodingType(routebookObject.getString("codingType"));
                                }
                                routeBook.setCreateTime(routebookObject.getString("createTime"));
                                routeBook.setDuration(routebookObject.getString("duration"));
                                routeBook.setDistance(routebookObject.getLong("distance"));
                                routeBook.setLastDownloadTime(routebookObject.getString("lastDownloadTime"));
                                routeBook.setBookUrl(routebookObject.getString("bookUrl"));
                                routeBook.setTrackMap(routebookObject.getString("trackMap"));
                                // An empty server name falls back to the local alias, and the same
                                // rule picks the name passed to updateName below.
                                if ("".equals(routebookObject.getString("routebookName"))) {
                                    routeBook.setName(localAlias);
                                } else {
                                    routeBook.setName(routebookObject.getString("routebookName"));
                                }
                                routeBook.setRoutebookId(routebookObject.getString("routebookId"));
                                routeBook.setDownloadTimes(routebookObject.getInt("downloadTimes"));
                                routeBook.setRefRecordId(routebookObject.getString("refRecordId"));
                                routeBook.setRampHeight(routebookObject.getString("rampHeight"));

                                JSONObject accountObject = routebookObject.getJSONObject("creater");
                                routeBook.setAccountId(accountObject.getString("accountId"));
                                routeBook.setNickname(accountObject.getString("nickname"));
                                routeBook.setPortrait(accountObject.getString("portrait"));
                                routeBook.setTimeFrame(60);
                                routeBook.setAlias(localAlias);
                                // Tracks and nodes come from the local file that was uploaded, not
                                // from the reply; a null node list is logged as 0 nodes and stored
                                // as null.
                                routeBook.setTracks(RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename(localAlias)));
                                List<RouteBookNode> routebookNodesList = RouteBookHelper.getRoutebookNodeFromDisk(RouteBookHelper.getRouteBookPathFromFilename(localAlias));
                                int nodeCount;
                                if (routebookNodesList != null)
                                    nodeCount = routebookNodesList.size();
                                else
                                    nodeCount = 0;
                                LogUtil.i("TAG", "上传version=4版本的路书时候=" + nodeCount);
                                routeBook.setRoutebookNodeList(routebookNodesList);
                                // Only a successful save updates the row and registers the book;
                                // after a failed save the row keeps the progress bar that onStart
                                // showed.
                                boolean saveFlag = RouteBookHelper.saveRbxRouteBook(routeBook, context.getApplicationContext());
                                if (saveFlag) {
                                    //更新
                                    if ("".equals(routebookObject.getString("routebookName"))) {
                                        updateName(position, routebookObject.getString("routebookId"), localAlias, accountObject.getString("nickname"), routebookObject.getString("trackMap"));
                                    } else {
                                        updateName(position, routebookObject.getString("routebookId"), routebookObject.getString("routebookName"), accountObject.getString("nickname"), routebookObject.getString("trackMap"));
                                    }
                                    // The new route book id is sent with isSave false, so the
                                    // reply only releases the flag.
                                    String newRouteBookId = routebookObject.getString("routebookId");
                                    // 去添加个人路书，根据路书的编号
                                    addMyRouteBookByRouteId(newRouteBookId, localAlias, false, position);
                                }
                            }
                        } else {
                            // A non-ok status releases the lock and restores the visible row's
                            // button; the failure toast appears only when that row is visible.
                            flag = "ok";
                            handler.post(() -> {
                                //上传路书失败
                                int firstVisibleItem = mListView.getFirstVisiblePosition();
                                int lastVisibleItem = mListView.getLastVisiblePosition();
                                if (position >= firstVisibleItem && position <= lastVisibleItem) {
                                    View view = mListView.getChildAt(position - firstVisibleItem);
                                    if (view.getTag() instanceof ViewHolder) {
                                        ViewHolder rowHolder = (ViewHolder) view.getTag();
                                        rowHolder.llRouteBookDown.setVisibility(View.VISIBLE);
                                        rowHolder.progressBar.setVisibility(View.GONE);
                                        showShortToast("上传路书失败，请重新上传");
                                    }
                                }
                            });
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The same restore as a failed upload, except that the toast is shown even
                        // when the row is off screen.
                        int firstVisibleItem = mListView.getFirstVisiblePosition();
                        if (position >= firstVisibleItem && position <= mListView.getLastVisiblePosition()
                                && mListView.getChildAt(position - firstVisibleItem).getTag() instanceof ViewHolder) {
                            ViewHolder rowHolder = (ViewHolder) mListView.getChildAt(position - firstVisibleItem).getTag();
                            rowHolder.llRouteBookDown.setVisibility(View.VISIBLE);
                            rowHolder.progressBar.setVisibility(View.GONE);
                        }
                        showShortToast("上传路书失败，请重新上传");
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, byte[] body, Throwable error) {
                // The lock is released before the row restore is posted.
                flag = "ok";
                LogUtil.e("TAG", "上传路书失败，请重新上传！！！");
                super.onFailure(statusCode, body, error);
                handler.post(() -> {
                    //上传路书失败
                    int firstVisibleItem = mListView.getFirstVisiblePosition();
                    int lastVisibleItem = mListView.getLastVisiblePosition();
                    if (position >= firstVisibleItem && position <= lastVisibleItem) {
                        View view = mListView.getChildAt(position - firstVisibleItem);
                        if (view.getTag() instanceof ViewHolder) {
                            ViewHolder rowHolder = (ViewHolder) view.getTag();
                            rowHolder.llRouteBookDown.setVisibility(View.VISIBLE);
                            rowHolder.progressBar.setVisibility(View.GONE);
                            Toast.makeText(context, "上传路书失败，请重新上传！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int total, int current) {
                super.onProgress(total, current);
                Message msg = new Message();
                // The percent is computed only when total <= current, as total / current × 100:
                // total 1000 with current 1000 gives 100, and total 400 with current 1000 gives
                // 40.
                if (total <= current) {
                    progress = (int) (total * 1.0 / current * 100);
                    msg.arg1 = progress;
                    msg.arg2 = position;
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // When the request starts, the visible row's button is hidden and its bar is shown
                // at 0 until the first progress message arrives.
                handler.post(() -> {
                    //上传路书开始
                    int firstVisibleItem = mListView.getFirstVisiblePosition();
                    int lastVisibleItem = mListView.getLastVisiblePosition();
                    if (position >= firstVisibleItem && position <= lastVisibleItem) {
                        View view = mListView.getChildAt(position - firstVisibleItem);
                        if (view.getTag() instanceof ViewHolder) {
                            ViewHolder rowHolder = (ViewHolder) view.getTag();
                            rowHolder.llRouteBookDown.setVisibility(View.GONE);
                            rowHolder.progressBar.setVisibility(View.VISIBLE);
                            rowHolder.progressBar.setProgress(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * 向服务器根据记录id添加个人路书信息
     *
     * @param recordId
     * @param localAlias
     */
    private void addMyRouteBookByRecordId(String recordId, final String localAlias, final int position) {

        // Asks the server, by GET with recordId, localAlias and the token as ton, to add the
        // user's copy of an existing record. On that func it saves a version 3 book with tracks
        // from disk and no node list, then updates the row through updateName.
        HttpAsyncClient client = new HttpAsyncClient();
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_addMyRoutebookByRecord";
        String ton = new UserServiceImpl(context.getApplicationContext()).getCurrentUser().getToken();
        HttpParams params = new HttpParams();
        // toGetRouteBookData has already filtered out null, "", "null" and "0", so recordId here
        // is a real record id.
        params.put("recordId", "" + recordId);
        params.put("localAlias", localAlias);
        params.put("ton", ton);
        client.get(url, params, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                handler.post(() -> {
                    int first = mListView.getFirstVisiblePosition();
                    int last = mListView.getLastVisiblePosition();
                    if (position >= first && position <= last) {
                        View view = mListView.getChildAt(position - first);
                        if (view.getTag() instanceof ViewHolder) {
                            ViewHolder rowHolder = (ViewHolder) view.getTag();
                            rowHolder.llRouteBookDown.setVisibility(View.GONE);
                            rowHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                super.onSuccess(statusCode, responseBody);
                try {
                    String response = new String(responseBody, "UTF-8");
                    LogUtil.v("TAG", "addMyRouteBook=" + response);
                    // The lock is released as soon as a reply arrives, before the func is checked.
                    flag = "ok";
                    handler.post(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String func = jsonObject.getString("func");
                            // Any other func is ignored, and the row keeps showing its progress
                            // bar.
                            if ("addMyRoutebookByRecord".equals(func)) {
                                //成功添加到个人路书中
                                //获取返回的数据
                                JSONObject object = jsonObject.getJSONObject("routebook");
                                String codingType = object.getString("codingType");
                                String createTime = object.getString("createTime");
                                String duration = object.getString("duration");
                                String distance = object.getString("distance");
                                String lastDownloadTime = object.getString("lastDownloadTime");
                                String bookUrl = object.getString("bookUrl");
                                String routebookName = object.getString("routebookName");
                                JSONObject creatorObject = object.getJSONObject("creater");
                                String accountId = creatorObject.getString("accountId");
                                String creator = creatorObject.getString("nickname");
                                String portrait = creatorObject.getString("portrait");
                                String routeId = object.getString("routebookId");
                                int downloadTimes = object.getInt("downloadTimes");
                                String refRecordId = object.getString("refRecordId");
                                String rampHeight = object.getString("rampHeight");
                                String trackMap = object.getString("trackMap");
                                // 保存到本地
                                RouteBook routeBook = new RouteBook();
                                routeBook.setCodingType(codingType);
                                routeBook.setCreateTime(createTime);
                                routeBook.setDuration(duration);
                                // The distance must parse as a long for the book to be built.
                                routeBook.setDistance(Long.parseLong(distance));
                                routeBook.setLastDownloadTime(lastDownloadTime);
                                routeBook.setBookUrl(bookUrl);
                                routeBook.setName(routebookName);
                                routeBook.setAlias(localAlias);
                                routeBook.setAccountId(accountId);
                                routeBook.setNickname(creator);
                                routeBook.setPortrait(portrait);
                                routeBook.setRoutebookId(routeId);
                                routeBook.setDownloadTimes(downloadTimes);
                                routeBook.setRefRecordId(refRecordId);
                                routeBook.setRampHeight(rampHeight);
                                // Version 3, and no node list is set, unlike the version 4 book
                                // from the upload path.
                                routeBook.setVersion(3);
                                routeBook.setTimeFrame(60);
                                routeBook.setTracks(RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename(localAlias)));
                                routeBook.setTrackMap(trackMap);

                                boolean saveFlag = RouteBookHelper.saveRbxRouteBook(routeBook, context.getApplicationContext());
                                if (saveFlag) {
                                    updateName(position, object.getString("routebookId"), object.getString("routebookName"), creatorObject.getString("nickname"), object.getString("trackMap"));
                                }
                            } else {
                                return;
                            }
                        } catch (JSONException e) {
                            // A JSON error is only logged; nothing restores the button here.
                            e.printStackTrace();
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(int total, int current) {
                super.onProgress(total, current);
                Message msg = new Message();
                // The same percent rule as the upload: only when total <= current, as total /
                // current × 100.
                if (total <= current) {
                    msg.arg1 = (int) (total * 1.0 / current * 100);
                    msg.arg2 = position;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
                // Releases the lock and restores the visible row; the toast reports an upload
                // failure because this request is part of the upload click.
                flag = "ok";
                super.onFailure(statusCode, errorResponse, e);
                LogUtil.v("TAG", "onFailure" + e.getMessage());
                handler.post(() -> {
                    int firstItem = mListView.getFirstVisiblePosition();
                    int lastItem = mListView.getLastVisiblePosition();

                    if (position >= firstItem && position <= lastItem) {
                        View view = mListView.getChildAt(position - firstItem);
                        if (view.getTag() instanceof ViewHolder) {
                            ViewHolder rowHolder = (ViewHolder) view.getTag();
                            rowHolder.llRouteBookDown.setVisibility(View.VISIBLE);
                            rowHolder.progressBar.setVisibility(View.GONE);
                            showShortToast("上传路书失败，请重新上传");
                        }
                    }
                });
            }
        });
    }

    /**
     * 向服务器根据routrbookid添加个人路书信息
     *
     * @param routebookId
     * @param localAlias
     */
    private void addMyRouteBookByRouteId(String routebookId, final String localAlias, final boolean isSave, final int position) {
        // Registers a server route book under the user's books, sending routebookId, localAlias
        // and the token as ton. With isSave false, as after an upload, the reply only releases the
        // lock. With isSave true, as after a download, the reply is saved as a version 3 book with
        // tracks and nodes from disk, the spare list gets a fresh entry for the row, and the row
        // is updated.
        HttpAsyncClient client = new HttpAsyncClient();
        String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_addMyRoutebookByRoutebook";
        String ton = new UserServiceImpl(context.getApplicationContext()).getCurrentUser().getToken();
        HttpParams params = new HttpParams();
        params.put("routebookId", "" + routebookId);
        params.put("localAlias", localAlias);
        params.put("ton", ton);
        client.get(url, params, new HttpCallback() {
            @Override
            public void onProgress(int total, int current) {
                // Progress isn't forwarded, so this request never moves the row's bar.
                super.onProgress(total, current);

            }

            @Override
            public void onSuccess(int statusCode, byte[] responseBody) {
                super.onSuccess(statusCode, responseBody);
                try {
                    String response = new String(responseBody, "UTF-8");
                    LogUtil.v("TAG", "addMyRouteBookByRouteId=" + response);
                    // The lock is released on any reply, whatever the value of isSave.
                    flag = "ok";
                    handler.post(() -> {
                        if (isSave) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String func = jsonObject.getString("func");
                                if ("addMyRoutebookByRoutebook".equals(func)) {
                                    //成功添加到个人路书中
                                    //获取返回的数据
                                    JSONObject object = jsonObject.getJSONObject("routebook");
                                    String codingType = object.getString("codingType");
                                    String createTime = object.getString("createTime");
                                    String duration = object.getString("duration");
                                    String distance = object.getString("distance");
                                    String lastDownloadTime = object.getString("lastDownloadTime");
                                    String bookUrl = object.getString("bookUrl");
                                    String routebookName = object.getString("routebookName");
                                    JSONObject creatorObject = object.getJSONObject("creater");
                                    String accountId = creatorObject.getString("accountId");
                                    String creator = creatorObject.getString("nickname");
                                    String portrait = creatorObject.getString("portrait");
                                    String routeId = object.getString("routebookId");
                                    int downloadTimes = object.getInt("downloadTimes");
                                    String refRecordId = object.getString("refRecordId");
                                    String rampHeight = object.getString("rampHeight");
                                    String trackMap = object.getString("trackMap");
                                    // 保存到本地
                                    RouteBook routeBook = new RouteBook();
                                    routeBook.setCodingType(codingType);
                                    routeBook.setCreateTime(createTime);
                                    routeBook.setDuration(duration);
                                    routeBook.setDistance(Long.parseLong(distance));
                                    routeBook.setLastDownloadTime(lastDownloadTime);
                                    routeBook.setBookUrl(bookUrl);
                                    routeBook.setName(routebookName);
                                    routeBook.setAlias(localAlias);
                                    routeBook.setAccountId(accountId);
                                    routeBook.setNickname(creator);
                                    routeBook.setPortrait(portrait);
                                    routeBook.setTrackMap(trackMap);
                                    routeBook.setRoutebookId(routeId);
                                    routeBook.setDownloadTimes(downloadTimes);
                                    routeBook.setRefRecordId(refRecordId);
                                    routeBook.setRampHeight(rampHeight);
                                    routeBook.setVersion(3);
                                    routeBook.setTimeFrame(60);
                                    routeBook.setTracks(RouteBookHelper.getTracksFromDisk(RouteBookHelper.getRouteBookPathFromFilename(localAlias)));
                                    List<RouteBookNode> routebookNodesList = RouteBookHelper.getRoutebookNodeFromDisk(RouteBookHelper.getRouteBookPathFromFilename(localAlias));
                                    // A null node list is left unset on the book.
                                    if (routebookNodesList != null)
                                        routeBook.setRoutebookNodeList(routebookNodesList);
                                    boolean saveFlag = RouteBookHelper.saveRbxRouteBook(routeBook, context.getApplicationContext());
                                    if (saveFlag) {
                                        // The new entry mirrors the saved book and is marked
                                        // download "no", so getView won't offer a download for it.
                                        SimpleRouteBook srb = new SimpleRouteBook();

                                        srb.setSimpleRouteBookId(routeBook.getRoutebookId());
                                        srb.setSimpleRouteBookRefRecordId(routeBook.getRefRecordId());
                                        srb.setSimpleRouteBookLocalAlias(routeBook.getAlias());
                                        srb.setSimpleRouteBookName(routeBook.getName());
                                        srb.setSimpleRouteBookNickname(routeBook.getNickname());
                                        srb.setSimpleRouteBookUrl(routeBook.getBookUrl());
                                        srb.setSimpleRouteBookTrackmap(routeBook.getTrackMap());
                                        srb.setSimpleRouteBookDownload("no");

                                        // The old entry is removed by equals against the item at
                                        // the row's position, and the new entry is appended at the
                                        // end of the spare list.
                                        routeBookSpareList.remove(getItem(position));
                                        routeBookSpareList.add(srb);
                                        updateName(position, object.getString("routebookId"), object.getString("routebookName"), creatorObject.getString("nickname"), routeBook.getTrackMap());
                                    }
                                } else {
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, byte[] errorResponse, Throwable e) {
                // The flag is released; the row views are left as they are.
                flag = "ok";
                super.onFailure(statusCode, errorResponse, e);
                LogUtil.v("TAG", "onFailure" + e.getMessage());

            }
        });
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided; the indexing below works on char codes only.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan for the first row whose uppercased first sort letter equals sectionIndex
        // as a char code, returning -1 when there is none. Every item's sort letters must be
        // non-null and non-empty, or toUpperCase or charAt throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = routeBooks.get(i).getSimpleRouteBookSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first sort letter, without uppercasing: a sort letter
        // of "B" gives 66.
        return routeBooks.get(position).getSimpleRouteBookSortLetters().charAt(0);
    }

    /**
     * Fetches one book's text on a background thread, then saves and registers it on the UI
     * thread. It keeps the row position it reports to and the id used to prune the need-download
     * list.
     */
    private class MyAsyncTask extends AsyncTask<String, Integer, String> {

        private int taskPosition;
        private String taskRouteBoookId;

        public MyAsyncTask(int taskPosition, String taskRouteBoookId) {
            this.taskPosition = taskPosition;
            this.taskRouteBoookId = taskRouteBoookId;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            Response response = null;
            try {
                response = OkHttpTransport.executeGetIdentity(params[0]);
                LogUtil.i("TAG", "在异步任务中的response=" + response.code());
                ResponseBody responseBody = response.body();
                // A length of -1 means the size is unknown, which turns off the percent updates
                // below.
                long length = responseBody == null ? -1 : responseBody.contentLength();
                LogUtil.i("TAG", "length==" + length);
                InputStream inputStream = responseBody == null ? null : responseBody.byteStream();
                if (inputStream != null) {
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    // The body is read 128 bytes at a time and buffered in memory in full.
                    byte buffer[] = new byte[128];
                    int len = -1;
                    int size = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        arrayOutputStream.write(buffer, 0, len);
                        size += len;
                        // Percent = bytes read / length × 100, so 6400 of 12800 bytes gives 50.
                        if (length > 0) { // 避免分母为0
                            // publishProgress 这个方法更新进度，
                            publishProgress((int) (((float) size / length) * 100));
                        }
                        // Bodies of 20000 bytes or less, and those of unknown length (-1), pause
                        // 10 ms after each read; a 12800-byte body read in full 128-byte chunks
                        // takes 100 reads, at least one second.
                        if (length <= 20 * 1000) {
                            Thread.sleep(10);
                        }
                    }
                    // The bytes are decoded with the platform's default charset.
                    result = new String(arrayOutputStream.toByteArray());
                    LogUtil.i("TAG", "下载路书的结果是s=" + result);
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, yields null, which onPostExecute
                // reports as a failed download.
                e.printStackTrace();
                result = null;
            } finally {
                if (response != null) {
                    // The response is closed whatever happened, releasing its connection.
                    response.close();
                }
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // Null covers both a failed request and a response with no body; the lock is released
            // and the visible row's button restored.
            if (str == null) {
                //下载路书失败，且原因不明
                Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
                flag = "ok";
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                int lastVisibleItem = mListView.getLastVisiblePosition();

                if (taskPosition >= firstVisibleItem && taskPosition <= lastVisibleItem) {
                    View view = mListView.getChildAt(taskPosition - firstVisibleItem);
                    if (view.getTag() instanceof ViewHolder) {
                        ViewHolder rowHolder = (ViewHolder) view.getTag();
                        rowHolder.llRouteBookDown.setVisibility(View.VISIBLE);
                        rowHolder.progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                // The text is parsed using the row's local alias, which the click path set before
                // starting, so routeBooks must still hold that book at taskPosition.
                LogUtil.v("TAG", str);
                //解析下载的字符串得到路书
                RouteBook routeBook = RouteBookHelper.getRbxRouteBookFromString(str, routeBooks.get(taskPosition).getSimpleRouteBookLocalAlias());
                //存储
                boolean saveFlag = RouteBookHelper.saveRbxRouteBook(routeBook, context.getApplicationContext());
                if (saveFlag) {
                    LogUtil.v("TAG", "存储到disk成功啦！！");
                    //替换别名中的非法字符
                    String alias = routeBooks.get(taskPosition).getSimpleRouteBookLocalAlias();
                    // Characters the dialogs reject are replaced with '-' before the alias is
                    // sent, so "a/b:c" becomes "a-b-c".
                    alias = alias.replace("/", "-").replace("\\", "-")
                            .replace("?", "-").replace("\"", "-")
                            .replace("<", "-").replace(">", "-")
                            .replace("|", "-").replace(":", "-").replace("*", "-");
                    // The book is registered only when parsing produced one; isSave true makes the
                    // reply save the book, update the spare list and update the row.
                    if (routeBook != null) {
                        addMyRouteBookByRouteId(routeBook.getRoutebookId(), alias, true, taskPosition);
                    }
                    if (mList != null && mList.size() > 0) {
                        // Iterates backwards so removals don't shift entries not yet checked;
                        // every entry with this id is removed, duplicates included.
                        for (int i = mList.size() - 1; i >= 0; i--) {
                            if (taskRouteBoookId.equals(mList.get(i).getSimpleRouteBookId())) {
                                mList.remove(i);
                            }
                        }
                        LogUtil.i("TAG", "mList.size()需要下载的列表的长度是：" + mList.size());
                    }
                    // Released while the registration request is still in flight, so another click
                    // can start before its reply arrives.
                    flag = "ok";
                } else {
                    //存储失败
                    showShortToast("存储失败，请检查相关设置");
                    // A failed save releases the lock and restores the visible row's button after
                    // the toast.
                    flag = "ok";
                    int firstVisibleItem = mListView.getFirstVisiblePosition();
                    int lastVisibleItem = mListView.getLastVisiblePosition();

                    if (taskPosition >= firstVisibleItem && taskPosition <= lastVisibleItem) {
                        View view = mListView.getChildAt(taskPosition - firstVisibleItem);
                        if (view.getTag() instanceof ViewHolder) {
                            ViewHolder rowHolder = (ViewHolder) view.getTag();
                            rowHolder.llRouteBookDown.setVisibility(View.VISIBLE);
                            rowHolder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // "nook" differs from "ok", so it locks clicks just as "notok" does.
            flag = "nook";
            int firstVisibleItem = mListView.getFirstVisiblePosition();
            int lastVisibleItem = mListView.getLastVisiblePosition();

            if (taskPosition >= firstVisibleItem && taskPosition <= lastVisibleItem) {
                View view = mListView.getChildAt(taskPosition - firstVisibleItem);
                if (view.getTag() instanceof ViewHolder) {
                    ViewHolder rowHolder = (ViewHolder) view.getTag();
                    rowHolder.llRouteBookDown.setVisibility(View.GONE);
                    rowHolder.progressBar.setVisibility(View.VISIBLE);
                    // The bar starts at 1 rather than 0 until the first chunk reports.
                    rowHolder.progressBar.setProgress(1);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Message msg = new Message();
            // Forwarded as a handler message, the same path the upload's progress takes to
            // updateProgressPartly.
            progress = values[0];
            msg.arg1 = progress;
            msg.arg2 = taskPosition;
            handler.sendMessage(msg);
        }
    }


    /**
     * Toast显示
     */
    private void showShortToast(String content) {
        // A short toast shown with the adapter's context.
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
