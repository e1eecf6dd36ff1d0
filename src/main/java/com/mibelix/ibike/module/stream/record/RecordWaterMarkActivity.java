/*
 * Builds a shareable photo from a finished ride: the user picks an image, ride data is drawn on
 * top of it as movable watermarks, and the result can be saved to the album or handed to the share
 * screen. initView reads the ride extras, formats them into display strings, fills both the
 * landscape and the portrait data layouts, draws the track image and starts an asynchronous
 * reverse geocode. The geocode callback posts to WMHandler, which fills in the place name and
 * re-aligns the watermarks. A picked photo arrives in onActivityResult, which decodes a
 * downsampled bitmap into the crop view, picks the layout that matches its ratio mode and pins the
 * watermarks to the crop rectangle. Save and share both render the composite with
 * getFinalWatermarkedBitmap into shareBitmap, which back navigation and onDestroy recycle.
 */
package com.mibelix.ibike.module.stream.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.bean.Rect;
import com.mibelix.ibike.module.share.ShareWaterMarkActivity;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.ImageSaveUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.util.WaterMarkUtil;
import com.mibelix.ibike.view.customview.CropView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 骑行记录添加水印页面
 */
public class RecordWaterMarkActivity extends BaseActivity {

    private static final String TAG = "RecordWaterMarkActivity";

    //get msg data
    private String mileageStr, timeStr, secDataStr, dateTimeStr, track;
    private double lat = 0, lng = 0;

    //update ui data
    private String locationStr;//经纬度转位置 如：上海市徐汇区...

    //layout components

    private CropView waterCropView;
    private LinearLayout portraitLayout, landSpaceLayout;//水印布局
    private LinearLayout recordLayout;//数据布局
    private FrameLayout frameLayout;//水印容器布局
    private ImageView waterLogo, waterTrack;
    private TextView portraitLocation, landSpaceLocation;//数据布局里的元素
    private ImageView landSpaceLocationIconView;
    private ImageView portraitLocationIconView;

    private boolean isWhite = true;//默认白
    private TextView btnWhite, btnGray;

    /**
     * Holds the last rendered composite; it is replaced on each save or share and recycled on back
     * navigation and in onDestroy.
     */
    Bitmap shareBitmap;// 加了水印后的bitmap对象
    public static final int WATER_MAKER_PIC_REQUEST_CODE = 111;//选择系统相册图片

    /**
     * Runs when the asynchronous reverse geocode started in initView finishes; only the regeocode
     * callback is used.
     */
    private final GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // A null result or any code other than 1000 clears locationStr, and the handler then
            // hides the location row.
            if (result != null && rCode == 1000) {
                locationStr = result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getNeighborhood();
                LogUtil.e(TAG, "getFormatAddress " + result.getRegeocodeAddress().getFormatAddress());
                LogUtil.e(TAG, "getTowncode " + result.getRegeocodeAddress().getTowncode());
                LogUtil.e(TAG, "getBuilding " + result.getRegeocodeAddress().getBuilding());
                LogUtil.e(TAG, "getNeighborhood " + result.getRegeocodeAddress().getNeighborhood());
                LogUtil.e(TAG, "getTownship " + result.getRegeocodeAddress().getTownship());
            } else {
                locationStr = null;
            }
            // 页面销毁后handler已置空
            if (handler == null) {
                return;
            }
            // WMHandler reads activity.locationStr rather than msg.obj, so the assignment above is
            // what ends up on screen.
            Message msg = Message.obtain();
            msg.what = WHAT_GET_LOCATION;
            msg.obj = locationStr;
            handler.sendMessage(msg);
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    /**
     * The only message type WMHandler reacts to; any other what value falls through to
     * super.handleMessage.
     */
    private static final int WHAT_GET_LOCATION = 0;


