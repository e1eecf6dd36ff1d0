/*
 * Shows a bottom-anchored sheet that forwards shared content to a friend picker or to one of the
 * user's team group chats. The incoming "shareType" extra chooses between an image and a link.
 * initParam copies the intent extras into mBundle and shareType, and initView then adds one
 * tappable row per team from userManager. A tap on a team row goes through onBtnClick and the
 * friend button through shareToFriend. Both copy the extras that fit shareType into a new Bundle,
 * start the next screen and close this one with a slide-down animation. onAttachedToWindow
 * stretches the window to full width along the bottom edge.
 */
package com.mibelix.ibike.module.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.util.Utils;

import java.util.List;

public class ShareTypeDialog extends BaseActivity {

    private static final String TAG = "JournalMoreDialog";

    @BindView(R.id.btn_share_friend)
    TextView btnShareFriend;
    @BindView(R.id.btn_share_exit)
    Button btnShareExit;
    @BindView(R.id.ll_share_team)
    LinearLayout llShareTeam;
    @BindView(R.id.ll_share_team_content)
    LinearLayout llShareTeamContent;
    @BindView(R.id.tv_share_team)
    TextView tvShareView;

    /**
     * Selects which extras are forwarded: "img" and "link" each copy their own keys, and any other
     * value, including null, forwards only the fixed keys.
     */
    private String shareType;
    /**
     * Stays null when the intent carries no extras. It is only read in the "img" and "link"
     * branches, and shareType can hold those values only when this bundle was non-null.
     */
    private Bundle mBundle;//分享传递的参数

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_type;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            if (mBundle != null) {
                shareType = mBundle.getString("shareType");
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        List<Team> teams = userManager.getMyteams();
        // With no teams (a null or empty list) the whole team section is hidden and no rows are
        // built.
        if (teams != null && teams.size() > 0) {
            llShareTeamContent.setVisibility(View.VISIBLE);
            // Each row is inserted at index 0 of llShareTeam, so rows end up in reverse list
            // order: teams [A, B, C] show as C, B, A from the top.
            for (int i = 0; i < teams.size(); i++) {
                Team team = teams.get(i);
                addActionButton(team.getTeamName(), team);
            }
        } else {
            llShareTeamContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        setIsTransAnim(true);
    }

    private void addActionButton(String name, Team team) {
        Context context = llShareTeam.getContext();
        TextView textView = new TextView(context);
        textView.setText(name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Replaces the WRAP_CONTENT height with a fixed 50dp, converted to pixels for this
        // screen's density.
        params.height = Utils.dp2px(this, 50.0F);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom);
        textView.setTextColor(getResources().getColor(R.color.app_font_color_black));
        textView.setTextSize(18.0F);
        textView.setGravity(Gravity.CENTER);
        // The Team travels on the view's tag so the shared click handler onBtnClick can tell which
        // row was tapped.
        textView.setTag(team);
        textView.setOnClickListener(this::onBtnClick);
        llShareTeam.addView(textView, 0);
    }

    public void onBtnClick(View btn) {
        // The cast relies on every view routed here carrying a Team tag, as addActionButton sets.
        Team team = (Team) btn.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", team.getTeamCode());
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", team.getTeamName());
        bundle.putString("shareType", shareType);
        // Only the keys for the current share kind are copied from mBundle. Keys absent there come
        // through as null strings, or as 0 for actionType.
        if ("img".equals(shareType)) {
            bundle.putString("shareContent", mBundle.getString("shareContent"));
            bundle.putString("actionName", mBundle.getString("actionName"));
        } else if ("link".equals(shareType)) {
            bundle.putString("shareName", mBundle.getString("shareName"));
            bundle.putString("shareDesc", mBundle.getString("shareDesc"));
            bundle.putString("shareLogoUrl", mBundle.getString("shareLogoUrl"));
            bundle.putString("shareUrl", mBundle.getString("shareUrl"));
            bundle.putString("actionName", mBundle.getString("actionName"));
            bundle.putString("id", mBundle.getString("id"));
            bundle.putString("title", mBundle.getString("title"));
            bundle.putInt("actionType", mBundle.getInt("actionType"));
        }
        // 跳转到群聊
        startActivity(GroupChatActivity.class, bundle);
        // Closing after startActivity removes the sheet from the back stack, so returning from the
        // chat does not show it again.
        finishActivity();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Zero padding, MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make the window
        // sit flush along the bottom edge. updateViewLayout applies the changed params to the
        // window that is already attached.
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView.getLayoutParams();
        wl.gravity = Gravity.BOTTOM;
        wl.x = 0;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, wl);
    }

    /**
     * 响应键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide-down exit, then still passes the key to the superclass
        // and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, such as taps outside
        // the sheet's content, so those dismiss the sheet.
        finishActivity();
        return true;
    }

    private void finishActivity() {
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @OnClick({R.id.btn_share_friend, R.id.btn_share_exit, R.id.tv_share_team})
    public void onViewClicked(View view) {
        // tv_share_team is bound to this handler but falls into default, so tapping it does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_share_friend:
                shareToFriend();
                break;
            case R.id.btn_share_exit:
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the friend-picker bundle. For a shareType other than "img" or "link" the bundle stays
     * empty, yet the picker is still started and this sheet closed.
     */
    private void shareToFriend() {
        Bundle bundle = new Bundle();
        if ("img".equals(shareType)) {
            bundle.putString("shareType", "img");
            bundle.putString("shareContent", mBundle.getString("shareContent"));
            bundle.putString("actionName", mBundle.getString("actionName"));
            bundle.putInt("personType", 2);
        } else if ("link".equals(shareType)) {
            bundle.putString("shareType", "link");
            bundle.putString("shareName", mBundle.getString("shareName"));
            bundle.putString("shareDesc", mBundle.getString("shareDesc"));
            bundle.putString("shareLogoUrl", mBundle.getString("shareLogoUrl"));
            bundle.putString("shareUrl", mBundle.getString("shareUrl"));
            bundle.putString("actionName", mBundle.getString("actionName"));
            bundle.putString("id", mBundle.getString("id"));
            bundle.putString("title", mBundle.getString("title"));
            bundle.putInt("actionType", mBundle.getInt("actionType"));
            bundle.putInt("personType", 2);
        }
        startActivity(PersonFriendActivity.class, bundle);
        finishActivity();
    }
}
