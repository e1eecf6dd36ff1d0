/*
 * ButterKnife view binding for DevelopmentActivity: it looks up seven views by id and assigns them
 * to the activity's annotated fields, and unbind sets them back to null. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, so the layout must contain every bound id.
 */
package com.mibelix.ibike.module.honor.development;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class DevelopmentActivity_ViewBinding implements Unbinder {
  private DevelopmentActivity target;

  public DevelopmentActivity_ViewBinding(DevelopmentActivity target) {
    // Binding from the window's decor view covers the whole content hierarchy set by the activity.
    this(target, target.getWindow().getDecorView());
  }

  public DevelopmentActivity_ViewBinding(DevelopmentActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.level_development_list, "field 'listView'", ListView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.level_headportrait_imageview, "field 'headPic'", ImageView.class);
    target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.level_nickname, "field 'nickNameTextView'", TextView.class);
    target.currentLevelView = Utils.findRequiredViewAsType(source, R.id.current_level_val, "field 'currentLevelView'", TextView.class);
    target.currentLevelImgView = Utils.findRequiredViewAsType(source, R.id.level_current_img, "field 'currentLevelImgView'", ImageView.class);
    target.historyScoreView = Utils.findRequiredViewAsType(source, R.id.level_score_value, "field 'historyScoreView'", TextView.class);
  }

  @Override
  public void unbind() {
    DevelopmentActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.rootLayout = null;
    target.headPic = null;
    target.nickNameTextView = null;
    target.currentLevelView = null;
    target.currentLevelImgView = null;
    target.historyScoreView = null;
  }
}
