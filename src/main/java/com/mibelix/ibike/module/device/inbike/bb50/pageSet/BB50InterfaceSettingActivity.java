/*
 * Lets the user edit a BB50 device's data pages for one ride mode: which layout template each page
 * uses, which data item each grid cell shows, and whether pages 1 and 2 are shown. On each start
 * it waits for the bound device service, attaches a listener to its BB50Connector and reads the
 * pages into devicePages. One page at a time is copied into the editor fields (currentTemplateId
 * and currentCodeList), which the template picker and cell popups change. syncEditorToCurrentPage
 * must write the editor back before another page is loaded or the list is written, or the edits
 * are lost.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.PageSetPopup;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50DefaultPage;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50Page;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * BB50 界面设置页。
 * <p>
 * 从码表读取各页面设置，按页编辑模板与数据项；
 * "保存" 或 "恢复默认" 后把页面数据写回码表。
 */
public class BB50InterfaceSettingActivity extends BaseActivity {

    private static final String TAG = "BB50InterfaceSetting";

    /**
     * Fractions of the preview image's width and height that give the grid's left, top, right and
     * bottom edges; IMG_RATIO sets the image height from its width.
     */
    private static final float SCREEN_LEFT = 0.0974F;
    private static final float SCREEN_TOP = 0.1247F;
    private static final float SCREEN_RIGHT = 0.90262175F;
    private static final float SCREEN_BOTTOM = 0.79882354F;
    private static final float IMG_RATIO = 1.5917603F;

    /**
     * Ride mode from the intent that gets three pages and no locked pages; any other mode gets
     * five pages, with pages 3 and 4 locked.
     */
    private static final int MODE_INDOOR = 2;

    private static final int PAGE_COUNT_DEFAULT = 5;
    private static final int PAGE_COUNT_INDOOR = 3;

    /**
     * Stays 0 when the intent has no extras, and becomes -1 when the extras lack a "mode" key;
     * either value takes the five-page path.
     */
    private int mode;
    private String deviceName;
    private String deviceType;
    private String deviceMac;
    private String deviceSn;

    private RecyclerView recyclerTemplate;
    private BB50TemplateAdapter templateAdapter;
    private LinearLayout gridContainer;
    /**
     * Holds all six tab check boxes in page order, so list index equals page index; getUiPageCount
     * caps pageCount at five, so the sixth tab always ends up GONE.
     */
    private final List<CheckBox> pageCheckBoxes = new ArrayList<>();
    private Button hideCurrentPageBtn;

    private BikeBleDeviceService deviceService;
    private BB50Connector bb50Connector;

    /**
     * Counts delayed binding checks since the last onStart; onStart resets it before the first
     * check.
     */
    private int serviceBindRetryCount = 0;
    private static final int SERVICE_BIND_MAX_RETRY = 20;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stored as one Runnable instance so that removeCallbacks in onStart and onDestroy can cancel
     * a pending retry.
     */
    private final Runnable serviceBindRetry = this::ensureServiceAndConnectorReady;

    /**
     * Pages as read from the device; the edited values are written into these objects and the same
     * list is sent back on save.
     */
    private final List<BB50Page> devicePages = new ArrayList<>();
    private int currentPageIndex = 0;
    private int currentTemplateId = 0;
    /**
     * Working copy of the code list of the page being edited, in the same row-major order as the
     * grid cells; it is copied to and from devicePages rather than shared with them.
     */
    private final List<PageCode> currentCodeList = new ArrayList<>();

