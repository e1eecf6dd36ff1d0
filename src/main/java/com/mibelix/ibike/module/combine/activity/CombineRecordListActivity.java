/*
 * Lets the user build date-range groups of ride records and send the checked ones to a combine
 * preview. Each group row in the RecyclerView picks a start and end date through
 * DatePickerBottomPopup. Once both dates are set and the span fits, a CombineBottomView popup
 * opens for that range, and its returned list is written back into the group by
 * CombineGroupAdapter.updateGroupItem. The preview button gathers checked records from every
 * group, validates their count and total distance, sorts them by start time and starts
 * CombinePreviewActivity for a result. A successful result opens the detail screen of the returned
 * record and closes this one.
 */
package com.mibelix.ibike.module.combine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.combine.adapter.CombineGroupAdapter;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.combine.bean.CombineGroup;
import com.mibelix.ibike.module.combine.view.CombineBottomView;
import com.mibelix.ibike.module.combine.view.DatePickerBottomPopup;
import com.mibelix.ibike.module.combine.view.listener.CombineBottomPopupListener;
import com.mibelix.ibike.module.combine.view.listener.CombineGroupListener;
import com.mibelix.ibike.module.combine.view.listener.DateBottomPopupListener;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CombineRecordListActivity extends BaseActivity implements CombineGroupListener{

    private static final String TAG = "CombineRecordListActivity";
    RecyclerView combineGroupView;

    CombineGroupAdapter groupAdapter;
    List<CombineGroup> groupList;
    TextView previewRecord;
    ImageView combineDescription;
    BasePopupView recordBottomView;
    /**
     * Range of the last record popup opened, kept so useCache can tell CombineBottomView whether
     * the same range is being reopened.
     */
    private Date lastStartDate,lastEndDate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_combine_record_list;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {

        // Must run before the adapter is built, because groupList is handed to the adapter
        // constructor.
        initCombineGroup();

        combineGroupView = (RecyclerView)findViewById(R.id.combine_group_rv_list);

        combineGroupView.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new CombineGroupAdapter(groupList,CombineRecordListActivity.this,this);
        combineGroupView.setAdapter(groupAdapter);

        previewRecord = (TextView)findViewById(R.id.preview_record);
        // Re-reads the adapter's list, collects every checked record across all groups and sums
        // their distances; groups with empty lists contribute nothing.
        previewRecord.setOnClickListener(v -> {
            groupList = groupAdapter.getData();
            int checkCount=0;
            long totalDistance=0;
            ArrayList<Combine> checkCombineList = new ArrayList<>();
            for(CombineGroup group:groupList){
                List<Combine> combineList = group.getCombineList();

                for(Combine combine:combineList){
                    if(combine.isChecked()){
                        checkCount++;
                        totalDistance += combine.getDistance();
                        checkCombineList.add(combine);
                    }
                }
            }

            // Rejects an empty selection and a single selection, so at least two records are
            // needed to continue.
            if(checkCombineList.isEmpty()){
                ToastUtils.showToast("请选择你要合并的记录");
                return;
            }

            if(checkCombineList.size() == 1){
                ToastUtils.showToast("记录必须大于两条");
                return;
            }

            // Orders records by parsed start time, ascending. The long difference is reduced to
            // -1, 0 or 1 rather than cast to int, because a cast overflows for gaps over about
            // 24.8 days in milliseconds.
            Collections.sort(checkCombineList, new Comparator<Combine>() {
                @Override
                public int compare(Combine o1, Combine o2) {
                    long compare = DateUtils.string2Date(o1.getStartTime()).getTime() - DateUtils.string2Date(o2.getStartTime()).getTime();
                    if (compare == 0) {
                        return 0;
                    } else if (compare > 0) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });

            // Caps the merge at 100 records, so 101 checked rows are rejected and the toast shows
            // the current count.
            if(checkCount > 100){
                ToastUtils.showToast("总记录数不能大于100条,当前:"+checkCount+"条");
                return;
            }

            // Distances are summed as longs and divided by 1000 for the KM figure; for example, a
            // total of 12,345,678 gives 12345.678 KM, which exceeds 10000 and is refused.
            double distance = totalDistance/1000.0;
            if(distance > 10000){
                ToastUtils.showToast("总里程不能超过1万公里,当前:"+ PublicUtils.doubleRound(distance,2)+"KM");
                return;
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("combineList", checkCombineList);
            // The class loader is set so the Combine parcelables can be unmarshalled; 10011 is the
            // request code that onActivityResult checks for.
            intent.setExtrasClassLoader(Combine.class.getClassLoader());
            startActivityForResult(CombinePreviewActivity.class,intent,10011);
        });

        combineDescription = findViewById(R.id.combine_explain);

        combineDescription.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()+"combinetrackguide.html");
            startActivity(WebViewActivity.class,intent);
        });

    }

    /**
     * Seeds the list with one type-1 group (the date-picker row) holding an empty record list, so
     * the screen opens ready for a first range.
     */
    private void initCombineGroup(){
        groupList = new ArrayList<>();
        CombineGroup group = new CombineGroup();
        group.setItemType(1);
        group.setCombineList(new ArrayList<>());
        groupList.add(group);
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onStartDateClick(int position) {

        showPicker(true,position);

    }

    @Override
    public void onEndDateClick(int position) {
        showPicker(false,position);
    }

    /**
     * Reopens the record popup for an existing group in type 1 mode and passes in its current
     * records.
     */
    @Override
    public void combineSizeItemClick(int position) {
        CombineGroup group = groupAdapter.getItem(position);
        if(group != null){
            showRecordBottomView(group.getStartDate(),group.getEndDate(),group.getCombineList(),1,position);
        }
    }
    /**
     * The group is the adapter's own instance, so the setters in the confirm callback change
     * adapter data directly before setData refreshes the row.
     */
    private void showPicker(boolean isStart,int groupPosition){
        List<CombineGroup> data = groupAdapter.getData();
        CombineGroup group = data.get(groupPosition);
        DatePickerBottomPopup popup = new DatePickerBottomPopup(mContext);
        popup.setDateBottomPopupListener(new DateBottomPopupListener() {
            @Override
            public void onDateConfirm(Date date) {
                // A start later than an existing end is refused, and the picker stays open because
                // dismiss is skipped on every early return.
                if(isStart){
                    if(group.getEndDate () != null && group.getEndDate().getTime() < date.getTime()){
                        ToastUtils.showToast("开始时间不能大于结束时间");
                        return;
                    }
                    group.setStartDate(date);
                }else {
                    // Pushes the end forward by 86,399,999 ms (one day minus 1 ms), so an end
                    // picked at 00:00:00.000 reaches 23:59:59.999 of that day. The shift happens
                    // before the comparison with the start.
                    date.setTime(date.getTime() + 24*60*60*1000-1);
                    if(group.getStartDate() != null && group.getStartDate().getTime()> date.getTime()){
                        ToastUtils.showToast("结束时间不能小于开始时间");
                        return;
                    }
                    group.setEndDate(date);
                }
                groupAdapter.setData(groupPosition,group);
                if(group.getStartDate() != null && group.getEndDate() != null){
                    // The limit is 31 days in ms (2,678,400,000). A start at 00:00 of day 1 and an
                    // end picked on day 31 give 30 days plus 86,399,999 ms, which passes, while an
                    // end on day 32 fails and the picker stays open.
                    if(group.getEndDate().getTime() - group.getStartDate().getTime() > 31L*24*60*60*1000){
                        ToastUtils.showToast("请选择30天内的记录");
                        return;
                    }else {
                        // Opens in type 0 mode with an empty selection list, because the group has
                        // no records yet for a freshly chosen range.
                        showRecordBottomView(group.getStartDate(),group.getEndDate(),new ArrayList<>(),0,groupPosition);
                    }
                }

                popup.dismiss();
            }
        });
        // The start picker defaults to the group's start, else its end; the end picker defaults
        // only to an existing end.
        if(isStart){
            if(group.getStartDate() != null){
                popup.setDefaultDate(group.getStartDate());
            }else if(group.getEndDate() != null){
                popup.setDefaultDate(group.getEndDate());
            }
        }else {
            if(group.getEndDate() != null){
                popup.setDefaultDate(group.getEndDate());
            }
        }
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();

    }

    /**
     * type is 0 when opened from a new date range and 1 when reopened from a group's checked
     * count. It is passed through to updateGroupItem, which then either adds a new group or deals
     * with an emptied one.
     */
    private void showRecordBottomView(Date startDate, Date endDate, List<Combine> checkList, int type, int groupPosition){

        CombineBottomView view = new CombineBottomView(mContext,startDate,endDate,checkList,type);
        List<CombineGroup> data = groupAdapter.getData();
        // Result and cancel both write the returned list back to the same group position, so a
        // cancel also replaces the group's records with the list the popup hands back.
        view.setCombineListener(new CombineBottomPopupListener() {
            @Override
            public void onResult(List<Combine> list) {
                groupAdapter.updateGroupItem(list,type,groupPosition);
                LogUtil.e(TAG,"onResult:"+list.size());

            }

            @Override
            public void onCancel(List<Combine> list) {
                LogUtil.e(TAG,"onCancel:"+list.size());

                groupAdapter.updateGroupItem(list,type,groupPosition);

            }
        });

        List<Combine> lastSelectList = new ArrayList<>();
        for(CombineGroup group:data){
            List<Combine> combineList = group.getCombineList();
            if(!combineList.isEmpty()){
                lastSelectList.addAll(combineList);
            }

        }
        view.setGroupData(groupAdapter.getData(),groupPosition);

        // useCache is evaluated before lastStartDate and lastEndDate are overwritten below, so it
        // compares against the previous popup's range.
        view.setUseCache(useCache(startDate,endDate));


        recordBottomView = new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(view)
                .show();



        this.lastStartDate = startDate;
        this.lastEndDate = endDate;

    }


    /**
     * Counts the checked entries in the given list.
     */
    private int getCheckedCount(List<Combine> list){
        int checkedCount=0;
        for(Combine combine:list){
            if(combine.isChecked()){
                checkedCount++;
            }
        }
        return checkedCount;
    }
    /**
     * True only when a previous range exists and both Dates are equal, which for java.util.Date
     * means identical millisecond values.
     */
    private boolean useCache(Date startDate,Date endDate){
        return lastStartDate != null && lastEndDate != null && lastStartDate.equals(startDate) && lastEndDate.equals(endDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the preview request is handled. recordId falls back to -1
        // if absent, and this screen finishes after opening RecordDetailActivity.
        if (requestCode == 10011 && resultCode == RESULT_OK) {

            long recordId = data.getLongExtra("recordId", -1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("recordId", recordId);
            intent.putExtras(bundle);
            intent.setClass(this, RecordDetailActivity.class);
            startActivity(intent);
            finish();

        }
    }


}
