/*
 * Lets the user view and edit the six display pages of a BB35 device through a shared
 * BB35Connector, then write them back. initData reads the pages. The listener stores them and
 * checks the first radio button, which goes through onCheckedChanged into toShowPageView. That
 * method renders the chosen page: a code grid for most pages, or two image slots for indices 3 and
 * 4. Edits from the popup, the checkboxes and delete change the shared pages, currentPage and
 * currentIndex, and set isChanged. writeUIPage pads and sends every page, and checkChangeExit asks
 * before leaving with unsent edits.
 */
package com.mibelix.ibike.module.device.inbike.bb35.pageSet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.config.Device35Config;
import com.mibelix.ibike.module.device.deviceConnector.Device35Page;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.adapter.CodeListAdapter;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageItem;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BB35InterfaceSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Also used by the static calculateItemHeight for its log line.
     */
    private final static String TAG = "BB35InterfaceSettingActivity";
    /**
     * Set true by page enable, delete and code picks; cleared only by writeUIPage; checkChangeExit
     * reads it to decide whether to prompt.
     */
    private boolean isChanged = false;
    /**
     * Number of taps on the guide image so far; values 0 to 3 step through four further images,
     * and any later tap hides the guide.
     */
    private int clickTime = 0;
    String deviceName,deviceMac,deviceSN;
    LinearLayout pageDataView;
    ImageView bikeImage,bb35TopBar;
    RadioGroup radioGroup;
    RadioButton radioButton1,radioButton2,radioButton3,radioButton4,radioButton5,radioButton6;
    CheckBox checkBox1, checkBox2,checkBox3,checkBox4,checkBox5,checkBox6;
    /**
     * Order matters: entry i is the checkbox for page index i, which toShowPageView relies on when
     * highlighting.
     */
    List<CheckBox> checkBoxList;
    Button deleteButton;

    private RecyclerView recyclerView;
    private CodeListAdapter adapter;

    //设置默认页面
    private RelativeLayout setDefaultButton;
    private BB35Connector connector;
    /**
     * Null until onRead35Page delivers the list; toShowPageView returns early until then. Indices
     * 0 to 5 are read directly, so at least six pages are expected.
     */
    private List<Device35Page> pages;
    private Device35Page currentPage;
    /**
     * Index of the page on screen. Set only in toShowPageView and read by delete, edit and popup
     * code to pick the page they change.
     */
    private int currentIndex;
    private ConstraintLayout heightAndNavLayout;
    private ImageView imageTop, imageLeftCode, imageRightCode;

    private ImageView guideView;

    /**
     * Created with the looper of the thread that constructs the activity; the listener posts
     * through it so its UI work runs there.
     */
    BikeHandler bikeHandler = new BikeHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb35_ui_setting;
    }

    @Override
    protected void initData() {

        // deviceMac must already be set by initView, or the connection check below runs against
        // null.
        connector = BB35Connector.getInstance(getApplication());
        connector.setListener(listener);
        LogUtil.e(TAG,"checkConnect");
        if(connector.isConnected(deviceMac)) {
            // Closed again in onRead35Page or onDestroy.
            ProgressUtil.showProgressDialog(this, "读取码表页面设置...");
            connector.readUIPage();
        }else {
            // Without a connection there is nothing to read, so the screen closes at once.
            finish();
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        isChanged = false;

        Bundle bundle = getIntent().getExtras();
        deviceName = bundle.getString("name");
        deviceMac = bundle.getString("mac");
        deviceSN = bundle.getString("sn");
        pageDataView = findViewById(R.id.ll_page_data);
        bikeImage = findViewById(R.id.set_in_bike_logo);
        bb35TopBar = findViewById(R.id.bb35_page_top_bar);
        radioGroup = findViewById(R.id.set_bike_text_group);
        radioButton1 = findViewById(R.id.set_bb10s_radio1);
        radioButton2 = findViewById(R.id.set_bb10s_radio2);
        radioButton3 = findViewById(R.id.set_bb10s_radio3);
        radioButton4 = findViewById(R.id.set_bb10s_radio4);
        radioButton5 = findViewById(R.id.set_bb10s_radio5);
        radioButton6 = findViewById(R.id.set_bb10s_radio6);
        radioGroup.setOnCheckedChangeListener(this);
        checkBox1 = findViewById(R.id.first_custom_bike_check1);
        checkBox2 = findViewById(R.id.first_custom_bike_check2);
        checkBox3 = findViewById(R.id.first_custom_bike_check3);
        checkBox4 = findViewById(R.id.first_custom_bike_check4);
        checkBox5 = findViewById(R.id.first_custom_bike_check5);
        checkBox6 = findViewById(R.id.first_custom_bike_check6);
        checkBoxList = new ArrayList<>();
        checkBoxList.add(checkBox1);
        checkBoxList.add(checkBox2);
        checkBoxList.add(checkBox3);
        checkBoxList.add(checkBox4);
        checkBoxList.add(checkBox5);
        checkBoxList.add(checkBox6);

        deleteButton = findViewById(R.id.remove_page);
        deleteButton.setOnClickListener(v -> {
            deleteCurrentPage();
        });
        setDefaultButton = findViewById(R.id.first_custom_set_default);
        setDefaultButton.setOnClickListener(v -> {
            setDefaultPage();
        });

        guideView = findViewById(R.id.first_custom_bike_guide_image);
        // Bike image fills the screen width less 30dp, with height 1.5474 times that. Example:
        // 1080px screen at density 3 gives w = 990 and h = (int) 1531.9 = 1531.
        ViewGroup.LayoutParams layoutParams = bikeImage.getLayoutParams();
        int w = ScreenUtil.getScreenRect(this).getWidth() - ScreenUtil.dip2px(this, 30);
        int h = (int) (w * 1.5474);
        layoutParams.width = w;
        layoutParams.height = h;
        bikeImage.setLayoutParams(layoutParams);

        // Top bar sits inside the bike image, inset 14.3% of its width plus 15dp on each side.
        // With w = 990, h = 1531 at density 3: margins 141 + 45 = 186, height (int)(1531 * 0.035)
        // = 53, top margin 208 + 15 = 223.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bb35TopBar.getLayoutParams();
        int leftMargin = (int) ((0.143) * w);
        layoutParams1.leftMargin = leftMargin + ScreenUtil.dip2px(this, 15);
        layoutParams1.rightMargin = leftMargin + ScreenUtil.dip2px(this, 15);
        layoutParams1.height = (int) (h * 0.035);
        layoutParams1.width = (int) (w - (0.143) * w * 2 - ScreenUtil.dip2px(this, 10));
        layoutParams1.topMargin = (int) (h * 0.1363) + ScreenUtil.dip2px(this, 5);
        bb35TopBar.setLayoutParams(layoutParams1);


        // Must follow the two layout-param blocks above, because updatePageParams reads the bike
        // image and top bar sizes set there.
        updatePageParams(true);

        heightAndNavLayout = findViewById(R.id.cl_height_nav);
        imageTop = findViewById(R.id.imageTop);
        imageLeftCode = findViewById(R.id.image_left_code);
        imageRightCode = findViewById(R.id.image_right_code);

        recyclerView = findViewById(R.id.recyclerView);
        // Temporary; updateRecyclerViewLayout and calculateItemHeight replace this layout manager
        // each time a grid page is shown.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));


        initCheckBox();

        List<PageCode> list = new ArrayList<>();

        // Starts empty; toShowPageView fills it once pages arrive.
        adapter = new CodeListAdapter(list, this::onItemClick);
        recyclerView.setAdapter(adapter);

        guideView.setOnClickListener(v -> {
            showGuideView();

        });

        // The guide stays hidden once showGuideView has stored the flag after the last tap.
        if(!ShareUtils.getGuideKnow(BB35InterfaceSettingActivity.this,"BB35")){
            guideView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only indices 1 to 4 can be disabled, by setting status 0 and unchecking the box. Indices 0
     * and 5 are left unchanged, and their delete button is hidden anyway. The view then returns to
     * page 0, whose status sync re-reads every page.
     */
    private void deleteCurrentPage() {
        switch (currentIndex){
            case 0:
                break;
            case 1:
                checkBox2.setChecked(false);
                pages.get(currentIndex).setPageStatus(0);
                break;

            case 2:
                checkBox3.setChecked(false);
                pages.get(currentIndex).setPageStatus(0);
                break;
            case 3:
                checkBox4.setChecked(false);
                pages.get(currentIndex).setPageStatus(0);

                break;
            case 4:
                checkBox5.setChecked(false);
                pages.get(currentIndex).setPageStatus(0);

                break;
            case 5:
                break;
        }
        isChanged = true;
        deleteButton.setVisibility(View.GONE);
        toShowPageView(0);

    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setAllRbCheckFalse();
        switch (checkedId) {
            case R.id.set_bb10s_radio1:
                setSelectRadio1();
                setCurrentPage(0);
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
            case R.id.set_bb10s_radio6:
                setSelectRadio6();
                setCurrentPage(5);
                break;

        }
    }

    /**
     * Thin entry point for radio selection; all rendering is in toShowPageView.
     */
    private void setCurrentPage(int pageIndex) {
        toShowPageView(pageIndex);
    }


    /**
     * Renders page pageIndex and resyncs the controls. Steps: highlight its checkbox; record
     * currentIndex and currentPage; show or hide delete; build the visible code list; choose the
     * image layout or the grid; finally copy each page's status onto its radio and checkbox. Does
     * nothing while pages is null or empty.
     */
    private void toShowPageView(int pageIndex) {

        if(pages==null||pages.isEmpty()){
            return;
        }
        //点亮底部按钮
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox checkBox = checkBoxList.get(i);
            if (pageIndex == i) {
                checkBox.setBackgroundResource(R.drawable.bike_bb10s_set_bg_selected);//设置选中背景
                checkBox.setTextColor(getResources().getColor(R.color.white));
            } else {
                // Colors of the other boxes use their checked state as it stands before the status
                // sync at the end of this method.
                if (checkBox.isChecked()) {
                    checkBox.setTextColor(Color.parseColor("#468EE5"));
                } else {
                    checkBox.setTextColor(Color.parseColor("#BFBFBF"));
                }
                checkBox.setBackgroundResource(R.drawable.selected_bike_bb10s_set);
            }
        }



        // Every later edit goes through these two fields, so they must be set before the views
        // below read them.
        currentIndex = pageIndex;
        currentPage = pages.get(pageIndex);

        LogUtil.e(TAG,"当前是第"+(pageIndex+1)+"页,当前页是否显示:"+currentPage.getPageStatus());
        // Delete is offered only on indices 1 to 4 and only when that page is enabled (status 1).
        if(pageIndex==0||pageIndex==5||currentPage.getPageStatus()!=1){
            deleteButton.setVisibility(View.GONE);
        }else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        List<PageCode> showPageCodes = new ArrayList<>();
        // Number of codes shown: 10 by default, 4 on index 2, 2 on indices 3 and 4. Example: index
        // 2 copies entries 0 to 3 only. The page's list must hold at least codeSize entries, or
        // get(j) throws.
        int codeSize = 10;
        LogUtil.e(TAG,"pageIndex:"+pageIndex);
        //第三页4个，第四、五页2个
        if(pageIndex==2){
            codeSize = 4;
        }else if(pageIndex==3||pageIndex==4){
            codeSize = 2;
        }
        // A page with no code list shows an empty grid.
        if (currentPage.getCodeList() != null) {
            for (int j = 0; j < codeSize; j++) {
                showPageCodes.add(currentPage.getCodeList().get(j));
            }
        }
        // Indices 3 and 4 use the two image slots, so showPageCodes goes unused there.
        if(pageIndex==3||pageIndex==4){

            //显示海拔和导航
            showHeightAndNavView();

        }else {
            // true reserves room for the top bar, which is shown on grid pages.
            updatePageParams(true);
            //显示码表列表
            bb35TopBar.setVisibility(View.VISIBLE);
            heightAndNavLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Layout manager first, then data, then heights, since the height pass reads the span
            // count and item count.
            updateRecyclerViewLayout(currentPage);
            adapter.updateData(showPageCodes);
            adjustItemHeightByParent(pageDataView, recyclerView,adapter);

        }



        // Radio button i is visible only while page i is enabled. The checkbox mirrors the same
        // status, except that boxes 1 and 6 snap back to checked through their listeners.
        if(pages.get(0).getPageStatus()==1){
            radioButton1.setVisibility(View.VISIBLE);
            checkBox1.setChecked(true);
        }else {
            radioButton1.setVisibility(View.INVISIBLE);
            checkBox1.setChecked(false);
        }
        if(pages.get(1).getPageStatus()==1){
            radioButton2.setVisibility(View.VISIBLE);
            checkBox2.setChecked(true);
        }else {
            radioButton2.setVisibility(View.INVISIBLE);
            checkBox2.setChecked(false);
        }
        if(pages.get(2).getPageStatus()==1){
            radioButton3.setVisibility(View.VISIBLE);
            checkBox3.setChecked(true);
        }else {
            radioButton3.setVisibility(View.INVISIBLE);
            checkBox3.setChecked(false);
        }
        if(pages.get(3).getPageStatus()==1){
            radioButton4.setVisibility(View.VISIBLE);
            checkBox4.setChecked(true);
        }else {
            radioButton4.setVisibility(View.INVISIBLE);
            checkBox4.setChecked(false);
        }
        if(pages.get(4).getPageStatus()==1){
            radioButton5.setVisibility(View.VISIBLE);
            checkBox5.setChecked(true);
        }else {
            radioButton5.setVisibility(View.INVISIBLE);
            checkBox5.setChecked(false);
        }
        if(pages.get(5).getPageStatus()==1){
            radioButton6.setVisibility(View.VISIBLE);
            checkBox6.setChecked(true);
        }else {
            radioButton6.setVisibility(View.INVISIBLE);
            checkBox6.setChecked(false);
        }
    }

    /**
     * Image-slot view for indices 3 and 4: hides the grid and top bar and gives their height back
     * to the page area. Index 3 shows the height icon and index 4 the nav icon. Slot 0 and slot 1
     * show the first two codes, so the list needs at least two entries. Tapping a slot opens the
     * picker for that slot.
     */
    private void showHeightAndNavView() {

        heightAndNavLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        bb35TopBar.setVisibility(View.GONE);
        updatePageParams(false);

        if (currentIndex == 3) {
            imageTop.setImageResource(R.drawable.bb35_icon_height);
        } else {
            imageTop.setImageResource(R.drawable.bb35_icon_nav);

        }

        List<PageCode> showPageCodes = currentPage.getCodeList();
        
        imageLeftCode.setImageResource(showPageCodes.get(0).getResId());
        imageRightCode.setImageResource(showPageCodes.get(1).getResId());

        imageLeftCode.setOnClickListener(v -> {
            updateSelected(0);
        });
        imageRightCode.setOnClickListener(v -> {
            updateSelected(1);
        });


    }

    /**
     * Places pageDataView inside the bike image. It trims 14.3% of the width from each side,
     * 13.63% of the height from the top and 21.875% from the bottom, and also the top bar height
     * when show is true. Example, bike 990 x 1531 with bar 53 at density 3: width 706, height
     * (int) 934.4 - 15 = 919, top margin 261 + 15 = 276. With show false: height 972, top 223.
     */
    private void updatePageParams(boolean show) {

        RelativeLayout.LayoutParams bike = (RelativeLayout.LayoutParams) bikeImage.getLayoutParams();
        RelativeLayout.LayoutParams bbTOp = (RelativeLayout.LayoutParams) bb35TopBar.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageDataView.getLayoutParams();
        int h1 = 0;
        if(show){
            h1 = bbTOp.height;
        }

        layoutParams.width = (int) (bike.width - bike.width * (0.143) * 2);
        layoutParams.height = (int) (bike.height - bike.height * 0.1363 - bike.height * 0.21875 - h1) - ScreenUtil.dip2px(this, 5);
        layoutParams.leftMargin = (int) ((bike.width * (0.143))) + ScreenUtil.dip2px(this, 15);
        layoutParams.rightMargin = (int) ((bike.width * (0.143))) + ScreenUtil.dip2px(this, 15);
        layoutParams.topMargin = (int) ( ( bike.height * ( 0.1363 ) + h1)) + ScreenUtil.dip2px(this, 5);

        pageDataView.setLayoutParams(layoutParams);

    }

    /**
     * Uses the page's own index, not currentIndex: one column when it is 3, two otherwise.
     */
    private void updateRecyclerViewLayout(Device35Page currentPage) {
        // 第四页单列，其余两列
        int columnCount = currentPage.getPageIndex() == 3 ? 1 : 2;
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
    }

    /**
     * Clears every radio before the chosen one is checked again.
     */
    private void setAllRbCheckFalse() {
        radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
        radioButton6.setChecked(false);

    }

    private void setSelectRadio1() {
        radioButton1.setChecked(true);
    }

    private void setSelectRadio2() {
        radioButton2.setChecked(true);
    }

    private void setSelectRadio3() {
        radioButton3.setChecked(true);
    }

    private void setSelectRadio4() {
        radioButton4.setChecked(true);
    }

    private void setSelectRadio5() {
        radioButton5.setChecked(true);
    }

    private void setSelectRadio6() {
        radioButton6.setChecked(true);
    }


    /**
     * Grid tap handler from the adapter; only position is used, as the slot to replace.
     */
    private void onItemClick(int pageIndex, String type, int position) {
        updateSelected(position);
    }

    /**
     * Restoring defaults overwrites every page, so it needs confirmation; only the positive button
     * goes on.
     */
    private void setDefaultPage() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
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

    /**
     * Replaces each page's codes with the configured defaults, resolves the icons for them and
     * enables the page. Then it shows page 0 and sends everything 200 ms later through the
     * handler. The default list needs at least pages.size() entries. Any failure is rethrown
     * unchecked rather than handled here.
     */
    private void toSetDefaultPageSend() {
        try{
            List<PageItem> pageItems = Device35Config.getDefaultPageList(BB35InterfaceSettingActivity.this);
            for(int i=0;i<pages.size();i++){
                List<PageCode> pageCodes=pageItems.get(i).getPageCodeList();
                for(PageCode pageCode:pageCodes){
                    pageCode.setResId(Device35Config.getResId(BB35InterfaceSettingActivity.this, pageCode.getCode(), pageCode.getSecCode()));
                }
                pages.get(i).setCodeList(pageCodes);
                pages.get(i).setPageStatus(1);
            }

            toShowPageView(0);
            bikeHandler.postDelayed(() -> {
                writeUIPage();
            },200);



        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }


    //显示提示引用页面
    private void showGuideView() {
        if(clickTime==0){
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb35_guide_image2));
            clickTime++;
        }else if(clickTime==1){
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb35_guide_image3));
            clickTime++;
        }else if(clickTime==2){
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb35_guide_image4));
            clickTime++;
        }else if(clickTime==3){
            guideView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bb35_guide_image5));
            clickTime++;
        }else {
            guideView.setVisibility(View.GONE);
            ShareUtils.setGuideKnow(BB35InterfaceSettingActivity.this,"BB35",true);
        }
    }

    // 动态调整 Item 高度以占满父布局
    public static void adjustItemHeightByParent(ViewGroup parentLayout, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        recyclerView.setLayoutParams(layoutParams);

        // 使用 ViewTreeObserver 确保布局测量完成
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听器，避免重复调用
                        parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int parentHeight = parentLayout.getHeight();
                        int paddingTop = recyclerView.getPaddingTop();
                        int paddingBottom = recyclerView.getPaddingBottom();
                        int availableHeight = parentHeight - paddingTop - paddingBottom;

                        // 监听 Adapter 数据变化
                        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                            @Override
                            public void onChanged() {
                                calculateItemHeight(adapter.getItemCount(), availableHeight, recyclerView, detectColumnCount(recyclerView));
                                adapter.unregisterAdapterDataObserver(this);
                            }
                        });

                        // 立即按当前数据计算一次
                        calculateItemHeight(adapter.getItemCount(), availableHeight, recyclerView, detectColumnCount(recyclerView));
                    }
                }
        );
    }

    /**
     * Span count from a grid or staggered grid manager; any other manager counts as one column.
     */
    private static int detectColumnCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1; // 默认单列
    }

    // 动态计算并应用 Item 高度
    private static void calculateItemHeight(int itemCount, int availableHeight, RecyclerView recyclerView, int columnCount) {
        if (itemCount == 0) return;
        LogUtil.e(TAG,"itemCount:"+itemCount+",columnCount:"+columnCount);

        int rows = (int) Math.ceil((double) itemCount / columnCount);
        int averageHeight = availableHeight / rows;
        int remainder = availableHeight % rows;

        // 按行平分高度，余数逐行分给前面的行
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columnCount) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                // 遍历所有子项，根据位置调整高度
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    int position = recyclerView.getChildAdapterPosition(child);
                    int row = position / columnCount;

                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    int height = averageHeight + (row < remainder ? 1 : 0);
                    // Only a changed height asks for another layout; setting it on every pass would lay out again forever.
                    if (lp.height != height) {
                        lp.height = height;
                        child.setLayoutParams(lp);
                    }
                }
            }
        });
    }

    /**
     * Device callbacks. Each posts its UI work through bikeHandler.
     */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onRead35Page(List<Device35Page> pageList) {
            // Replacing the list discards any unsent local edits.
            BB35InterfaceSettingActivity.this.pages = pageList;
            bikeHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                // Checking the first radio runs onCheckedChanged and renders page 0.
                radioButton1.setChecked(true);
            });

        }

        @Override
        public void onWritePage(boolean result) {
            bikeHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                if (result) {
                    showLongToast("设置码表页面成功！");
                } else {
                    showLongToast("设置码表页面失败！");
                }
            });
        }

    };

    /**
     * Holds the activity only weakly. Only post and postDelayed are used; handleMessage does no
     * work of its own.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BB35InterfaceSettingActivity> mActivity;

        public BikeHandler(BB35InterfaceSettingActivity activity) {
            super();
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BB35InterfaceSettingActivity activity = mActivity.get();
        }
    }

    /**
     * Boxes 2 to 5 enable their page on click and mark a change only when the status really moves
     * to 1. Boxes 1 and 6 (pages 0 and 5) cannot be turned off.
     */
    private void initCheckBox() {

        radioGroup.setOnCheckedChangeListener(this);

        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Any uncheck, including the sync in toShowPageView, is reversed at once, so box 1
            // always ends checked.
            checkBox1.setChecked(true);
        });
        checkBox1.setOnClickListener(view -> {
            toShowPageView(0);
            //显示第一页

        });

        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        checkBox2.setOnClickListener(view -> {
            // A click also toggles the box, but toShowPageView re-syncs it from the now-enabled
            // status.
            if(pages.get(1).getPageStatus()!=1) isChanged = true;
            pages.get(1).setPageStatus(1);
            toShowPageView(1);
        });


        checkBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        checkBox3.setOnClickListener(view -> {
            if(pages.get(2).getPageStatus()!=1) isChanged = true;
            pages.get(2).setPageStatus(1);
            toShowPageView(2);
        });

        checkBox4.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        checkBox4.setOnClickListener(view -> {
            if(pages.get(3).getPageStatus()!=1) isChanged = true;
            pages.get(3).setPageStatus(1);
            toShowPageView(3);
        });
        checkBox5.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        checkBox5.setOnClickListener(view -> {
            if(pages.get(4).getPageStatus()!=1) isChanged = true;
            pages.get(4).setPageStatus(1);
            toShowPageView(4);
        });
        checkBox6.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same pinning as box 1: page 5's box stays checked.
            checkBox6.setChecked(true);

        });
        checkBox6.setOnClickListener(view -> {
            toShowPageView(5);
        });

    }

    /**
     * Opens the code picker for a slot on the current page. Index 5 is refused. Loading the page
     * list or building the popup may throw, and the user then gets a failure toast.
     */
    private void updateSelected(int position) {

        try{
            if(currentIndex==5){
                ToastUtils.showToast("当前页不可编辑");
                return;
            }
            List<PageItem> pageItems = Device35Config.getDevicePageList(this);
            createPopup(pageItems,position);
        }catch (Exception e){
            ToastUtils.showToast("选择失败了");
        }

    }

    /**
     * On selection, builds a PageCode with its icon. Indices 3 and 4 replace slot 0 or 1 in
     * currentPage's list and update that image. Other pages replace the grid item at position and
     * take the adapter's list as the page's codes. Either way the page is stored back and the edit
     * is flagged.
     */
    private void createPopup(List<PageItem> devicePageList, int position) {
        XPopup.Builder builder = new XPopup.Builder(this);
        PageSetPopup view = new PageSetPopup(BB35InterfaceSettingActivity.this,
                devicePageList,currentIndex,new PageSetPopup.OnSelectListener(){

            @Override
            public void onSelect(Integer code,Integer secCode,String name) {
                PageCode pageCod = new PageCode();
                pageCod.setCode(code);
                pageCod.setSecCode(secCode);
                pageCod.setName(name);
                pageCod.setResId(Device35Config.getResId(getApplicationContext(),code,secCode));

                List<PageCode> datas = adapter.getData();
                if(currentIndex==3||currentIndex==4){
                    datas = currentPage.getCodeList();
                    if(position==0){
                        datas.set(0,pageCod);
                        imageLeftCode.setImageResource(pageCod.getResId());
                    }else {
                        datas.set(1,pageCod);
                        imageRightCode.setImageResource(pageCod.getResId());
                    }

                }else {
                    adapter.updateItem(position,pageCod);
                }
                currentPage.setCodeList(datas);
                pages.set(currentIndex,currentPage);
                isChanged = true;
            }
        });
        builder.asCustom(view).show();
    }


    /**
     * Pads every page in place and sends the whole list. The progress dialog is closed by
     * onWritePage.
     */
    private void writeUIPage() {
        ProgressUtil.showProgressDialog(BB35InterfaceSettingActivity.this,"保存设置到码表..");
        for(int i=0;i<pages.size();i++){
            Device35Page devicePage = pages.get(i);
            // Every page is padded with code-0 entries up to 10 codes before sending. Page index 2
            // is padded to 6, two beyond its four shown codes. Example: a page with 2 codes gets
            // 8 entries appended, page 2 with 4 codes ends with 6. The entries are appended to a
            // copy of the list, which then replaces the page's list.
            List<PageCode> codeList = new ArrayList<>(devicePage.getCodeList());
            int codeLen = 10 -codeList.size();
            //第三页固定补两个
            if(i==2){
                codeLen = 6 - codeList.size();
            }
            // Lists already at or above their target length are left as they are.
            if(codeLen>0){
                for(int j=0;j<codeLen;j++){
                    PageCode pageCode = new PageCode();
                    pageCode.setCode(0);
                    codeList.add(pageCode);
                }

            }
            devicePage.setCodeList(codeList);
        }
        // isChanged clears as soon as the write is sent, before the device reports a result.
        connector.writeUIPage(pages);
        isChanged =false;
    }


    /**
     * Saves all pages right away, without the unsaved-change check.
     */
    public void saveSetBB20(View view) {
       writeUIPage();
    }



    /**
     * Back goes through the unsaved-change check instead of closing directly.
     */
    public void onClickBack(View view) {
        checkChangeExit();

    }

    /**
     * The dialog cannot be cancelled. Save only starts the write and leaves the screen open;
     * discard closes it.
     */
    private void checkChangeExit() {
        if(isChanged){
            new AlertDialog.Builder(BB35InterfaceSettingActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("提示")
                    .setMessage("您已经修改过设置了，需要将改动保存到码表吗?")
                    .setCancelable(false)
                    .setPositiveButton("保存", (dialog, which) -> {
                        writeUIPage();
                    })
                    .setNegativeButton("不保存", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ProgressUtil.closeProgressDialog();
        // Detaches only when the connector still holds this screen's listener, so a listener
        // installed by another screen is kept.
        if (connector != null && connector.getCurrentListener() == listener) connector.setListener(null);
        super.onDestroy();
    }
}
