/*
 * Lists wheel sizes with name, parameter and size in mm, marking the selected one with a check
 * image. Selection lives in each WheelSize's stata field: updateRecordStatus sets it to 1 on one
 * position and to 0 on the rest, then refreshes the list. getView shows the image for any nonzero
 * stata. The last row gets a border-free background and the others a bottom inset border.
 */
package com.mibelix.ibike.module.device.inbike.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.module.device.inbike.bean.WheelSize;

public class WheelSizeListAdapter extends MyBaseAdapter<WheelSize> {


    public WheelSizeListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    private Context mContext;

    ViewHolder holder;

    /**
     * Single selection: with five items and position 2, only index 2 ends with stata 1. A position
     * outside the list clears every item, and the list is refreshed either way.
     */
    public void updateRecordStatus(int position){

        for (int i=0;i<mData.size();i++){
            if (position == i) {
                mData.get(i).setStata(1);
            } else {
                mData.get(i).setStata(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes if items move.
        return position;
    }

    @Override
    public View getView (int position,View convertView,ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    layoutInflater.inflate(R.layout.activity_wheel_size_item,
                            parent, false);
            holder.name = convertView.findViewById(R.id.wheel_name);
            holder.param = convertView.findViewById(R.id.wheel_param);
            holder.size = convertView.findViewById(R.id.wheel_size);
            holder.imageView = convertView.findViewById(R.id.wheel_status);
            holder.itemLayout = convertView.findViewById(R.id.wheel_size_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name gets a × suffix and the size a mm suffix, e.g. a size of 2105 shows as 2105mm.
        holder.name.setText(mData.get(position).getName()+"×");
        holder.param.setText(mData.get(position).getParam());
        holder.size.setText(mData.get(position).getSize()+"mm");
        // INVISIBLE rather than GONE keeps the image's space, so the text of selected and
        // unselected rows stays aligned. Both branches are set because rows are recycled.
        if (mData.get(position).getStata() == 0){
            holder.imageView.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // Only the last row drops the bottom border, so separators appear between rows but not
        // under the final one.
        if ((mData.size() - 1) == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            holder.itemLayout.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
        return convertView;
    }

    private static class ViewHolder
    {
        private TextView name;
        private TextView param;
        private TextView size;
        private ImageView imageView;
        private RelativeLayout itemLayout;
    }
}
