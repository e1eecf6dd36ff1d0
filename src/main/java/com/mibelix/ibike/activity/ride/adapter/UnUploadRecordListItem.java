/*
 * Lists locally stored ride records with their upload state, one row per UnUploadRecordInfo. Each
 * row shows a time derived from the local record id and a status line. When a Record is attached,
 * the row also shows its distance, duration, average speed and score. Rows can be removed by
 * position or by local record id. removeByLocalRecordId finds the index with a linear scan and
 * then goes through remove, which refreshes the list.
 */
package com.mibelix.ibike.activity.ride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.entity.UnUploadRecordInfo;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class UnUploadRecordListItem extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context = null;
	private List<UnUploadRecordInfo> mAppList = new ArrayList<UnUploadRecordInfo>();
	
	public UnUploadRecordListItem(Context c) {
		super();
		context = c;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public void addItem(UnUploadRecordInfo uploadRecord) {
		mAppList.add(uploadRecord);
	}
	
	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UnUploadRecordInfo recordInfo =mAppList.get(position);
		
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.un_upload_record_item, null);
			holder.distance = (TextView) convertView.findViewById(R.id.upload_record_item_distance_value);
			holder.totalTime = (TextView) convertView.findViewById(R.id.upload_record_item_time_value);
			holder.avgSpeed = (TextView) convertView.findViewById(R.id.upload_record_item_avgspeed_value);
			holder.score = (TextView) convertView.findViewById(R.id.upload_record_item_score_value);
			holder.startTimeTextView = (TextView) convertView.findViewById(R.id.upload_record_item_starttime);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.upload_record_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The local record id doubles as the record time; ids that are not 14 characters show an
		// empty time.
		holder.startTimeTextView.setText("记录时间: "+ convertLocalRecordIdToTimeFormat(recordInfo.getLocalRecordId()));
		String statusText = "";
		// Status -1 shows the error text with the record's upload message appended, 0 and 1 show
		// fixed texts, and any other value leaves the status line empty.
		switch (recordInfo.getUploadStatus()) {
		case -1:
			statusText = "记录状态: 错误,"+recordInfo.getUploadMessage();
			break;
		case 0:
			statusText = "记录状态: 未上传";
			break;
		case 1:
			statusText = "记录状态: 已上传";
			break;
		default:
			break;
		}
		
		//处理状态
		holder.statusTextView.setText(statusText);
			
		Record record =recordInfo.getRecord();
		// Without a Record the numeric views are left unset, so a recycled row keeps the figures
		// of the row it showed before.
		if (record != null) {
			int avgSpeed = record.getAvgSpeed();
			long distance = record.getDistance();
			long duration = record.getDuration();
			int score = record.getScore();
			// Speed and distance are divided by 1000 and passed to PublicUtils.doubleRound with 2
			// digits; duration goes to PublicUtils.secondToString2.
			holder.avgSpeed.setText( "" + PublicUtils.doubleRound((avgSpeed / 1000.0), 2));
			holder.distance.setText(  "" + PublicUtils.doubleRound((distance / 1000.0), 2));
			holder.totalTime.setText(PublicUtils.secondToString2(duration));
			holder.score.setText(score + "");
		}
		return convertView;
	}

	private String convertLocalRecordIdToTimeFormat(String recordId) {
		String result ="";
		// Splits the id as 4-2-2 then 2:2:2 characters, so "12345678901234" becomes "1234-56-78
		// 90:12:34"; null or any other length gives "".
		if (recordId != null && recordId.length()==14) {
			result = recordId.substring(0,4)+"-"+recordId.substring(4,6)+"-"+recordId.substring(6,8)+" "+recordId.substring(8,10)+":"+
			recordId.substring(10,12)+":"+recordId.substring(12,14);
		}
		
		return result;
	}
	
	public void remove(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	public void removeByLocalRecordId(String localRecordId) {
		int position = findPostionByLocalRecordId(localRecordId);
		// On -1 nothing is removed and the list is not refreshed.
		if (position >= 0) {
			remove(position);
		}
	}
	
	//根据本地的localRecordID来名称，找到对应的位置,找不到则返回-1
	public int findPostionByLocalRecordId(String localRecordId) {
		// Returns the first match only, so with duplicate ids each call removes one row.
		// getLocalRecordId must be non-null for every stored item, while a null argument simply
		// matches nothing.
		for (int i =0; i< mAppList.size(); i++) {
			UnUploadRecordInfo item = mAppList.get(i);
			if (item.getLocalRecordId().equals(localRecordId)) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		TextView startTimeTextView;
		TextView distance;
		TextView totalTime;
		TextView avgSpeed;
		TextView score;
		TextView statusTextView;
	}
}
