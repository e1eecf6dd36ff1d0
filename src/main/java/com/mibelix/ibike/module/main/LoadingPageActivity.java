/*
 * The view half of the start screen's MVP pair. StartAppPresenter does the network and sign-in
 * work and calls back into the view methods here. Those callbacks include updateUserInfo,
 * setClientAndUpdateUser, showReLoginDialog and showCannotSetClientDialog. The shared state is the
 * current User from userService and the "loading_page" preferences, which hold the splash image
 * and link. initData chooses between the agreement dialog and goToNextActivity. goToNextActivity
 * then chooses between the splash path, which ends in goToMainActivity, and the sign-in form,
 * whose buttons hand off to the presenter.
 */
package com.mibelix.ibike.module.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.main.StartAppContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.RegisterActivity;
import com.mibelix.ibike.module.certification.RegisterDetailCompleteActivity;
import com.mibelix.ibike.module.certification.RetrievePassword;
import com.mibelix.ibike.module.certification.UserAgreementActivity;
import com.mibelix.ibike.module.user.bean.ExtInfo;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.presenter.main.StartAppPresenter;
import com.mibelix.ibike.util.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The launcher. A ride in progress goes straight back to it; otherwise the user first agrees to
 * the user agreement (its version is stored, and push starts only from version 89 on), the device
 * is registered with the server (setClient), and the user signs in by phone and password, or by
 * WeChat, QQ or Weibo.
 */
