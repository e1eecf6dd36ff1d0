/*
 * Lets the user view and change a device's wheel circumference, kept as two ints: deviceWheelSize
 * is the value last read from or written to the device, and setDeviceWheelSize is the pending
 * value. Tapping a preset row makes that value pending at once, but typed text becomes pending
 * only when saveWheelSize parses it, range-checks it and calls setWheelSize. Connecting, reading
 * and writing are empty hooks here; their results come back through afterReadWheelSize and
 * afterWriteWheelSize, which post the UI work through bikeHandler. Leaving by the back key or
 * onClickBack asks to save whenever the two values differ.
 */
package com.mibelix.ibike.module.device.base.baseActivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.adapters.WheelSizeListAdapter;
import com.mibelix.ibike.module.device.inbike.bean.WheelSize;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * bb20 设置轮周长
 *
 */
public class BaseWheelSizeSetActivity extends BaseActivity implements View.OnClickListener {

    private List<WheelSize> wheelSizeList = new ArrayList<>();
    private WheelSizeListAdapter adapter;
    private static final String TAG = "BaseWheelSizeSetActivity";

    // 轮周长大小设置
    private EditText editText;
    private ListView listView;
    private ImageView statusView;

    // 将要设置设备的轮周长
    protected int setDeviceWheelSize = 0;
    // 当前设备的轮周长
    protected int deviceWheelSize = 0;

    /**
     * Created together with the activity, so it posts to the looper of the thread that built the
     * activity; the callbacks use only its post method.
     */
    BikeHandler bikeHandler = new BikeHandler(BaseWheelSizeSetActivity.this);

    /**
     * Keeps the activity behind a WeakReference so that a queued message does not hold it in
     * memory.
     */
    private static final class BikeHandler extends Handler {
        private final WeakReference<BaseWheelSizeSetActivity> mActivity;

        public BikeHandler(BaseWheelSizeSetActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWheelSizeSetActivity activity = mActivity.get();
        }
    }

    public void onClickBack(View view) {
        checkChangeExit();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.wheel_size_set_listView);
        editText = (EditText) findViewById(R.id.wheel_size_edit);
        statusView = (ImageView) findViewById(R.id.wheel_size_set_status);

        // 添加输入情况监听器
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing clears the list choice by passing -1 instead of a row, but
                // setDeviceWheelSize stays unchanged until saveWheelSize runs. adapter is created
                // in initData, so this listener needs initData to have run.
                adapter.updateRecordStatus(-1);
                statusView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The position saved by ShareUtils is passed to WheelSize.getWheelSize to choose which
        // preset list is shown.
        int index = ShareUtils.getWheelSizePosition(this);

        // addAll appends, so running initData twice would list each preset twice.
        wheelSizeList.addAll(WheelSize.getWheelSize(index));

        adapter = new WheelSizeListAdapter(this);
        // listView is set in initView, so initView has to run before this.
        listView.setAdapter(adapter);
        adapter.setData(wheelSizeList);

        // 列表点击事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position != -1) {
                int size = wheelSizeList.get(position).getSize();
                editText.setText("" + size);

                // Picking a row makes the value pending at once. With 2096 on the device and 2100
                // picked, isChangeSetting is true and leaving the screen prompts to save.
                setDeviceWheelSize = size;

