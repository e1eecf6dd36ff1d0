/*
 * Connects SegmentCommitActivity's layout views to its fields and routes clicks on the back image
 * and the commit button to onViewClicked. The constructor looks up each required view by id and
 * fails with the quoted field description if one is missing. unbind reverses this work by clearing
 * the fields and the click listeners.
 */
package com.mibelix.ibike.module.segment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class SegmentCommitActivity_ViewBinding implements Unbinder {
    private SegmentCommitActivity target;

    private View imgBtnBackView;
    private View btnSegmentCommitView;

    public SegmentCommitActivity_ViewBinding(SegmentCommitActivity target) {
        // Uses the window's decor view as the root to search, so the activity's content must be
        // set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SegmentCommitActivity_ViewBinding(final SegmentCommitActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
        target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageView.class);
        imgBtnBackView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.etSegmentNumber = Utils.findRequiredViewAsType(source, R.id.et_segment_number, "field 'etSegmentNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_segment_commit, "field 'btnSegmentCommit' and method 'onViewClicked'");
        target.btnSegmentCommit = Utils.castView(view, R.id.btn_segment_commit, "field 'btnSegmentCommit'", Button.class);
        btnSegmentCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.etSegmentName = Utils.findRequiredViewAsType(source, R.id.et_segment_name, "field 'etSegmentName'", EditText.class);
    }

    @Override
    public void unbind() {
        SegmentCommitActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBtnBack = null;
        target.etSegmentNumber = null;
        target.btnSegmentCommit = null;
        target.etSegmentName = null;

        // Both clickable views are kept in their own fields so their listeners can be removed
        // here; the EditTexts had no listeners.
        imgBtnBackView.setOnClickListener(null);
        imgBtnBackView = null;
        btnSegmentCommitView.setOnClickListener(null);
        btnSegmentCommitView = null;
    }
}
