/*
 * Lets the user enter a threshold power and see the seven power zones derived from it. Each zone's
 * percentage is fixed in a field, and setData turns the current defaultPower into watts with
 * integer percent arithmetic. defaultPower starts at 400, is replaced by a stored value when that
 * is non-zero, and is replaced again each time the confirm button accepts a typed value. Saving
 * writes defaultPower through ShareUtils and raises a static redraw flag on RecordChartFragment
 * before closing.
 */
package com.mibelix.ibike.module.stream.record;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.fragment.RecordChartFragment;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

public class PowerSectionSetActivity extends BaseActivity implements View.OnClickListener {



  EditText powerEdit;
  TextView cText1, cText2, cText3, cText4, cText5, cText6, cText7;
  TextView mText1, mText2, mText3, mText4, mText5, mText6, mText7;
  Button confirmButton;

  /**
   * Lower bound of each zone as a percent of defaultPower; zone 7 reuses zone 6's 121 and is shown
   * with a trailing "+" as open-ended.
   */
  int powerData1 =  0, powerData2 =  56, powerData3 =  76, powerData4 =  91, powerData5 =  106, powerData6 =  121, powerData7 =  121;

  /**
   * Watts; used when nothing is stored, and limited to 1 to 600 only when typed in.
   */
  int defaultPower = 400;

  @Override protected void initView(Bundle savedInstanceState) {
    powerEdit = (EditText) findViewById(R.id.power_edit);
    cText1 = (TextView) findViewById(R.id.cText1);
    cText2 = (TextView) findViewById(R.id.cText2);
    cText3 = (TextView) findViewById(R.id.cText3);
    cText4 = (TextView) findViewById(R.id.cText4);
    cText5 = (TextView) findViewById(R.id.cText5);
    cText6 = (TextView) findViewById(R.id.cText6);
    cText7 = (TextView) findViewById(R.id.cText7);
    mText1 = (TextView) findViewById(R.id.mText1);
    mText2 = (TextView) findViewById(R.id.mText2);
    mText3 = (TextView) findViewById(R.id.mText3);
    mText4 = (TextView) findViewById(R.id.mText4);
    mText5 = (TextView) findViewById(R.id.mText5);
    mText6 = (TextView) findViewById(R.id.mText6);
    mText7 = (TextView) findViewById(R.id.mText7);
    confirmButton = (Button) findViewById(R.id.heart_confirm);
    confirmButton.setOnClickListener(this);
    // A stored 0 is read as unset, so the 400 default stays.
    int data = ShareUtils.getPowerSectionData(this);
    if (data != 0) {
      defaultPower = data;
    }
    setData();
  }

  /**
   * Closes without saving; a value confirmed here but not saved is lost.
   */
  public void cancelSet(View v) {
    finish();
  }

  public void saveSet(View v) {
    if (StringUtil.isEmpty(cText1.getText().toString())) {
      showShortToast("请确定计算后保存");
      return;
    }
    //保存数据
    ShareUtils.setPowerSectionData(this, defaultPower);
    showShortToast("保存成功");
    //通知重新画面响应的图
    RecordChartFragment.againDrawPower = true;
    finish();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.heart_confirm:
        powerConfirm();
        break;
      default:
        break;
    }
  }

  private void setData() {
    mText1.setText(powerData1 + "%");
    mText2.setText(powerData2 + "%");
    mText3.setText(powerData3 + "%");
    mText4.setText(powerData4 + "%");
    mText5.setText(powerData5 + "%");
    mText6.setText(powerData6 + "%");
    mText7.setText(powerData7 + "%" + "+");

    // Integer math truncates: with 400 W zone 2 is 400*56/100 = 224 and zone 4 is 364; with 250 W
    // zone 4 is 22750/100 = 227. Zone 1 is always 0.
    cText1.setText(defaultPower  * powerData1 / 100 + "");
    cText2.setText(defaultPower  * powerData2 / 100+ "");
    cText3.setText(defaultPower  * powerData3 / 100 + "");
    cText4.setText(defaultPower  * powerData4 / 100 + "");
    cText5.setText(defaultPower  * powerData5 / 100+ "");
    cText6.setText( defaultPower  * powerData6 / 100 + "");
    cText7.setText(defaultPower  * powerData7 / 100+ "" + "+");
  }

  private void powerConfirm() {
    String power = powerEdit.getText().toString();
    if (StringUtil.isEmpty(power)) {
      showShortToast("功能性阈值功率不能为空");
      return;
    } else {
      int powerValue = Integer.parseInt(power);
      // Accepts 1 to 600 inclusive; an out-of-range entry leaves defaultPower and the shown zones
      // unchanged.
      if (powerValue < 1||powerValue >600){
        showShortToast("填写的阈值功率有误");
        return;
      }
      // Hides the keyboard, then applies the value and redraws all fourteen labels.
      isKeyboardShownToHideKeyboard();
      defaultPower = powerValue;
      setData();
    }
  }

  private void isKeyboardShownToHideKeyboard() {
    // Asks to hide only when the keyboard is showing, judged from the edit field's root view.
    if (SystemUtils.isKeyboardShown(powerEdit.getRootView())) {
      SystemUtils.hideKeyboard(this, powerEdit.getApplicationWindowToken());
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_power_section_set;
  }
}
