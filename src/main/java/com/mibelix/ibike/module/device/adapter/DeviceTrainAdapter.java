/*
 * Shows training device types in a list. Each row shows the type name and the getTypeLogo1 image,
 * loaded through GlideUtil into an image view whose height is fixed at 40% of the screen width.
 */
package com.mibelix.ibike.module.device.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.device.bean.DeviceType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class DeviceTrainAdapter extends BaseQuickAdapter<DeviceType, BaseViewHolder> {
    private Context context;
    private int height;

    public DeviceTrainAdapter(int layoutResId, List<DeviceType> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // Computed once in the constructor: on a screen 1080 pixels wide the image is 432 pixels
        // tall. A later change in screen width is not picked up.
        height = (int) (QMUIDisplayHelper.getScreenWidth(context) * 0.4);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceType item) {
        ImageView view = helper.getView(R.id.img_course);
        // The cast requires img_course to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        helper.setText(R.id.tv_sports, item.getTypeName());
        GlideUtil.loadImageView(context, item.getTypeLogo1(), view);
    }
}