    /**
     * Created during construction on the main thread, so the no-argument Handler constructor binds
     * it to the main looper; onDestroy sets it to null.
     */
    WMHandler handler = new WMHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_water_mark;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        // 获取得到传过来渲染水印图的数据(字符格式化成数值类型)
        Bundle bundle = getIntent().getExtras();
        // An absent or empty track string leaves the track watermark without an image, because
        // setTrackBitmap skips it.
        track = bundle.getString("tracks");
        // Must run before initView(), which reads the formatted strings and the lat/lng set here.
        initCropParam(bundle);
        initView();
        // Opens the gallery as soon as the page is created; the chosen image is handled in
        // onActivityResult.
        selectPhoto(null); //自动弹出图片选择框
    }

    private void initCropParam(Bundle bundle) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // double 四舍五入处理
        mileageStr = PublicUtils.doubleRound(bundle.getLong("distance") / 1000d, 2) + "km";
        timeStr = PublicUtils.secondToString2(bundle.getLong("duration"));

        int sumHeight = bundle.getInt("sumHeight");
        // A climb of 100 or more is shown in metres; otherwise average speed is shown, for example
        // 18500 becomes "18.5km/h". initRecordDataLayout picks the header by checking for the
        // "km/h" suffix.
        if (sumHeight >= 100) {
            secDataStr = sumHeight + "m";
        } else {
            int avgSpeed = bundle.getInt("avgSpeed");
            String avgSpeedStr = PublicUtils.doubleRound(avgSpeed / 1000d, 1) + "km/h";
            secDataStr = avgSpeedStr;
        }

        dateTimeStr = format.format(new Date(bundle.getLong("endTime")));
        // Bundle.getFloat returns 0 when the key is absent, so missing coordinates make the
        // geocoder query the point 0,0.
        lat = bundle.getFloat("endLat");
        lng = bundle.getFloat("endLng");
    }

    /**
     * Both the landscape and the portrait data layouts are filled, because which one is shown is
     * only decided after a photo is chosen.
     */
    private void initView() {
        // 布局区
        frameLayout = findViewById(R.id.fl_container);
        landSpaceLayout = findViewById(R.id.ll_landSpace);
        portraitLayout = findViewById(R.id.ll_portrait);
        // 裁剪选框
        waterCropView = findViewById(R.id.riding_share_water_mark_image);
        //logo水印
        waterLogo = findViewById(R.id.watermark_top_left);
        //轨迹水印
        waterTrack = findViewById(R.id.watermark_bottom_right);
        //数据水印
        recordLayout = findViewById(R.id.riding_share_water_mark_record_layout);

        // The two layouts reuse the same child ids, so each lookup is scoped to its own layout to
        // get separate views.
        TextView landSpaceMileage = landSpaceLayout.findViewById(R.id.riding_share_water_mark_record_mileage);
        TextView portraitMileage = portraitLayout.findViewById(R.id.riding_share_water_mark_record_mileage);
        landSpaceLocation = landSpaceLayout.findViewById(R.id.riding_share_water_mark_record_location);
        portraitLocation = portraitLayout.findViewById(R.id.riding_share_water_mark_record_location);
        TextView landSpaceDateTime = landSpaceLayout.findViewById(R.id.riding_share_water_mark_record_dateTime);
        TextView portraitDateTime = portraitLayout.findViewById(R.id.riding_share_water_mark_record_dateTime);
        landSpaceLocationIconView = landSpaceLayout.findViewById(R.id.riding_share_water_mark_record_location_icon);
        portraitLocationIconView = portraitLayout.findViewById(R.id.riding_share_water_mark_record_location_icon);

        btnWhite = findViewById(R.id.water_color_white);
        btnGray = findViewById(R.id.water_color_gray);
        initMarkClickListener();

        initRecordDataLayout();

        landSpaceMileage.setText(mileageStr);
        portraitMileage.setText(mileageStr);

        landSpaceDateTime.setText(dateTimeStr);
        portraitDateTime.setText(dateTimeStr);

        // Sized here from the crop view's current ratio mode; onActivityResult redraws it after an
        // image is chosen.
        setTrackBitmap();

        //获取位置
        try {
            // If AMapException is thrown, no message is posted and the location views keep their
            // layout defaults.
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
            LatLng latLng = new LatLng(lat, lng);
            // 位置转换
            RegeocodeQuery query = new RegeocodeQuery(GaoDeMapUtils.convertToLatLonPoint(latLng), 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            // 通过async异步获取
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置轨迹水印
     */
    private void setTrackBitmap() {
        //渲染轨迹
        int wid = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 20);
        // The track image width is a fraction of the screen width minus a 20dp margin. If that
        // gives 1080 minus 60 = 1020px, it is 170px in landscape and 204px otherwise.
        int wmWid;
        if (waterCropView.getRatioMode() == CropView.RatioMode.LANDSCAPE) {
            wmWid = wid / 6;
        } else {
            wmWid = wid / 5;
        }
        // When createTrackBitmap returns null, the image view keeps whatever it showed before.
        if (track != null && !track.isEmpty()) {
            Bitmap trackBitmap = WaterMarkUtil.createTrackBitmap(wmWid, track);
            if (trackBitmap != null) {
                waterTrack.setImageBitmap(trackBitmap);
            }
        }
    }

    /**
     * 更新水印的位置
     */
    private void updateCropMarkView() {
        // 获取裁剪框的实时边界
        RectF cropRect = waterCropView.getCropRect();

        // 转换dp为px
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // 更新logo位置
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) waterLogo.getLayoutParams();
        // The logo sits 8dp inside the top-left corner of the crop rectangle, with margins taken
        // in the container's coordinates.
        logoLayoutParams.leftMargin = (int) cropRect.left + padding;
        logoLayoutParams.topMargin = (int) cropRect.top + padding;
        waterLogo.setLayoutParams(logoLayoutParams);
        waterLogo.setVisibility(View.VISIBLE);//图片加载完毕

        // Deferred with post so the data layout is measured with its final text; cropRect and
        // padding are captured from this call.
        recordLayout.post(() -> {
            // 获取data布局的高度 需要等待数据加载才有值
            int recordHeight = recordLayout.getMeasuredHeight();

            // 更新数据水印位置
            FrameLayout.LayoutParams dataLayoutParams = (FrameLayout.LayoutParams) recordLayout.getLayoutParams();
            dataLayoutParams.leftMargin = (int) cropRect.left + padding;
            // The data block's bottom edge meets the crop bottom with no inset: with a bottom of
            // 900 and a height of 120, its top margin is 780.
            dataLayoutParams.topMargin = (int) (cropRect.bottom - recordHeight);
            recordLayout.setLayoutParams(dataLayoutParams);
            recordLayout.setVisibility(View.VISIBLE);//图片加载完毕
        });


        // 更新轨迹位置
        FrameLayout.LayoutParams trackLayoutParams = (FrameLayout.LayoutParams) waterTrack.getLayoutParams();
        // getWidth and getHeight come from the last layout pass. With right at 1000, a width of
        // 204 and padding of 24, the left margin is 1000 − 204 − 12 = 784.
        trackLayoutParams.leftMargin = (int) (cropRect.right - waterTrack.getWidth() - padding / 2);
        trackLayoutParams.topMargin = (int) (cropRect.bottom - waterTrack.getHeight() - padding / 2);
        waterTrack.setLayoutParams(trackLayoutParams);
        waterTrack.setVisibility(View.VISIBLE);//图片加载完毕
    }

    /*
    更新水印的颜色
     */
    private void updateWatermarkColor(int color) {
        // Recolors every watermark in the container; the crop view holding the photo is skipped by
        // changeChildColors.
        changeChildColors(frameLayout, color);
    }

    //递归修改子View颜色
    private void changeChildColors(ViewGroup viewGroup, int color) {
        // The crop view is skipped together with anything inside it. TextViews get a new text
        // color, and ImageViews get an SRC_ATOP filter that paints the color over their opaque
        // pixels while keeping their alpha.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!(child instanceof CropView)) {
                if (child instanceof TextView) {
                    // 修改TextView或其子类的颜色
                    ((TextView) child).setTextColor(color);
                } else if (child instanceof ImageView) {
                    // 修改ImageView的
                    ((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                // 如果当前child是ViewGroup，递归修改其子View的颜色
                if (child instanceof ViewGroup) {
                    // Recursion only goes into LinearLayout and ConstraintLayout; children of any
                    // other ViewGroup keep their colors.
                    if (child instanceof LinearLayout) {
                        changeChildColors((LinearLayout) child, color);
                    } else if (child instanceof androidx.constraintlayout.widget.ConstraintLayout) {
                        changeChildColors((androidx.constraintlayout.widget.ConstraintLayout) child, color);
                    }
                }
            }
        }
    }

    private void initRecordDataLayout() {
        String secHeader;
        if (secDataStr.contains("km/h")) {
            secHeader = "均速";
        } else {
            secHeader = "爬升";
        }
        // In both layouts the view with the speed id receives the duration text, and the
        // sec_title/sec_value pair shows either the climb or the average speed.
        TextView landSpacetimeStr = landSpaceLayout.findViewById(R.id.riding_share_water_mark_record_speed);
        TextView landSpacesecHeaderStr = landSpaceLayout.findViewById(R.id.sec_title);
        TextView landSpacesecDataStr = landSpaceLayout.findViewById(R.id.sec_value);
        landSpacesecHeaderStr.setText(secHeader);
        landSpacetimeStr.setText(timeStr);
        landSpacesecDataStr.setText(secDataStr);

        TextView portraitTimeStr = portraitLayout.findViewById(R.id.riding_share_water_mark_record_speed);
        TextView portraitSecHeader = portraitLayout.findViewById(R.id.sec_title);
        TextView portraitSecData = portraitLayout.findViewById(R.id.sec_value);
        portraitSecHeader.setText(secHeader);
        portraitTimeStr.setText(timeStr);
        portraitSecData.setText(secDataStr);
    }

    private void initMarkClickListener() {
        // Each button acts only when the color actually changes, so tapping the active color again
        // does nothing.
        btnWhite.setOnClickListener(v -> {
            if (!isWhite) {
                isWhite = true;
                // 更新水印的颜色
                updateWatermarkColor(Color.WHITE);
                btnWhite.setBackgroundResource(R.drawable.water_share_color_selected_white);
                btnGray.setBackgroundResource(R.drawable.water_share_color_normal_gray);
            }
        });
        btnGray.setOnClickListener(v -> {
            if (isWhite) {
                isWhite = false;
                // 更新水印的颜色
                updateWatermarkColor(Color.GRAY);
                btnWhite.setBackgroundColor(Color.GRAY);
                btnGray.setBackgroundResource(R.drawable.water_share_color_selected_gray);
            }
        });
    }

    /**
     * 获取水印+图片结果
     */
    public Bitmap getFinalWatermarkedBitmap() {
        // Returns null until a photo has been chosen, and savePhoto and btnShareClick turn that
        // into a toast.
        if (waterCropView == null || waterCropView.getDrawable() == null) {
            return null;
        }
        // 创建总体目标bitmap对象
        Bitmap screenshot = Bitmap.createBitmap(waterCropView.getWidth(), waterCropView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        // 绘制 waterCropView中的Bitmap到canvas
        Drawable drawable = waterCropView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            canvas.drawBitmap(bitmap, waterCropView.getImageMatrix(), null);
        }
        // 绘制其他子View(水印)到canvas上
        drawViewToCanvas(waterLogo, canvas);
        drawViewToCanvas(recordLayout, canvas);
        drawViewToCanvas(waterTrack, canvas);
        //进行裁剪操作
        RectF cropRect = waterCropView.getCropRect();
        // 计算裁剪框的位置和大小
        int paddingX = (int) cropRect.left;
        int paddingY = (int) cropRect.top;
        int cropWidth = (int) cropRect.width();
        int cropHeight = (int) cropRect.height();
        // 获取screenshot实际的宽度和高度
        int screenshotWidth = screenshot.getWidth();
        int screenshotHeight = screenshot.getHeight();
        // 确保裁剪的x和y坐标不会超出screenshot的边界
        paddingX = Math.max(paddingX, 0);
        paddingY = Math.max(paddingY, 0);
        cropWidth = Math.min(cropWidth, screenshotWidth - paddingX);
        cropHeight = Math.min(cropHeight, screenshotHeight - paddingY);
        //原始的图片经过有坐标的裁切 返回结果
        return Bitmap.createBitmap(screenshot, paddingX, paddingY, cropWidth, cropHeight);
    }

    /**
     * 绘制视图
     *
     * @param view   xml的视图层
     * @param canvas 画布
     */
    private void drawViewToCanvas(View view, Canvas canvas) {
        //处理view是否可见，不可见则不用绘制
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Saving and restoring the canvas keeps each view's translation from shifting the next
        // view drawn.
        int state = canvas.save();
        //转换坐标系构建的方法
        canvas.translate(view.getLeft(), view.getTop());
        //开始绘制，这个view.draw-》onDraw
        view.draw(canvas);
        canvas.restoreToCount(state);
    }

    public void btnBack_Click(View view) {
        // Cleans up the same way as the back key in onKeyDown; System.gc() is only a hint to the
        // runtime.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        System.gc();
        finish();
    }

    public void selectPhoto(View view) {
        // Single-image picker; the compress and sandbox engines supply the compressPath and
        // sandboxPath that onActivityResult reads. The request code is matched there.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setSelectionMode(SelectModeConfig.SINGLE) //选图片一张
                .setImageEngine(GlideEngine.createGlideEngine())
                .setImageSpanCount(4) //一行显示多少item项
                .isPreviewImage(true)  //预览效果图
                .isDisplayCamera(true)//显示摄像头入口
                .setPermissionsInterceptListener(new CameraPermissionListener())  //拍照权限监听
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine()) //设置图片压缩引擎
                .setSandboxFileEngine(new MeSandboxFileEngine()) //沙盒模式文件处理引擎
                .isGif(false)//不展示Gif图片资源
                .isFilterSizeDuration(true)  //过滤大小和时长异常的资源
                .forResult(WATER_MAKER_PIC_REQUEST_CODE);
    }

    /**
     * 保存到相册
     */
    public void savePhoto(View view) {
        // A new composite is rendered on every tap, reflecting the current crop rectangle and
        // color.
        shareBitmap = getFinalWatermarkedBitmap();//获取加了水印的bitmap
        if (shareBitmap == null) {
            ToastUtils.showToast("请选择要保存的图片");
            return;
        }
        //服务中转 File 拷贝到 other APP可见目录
        boolean isSuccess = toSaveWaterMarkBitmap(shareBitmap);
        // A failed save shows no message; only success is reported.
        if (isSuccess) {
            ToastUtils.showToast("保存成功");
        }
    }

    /**
     * 分享按钮点击
     */
    public void btnShareClick(View view) {
        // 生成最终file文件
        shareBitmap = getFinalWatermarkedBitmap();//获取加了水印的bitmap
        if (shareBitmap == null) {
            ToastUtils.showToast("请选择要分享的图片");
            return;
        }
        //服务中转
        toSaveWaterMarkBitmap(shareBitmap);
        //把结果传给分享activity
        ShareWaterMarkActivity.shareBitmap = shareBitmap;
        Intent intent_share = new Intent();
        intent_share.setClass(this, ShareWaterMarkActivity.class);
        startActivity(intent_share);
        //出现与消失动画（入栈）
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    /**
     * 解析图片质量压缩
     *
     * @param pathName  图片路径
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return 按采样率解码后的bitmap
     */
    public Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {
        // The file path is wrapped in a Uri and read back with getPath, so both decode passes use
        // the same path.
        Uri uri = Uri.fromFile(new File(pathName));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 现在主要是新建了一个 options 对象，并且把inJustDecodeBounds 设置为 true，我们再去decode一次，这样，decode出来的bitmap就为null，
        // 但是可以读取的到图片的大小吧。然后在调用calculateInSampleSize函数去计算压缩比。然 后将压缩比赋值给options
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }

    /**
     * @description 计算压缩比
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Sampling starts only when a side is larger than the target, and the smaller rounded
        // ratio is used. A 4000×3000 image with a 1020×1800 target gives round(3.92)=4 and
        // round(1.67)=2, so 2. BitmapFactory rounds non-power-of-two values down to a power of
        // two.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * 保存水印
     *
     * @param bitmapWm bitmap
     */
    private boolean toSaveWaterMarkBitmap(Bitmap bitmapWm) {
        //服务中转 File 拷贝到 other APP可见目录
        android.net.Uri savePath = ImageSaveUtil.saveAlbum(this, bitmapWm, Bitmap.CompressFormat.JPEG, 100, false);
        // Saved as JPEG at quality 100; a null Uri from saveAlbum is treated as failure.
        return savePath != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started in selectPhoto is handled; an empty
        // selection does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == WATER_MAKER_PIC_REQUEST_CODE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                String reviewPath;//选择压缩后的返回路径
                // The compressed file is preferred when compression ran and produced a path;
                // otherwise the sandbox copy is used.
                if (media.isCompressed() && !StringUtil.isEmpty(media.getCompressPath())) {
                    reviewPath = media.getCompressPath();
                } else {
                    reviewPath = media.getSandboxPath();
                }
                Rect screen = ScreenUtil.getScreenRect(this);
                // The target size is the screen minus 20dp of width and 175dp of height, so the
                // decoded image is no larger than needed for display.
                Bitmap reviewBitmap = decodeSampledBitmapFromResource(reviewPath, screen.getWidth() - ScreenUtil.dip2px(this, 20), screen.getHeight() - ScreenUtil.dip2px(this, 175));

                if (reviewBitmap == null) {
                    ToastUtils.showToast("图片未找到");
                    return;
                }
                //主线程执行
                runOnUiThread(() -> {
                    //异步绘制轨迹
                    setTrackBitmap();
                });
                //绘制图片
                waterCropView.setImageBitmap(reviewBitmap);//图片绘制该控件

                // The ratio mode is read after the new image is set on the crop view. The matching
                // layout is shown and the other one is removed with GONE.
                if (waterCropView.getRatioMode() == CropView.RatioMode.LANDSCAPE) {
                    landSpaceLayout.setVisibility(View.VISIBLE);
                    portraitLayout.setVisibility(View.GONE);
                } else {
                    landSpaceLayout.setVisibility(View.GONE);
                    portraitLayout.setVisibility(View.VISIBLE);
                }
                // 主线程更新水印的位置
                runOnUiThread(this::updateCropMarkView);
            }
        }
    }

    /**
     * These lifecycle overrides only log the transition.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart");
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue and setting handler to null makes a late geocode callback return
        // early instead of posting.
        super.onDestroy();
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Performs the same cleanup as btnBack_Click and finishes directly, so the default back
        // handling in super is not used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
            System.gc();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a destroyed
     * activity alive.
     */
    private static class WMHandler extends Handler {
        private WeakReference<RecordWaterMarkActivity> mActivity;

        private WMHandler(RecordWaterMarkActivity activity) {
            this.mActivity = new WeakReference<RecordWaterMarkActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordWaterMarkActivity activity = mActivity.get();
            if (null == activity) {
                return;
            }
            if (msg.what == WHAT_GET_LOCATION) {
                // On failure the icons and the text views are hidden; on success only the icons
                // are made visible and the text views keep their current visibility. Because this
                // handler runs on the main looper, runOnUiThread runs the block immediately,
                // before updateCropMarkView re-aligns the watermarks to the updated text.
                activity.runOnUiThread(() -> {
                    if (activity.locationStr != null && !"".equals(activity.locationStr) && !"null".equals(activity.locationStr)) {
                        activity.landSpaceLocationIconView.setVisibility(View.VISIBLE);
                        activity.portraitLocationIconView.setVisibility(View.VISIBLE);
                        activity.landSpaceLocation.setText(activity.locationStr);
                        activity.portraitLocation.setText(activity.locationStr);
                    } else {
                        activity.landSpaceLocationIconView.setVisibility(View.GONE);
                        activity.portraitLocationIconView.setVisibility(View.GONE);
                        activity.landSpaceLocation.setVisibility(View.GONE);
                        activity.portraitLocation.setVisibility(View.GONE);
                    }
                });
                // 主线程更新水印的位置
                activity.updateCropMarkView();
            }
            super.handleMessage(msg);
        }
    }

}
