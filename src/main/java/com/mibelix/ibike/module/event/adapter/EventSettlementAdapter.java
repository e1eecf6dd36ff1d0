/*
 * Feeds a ListView with settlement records, one row each showing the member's nickname, enroll
 * time and whether they have paid. Rows are recycled through a ViewHolder kept in the view's tag,
 * and clear empties the same list object passed to the constructor before refreshing.
 */
package com.mibelix.ibike.module.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.event.bean.EventSettlement;

import java.util.List;

/**
 * 查看结算记录 EventSettlementAdapter
 **/
public class EventSettlementAdapter extends BaseAdapter {

    private List<EventSettlement> list;
    private LayoutInflater mInflater;
    Context context;

    public EventSettlementAdapter(List<EventSettlement> dataList, Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = dataList;
    }

    /**
     * Empties the caller's list in place, so the caller sees it empty too, then redraws.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EventSettlement getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the row slot, not the record, across
        // insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to reuse; its views are looked up once and
        // kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.event_settlement_item_layout, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_adapter_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_adapter_date);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_adapter_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventSettlement settlement = list.get(position);
        if (settlement != null) {
            // With no user the name is not written and keeps any recycled text; the date is set
            // either way.
            if (settlement.getUser() != null) {
                holder.tvName.setText(settlement.getUser().getNickname());
            }
            // Only the string 1 counts as paid; null or any other value shows unpaid.
            if ("1".equals(settlement.getMemberStatus())) {
                holder.tvStatus.setText("已支付");
            } else {
                holder.tvStatus.setText("未支付");
            }
            holder.tvDate.setText(settlement.getEnrollTime());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvStatus;
    }
}
