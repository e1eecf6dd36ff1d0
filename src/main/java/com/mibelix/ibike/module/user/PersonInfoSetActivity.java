/*
 * Edits the signed-in user's profile: it fills the screen from the locally cached user at once,
 * then fetches the server copy into mUser, which the edits write to and which must be non-null
 * before most edits or a save. Input dialogs check numbers and set isEdit, and saving sends the
 * whole profile. On success, PersonInfoSetHandler copies the profile into the local user store and
 * posts a HomeEvent; only if the FTP value changed does it send that in a second request before
 * finishing. Sub-screens for city, phone, email, address and portrait report back through
 * onActivityResult, and exitSet always finishes with RESULT_OK and the isNeedUpdate flag.
 */
package com.mibelix.ibike.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.certification.BindEmailActivity;
import com.mibelix.ibike.module.certification.BindPhoneActivity;
import com.mibelix.ibike.module.certification.ChangePswActivity;
import com.mibelix.ibike.module.certification.RegCityActivity;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.mall.AddressManagerNew;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.network.http.JsonHttpCallback;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCropEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited user and userService fields, which hold the locally cached profile and
 * its service; mUser is a separate server copy that only exists once the getUserInfo reply has
 * arrived.
 */
public class PersonInfoSetActivity extends BaseActivity {

    private static String TAG = PersonInfoSetActivity.class.getSimpleName();

    /**
     * Receives every reply from the user service calls made here (profile load, profile save, FTP
     * save) and routes them by their "func" field.
     */
    PersonInfoSetHandler handler = null;
    private CheckBox gender_rb;
    private RelativeLayout rlWriteOff;
    ImageView set_imageView = null;
    EditText set_signature = null;
    EditText set_nicknameView = null;
    private TextView weightView = null;
    private TextView ageView = null;
    private TextView cityView = null;
    private TextView tvFtpView;
    private EditText set_memView = null;

    /**
     * Set by the weight and age dialogs, the gender toggle and any sub-screen result; while true,
     * back and cancel ask before leaving. Only a successful profile save clears it.
     */
    boolean isEdit = false;
    /**
     * True only when the FTP dialog accepted a value different from the one shown before it
     * opened; it decides whether a successful profile save goes on to send the FTP or finishes at
     * once.
     */
    boolean isEditFtp = false;
    /**
     * Raised after a successful profile save or portrait upload and returned to the caller by
     * exitSet, so the caller can tell whether anything reached the server.
     */
    boolean isNeedUpdate = false;

    private TextView phoneView = null;
    private TextView emailView = null;

    private ImageView phoneNext = null;
    private ImageView emailNext = null;

    private RelativeLayout phoneLayout = null;
    private RelativeLayout emailLayout = null;
    private RelativeLayout changePswLayout = null;
    private RelativeLayout rlPhoneUpdate;

    /**
     * Request codes for the sub-screens; they must stay distinct because onActivityResult tells
     * the results apart only by these values.
     */
    final int CITY_REQUEST_CODE = 1000;
    final int ADDRESS_REQUEST_CODE = 999;
    final int PHONE_REQUEST_CODE = 998;
    final int EMAIL_REQUEST_CODE = 997;
    final int PORTRAIT_REQUEST_CODE = 996;
    final int UPDATE_PHONE_NUMBER = 995;

    /**
     * Server copy of the profile, filled by the getUserInfo reply. It stays null until then, and
     * the gender toggle, the weight and age dialogs, city results and saving all check for that.
     */
    User mUser = null;

    private final String SDCARD_UPLOAD_JPG = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "portrait_tmp.jpg";

    public PersonInfoSetActivity() {
        // Built in the constructor, so it exists before initView posts the first profile request
        // through it.
        handler = new PersonInfoSetHandler(this);
    }

