/*
 * A firmware-style upgrade screen. The user picks a file through the system chooser, then picks a
 * device from a dialog, and the screen shows the file's name, size and whether its extension is
 * zip. The select-device button is enabled only while the chosen file's extension is zip. Both a
 * "file" and a "content" Uri are supported: for content Uris the name and size come from the
 * content provider.
 */
package com.mibelix.ibike.activity.device.inbike;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.fragments.GpsDialogFragment;
import com.mibelix.ibike.util.Ylog;

import java.io.File;
import java.text.DecimalFormat;

public class UpgradeActivity extends Activity implements GpsDialogFragment.onDeviceSelectedListener {

	private static final String TAG = UpgradeActivity.class.getSimpleName();
	private TextView fileNameView;
	private TextView fileSizeView;
	private TextView fileStatusView;
	private Button selectDeviceBtn;
	private TextView deviceNameView;
	private TextView deviceMacView;
	private Button beginUpgradeBtn;
	private ProgressBar mProgressbar;
	
	/**
	 * mFilePath is set only for "file" Uris, while mFileStreamUri is set for both schemes.
	 */
	private String mFilePath;
	private Uri mFileStreamUri;
	private DeviceScanned mDeviceScanned;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		fileNameView = (TextView) findViewById(R.id.upgrade_file_name);
		fileSizeView = (TextView) findViewById(R.id.upgrade_file_size);
		fileStatusView = (TextView) findViewById(R.id.upgrade_file_status);
		selectDeviceBtn = (Button) findViewById(R.id.upgrade_select_device);
		deviceNameView = (TextView) findViewById(R.id.upgrade_device_name);
		deviceMacView = (TextView) findViewById(R.id.upgrae_device_mac);
		beginUpgradeBtn = (Button) findViewById(R.id.upgrade_begin_btn);
		mProgressbar = (ProgressBar) findViewById(R.id.upgrade_progress);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 选择文件
	 */
	public void selectFile(View view) {
		openFileChooser();
	}
	/**
	 * CATEGORY_OPENABLE limits the choice to items that can be opened as a stream. The
	 * resolveActivity check avoids starting an intent that no app handles. Request code 100 is
	 * matched in onActivityResult.
	 */
	private void openFileChooser() {
        /* 表示选择文件能够以文件流的形式进行 */
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 100);
        }
    }
	
	/**
	 * The activity implements the fragment's onDeviceSelectedListener, and onDeviceSelected below
	 * stores the chosen device.
	 */
	public void selectDevic(View view) {
		GpsDialogFragment gpsDialogFragment = GpsDialogFragment.getInstance(null);
		gpsDialogFragment.show(getFragmentManager(), "gps_fragment");
	}
	
	/**
	 * When no device has been chosen this only logs an error.
	 */
	public void beginUpgrade(View view) {
		if (mDeviceScanned == null) {
			Ylog.e(TAG, "设备为null");
		}
	}
	
	private void updateFileInfo(String fileName, long size, String type) {
		fileNameView.setText("文件名:" + fileName);
		DecimalFormat df = new DecimalFormat("0.0");
		// Bytes are shown as kilobytes with one decimal, so 1536 becomes "1.5Kb".
		fileSizeView.setText("文件大小:" + df.format(size / 1024.0) + "Kb");
		// The match is case-insensitive and covers the whole extension, so "fw.ZIP" and "fw.zip"
		// both pass and "fw.zipx" does not.
		String regex = "(?i)ZIP";
		boolean statusOk = MimeTypeMap.getFileExtensionFromUrl(fileName).matches(regex);
		fileStatusView.setText("文件状态:" + (statusOk ? "合法" : "不合法"));
		selectDeviceBtn.setEnabled(statusOk);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			Uri uri = data.getData();
			Ylog.i(TAG, "uri.getScheme()=" + uri.getScheme());
			// For "file" Uris the size comes from File.length. For "content" Uris it comes from
			// the provider's OpenableColumns.
			if ("file".equals(uri.getScheme())) {
				File file = new File(uri.getPath());
				mFilePath = uri.getPath();
				mFileStreamUri = uri;
				updateFileInfo(file.getName(), file.length(), null);
			} else if ("content".equals(uri.getScheme())) {
				mFileStreamUri = uri;
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					try {
						// Only the first row is read, and an empty cursor leaves the displayed
						// file info unchanged. The finally block closes the cursor in both cases.
						if (cursor.moveToFirst()) {
							String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
							long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
							updateFileInfo(name, size, getContentResolver().getType(uri));
						}
					} finally {
						cursor.close();
					}
				}
			}
		}
	}
	
	
	public void onClickBack(View view) {
		finish();
	}
	@Override
	public void onDeviceSelected(DeviceScanned device) {
		mDeviceScanned = device;
		deviceNameView.setText("设备名称:" + mDeviceScanned.getDeviceName());
		deviceMacView.setText("设备地址:" + mDeviceScanned.getMac());
	}
	
}
