/*
 * Binds the views of a DeviceFtmsOperateActivity layout into the activity's fields and wires five
 * clickable views to the activity's single onViewClicked(View) handler, which has to tell them
 * apart by view id. The constructor does all the binding in one pass. unbind reverses it by
 * nulling the fields and detaching the listeners, and it may run only once per instance. The back,
 * add and minus views have no field on the activity and are reachable only through the click
 * handler.
 */
package com.mibelix.ibike.module.device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.NumberProgressBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceFtmsOperateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a second call.
     */
    private DeviceFtmsOperateActivity target;

    /**
     * These references are kept only so unbind can remove the listeners; the activity does not
     * hold them.
     */
    private View btnPowerMacSaveView;
    private View tvWriteView;
    private View imgBtnBackView;
    private View imgAddView;
    private View imgMinusView;

    public DeviceFtmsOperateActivity_ViewBinding(DeviceFtmsOperateActivity target) {
        // Binding against the window's decor view covers the whole activity layout, so the content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceFtmsOperateActivity_ViewBinding(final DeviceFtmsOperateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. A layout change that drops or retypes one of these views therefore fails
        // here rather than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPowerValue = Utils.findRequiredViewAsType(source, R.id.tv_power_value, "field 'tvPowerValue'", TextView.class);
        target.tvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvSpeedValue'", TextView.class);
        target.tvPowerStatus = Utils.findRequiredViewAsType(source, R.id.tv_power_status, "field 'tvPowerStatus'", TextView.class);
        // For a view bound to both a field and a click method, the plain View is looked up once,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_power_mac_save, "field 'btnPowerMacSave' and method 'onViewClicked'");
        target.btnPowerMacSave = Utils.castView(view, R.id.btn_power_mac_save, "field 'btnPowerMacSave'", Button.class);
        btnPowerMacSaveView = view;
        // DebouncingOnClickListener ignores a click that follows another one too closely, so a
        // rapid double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_write, "field 'tvWrite' and method 'onViewClicked'");
        target.tvWrite = Utils.castView(view, R.id.tv_write, "field 'tvWrite'", TextView.class);
        tvWriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.listView1 = Utils.findRequiredViewAsType(source, R.id.list_view1, "field 'listView1'", QMUIGroupListView.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", NumberProgressBar.class);
        target.llUpdateProgress = Utils.findRequiredViewAsType(source, R.id.ll_update_progress, "field 'llUpdateProgress'", LinearLayout.class);
        target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.tvCurrentValue = Utils.findRequiredViewAsType(source, R.id.tv_current_value, "field 'tvCurrentValue'", TextView.class);
        target.tvZhankongbi = Utils.findRequiredViewAsType(source, R.id.tv_zhankongbi, "field 'tvZhankongbi'", TextView.class);
        // Method-only binding: the view must exist, but it is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.img_btn_back, "method 'onViewClicked'");
        imgBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add, "method 'onViewClicked'");
        imgAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_minus, "method 'onViewClicked'");
        imgMinusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceFtmsOperateActivity target = this.target;
        // A second call throws IllegalStateException, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from keeping references to the views after unbind.
        target.tvTitle = null;
        target.tvPowerValue = null;
        target.tvSpeedValue = null;
        target.tvPowerStatus = null;
        target.btnPowerMacSave = null;
        target.tvWrite = null;
        target.listView1 = null;
        target.tvUpdate = null;
        target.progressbar = null;
        target.llUpdateProgress = null;
        target.llUpdate = null;
        target.seekBar = null;
        target.tvCurrentValue = null;
        target.tvZhankongbi = null;

        // Each listener captures target, so the listeners are detached before the view references
        // are dropped.
        btnPowerMacSaveView.setOnClickListener(null);
        btnPowerMacSaveView = null;
        tvWriteView.setOnClickListener(null);
        tvWriteView = null;
        imgBtnBackView.setOnClickListener(null);
        imgBtnBackView = null;
        imgAddView.setOnClickListener(null);
        imgAddView = null;
        imgMinusView.setOnClickListener(null);
        imgMinusView = null;
    }
}
