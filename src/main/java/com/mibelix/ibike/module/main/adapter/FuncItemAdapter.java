package com.mibelix.ibike.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.bean.BikeFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the more tab's functions: each cell shows its icon and name.
 */
public class FuncItemAdapter extends BaseAdapter {
    private final Context context;
    private List<BikeFunc> data = new ArrayList<>();

    public FuncItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BikeFunc> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_func, parent, false);
        }
        bindFunc(convertView, data.get(position));
        return convertView;
    }

    static void bindFunc(View view, BikeFunc func) {
        ImageView icon = view.findViewById(R.id.main_func_icon);
        if (func.getIconId() != 0) {
            icon.setImageResource(func.getIconId());
        }
        icon.setVisibility(func.getIconId() != 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.main_func_name)).setText(func.getName());
    }
}
