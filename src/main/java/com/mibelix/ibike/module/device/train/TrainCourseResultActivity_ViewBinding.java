/*
 * Connects the fields of TrainCourseResultActivity to the views of its layout and sends clicks on
 * the share button to its onViewClicked method. The two-argument constructor finds each id under
 * the given source view and assigns the typed view to the matching field. The one-argument form
 * searches the whole window, so the activity's content view must already be set. Every lookup is
 * required: a missing id or a view of another type makes it throw, naming the field in the
 * message. unbind reverses the work, nulling each field and detaching the click listener, and may
 * run only once.
 */
package com.mibelix.ibike.module.device.train;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.HistogramView2;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import me.grantland.widget.AutofitTextView;

public class TrainCourseResultActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so a second unbind can be detected.
   */
  private TrainCourseResultActivity target;

  /**
   * Kept only so unbind can remove the listener given to it.
   */
  private View shareButton;

  public TrainCourseResultActivity_ViewBinding(TrainCourseResultActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  public TrainCourseResultActivity_ViewBinding(final TrainCourseResultActivity target,
      View source) {
    this.target = target;

    // Reused for the one view that is bound for its click rather than to a field.
    View view;
    // Each call finds the view by id under source and casts it to the given class; the string
    // names the field in the exception thrown when the view is absent or has another type.
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.iv_user_portrait, "field 'ivUserPortrait'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCourseDate = Utils.findRequiredViewAsType(source, R.id.tv_course_date, "field 'tvCourseDate'", TextView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    target.tvCourseScore = Utils.findRequiredViewAsType(source, R.id.tv_course_score, "field 'tvCourseScore'", AutofitTextView.class);
    target.tvCourseDuration = Utils.findRequiredViewAsType(source, R.id.tv_course_duration, "field 'tvCourseDuration'", AutofitTextView.class);
    target.tvCourseAchieve = Utils.findRequiredViewAsType(source, R.id.tv_course_achieve, "field 'tvCourseAchieve'", AutofitTextView.class);
    target.histogramView = Utils.findRequiredViewAsType(source, R.id.histogram_view, "field 'histogramView'", HistogramView2.class);
    target.tvCourseAvg1 = Utils.findRequiredViewAsType(source, R.id.tv_course_avg1, "field 'tvCourseAvg1'", AutofitTextView.class);
    target.tvCourseAvgKey1 = Utils.findRequiredViewAsType(source, R.id.tv_course_avg_key1, "field 'tvCourseAvgKey1'", TextView.class);
    target.llCourseAvg1 = Utils.findRequiredViewAsType(source, R.id.ll_course_avg1, "field 'llCourseAvg1'", LinearLayout.class);
    target.tvCourseAvg2 = Utils.findRequiredViewAsType(source, R.id.tv_course_avg2, "field 'tvCourseAvg2'", AutofitTextView.class);
    target.tvCourseAvgKey2 = Utils.findRequiredViewAsType(source, R.id.tv_course_avg_key2, "field 'tvCourseAvgKey2'", TextView.class);
    target.llCourseAvg2 = Utils.findRequiredViewAsType(source, R.id.ll_course_avg2, "field 'llCourseAvg2'", LinearLayout.class);
    target.tvCourseAvg3 = Utils.findRequiredViewAsType(source, R.id.tv_course_avg3, "field 'tvCourseAvg3'", AutofitTextView.class);
    target.tvCourseAvgKey3 = Utils.findRequiredViewAsType(source, R.id.tv_course_avg_key3, "field 'tvCourseAvgKey3'", TextView.class);
    target.llCourseAvg3 = Utils.findRequiredViewAsType(source, R.id.ll_course_avg3, "field 'llCourseAvg3'", LinearLayout.class);
    target.llCourseAvg = Utils.findRequiredViewAsType(source, R.id.ll_course_avg, "field 'llCourseAvg'", LinearLayout.class);
    target.lineChartPower = Utils.findRequiredViewAsType(source, R.id.line_chart_power, "field 'lineChartPower'", LineChart.class);
    target.llCourseResultPower = Utils.findRequiredViewAsType(source, R.id.ll_course_result_power, "field 'llCourseResultPower'", LinearLayout.class);
    target.tvResultPowerType = Utils.findRequiredViewAsType(source, R.id.tv_result_power_type, "field 'tvResultPowerType'", TextView.class);
    target.lineChartPowerSection = Utils.findRequiredViewAsType(source, R.id.line_chart_power_section, "field 'lineChartPowerSection'", BarChart.class);
    target.llCourseResultPowerSection = Utils.findRequiredViewAsType(source, R.id.ll_course_result_power_section, "field 'llCourseResultPowerSection'", LinearLayout.class);
    target.lineChartHeart = Utils.findRequiredViewAsType(source, R.id.line_chart_heart, "field 'lineChartHeart'", LineChart.class);
    target.llCourseResultHeart = Utils.findRequiredViewAsType(source, R.id.ll_course_result_heart, "field 'llCourseResultHeart'", LinearLayout.class);
    target.tvResultHeartType = Utils.findRequiredViewAsType(source, R.id.tv_result_heart_type, "field 'tvResultHeartType'", TextView.class);
    target.lineChartHeartSection = Utils.findRequiredViewAsType(source, R.id.line_chart_heart_section, "field 'lineChartHeartSection'", BarChart.class);
    target.llCourseResultHeartSection = Utils.findRequiredViewAsType(source, R.id.ll_course_result_heart_section, "field 'llCourseResultHeartSection'", LinearLayout.class);
    target.lineChartCadence = Utils.findRequiredViewAsType(source, R.id.line_chart_cadence, "field 'lineChartCadence'", LineChart.class);
    target.llCourseResultCadence = Utils.findRequiredViewAsType(source, R.id.ll_course_result_cadence, "field 'llCourseResultCadence'", LinearLayout.class);
    target.llCourseContent = Utils.findRequiredViewAsType(source, R.id.ll_course_content, "field 'llCourseContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llHistogramView = Utils.findRequiredViewAsType(source, R.id.ll_histogram_view, "field 'llHistogramView'", LinearLayout.class);
    // Looked up without a type because only its click listener is needed; the message names the
    // handler method instead of a field.
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'onViewClicked'");
    shareButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one is released on
    // the next main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TrainCourseResultActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, and the views below are reset through the local copy.
    this.target = null;

    // Dropping these references leaves the activity holding none of its layout views after unbind.
    target.ivUserPortrait = null;
    target.tvUserName = null;
    target.tvCourseDate = null;
    target.rlUserInfo = null;
    target.tvCourseScore = null;
    target.tvCourseDuration = null;
    target.tvCourseAchieve = null;
    target.histogramView = null;
    target.tvCourseAvg1 = null;
    target.tvCourseAvgKey1 = null;
    target.llCourseAvg1 = null;
    target.tvCourseAvg2 = null;
    target.tvCourseAvgKey2 = null;
    target.llCourseAvg2 = null;
    target.tvCourseAvg3 = null;
    target.tvCourseAvgKey3 = null;
    target.llCourseAvg3 = null;
    target.llCourseAvg = null;
    target.lineChartPower = null;
    target.llCourseResultPower = null;
    target.tvResultPowerType = null;
    target.lineChartPowerSection = null;
    target.llCourseResultPowerSection = null;
    target.lineChartHeart = null;
    target.llCourseResultHeart = null;
    target.tvResultHeartType = null;
    target.lineChartHeartSection = null;
    target.llCourseResultHeartSection = null;
    target.lineChartCadence = null;
    target.llCourseResultCadence = null;
    target.llCourseContent = null;
    target.scrollView = null;
    target.llHistogramView = null;

    // The anonymous listener holds a reference to target, so it is removed from the button before
    // the button reference is dropped.
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
