/*
 * The caller sets the listener, the group data and the cache flag before the popup is shown,
 * because onCreate reads them only once. onCreate wires the adapter and its controls, then fills
 * the rows in one of three ways. A server load comes back on the main-thread handler, which parses
 * the JSON, replaces the static cacheList and shows copies of it. The title's count and the
 * select-all box follow the adapter through its check listener, a data observer and showRecords.
 */
package com.mibelix.ibike.module.combine.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.combine.adapter.CombineAdapter;
import com.mibelix.ibike.module.combine.bean.Combine;
import com.mibelix.ibike.module.combine.bean.CombineGroup;
import com.mibelix.ibike.module.combine.view.listener.CombineBottomPopupListener;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom popup listing the user's records in one date range for CombineRecordListActivity.
 * Type 0 loads the range's records from the server (or reuses the last load when the range is the
 * same, setUseCache); type 1 edits a group's existing pick. Records already picked in another group
 * can't be picked again. Confirm reports the checked records, cancel the list it was given.
 */
public class CombineBottomView extends BottomPopupView {

    private static final String TAG = "CombineBottomView";
    /** The records of the last range loaded, for setUseCache. */
    private static List<Combine> cacheList = new ArrayList<>();

    private final Date startDate;
    private final Date endDate;
    /**
     * The group's current pick. Type 1 shows it with every row ticked, and cancel hands it back
     * unchanged.
     */
    private final List<Combine> checkList;
    private final int type;
    private CombineBottomPopupListener combineListener;
    /**
     * groupData and groupPosition are read once in onCreate. The group at groupPosition is left
     * out of the refused ids, so its own records stay pickable.
     */
    private List<CombineGroup> groupData;
    private int groupPosition;
    private boolean useCache;

    private CombineAdapter adapter;
    private TextView titleView;
    private CheckBox allCheckBox;

