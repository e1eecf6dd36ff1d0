/*
 * Shows a team's black-bean total and its paged contribution history, and lets a member of the
 * team contribute beans and then share a picture of that contribution. Clicks and list callbacks
 * call TeamService methods, and every reply comes back as a JSON string in MyHandler, which routes
 * on the "func" field. A successful contribution updates the total, reloads page 0 of the history,
 * sets the share text and opens a success dialog whose share action renders the hidden share
 * layout to a PNG. The isUpdate flag decides whether back() returns the new total to the caller.
 */
package com.mibelix.ibike.module.team.teambean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.share.ShareBitmapActivity;
import com.mibelix.ibike.module.team.teambean.entity.TeamBeanContributeHistory;
import com.mibelix.ibike.module.team.teambean.entity.TeamBeanContributeHistoryCreator;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.FileUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamBeanActivity extends BaseActivity implements TeamBeanView {
    /**
     * True only until the first onRefresh call, so only that first history request passes
     * refresh=true.
     */
    private boolean isAutoLoading = false;

    private XListView contributeListView;

    /**
     * 当前页数（车队贡献历史）
     */
    private int page = 0;
    /**
     * 车队id
     */
    private int teamId = 0;
    private TeamBeanAdapter adapter;
    private TeamService teamService;
    /**
     * Bean total on screen, seeded from the intent and raised by updateBeans after each successful
     * contribution.
     */
    private long teamBeanNumber = 0;
    /**
     * Amount of the contribution in flight, stored before the request so the success reply can add
     * it to the total and put it in the share text.
     */
    private int currentAddBean = 0;

    private EditText editText;
    private TextView textView;
    private LinearLayout linearLayout;
    private LinearLayout emptyLayout;
    private Button btnContribute;
    // 分享布局
    private RelativeLayout rlShare;
    private TextView tvName;
    private ImageView imgPortrait;
    private TextView tvShareDesc;
    private AutofitTextView tvShareTeamName;
    private TextView tvShareDate;

    /**
     * Shows the contribution panel only when true.
     */
    private boolean isMyTeam = false;
    /**
     * Set after a successful contribution, so back() delivers RESULT_OK with the new total only if
     * beans were actually given.
     */
    private boolean isUpdate = false;

    private void showSuccessDialog() {
        final QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(TeamBeanActivity.this).setTitle("提示")
                .setMessage("贡献成功")
                .addAction("完成", (dialog1, index) -> dialog1.dismiss())
                .addAction(0, "分享", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog12, index) -> {
                    dialog12.dismiss();
                    // Sharing starts only from this dialog, after the share text has been filled
                    // in for the current contribution.
                    getBitmap();
                })
                .show();
    }

    private void updateBeans() {
        editText.setText("");
        // For example, a total of 500 plus a contribution of 20 shows 520 without fetching the
        // total again.
        teamBeanNumber = teamBeanNumber + currentAddBean;
        textView.setText(String.valueOf(teamBeanNumber));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_beam;
    }

    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // handler is a field initializer, so it already exists when this runs and the service can
        // post its replies to it.
        teamService = new TeamServiceImpl(this, handler);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getInt("teamId");
            teamBeanNumber = bundle.getLong("teamBeanNumber");
            isMyTeam = bundle.getBoolean("isMyTeam");
            teamName = bundle.getString("teamName");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        contributeListView = (XListView) this.findViewById(R.id.team_bean_contribute_history_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        emptyLayout = (LinearLayout) this.findViewById(R.id.empty_layout);

        findViewById(R.id.left_btn).setOnClickListener(this);
        contributeListView.setPullRefreshEnable(false);
        contributeListView.setPullLoadEnable(false);
        contributeListView.setDividerHeight(0);
        contributeListView.setCacheColorHint(0);
        contributeListView.setFadingEdgeLength(0);
        contributeListView.setFastScrollEnabled(false);

        View topView = inflater.inflate(R.layout.team_bean_contribute_top_layout, null);

        btnContribute = (Button) topView.findViewById(R.id.btn_bean_contribute);

        editText = (EditText) topView.findViewById(R.id.et_team_bean);

        textView = (TextView) topView.findViewById(R.id.team_bean_number);

        linearLayout = topView.findViewById(R.id.ll_team_bean_contribute);
        // 分享布局初始化
        rlShare = findViewById(R.id.rl_share);
        tvName = findViewById(R.id.tv_name);
        imgPortrait = findViewById(R.id.img_portrait);
        tvShareDesc = findViewById(R.id.tv_share_desc);
        tvShareTeamName = findViewById(R.id.tv_share_team_name);
        tvShareDate = findViewById(R.id.tv_share_date);
        // The contribution row lives in the list header, so hiding it leaves only the history
        // visible to non-members.
        if (isMyTeam) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        textView.setText(String.valueOf(teamBeanNumber));
        btnContribute.setOnClickListener(v -> {
            String beanNumber = editText.getText().toString().trim();
            // The checks run in order: empty, then not numeric, then range. For example, "5" is
            // refused as below 10 and "1500" as above 1000, while 10 and 1000 are both accepted.
            if (StringUtil.isEmpty(beanNumber)) {
                showShortToast("请输入贡献的黑豆数量");
                return;
            }
            if (!StringUtil.isNumber(beanNumber)) {
                showShortToast("您的输入有误");
                return;
            }
            int currentBean = Integer.parseInt(beanNumber);
            if (currentBean < 10) {
                showShortToast("单次贡献数量不能少于10");
                return;
            }
            if (currentBean > 1000) {
                showShortToast("单次贡献数量不能大于1000");
                return;
            }
            //请求后台
            contributeBean(currentBean);
        });

        // topView becomes a list header, so the adapter's rows start after the header positions;
        // the item click handler relies on this.
        contributeListView.addHeaderView(topView);

        isAutoLoading = true;
        contributeListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 0, so MyHandler replaces the list
                // instead of appending to it.
                page = 0;
                if (isAutoLoading) {
                    getContributeListView(teamId, page, true, true);
                } else {
                    getContributeListView(teamId, page, false, true);
                }
                isAutoLoading = false;

            }

            @Override
            public void onLoadMore() {
                // The page count goes up before the request, and the footer is stopped at once
                // rather than when the reply arrives.
                page += 1;
                getContributeListView(teamId, page, false, false);
                onload();
            }
        });

        contributeListView.setOnItemClickListener((parent, view, position, id) -> {

            {
                Intent i_mydata = new Intent();
                Bundle bd = new Bundle();

                // Subtracting 2 skips the rows ahead of the adapter items. A tap on position 0 or
                // 1 gives a negative index, getItem returns null for it, and the tap is ignored.
                TeamBeanContributeHistory temp = (TeamBeanContributeHistory) adapter.getItem(position - 2);
                if (temp == null) {
                    return;
                }
                bd.putLong("friendId", temp.getAccountId());
                bd.putString("nickname", temp.getNickName());
                bd.putString("portrait", temp.getPortrait());

                i_mydata.putExtras(bd);
                i_mydata.setClass(TeamBeanActivity.this, PersonInfoTwoActivity.class);
                startActivity(i_mydata);
            }
        });

        adapter = new TeamBeanAdapter(this);

        contributeListView.setAdapter(adapter);
        page = 0;
        // The argument is 60 dp converted to pixels for this screen.
        contributeListView.initLoad(ScreenUtil.dip2px(this, 60));
        //初始化分享布局
        initShare();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_btn:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public void back() {
        Intent intent = new Intent();
        // The total is always put in the intent, but it reaches the caller only when isUpdate has
        // marked a change.
        intent.putExtra("teamBeanNumber", teamBeanNumber);
        if (isUpdate) {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 获取车对贡献历史列表
     *
     * @param teamId
     * @param page
     * @param refresh
     */
    private void getContributeListView(int teamId, int page, boolean refresh, boolean showLoading) {
        // With no team id no request is made, and no loading dialog appears either.
        if (teamId != 0) {
            showCustomLoadingDialog("正在加载");
            teamService.getTeamBeanContributeHistory(teamId, page, refresh, showLoading);
        }
    }

    /**
     * 刷新对话框消失
     */
    private void onload() {
        if (contributeListView != null) {
            contributeListView.stopRefresh();
            contributeListView.stopLoadMore();
            // Records the current local time as the list's last refresh time.
            contributeListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    /**
     * 捐献黑豆
     *
     * @param bean 本次贡献的黑豆数量
     */
    private void contributeBean(final int bean) {

        final QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this).setTitle("贡献提示")
                .setMessage("确定要贡献给该车队" + " " + bean + " " + "黑豆吗？")
                .addAction("取消", (dialog1, which) -> {
                    dialog1.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog12, which) -> {
                    dialog12.dismiss();
                    if (teamId != 0) {
                        // Stored only once the user confirms, so cancelling leaves the previous
                        // amount in place.
                        currentAddBean = bean;
                        showCustomLoadingDialog("请稍后...");
                        teamService.contributeBean(teamId, bean);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending messages and the delayed toShare runnable, so no reply or share launch
            // runs on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The Back key goes through back() so the result is set the same way as with the
                // on-screen back button.
                back();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so replies queued for a closed activity are dropped instead of
     * keeping it in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<TeamBeanActivity> mActivity;

        private MyHandler(TeamBeanActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            TeamBeanActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Any reply closes the loading dialog first, including a null reply, which means the
            // network failed.
            activity.closeCustomLoadingDialog();
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                activity.onload();
                return;
            }
            String result = (String) msg.obj;
            try {
                JSONObject data = new JSONObject(result);
                String status = data.getString("status");
                String func = data.getString("func");
                if ("ok".equals(status)) {
                    if ("getTeamBeanContributeHistoryOfTeam".equals(func)) {
                        String more = data.getString("more");
                        // Only the exact value "YES" enables load-more; any other value turns it
                        // off.
                        if ("YES".equals(more)) {
                            activity.contributeListView.setPullLoadEnable(true);
                        } else {
                            activity.contributeListView.setPullLoadEnable(false);
                        }
                        // Page 0 means a fresh load, so old rows are removed; for later pages the
                        // new rows are appended.
                        if (activity.page == 0) {
                            activity.adapter.clear();
                        }
                        if (data.has("teamBean")) {
                            long teamBean = data.getLong("teamBean");
                            // A team total below 1 shows the empty view and returns before the
                            // history array is read; the finally block still stops the refresh.
                            if (teamBean < 1) {
                                activity.emptyLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        activity.emptyLayout.setVisibility(View.GONE);
                        JSONArray jsonArray = data.getJSONArray("contributeHistory");

                        int n = jsonArray.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);

                            activity.adapter.addItem(TeamBeanContributeHistoryCreator.jsonToObject(temp));
                        }
                        // addItem does not notify the list itself, so the refresh is done once
                        // here after the whole page has been added.
                        activity.adapter.notifyDataSetChanged();
                    } else if ("teamBeanContribute".equals(func)) {
                        // The order matters: the total is updated, the history is reloaded from
                        // page 0, then the share text uses currentAddBean before the dialog can
                        // start sharing.
                        activity.updateBeans();
                        activity.page = 0;
                        activity.getContributeListView(activity.teamId, activity.page, false, true);
                        //设置分享内容
                        activity.tvShareDesc.setText("我为车队贡献了 " + activity.currentAddBean + " 黑豆" + "\n" + "大家一起加油呀");
                        activity.isUpdate = true;
                        activity.showSuccessDialog();
                    }
                } else {
                    // A failed history request is silent; only a failed contribution shows the
                    // server's errorMessage.
                    if ("teamBeanContribute".equals(func)) {
                        activity.showShortToast(data.getString("errorMessage"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every parsed reply, including early returns and JSON errors, so the
                // refresh header and footer never stay spinning.
                activity.onload();
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Built as soon as the activity object exists, ahead of initParam, which hands it to the
     * service.
     */
    MyHandler handler = new MyHandler(this);

    private void initShare() {
        // Fills the share card with the user's nickname and portrait, today's date as yyyy-MM-dd,
        // and the team name framed by dashes, for example "— Riders —".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        //设置内容
        tvName.setText(user.getNickname());
        GlideUtil.loadImageViewDefaultPortrait(this, user.getPortrait(),
                imgPortrait);
        tvShareDate.setText(DateUtils.date2String(new Date(), formatter));
        tvShareTeamName.setText("— " + teamName + " —");
    }
    private String teamName;

    Bitmap bitmap = null;

    private void getBitmap() {
        showCustomLoadingDialog("正在获取图片");
        // rlShare is drawn into a bitmap with whatever text it holds at this moment, including the
        // description set by the success branch.
        bitmap = ScreenUtil.convertLayoutToBitamp(rlShare);
        if (bitmap != null) {
            FileUtils.saveMyBitmap(bitmap, "beanShare",
                    Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
        }
        // toShare runs one second later on the main thread; if the activity is destroyed first,
        // onDestroy removes this runnable.
        handler.postDelayed(this::toShare, 1000);
    }

    private void toShare() {
        closeCustomLoadingDialog();
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is recycled before the share screen opens, so that screen works only from
            // the saved file.
            bitmap.recycle();
            bitmap = null;
        }
        Intent intent = new Intent(this,
                ShareBitmapActivity.class);
        // This path must name the same directory and "beanShare" file that getBitmap saved to.
        intent.putExtra("shareBitmapName", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "beanShare" +
                ".png");
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }
}
