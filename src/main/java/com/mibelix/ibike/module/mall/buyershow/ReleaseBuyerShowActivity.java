/*
 * Lets the user compose a buyer show for the commodityId extra. It holds up to eight images picked
 * from the gallery or camera, a remark counted against 200 characters, and a checkbox sent as
 * "YES" or "NO". Images flow from the picker into selectList through onActivityResult and are
 * shown by ReleaseBuyerShowAdapter, and tapping a thumbnail opens a preview. The release button
 * calls uploadStreamContent, which hands the content to the presenter. onUploadResult then closes
 * this screen and SelectBuyerShowActivity and opens MyBuyerShowActivity flagged for the review
 * notice. ButterKnife binding happens in init and is undone in onDestroy.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.mall.adapter.BuyerShowImgAdapter;
import com.mibelix.ibike.module.mall.adapter.ReleaseBuyerShowAdapter;
import com.mibelix.ibike.module.mall.buyershow.bean.ImageBean;
import com.mibelix.ibike.module.mall.buyershow.contract.ReleaseBuyerShowContract;
import com.mibelix.ibike.module.mall.buyershow.presenter.ReleaseBuyerShowPresenter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.ui.widgets.stream.circle.FullyGridLayoutManager;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

public class ReleaseBuyerShowActivity extends BaseMvpCompatActivity<ReleaseBuyerShowContract.AbstractReleaseBuyerShowPresenter> implements ReleaseBuyerShowContract.IReleaseBuyerShowView {

    @BindView(R.id.id_remark)
    EditText remarkEt;
    @BindView(R.id.id_count)
    TextView countTv;
    public List<ImageBean> list = new ArrayList<>();
    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;
    @BindView(R.id.id_checkbox)
    CheckBox checkBox;

    private ReleaseBuyerShowAdapter adapter;
    private BuyerShowImgAdapter buyerShowImgAdapter;
    private Unbinder unbinder;
    private static final int ACTION_CODE_IMAGE_LOGO = 7;
    /**
     * Currently picked images, shared with the adapter. onActivityResult replaces the reference
     * with the picker's result, and onAddPicClickListener passes it back as the preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Taken from the "commodityId" extra that actionStart puts in, and passed unchanged to both
     * presenter upload calls.
     */
    private String commodityId;

    /**
     * Opens the image picker. The result comes back under PictureConfig.CHOOSE_REQUEST and is handled in
     * onActivityResult. The maximum of 8 matches adapter.setSelectMax(8). The current selection is
     * passed in, so the picker starts with it preselected.
     */
    private ReleaseBuyerShowAdapter.OnAddPicClickListener onAddPicClickListener = () -> {
        int miniW = ScreenUtil.getScreenWidth(ReleaseBuyerShowActivity.this) / 4;
        int miniH = ScreenUtil.getScreenWidth(ReleaseBuyerShowActivity.this) / 4;
        PictureSelector.create(ReleaseBuyerShowActivity.this)
                .openGallery(SelectMimeType.ofImage()) //启动相册，只选图片
                .setSelectorUIStyle(new PictureSelectorStyle()) //UI风格
                .setImageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                .setMaxSelectNum(8) // 最大选择数量
                .setMinSelectNum(1)      //  最小选择数量
                .setImageSpanCount(4)       // 每行显示个数 int
                .setSelectionMode(SelectModeConfig.MULTIPLE) // 多选
                .isPreviewImage(true)   // 可预览图片
                .setSelectedData(selectList)      // 传入已选图片
                .isDisplayCamera(true)       // 显示拍照按钮
                .setPermissionsInterceptListener(new CameraPermissionListener()) // 自定义相机权限拦截
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))// 自定义拍照保存路径
                .setSandboxFileEngine(new MeSandboxFileEngine()) //自定义沙盒文件处理
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) //压缩引擎
                .isGif(false)          // 不显示gif图片
                .isFilterSizeDuration(true)       // 过滤图片大小
                .forResult(PictureConfig.CHOOSE_REQUEST);

    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        // init runs first because it binds the views and builds the grid before anything else
        // touches them. The presenter then gets the application context and the user's token.
        init();
        mPresenter.init(getApplicationContext(), user.getToken());
    }

    @Override
    protected void initParam() {
        super.initParam();
        commodityId = getIntent().getStringExtra("commodityId");
    }

    /**
     * 初始化View
     */
    public void init() {
        // Binding fills remarkEt, countTv, rvCircle and checkBox, and the unbinder is kept so
        // onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        loadImg();
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns on every change while the text is 200 characters or longer. The counter
                // always shows the current length, for example "37/200".
                if (s.length() >= 200) {
                    ToastUtils.showToast("最多200字");
                }
                countTv.setText(s.length() + "/200");
            }
        });
    }

    /**
     * 选择图片
     */
    private void loadImg() {
        // Four columns per row. The adapter caps the grid at eight images, which matches the
        // picker's limit.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReleaseBuyerShowActivity.this, 4, GridLayoutManager.VERTICAL, false);
        rvCircle.setLayoutManager(manager);
        adapter = new ReleaseBuyerShowAdapter(ReleaseBuyerShowActivity.this, onAddPicClickListener);
        // The adapter receives this same list object. onActivityResult swaps selectList for a new
        // list, so it has to call setList again.
        adapter.setList(selectList);
        adapter.setSelectMax(8);
        rvCircle.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // The preview opens only when at least one image exists. It gets a copy of selectList
            // and starts at the tapped position.
            if (selectList.size() > 0) {
                //图片预览
                PictureSelector.create(ReleaseBuyerShowActivity.this)
                        .openPreview()
                        .setSelectorUIStyle(new PictureSelectorStyle())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, new ArrayList<>(selectList));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the base class's onDestroy, and the views are unbound
        // after it.
        mPresenter.onDestroy();
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.id_release_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_release_btn:
                uploadStreamContent();
                break;
        }
    }

    /**
     * Asks for confirmation only when something would be lost, meaning a chosen image or a remark
     * that is not blank after trimming. Otherwise the screen closes at once.
     */
    public void backTo(View view) {
        if (selectList.size() > 0 || !TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
            QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("确认退出发布？")
                    .setMessage("退出发布无法保存已编辑的内容")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        } else {
            finish();
        }
    }

    private void requestPermissions(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
        PermissionsUtils.requestPermission(fragment, permissionArray, new IPermissionCallBack() {
            @Override
            public void isGranted(boolean isGranted) {

                if (!isGranted) {
                    ToastUtils.showToast("需要相机权限");
                    return;
                }
                call.onCall(permissionArray, true);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the current images
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainSelectorList(data);
                    adapter.setList((ArrayList<LocalMedia>) selectList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry point; the commodityId given here is what initParam reads back.
     */
    public static void actionStart(Activity activity, String commodityId) {
        Intent intent = new Intent(activity, ReleaseBuyerShowActivity.class);
        intent.putExtra("commodityId", commodityId);
        activity.startActivity(intent);
    }

    @Override
    public void showLoadingView(String msg) {
        showCustomLoadingDialog(msg);
    }

    @Override
    public void closeLoadingView() {
        closeCustomLoadingDialog();
    }

    @Override
    public void uploadStreamToSever(String path) {
        // The checkbox is re-read at this moment and sent as "YES" or "NO", the same encoding
        // uploadStreamContent uses.
        boolean isSelected = checkBox.isChecked();
        mPresenter.uploadStreamToSever(path, ReleaseBuyerShowActivity.this, user, commodityId, isSelected ? "YES" : "NO");

    }

    @Override
    public void uploadStreamContent() {
        // The remark is trimmed and may be empty. Only the image list is required, and an empty
        // list stops here with a toast.
        String explains = remarkEt.getText().toString().trim();
        boolean isSelected = checkBox.isChecked();
        if (selectList.size() == 0) {
            ToastUtils.showToast("请选择照片");
            return;
        }
        mPresenter.uploadStreamContent(getApplicationContext(), user, explains, selectList, commodityId, isSelected ? "YES" : "NO");

    }

    @Override
    public void onUploadResult() {
        // Each step is wrapped separately, so a failure to finish one activity does not stop the
        // other or the navigation below.
        try{
            ActivityUtils.finishActivity(SelectBuyerShowActivity.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
        // MyBuyerShowActivity reads "isAudit" in onNewIntent and shows the review-pending dialog
        // when it is "true".
        Intent intent = new Intent(this, MyBuyerShowActivity.class);
        intent.putExtra("isAudit", "true");
        startActivity(intent);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public BasePresenter initPresenter() {
        return ReleaseBuyerShowPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_buyershow_layout;
    }

}
