/*
 * A screen where the user picks a preset wheel size or types one in millimetres, then sends it to
 * the connected bike over the Bluetooth UART channel. Picking a row clears the text field and
 * typing clears the row selection, so at most one source is active, and saveWheelSize prefers
 * typed text. The value goes out as a set-parameter fit command through uartSender. receive shows
 * a confirmation dialog when a reply matches the acknowledgement pattern while that command type
 * is pending.
 */
package com.mibelix.ibike.module.device.inbike;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.adapters.WheelSizeListAdapter;
import com.mibelix.ibike.module.device.inbike.bean.WheelSize;
import com.mibelix.ibike.module.device.inbike.fitcommand.ParamFitCommand;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.melnevel.fit.ISendPackage;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class WheelSizeSetinBikeActivity extends BluetoothBaseActivity {
	private static final String TAG = "BindInBikeActivity";

	private ListView listView;

	private List<WheelSize> wheelSizeList = new ArrayList<WheelSize>();

	private WheelSizeListAdapter adapter;

	private EditText editText;

	private ImageView statusView;

	/**
	 * A value of -1 means no list row is selected.
	 */
	private int clickPosition = -1;

	/**
	 * The last value sent, shown in the confirmation dialog once the bike acknowledges it.
	 */
	private int setWheelSize = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bb10s_set_wheel_size);
		initView();
		initData();

	}

	public void onClickBack(View v) {
		finish();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.wheel_size_set_listView);
		editText = (EditText) findViewById(R.id.wheel_size_edit);
		statusView = (ImageView) findViewById(R.id.wheel_size_set_status);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				clickPosition = -1;
				adapter.updateRecordStatus(clickPosition);
				statusView.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {
		// A stored preference chooses which preset list of wheel sizes is shown.
		int type = ShareUtils.getWheelSizePosition(this);
		wheelSizeList.addAll(WheelSize.getWheelSize(type));
		adapter = new WheelSizeListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(wheelSizeList);

		listView.setOnItemClickListener((parent, view, position, id) -> {
			// setText may fire onTextChanged at once, which resets clickPosition and shows
			// statusView. This call must therefore come before the position is stored and
			// statusView is hidden.
			editText.setText("");
			clickPosition = position;
			statusView.setVisibility(View.GONE);
			adapter.updateRecordStatus(clickPosition);

		});
	}

	public void saveWheelSize(View view) {
		String editTextValue = editText.getText().toString().trim();
		if (!StringUtil.isEmpty(editTextValue)) {
			float wheelSize;
			try {
				wheelSize = Float.parseFloat(editTextValue);
			} catch (NumberFormatException e) {
				Toast.makeText(WheelSizeSetinBikeActivity.this,
						"轮径范围为1~2400，请正确输入", Toast.LENGTH_SHORT).show();
				return;
			}
			// Accepts values in [1, 2400]. The int cast below truncates, so 2099.7 becomes 2099.
			if (wheelSize > 2400
					|| wheelSize < 1) {
				Toast.makeText(WheelSizeSetinBikeActivity.this,
						"轮径范围为1~2400，请正确输入", Toast.LENGTH_SHORT).show();
				return;
			}
			setWheelSize((int) wheelSize);
			return;
		}

		// A selected row is used only when the text field is empty.
		if (clickPosition != -1) {
			int size = wheelSizeList.get(clickPosition).getSize();
			setWheelSize(size);
			return;
		}
		Toast.makeText(WheelSizeSetinBikeActivity.this, "请输入或选择后设置",
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void uartNotSupport() {

	}

	/**
	 * The type of the last command sent. receive acts only when it is the set-parameter type.
	 */
	private int type;
	@Override
	public void receive(byte[] bytes) {
		String value = GibikeUtils.bytesToHexString(bytes);
		if (value != null) {
			LogUtil.i(TAG, "收到数据:" + bytes.length + ",value=" + value);
			// A reply is checked only while the last command was the set type, and the hex text
			// must contain the spaced acknowledgement pattern.
			if (type == ParamFitCommand.ParamFitCommandType.PARAM_TYPE_SETBIKEPARAM) {
				if (value.contains("aa f1 02")) {
					
					new QMUIDialog.MessageDialogBuilder(this)
					.setTitle("轮径设置成功")
					.setMessage("当前轮径为" + setWheelSize + "mm")
					.addAction("我知道了", (dialog, index) -> {
						dialog.dismiss();
					}).show();

					
				}
			}
		}
	}

	@Override
	public void gattConnected() {

	}

	@Override
	public void gattDisconnected() {

	}

	@Override
	public void notificationCompleted() {

	}

	// retries the write up to 20 times until it succeeds
	private ISendPackage uartSender = data -> {
		for (int i = 0; i < 20; i++) {
			try {
				boolean result = getBlueService().writeCtrlRXCharacteristic(
						data);
				// The loop sleeps 20 ms after every attempt, including a successful one, so a
				// packet costs 20 to about 400 ms of sleep. An interrupt stops the retries.
				Thread.sleep(20);
				if (result) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	};

	/**
	 * The value is stored and type set before sending, so receive can recognise the reply and
	 * report the size.
	 */
	private void setWheelSize(int value) {
		setWheelSize = value;
		ParamFitCommand cmmd = new ParamFitCommand(uartSender,
				ParamFitCommand.ParamFitCommandType.PARAM_TYPE_SETBIKEPARAM, this);
		type = ParamFitCommand.ParamFitCommandType.PARAM_TYPE_SETBIKEPARAM;
		cmmd.setWheelSize(value);
		cmmd.send();
	}

	/**
	 * Sets type to the get-parameter type, so receive will not show the set-confirmation dialog
	 * for replies that follow.
	 */
	private void getBikeParam() {
		ParamFitCommand cmmd = new ParamFitCommand(uartSender,
				ParamFitCommand.ParamFitCommandType.PARAM_TYPE_GETBIKEPARAM, this);
		type = ParamFitCommand.ParamFitCommandType.PARAM_TYPE_GETBIKEPARAM;
		cmmd.send();
	}

}
