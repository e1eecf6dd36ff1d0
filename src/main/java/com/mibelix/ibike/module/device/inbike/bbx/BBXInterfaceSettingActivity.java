/*
 * Lets the user view and edit the display pages of a connected bike computer, modelled as five
 * pages of seven item slots each. initParam calls initConnector, which registers the listener on
 * the BBXConnector singleton and, if the given mac is connected, asks for readUIPage. onReadPage
 * then fills pageStatus, pageItemCodes and pageItemStrs, copies them into the Old arrays, shows
 * page 0 and positions the labels. Radio buttons choose the page on screen, checkboxes switch
 * pages on or off, and tapping a slot opens BBXSetItemMoreDialog, whose result rewrites that slot.
 * Saving or restoring defaults turns the arrays back into DeviceUIPage objects for writeUIPage;
 * only a successful write refreshes the Old copy that isChangeSetting compares against when the
 * user leaves.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.deviceConnector.DeviceUIPage;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.listener.BB18BleListener;
import com.mibelix.ibike.module.device.inbike.utils.PageConstant;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BBXInterfaceSettingActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener,View.OnClickListener{
    private static final String TAG = BBXInterfaceSettingActivity.class.getSimpleName();
    ImageView bikeImage;
    TextView textView1,textView2,textView3;
    TextView textView4,textView5,textView6;
    TextView textView7;
    RadioGroup radioGroup;
    RadioButton radioButton1,radioButton2,radioButton3;
    RadioButton radioButton4,radioButton5;
    CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5;
    RelativeLayout setDefaultButton;
    ImageView guideView;

    /**
     * Sizes of every page array below; they must match the five radio buttons and checkboxes and
     * the seven text views, which are addressed by fixed index throughout.
     */
    private final int pageNumber = 5;
    private final int itemNumber = 7;
    /**
     * Display labels, kept parallel to pageItemCodes: a slot's label and code are always written
     * together from the same PageConstant row.
     */
    private String[][] pageItemStrs = new String[pageNumber][itemNumber];
    /**
     * Item codes per page and slot, sent to the device by convertPageDataToMsg and compared by
     * isChangeSetting.
     */
    private int[][] pageItemCodes = new int[pageNumber][itemNumber];
    /**
     * Per-page visibility: the checkbox listeners write 1 for shown and 0 for hidden, and
     * toShowPageView treats only 1 as shown.
     */
    private int[] pageStatus = new int[pageNumber];
    /**
     * The only page whose mainPageStatus is written as 1 in convertPageDataToMsg.
     */
    private final int mainPageIndex = 0;//主页面在第一页
    /**
     * Snapshot of codes and status as last read from or successfully written to the device;
     * isChangeSetting compares against it to decide whether to ask before leaving.
     */
    private int[][] pageItemCodesOld = new int[pageNumber][itemNumber];
    private int[] pageStatusOld = new int[pageNumber];

    /**
     * Page on screen; onClick uses it to tell the item dialog which page a tapped slot belongs to.
     */
    int currentPage = 0;

    private int BB20_SETITEMMOREDIALOGREQUESTCODE = 1000;

    /**
     * Guide taps so far: 0 switches to the second image, 1 to the third, any later tap hides the
     * guide and saves the flag.
     */
    int clickTime = 0;

    /**
     * Null until initConnector runs, which is why onDestroy checks it before touching the
     * listener.
     */
    private BBXConnector bbxConnector;

    /**
     * Created as a field, so it is bound to the looper of the thread building the activity, the
     * main thread; the listener and the default-page write post through it so views are touched
     * only there.
     */
    BikeHandler bikeHandler = new BikeHandler(this);

    /**
     * Latest list delivered by onReadPage.
     */
    private List<DeviceUIPage> pages;

    /**
     * Connector callbacks do no UI work directly; each one posts its work to bikeHandler.
     */
    final BB18BleListener listener = new BB18BleListener() {
        @Override
        public void onReadPage(List<DeviceUIPage> pages) {
            BBXInterfaceSettingActivity.this.pages = pages;
            // Order matters: the arrays must be filled before toShowPageView copies labels into
            // the text views, and measureView must run after that because it measures the new
            // text.
            bikeHandler.post(() -> {
                convertMsgToData(BBXInterfaceSettingActivity.this.pages);
                ProgressUtil.closeProgressDialog();
                toShowPageView(0);
                measureView();
            });
        }

        @Override
        public void onWritePage(boolean success) {
            bikeHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                if (success) {
                    // The snapshot is refreshed only on success, so after a failed write
                    // isChangeSetting still reports changes and the back key offers to save again.
                    refreshOldSetting();
                    showLongToast("设置码表页面成功！");
                } else {
                    showLongToast("设置码表页面失败！");
                }
            });
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        bikeImage = (ImageView) findViewById(R.id.set_in_bike_logo);
        textView1 = (TextView) findViewById(R.id.set_bike_option_text1);
        textView2 = (TextView) findViewById(R.id.set_bike_option_text2);
        textView3 = (TextView) findViewById(R.id.set_bike_option_text3);

        textView4 = (TextView) findViewById(R.id.set_bike_option_text4);
        textView5 = (TextView) findViewById(R.id.set_bike_option_text5);
        textView6 = (TextView) findViewById(R.id.set_bike_option_text6);
        textView7 = (TextView) findViewById(R.id.set_bike_option_text7);


        radioGroup = (RadioGroup) findViewById(R.id.set_bike_text_group);
        checkBox1 = (CheckBox) findViewById(R.id.first_custom_bike_check1);
        checkBox2 = (CheckBox) findViewById(R.id.first_custom_bike_check2);
        checkBox3 = (CheckBox) findViewById(R.id.first_custom_bike_check3);
        checkBox4 = (CheckBox) findViewById(R.id.first_custom_bike_check4);
        checkBox5 = (CheckBox) findViewById(R.id.first_custom_bike_check5);
        radioButton1 = (RadioButton) findViewById(R.id.set_bb10s_radio1);
        radioButton2 = (RadioButton) findViewById(R.id.set_bb10s_radio2);
        radioButton3 = (RadioButton) findViewById(R.id.set_bb10s_radio3);
        radioButton4 = (RadioButton) findViewById(R.id.set_bb10s_radio4);
        radioButton5 = (RadioButton) findViewById(R.id.set_bb10s_radio5);
        setDefaultButton = (RelativeLayout) findViewById(R.id.first_custom_set_default);
        guideView = (ImageView) findViewById(R.id.first_custom_bike_guide_image);

        // Bike image is screen width minus 30 dp, with height at 1.6076 times that; for a 1080 px
        // screen at density 3 this gives 1080 - 90 = 990 px wide and (int)(990 * 1.6076) = 1591 px
        // high. measureView recomputes these same numbers.
        ViewGroup.LayoutParams layoutParams1 = bikeImage.getLayoutParams();
        int width = ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 30);
        layoutParams1.width = width;
        layoutParams1.height = (int) (width * 1.6076);
        bikeImage.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
        // Left and right margins are each 0.2495 * width / 2, so 123 px for width 990, and the top
        // margin is (int)(0.301 * 990) = 297 px.
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (0.2495 * width / 2);
        layoutParams.topMargin = (int)(0.301 * width);
        radioGroup.setLayoutParams(layoutParams);

        // Checked before the listener is attached, so this initial selection does not run
        // onCheckedChanged.
        radioButton1.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);

        /**
         * checkBox监听，第一页为主页面，始终保持选中
         */
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked)->{
            // Any uncheck, including toShowPageView calling setChecked(false), is undone at once;
            // the listener fires again with true and stops there, because CompoundButton reports
            // only real state changes. pageStatus[0] is never written here, so it keeps the value
            // read from the device.
            checkBox1.setChecked(true);
        });
        checkBox1.setOnClickListener((v)->{
            Toast.makeText(BBXInterfaceSettingActivity.this, "\"当前\"页面无法关闭", Toast.LENGTH_SHORT).show();
        });

        // Unchecking uses INVISIBLE rather than GONE so the remaining radio buttons keep their
        // positions; if the hidden page is the one on screen, the view falls back to page 0. These
        // listeners also run when toShowPageView sets the boxes, writing the same status back.
        checkBox2.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked) {
                radioButton2.setVisibility(View.VISIBLE);
                pageStatus[1] = 1;
            } else {
                radioButton2.setVisibility(View.INVISIBLE);
                pageStatus[1] = 0;
                if (radioButton2.isChecked()) {
                    toFirstPage();
                }
            }
        });

        checkBox3.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked) {
                radioButton3.setVisibility(View.VISIBLE);
                pageStatus[2] = 1;
            } else {
                radioButton3.setVisibility(View.INVISIBLE);
                pageStatus[2] = 0;
                if (radioButton3.isChecked()) {
                    toFirstPage();
                }
            }
        });

        checkBox4.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked) {
                radioButton4.setVisibility(View.VISIBLE);
                pageStatus[3] = 1;
            } else {
                radioButton4.setVisibility(View.INVISIBLE);
                pageStatus[3] = 0;
                if (radioButton4.isChecked()) {
                    toFirstPage();
                }
            }
        });

        checkBox5.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked) {
                radioButton5.setVisibility(View.VISIBLE);
                pageStatus[4] = 1;
            } else {
                radioButton5.setVisibility(View.INVISIBLE);
                pageStatus[4] = 0;
                if (radioButton5.isChecked()) {
                    toFirstPage();
                }
            }
        });
        /**
         * textView点击监听
         */
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        textView6.setOnClickListener(this);
        textView7.setOnClickListener(this);
        //点击图片获取使用第二次指导
        guideView.setOnClickListener(this);

        //设置默认页面
        setDefaultButton.setOnClickListener(this);

        // The guide appears only until the user has tapped through all its images; showGuideView
        // saves the flag.
        boolean isGuideKnow = ShareUtils.getBB20GuideKnow(this);
        if (!isGuideKnow) {//进入页面没有得到过用户确定由引导
            guideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first key-down of the back key is consumed and handed to the
            // unsaved-changes check; repeats fall through.
            checkChangeExit();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout handler needs.
     */
    public void onClickBack(View view) {
        checkChangeExit();
    }


    /**
     * Choosing save starts writeUIPage but does not finish the activity; once the write succeeds
     * the snapshot matches, so the next back press closes the screen without asking.
     */
    private void checkChangeExit() {
        if (isChangeSetting()) {
            new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("提示")
                    .setMessage("您已经修改过设置了，需要将改动保存到码表吗?")
                    .setCancelable(false)
                    .setPositiveButton("保存", (dialog, which) -> {
                        writeUIPage();
                    }).setNegativeButton("不保存", (dialog, which) -> {
                dialog.dismiss();
                finish();
            }).show();
        } else {
            finish();
        }
    }
    public void initConnector(String name, String mac){
        // Replaces whatever listener the shared connector had; onDestroy removes it only if it is
        // still this one.
        bbxConnector = BBXConnector.getInstance(getApplication());
        bbxConnector.setListener(listener);

        LogUtil.e(TAG, "isConnected:" + bbxConnector.isConnected(mac));

        // When the device is not connected no read is made, and the page arrays keep their initial
        // zero codes and null labels.
        if (bbxConnector.isConnected(mac)) {
            ProgressUtil.showProgressDialog( this,"读取码表页面设置...");
            bbxConnector.readUIPage();

        }
    }
    @Override
    protected void initData() {
        super.initData();
        // Positions the text views for whatever text they hold at this point; onReadPage runs
        // measureView again once real labels arrive.
        measureView();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The launching intent must carry extras; the "mac" value decides which connection is
        // checked.
        initConnector( getIntent().getExtras().getString("name"), getIntent().getExtras().getString("mac"));
    }

    /**
     * Each page is stored at its own getPageIndex, not at its list position; the snapshot
     * afterwards makes the freshly read state count as unchanged.
     */
    private void convertMsgToData(List<DeviceUIPage> pages) {
        for (int i = 0; i < pages.size(); i++) {
            DeviceUIPage pageItemModel2 = pages.get(i);
            convertMsgToPageData(pageItemModel2);
        }
        refreshOldSetting();
    }

    private void convertMsgToPageData(DeviceUIPage DeviceUIPage){
        // Used directly as an array index, so it must lie in 0..4; the slot count comes from the
        // list and must be at most 7.
        int page = DeviceUIPage.getPageIndex();

        pageStatus[page] = DeviceUIPage.getPageStatus();
        LogUtil.e(TAG, "page:" + page + ",pageStatus:" + DeviceUIPage.getPageStatus());
        for (int h = 0; h < DeviceUIPage.getPageItemCodeList().size(); h++) {
            int itemCode = DeviceUIPage.getPageItemCode(h);
            // The lookup is per slot position h, so the same code can map to different labels in
            // different slots; when it is not found, index is negative and the label stays empty,
            // while the raw code is still kept so it is written back unchanged.
            int index = PageConstant.findPageOptionItemIndexByCode(PageConstant.bb18PageOptionItemCode, h, itemCode);
            String str = "";
            if (index >= 0) {
                str = PageConstant.bb18PageOptionItemStr[h][index];
            }
            pageItemCodes[page][h] = itemCode;
            pageItemStrs[page][h] = str;
        }
    }

    /**
     *  展示页面
     *  @param page
     */
    private void toShowPageView(int page){
        // Calling setChecked on the checkboxes below also runs their listeners, which reset radio
        // visibility and pageStatus to the same values; when a page's status is not 1 and its
        // radio is checked, that listener jumps back to page 0.
        this.currentPage = page;
        textView1.setText(pageItemStrs[page][0]);
        textView2.setText(pageItemStrs[page][1]);
        textView3.setText(pageItemStrs[page][2]);
        textView4.setText(pageItemStrs[page][3]);
        textView5.setText(pageItemStrs[page][4]);
        textView6.setText(pageItemStrs[page][5]);
        textView7.setText(pageItemStrs[page][6]);

        // For page 0 the checkbox listener forces the box back to checked even when this branch
        // sets it false; only the radio button stays invisible.
        if (pageStatus[0] == 1) {
            radioButton1.setVisibility(View.VISIBLE);
            checkBox1.setChecked(true);
        } else {
            radioButton1.setVisibility(View.INVISIBLE);
            checkBox1.setChecked(false);
        }
        if (pageStatus[1] == 1) {
            radioButton2.setVisibility(View.VISIBLE);
            checkBox2.setChecked(true);
        } else {
            radioButton2.setVisibility(View.INVISIBLE);
            checkBox2.setChecked(false);
        }
        if (pageStatus[2] == 1) {
            radioButton3.setVisibility(View.VISIBLE);
            checkBox3.setChecked(true);
        } else {
            radioButton3.setVisibility(View.INVISIBLE);
            checkBox3.setChecked(false);
        }
        if (pageStatus[3] == 1) {
            radioButton4.setVisibility(View.VISIBLE);
            checkBox4.setChecked(true);
        } else {
            radioButton4.setVisibility(View.INVISIBLE);
            checkBox4.setChecked(false);
        }
        if (pageStatus[4] == 1) {
            radioButton5.setVisibility(View.VISIBLE);
            checkBox5.setChecked(true);
        } else {
            radioButton5.setVisibility(View.INVISIBLE);
            checkBox5.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears all five buttons and re-checks the one matching checkedId, then shows that page;
        // labels differ in length between pages, so measureView re-centres them afterwards. An
        // unknown id leaves every button unchecked and the page unchanged.
        setAllRbCheckFalse();
        switch (checkedId){
            case R.id.set_bb10s_radio1:
                setSelectRadio1();
                setCurrentPage(0);//从0开始
                break;
            case R.id.set_bb10s_radio2:
                setSelectRadio2();
                setCurrentPage(1);
                break;
            case R.id.set_bb10s_radio3:
                setSelectRadio3();
                setCurrentPage(2);
                break;
            case R.id.set_bb10s_radio4:
                setSelectRadio4();
                setCurrentPage(3);
                break;
            case R.id.set_bb10s_radio5:
                setSelectRadio5();
                setCurrentPage(4);
                break;
            default:
				break;
        }
        measureView();

    }

    private void setAllRbCheckFalse (){
        radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
    }

    private void setSelectRadio1(){
        radioButton1.setChecked(true);
    }
    private void setSelectRadio2(){
        radioButton2.setChecked(true);
    }
    private void setSelectRadio3(){
        radioButton3.setChecked(true);
    }
    private void setSelectRadio4(){
        radioButton4.setChecked(true);
    }
    private void setSelectRadio5(){
        radioButton5.setChecked(true);
    }

    /**
     * 设置当前选择页面
     * @param page
     */
    private void setCurrentPage(int page){
        toShowPageView(page);
    }

    /**
     * Measures each label at its natural size and centres it in a box given as fractions of the
     * bike image. For width 990 and height 1591, a 200 x 60 px textView1 gets top (int)(348.43 +
     * (238.97 - 60) / 2) = 437 and left (int)(138.6 + (712.8 - 200) / 2) = 395.
     */
    private void measureView() {
        int width = ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 30);
        int height = (int) (width * 1.6076);
        // UNSPECIFIED lets each view report the size its text wants, whatever its current layout
        // size; the same spec is used for both width and height.
        int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView1.measure(specW, specW);
        int width1 = textView1.getMeasuredWidth();
        int height1 = textView1.getMeasuredHeight();

        specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView2.measure(specW, specW);
        int width2 = textView2.getMeasuredWidth();
        int height2 = textView2.getMeasuredHeight();

        specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView3.measure(specW, specW);
        int width3 = textView3.getMeasuredWidth();
        int height3 = textView3.getMeasuredHeight();

        specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView4.measure(specW, specW);
        int width4 = textView4.getMeasuredWidth();
        int height4 = textView4.getMeasuredHeight();

        specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView5.measure(specW, specW);
        int width5 = textView5.getMeasuredWidth();
        int height5 = textView5.getMeasuredHeight();

        specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView6.measure(specW, specW);
        int width6 = textView6.getMeasuredWidth();
        int height6 = textView6.getMeasuredHeight();

        specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView7.measure(specW, specW);
        int width7 = textView7.getMeasuredWidth();
        int height7 = textView7.getMeasuredHeight();


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
        // Top row: one wide box from 0.219 to 0.3692 of the height and from 0.14 to 0.86 of the
        // width.
        layoutParams.topMargin = (int) (0.219 * height + (0.1502 * height - height1) / 2);
        layoutParams.leftMargin = (int) (0.14 * width + (0.72 * width - width1) / 2);
        textView1.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
        // Lower rows are 0.1377 of the height tall, starting at 0.3692, 0.5069 and 0.6446. The
        // left column spans 0.14 to 0.5 of the width; for width 990, a 150 px label gets left
        // (int)((495 - 138.6 - 150) / 2) + 138 = 241. width / 2 is integer division.
        layoutParams.topMargin = (int) (0.3692 * height + (0.1377 * height - height2) / 2);
        layoutParams.leftMargin = (int) (((width / 2 - 0.14 * width) - width2) / 2) + (int) (0.14 * width);
        textView2.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textView3.getLayoutParams();
        layoutParams.topMargin = (int) (0.3692 * height + (0.1377 * height - height3) / 2);
        // Right column spans 0.5 to 0.86 of the width, and the label is centred in that 0.36
        // share.
        layoutParams.leftMargin = (int) (width * 0.5 + (width * 0.36 - width3) * 0.5);
        textView3.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textView4.getLayoutParams();
        layoutParams.topMargin = (int) (0.5069 * height + (0.1377 * height - height4) / 2);
        layoutParams.leftMargin = (int) (((width / 2 - 0.14 * width) - width4) / 2) + (int) (0.14 * width);
        textView4.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textView5.getLayoutParams();
        layoutParams.topMargin = (int) (0.5069 * height + (0.1377 * height - height5) / 2);
        layoutParams.leftMargin = (int) (width * 0.5 + (width * 0.36 - width5) * 0.5);
        textView5.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textView6.getLayoutParams();
        layoutParams.topMargin = (int) (0.6446 * height + (0.1377 * height - height6) / 2);
        layoutParams.leftMargin = (int) (0.14 * width) + (int) (((width / 2 - 0.14 * width) - width6) / 2);
        textView6.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) textView7.getLayoutParams();
        layoutParams.topMargin = (int) (0.6446 * height + (0.1377 * height - height7) / 2);
        layoutParams.leftMargin = (int) (width * 0.5 + (width * 0.36 - width7) * 0.5);
        textView7.setLayoutParams(layoutParams);

    }

    /**
     * 回到第一页
     */
    private void toFirstPage() {
        // Unchecks all radio buttons, checks the first and shows page 0, keeping radio state and
        // displayed page in step.
        setAllRbCheckFalse();
        setSelectRadio1();
        setCurrentPage(0);
    }

    @Override
    public void onClick(View v) {
        // Slots map to item indices 0..6 of the page on screen; the guide image steps the guide,
        // and the default button asks before resetting.
        switch (v.getId()) {
            case R.id.set_bike_option_text1:
                toSelectItemDialog(currentPage, 0);
                break;
            case R.id.set_bike_option_text2:
                toSelectItemDialog(currentPage, 1);
                break;
            case R.id.set_bike_option_text3:
                toSelectItemDialog(currentPage, 2);
                break;
            case R.id.set_bike_option_text4:
                toSelectItemDialog(currentPage, 3);
                break;
            case R.id.set_bike_option_text5:
                toSelectItemDialog(currentPage, 4);
                break;
            case R.id.set_bike_option_text6:
                toSelectItemDialog(currentPage, 5);
                break;
            case R.id.set_bike_option_text7:
                toSelectItemDialog(currentPage, 6);
                break;
            case R.id.first_custom_bike_guide_image:
                showGuideView();
                break;
            case R.id.first_custom_set_default:
                setDefaultPage();
                break;
            default:
				break;
        }
    }
    @Override
    protected void onDestroy() {
        ProgressUtil.closeProgressDialog();
        // The connector is shared, so the listener is cleared only if it is still this one and not
        // one registered later by another screen.
        if (bbxConnector != null && bbxConnector.getCurrentListener() == listener) bbxConnector.setListener(null);
        super.onDestroy();
    }
    /**
     * 条目选择
     */
    private void toSelectItemDialog(int page, int item) {
        // The dialog gets the page and slot, and onActivityResult reads "page", "item" and
        // "position" back from its result.
        Intent intent = new Intent(this, BBXSetItemMoreDialog.class);
        intent.putExtra("page", page);
        intent.putExtra("item", item);
        startActivityForResult(intent, BB20_SETITEMMOREDIALOGREQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == BB20_SETITEMMOREDIALOGREQUESTCODE) {
            if (data != null) {
                // Page and slot come from the result data, not from currentPage; position indexes
                // the option tables of that slot, and the code and label come from the same row so
                // they stay paired.
                int page = data.getExtras().getInt("page");
                int item = data.getExtras().getInt("item");
                int select = data.getExtras().getInt("position");
                pageItemCodes[page][item] = PageConstant.bb18PageOptionItemCode[item][select];
                pageItemStrs[page][item] = PageConstant.bb18PageOptionItemStr[item][select];
                LogUtil.e(TAG, "select:" + select + ",code:" + pageItemCodes[page][item] + "str:" + pageItemStrs[page][item]);
                // Redisplays the edited page; this does not change the radio selection.
                setCurrentPage(page);
                measureView();
            }
        }
    }

    /**
     * Public View handler like onClickBack; it writes the current arrays to the device without
     * comparing against the snapshot.
     */
    public void saveSetBB20(View view) {
        writeUIPage();
    }

    /**
     * 展示指导视图
     */
    private void showGuideView() {
        if (clickTime == 0) {
            // Each tap moves the guide one step further; after the third image the next tap hides
            // it for good.
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb20_guide_image2));
            clickTime ++;
        } else if(clickTime == 1){
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb20_guide_image3));
            clickTime ++;
        } else {
            guideView.setVisibility(View.GONE);
            // Persisted flag that initView reads to decide whether to show the guide again.
            ShareUtils.setBB20GuideKnow(this, true);
        }
    }

    /**
     * 设置默认页面
     */
    private void setDefaultPage() {
        // Only the positive button resets; cancelling leaves every array as it is.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("确定要恢复页面默认设置吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toSetDefaultPageSend();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void toSetDefaultPageSend() {
        // Overwrites status, codes and labels of all five pages with the defaults, so edits on the
        // device are lost once the write goes through.
        for (int i = 0; i < pageNumber; i++) {
            pageStatus[i] = PageConstant.bb18DefaultPageStatus[i];
            for (int j = 0; j < itemNumber; j++) {
                pageItemCodes[i][j] = PageConstant.bb18DefaultPageItemCodes[i][j];
                pageItemStrs[i][j] = PageConstant.bb18DefaultPageItemStrs[i][j];
            }
        }
        // Shows page 0 so the defaults are visible; the write is posted 200 ms later through
        // bikeHandler rather than run inline. The snapshot is updated only if that write succeeds.
        toShowPageView(0);
        bikeHandler.postDelayed(() -> writeUIPage(), 200);
    }

    /**
     * One DeviceUIPage for each index 0..4 in order; hidden pages are included with their status
     * of 0 rather than left out.
     */
    private List<DeviceUIPage> convertDataToMsg() {
        List<DeviceUIPage> pages = new ArrayList<>();
        for (int i = 0; i < pageNumber; i++) {
             DeviceUIPage onePage = convertPageDataToMsg(i);
             pages.add(onePage);
        }
        return pages;
    }

    private DeviceUIPage convertPageDataToMsg(int page) {
        int mainStatus = 0;
        // Page 0 is the main page, and only it gets mainPageStatus 1.
        if (page == mainPageIndex) {//page从0开始
            mainStatus = 1;
        }
        DeviceUIPage pageItemModel = new DeviceUIPage();
        pageItemModel.setPageIndex(page);
        pageItemModel.setPageStatus(pageStatus[page]);
        pageItemModel.setMainPageStatus(mainStatus);
        // Always seven codes, in slot order 0..6, matching the order convertMsgToPageData reads
        // them back.
        List<Integer> items = new ArrayList<>();
        items.add(pageItemCodes[page][0]);
        items.add(pageItemCodes[page][1]);
        items.add(pageItemCodes[page][2]);
        items.add(pageItemCodes[page][3]);
        items.add(pageItemCodes[page][4]);
        items.add(pageItemCodes[page][5]);
        items.add(pageItemCodes[page][6]);
        pageItemModel.setPageItemCodeList(items);
        LogUtil.e(TAG, "当前是第" + (page + 1) + "页,当前是否显示:" + pageItemModel.getPageStatus());

        return pageItemModel;
    }
    /**
     * 判断设置是否有改动
     * @return
     */
    private boolean isChangeSetting() {
        for (int i = 0; i < pageNumber; i++) {
            if (pageStatusOld[i] != pageStatus[i]) {
                return true;
            }
            for (int h = 0; h < itemNumber; h++) {
                if (pageItemCodesOld[i][h] != pageItemCodes[i][h]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新设置旧值
     */
    private void refreshOldSetting() {
        for (int i = 0; i < pageNumber; i++) {
            for (int h = 0; h < itemNumber; h++) {
                pageItemCodesOld[i][h] = pageItemCodes[i][h];
            }
            pageStatusOld[i] = pageStatus[i];
        }
    }
    /**
     * The progress dialog opened here is closed by onWritePage; bbxConnector must already be set
     * by initConnector.
     */
    private void writeUIPage(){
        ProgressUtil.showProgressDialog(this,"保存设置到码表..");
        bbxConnector.writeUIPage(convertDataToMsg());
    }

    /**
     * Holds the activity only through a WeakReference. The activity uses this handler only for
     * post and postDelayed, and the Runnables of those run directly, so handleMessage does not see
     * them.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BBXInterfaceSettingActivity> mActivity;

        public BikeHandler(BBXInterfaceSettingActivity activity) {
            mActivity = new WeakReference<BBXInterfaceSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BBXInterfaceSettingActivity activity = mActivity.get();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the view ids looked up in initView.
        return R.layout.activity_bb18_ui_setting;
    }
}
