/*
 * Binds each DeviceFunction in the list passed to the constructor to one row of the given layout,
 * putting its icon resource into img_function and its name into tv_function.
 */
package com.mibelix.ibike.module.device.inbike.three.adapter;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceHomeFunctionAdapter extends BaseQuickAdapter<DeviceFunction, BaseViewHolder> {


    public DeviceHomeFunctionAdapter(int layoutResId, List<DeviceFunction> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFunction item) {
        helper.setImageResource(R.id.img_function, item.getIconId());
        helper.setText(R.id.tv_function, item.getName());
    }
}
