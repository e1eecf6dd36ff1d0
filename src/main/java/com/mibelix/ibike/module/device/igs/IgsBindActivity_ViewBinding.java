/*
 * Wires the views of IgsBindActivity: the constructor looks up each required view under the source
 * view, casts it and stores it in the activity's fields, and routes clicks on the three
 * RelativeLayout rows to the activity's single onViewClicked handler through debouncing listeners.
 * The three row views are also kept here so that unbind can detach their listeners after the
 * activity fields are cleared, and unbind may run only once.
 */
package com.mibelix.ibike.module.device.igs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BikeTopBar;

public class IgsBindActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private IgsBindActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still reach the row views after it
   * has nulled those fields.
   */
  private View rlIgsBindViewRef;
  private View rlIgsUploadRecordViewRef;
  private View rlIgsUnBindViewRef;

  public IgsBindActivity_ViewBinding(IgsBindActivity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public IgsBindActivity_ViewBinding(final IgsBindActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.bike_top_bar, "field 'topBar'", BikeTopBar.class);
    target.imgIgsBindLogo = Utils.findRequiredViewAsType(source, R.id.img_igs_bind_logo, "field 'imgIgsBindLogo'", ImageView.class);
    target.tvIgsBindInfo = Utils.findRequiredViewAsType(source, R.id.tv_igs_bind_info, "field 'tvIgsBindInfo'", TextView.class);
    // The row is fetched once as a plain View because it serves both the field and the click
    // listener; the description names both, so a missing id reports every binding that needed it.
    view = Utils.findRequiredView(source, R.id.rl_igs_bind, "field 'rlIgsBind' and method 'onViewClicked'");
    target.rlIgsBind = Utils.castView(view, R.id.rl_igs_bind, "field 'rlIgsBind'", RelativeLayout.class);
    rlIgsBindViewRef = view;
    // A debouncing listener ignores a second tap that arrives before the first click has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_igs_upload_record, "field 'rlIgsUploadRecord' and method 'onViewClicked'");
    target.rlIgsUploadRecord = Utils.castView(view, R.id.rl_igs_upload_record, "field 'rlIgsUploadRecord'", RelativeLayout.class);
    rlIgsUploadRecordViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_igs_un_bind, "field 'rlIgsUnBind' and method 'onViewClicked'");
    target.rlIgsUnBind = Utils.castView(view, R.id.rl_igs_un_bind, "field 'rlIgsUnBind'", RelativeLayout.class);
    rlIgsUnBindViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IgsBindActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.imgIgsBindLogo = null;
    target.tvIgsBindInfo = null;
    target.rlIgsBind = null;
    target.rlIgsUploadRecord = null;
    target.rlIgsUnBind = null;

    // Listeners are removed through the kept references, because the matching activity fields were
    // set to null just above.
    rlIgsBindViewRef.setOnClickListener(null);
    rlIgsBindViewRef = null;
    rlIgsUploadRecordViewRef.setOnClickListener(null);
    rlIgsUploadRecordViewRef = null;
    rlIgsUnBindViewRef.setOnClickListener(null);
    rlIgsUnBindViewRef = null;
  }
}
