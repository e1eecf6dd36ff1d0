/*
 * Runs a QR scanning screen. initView sizes a square crop window and four surrounding masks from
 * the screen size, then hands the preview and views to ScanManager. ScanManager decodes from the
 * camera or from a gallery image and reports back through scanResult or scanError. Lifecycle calls
 * are forwarded to that same ScanManager. Decoded http(s) text is routed three ways: text
 * containing "json" goes to a server lookup whose reply lands in MyHandler, URLs on one fixed
 * domain open WebViewActivity, and any other link goes to the system ACTION_VIEW handler.
 */
package com.mibelix.ibike.module.scan;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.LinkParamParser;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.zxing.ScanListener;
import com.mibelix.ibike.zxing.ScanManager;
import com.google.zxing.Result;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

public class ScanCodeActivity extends BaseActivity implements ScanListener {

    static final String TAG = "CommonScanActivity";
    /**
     * 定义打开相册code
     */
    private final static int REQUEST_CODE_SELECT_PICTURE = 101;

    SurfaceView scanPreview = null;
    View scanContainer;
    View scanCropView;
    ImageView scanLine;

    ScanManager scanManager;
    /**
     * Assigned in initView(Bundle) before ScanManager is built, which takes it as a constructor
     * argument.
     */
    private int scanMode;


