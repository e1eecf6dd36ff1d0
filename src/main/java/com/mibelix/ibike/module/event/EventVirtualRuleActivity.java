/*
 * Lets the user pick how a virtual event is scored and returns the choice to the caller. The
 * scoreBy codes are 0 for score, 1 for distance and 10 for a daily rule that needs a minimum
 * distance; that distance is entered in kilometres and returned in metres as minDistance. initView
 * preselects an option from the extras, each select method updates scoreBy and the radio images,
 * and back() validates the input and finishes with RESULT_OK.
 */
package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

public class EventVirtualRuleActivity extends BaseActivity {

    @BindView(R.id.img_event_virtual_distance)
    ImageView imgEventVirtualDistance;
    @BindView(R.id.rl_event_virtual_distance)
    RelativeLayout rlEventVirtualDistance;
    @BindView(R.id.img_event_virtual_score)
    ImageView imgEventVirtualScore;
    @BindView(R.id.rl_event_virtual_score)
    RelativeLayout rlEventVirtualScore;
    @BindView(R.id.img_event_virtual_day)
    ImageView imgEventVirtualDay;
    @BindView(R.id.rl_event_virtual_day)
    RelativeLayout rlEventVirtualDay;
    @BindView(R.id.et_event_virtual_day_distance)
    EditText etEventVirtualDayDistance;
    @BindView(R.id.ll_event_virtual_day_distance)
    LinearLayout llEventVirtualDayDistance;
    /**
     * Holds -1 until it is set from extras or a click; it stays -1 if the activity starts with no
     * extras.
     */
    private int scoreBy = -1;
    /**
     * Minimum daily distance in metres; it is only kept when scoreBy is 10.
     */
    private long minDistance = -1;

    @OnClick({R.id.rl_event_virtual_distance, R.id.rl_event_virtual_score, R.id.rl_event_virtual_day})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_event_virtual_distance:
                selectDistance();
                break;
            case R.id.rl_event_virtual_score:
                selectScore();
                break;
            case R.id.rl_event_virtual_day:
                selectDay();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_virtual_rule;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Missing keys read as 0, so extras without scoreBy preselect the score option.
            scoreBy = data.getInt("scoreBy");
            minDistance = data.getLong("minDistance");
            if (scoreBy == 0) {
                selectScore();
            } else if (scoreBy == 1) {
                selectDistance();
            } else if (scoreBy == 10) {
                selectDay();
            }
        }
    }

    //返回
    public void back(View view) {
        SystemUtils.hideKeyboard(this, etEventVirtualDayDistance.getApplicationWindowToken());
        String dayDistance = etEventVirtualDayDistance.getText().toString().trim();
        // Only the daily option requires input; an empty or unparsable entry keeps the activity
        // open with a toast.
        if (scoreBy == 10) {
            if (StringUtil.isEmpty(dayDistance)) {
                showShortToast("请输入公里数");
                return;
            }
            try {
                // Converts kilometres to metres with truncation: 1.2345 becomes 1234.5 and then
                // 1234.
                minDistance = Double.valueOf(Double.parseDouble(dayDistance) * 1000).longValue();
            } catch (NumberFormatException e) {
                showShortToast("请输入公里数");
                return;
            }
        } else {
            // The other options clear any earlier minimum, so it is returned only with the daily
            // option.
            minDistance = 0;
        }

        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("scoreBy", scoreBy);
        data.putLong("minDistance", minDistance);
        intent.putExtras(data);
        // The caller reads scoreBy and minDistance from this result.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private void selectDistance() {
        scoreBy = 1;
        imgEventVirtualDistance.setImageResource(R.drawable.event_radiobutton2_selected);
        imgEventVirtualScore.setImageResource(R.drawable.event_raidobutton2);
        imgEventVirtualDay.setImageResource(R.drawable.event_raidobutton2);
        llEventVirtualDayDistance.setVisibility(View.GONE);
    }

    private void selectScore() {
        scoreBy = 0;
        imgEventVirtualScore.setImageResource(R.drawable.event_radiobutton2_selected);
        imgEventVirtualDistance.setImageResource(R.drawable.event_raidobutton2);
        imgEventVirtualDay.setImageResource(R.drawable.event_raidobutton2);
        llEventVirtualDayDistance.setVisibility(View.GONE);
    }

    private void selectDay() {
        scoreBy = 10;
        imgEventVirtualDay.setImageResource(R.drawable.event_radiobutton2_selected);
        imgEventVirtualDistance.setImageResource(R.drawable.event_raidobutton2);
        imgEventVirtualScore.setImageResource(R.drawable.event_raidobutton2);
        llEventVirtualDayDistance.setVisibility(View.VISIBLE);
        // Shows an existing minimum back in kilometres, e.g. 2500 as 2.5; a value of zero or -1
        // leaves the field unchanged.
        if (minDistance > 0) {
            etEventVirtualDayDistance.setText(String.valueOf(minDistance / 1000.0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key goes through the same validation and result as the back button. It
                // is consumed even when validation keeps the activity open.
                back(null);
                return true;
        }
        // Other keys are reported as unhandled without reaching super.
        return false;
    }
}
