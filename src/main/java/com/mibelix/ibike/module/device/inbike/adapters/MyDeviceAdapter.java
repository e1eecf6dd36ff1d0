/*
 * Renders the user's devices with BaseMultiItemQuickAdapter, registering one item type, 0, with
 * activity_my_device_item. When the list holds more than one device, each row shows a checkbox
 * marking the preferred device stored through ShareUtils. Toggling that checkbox reports the check
 * state, row position and serial number to the registered MyDeviceCheckListener. Taps on
 * ll_connect_device are registered as child clicks of the adapter.
 */
package com.mibelix.ibike.module.device.inbike.adapters;

import android.widget.CompoundButton;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.util.ShareUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyDeviceAdapter extends BaseMultiItemQuickAdapter<DeviceInfo, BaseViewHolder> {

    public interface MyDeviceCheckListener {

        /**
         * 优先设备被切换回调
         * @param isCheck true表示被选中，false表示被去勾选
         * @param position item的position
         * @param deviceSn 设备的sn
         */
        void onCheckedChanged(boolean isCheck, int position, String deviceSn);

    }

    private MyDeviceCheckListener myDeviceCheckListener;

    public MyDeviceAdapter(List<DeviceInfo> data) {
        super(data);
        addItemType(0, R.layout.activity_my_device_item);
    }

    public void setOnCheckedListener(MyDeviceCheckListener myDeviceCheckListener) {
        this.myDeviceCheckListener = myDeviceCheckListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        helper.addOnClickListener(R.id.ll_connect_device);
        helper.setText(R.id.scan_in_bike_name, item.getName());
        // The preferred-device checkbox appears only when there are at least two devices; with one
        // device it is hidden.
        if (getData().size() > 1) {
            helper.setVisible(R.id.device_checked, true);
            // The old listener is removed before setChecked so that restoring the state on a
            // recycled row does not fire a callback for a change the user did not make.
            helper.setOnCheckedChangeListener(R.id.device_checked, null);
            String preferredDevice = ShareUtils.getPreferredDevice(mContext);
            // A row is checked when its serial number equals the preferred device read from
            // ShareUtils, so at most the rows sharing that serial are checked.
            helper.setChecked(R.id.device_checked, item.getSn().equals(preferredDevice));
            helper.setOnCheckedChangeListener(R.id.device_checked, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (MyDeviceAdapter.this.myDeviceCheckListener != null) {
                        // getLayoutPosition is read when the box is toggled, not when the row was
                        // bound, so the reported position matches the row's current place.
                        MyDeviceAdapter.this.myDeviceCheckListener.onCheckedChanged(isChecked, helper.getLayoutPosition(), item.getSn());
                    }
                }
            });
        } else {
            helper.setVisible(R.id.device_checked, false);
        }
    }

}
