/*
 * Lists locally stored ride records that RecordUploader still tracks for upload, and lets the user
 * upload all of them or act on one. onCreate registers this activity as the uploader's listener,
 * and onDestroy sets the listener back to null. Every listener callback switches to the UI thread
 * with runOnUiThread before it touches views. updateStatus shows either the progress bar or the
 * upload-all button depending on the uploader's busy flag. refreshList rebuilds the adapter from
 * the uploader's refs. A row tap opens ActionDialog, and the chosen index is handled in
 * onActivityResult against the row remembered in currentActionIndex.
 */
package com.mibelix.ibike.activity.ride;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ActionDialog;
import com.mibelix.ibike.activity.ride.adapter.UnUploadRecordListItem;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.entity.UnUploadRecordInfo;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.honorlevel.RequestMedalUtil;
import com.mibelix.ibike.mgr.SportRecord;
import com.mibelix.ibike.niceday.examples.BaseActivity;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.RecordUploader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

public class UnUploadRecordListActivity extends BaseActivity implements RecordUploadListener {	
	private String TAG = this.getClass().getName();
	ListView listView = null;
	ProgressBar progressBar = null;
	Button uploadAllButton = null;
	UnUploadRecordListItem adapter = null;
	RecordUploader recordUploader = null;
	/**
	 * A title's index in this list is the number ActionDialog returns as "clicked": 0 deletes, 1
	 * shows the track, 2 uploads, 3 checks the record.
	 */
	ArrayList<String> actionTitles;
	/**
	 * Holds the row position between opening ActionDialog and handling its result; -1 means no row
	 * is pending.
	 */
	int currentActionIndex = -1;
	private UserManager userManager = new UserManager(IBikeApp.getInstance());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_un_upload_record);

		actionTitles = new ArrayList<String>();
		actionTitles.add("删除记录");
		actionTitles.add("查看轨迹");
		actionTitles.add("上传记录");
		actionTitles.add("检查记录");

		listView = (ListView) this
				.findViewById(R.id.un_upload_record_list);

		adapter = new UnUploadRecordListItem(this);
		listView.setAdapter(adapter);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		uploadAllButton = (Button) findViewById(R.id.upload_all_button);
		uploadAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onUploadAll();
			}
		});

		// The uploader is fetched through getInstance rather than constructed, and its listener is
		// reset to null in onDestroy.
		recordUploader = RecordUploader.getInstance(getApplicationContext());
		recordUploader.setRecordUploadListener(this);

		// Status is set before the list is filled so that an upload already running when the
		// screen opens shows the progress bar at once.
		updateStatus();
		refreshList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showActionDialog(position);
			}
		});
	}

	private void updateStatus() {
		if (recordUploader.getIsUploadingRecord()) {
			progressBar.setVisibility(View.VISIBLE);
			uploadAllButton.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			uploadAllButton.setVisibility(View.VISIBLE);
		}
	}

	private void refreshList() {
		adapter.clear();
		// checkUploadRecord runs before the refs are read so that the list reflects the uploader's
		// current state; its returned count is not used here.
		recordUploader.checkUploadRecord();

		List<RecordUploader.UploadRecordRef> uploadRecords = recordUploader.getUploadRecordRef();		
		for (RecordUploader.UploadRecordRef ref : uploadRecords) {
			UnUploadRecordInfo recordInfo = new UnUploadRecordInfo();
			recordInfo.setLocalRecordId(ref.getLocalRecordId());
			recordInfo.setUploadStatus(ref.getUploadingStatus());
			recordInfo.setUploadMessage(ref.getUploadingStatusMessage());

			// If reading the file throws, the record stays null, but the row is still added with
			// the ref's id, status and message.
			Record record = null;
			try {
				record = SportRecord.readRecordFromFile(ref.getRecordFileName(),
						false);
			} catch (Exception ex) {
				Log.i(TAG, "parsing record error" + ex.getMessage());
			}

			recordInfo.setRecord(record);
			adapter.addItem(recordInfo);
		}
		adapter.notifyDataSetChanged();
	}

	public void onUploadAll() {
		boolean isNetOk = NetUtil.isConnectInternet(UnUploadRecordListActivity.this);
		if (isNetOk == false) {
			Toast.makeText(this, "网络有误，请检查您的网络", Toast.LENGTH_LONG).show();
		} else {			
			int num = recordUploader.checkUploadRecord();
			// An upload starts only when none is running and the check finds at least one record;
			// with num 0 nothing happens and no message is shown.
			if (recordUploader.getIsUploadingRecord() == false && num > 0) {
				recordUploader.startAutoUploadingRecord();
			}
		}
	}

	public void btnBack_Click(View v) {
		finish();
	}

	public void showActionDialog(int position) {
		// While an upload is running, row taps are ignored and no action dialog opens.
		if (recordUploader.getIsUploadingRecord() == false) {
			UnUploadRecordInfo recordInfo = (UnUploadRecordInfo) this.adapter
					.getItem(position);
			if (recordInfo != null) {
				this.currentActionIndex = position;
				Intent intent = new Intent(UnUploadRecordListActivity.this,
						ActionDialog.class);
				intent.putStringArrayListExtra("actionTitles", actionTitles);
				// onActivityResult matches the result by this request code.
				startActivityForResult(intent, 7582);
			}
		}
	}

	@Override
	public void uploadingBegin(String localRecordId) {
		final String message = "上传骑行记录" + localRecordId;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateStatus();
				Toast.makeText(UnUploadRecordListActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void uploadingSuccess(final String localRecordId, final RecordUploadResult result) {
		final String message = "上传骑行记录" + localRecordId + "成功!";
		 // 设置用户信息需更新标志
        RidingFragment.isUserInfoNeedUpdate = true;
		runOnUiThread(new Runnable() {
 
			@Override
			public void run() {
				updateStatus();
				Toast.makeText(UnUploadRecordListActivity.this, message, Toast.LENGTH_SHORT).show();				
				// After a successful upload, the full record is read from the file stored under
				// its local id and passed to RequestMedalUtil together with the server record id
				// from result.
				Record simpleRecord = userManager.getRecord(localRecordId);
				Record record = SportRecord.readRecordFromFile(
						simpleRecord.getRecordFileName(), false);
                
               RequestMedalUtil rmu = new RequestMedalUtil(UnUploadRecordListActivity.this, result.getRecordId(),record);
               rmu.toCheckGetMedalNew();
			}
		});
	}

	@Override
	public void uploadingFailed(String localRecordId, String errorCode, final String errorMessage) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateStatus();
				Toast.makeText(UnUploadRecordListActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void uploadingFinished(int uploadNumber) {
		Log.i(TAG, "uploaded " + uploadNumber);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				// The list is rebuilt from the uploader's refs so that the rows show each record's
				// state after the batch.
				refreshList();
				updateStatus();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7582) { // action dialog
			// run ok
			if ((RESULT_OK == resultCode)) {
				// The "clicked" extra holds the chosen index into actionTitles as text and is
				// parsed to an int here.
				int action = Integer.parseInt(data.getStringExtra("clicked"));
				UnUploadRecordInfo currentRecordInfo = (UnUploadRecordInfo) this.adapter
						.getItem(this.currentActionIndex);
				if (currentRecordInfo != null) {
					RecordUploader.UploadRecordRef ref = this.recordUploader
							.getUploadRecordRefFromList(currentRecordInfo
									.getLocalRecordId());
					// A ref that is no longer tracked and a ref with status 1 both get the same
					// message, and no action runs.
					if (ref == null || ref.getUploadingStatus() == 1) {
						Toast.makeText(UnUploadRecordListActivity.this,
								"记录已经上传或删除了。", Toast.LENGTH_SHORT).show();
					} else {
						if (action == 0) {
							// delete record
							final String currentLocalRecordId = currentRecordInfo.getLocalRecordId();
							AlertDialog.Builder builder = new AlertDialog.Builder(
									UnUploadRecordListActivity.this, 5)
									.setTitle("提示").setMessage("确认删除记录吗?此操作不可恢复！")
									.setCancelable(false)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													// Deletion removes the record from UserManager
													// storage, then from the uploader's tracking, then
													// from the adapter, so that the row no longer
													// appears.
													UserManager userManager = new UserManager(UnUploadRecordListActivity.this);
													userManager.deleteRecord(currentLocalRecordId);
													UnUploadRecordListActivity.this.recordUploader.removeUploadRecord(currentLocalRecordId);
													UnUploadRecordListActivity.this.adapter.removeByLocalRecordId(currentLocalRecordId);
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							builder.show();
						} else if (action == 1) {
							// view track
							Intent intent = new Intent();
							intent.putExtra("recordType", "file");
							intent.putExtra("recordFile", ref.getRecordFileName());
							intent.setClass(this, TrackStaticActivity.class);
							startActivity(intent);
						} else if (action == 2) {
							// start upload
							if (this.recordUploader.getIsUploadingRecord() == false) {
								this.recordUploader
										.startUploadingOneRecord(ref
												.getLocalRecordId());
							}
						} else if (action == 3) {
							// check
							int oldStatus = ref.getUploadingStatus();
							if (recordUploader.isUploadRecordOK(ref)) {
								Toast.makeText(this, "记录完好，可以上传",
										Toast.LENGTH_SHORT).show();
							}
							if (this.recordUploader
									.getUploadRecordRefFromList(
											currentRecordInfo
													.getLocalRecordId())
									.getUploadingStatus() != oldStatus){
										refreshList();
										updateStatus();
									}
						}
					}
				}
			} else { // cancel
				// On cancel the pending row is cleared.
				this.currentActionIndex = -1;
			}
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MiStatInterface.recordPageStart(this, TAG);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MiStatInterface.recordPageEnd();
	}

	@Override
	protected void onDestroy() {
	    if (recordUploader != null) {
	        recordUploader.setRecordUploadListener(null);
	    }
	    super.onDestroy();
	}
	
}
