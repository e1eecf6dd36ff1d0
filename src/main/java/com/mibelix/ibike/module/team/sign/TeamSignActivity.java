/*
 * Shows the result of signing in to a team for the day and lets the user share it as an image. The
 * activity asks TeamService to sign in; the answer comes back as a JSON string through MyHandler.
 * MyHandler turns it into a TeamSign and calls showTeamSign, which fills the header, builds the
 * seven-day grid and shows a reward dialog. Sharing draws a composite bitmap from a background
 * picture, a snapshot of rlTeamSignBg and a logo, and saves it to the share directory. After a
 * one-second delay it opens ShareBitmapActivity on the saved file.
 */
package com.mibelix.ibike.module.team.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.share.ShareBitmapActivity;
import com.mibelix.ibike.module.team.adapter.TeamSignAdapter;
import com.mibelix.ibike.module.team.bean.TeamBean;
import com.mibelix.ibike.module.team.bean.TeamSign;
import com.mibelix.ibike.module.team.bean.creator.TeamSignCreator;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.FileUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.TeamSignShareUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamSignActivity extends BaseActivity {

    private final static String TAG = "TeamSignActivity";

    private int teamId = 0;

    private String teamName = "";

    /**
     * 签到
     */
    private TeamService teamService;

    /**
     * Receives TeamService replies on the main thread. It holds the activity only weakly, so a
     * pending reply does not keep a finished activity alive; once the activity is collected, the
     * message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<TeamSignActivity> mActivity;

        private MyHandler(TeamSignActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamSignActivity activity = mActivity.get();
            if (null == activity) {
                return;
            }
            // Closed before any parsing, so the loading dialog opened by signTeam goes away on
            // success, on a null reply and on bad JSON alike.
            activity.closeCustomLoadingDialog();
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                return;
            }
            String result = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when "status" or "func" is absent; the catch
                // below logs it and nothing is shown.
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    if ("signTeam".equals(func)) {
                        if (jsonObject.has("teamAccountSign")) {
                            JSONObject signJsonObject = jsonObject.getJSONObject("teamAccountSign");
                            if (signJsonObject != null) {
                                // The result is stored on the activity because getBitMaps reads
                                // teamSign again later when the user shares.
                                activity.teamSign = TeamSignCreator.jsonToObject(signJsonObject);
                                if (activity.teamSign != null) {
                                    activity.showTeamSign();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "error:", e);
            }
            super.handleMessage(msg);
        }
    }

    MyHandler handler = new MyHandler(this);

    @BindView(R.id.img_btn_back)
    ImageView imgBtnBack;
    @BindView(R.id.img_btn_share)
    ImageView imgBtnShare;
    @BindView(R.id.team_sign_bean_number)
    TextView teamSignBeanNumber;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.gv_sign)
    GridView gvSign;
    @BindView(R.id.rl_team_sign_title)
    RelativeLayout rlTeamSignTitle;
    @BindView(R.id.tv_team_bean_has_day)
    TextView tvTeamBeanHasDay;
    @BindView(R.id.rl_team_sign_bg)
    RelativeLayout rlTeamSignBg;
    @BindView(R.id.img_portrait)
    ImageView imgPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_bean_number)
    AutofitTextView tvBeanNumber;
    @BindView(R.id.tv_continuous)
    TextView tvContinuous;
    @BindView(R.id.tv_day_number)
    TextView tvDayNumber;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_team_name)
    AutofitTextView tvTeamName;
    @BindView(R.id.tv_share_distance)
    TextView tvShareDistance;
    /**
     * 签到信息
     */
    TeamSign teamSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_sign;
    }

    @Override
    protected void initParam() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The handler passed here is the only route by which sign-in results reach the screen, so
        // teamService must exist before initView calls signTeam.
        teamService = new TeamServiceImpl(this, handler);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, teamId stays 0 and teamName stays the empty string.
            teamId = bundle.getInt("teamId");
            teamName = bundle.getString("teamName");
        }
        super.initParam();
    }

    @Override
    protected void initView(Bundle state) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTeamSignBg.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this);
        // The background area is kept at a 2:1 ratio; on a 1080-pixel-wide screen it becomes 1080
        // by 540.
        layoutParams.height = ScreenUtil.getScreenWidth(this) / 2;
        rlTeamSignBg.setLayoutParams(layoutParams);
        String teams = "- " + teamName + " -";
        tvTeamName.setText(teams);
        tvName.setText(user.getNickname());
        GlideUtil.loadImageViewDefaultPortrait70(this, user.getPortrait(), imgPortrait);
        signTeam();
    }

    /**
     * 开始签到
     */
    private void signTeam() {
        // Stays open until MyHandler handles the reply.
        showCustomLoadingDialog("加载中...");
        if (NetUtil.isConnectInternet(this)) {
            // The second argument is false when the device is online and true when it is not; the
            // third is always true.
            teamService.signTeam(teamId, false, true);
        } else {
            teamService.signTeam(teamId, true, true);
        }
    }

    private void showTeamSign() {
        UtilsL.setSignTeamsNameAndId(user.getAccountid() + "", teamName, teamId + "");
        // The distance arrives in metres; 12345 becomes 12.345, which doubleRound then cuts to two
        // decimals for both labels.
        double km = teamSign.getTodayDistance() / 1000d;
        String distance = PublicUtils.doubleRound(km, 2) + " km";
        tvDistance.setText("今日已骑行 " + distance);
        tvShareDistance.setText(distance);
        tvBeanNumber.setText("今日为车队贡献 " + teamSign.getTeamBeanToday() + " 黑豆");
        teamSignBeanNumber.setText(String.valueOf(teamSign.getTeamBeanToday()));
        tvTeamBeanHasDay.setText("已连续打卡" + teamSign.getSignTimes() + "天");
        tvDayNumber.setText(String.valueOf(teamSign.getSignTimes()));
        List<TeamBean> teamBeanList = new ArrayList<>();
        // Seven cells, one per day of the streak. A cell is marked collected when its 1-based day
        // is within signTimes, so signTimes 3 marks cells 0, 1 and 2. The last cell is worth 10
        // beans and each other cell 2.
        for (int i = 0; i < 7; i++) {
            TeamBean bean = new TeamBean();
            if ((i + 1) <= teamSign.getSignTimes()) {
                bean.setGet(true);
            } else {
                bean.setGet(false);
            }
            if (i == 6) {
                bean.setBeanNumber(10);
            } else {
                bean.setBeanNumber(2);
            }
            teamBeanList.add(bean);
        }
        TeamSignAdapter adapter = new TeamSignAdapter(teamBeanList, this);
        gvSign.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 签到成功弹框
        if (teamSign.getRewardBeans() > 0) {
            QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this);
            builder.setLayout(R.layout.team_sign_show_layout);
            QMUIDialog dialog = builder.create();
            LinearLayout linearLayout = dialog.findViewById(R.id.ll_team_sign_dialog);
            TextView bean = dialog.findViewById(R.id.team_sign_bean_day);
            TextView add = dialog.findViewById(R.id.team_sign_add);
            bean.setText(String.valueOf(teamSign.getSignTimes()));
            add.setText(String.valueOf(teamSign.getTeamBeanToday()));
            linearLayout.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }
    }

    @OnClick({R.id.img_btn_back, R.id.img_btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back: {
                back();
                break;
            }
            case R.id.img_btn_share: {
                share();
                break;
            }
            default:
                break;
        }
    }

    private void back() {
        finish();
    }

    private void share() {
        // The team name is set again right before the snapshot, so the captured image carries the
        // "- name -" text.
        String teams = "- " + teamName + " -";
        tvTeamName.setText(teams);
        getBitmap();
    }

    /**
     * Shared between getBitmap and the delayed toShare; it is null when drawing failed.
     */
    Bitmap bitmap = null;

    /**
     * 获取Bitmap
     */
    private void getBitmap() {
        showCustomLoadingDialog("正在获取图片");
        // The bitmap is saved as "signShare" in the share directory. toShare later points
        // ShareBitmapActivity at signShare.png in that same directory.
        bitmap = getBitMaps();
        if (bitmap != null) {
            FileUtils.saveMyBitmap(bitmap, "signShare", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
        }
        // Runs toShare one second later on the same handler, so onDestroy's
        // removeCallbacksAndMessages also cancels it if the activity is leaving.
        handler.postDelayed(this::toShare, 1000);
    }

    /**
     * 跳转分享
     */
    private void toShare() {
        closeCustomLoadingDialog();
        // When drawing failed, the dialog closes but nothing else happens. Otherwise the in-memory
        // copy is recycled, because the next screen reads the saved file rather than this bitmap.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            Intent intent = new Intent(TeamSignActivity.this, ShareBitmapActivity.class);
            intent.putExtra("shareBitmapName", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "signShare.png");
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending sign-in replies and any queued toShare, so neither can touch this
            // activity's views after it is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private Bitmap getBitMaps() {
        Bitmap teamSnapShot = null;
        try {
            ArrayList<Bitmap> bitmapList = new ArrayList<>();
            Bitmap backgroundBitmap;
            // A positive distance picks one of team_sign_bg_1 to team_sign_bg_12 at random, since
            // nextInt(12) gives 0 to 11; a zero distance always uses team_sign_bg_0.
            if (teamSign.getTodayDistance() > 0) {
                Random random = new Random();
                int i = random.nextInt(12) + 1;
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), getRes("team_sign_bg_" + i));
            } else {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.team_sign_bg_0);
            }
            bitmapList.add(backgroundBitmap);
            Bitmap mapBitmap = ScreenUtil.convertLayoutToBitmap2(rlTeamSignBg);
            Bitmap teamLogo = BitmapFactory.decodeResource(getResources(), R.drawable.team_sign_logo);
            // The order of the list is background, layout snapshot, then logo;
            // createShareWaterMaskBitmap receives them in that order.
            bitmapList.add(mapBitmap);
            bitmapList.add(teamLogo);

            teamSnapShot = TeamSignShareUtil.createShareWaterMaskBitmap(bitmapList, this);
            // 释放内存
            resetBitmap(bitmapList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return teamSnapShot;
    }

    /**
     * 释放内存
     *
     * @param bitmapList bitmapList
     */
    private void resetBitmap(ArrayList<Bitmap> bitmapList) {
        for (int i = 0; i < bitmapList.size(); i++) {
            // Skips null entries and bitmaps already recycled; recycling a bitmap twice is not
            // needed.
            if (bitmapList.get(i) != null && !bitmapList.get(i).isRecycled()) {
                bitmapList.get(i).recycle();
            }
        }
        System.gc();
    }

    /**
     * 反射获取图片R id
     *
     * @param res 图片名
     * @return R
     */
    private int getRes(String res) {
        try {
            // Looks up the drawable id by field name. Because R.drawable fields are static, the
            // argument passed to getInt is ignored. An unknown name is caught and yields 0.
            Field field = R.drawable.class.getField(res);
            return field.getInt(field.getName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