    public CombineBottomView(@NonNull Context context, Date startDate, Date endDate, List<Combine> checkList, int type) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
        this.checkList = checkList;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.combine_bottom_view;
    }

    public void setCombineListener(CombineBottomPopupListener combineListener) {
        this.combineListener = combineListener;
    }

    public void setGroupData(List<CombineGroup> groupData, int groupPosition) {
        this.groupData = groupData;
        this.groupPosition = groupPosition;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.combine_bottom_title);
        allCheckBox = findViewById(R.id.combine_bottom_all);
        RecyclerView recyclerView = findViewById(R.id.combine_bottom_rv_list);

        adapter = new CombineAdapter(R.layout.combine_record_item, new ArrayList<>());
        // The refused ids are worked out only once, so groups that change while the popup is open
        // are not seen.
        adapter.setCheckRecordIds(otherGroupsRecordIds());
        adapter.setCheckListener(allChecked -> {
            allCheckBox.setChecked(allChecked);
            showCheckedCount();
        });
        // Any notified change to a range of rows also refreshes the count in the title, not only
        // the check listener.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showCheckedCount();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        allCheckBox.setOnClickListener(v -> {
            if (allCheckBox.isChecked()) {
                // A false result means some rows belong to other groups. The box is then unticked
                // so that it does not claim every row is chosen.
                if (!adapter.selectAll()) {
                    ToastUtils.showToast("部分记录已在其他时间段中");
                    allCheckBox.setChecked(false);
                }
            } else {
                adapter.unSelectAll();
            }
            showCheckedCount();
        });
        findViewById(R.id.combine_bottom_cancel).setOnClickListener(v -> {
            // Dismiss comes first, then the listener gets back the very list it passed in. Edits
            // were made only on copies, so that list is untouched.
            dismiss();
            if (combineListener != null) {
                combineListener.onCancel(checkList);
            }
        });
        findViewById(R.id.combine_bottom_confirm).setOnClickListener(v -> {
            // Collects only the ticked rows, in list order. The result is an empty list when
            // nothing is ticked.
            List<Combine> checked = new ArrayList<>();
            for (Combine combine : adapter.getData()) {
                if (combine.isChecked()) {
                    checked.add(combine);
                }
            }
            dismiss();
            if (combineListener != null) {
                combineListener.onResult(checked);
            }
        });

        // Type 1 shows the group's own records, all ticked. A cached load shows the last range's
        // records unticked. Otherwise the server is asked.
        if (type == 1) {
            showRecords(copyOf(checkList, true));
        } else if (useCache) {
            showRecords(copyOf(cacheList, false));
        } else {
            loadRecords();
        }
    }

    /** Ids of the records picked in the other groups: those are refused here. */
    private List<Long> otherGroupsRecordIds() {
        // Example: with three groups and groupPosition 1, the ids of groups 0 and 2 are gathered.
        // A null groupData gives an empty list, so nothing is refused.
        List<Long> ids = new ArrayList<>();
        if (groupData != null) {
            for (int i = 0; i < groupData.size(); i++) {
                List<Combine> list = groupData.get(i).getCombineList();
                if (i == groupPosition || list == null) {
                    continue;
                }
                for (Combine combine : list) {
                    ids.add(combine.getRecordId());
                }
            }
        }
        return ids;
    }

    /** Rows are copies, so a cancelled edit leaves the group's own records unchanged. */
    private static List<Combine> copyOf(List<Combine> list, boolean checked) {
        List<Combine> copy = new ArrayList<>();
        for (Combine c : list) {
            Combine combine = new Combine();
            combine.setRecordId(c.getRecordId());
            combine.setStartTime(c.getStartTime());
            combine.setEndTime(c.getEndTime());
            combine.setDistance(c.getDistance());
            combine.setDuration(c.getDuration());
            combine.setUrl(c.getUrl());
            combine.setChecked(checked);
            copy.add(combine);
        }
        return copy;
    }

    private void showRecords(List<Combine> list) {
        adapter.setNewData(list);
        // The box is ticked only when every row is ticked. An empty list leaves it unticked rather
        // than showing 0 of 0 as all.
        allCheckBox.setChecked(!list.isEmpty() && adapter.getCheckCount() == list.size());
        showCheckedCount();
        if (list.isEmpty()) {
            ToastUtils.showToast("该时间段内没有记录");
        }
    }

    private void showCheckedCount() {
        titleView.setText(getContext().getString(R.string.combine_checked_title, adapter.getCheckCount()));
    }

    private void loadRecords() {
        // A current user has to exist, because its token is read without a check and sent as "ton"
        // together with the range's start and end dates.
        User user = new UserServiceImpl(getContext()).getCurrentUser();
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("startTime", DateUtils.date2String(startDate)));
        parameters.add(new RequestParameter("endTime", DateUtils.date2String(endDate)));
        // The reply reaches handler, which expects msg.obj to be the response text as a String.
        new StreamServiceImpl(getContext()).getRecordsByTime(parameters, true, false, handler);
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null obj counts as a network failure, and the rows already shown stay as they are.
            if (msg.obj == null) {
                ToastUtils.showToast(getContext().getString(R.string.net_connect_error));
                return;
            }
            List<Combine> list = new ArrayList<>();
            try {
                JSONObject object = new JSONObject((String) msg.obj);
                // Any status but "ok" shows the server's errorMessage, or a default text, and
                // leaves cacheList unchanged.
                if (!"ok".equals(object.getString("status"))) {
                    ToastUtils.showToast(object.optString("errorMessage", "获取记录失败"));
                    return;
                }
                JSONArray records = object.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject json = records.getJSONObject(i);
                    Combine combine = new Combine();
                    // The opt getters give 0 or an empty string for a missing key, so a record
                    // with missing fields is still listed.
                    combine.setRecordId(json.optLong("recordId"));
                    combine.setStartTime(json.optString("startTime"));
                    combine.setEndTime(json.optString("endTime"));
                    combine.setDistance(json.optLong("distance"));
                    combine.setDuration(json.optLong("duration"));
                    combine.setUrl(json.optString("url"));
                    list.add(combine);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "parsing json error " + e.getMessage());
                ToastUtils.showToast("获取记录失败");
                return;
            }
            // The cache is replaced only after a full, successful parse. The rows shown are
            // copies, so ticking them never changes the cached records.
            cacheList = list;
            showRecords(copyOf(list, false));
        }
    };
}
