/*
 * Binds the ride screen's views with Butter Knife. The constructor looks up each view in the
 * source and stores it in the matching activity field, and it routes clicks on the back image to
 * onViewClicked. unbind clears those fields and detaches the click listener, and it may run only
 * once.
 */
package com.mibelix.ibike.module.device.train;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BrokenLineView;
import com.mibelix.ibike.view.customview.HistogramView;
import com.mibelix.ibike.view.customview.HistogramView2;

import me.grantland.widget.AutofitTextView;

public class TrainCourseRidingActivity_ViewBinding implements Unbinder {
    private TrainCourseRidingActivity target;

    private View viewImgBtnBack;

    public TrainCourseRidingActivity_ViewBinding(TrainCourseRidingActivity target) {
        // An activity is bound against its window's decor view, so the lookups search the whole
        // content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public TrainCourseRidingActivity_ViewBinding(final TrainCourseRidingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the error message names the field given in the string.
        target.histogramView = Utils.findRequiredViewAsType(source, R.id.histogram_view, "field 'histogramView'", HistogramView.class);
        target.tvCourseItem1 = Utils.findRequiredViewAsType(source, R.id.tv_course_item1, "field 'tvCourseItem1'", AutofitTextView.class);
        target.tvCourseItem2 = Utils.findRequiredViewAsType(source, R.id.tv_course_item2, "field 'tvCourseItem2'", AutofitTextView.class);
        target.tvCourseItem3 = Utils.findRequiredViewAsType(source, R.id.tv_course_item3, "field 'tvCourseItem3'", AutofitTextView.class);
        target.tvTrainCadence = Utils.findRequiredViewAsType(source, R.id.tv_train_cadence, "field 'tvTrainCadence'", AutofitTextView.class);
        target.tvTrainPower = Utils.findRequiredViewAsType(source, R.id.tv_train_power, "field 'tvTrainPower'", AutofitTextView.class);
        target.tvTrainHeart = Utils.findRequiredViewAsType(source, R.id.tv_train_heart, "field 'tvTrainHeart'", AutofitTextView.class);
        target.brokenLineView = Utils.findRequiredViewAsType(source, R.id.broken_view, "field 'brokenLineView'", BrokenLineView.class);
        target.histogramView2 = Utils.findRequiredViewAsType(source, R.id.histogram_view2, "field 'histogramView2'", HistogramView2.class);
        target.llHistogramView = Utils.findRequiredViewAsType(source, R.id.ll_histogram_view, "field 'llHistogramView'", LinearLayout.class);
        target.tvReady = Utils.findRequiredViewAsType(source, R.id.tv_ready, "field 'tvReady'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
        // Keeps the view so that unbind can remove its listener later.
        viewImgBtnBack = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TrainCourseRidingActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.histogramView = null;
        target.tvCourseItem1 = null;
        target.tvCourseItem2 = null;
        target.tvCourseItem3 = null;
        target.tvTrainCadence = null;
        target.tvTrainPower = null;
        target.tvTrainHeart = null;
        target.brokenLineView = null;
        target.histogramView2 = null;
        target.llHistogramView = null;
        target.tvReady = null;

        // Removing the listener releases the anonymous class's reference to the activity.
        viewImgBtnBack.setOnClickListener(null);
        viewImgBtnBack = null;
    }
}