                adapter.updateRecordStatus(position);
            }
        });

    }

    @Override
    protected void initParam() {
        super.initParam();

        // Needs the starting Intent to carry extras; getExtras() returns null otherwise and this
        // line throws.
        initConnector(
                getIntent().getExtras().getString("name"),
                getIntent().getExtras().getString("mac"),
                getIntent().getExtras().getString("type")
        );
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is taken over. Repeats from a held key and all other keys go
        // to super, and this method then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkChangeExit();
            return true;
        }

        super.onKeyDown(keyCode, event);
        return false;
    }


    /**
     * 初始化连接器
     * @param deviceName 设备名称
     * @param macAddress 设备mac地址
     * @param deviceType 设备类型
     */
    protected void initConnector(String deviceName, String macAddress, String deviceType) {

    }

    /**
     * 读取设备里面的轮周长数值
     */
    protected void readWheelSize() {

    }

    /**
     * 设置轮周长
     */
    protected void setWheelSize() {

    }

    /**
     * 是否修改过设置
     * @return bool
     */
    private boolean isChangeSetting() {
        return deviceWheelSize != setDeviceWheelSize;
    }

    /**
     * 检查是否修改了设置后，再退出
     */
    private void checkChangeExit() {
        if (isChangeSetting()) {
            // setCancelable(false) means neither the back key nor an outside touch closes the
            // dialog. "保存" calls saveWheelSize(null), which writes the value but does not finish
            // the activity.
            new AlertDialog.Builder(BaseWheelSizeSetActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("提示")
                    .setMessage("您已经修改过设置了，需要将改动保存到码表吗?")
                    .setCancelable(false)
                    .setPositiveButton("保存", (dialogInterface, i) -> saveWheelSize(null))
                    .setNegativeButton("不保存", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                    })
                    .show();
        } else {
            finish();
        }


    }

    /**
     * 读取轮周长之后调用
     * @param wheelSize 轮周长校准值
     */
    protected void afterReadWheelSize(int wheelSize) {
        deviceWheelSize = wheelSize;
        // Setting both fields to the read value leaves no pending change, so a fresh read never
        // triggers the save prompt.
        setDeviceWheelSize = deviceWheelSize;

        // The UI update goes through bikeHandler, so it runs on that handler's looper whichever
        // thread calls this.
        bikeHandler.post(() -> {
            ProgressUtil.closeProgressDialog();
            showDeviceWheelSize();
        });
    }

    /**
     * 写入轮周长之后调用
     * @param success 设置成功与否
     */
    protected void afterWriteWheelSize(boolean success) {

        bikeHandler.post(() -> {
            // The device value takes the pending value only when success is true, so
            // isChangeSetting() stays true after a failed write.
            if (success) {
                deviceWheelSize = setDeviceWheelSize;
            }
            ProgressUtil.closeProgressDialog();
            afterSetWheelSize(success);
        });

    }

    /**
     * 设置轮周长之后调用
     * @param success 设置成功与否
     */
    public void afterSetWheelSize(boolean success) {
        if (success) {
            showSnackBarLong(editText, "设置成功！");
        } else {
            new AlertDialog.Builder(BaseWheelSizeSetActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle("提示")
                    .setMessage("设置失败了，请检查一下码表连接状态")
                    .setPositiveButton("确认", (dialogInterface, i) -> readWheelSize())
                    .show();
        }

    }

    /**
     * 显示设备轮周长数值
     */
    public void showDeviceWheelSize() {
        showSnackBarLong(editText, "当前轮周长为：" + deviceWheelSize);
        editText.setText("" + deviceWheelSize);
    }

    /**
     * 写入轮周长
     * @param view 点击的View，可为 null
     */
    public void saveWheelSize(View view) {
        String sz = editText.getText().toString().trim();

        // Blank input returns without any message. Text that is not an int, including numbers too
        // large for int, becomes -1 and fails the range check below.
        if (!StringUtil.isEmpty(sz)) {
            int size;
            try {
                size = Integer.parseInt(sz);
            } catch (NumberFormatException e) {
                size = -1;
            }
            // Accepts 1 to 2400: "2400" passes, while "0" and "2401" show the toast and leave
            // setDeviceWheelSize unchanged.
            if (size <= 0 || size > 2400) {
                Toast.makeText(BaseWheelSizeSetActivity.this, "轮径范围为1~2400，请正确输入或选择后设置", Toast.LENGTH_SHORT).show();
            } else {
                setDeviceWheelSize = size;

                // The pending value is set before setWheelSize, so the subclass writes it and
                // afterWriteWheelSize can copy it into deviceWheelSize on success.
                setWheelSize();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb20_set_wheel_size;
    }
}