    /**
     * Both callbacks post to mainHandler so that the dialog, toast and view updates run on the
     * main looper.
     */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onReadBB50Page(int rideMode, List<BB50Page> pages) {
            // Replaces any earlier read in full, so pages edited but not saved are discarded each
            // time the screen reads again.
            mainHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                devicePages.clear();
                if (pages != null) {
                    devicePages.addAll(pages);
                }
                // Logs each page's template against the template the locked pages are expected to
                // carry (9 for index 3, 10 for index 4, -1 for unlocked pages); nothing is changed
                // when they differ.
                for (int i = 0; i < devicePages.size(); i++) {
                    BB50Page page = devicePages.get(i);
                    boolean locked = isTemplateLocked(i);
                    int expectedLockedTemplateId = i == 3 ? 9
                            : i == 4 ? 10
                            : -1;
                    LogUtil.e(TAG, "BB50_TEMPLATE_MAP read requestedMode=" + mode
                            + " readMode=" + rideMode
                            + " pageIndex=" + i
                            + " pageId=" + page.getPageId()
                            + " deviceTemplateId=" + page.getTemplateId()
                            + " layoutTemplateValid=" + BB50TemplateLayout.isValidId(page.getTemplateId())
                            + " locked=" + locked
                            + " expectedLockedTemplateId=" + expectedLockedTemplateId
                            + " lockedTemplateMatch=" + (!locked || page.getTemplateId() == expectedLockedTemplateId));
                }
                // A null or empty read leaves the editor untouched and shows only a toast.
                if (devicePages.isEmpty()) {
                    ToastUtils.showToast("读取页面设置失败");
                    return;
                }
                logAllPageData("read");
                // Always opens page 0 after a read, whichever page was open before.
                loadPageToEditor(0);
            });
        }

        @Override
        public void onWriteBB50Page(boolean success) {
            // Success only changes the toast; devicePages is neither reread nor reset after a
            // write.
            mainHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                ToastUtils.showToast(success ? "保存成功" : "保存失败");
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb50_interface_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = extras.getInt("mode", -1);
            deviceName = extras.getString("name");
            deviceType = extras.getString("type");
            deviceMac = extras.getString("mac");
            deviceSn = extras.getString("sn");
        }
        LogUtil.d(TAG, "initView mode=" + mode + ", mac=" + deviceMac);

        recyclerTemplate = findViewById(R.id.recycler_template);
        // Template choices scroll horizontally; the adapter reports a tap through
        // onTemplateSelected.
        recyclerTemplate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        templateAdapter = new BB50TemplateAdapter(this::onTemplateSelected);
        recyclerTemplate.setAdapter(templateAdapter);

        gridContainer = findViewById(R.id.ll_page_grid);

        // setupPreviewSize needs gridContainer, so it runs after the lookup above.
        setupPreviewSize();
        initPageTabs();
    }

    private void initPageTabs() {
        pageCheckBoxes.clear();
        int[] tabResIds = {
                R.id.bb50_page_check1, R.id.bb50_page_check2, R.id.bb50_page_check3,
                R.id.bb50_page_check4, R.id.bb50_page_check5, R.id.bb50_page_check6
        };
        // Tabs start hidden or shown only by mode; refreshPageTabs later hides any tab with no
        // matching page from the device.
        int pageCount = getUiPageCount();
        for (int i = 0; i < tabResIds.length; i++) {
            CheckBox checkBox = findViewById(tabResIds[i]);
            pageCheckBoxes.add(checkBox);
            checkBox.setVisibility(i < pageCount ? View.VISIBLE : View.GONE);
            final int index = i;
            // Each lambda captures its own copy of i, so every tab reports its own page index.
            checkBox.setOnClickListener(v -> onPageTabClick(index));
        }
        hideCurrentPageBtn = findViewById(R.id.bb50_remove_page);
        hideCurrentPageBtn.setOnClickListener(v -> hideCurrentPage());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding may not finish at once; the check below polls until the service and its
        // connector exist.
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        // Cancels a retry left from an earlier start so that two polling chains never run at once.
        mainHandler.removeCallbacks(serviceBindRetry);
        serviceBindRetryCount = 0;
        ensureServiceAndConnectorReady();
    }

    private void ensureServiceAndConnectorReady() {
        // On a later start the connector is already known, so it only reattaches the listener and
        // reads the pages again.
        if (bb50Connector != null) {
            bb50Connector.setListener(listener);
            readDevicePages();
            return;
        }
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService == null || deviceService.getBleConnector() == null) {
            // The post-increment lets checks run at counts 0 to 19, so twenty delayed checks 200
            // ms apart (about four seconds) are made before the screen closes.
            if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
                mainHandler.postDelayed(serviceBindRetry, 200);
            } else {
                LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
                ToastUtils.showToast("服务绑定超时，请返回重试");
                finish();
            }
            return;
        }
        // Any other connector type cannot read or write BB50 pages, so the screen closes rather
        // than go on.
        if (!(deviceService.getBleConnector() instanceof BB50Connector)) {
            LogUtil.e(TAG, "Unexpected connector type: "
                    + deviceService.getBleConnector().getClass().getName());
            ToastUtils.showToast("连接器类型异常，请返回重试");
            finish();
            return;
        }
        bb50Connector = (BB50Connector) deviceService.getBleConnector();
        bb50Connector.setListener(listener);
        readDevicePages();
    }

    /**
     * The result comes back through listener.onReadBB50Page, which also closes the progress dialog
     * opened here.
     */
    private void readDevicePages() {
        if (bb50Connector == null) return;
        if (!bb50Connector.isConnected(deviceMac)) {
            ToastUtils.showToast("码表已断开，请返回重连");
            finish();
            return;
        }
        ProgressUtil.showProgressDialog(this, "读取码表页面设置...");
        bb50Connector.readBB50UIPage(mode);
    }

    /**
     * Out-of-range indexes are ignored, so a tap on a page the device did not return leaves the
     * editor as it is.
     */
    private void loadPageToEditor(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= devicePages.size()) {
            return;
        }
        currentPageIndex = pageIndex;
        BB50Page page = devicePages.get(pageIndex);
        int deviceTemplateId = page.getTemplateId();
        // A template id the layout table does not know is shown and later saved as template 0; for
        // example, a read id the table rejects turns into 0 and is written back as 0 on the next
        // save of that page.
        currentTemplateId = BB50TemplateLayout.isValidId(deviceTemplateId)
                ? deviceTemplateId
                : 0;
        // The list is copied, so edits to the working copy do not touch the page object until
        // syncEditorToCurrentPage runs.
        currentCodeList.clear();
        if (page.getCodeList() != null) {
            currentCodeList.addAll(page.getCodeList());
        }
        templateAdapter.setSelectedId(currentTemplateId);
        boolean locked = isTemplateLocked(pageIndex);
        int expectedLockedTemplateId = pageIndex == 3 ? 9
                : pageIndex == 4 ? 10
                : -1;
        LogUtil.e(TAG, "BB50_TEMPLATE_MAP load mode=" + mode
                + " pageIndex=" + pageIndex
                + " pageId=" + page.getPageId()
                + " deviceTemplateId=" + deviceTemplateId
                + " layoutTemplateValid=" + BB50TemplateLayout.isValidId(deviceTemplateId)
                + " layoutTemplateId=" + currentTemplateId
                + " adapterTemplateId=" + templateAdapter.getSelectedId()
                + " templateType=" + (pageIndex == 3 ? "LOCKED_CLIMB" : pageIndex == 4 ? "LOCKED_NAVI" : "SELECTABLE")
                + " locked=" + locked
                + " expectedLockedTemplateId=" + expectedLockedTemplateId
                + " lockedTemplateMatch=" + (!locked || deviceTemplateId == expectedLockedTemplateId)
                + " cellCount=" + BB50TemplateLayout.getCellCount(currentTemplateId));
        // INVISIBLE rather than GONE keeps the picker's space, so the preview does not move
        // between locked and unlocked pages.
        recyclerTemplate.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        renderGrid();
        refreshPageTabs();
    }

    private int getUiPageCount() {
        return mode == MODE_INDOOR ? PAGE_COUNT_INDOOR : PAGE_COUNT_DEFAULT;
    }

    /**
     * Only pages 3 and 4 outside indoor mode are locked; their template cannot be picked and cell
     * 0 shows a fixed image.
     */
    private boolean isTemplateLocked(int pageIndex) {
        return mode != MODE_INDOOR && (pageIndex == 3 || pageIndex == 4);
    }

    /**
     * Tapping a hideable page's tab both opens it and turns it back on, so hidden pages are
     * restored by selecting them.
     */
    private void onPageTabClick(int index) {
        if (index < 0 || index >= devicePages.size()) {
            return;
        }
        if (isHideable(index)) {
            devicePages.get(index).setEnabled(1);
        }
        switchToPage(index);
    }

    /**
     * Only pages 1 and 2 can be hidden; the flag is cleared before the switch, so the sync inside
     * switchToPage still saves any edits made to the hidden page.
     */
    private void hideCurrentPage() {
        if (!isHideable(currentPageIndex)) {
            return;
        }
        devicePages.get(currentPageIndex).setEnabled(0);
        // After hiding a page the editor moves to page 0, which cannot be hidden.
        switchToPage(0);
    }

    private void switchToPage(int newIndex) {
        // The same page is not reloaded, since that would throw away the editor's changes, but the
        // tabs are redrawn because onPageTabClick may have just changed the enabled flag.
        if (newIndex == currentPageIndex) {
            refreshPageTabs();
            return;
        }
        // Sync must come first: loadPageToEditor overwrites currentTemplateId and currentCodeList.
        syncEditorToCurrentPage();
        loadPageToEditor(newIndex);
    }

    /**
     * The check mark follows the page's enabled flag; colour and background mark the open page,
     * and grey text marks a disabled page.
     */
    private void refreshPageTabs() {
        int pageCount = getUiPageCount();
        for (int i = 0; i < pageCheckBoxes.size(); i++) {
            CheckBox checkBox = pageCheckBoxes.get(i);
            if (i >= pageCount || i >= devicePages.size()) {
                checkBox.setVisibility(View.GONE);
                continue;
            }
            checkBox.setVisibility(View.VISIBLE);
            boolean enabled = devicePages.get(i).getEnabled() == 1;
            checkBox.setChecked(enabled);

            if (i == currentPageIndex) {
                checkBox.setBackgroundResource(R.drawable.bike_bb10s_set_bg_selected);
                checkBox.setTextColor(getResources().getColor(R.color.white));
            } else {
                checkBox.setBackgroundResource(R.drawable.selected_bike_bb10s_set);
                checkBox.setTextColor(Color.parseColor(enabled ? "#468EE5" : "#BFBFBF"));
            }
        }
        // The hide button shows only on an enabled page 1 or 2, so a page that is already hidden
        // cannot be hidden again.
        boolean showHideButton = isHideable(currentPageIndex)
                && currentPageIndex < devicePages.size()
                && devicePages.get(currentPageIndex).getEnabled() == 1;
        hideCurrentPageBtn.setVisibility(showHideButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: a 1000 px wide screen gives a 600 × 955 image and a grid placed at left 58, top
     * 119, right 542 and bottom 763, so the grid is 484 × 644.
     */
    private void setupPreviewSize() {
        ImageView imgPreview = findViewById(R.id.img_bike_preview);
        int screenWidth = ScreenUtil.getScreenRect(this).getWidth();
        // The image takes 60% of the screen width, and its height comes from IMG_RATIO so that it
        // keeps its aspect.
        int displayWidth = (int) (screenWidth * 0.60f);
        int displayHeight = (int) (displayWidth * IMG_RATIO);

        RelativeLayout.LayoutParams imgParams =
                (RelativeLayout.LayoutParams) imgPreview.getLayoutParams();
        imgParams.width = displayWidth;
        imgParams.height = displayHeight;
        imgPreview.setLayoutParams(imgParams);

        RelativeLayout.LayoutParams gridParams =
                (RelativeLayout.LayoutParams) gridContainer.getLayoutParams();
        int left = Math.round(displayWidth * SCREEN_LEFT);
        int top = Math.round(displayHeight * SCREEN_TOP);
        int right = Math.round(displayWidth * SCREEN_RIGHT);
        int bottom = Math.round(displayHeight * SCREEN_BOTTOM);
        gridParams.leftMargin = left;
        gridParams.topMargin = top;
        gridParams.width = right - left;
        gridParams.height = bottom - top;
        gridContainer.setLayoutParams(gridParams);
    }

    /**
     * Only the editor state changes here; the page's code list is kept, so cells beyond the new
     * template's count are not shown but are still saved.
     */
    private void onTemplateSelected(int templateId) {
        int previousTemplateId = currentTemplateId;
        currentTemplateId = templateId;
        LogUtil.e(TAG, "BB50_TEMPLATE_MAP ui_select mode=" + mode
                + " pageIndex=" + currentPageIndex
                + " previousTemplateId=" + previousTemplateId
                + " selectedTemplateId=" + templateId
                + " adapterTemplateId=" + templateAdapter.getSelectedId()
                + " cellCount=" + BB50TemplateLayout.getCellCount(templateId));
        renderGrid();
    }

    /**
     * Rebuilds every cell from scratch, so it must run after any change to the template or to
     * currentCodeList.
     */
    private void renderGrid() {
        gridContainer.removeAllViews();
        BB50TemplateLayout.Row[] rows = BB50TemplateLayout.getRows(currentTemplateId);
        // cellIndex runs on across rows, so the codes fill cells row by row; a template with rows
        // of 1 and 2 cells maps codes 0, 1 and 2 to the top cell, then the left and right cells
        // below.
        int cellIndex = 0;
        for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            BB50TemplateLayout.Row rowDef = rows[rowIndex];
            BB50CellSize size = BB50CellSize.from(rowDef);

            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, rowDef.heightWeight));

            for (int colIndex = 0; colIndex < rowDef.cellCount; colIndex++) {
                // Only inner edges get borders: a bottom border on every row but the last, and a
                // right border on every cell but the last in its row.
                boolean bottomBorder = rowIndex < rows.length - 1;
                boolean rightBorder = colIndex < rowDef.cellCount - 1;
                View cell = createCell(cellIndex, size, false, bottomBorder, false, rightBorder);
                rowLayout.addView(cell);
                cellIndex++;
            }
            gridContainer.addView(rowLayout);
        }
    }

    /**
     * Returns a weight-1 view, so the cells in a row share its width equally.
     */
    private View createCell(int cellIndex, BB50CellSize size,
                            boolean leftBorder, boolean bottomBorder,
                            boolean topBorder, boolean rightBorder) {
        // 锁定页（爬坡/导航）的首个 cell 显示固定背景图，不可编辑
        if (isTemplateLocked(currentPageIndex) && cellIndex == 0) {
            ImageView locked = new ImageView(this);
            locked.setScaleType(ImageView.ScaleType.FIT_XY);
            locked.setImageResource(currentPageIndex == 3 ? R.drawable.bb50_alt_bg
                    : R.drawable.bb50_navi_bg);
            locked.setBackgroundResource(R.drawable.bb50_grid_cell_bg);
            locked.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            return locked;
        }
        BB50DataCellView cell = new BB50DataCellView(this);
        cell.setLayoutParams(new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        cell.setBorderEdges(leftBorder, bottomBorder, topBorder, rightBorder);
        // Cells beyond the end of the code list are bound with null, which gives them no data
        // item.
        PageCode code = cellIndex < currentCodeList.size() ? currentCodeList.get(cellIndex) : null;
        cell.bind(code, size);
        // The locked image above has no click listener, so slot 0 on a locked page can never be
        // edited.
        cell.setOnClickListener(v -> onCellClick(cellIndex));
        return cell;
    }

    /**
     * Opens the data-item popup for the current page; a failure while building it only logs and
     * shows a toast.
     */
    private void onCellClick(int cellIndex) {
        try {
            List pageList = BB50Config.getDevicePageList(this);
            PageSetPopup popup = new PageSetPopup(this, pageList, currentPageIndex,
                    (dataCode, secCode, name) -> applyCellSelection(cellIndex, dataCode, secCode, name));
            new XPopup.Builder(this).asCustom(popup).show();
        } catch (Exception e) {
            LogUtil.e(TAG, "onCellClick error: " + e.getMessage());
            ToastUtils.showToast("选择失败了");
        }
    }

    /**
     * Builds a new PageCode rather than changing the old one, so any earlier copy of the list
     * keeps its old value.
     */
    private void applyCellSelection(int cellIndex, int dataCode, int secCode, String name) {
        // Pads the list with empty codes so that the index exists; a size-2 list and a tap on cell
        // 4 add three entries to reach size 5.
        while (currentCodeList.size() <= cellIndex) {
            currentCodeList.add(new PageCode());
        }
        PageCode code = new PageCode();
        code.setCode(dataCode);
        code.setSecCode(secCode);
        code.setName(name);
        // A failed type lookup still stores the code, name and secondary code, just with no data
        // type.
        try {
            String dataType = BB50Config.getCodeDataTypeMap(this).get(dataCode);
            code.setDataType(dataType);
        } catch (Exception e) {
            LogUtil.e(TAG, "resolve dataType error: " + e.getMessage());
        }
        currentCodeList.set(cellIndex, code);
        renderGrid();
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * Saving needs a live connection and a completed read, because it writes back the page objects
     * from that read.
     */
    public void onClickSave(View view) {
        if (bb50Connector == null || !bb50Connector.isConnected(deviceMac)) {
            ToastUtils.showToast("码表已断开，请返回重连");
            return;
        }
        if (devicePages.isEmpty()) {
            ToastUtils.showToast("尚未读取到页面数据");
            return;
        }
        // The open page is synced first; the other pages were synced when the user left them.
        syncEditorToCurrentPage();
        logAllPageData("save");
        ProgressUtil.showProgressDialog(this, "保存设置到码表..");
        bb50Connector.writeBB50UIPage(mode, devicePages);
    }

    /**
     * Nothing changes until the user confirms; confirming rewrites every page and sends the result
     * to the device at once.
     */
    public void onClickRestoreDefault(View view) {
        if (devicePages.isEmpty()) {
            ToastUtils.showToast("尚未读取到页面数据");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要恢复该骑行模式的默认页面设置吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    applyDefaultPages();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Pages without a default entry are turned off with no items; those with one are turned on
     * with its template and codes.
     */
    private void applyDefaultPages() {
        try {
            List<BB50DefaultPage> defaultPages = BB50Config.getDefaultPages(this, mode);
            for (int i = 0; i < devicePages.size(); i++) {
                BB50Page page = devicePages.get(i);
                // Page ids are renumbered from 1 in list order, and only the first page is marked
                // as the main page.
                page.setPageId(i + 1);
                page.setMainPage(i == 0 ? 1 : 0);
                BB50DefaultPage dp = findDefaultByPage(defaultPages, i + 1);
                if (dp != null) {
                    // An unknown default template falls back to 0, matching the fallback used when
                    // loading.
                    int tid = dp.getTemplateId();
                    if (!BB50TemplateLayout.isValidId(tid)) {
                        tid = 0;
                    }
                    page.setEnabled(1);
                    page.setTemplateId(tid);
                    int count = BB50TemplateLayout.getCellCount(tid);
                    page.setShownCount(count);
                    // The default list is copied so that inserting the placeholder below does not
                    // change the list returned by BB50Config.
                    List<PageCode> codes = dp.getCodeList() != null
                            ? new ArrayList<>(dp.getCodeList())
                            : new ArrayList<>();
                    // 锁定页首个 cell 为固定背景图，占位一个空数据项
                    if (isTemplateLocked(i)) {
                        codes.add(0, new PageCode());
                    }
                    page.setCodeList(codes);
                } else {
                    page.setEnabled(0);
                    page.setShownCount(0);
                    page.setCodeList(new ArrayList<>());
                }
            }
            // Editor edits that were never synced are dropped here, since the defaults replace
            // every page.
            loadPageToEditor(0);

            // When the device is disconnected, the defaults stay applied on screen but are not
            // written until a later save.
            if (bb50Connector != null && bb50Connector.isConnected(deviceMac)) {
                ProgressUtil.showProgressDialog(this, "保存设置到码表..");
                bb50Connector.writeBB50UIPage(mode, devicePages);
            } else {
                ToastUtils.showToast("码表已断开，请返回重连");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "applyDefaultPages error: " + e.getMessage());
            ToastUtils.showToast("恢复默认失败");
        }
    }

    /**
     * Logs each page and item, pairing item n with the size of grid cell n; items beyond the
     * template's cells are marked UNMAPPED.
     */
    private void logAllPageData(String reason) {
        LogUtil.e(TAG, "BB50_PAGE_DATA_BEGIN"
                + " source=" + reason
                + " mode=" + mode
                + " pageCount=" + devicePages.size());
        for (int i = 0; i < devicePages.size(); i++) {
            BB50Page page = devicePages.get(i);
            List<PageCode> codes = page.getCodeList();
            List<BB50CellSize> cellSizes = getCellSizes(page.getTemplateId());
            LogUtil.e(TAG, "BB50_PAGE_DATA_PAGE"
                    + " source=" + reason
                    + " pageIndex=" + i
                    + " pageId=" + page.getPageId()
                    + " enabled=" + page.getEnabled()
                    + " templateId=" + page.getTemplateId()
                    + " shownCount=" + page.getShownCount()
                    + " itemCount=" + (codes == null ? 0 : codes.size()));
            if (codes == null) {
                continue;
            }
            for (int itemIndex = 0; itemIndex < codes.size(); itemIndex++) {
                PageCode code = codes.get(itemIndex);
                BB50CellSize cellSize = itemIndex < cellSizes.size() ? cellSizes.get(itemIndex) : null;
                // Null codes and fields are logged as empty text, code 0 and secondary code -1, so
                // logging never dereferences null.
                String name = code == null || code.getName() == null ? "" : code.getName();
                String dataType = code == null || code.getDataType() == null ? "" : code.getDataType();
                LogUtil.e(TAG, "BB50_PAGE_DATA_ITEM"
                        + " source=" + reason
                        + " pageIndex=" + i
                        + " pageId=" + page.getPageId()
                        + " templateId=" + page.getTemplateId()
                        + " itemIndex=" + itemIndex
                        + " name=" + name
                        + " cellSize=" + (cellSize == null ? "UNMAPPED" : cellSize.getLabel())
                        + " dataType=" + dataType
                        + " code=" + (code == null ? 0 : code.getCode())
                        + " secCode=" + (code == null ? -1 : code.getSecCode()));
            }
        }
        LogUtil.e(TAG, "BB50_PAGE_DATA_END source=" + reason);
    }

    /**
     * Lists one size for each cell in the same row-major order as renderGrid, so index n here is
     * grid cell n.
     */
    private List<BB50CellSize> getCellSizes(int templateId) {
        List<BB50CellSize> result = new ArrayList<>();
        BB50TemplateLayout.Row[] rows = BB50TemplateLayout.getRows(templateId);
        for (BB50TemplateLayout.Row row : rows) {
            BB50CellSize size = BB50CellSize.from(row);
            for (int colIndex = 0; colIndex < row.cellCount; colIndex++) {
                result.add(size);
            }
        }
        return result;
    }

    /**
     * Default pages are matched by their 1-based page number, and the first match wins.
     */
    private BB50DefaultPage findDefaultByPage(List<BB50DefaultPage> list, int page) {
        if (list == null) {
            return null;
        }
        for (BB50DefaultPage p : list) {
            if (p.getPage() == page) {
                return p;
            }
        }
        return null;
    }

    /**
     * Writes the editor state into the open page: its template, its shown count taken from that
     * template's cell count, and a copy of the code list, so that later edits do not alter what
     * was stored.
     */
    private void syncEditorToCurrentPage() {
        if (currentPageIndex < 0 || currentPageIndex >= devicePages.size()) {
            return;
        }
        BB50Page page = devicePages.get(currentPageIndex);
        int deviceTemplateIdBeforeEdit = page.getTemplateId();
        page.setTemplateId(currentTemplateId);
        page.setShownCount(BB50TemplateLayout.getCellCount(currentTemplateId));
        page.setCodeList(new ArrayList<>(currentCodeList));
        boolean locked = isTemplateLocked(currentPageIndex);
        int expectedLockedTemplateId = currentPageIndex == 3 ? 9
                : currentPageIndex == 4 ? 10
                : -1;
        LogUtil.e(TAG, "BB50_TEMPLATE_MAP save mode=" + mode
                + " pageIndex=" + currentPageIndex
                + " pageId=" + page.getPageId()
                + " deviceTemplateIdBeforeEdit=" + deviceTemplateIdBeforeEdit
                + " uiTemplateId=" + currentTemplateId
                + " adapterTemplateId=" + templateAdapter.getSelectedId()
                + " outgoingTemplateId=" + page.getTemplateId()
                + " locked=" + locked
                + " expectedLockedTemplateId=" + expectedLockedTemplateId
                + " lockedTemplateMatch=" + (!locked || page.getTemplateId() == expectedLockedTemplateId));
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacks(serviceBindRetry);
        ProgressUtil.closeProgressDialog();
        // The listener is cleared only while it is still this screen's, so a listener set later by
        // another screen stays in place.
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) bb50Connector.setListener(null);
        super.onDestroy();
    }

    /**
     * Pages 0, 3 and 4 are always shown; only pages 1 and 2 can be turned off.
     */
    private boolean isHideable(int index) {
        return index == 1 || index == 2;
    }
}