    /**
     * Overwrites nickname, age, weight, city and memo with the server values once they arrive.
     * Gender, signature and portrait keep what initView took from the cached user.
     */
    private void updateView(User user) {
        if (user != null) {
            set_nicknameView.setText(user.getNickname() + "");
            ageView.setText(user.getAge() + "");
            weightView.setText(user.getWeight() + "");
            cityView.setText(user.getCityName());
            set_memView.setText(user.getMem());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.persion_info_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Phone and email are re-read from ShareUtils rather than trusted from the cached user,
        // because the binding screens and the phone update path store them there.
        user.setPhone(ShareUtils.getPhoneNum(this));
        user.setEmail(ShareUtils.getEmailNum(this));

        String portrait = user.getPortrait();
        String nickname = user.getNickname();

        String gender = user.getGender();
        String signature = user.getSignature();
        String mem = user.getMem();
        int age = user.getAge();
        weightView = (TextView) findViewById(R.id.person_set_weight_value);
        ageView = (TextView) findViewById(R.id.person_set_age_value);
        cityView = (TextView) findViewById(R.id.person_set_city_value);
        gender_rb = findViewById(R.id.person_info_set_gender_cb);
        set_signature = (EditText) findViewById(R.id.set_signature);
        set_signature.setText(signature);
        set_imageView = (ImageView) findViewById(R.id.headview_set);
        set_memView = (EditText) findViewById(R.id.person_set_mem_value);

        tvFtpView = findViewById(R.id.tv_person_ftp_value);

        updatePortraitSetView(portrait);

        set_nicknameView = (EditText) findViewById(R.id.user_nickname);

        phoneView = (TextView) findViewById(R.id.person_set_phone_value);
        emailView = (TextView) findViewById(R.id.person_set_email_value);

        phoneNext = (ImageView) findViewById(R.id.person_set_phone_set);
        emailNext = (ImageView) findViewById(R.id.person_set_email_set);

        phoneLayout = (RelativeLayout) findViewById(R.id.person_set_phone_layout);
        emailLayout = (RelativeLayout) findViewById(R.id.person_set_email_layout);
        changePswLayout = (RelativeLayout) findViewById(R.id.change_psw_layout);
        rlPhoneUpdate = findViewById(R.id.rl_phone_update);

        rlWriteOff = findViewById(R.id.rl_write_off_account);
        // Account deletion is a web page opened with a title and the service site URL plus a fixed
        // path; nothing on this screen changes as a result.
        rlWriteOff.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", "注销账号");
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "appH5/deleteAccount/cn");
            startActivity(WebViewActivity.class, intent);
        });
        // A gender of "0" checks the box and "1" clears it; any other value leaves the box as the
        // layout set it.
        if ("0".equals(gender)) {
            gender_rb.setChecked(true);
        } else if ("1".equals(user.getGender())) {
            gender_rb.setChecked(false);
        }
        // Registered after the initial state is set, so the setChecked call above does not mark
        // the profile as edited. Toggles made before mUser loads still flip the box but change
        // nothing that would be sent.
        gender_rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mUser == null) {
                return;
            }
            if (isChecked) {
                isEdit = true;
                mUser.setGender("0");
            } else {
                isEdit = true;
                mUser.setGender("1");
            }
        });
        set_nicknameView.setText(nickname);

        ageView.setText("" + age);
        weightView.setText(user.getWeight() + "");
        cityView.setText(user.getCityName());
        set_memView.setText(mem);

        // A phone counts as bound only if it is non-null, non-empty and not the literal text
        // "null". A bound phone locks the row and shows the separate update row instead.
        if (user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone())) {
            phoneLayout.setClickable(false);
            phoneNext.setVisibility(View.GONE);
            phoneView.setText(user.getPhone());
            rlPhoneUpdate.setVisibility(View.VISIBLE);
        } else {
            rlPhoneUpdate.setVisibility(View.GONE);
        }

        // The email row is locked only if the email has an "@" and the reset flag from ShareUtils
        // is "N"; otherwise it stays tappable to bind an email.
        if (user.getEmail() != null && user.getEmail().contains("@") && "N".equals(ShareUtils.getUserReset(this))) {
            emailLayout.setClickable(false);
            emailView.setText(user.getEmail());
            emailNext.setVisibility(View.GONE);
        }
        // The change-password row is shown only when hasPsw holds; onActivityResult re-checks this
        // after the phone or email screens return.
        if (hasPsw()) {
            changePswLayout.setVisibility(View.VISIBLE);
        } else {
            changePswLayout.setVisibility(View.GONE);
        }
        // Posted rather than called directly, so the request starts after initView returns.
        // Passing true makes getUserInfoNetwork hand false to the service call.
        handler.post(() -> getUserInfoNetwork(true));
        LogUtil.e("tvFtpView", "FPT:" + ShareUtils.getBaseFtpNumber());
        tvFtpView.setText(ShareUtils.getBaseFtpNumber() + "");
        // The second setText wins, so the field shows getFtpNumber. setFtp later parses this text
        // as an int to compare against the new value.
        tvFtpView.setText(ShareUtils.getFtpNumber() + "");
    }

    @Override
    protected void onStop() {
        LogUtil.e(TAG, "onDestroy！！！");
        super.onStop();
    }

    /**
     * Sends only the token (as "ton") and the new FTP. The reply comes back to handler as
     * "updateMySportInfo", which stores the value locally and then finishes the screen.
     */
    private void updateSportInfo(String ftp) {
        UserService userService = new UserServiceImpl(getApplicationContext());
        String token = userService.getCurrentUser().getToken();
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", token));
        requestParameters.add(new RequestParameter("ftp", ftp));
        userService.updateSportInfo(requestParameters, handler);
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy！！！");
        super.onDestroy();
    }

    /**
     * Looks the view up if it is not bound yet, then lets GlideUtil load the portrait URL with the
     * default portrait image.
     */
    private void updatePortraitSetView(String portrait) {
        if (set_imageView == null) {
            set_imageView = (ImageView) findViewById(R.id.headview_set);
        }
        GlideUtil.loadImageViewDefaultPortrait(this,portrait, set_imageView);
    }

    /**
     * Hides the keyboard before saving so the loading dialog shown by updateUserProfile is not
     * covered by it.
     */
    public void rightClick(View view) {
        hiddenKeyboard();
        updateUserProfile();
    }

    public void setWeight(View view) {
        // The dialog only changes the on-screen value and mUser. Nothing reaches the server until
        // the profile is saved.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("输入体重(Kg)")
                .setPlaceholder("请输入您的体重")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    // Hiding the keyboard is delayed 100 ms until after the dialog is dismissed.
                    // It uses set_signature's window token, which belongs to this activity's
                    // window.
                    handler.postDelayed(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) set_signature.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            // 隐藏软键盘
                            inputMethodManager.hideSoftInputFromWindow(
                                    set_signature.getWindowToken(), 0);
                        }
                    }, 100);
                })
                .addAction(0, "确定", 2,
                        (dialog, index) -> {
                            CharSequence text = builder.getEditText().getText();
                            String weightStr = text.toString();
                            if (StringUtil.isEmpty(weightStr)) {
                                Toast.makeText(this, "请输入体重！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if((!NumberUtils.isDigits(weightStr)) || weightStr.length() > 10 || Long.parseLong(weightStr) < 0 || Long.parseLong(weightStr) > 150){
                                Toast.makeText(this, "请输入正确的体重！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (mUser == null) {
                                Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dialog.dismiss();
                            isEdit = true;
                            weightView.setText(weightStr + "");
                            // Integer.parseInt cannot overflow here, because the checks above
                            // limit the value to 0 to 150.
                            mUser.setWeight(Integer.parseInt(weightStr));
                            handler.postDelayed(() -> {
                                InputMethodManager inputMethodManager = (InputMethodManager) set_signature.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    // 隐藏软键盘
                                    inputMethodManager.hideSoftInputFromWindow(
                                            set_signature.getWindowToken(), 0);
                                }
                            }, 100);
                        })
                .show();

    }

    /**
     * The signed input flag lets a minus key be typed, but isDigits rejects any sign, so negative
     * ages still bring the error toast.
     */
    public void setAge(View view) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("输入年龄")
                .setPlaceholder("请输入您的年龄")
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    handler.postDelayed(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) set_signature.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            // 隐藏软键盘
                            inputMethodManager.hideSoftInputFromWindow(
                                    set_signature.getWindowToken(), 0);
                        }
                    }, 100);
                })
                .addAction(0, "确定", 2,
                        (dialog, index) -> {
                            CharSequence text = builder.getEditText().getText();
                            String ageStr = text.toString();
                            if (ageStr.isEmpty()) {
                                Toast.makeText(this, "请输入年龄！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if((!NumberUtils.isDigits(ageStr)) || ageStr.length() > 10 || Long.parseLong(ageStr) < 0 || Long.parseLong(ageStr) > 99){
                                Toast.makeText(this, "请输入正确的年龄！", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (mUser == null) {
                                Toast.makeText(this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            dialog.dismiss();
                            isEdit = true;
                            ageView.setText(ageStr + "");
                            mUser.setAge(Integer.parseInt(ageStr));
                            handler.postDelayed(() -> {
                                InputMethodManager inputMethodManager = (InputMethodManager) set_signature.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    // 隐藏软键盘
                                    inputMethodManager.hideSoftInputFromWindow(
                                            set_signature.getWindowToken(), 0);
                                }
                            }, 100);
                        })
                .show();

    }

    /**
     * Unlike weight and age, this dialog does not set isEdit or need mUser; it only updates the
     * shown value and isEditFtp, which are used after the next successful profile save.
     */
    public void setFtp(View view) {
        String oldFtp = tvFtpView.getText().toString();
        // The current text must be a plain integer, as initView set it from
        // ShareUtils.getFtpNumber; the dialog's result is compared against this number.
        int oldFtpI = Integer.parseInt(oldFtp);
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("输入FTP")
                .setPlaceholder("请输入您的FTP")
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    handler.postDelayed(() -> {
                        InputMethodManager inputMethodManager = (InputMethodManager) set_signature.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            // 隐藏软键盘
                            inputMethodManager.hideSoftInputFromWindow(
                                    set_signature.getWindowToken(), 0);
                        }
                    }, 100);
                })
                .addAction(0, "确定", 2,
                        (dialog, index) -> {
                            CharSequence text = builder.getEditText().getText();
                            String ftp = text.toString();
                            if (ftp.isEmpty()) {
                                showShortToast("请输入FTP！");
                                return;
                            } else if (!NumberUtils.isDigits(ftp) || ftp.length() > 4 || Integer.parseInt(ftp) < 30 || Integer.parseInt(ftp) > 800) {
                                showShortToast("请输入正确的FTP！！");
                                return;
                            }
                            dialog.dismiss();
                            // With an old value of 200, entering "200" leaves isEditFtp unchanged,
                            // while "250" sets it. A later value back to 200 does not clear it.
                            if (Integer.parseInt(ftp) != oldFtpI) {
                                isEditFtp = true;
                            }
                            tvFtpView.setText(ftp + "");
                            handler.postDelayed(() -> {
                                InputMethodManager inputMethodManager = (InputMethodManager) set_signature.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    // 隐藏软键盘
                                    inputMethodManager.hideSoftInputFromWindow(
                                            set_signature.getWindowToken(), 0);
                                }
                            }, 100);
                        })
                .show();
    }

    /**
     * Asks for the current user's own details by sending the token and the user's own account id
     * as friendId.
     */
    public void getUserInfoNetwork(boolean isShowDialog) {
        UserService userService = new UserServiceImpl(getApplicationContext());
        User user = userService.getCurrentUser();
        String token = user.getToken();
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", token));
        requestParameters.add(new RequestParameter("friendId", user.getAccountid() + ""));
        // The second argument is the negation of isShowDialog. The reply reaches handler as
        // "getUserInfo" and fills mUser.
        userService.getUserInfoDetail(requestParameters, !isShowDialog, true, handler);
    }

    /**
     * Holds the activity only through a WeakReference, so replies that arrive after the activity
     * is gone are dropped instead of keeping it alive.
     */
    private static class PersonInfoSetHandler extends Handler {
        private WeakReference<PersonInfoSetActivity> mActivity;

        private PersonInfoSetHandler(PersonInfoSetActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Every reply is a JSON string in msg.obj and is routed by its "func" field. A null obj
         * means the request never got an answer, so only the network error toast is shown. Any
         * parse or cast failure is logged and shows the network error toast.
         */
        @Override
        public void handleMessage(Message msg) {
            PersonInfoSetActivity activity = mActivity.get();
            try {
                if (activity != null) {
                    // Every reply closes the loading dialog first, including the failure and
                    // null-reply paths, because the save request opens one.
                    activity.closeCustomLoadingDialog();
                    if (msg.obj == null) {
                        activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                        return;
                    }
                    String result = (String) msg.obj;
                    JSONObject respObj = new JSONObject(result);
                    String status = respObj.getString("status");
                    String func = respObj.getString("func");
                    if ("ok".equals(status)) {
                        if ("getUserInfo".equals(func)) {
                            JSONObject userInfoJson = respObj.getJSONObject("userInfo");
                            // Replaces mUser as a whole, so edits made in dialogs before this
                            // reply arrives are overwritten by the server values.
                            activity.mUser = new User(userInfoJson);
                            activity.updateView(activity.mUser);
                        } else if ("updateUserProfile".equals(func)) {
                            // Copies the saved fields from mUser into the locally stored user and
                            // writes it back, so other screens that read UserManager see the new
                            // profile.
                            UserManager userManager = new UserManager(activity.getApplicationContext());
                            User currUser = userManager.getCurrentUser();

                            if (activity.mUser != null) {
                                currUser.setNickname(activity.mUser.getNickname());
                                currUser.setSignature(activity.mUser.getSignature());
                                currUser.setPortrait(activity.mUser.getPortrait());
                                currUser.setGender(activity.mUser.getGender());
                                currUser.setAge(activity.mUser.getAge());
                                currUser.setWeight(activity.mUser.getWeight());
                                currUser.setCityId(activity.mUser.getCityId());
                                currUser.setCityName(activity.mUser.getCityName());

                                userManager.update(currUser);
                                activity.isEdit = false;
                                activity.isNeedUpdate = true;
                                activity.showShortToast("修改成功");
                                //通知主界面主页修改用户头像
                                HomeEvent homeEvent = new HomeEvent();
                                // Type 4 is the event this class posts after a profile save and
                                // after a portrait upload.
                                homeEvent.setType(4);
                                homeEvent.setMessage("");
                                EventBus.getDefault().post(homeEvent);

                                //FTP 修改过则同步到服务器，否则直接退出
                                if (activity.isEditFtp) {
                                    // An empty FTP text skips the sport request. In that case the
                                    // screen neither sends the FTP nor calls exitSet from this
                                    // branch.
                                    String ftp = activity.tvFtpView.getText().toString();
                                    if (!StringUtil.isEmpty(ftp)) {
                                        activity.updateSportInfo(ftp);
                                    }
                                } else {
                                    activity.exitSet();
                                }
                            }
                        } else if ("updateMySportInfo".equals(func)) {
                            // The sport reply also carries a "ret" flag. Only when it is true is
                            // the shown FTP stored through ShareUtils. Either way the flag is
                            // cleared and the screen finishes.
                            if (!respObj.getBoolean("ret")) {
                                activity.showShortToast("ftp修改失败");
                            } else {
                                ShareUtils.saveFtpNumber(Integer.parseInt(activity.tvFtpView.getText().toString()));
                            }
                            activity.isEditFtp = false;
                            activity.exitSet();
                        }
                    } else {
                        // A failed getUserInfo reply shows nothing, and mUser stays null. A failed
                        // FTP save clears isEditFtp but leaves the screen open.
                        if ("updateUserProfile".equals(func)) {
                            activity.showShortToast("修改失败");
                        } else if ("updateMySportInfo".equals(func)) {
                            activity.showShortToast("ftp修改失败");
                            activity.isEditFtp = false;
                        }
                    }

                }
            } catch (Exception e) {
                LogUtil.e("PersonInfoSetHandler", e.getMessage());
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Same discard prompt as the back key, shown only while isEdit is set; confirming finishes
     * through exitSet without saving.
     */
    public void cancelSetClick(View view) {
        if (isEdit) {
            new QMUIDialog.MessageDialogBuilder(this).setTitle("提示")
                    .setMessage("放弃已修改的资料吗?")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", 2, (dialog, index) -> {
                        dialog.dismiss();
                        exitSet();
                    })
                    .show();
        } else {
            exitSet();
        }
    }

    /**
     * Always reports RESULT_OK, even when nothing was saved; the caller must read the isNeedUpdate
     * extra to know whether anything changed.
     */
    private void exitSet() {
        Intent intent = new Intent();
        intent.putExtra("isNeedUpdate", isNeedUpdate);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens a single-image gallery picker that can also take a camera photo. The picture is
     * cropped, compressed and copied to the sandbox before the result comes back under
     * PORTRAIT_REQUEST_CODE.
     */
    public void UploadImage(View view) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setCropEngine(new ImageFileCropEngine(300,300,300,300))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PORTRAIT_REQUEST_CODE);
    }

    /**
     * An empty nickname or an unloaded mUser stops the save with a toast. Otherwise the text
     * fields are copied into mUser, and every profile field is sent in one request.
     */
    private void updateUserProfile() {
        String nickname = set_nicknameView.getText().toString().trim();
        if (StringUtil.isEmpty(nickname)) {
            showShortToast("昵称不能为空");
        } else if (mUser == null) {
            showShortToast(getResources().getString(R.string.net_connect_error));
        } else {
            mUser.setNickname(nickname);
            mUser.setSignature(set_signature.getText().toString().trim());
            mUser.setMem(set_memView.getText().toString().trim());
            showCustomLoadingDialog("正在保存");
            List<RequestParameter> requestParameters = new ArrayList<>();
            // The token comes from the inherited cached user, while every other value is taken
            // from mUser.
            requestParameters.add(new RequestParameter("ton", user.getToken()));
            requestParameters.add(new RequestParameter("nickname", mUser.getNickname()));
            requestParameters.add(new RequestParameter("portrait", mUser.getPortrait()));
            requestParameters.add(new RequestParameter("signature", mUser.getSignature()));
            requestParameters.add(new RequestParameter("gender", mUser.getGender()));
            requestParameters.add(new RequestParameter("age", mUser.getAge() + ""));
            requestParameters.add(new RequestParameter("weight", mUser.getWeight() + ""));
            requestParameters.add(new RequestParameter("cityId", mUser.getCityId() + ""));
            // The portrait sent here is the one set by the last successful upload, so a new
            // portrait is only stored in the profile through this save.
            requestParameters.add(new RequestParameter("mem", mUser.getMem() + ""));
            userService.updateUserProfile(requestParameters, handler);
        }
    }

    /**
     * Refreshes phone and email from ShareUtils first. It returns true if a real phone is bound or
     * the reset flag is "N". For example, an empty phone with a reset flag of "Y" gives false.
     */
    public boolean hasPsw() {
        user.setPhone(ShareUtils.getPhoneNum(this));
        user.setEmail(ShareUtils.getEmailNum(this));
        return (user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone()))
                || "N".equals(ShareUtils.getUserReset(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so finishing happens only through exitSet. Other keys return
        // false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEdit) {
                new QMUIDialog.MessageDialogBuilder(this).setTitle("提示")
                        .setMessage("放弃已修改的资料吗?")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction(0, "确定", 2, (dialog, index) -> {
                            dialog.dismiss();
                            exitSet();
                        })
                        .show();
            } else {
                exitSet();
            }
            return true;
        }
        return false;
    }

    /**
     * The chosen City comes back under CITY_REQUEST_CODE and is applied to mUser there.
     */
    public void btnCityChangeClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, RegCityActivity.class);
        startActivityForResult(intent, CITY_REQUEST_CODE);
    }

    /**
     * The address screen's result changes nothing here; its return only restores isEdit to what it
     * was before.
     */
    public void btnAddressChangeClick(View view) {
        Intent intent = new Intent(this, AddressManagerNew.class);
        intent.putExtra("needInfo", "address");
        intent.putExtra("activity", "personActivity");
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    public void btnPhoneChangeClick(View view) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // Tells the binding screen whether the account already has a phone or the "N" reset flag,
        // as hasPsw works it out at the moment of the tap.
        intent.putExtra("hasPsw", hasPsw());
        startActivityForResult(intent, PHONE_REQUEST_CODE);
    }

    public void btnEmailChangeClick(View view) {
        Intent intent = new Intent(this, BindEmailActivity.class);
        intent.putExtra("hasPsw", hasPsw());
        startActivityForResult(intent, EMAIL_REQUEST_CODE);
    }

    public void btnPasswordChangeClick(View view) {
        startActivity(new Intent(this, ChangePswActivity.class));
    }

    public void btnPhoneUpdateClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("title", "更改绑定手机号");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "simplePage/account/changePhone");
        // Phone changes go through a web page. A RESULT_OK return must carry a "phoneNumber"
        // extra, which updatePhoneInfo then applies.
        startActivityForResult(WebViewActivity.class, intent, UPDATE_PHONE_NUMBER);
    }

    public void btnBlackListClick(View view) {
        startActivity(new Intent(this, PersonBlackListActivity.class));
    }

    public void btnRecommendClick(View view) {
        startActivity(new Intent(this, UserRecommendSetActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen, even a cancelled one, marks the profile as edited. Only the
        // address screen puts back the state from before it was opened.
        boolean wasEdit = isEdit;
        // The earlier value is kept in wasEdit so that the address case can put it back.
        isEdit = true;
        switch (requestCode) {
            case PORTRAIT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // 图片、视频、音频选择结果回调
                    // onResult Callback
                    List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    if (result.size() > 0) {
                        LocalMedia media = result.get(0);
                        String mPath;
                        // A compressed file with a path is preferred; otherwise the sandbox copy
                        // made by MeSandboxFileEngine is uploaded.
                        if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                            mPath = media.getCompressPath();
                        }else{
                            mPath = media.getSandboxPath();
                        }
                        File imgFile = new File(mPath);
                        if (imgFile.exists() && imgFile.exists()) {
                            UserService userService = new UserServiceImpl(getApplicationContext());
                            String token = userService.getCurrentUser().getToken();
                            HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
                            HttpParams httpParams = new HttpParams();
                            // The file goes as multipart field "Image" to the client site's upload
                            // endpoint, with the token in the query string.
                            httpParams.put("Image", imgFile);
                            showCustomLoadingDialog("正在上传图片");
                            httpAsyncClient.post(BikeWebSiteHelper.getInstance().getBikeClientWebSite()
                                    + "bk_uploadPortrait?ton=" + token, httpParams, new JsonHttpCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    PersonInfoSetActivity.this.closeCustomLoadingDialog();
                                    try {
                                        String status = response.getString("status");
                                        String func = response.getString("func");
                                        if ("ok".equals(status) && "uploadPortrait".equals(func)) {
                                            String imagePath = response.getString("imagePath");
                                            // The upload succeeded, but without a server copy
                                            // there is nowhere to keep the new portrait path, so
                                            // it is reported as a failure and dropped.
                                            if (mUser == null) {
                                                Toast.makeText(PersonInfoSetActivity.this, "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Sets the portrait path on mUser and on screen only;
                                            // the profile still has to be saved to send it as the
                                            // portrait parameter.
                                            mUser.setPortrait(imagePath);
                                            updatePortraitSetView(imagePath);
                                            isNeedUpdate = true;
                                            //通知主界面主页修改用户头像
                                            HomeEvent homeEvent = new HomeEvent();
                                            homeEvent.setType(4);
                                            homeEvent.setMessage("");
                                            EventBus.getDefault().post(homeEvent);
                                            Toast.makeText(PersonInfoSetActivity.this, "上传头像成功!",
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(PersonInfoSetActivity.this, "上传失败，服务器错误!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error, JSONObject errorResponse) {
                                    PersonInfoSetActivity.this.closeCustomLoadingDialog();
                                    Toast.makeText(PersonInfoSetActivity.this, "上传失败，稍候尝试!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(JSONArray response) {
                                    // A JSON array is not a valid upload reply, so it is sent down
                                    // the object failure path to close the dialog and show the
                                    // failure toast.
                                    onFailure(new JSONException("响应应为 JSON 对象"), (JSONObject) null);
                                }

                                @Override
                                public void onFailure(Throwable error, JSONArray errorResponse) {
                                    onFailure(error, (JSONObject) null);
                                }
                            });
                        }
                    }
                }
                break;
            case CITY_REQUEST_CODE:
                // Read whenever data is present and the profile has loaded, regardless of
                // resultCode. The city code becomes the cityId sent on save.
                if (null != data && null != mUser) {
                    // The returned extra must be a City. Its code becomes the cityId sent on save,
                    // and its name is shown and kept for the local copy.
                    City city = (City) data.getSerializableExtra("city");
                    cityView.setText(city.getName());
                    mUser.setCityId(city.getCode());
                    mUser.setCityName(city.getName());
                }
                break;
            case PHONE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The bind screen stores the new phone in ShareUtils, so it is read from there
                    // rather than from the result intent.
                    String phone = ShareUtils.getPhoneNum(this);
                    if (!StringUtil.isEmpty(phone)) {
                        phoneView.setText(phone);
                        phoneNext.setVisibility(View.GONE);
                        phoneLayout.setClickable(false);
                    }
                }
                // Runs whatever the result code, because binding a phone can change whether a
                // password exists.
                if (hasPsw()) {
                    changePswLayout.setVisibility(View.VISIBLE);
                } else {
                    changePswLayout.setVisibility(View.GONE);
                }
                break;
            case EMAIL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String email = ShareUtils.getEmailNum(this);
                    if (!StringUtil.isEmpty(email)) {
                        emailView.setText(email);
                        emailNext.setVisibility(View.GONE);
                        emailLayout.setClickable(false);
                    }
                }
                if (hasPsw()) {
                    changePswLayout.setVisibility(View.VISIBLE);
                } else {
                    changePswLayout.setVisibility(View.GONE);
                }
                break;
            case ADDRESS_REQUEST_CODE:
                // Undoes the forced isEdit above, so visiting the address screen never triggers
                // the discard prompt on its own.
                isEdit = wasEdit;
                break;
            case UPDATE_PHONE_NUMBER:
                if (resultCode == RESULT_OK) {
                    // Only read on RESULT_OK; an empty or null number is ignored by
                    // updatePhoneInfo.
                    String phoneNumber = data.getStringExtra("phoneNumber");
                    updatePhoneInfo(phoneNumber);
                }
                break;
        }
    }

    /**
     * Shows the new number, stores it in ShareUtils and the cached user, then locks the phone row
     * so it can no longer be tapped to bind.
     */
    private void updatePhoneInfo(String phoneNumber) {
        if (!StringUtil.isEmpty(phoneNumber)) {
            phoneView.setText(phoneNumber);
            ShareUtils.savePhoneNum(PersonInfoSetActivity.this, phoneNumber);
            user.setPhone(phoneNumber);
            if (user.getPhone() != null && !"".equals(user.getPhone()) && !"null".equals(user.getPhone())) {
                phoneLayout.setClickable(false);
                phoneNext.setVisibility(View.GONE);
                phoneView.setText(user.getPhone());
            }
        }
    }
}
