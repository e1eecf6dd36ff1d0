/*
 * Riding settings screen that restores saved options into toggles and labels, writes changes back
 * to SharedPreferences, and pushes announcement interval changes to the recording service while a
 * ride is running. onCreate reads the "RidingMode", "RidingSetting", "ScreenStatus" and "BDTTS"
 * preference files plus ShareUtils flags to set view state. onResume attaches the toggle listeners
 * and, when RidingFragment.isAnimationStart is set, binds RecordService so that mIRecordService
 * becomes available. The ttsMode field decides whether the shared riding_text/riding_value row
 * shows and edits a time interval in minutes or a distance interval in kilometres. Each interval
 * change is saved under "ridingtime" or "ridingdistance" together with "ttsmode". onDestroy
 * releases the binding.
 */
package com.mibelix.ibike.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.fragments.RidingFragment;
import com.mibelix.ibike.service.IRecordService;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.vac.togglebutton.ToggleButton;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class RidingSetting extends BaseActivity {
	private static final String TAG = RidingSetting.class.getSimpleName();

	private ToggleButton togglebutton;
	private ToggleButton togglebutton_screen;
	private ToggleButton togglebtn_tts;
	private ToggleButton togglebtn_widget;
	private LinearLayout riding_setting_linear;
	private TextView riding_distance;
	private TextView riding_time;

	private TextView riding_text;

	private TextView riding_value;
	private RelativeLayout ridingsetting_mode_rela;
	private TextView mode_tip;
	private TextView riding_mode;
	private RelativeLayout ridingsetting_tts_mode_rela;
	private TextView tts_mode;

	/**
	 * Kilometre string exactly as shown in the label, such as "0.5" or "12"; null until
	 * toInitTTSOptions(DISTANCE) or a selection sets it, and saved unchanged under
	 * "ridingdistance".
	 */
	private String ridingDistanceStatus = null;
	/**
	 * Minute string as shown in the label, such as "5"; saved unchanged under "ridingtime".
	 */
	private String ridingTimeStatus = null;
	/** 播报的模式，默认为时间播报 */
	private int ttsMode = TTSPlayMode.TIME;

	/**
	 * Shared by both custom-input dialogs; their OK and cancel handlers read this field at click
	 * time, so they act on whichever dialog was created last.
	 */
	private Dialog dialog = null;

	/**
	 * Set only by mConn.onServiceConnected; every push to the service checks it for null, so a
	 * change made before the connection arrives is only stored in preferences.
	 */
	private IRecordService mIRecordService = null;

	private boolean mIsBound = false;

	/**
	 * 播报模式
	 *
	 */
	public static class TTSPlayMode {
		/** 以时间间隔播报 */
		public static final int TIME = 1;
		/** 以距离间隔播报 */
		public static final int DISTANCE = 2;
	}

	/**
	 * Only restores state from preferences; change listeners are attached later in onResume, so
	 * restoring toggles here runs before any handler is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ridingsetting);

		togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
		togglebutton_screen = (ToggleButton) findViewById(R.id.togglebutton_screen);
		togglebtn_tts = (ToggleButton) findViewById(R.id.togglebutton_tts);
		// 播报间隔设置布局，打开语音播报时可见
		riding_setting_linear = (LinearLayout) findViewById(R.id.play_setting_linear);
		riding_distance = (TextView) findViewById(R.id.riding_distance);
		riding_time = (TextView) findViewById(R.id.riding_time);

		// 当前播报间隔的名称和值
		riding_text = (TextView) findViewById(R.id.riding_text);
		riding_value = (TextView) findViewById(R.id.riding_value);

		// 设置骑行模式
		ridingsetting_mode_rela = (RelativeLayout) findViewById(R.id.ridingsetting_mode_rela);
		mode_tip = (TextView) findViewById(R.id.ridingsetting_mode_tip);
		riding_mode = (TextView) findViewById(R.id.ridingsetting_mode);
		// 获取上次保存的骑行模式
		SharedPreferences shareMode = getSharedPreferences("RidingMode", MODE_PRIVATE);
		// 默认值为1，标准模式
		int ridingMode = shareMode.getInt("ridingmode", 1);
		String mode = ridingMode == 0 ? "长途省电模式" : "标准模式";
		riding_mode.setText(mode);

		// 播报模式
		ridingsetting_tts_mode_rela = (RelativeLayout) findViewById(R.id.ridingsetting_tts_mode_rela);
		tts_mode = (TextView) findViewById(R.id.ridingsetting_tts_mode);
		SharedPreferences share_tts = getSharedPreferences("RidingSetting", MODE_PRIVATE);
		// With a stored value other than 1 or 2, the label keeps its layout text and
		// toInitTTSOptions matches neither branch.
		ttsMode = share_tts.getInt("ttsmode", TTSPlayMode.TIME);
		// Fills the interval row from preferences and writes the default back if it is missing;
		// the service is bound only in onResume, so mIRecordService is still null and nothing is
		// pushed here.
		toInitTTSOptions(ttsMode);
		if (ttsMode == TTSPlayMode.TIME) {
			tts_mode.setText("时间");
		} else if (ttsMode == TTSPlayMode.DISTANCE) {
			tts_mode.setText("距离");
		}

		// Static flag that is also checked before every service push; while it is true the
		// riding-mode row is greyed out, shows its tip and is made non-clickable.
		if (RidingFragment.isAnimationStart) {
			// 骑行动画运行时不可修改
			ridingsetting_mode_rela.setBackgroundColor(getResources().getColor(R.color.line_bg));
			mode_tip.setVisibility(View.VISIBLE);
			ridingsetting_mode_rela.setClickable(false);
		} else {
			// 可设置
			ridingsetting_mode_rela.setBackgroundResource(R.drawable.selector_line1_whtie_all);
			mode_tip.setVisibility(View.GONE);
			ridingsetting_mode_rela.setClickable(true);
		}

		// 初始化播报间隔值
		toInitTTSOptions(ttsMode);

		// 初始化常亮模式
		SharedPreferences share = getSharedPreferences("ScreenStatus", MODE_PRIVATE);
		// This screen only reads the "screen" key; the toggle handler in onResume hands changes to
		// Utils instead of writing the key here.
		boolean isScrOn = share.getBoolean("screen", false);
		if (isScrOn) {
			togglebutton.toggle(false);
			togglebutton.setToggleOn();
		} else {
			togglebutton.setToggleOff();
		}

		// 初始化时播报图片显示界面
		boolean isShow = ShareUtils.getIsScreenShow(getApplicationContext());
		if (isShow) {
			togglebutton_screen.toggle(false);
			togglebutton_screen.setToggleOn();
		} else {
			togglebutton_screen.setToggleOff();
		}

		// 初始化TTS播报开关
		SharedPreferences share_tts_setting = getSharedPreferences("BDTTS", MODE_PRIVATE);
		// The "istts" flag controls the visibility of both the interval row and the mode row; the
		// same key is rewritten by the toggle handler in onResume.
		boolean isTTS = share_tts_setting.getBoolean("istts", false);
		if (isTTS) {
			togglebtn_tts.toggle(false);
			togglebtn_tts.setToggleOn();

			// 打开下面的播报间隔布局
			riding_setting_linear.setVisibility(View.VISIBLE);
			ridingsetting_tts_mode_rela.setVisibility(View.VISIBLE);
		} else {
			togglebtn_tts.setToggleOff();
			// 关闭下面的布局
			riding_setting_linear.setVisibility(View.GONE);
			ridingsetting_tts_mode_rela.setVisibility(View.GONE);
		}

		// 骑行界面Widget状态
		togglebtn_widget = (ToggleButton) findViewById(R.id.togglebutton_widget);
		boolean isShowWidget = ShareUtils.getShowWidget(getApplicationContext());
		if (isShowWidget) {
			togglebtn_widget.toggle(false);
			togglebtn_widget.setToggleOn();
		} else {
			togglebtn_widget.setToggleOff();
		}
	}

	/**
	 * Maps the stored "ridingtime" string to the label and ridingTimeStatus: "off" shows the off
	 * text, an empty or missing value becomes "5" and is committed, and anything else, such as
	 * "20", is shown as-is with the minutes suffix.
	 */
	private void initSpeechSetting() {
		// 获取分享参数,初始化播报间隔时间
		SharedPreferences share_setting = getSharedPreferences("RidingSetting", MODE_PRIVATE);
		if (share_setting.getString("ridingtime", "").equals("off")) {
			riding_time.setText("播报间隔时间     关闭");
			ridingTimeStatus = "off";
		} else if (share_setting.getString("ridingtime", "").equals("")) {
			riding_time.setText("播报间隔时间     5分钟");
			ridingTimeStatus = "5";
			SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
			share.edit().putString("ridingtime", ridingTimeStatus).commit();
			Ylog.v("初始化后的播报时间为：" + share.getString("ridingtime", "没有值！"));

		} else {
			riding_time.setText("播报间隔时间     " + share_setting.getString("ridingtime", "") + "分钟");

			ridingTimeStatus = share_setting.getString("ridingtime", "");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					Ylog.v("打开，---------->屏幕常亮！");
					Utils.setScreenLightOn(getApplicationContext());
				} else {
					Ylog.v("关闭，---------->屏幕不常亮！跟随系统");
					Utils.setScreenLightOff(getApplicationContext());
				}
			}
		});

		togglebutton_screen.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on) {
					ShareUtils.saveIsScreenShow(getApplicationContext(), true);
				} else {
					ShareUtils.saveIsScreenShow(getApplicationContext(), false);
				}
			}
		});

		togglebtn_tts.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Editor changes are applied only by the commit after the branch, so both the on
				// and off cases store exactly one value.
				SharedPreferences share = getSharedPreferences("BDTTS", MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				if (on) {
					editor.putBoolean("istts", true);
					AnimationSet set = new AnimationSet(true);
					Animation animation = new AlphaAnimation(0.0f, 1.0f);
					// 持续时间
					animation.setDuration(50);
					set.addAnimation(animation);
					animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					animation.setDuration(130);
					set.addAnimation(animation);
					// AnimationSet封装了Animation的特性，AnimationSet集合中是独有的集成特性，比如在集合中有些动画需要延时不需要同时开始
					LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
					// Shows both the interval row and the mode row so the user can pick the
					// announcement type and its value right after enabling speech.
					riding_setting_linear.setVisibility(View.VISIBLE);
					ridingsetting_tts_mode_rela.setVisibility(View.VISIBLE);

				} else {
					editor.putBoolean("istts", false);
					riding_setting_linear.setVisibility(View.GONE);
					ridingsetting_tts_mode_rela.setVisibility(View.GONE);

				}
				// commit writes synchronously, so the read-back below logs the value that was
				// actually stored.
				editor.commit();

				// 读取保存后的播报开关
				SharedPreferences shareCheck = getSharedPreferences("BDTTS", MODE_PRIVATE);
				boolean isTTS = shareCheck.getBoolean("istts", false);
				Ylog.v("是否播报的开关是：" + isTTS);
			}
		});

		// 设置骑行界面是否有Widget
		togglebtn_widget.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				ShareUtils.saveShowWidget(getApplicationContext(), on);
			}
		});

		if (RidingFragment.isAnimationStart) {
			Intent intent = new Intent(RidingSetting.this, RecordService.class);
			// bindService reports whether the binding started; OR-ing with the previous flag keeps
			// true from an earlier resume, so onDestroy still unbinds after a later bind attempt
			// returns false.
			mIsBound = bindService(intent, mConn, Context.BIND_AUTO_CREATE) || mIsBound;
		}

		// 统计：骑行界面设置
		MiStatInterface.recordPageStart(this, TAG);
	}

	/**
	 * 选择统计播报的间隔距离
	 * 
	 * @param view
	 */
	public void ridingDistance(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择播报距离（单位：公里）");
		// The last entry opens the custom-input dialog; every other entry is a kilometre value.
		final String[] distances = { "0.5", "1", "2", "5", "10", "自定义" };
		builder.setItems(distances, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which != distances.length - 1) {
					riding_text.setText("播报间隔距离");
					riding_value.setText(distances[which] + "公里");
					ridingDistanceStatus = distances[which];
					// 若正在飙车状态，修改生效
					if (RidingFragment.isAnimationStart) {
						if (mIRecordService != null) {
							try {
								// The service takes metres. "0.5" is handled separately because
								// Integer.parseInt("0.5") would throw; other entries are
								// multiplied by 1000, so "2" becomes 2000.
								if (distances[which].equals("0.5")) {
									// 默认是米单位，0.5是500m
									mIRecordService.setRidingDistance(500, ttsMode);
								} else {
									mIRecordService.setRidingDistance(Integer.parseInt(distances[which]) * 1000, ttsMode);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// 自定义播报距离
					toSetDistance();
				}
				// 选择项并保存
				SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
				share.edit().putString("ridingdistance", ridingDistanceStatus).putInt("ttsmode", ttsMode).commit();
				Ylog.v("选中后的播报距离为：" + share.getString("ridingdistance", "没有值！") + "，播报模式为："
						+ share.getInt("ttsmode", -1));
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 选择统计播报的时间间隔
	 * 
	 * @param view
	 */
	public void ridingTime(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择播报时间（单位：分钟）");
		// Entries are whole minutes and are passed to the service unconverted, so "20" becomes
		// setRidingTime(20, ttsMode).
		final String[] times = { "1", "2", "5", "10", "20", "30", "60", "自定义" };
		builder.setItems(times, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which != times.length - 1) {
					riding_text.setText("播报间隔时间");
					riding_value.setText(times[which] + "分钟");
					ridingTimeStatus = times[which];
					// 若正在飙车状态，修改生效
					if (RidingFragment.isAnimationStart) {
						if (mIRecordService != null) {
							try {
								mIRecordService.setRidingTime(Integer.parseInt(times[which]), ttsMode);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					toSetTime();
				}
				// 选择项并保存
				SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
				// On the custom branch this saves the previous ridingTimeStatus again; toSetTime's
				// OK handler saves the typed value.
				share.edit().putString("ridingtime", ridingTimeStatus).putInt("ttsmode", ttsMode).commit();
				Ylog.v("选中后的播报时间为：" + share.getString("ridingtime", "没有值！") + ",播报的模式："
						+ share.getInt("ttsmode", -1));
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 设置间隔距离
	 */
	private void toSetDistance() {
		// Reuses the editemail layout with its two password fields hidden, so only one input box
		// remains.
		dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(this).inflate(R.layout.editemail, null);
		Button ok = (Button) view.findViewById(R.id.person_info_ok);
		Button cancle = (Button) view.findViewById(R.id.person_info_cancel);
		final EditText distanceEdit = (EditText) view.findViewById(R.id.person_info_inputemail);
		distanceEdit.setHint("请输入整数距离(公里)");
		// Because the listener accepts a decimal point, "1.5" can be typed, but the [0-9]+ check
		// below rejects it.
		distanceEdit.setKeyListener(new DigitsKeyListener(false, true));
		distanceEdit.findFocus();
		view.findViewById(R.id.person_info_password).setVisibility(View.GONE);
		view.findViewById(R.id.person_info_passwordconfirm).setVisibility(View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = distanceEdit.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					Toast.makeText(RidingSetting.this, "请输入距离！！", Toast.LENGTH_SHORT).show();

				} else if (!email.matches("[0-9]+")) {
					Toast.makeText(RidingSetting.this, "请输入一个整数距离！！", Toast.LENGTH_SHORT).show();

				} else if (email.length() >= 5) {
					Toast.makeText(RidingSetting.this, "您输入的距离太长，请重新输入！！", Toast.LENGTH_SHORT).show();
				} else {
					// 以0开头，不合法设置
					if (email.startsWith("0")) {
						Toast.makeText(RidingSetting.this, "距离不合法，请重新输入！", Toast.LENGTH_SHORT).show();
					} else {
						riding_text.setText("播报间隔距离");
						riding_value.setText(email + "公里");
						ridingDistanceStatus = email;
						// 若正在飙车状态，修改生效
						if (RidingFragment.isAnimationStart) {
							if (mIRecordService != null) {
								try {
									// 输入单位是公里，服务使用米
									mIRecordService.setRidingDistance(Integer.parseInt(email) * 1000, ttsMode);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}

						SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
						share.edit().putString("ridingdistance", ridingDistanceStatus).putInt("ttsmode", ttsMode).commit();
						Ylog.v("选中后的播报距离为：" + share.getString("ridingdistance", "没有值！") + ",播报模式为："
								+ share.getInt("ttsmode", -1));
						// The dialog is dismissed only on success; after a validation toast it
						// stays open for another try.
						dialog.dismiss();
					}
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 设置间隔时间
	 */
	private void toSetTime() {
		// Same layout and flow as toSetDistance, with minutes passed to the service unconverted.
		dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View view = LayoutInflater.from(this).inflate(R.layout.editemail, null);
		Button ok = (Button) view.findViewById(R.id.person_info_ok);
		Button cancle = (Button) view.findViewById(R.id.person_info_cancel);

		final EditText distanceEdit = (EditText) view.findViewById(R.id.person_info_inputemail);
		distanceEdit.setHint("请输入播报时间间隔(分钟)");
		distanceEdit.setKeyListener(new DigitsKeyListener(false, true));
		distanceEdit.findFocus();
		view.findViewById(R.id.person_info_password).setVisibility(View.GONE);
		view.findViewById(R.id.person_info_passwordconfirm).setVisibility(View.GONE);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = distanceEdit.getText().toString().trim();
				// 非空验证
				if (TextUtils.isEmpty(email)) {
					Toast.makeText(RidingSetting.this, "请输入时间！！", Toast.LENGTH_SHORT).show();

				} else if (!email.matches("[0-9]+")) {
					Toast.makeText(RidingSetting.this, "请输入一个整数时间！！", Toast.LENGTH_SHORT).show();

				} else if (email.length() >= 6) {
					Toast.makeText(RidingSetting.this, "您输入的时间太长，请重新输入！！", Toast.LENGTH_SHORT).show();
				} else {
					// 以0开头，不合法设置
					if (email.startsWith("0")) {
						Toast.makeText(RidingSetting.this, "时间不合法，请重新输入！", Toast.LENGTH_SHORT).show();
					} else {
						riding_text.setText("播报间隔时间");
						riding_value.setText(email + "分钟");
						ridingTimeStatus = email;
						// 若正在飙车状态，修改生效
						if (RidingFragment.isAnimationStart) {
							if (mIRecordService != null) {
								try {
									// For example, "45" becomes setRidingTime(45, ttsMode).
									mIRecordService.setRidingTime(Integer.parseInt(email), ttsMode);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}
						SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
						share.edit().putString("ridingtime", ridingTimeStatus).putInt("ttsmode", ttsMode).commit();
						Ylog.v("选中后的播报时间为：" + share.getString("ridingtime", "没有值！") + ",播报模式为："
								+ share.getInt("ttsmode", -1));
						dialog.dismiss();
					}
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * recordPageEnd pairs with the recordPageStart in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 统计：骑行界面设置
		MiStatInterface.recordPageEnd();

	}

	/**
	 * Finishing leads to onDestroy, which releases the service binding.
	 */
	public void back(View v) {
		finish();
	}

	// 0是省电模式，1是标准模式
	public void selectRidingMode(View view) {
		// The chosen list index is stored directly as "ridingmode", so index 0 is power saving and
		// 1 is standard, matching the check in onCreate. Only the preference is changed; nothing
		// is pushed to the service.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择骑行模式");
		final String[] times = { "长途省电模式", "标准模式" };
		builder.setItems(times, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences share = getSharedPreferences("RidingMode", MODE_PRIVATE);
				share.edit().putInt("ridingmode", which).commit();
				String mode = which == 0 ? "长途省电模式" : "标准模式";
				riding_mode.setText(mode);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sets ttsMode before calling toInitTTSOptions, so the saved "ttsmode" and any service push
	 * use the newly chosen mode. Closing the list without choosing keeps the old mode.
	 */
	public void selectTTSMode(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("选择播报模式");
		final String[] times = { "时间", "距离" };
		builder.setItems(times, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 0是时间，1是距离
				if (which == 0) {
					ttsMode = TTSPlayMode.TIME;
					tts_mode.setText("时间");
					toInitTTSOptions(ttsMode);
				} else if (which == 1) {
					ttsMode = TTSPlayMode.DISTANCE;
					tts_mode.setText("距离");
					toInitTTSOptions(ttsMode);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 初始化播报设置,从本地读取
	 */
	private void toInitTTSOptions(int mode) {
		// Both branches read the stored string, use "5" if it is empty, update the shared row and
		// status field, commit the value back, then push it to the service only if a ride is
		// running and the service is connected.
		if (mode == TTSPlayMode.TIME) {
			// 获取分享参数再设定
			SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
			String time = null;
			if (share.getString("ridingtime", "").isEmpty()) {
				// 如果分享参数中不存在，则将播报时间设定为默认值
				time = "5";
			} else {
				time = share.getString("ridingtime", "");
			}
			riding_text.setText("播报间隔时间");
			riding_value.setText(time + "分钟");
			ridingTimeStatus = time;
			// 保存选项
			share.edit().putString("ridingtime", ridingTimeStatus).putInt("ttsmode", ttsMode).commit();
			// 若正在飙车状态，修改生效
			if (RidingFragment.isAnimationStart) {
				if (mIRecordService != null) {
					try {
						mIRecordService.setRidingTime(Integer.parseInt(time), ttsMode);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (mode == TTSPlayMode.DISTANCE) {
			// 获取分享参数再设定
			SharedPreferences share = getSharedPreferences("RidingSetting", MODE_PRIVATE);
			String distance = null;
			if (share.getString("ridingdistance", "").isEmpty()) {
				// 如果分享参数中不存在，则将播报距离设定为默认值
				distance = "5";
			} else {
				distance = share.getString("ridingdistance", "");
			}
			riding_text.setText("播报间隔距离");
			riding_value.setText(distance + "公里");
			ridingDistanceStatus = distance;
			// 保存选项
			share.edit().putString("ridingdistance", ridingDistanceStatus).putInt("ttsmode", ttsMode).commit();
			// 若正在飙车状态，修改生效
			if (RidingFragment.isAnimationStart) {
				if (mIRecordService != null) {
					try {
						// A stored "0.5" can only come from the preset list and is sent as 500
						// metres; any other stored value is a whole number of kilometres
						// multiplied by 1000.
						if (distance.equals("0.5")) {
							// 默认是米单位，0.5是500m
							mIRecordService.setRidingDistance(500, ttsMode);
						} else {
							mIRecordService.setRidingDistance(Integer.parseInt(distance) * 1000, ttsMode);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Opens the picker that matches the current mode; any other ttsMode value opens nothing.
	 */
	public void setTTSValue(View view) {
		if (this.ttsMode == TTSPlayMode.TIME) {
			ridingTime(view);
		} else if (this.ttsMode == TTSPlayMode.DISTANCE) {
			ridingDistance(view);
		}
	}

	/**
	 * Converts the binder into the IRecordService proxy that every interval push uses.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mIRecordService = IRecordService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Ylog.i("RidingSetting", "RidingSetting destroy");
		// Unbinds whenever onResume bound the service, even if the ride has since ended.
		if (mIsBound && mConn != null) {
			unbindService(mConn);
			mIsBound = false;
		}
	}

}
