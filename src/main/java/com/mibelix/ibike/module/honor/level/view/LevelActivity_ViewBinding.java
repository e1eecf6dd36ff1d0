/*
 * Connects LevelActivity's view fields to the views of its layout. The constructor finds each
 * required view by id inside a source view, checks its type and assigns it to the matching field.
 * unbind clears the stored activity and sets every bound field back to null. A binding can be
 * unbound only once.
 */
package com.mibelix.ibike.module.honor.level.view;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class LevelActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null state marks the binding as released.
     */
    private LevelActivity target;

    public LevelActivity_ViewBinding(LevelActivity target) {
        // Uses the window's decor view as the source, so lookups cover the whole window; the
        // layout must already be set, because each required lookup throws if its view is missing.
        this(target, target.getWindow().getDecorView());
    }

    public LevelActivity_ViewBinding(LevelActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent or
        // the view has another type, so a renamed layout id fails here instead of leaving a null
        // field.
        target.levelImageView = Utils.findRequiredViewAsType(source, R.id.level_imageview, "field 'levelImageView'", ImageView.class);
        target.levelNameTv = Utils.findRequiredViewAsType(source, R.id.level_current, "field 'levelNameTv'", TextView.class);
        target.headPic = Utils.findRequiredViewAsType(source, R.id.level_headportrait_imageview, "field 'headPic'", ImageView.class);
        target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.level_nickname, "field 'nickNameTextView'", TextView.class);
        target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.level_user_info_layout, "field 'userInfoLayout'", RelativeLayout.class);
        target.levelImgBg = Utils.findRequiredViewAsType(source, R.id.level_img_bg, "field 'levelImgBg'", ImageView.class);
        target.nextLeveText = Utils.findRequiredViewAsType(source, R.id.level_next, "field 'nextLeveText'", TextView.class);
        target.nextLevelImg = Utils.findRequiredViewAsType(source, R.id.level_next_img, "field 'nextLevelImg'", ImageView.class);
        target.levelSorceText = Utils.findRequiredViewAsType(source, R.id.level_score_value, "field 'levelSorceText'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.honor_activity_gridView, "field 'gridView'", GridView.class);
        target.fullGridView = Utils.findRequiredViewAsType(source, R.id.full_honor_activity_gridView, "field 'fullGridView'", GridView.class);
        target.fullScView = Utils.findRequiredViewAsType(source, R.id.medal_full_sc_view, "field 'fullScView'", HorizontalScrollView.class);
        target.scView = Utils.findRequiredViewAsType(source, R.id.medal_sc_view, "field 'scView'", HorizontalScrollView.class);
        target.medalFullLayout = Utils.findRequiredViewAsType(source, R.id.ll_medal_full, "field 'medalFullLayout'", LinearLayout.class);
        target.medalLayout = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'medalLayout'", LinearLayout.class);
        target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.levle_medal_distance, "field 'distanceTextView'", TextView.class);
        target.rampTextView = Utils.findRequiredViewAsType(source, R.id.levle_medal_ramp, "field 'rampTextView'", TextView.class);
        target.fullDistanceTextView = Utils.findRequiredViewAsType(source, R.id.levle_full_medal_distance, "field 'fullDistanceTextView'", TextView.class);
        target.fullRampTextView = Utils.findRequiredViewAsType(source, R.id.levle_full_medal_ramp, "field 'fullRampTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        LevelActivity target = this.target;
        // A second unbind finds target already null and throws, so release happens once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is cleared before the fields, so the guard above holds even if
        // clearing were interrupted.
        this.target = null;

        // Nulling every field drops the activity's references to its views; any LevelActivity
        // method that touches them after this point would hit a NullPointerException.
        target.levelImageView = null;
        target.levelNameTv = null;
        target.headPic = null;
        target.nickNameTextView = null;
        target.userInfoLayout = null;
        target.levelImgBg = null;
        target.nextLeveText = null;
        target.nextLevelImg = null;
        target.levelSorceText = null;
        target.gridView = null;
        target.fullGridView = null;
        target.fullScView = null;
        target.scView = null;
        target.medalFullLayout = null;
        target.medalLayout = null;
        target.distanceTextView = null;
        target.rampTextView = null;
        target.fullDistanceTextView = null;
        target.fullRampTextView = null;
    }
}
