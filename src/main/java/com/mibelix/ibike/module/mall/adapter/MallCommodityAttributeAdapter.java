/*
 * Shows the values of one commodity attribute as tappable chips in a RecyclerView. The adapter
 * keeps the caller's list by reference. Each bind sets the value name, styles the chip from its
 * state code through showState, and forwards taps to the listener as a position. setData appends
 * to that same list and rebinds every row.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.mall.MallAttributeOnItemClickListener;
import com.mibelix.ibike.module.mall.bean.CommoAttrValue;

import java.util.List;

public class MallCommodityAttributeAdapter extends RecyclerView.Adapter<MallCommodityAttributeAdapter.MyHolder> {

    private Context mContext;
    /**
     * Held by reference, so changes made through setData also appear in the caller's list.
     */
    private List<CommoAttrValue> list;
    private MallAttributeOnItemClickListener onItemClickListener;

    public MallCommodityAttributeAdapter(Context context, MallAttributeOnItemClickListener listener,
                                         List<CommoAttrValue> list) {
        this.onItemClickListener = listener;
        this.mContext = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach set to false, so the parent's layout params
        // apply while RecyclerView still does the attaching itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mall_view_item_attribute, parent, false);
        MallCommodityAttributeAdapter.MyHolder holder = new MallCommodityAttributeAdapter.MyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final CommoAttrValue data = list.get(position);

        // Styling is applied before the text on each bind, so a reused chip takes the new value's
        // state whenever that state is 1, 2 or 3.
        showState(holder.title, data.getStates());


        holder.title.setText(data.getCommoAttrValueName());
        // The lambda captures the position from this bind, and the listener receives that index,
        // which it can pass to getItem to read the value.
        holder.title.setOnClickListener(v -> {
            // With no listener, taps are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    /**
     * States 1, 2 and 3 each set both colour and background. Any other state leaves the styling
     * from whatever item the view showed before.
     */
    public static void showState(TextView title, int states) {
        switch (states){
            case 1:
                title.setTextColor(Color.parseColor("#FFFFFF"));
                title.setBackgroundResource(R.drawable.shape2);
                break;
            case 2:
                title.setTextColor(Color.parseColor("#051B28"));
                title.setBackgroundResource(R.drawable.shape1);
                break;
            case 3:
                title.setTextColor(Color.parseColor("#999999"));
                title.setBackgroundResource(R.drawable.shape1);
                break;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView title;


        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.attributeValueName);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public CommoAttrValue getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends rather than replaces: a list of 3 values plus setData with 2 gives 5 chips, and then
     * every row is redrawn.
     */
    public void setData(List<CommoAttrValue> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

}