public class LoadingPageActivity extends BaseMvpCompatActivity<StartAppPresenter>
        implements StartAppContract.IStartAppView, IWXAPIEventHandler {

    /**
     * The version of the user agreement this screen asks the user to agree to.
     */
    public static final int USER_AGREEMENT_VERSION = 89;

    /**
     * Passed with WeChat's auth code to the presenter's token exchange in onResp.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private EditText etPhone;
    private EditText etPassword;
    private View llLogin;
    private ImageView loadingPage;
    /**
     * A single Runnable instance is kept so that onDestroy can remove the very callback
     * showLoadingPage posted; a new lambda there would not match and the delayed switch would
     * still run.
     */
    private final Runnable toMain = this::goToMainActivity;
    /**
     * Kept so onDestroy can dismiss a dialog that is still open.
     */
    private AlertDialog agreementDialog;

    @Override
    public BasePresenter initPresenter() {
        return StartAppPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The presenter's verdict for this launch intent and task-root state is stored in the
        // inherited isDoNextMethod flag.
        isDoNextMethod = mPresenter.checkActivityStatus(this, getIntent(), isTaskRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llLogin = findViewById(R.id.ll_login);
        loadingPage = findViewById(R.id.iv_loading_page);
        etPhone = findViewById(R.id.et_login_phone);
        etPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.iv_login_wechat).setOnClickListener(this);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_weibo).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.setScreenLightOn(this);
        // A stored version below the current one shows the dialog again. For example, a stored 88
        // against 89 shows it, while a stored 89 goes straight on.
        if (ShareUtils.getNewUserAgreementVersion(this) < USER_AGREEMENT_VERSION) {
            showAgreementDialog();
        } else {
            goToNextActivity();
        }
    }

    private void showAgreementDialog() {
        // The message is three string resources joined by blank lines.
        String content = getString(R.string.start_privacy_content) + "\n\n"
                + getString(R.string.start_privacy_content_2) + "\n\n" + getString(R.string.start_privacy_click);
        // Not cancelable, so back or an outside tap can't dismiss it; the user has to agree,
        // disagree or open the agreement.
        agreementDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.start_privacy_title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.start_privacy_click_agree, (dialog, which) -> {
                    // The version is saved before push starts and the flow moves on, so the next
                    // launch skips the dialog.
                    ShareUtils.saveNewUserAgreementVersion(this, USER_AGREEMENT_VERSION);
                    IBikeApp.getInstance().initPush();
                    goToNextActivity();
                })
                .setNegativeButton(R.string.start_privacy_click_disagree, (dialog, which) -> finishActivity())
                .setNeutralButton(R.string.user_agreement_title, null)
                .create();
        // show() has to come first: the dialog's buttons exist only once it is shown, and before
        // that getButton would return null.
        agreementDialog.show();
        // The agreement link keeps the dialog open: the text opens above it.
        agreementDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> goToUserAgreementView());
    }

    private void goToUserAgreementView() {
        Intent intent = new Intent();
        intent.putExtra("name", getString(R.string.user_agreement_title));
        // The "name" extra gives the title of the screen that opens.
        intent.putExtra("type", 1);
        startNewActivity(UserAgreementActivity.class, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            goToRegisterActivity();
        } else if (id == R.id.tv_forget_password) {
            goToForgetPasswordView();
        } else if (id == R.id.iv_login_wechat) {
            // 103 is the request code for WeChat; the same code is passed again in onResp when the
            // auth code is exchanged.
            mPresenter.weChatLogin(getIntent(), this, 103);
        } else if (id == R.id.iv_login_qq) {
            mPresenter.qqLogin(this, 102);
        } else if (id == R.id.iv_login_weibo) {
            mPresenter.sinaLogin(this, 101);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void closeDialog() {
        hideWaitDialog();
    }

    /**
     * After the agreement: the device gets its client token first; a signed-in user goes on to the
     * main screen, after the splash page the back-end last offered (MainActivityPresenter stores
     * it) if there is one; anyone else sees the sign-in form.
     */
    @Override
    public void goToNextActivity() {
        // getClientId returns 0 when no user is stored, so a first launch always registers the
        // client here.
        if (getClientId() <= 0) {
            mPresenter.setClientInfo(this);
        }
        User current = userService.getCurrentUser();
        // A user counts as signed in only with a positive account id; otherwise the login form is
        // shown.
        if (current != null && current.getAccountid() > 0) {
            showLoadingPage();
        } else {
            llLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDialog(String message) {
        showWaitDialog(message);
    }

    /**
     * The stored splash page shows for 2 s, or 4 s when it has a link, which a tap opens; without
     * one the main screen follows at once.
     */
    private void showLoadingPage() {
        SharedPreferences stored = getSharedPreferences("loading_page", Context.MODE_PRIVATE);
        String pageUrl = stored.getString("loadingPageURL", "");
        // The empty default means nothing was stored, so there is no splash and the main screen
        // opens at once.
        if (pageUrl.isEmpty()) {
            goToMainActivity();
            return;
        }
        boolean hasLink = !stored.getString("linkURL", "").isEmpty();
        loadingPage.setVisibility(View.VISIBLE);
        GlideUtil.loadImageView(this, pageUrl, loadingPage);
        if (hasLink) {
            // The tap does not cancel the switch to the main screen posted below.
            loadingPage.setOnClickListener(v -> goToLinkUrlView());
        }
        // For example, a stored image with a link waits 4000 ms and one without waits 2000 ms
        // before toMain runs.
        loadingPage.postDelayed(toMain, hasLink ? 4000 : 2000);
    }

    /** Opens the splash page's link. */
    @Override
    public void goToLinkUrlView() {
        String linkUrl = getSharedPreferences("loading_page", Context.MODE_PRIVATE).getString("linkURL", "");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
    }

    @Override
    public void goToMainActivity() {
        User current = userService.getCurrentUser();
        // A stored user whose city id is 0 or 1 is sent to complete the registration details
        // instead. When no user is stored, the main screen opens.
        if (current != null && current.getCityId() <= 1) {
            goToRegisterDetailCompleteActivity();
            return;
        }
        Intent intent = new Intent();
        // CLEAR_TOP, together with finishing this screen, keeps the launcher out of the back stack
        // behind MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startNewActivity(MainActivity.class, intent);
        finishActivity();
    }

    @Override
    public void goToForgetPasswordView() {
        startNewActivity(RetrievePassword.class);
    }

    @Override
    public void goToRegisterActivity() {
        startNewActivity(RegisterActivity.class);
    }

    @Override
    public String getPasswordStr() {
        return etPassword.getText().toString().trim();
    }

    @Override
    public void setClientAndUpdateUser(User user) {
        // The given user takes the client id already stored for the current user before it is
        // saved.
        user.setClientid(getClientId());
        userManagerUpdate(user);
    }

    @Override
    public long getClientId() {
        User current = userService.getCurrentUser();
        // 0 stands for "no client yet" and is what goToNextActivity tests for.
        return current == null ? 0 : current.getClientid();
    }

    /**
     * Stores the client registration: the presenter passes the client id, the token's expiry
     * time, the token and the refresh token.
     */
    @Override
    public void updateUserInfo(long clientId, long expireTime, String token, String refreshToken) {
        User current = userService.getCurrentUser();
        if (current == null) {
            // With no stored user yet, a fresh User carries the client data, so registration can
            // be saved before anyone signs in.
            current = new User();
        }
        current.setClientid(clientId);
        // The expiry is stored as a string.
        current.setExpireTime(String.valueOf(expireTime));
        current.setToken(token);
        current.setRefreshToken(refreshToken);
        UserManager manager = new UserManager(getApplicationContext());
        // The client id is set on the manager on its own, as well as being saved with the token.
        manager.setClientId(clientId);
        manager.updateToken(current);
    }

    @Override
    public void goToRegisterDetailCompleteActivity() {
        startNewActivity(RegisterDetailCompleteActivity.class);
        // Finishing here means back from the details screen does not return to the launcher.
        finishActivity();
    }

    @Override
    public void showReLoginDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.start_relogin)
                .setPositiveButton(R.string.start_ok, (dialog, which) -> llLogin.setVisibility(View.VISIBLE))
                .show();
    }

    @Override
    public void login() {
        mPresenter.login(this, etPhone.getText().toString().trim(), getPasswordStr());
    }

    @Override
    public void userManagerUpdate(User user) {
        new UserManager(getApplicationContext()).update(user);
    }

    @Override
    public void userManagerAddOrUpdateExtUser(ExtInfo extInfo) {
        new UserManager(getApplicationContext()).addOrUpdateExtUser(extInfo);
    }

    @Override
    public void showCannotSetClientDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.start_cannot_set_client)
                .setPositiveButton(R.string.start_retry, (dialog, which) -> mPresenter.setClientInfo(this))
                .setNegativeButton(R.string.start_privacy_click_disagree, (dialog, which) -> finishActivity())
                .show();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * WeChat's answer to the sign-in request: its code is exchanged for a token.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful sign-in response carries a code to exchange. Cancelled or denied
        // answers, and other response types, just close the wait dialog.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            mPresenter.getWeChatAccessToken(this, 103, WECHAT_APP_ID, WECHAT_APP_SECRET, ((SendAuth.Resp) baseResp).code);
        } else {
            closeDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, so later getIntent calls, such as in the WeChat
        // login, see it.
        setIntent(intent);
        mPresenter.handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the presenter can handle the sign-in screens it opened.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-open agreement dialog from leaking the destroyed window.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        if (loadingPage != null) {
            // Without this, the delayed toMain could start MainActivity after this screen is gone.
            loadingPage.removeCallbacks(toMain);
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
