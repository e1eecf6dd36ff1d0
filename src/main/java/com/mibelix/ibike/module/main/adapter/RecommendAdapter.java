package com.mibelix.ibike.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.bean.Recommend;

import java.util.List;

/**
 * The ride tab's recommended items: title and subtitle of each, over the caller's list.
 */
public class RecommendAdapter extends BaseAdapter {
    private final List<Recommend> recommends;
    private final Context context;

    public RecommendAdapter(List<Recommend> recommends, Context context) {
        this.recommends = recommends;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Recommend getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_recommend, parent, false);
        }
        Recommend recommend = recommends.get(position);
        ((TextView) convertView.findViewById(R.id.main_recommend_title)).setText(recommend.getTitle());
        ((TextView) convertView.findViewById(R.id.main_recommend_sub_title)).setText(recommend.getSubTitle());
        return convertView;
    }
}