    @Override
    protected void initView(Bundle savedInstanceState) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 仅扫描二维码
        this.scanMode = 512;
        // Must run after scanMode is assigned, because the no-arg initView passes scanMode into
        // the ScanManager constructor.
        initView();
    }

    void initView() {
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);

        scanContainer = findViewById(R.id.capture_container);
        scanCropView = findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        Rect screenRect = ScreenUtil.getScreenRect(this);
        // The crop square is 70% of the screen width plus one pixel; for example, a 1080-wide
        // screen gives (int)756.0 + 1 = 757.
        int cropViewHw = (int)(screenRect.getWidth() * 0.7) + 1;//屏幕70%
        // Leftover space is split evenly with integer division: on a 1080x1920 screen, sh = (1920
        // - 757) / 2 = 581 and sw = (1080 - 757) / 2 = 161.
        int sh = (screenRect.getHeight() - cropViewHw) / 2;
        int sw = (screenRect.getWidth() - cropViewHw) / 2;

        View view = findViewById(R.id.top_mask);
        ConstraintLayout.LayoutParams tempParam = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The top mask is 45dp, converted to pixels, shorter than the bottom mask, so the two are
        // not the same height.
        tempParam.height = sh - ScreenUtil.dip2px(this, 45.0F);
        view.setLayoutParams(tempParam);

        view = findViewById(R.id.bottom_mask);
        tempParam = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        tempParam.height = sh;
        view.setLayoutParams(tempParam);

        view = findViewById(R.id.left_mask);
        tempParam = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        tempParam.height = cropViewHw;
        tempParam.width = sw;
        view.setLayoutParams(tempParam);
        view = findViewById(R.id.right_mask);
        tempParam = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        tempParam.height = cropViewHw;
        tempParam.width = sw;
        view.setLayoutParams(tempParam);

        tempParam = (ConstraintLayout.LayoutParams) scanCropView.getLayoutParams();
        tempParam.height = cropViewHw;
        tempParam.width = cropViewHw;
        scanCropView.setLayoutParams(tempParam);

        // Built last, after every mask and the crop view have their final sizes; this activity is
        // passed as both the context and the ScanListener that receives scanResult and scanError.
        scanManager = new ScanManager(this, scanPreview, scanContainer, scanCropView, scanLine,
                scanMode, this);
    }

    /**
     * 打开或关闭闪光灯
     */
    public void onLight(View v) {
        scanManager.switchLight();
    }

    /**
     * 调用相册。必须提供动态读取权限
     */
    public void toSelectPicture(View v) {
        // Without the media-image permission, a rationale dialog comes first; the system request
        // is made only if the user accepts it, and the gallery opens only when that request is
        // granted.
        if (!PermissionsUtils.isGranted(this, Manifest.permission.READ_MEDIA_IMAGES)){
            //加判断的Alert提示
            UtilsL.showPermissionTip(this, "示例应用需要获取存储权限来读取图片二维码", "", isTip -> {
                if (isTip) {
                    PermissionsUtils.requestPermission(this, new IPermissionCallBack() {
                        @Override
                        public void isGranted(boolean isGranted) {
                            if (isGranted) {
                                toSelectImageView();
                            } else {
                                ToastUtils.showToast("请打开存储权限");
                            }
                        }
                    }, Manifest.permission.READ_MEDIA_IMAGES);
                }
            }, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            //直接调用
            toSelectImageView();
        }
    }

    private void toSelectImageView() {
        Intent innerIntent = new Intent(); // "android.intent.action.GET_CONTENT"
        innerIntent.setType("image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser wraps the GET_CONTENT request, and request code 101 lets onActivityResult
        // pick out its answer.
        Intent wrapperIntent = Intent.createChooser(innerIntent, "Select Picture");
        startActivityForResult(wrapperIntent, REQUEST_CODE_SELECT_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; a confirmed pick passes its image
        // Uri to ScanManager, whose decode comes back through scanResult or scanError.
        if (requestCode == REQUEST_CODE_SELECT_PICTURE && resultCode == RESULT_OK) {
            Uri selectImageUri = data.getData();
            scanManager.scanningImage(selectImageUri);
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step reaches the ScanManager built in initView, after the superclass
        // call.
        scanManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanManager.onDestroy();
    }

    MyHandler handler = new MyHandler(this);

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        LogUtil.e(TAG, "RESULT:" + rawResult.getText());
        String result = rawResult.getText();
        if (!result.startsWith("http")) {
            ToastUtils.showToast("二维码无效");
            finish();
            return;
        }
        // The "json" test is a substring match anywhere in the URL and runs before the host test,
        // so such URLs take the server lookup even on the in-app domain; this branch leaves the
        // screen open until MyHandler gets the reply.
        if (result.contains("json")) {
            new UserServiceImpl(this).getScanCodeJson(result, handler);
        } else if (isBlackbirdsportHost(result)) {
            Intent intent = new Intent();
            intent.putExtra("url", result);
            startActivity(WebViewActivity.class, intent);
            finish();
        } else {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(result));
            startActivity(action);
            finish();
        }
    }

    /**
     * Compares the second-to-last dot-separated label of the lowercased host with a fixed name, so
     * any subdomain matches; for "m.shop.example.com" the labels are [m, shop, example, com] and
     * "example" is checked. A URL with no host, or a single-label host, returns false.
     */
    private static boolean isBlackbirdsportHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        return labels.length >= 2 && "blackbirdsport".equals(labels[labels.length - 2]);
    }

    @Override
    public void scanError(Exception e) {
        //扫描报错处理
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        // Every scan error shows the exception message and closes the screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_inside;
    }

    /**
     * Holds the activity through a WeakReference; if the activity has been collected when a reply
     * arrives, the reply is skipped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ScanCodeActivity> mActivity;

        private MyHandler(ScanCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanCodeActivity activity = mActivity.get();
            if (activity != null) {
                // A null payload is treated as a network failure: a toast is shown and the screen
                // stays open for another scan.
                if (msg.obj == null) {
                    String message = activity.getResources().getString(R.string.net_connect_error);
                    activity.showShortToast(message);
                    return;
                }
                String noteJson = (String) msg.obj;
                try {
                    // An empty reply leaves the screen open. An unparsable reply shows a toast and
                    // closes the screen.
                    if (!StringUtil.isEmpty(noteJson)) {
                        LinkParam lp = LinkParam.jsonToLinkParam(new JSONObject(noteJson));
                        LinkParamParser.parseLinkParam(activity, lp);
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("二维码无效");
                    activity.finish();
                }
            }
            super.handleMessage(msg);
        }
    }
}
