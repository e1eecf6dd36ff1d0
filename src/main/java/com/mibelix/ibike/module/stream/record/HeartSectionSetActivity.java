/*
 * Lets the user pick one of three heart-rate zone methods, enter age, maximum, resting or
 * threshold values, preview six zone bounds, and save the choice. initView reads the saved mode
 * and two saved numbers from ShareUtils and redraws the preview through maxData, reserveData or
 * thresholdeData. Tapping a mode row runs typeSelect, which clears the preview, and the confirm
 * button runs heartConfirm, which checks inputs, fills defaults and calls the matching
 * calculation. Each calculation stores its two inputs in the type fields, and saveSet writes
 * selectType and those two numbers back, so saved values reload through the same method.
 */
package com.mibelix.ibike.module.stream.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.fragment.RecordChartFragment;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

/**
 * Acts as its own click listener for the three mode rows, the three info icons and the confirm
 * button, and onClick dispatches by view id.
 */
public class HeartSectionSetActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout maxLayout;

	RelativeLayout reserveLayout;

	RelativeLayout thresholdLayout;

	RelativeLayout ageLayout;

	RelativeLayout maxSetLayout;

	RelativeLayout restSetLayout;

	EditText ageEdit;

	EditText maxEidt;

	EditText restEdit;

	TextView cText1;

	TextView cText2;

	TextView cText3;

	TextView cText4;

	TextView cText5;

	TextView cText6;

	TextView mText1;

	TextView mText2;

	TextView mText3;

	TextView mText4;

	TextView mText5;

	TextView mText6;

	TextView restText;

	ImageView maxImage;

	ImageView reserveImage;

	ImageView thresholdImage;

	ImageView maxInfoImage;

	ImageView reserveInfoImage;

	ImageView thresholdInfoImage;

	Button confirmButton;

	/**
	 * Percentages of maximum heart rate for mode 1; each cText row shows the percentage times the
	 * max divided by 100, with integer division rounding down.
	 */
	int maxData1 = 0;

	int maxData2 = 60;

	int maxData3 = 70;

	int maxData4 = 80;

	int maxData5 = 90;

	int maxData6 = 100;

	/**
	 * Set to 195 only in initView's type 0 path, where it is passed to maxData; heartConfirm's
	 * mode 2 branch declares its own local of the same name.
	 */
	int maxHeart = 0;

	/**
	 * Mode 2 percentages, applied to the heart-rate reserve (max minus rest) and then offset by
	 * the resting rate.
	 */
	int reserveData1 = 59;

	int reserveData2 = 74;

	int reserveData3 = 84;

	int reserveData4 = 88;

	int reserveData5 = 95;

	int reserveData6 = 100;

	/**
	 * Mode 3 percentages of the threshold rate; thresholdData6 is used only as a label in
	 * typeSelect, since thresholdeData prints the max value in the last row instead.
	 */
	int thresholdData1 = 0;

	int thresholdData2 = 69;

	int thresholdData3 = 84;

	int thresholdData4 = 95;

	int thresholdData5 = 106;

	int thresholdData6 = 106;

	/**
	 * Last mode 1 inputs, written by maxData; saveSet persists the max as data1 and the age as
	 * data2.
	 */
	int type1MaxHeart = 220;

	int type1MaxAge = 25;

	/**
	 * Last mode 2 reserve and resting rates, written by reserveData and saved as data1 and data2.
	 */
	int type2ReserveHeart = 0;

	int type2RestHeart = 0;

	/**
	 * Last mode 3 threshold and max rates, written by thresholdeData and saved as data1 and data2.
	 */
	int type3ThresholdHeart = 0;

	int type3MaxHeart = 195;

	/**
	 * Active mode: 1 for max percentage, 2 for reserve, 3 for threshold; heartConfirm and saveSet
	 * both branch on it.
	 */
	int selectType = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_heart_section_set;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		maxLayout = (RelativeLayout) findViewById(R.id.heart_layout_max);
		reserveLayout = (RelativeLayout) findViewById(R.id.heart_layout_reserve);
		thresholdLayout = (RelativeLayout) findViewById(R.id.heart_layout_threshold);
		ageLayout = (RelativeLayout) findViewById(R.id.heart_age_layout);
		maxSetLayout = (RelativeLayout) findViewById(R.id.heart_max_layout);
		restSetLayout = (RelativeLayout) findViewById(R.id.heart_rest_layout);

		ageEdit = (EditText) findViewById(R.id.heart_edit_age);
		maxEidt = (EditText) findViewById(R.id.heart_edit_max);
		restEdit = (EditText) findViewById(R.id.heart_edit_rest);

		cText1 = (TextView) findViewById(R.id.cText1);
		cText2 = (TextView) findViewById(R.id.cText2);
		cText3 = (TextView) findViewById(R.id.cText3);
		cText4 = (TextView) findViewById(R.id.cText4);
		cText5 = (TextView) findViewById(R.id.cText5);
		cText6 = (TextView) findViewById(R.id.cText6);

		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);
		mText3 = (TextView) findViewById(R.id.mText3);
		mText4 = (TextView) findViewById(R.id.mText4);
		mText5 = (TextView) findViewById(R.id.mText5);
		mText6 = (TextView) findViewById(R.id.mText6);

		restText = (TextView) findViewById(R.id.heart_rest);

		maxImage = (ImageView) findViewById(R.id.heart_max_image);
		reserveImage = (ImageView) findViewById(R.id.heart_reserve_image);
		thresholdImage = (ImageView) findViewById(R.id.heart_threshold_image);

		maxInfoImage = (ImageView) findViewById(R.id.heart_max_info);
		reserveInfoImage = (ImageView) findViewById(R.id.heart_reserve_info);
		thresholdInfoImage = (ImageView) findViewById(R.id.heart_threshold_info);
		confirmButton = (Button) findViewById(R.id.heart_confirm);

		maxLayout.setOnClickListener(this);
		reserveLayout.setOnClickListener(this);
		thresholdLayout.setOnClickListener(this);

		maxInfoImage.setOnClickListener(this);
		reserveInfoImage.setOnClickListener(this);
		thresholdInfoImage.setOnClickListener(this);

		confirmButton.setOnClickListener(this);

		// 初始化设置
		int type = ShareUtils.getHeartSectionType(this);
		// Type 0 previews mode 1 with max 195 and age 25 without saving anything, while types 1 to
		// 3 reload their two saved numbers; any other value leaves the preview empty, so saveSet
		// refuses until confirm is pressed.
		if (type == 0) {
			restSetLayout.setVisibility(View.GONE);
			maxHeart = 195;
			initSelect(1);
			maxData(maxHeart, 25);
		} else if (type == 1) {
			// data1 is the max heart rate and data2 the age, the same order saveSet writes them.
			int data1 = ShareUtils.getHeartSectionData1(this);
			int data2 = ShareUtils.getHeartSectionData2(this);
			initSelect(1);
			maxData(data1, data2);
		} else if (type == 2) {
			int data1 = ShareUtils.getHeartSectionData1(this);
			int data2 = ShareUtils.getHeartSectionData2(this);
			initSelect(2);
			reserveData(data1, data2);
		} else if (type == 3) {
			int data1 = ShareUtils.getHeartSectionData1(this);
			int data2 = ShareUtils.getHeartSectionData2(this);
			initSelect(3);
			thresholdeData(data1, data2);
		}
	}

	/**
	 * Unlike typeSelect, this leaves the cText and mText rows alone, because initView follows it
	 * with a calculation that fills both.
	 */
	private void initSelect(int type) {
		selectType = type;

		maxImage.setVisibility(View.INVISIBLE);
		reserveImage.setVisibility(View.INVISIBLE);
		thresholdImage.setVisibility(View.INVISIBLE);

		ageEdit.setText("");
		restEdit.setText("");
		maxEidt.setText("");

		// Hints are reset before the mode branch so modes 2 and 3 can then override the third
		// field's label and hint.
		ageEdit.setHint("请输入年龄（缺省25）");
		maxEidt.setHint("请输入最大心率（缺省220-年龄）");
		restEdit.setHint("请输入阈值心率（缺省170）");

		if (type == 1) {
			maxImage.setVisibility(View.VISIBLE);
			restSetLayout.setVisibility(View.GONE);
		} else if (type == 2) {
			restSetLayout.setVisibility(View.VISIBLE);
			reserveImage.setVisibility(View.VISIBLE);

			restText.setText("静息心率");
			restEdit.setHint("请输入静息心率（缺省70）");
		} else if (type == 3) {
			restSetLayout.setVisibility(View.VISIBLE);
			thresholdImage.setVisibility(View.VISIBLE);

			restText.setText("阈值心率");
			restEdit.setHint("请输入阈值心率（缺省170）");
		}
	}

	public void cancelSet(View view) {
		this.finish();
	}

	public void saveSet(View view) {
		// An empty first row means no calculation has run since the last mode switch, because
		// typeSelect clears it and every calculation writes it; modes 1 and 3 write "0" there,
		// which still counts as non-empty.
		if (StringUtil.isEmpty(cText1.getText().toString())) {
			showShortToast("请确定计算后保存");
			return;
		}
		ShareUtils.setHeartSectionType(this, selectType);
		if (selectType == 1) {
			ShareUtils.setHeartSectionData1(this, type1MaxHeart);
			ShareUtils.setHeartSectionData2(this, type1MaxAge);
		} else if (selectType == 2) {
			ShareUtils.setHeartSectionData1(this, type2ReserveHeart);
			ShareUtils.setHeartSectionData2(this, type2RestHeart);
		} else if (selectType == 3) {
			ShareUtils.setHeartSectionData1(this, type3ThresholdHeart);
			ShareUtils.setHeartSectionData2(this, type3MaxHeart);
		}
		showShortToast("保存成功");
		// Static flag raised before finishing so the chart fragment can tell the zones changed;
		// nothing in this activity resets it.
		RecordChartFragment.againDrawHeart = true ;
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heart_layout_max:
			typeSelect(1);
			break;
		case R.id.heart_layout_reserve:
			typeSelect(2);
			break;
		case R.id.heart_layout_threshold:
			typeSelect(3);
			break;
		case R.id.heart_max_info:
			toInfoPage();
			break;
		case R.id.heart_reserve_info:
			toInfoPage();
			break;
		case R.id.heart_threshold_info:
			toInfoPage();
			break;
		case R.id.heart_confirm:
			heartConfirm();
			break;

		default:
			break;
		}
	}

	/**
	 * The first argument is stored as the max heart rate and scales the zones; the second is
	 * stored as the age. Example maxData(195, 25): row one is always 0, then 60*195/100 = 117,
	 * followed by 136, 156, 175 and 195.
	 */
	private void maxData(int age, int max) {
		type1MaxAge = max;
		type1MaxHeart = age;

		mText1.setText(maxData1 + "%");
		mText2.setText(maxData2 + "%");
		mText3.setText(maxData3 + "%");
		mText4.setText(maxData4 + "%");
		mText5.setText(maxData5 + "%");
		mText6.setText(maxData6 + "%");

		cText1.setText((maxData1 * age / 100) + "");
		cText2.setText((maxData2 * age / 100) + "");
		cText3.setText((maxData3 * age / 100) + "");
		cText4.setText((maxData4 * age / 100) + "");
		cText5.setText((maxData5 * age / 100) + "");
		cText6.setText((maxData6 * age / 100) + "");
	}

	/**
	 * Each bound is reserve*percent/100 + rest. Example rest 70 and reserve 125 (max 195): 59%
	 * gives 7375/100 = 73, plus 70 = 143; the other rows come out 162, 175, 180, 188 and 195.
	 */
	private void reserveData(int reserve, int rest) {
		type2ReserveHeart = reserve;
		type2RestHeart = rest;

		mText1.setText(reserveData1 + "%");
		mText2.setText(reserveData2 + "%");
		mText3.setText(reserveData3 + "%");
		mText4.setText(reserveData4 + "%");
		mText5.setText(reserveData5 + "%");
		mText6.setText(reserveData6 + "%");

		cText1.setText(((reserveData1 * reserve) / 100 + rest) + "");
		cText2.setText(((reserveData2 * reserve) / 100 + rest) + "");
		cText3.setText(((reserveData3 * reserve) / 100 + rest) + "");
		cText4.setText(((reserveData4 * reserve) / 100 + rest) + "");
		cText5.setText(((reserveData5 * reserve) / 100 + rest) + "");
		cText6.setText(((reserveData6 * reserve) / 100 + rest) + "");
	}

	/**
	 * Rows one to five are threshold*percent/100 and the sixth shows the max as given. Example
	 * thresholdeData(170, 195): 0, 117, 142, 161, 180, then 195.
	 */
	private void thresholdeData(int threshold, int max) {
		type3ThresholdHeart = threshold;
		type3MaxHeart = max;

		mText1.setText(thresholdData1 + "%");
		mText2.setText(thresholdData2 + "%");
		mText3.setText(thresholdData3 + "%");
		mText4.setText(thresholdData4 + "%");
		mText5.setText(thresholdData5 + "%");
		mText6.setText("max");

		cText1.setText((thresholdData1 * threshold / 100) + "");
		cText2.setText((thresholdData2 * threshold / 100) + "");
		cText3.setText((thresholdData3 * threshold / 100) + "");
		cText4.setText((thresholdData4 * threshold / 100) + "");
		cText5.setText((thresholdData5 * threshold / 100) + "");
		cText6.setText(max + "");
	}

	/**
	 * Clears the preview rows and inputs so saveSet rejects saving until heartConfirm recomputes
	 * for the new mode, and shows that mode's percentage labels straight away.
	 */
	private void typeSelect(int type) {
		selectType = type;

		maxImage.setVisibility(View.INVISIBLE);
		reserveImage.setVisibility(View.INVISIBLE);
		thresholdImage.setVisibility(View.INVISIBLE);

		cText1.setText("");
		cText2.setText("");
		cText3.setText("");
		cText4.setText("");
		cText5.setText("");
		cText6.setText("");

		ageEdit.setText("");
		restEdit.setText("");
		maxEidt.setText("");

		if (type == 1) {
			maxImage.setVisibility(View.VISIBLE);
			restSetLayout.setVisibility(View.GONE);

			mText1.setText(maxData1 + "%");
			mText2.setText(maxData2 + "%");
			mText3.setText(maxData3 + "%");
			mText4.setText(maxData4 + "%");
			mText5.setText(maxData5 + "%");
			mText6.setText(maxData6 + "%");
		} else if (type == 2) {
			restSetLayout.setVisibility(View.VISIBLE);
			reserveImage.setVisibility(View.VISIBLE);

			restText.setText("静息心率");
			restEdit.setHint("请输入静息心率（缺省70）");

			mText1.setText(reserveData1 + "%");
			mText2.setText(reserveData2 + "%");
			mText3.setText(reserveData3 + "%");
			mText4.setText(reserveData4 + "%");
			mText5.setText(reserveData5 + "%");
			mText6.setText(reserveData6 + "%");
		} else if (type == 3) {
			restSetLayout.setVisibility(View.VISIBLE);
			thresholdImage.setVisibility(View.VISIBLE);

			restText.setText("阈值心率");
			restEdit.setHint("请输入阈值心率（缺省170）");

			mText1.setText(thresholdData1 + "%");
			mText2.setText(thresholdData2 + "%");
			mText3.setText(thresholdData3 + "%");
			mText4.setText(thresholdData4 + "%");
			mText5.setText(thresholdData5 + "%");
			// Labelled "106%+" here, whereas thresholdeData labels this row "max".
			mText6.setText(thresholdData6 + "%+");
		}
	}

	/**
	 * 跳转到心率区间介绍
	 */
	private void toInfoPage() {
		// All three info icons open this same help page in WebViewActivity, with the URL built
		// from the service site base plus a fixed path.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "区间介绍");
        String packageName = BikeWebSiteHelper.getInstance().getBikeServiceWebSite();
		intent.putExtra("url", packageName+"/resources/doc/help-train-hr.html");
		startActivity(intent);
	}

	private void heartConfirm() {
		// Reads the inputs for the active mode, substitutes defaults, and on an out-of-range value
		// shows a toast and returns; otherwise it hides the keyboard and runs the calculation.
		// Integer.parseInt throws NumberFormatException on text that is not an integer, and
		// nothing here catches it.
		if (selectType == 1) {
			// maxData
			String ageString = ageEdit.getText().toString().trim();
			String maxString = maxEidt.getText().toString().trim();
			// Both fields empty gives the default max 195 with age 25.
			if (StringUtil.isEmpty(ageString) && StringUtil.isEmpty(maxString)) {
				maxData(195, 25);
				return;
			}

			int max = 0;
			int age = 0;
			if (!StringUtil.isEmpty(maxString)) {
				max = Integer.parseInt(maxString);
			}
			if (!StringUtil.isEmpty(ageString)) {
				age = Integer.parseInt(ageString);
			}
			// Zero or negative entries are rejected first, so in the branches below every filled
			// field is at least 1 and every empty one is 0.
			if (!StringUtil.isEmpty(ageString) && age < 1) {
				showLongToast("年龄必须大于0");
				return;
			} else if (!StringUtil.isEmpty(maxString) && max < 1) {
				showLongToast("最大心率必须大于0");
				return;
			} else if (max > 0 && age > 0) {
				// With both given, the max must be at least the age and within 100 to 230, and the
				// age at most 120.
				if (max < age) {
					showLongToast("最大心率必须大于年龄");
					return;
				} else if (max < 100 || max > 230) {
					showLongToast("您输入的最大心率有误");
					return;
				} else if (age < 0 || age > 120) {
					showLongToast("您输入的年龄有误");
					return;
				} else {
					isKeyboardShownToHideKeyboard();
					maxData(max, age);
				}
			} else if (max > 0 && age < 1) {
				if (max < 100 || max > 230) {
					showLongToast("您输入的最大心率有误");
					return;
				} else {
					isKeyboardShownToHideKeyboard();
					maxData(max, 25);
				}
			} else if (age > 0 && max < 1) {
				if (age < 0 || age > 120) {
					showLongToast("您输入的年龄有误");
					return;
				} else {
					isKeyboardShownToHideKeyboard();
					maxData(220 - age, age);
				}
			}
		} else if (selectType == 2) {
			String ageString = ageEdit.getText().toString().trim();
			String maxString = maxEidt.getText().toString().trim();
			String restString = restEdit.getText().toString().trim();
			// Empty fields get defaults before any checks: age 25, max 220 minus the age, rest 70,
			// so with no input at all the reserve is 195 - 70 = 125.
			if (StringUtil.isEmpty(ageString)) {
				ageString = "25";
			}
			if (StringUtil.isEmpty(maxString)) {
				maxString = 220 - Integer.parseInt(ageString) + "";
			}
			if (StringUtil.isEmpty(restString)) {
				restString = "70";
			}

			if (StringUtil.isEmpty(restString)) {
				showLongToast("必须输入静息心率");
				return;
			}

			if (!StringUtil.isEmpty(ageString) && !StringUtil.isEmpty(maxString) && !StringUtil.isEmpty(restString)) {
				int age = Integer.parseInt(ageString);
				int maxHeart = Integer.parseInt(maxString);
				int rest = Integer.parseInt(restString);
				// Max must be within 100 to 230 and rest within 20 to 99; the reserve is max minus
				// rest, e.g. 180 and 60 give 120.
				if (maxHeart < 100 || maxHeart > 230) {
					showLongToast("您输入的最大心率有误");
					return;
				} else if (rest > 99 || rest < 20) {
					showLongToast("您输入的静息心率有误");
					return;
				} else {
					int reserve = maxHeart - rest;
					if (reserve < 1) {
						showLongToast("您的输入有误");
					}
					isKeyboardShownToHideKeyboard();
					reserveData(reserve, rest);
				}
			} else if (!StringUtil.isEmpty(ageString) && !StringUtil.isEmpty(restString) && StringUtil.isEmpty(maxString)) {
				int age = Integer.parseInt(ageString);
				int maxHeart = 220 - age;
				int rest = Integer.parseInt(restString);
				if (age > 120 || age < 0) {
					showLongToast("您输入的年龄有误");
					return;
				} else if (rest > 99 || rest < 20) {
					showLongToast("您输入的静息心率有误");
					return;
				} else {
					int reserve = maxHeart - rest;
					if (reserve < 1) {
						showLongToast("您的输入有误");
					}
					isKeyboardShownToHideKeyboard();
					reserveData(reserve, rest);
				}
			} else if (!StringUtil.isEmpty(maxString) && StringUtil.isEmpty(ageString)) {
				int maxHeart = Integer.parseInt(maxString);
				int rest = Integer.parseInt(restString);
				if (maxHeart < 100 || maxHeart > 230) {
					showLongToast("您输入的最大心率有误");
					return;
				} else if (rest > 99 || rest < 20) {
					showLongToast("您输入的静息心率有误");
					return;
				} else {
					int reserve = maxHeart - rest;
					if (reserve < 1) {
						showLongToast("您的输入有误");
						return;
					}
					isKeyboardShownToHideKeyboard();
					reserveData(reserve, rest);
				}
			} else if (StringUtil.isEmpty(ageString) && StringUtil.isEmpty(maxString)) {
				int rest = Integer.parseInt(restString);
				if (rest > 99 || rest < 20) {
					showLongToast("您输入的静息心率有误");
					return;
				} else {
					int reserve = 195 - rest;
					if (reserve < 1) {
						showLongToast("您的输入有误");
						return;
					}
					isKeyboardShownToHideKeyboard();
					reserveData(reserve, rest);
				}
			}
		} else if (selectType == 3) {
			// Defaults are age 25, max 195 and threshold 170; here the third field holds the
			// threshold, which must be 85 to 195, while the max must be 100 to 230.
			String ageString = ageEdit.getText().toString().trim();
			String maxString = maxEidt.getText().toString().trim();
			String restString = restEdit.getText().toString().trim();

			if (StringUtil.isEmpty(ageString)) {
				ageString = "25";
			}
			if (StringUtil.isEmpty(maxString)) {
				maxString = "195";
			}
			if (StringUtil.isEmpty(restString)) {
				restString = "170";
			}

			int age = Integer.parseInt(ageString);
			if (age < 0 || age > 120) {
				showLongToast("您输入的年龄有误");
				return;
			}
			int rest = Integer.parseInt(restString);
			if (rest < 85 || rest > 195) {
				showLongToast("您输入的阈值心率有误");
				return;
			}
			int max = Integer.parseInt(maxString);
			if (max < 100 || max > 230) {
				showLongToast("您输入的最大心率有误");
				return;
			}
			isKeyboardShownToHideKeyboard();
			// The threshold is passed first and the max second, the order saveSet stores them in.
			thresholdeData(rest, max);
		}
	}

	/**
	 * Hides the soft keyboard only if it is showing, judged from the root view, using the age
	 * field's window token; heartConfirm calls it before each calculation except the mode 1
	 * all-empty default.
	 */
	private void isKeyboardShownToHideKeyboard(){
		View v = ageEdit.getRootView();
		if(SystemUtils.isKeyboardShown(v)){
			SystemUtils.hideKeyboard(this, ageEdit.getApplicationWindowToken());
		}
	}
}
