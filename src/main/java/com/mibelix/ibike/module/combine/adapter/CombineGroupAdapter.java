/*
 * Shows the list of record groups as two row kinds: type 1 rows carry a start date, an end date
 * and a count of checked records, and type 0 rows are add rows that turn into type 1 when tapped.
 * Taps on the dates and on the count are forwarded to CombineGroupListener with the row's
 * position. The host calls updateGroupItem with the list returned from a record popup. That call
 * appends a new add row when the last group gets records, and it removes or converts rows when a
 * group is emptied.
 */
package com.mibelix.ibike.module.combine.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.combine.bean.CombineGroup;
import com.mibelix.ibike.module.combine.view.listener.CombineGroupListener;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.IXListViewListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CombineGroupAdapter extends BaseMultiItemQuickAdapter<CombineGroup, BaseViewHolder> implements IXListViewListener{

    private static final String TAG = "CombineGroupAdapter";
    private Activity mActivity;
    private CombineGroupListener groupListener;
    public CombineGroupAdapter(List<CombineGroup> data, Activity mActivity,CombineGroupListener listener) {
        super(data);
        // Type 0 uses the add-row layout and type 1 the date-picker layout; getItemType on each
        // CombineGroup picks between them.
        addItemType(0, R.layout.activity_add_combine);
        addItemType(1, R.layout.activity_date_picker);
        this.mActivity = mActivity;
        this.mData = data;
        this.groupListener = listener;

    }


    @Override
    protected void convert(final BaseViewHolder helper, final CombineGroup item) {
        // Position is captured at bind time, and the click lambdas below use this value rather
        // than reading the position at click time.
        final int layoutPosition = helper.getLayoutPosition();
        int type = item.getItemType();

        if(type == 0){
            // An add row stays hidden while the first group has no records, so no second range can
            // be started before the first is filled.
            if(mData.isEmpty() || mData.get(0).getCombineList() == null || mData.get(0).getCombineList().isEmpty()){
                helper.itemView.setVisibility(View.GONE);
            }else {
                helper.itemView.setVisibility(View.VISIBLE);
            }
            helper.itemView.setOnClickListener(v -> updateDateGroup(layoutPosition));
        }else {

            helper.getView(R.id.start_date).setOnClickListener(v -> {
                if(groupListener != null){
                    groupListener.onStartDateClick(layoutPosition);
                }
            });

            helper.getView(R.id.end_date).setOnClickListener(v -> {

                if(groupListener != null){
                    groupListener.onEndDateClick(layoutPosition);
                }
            });

            if(item.getStartDate() != null){
                helper.setText(R.id.start_date,DateUtils.milliseconds2String(item.getStartDate().getTime(),1));
            }else {
                helper.setText(R.id.start_date,"开始时间");
            }

            if(item.getEndDate() != null){
                helper.setText(R.id.end_date,DateUtils.milliseconds2String(item.getEndDate().getTime(),1));
            }else {
                helper.setText(R.id.end_date, "结束时间");
            }



            TextView checkedTitleView = helper.getView(R.id.checked_combine_record);
            // Shows how many of the group's records are checked, not how many it holds. Tapping it
            // with an empty list only shows a toast.
            if(item.getCombineList() != null ){
                checkedTitleView.setVisibility(View.VISIBLE);
                int checkedNum=0;
                for(Combine combine:item.getCombineList()){
                    if(combine.isChecked()){
                        checkedNum++;
                    }
                }
                checkedTitleView.setText(String.format(mActivity.getString(R.string.combine_checked_title),checkedNum));

                checkedTitleView.setOnClickListener(v -> {
                    if(item.getCombineList().isEmpty()){
                        ToastUtils.showToast("当前无数据");
                    }else {
                        if(groupListener != null){
                            groupListener.combineSizeItemClick(layoutPosition);
                        }
                    }


                });

            }


        }



    }

    private void updateDateGroup(int groupPosition){
        mData.get(groupPosition).setItemType(1);
        notifyItemChanged(groupPosition);

    }

    private void addEmptyGroup(){
        CombineGroup group =new CombineGroup();
        group.setItemType(0);
        group.setCombineList(new ArrayList<Combine>());
        addData(group);
    }
    /**
     * type 0 comes from a newly chosen range: non-empty results at the last position append an
     * empty add row after it. type 1 comes from editing a group's records: the distance and list
     * are stored, and an emptied group goes to checkGroupCombineList instead of being refreshed in
     * place.
     */
    public void updateGroupItem(List<Combine> list,int type,int groupPosition){
        CombineGroup group = mData.get(groupPosition);
        if(type == 0){
            if(!list.isEmpty()){
                //加载数据
                if(groupPosition == mData.size()-1){
                    addEmptyGroup();
                }
            }

            group.setDistance(getCombineDistance(list));
            group.setCombineList(list);
            setData(groupPosition,group);
        }else {
            group.setDistance(getCombineDistance(list));
            group.setCombineList(list);
            if(list.isEmpty()){
                //替换加载框
                checkGroupCombineList(groupPosition);
            }else {
                setData(groupPosition,group);
            }
        }


    }
    /**
     * Acts only when a row follows groupPosition. If that row is an add row, it is removed, and
     * the emptied group becomes the add row when more than two rows existed: [A, B, add] with B
     * emptied becomes [A, add], while [A, add] with A emptied becomes [A]. If the next row is a
     * filled group, the emptied row is removed, so [A, B, add] with A emptied becomes [B, add].
     */
    private void checkGroupCombineList(int groupPosition){

        if((groupPosition + 1) <= mData.size()-1){
            if(mData.get(groupPosition+1).getItemType() == 0){
                if(mData.size() > 2){
                    mData.get(groupPosition).setItemType(0);
                }
                remove(groupPosition+1);
                notifyItemChanged(groupPosition);
            }else {
                remove(groupPosition);
            }
        }

    }

    /**
     * Returns the plain sum of the record distances as a long; an empty list gives 0.
     */
    private long  getCombineDistance(List<Combine> combineList){
        long distance = 0;
        for(Combine combine:combineList){
            distance+=combine.getDistance();
        }
        return distance;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
