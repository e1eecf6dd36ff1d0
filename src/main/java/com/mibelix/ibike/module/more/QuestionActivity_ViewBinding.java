/*
 * Fills QuestionActivity's four RelativeLayout fields and gives each row a click listener that
 * forwards to onViewClicked. The constructor keeps each view in a private field so that unbind can
 * later remove the listeners and null both sets of references. Each binding can be unbound only
 * once.
 */
package com.mibelix.ibike.module.more;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  private View view2131364458;

  private View view2131364409;

  private View view2131364443;

  private View view2131364451;

  /**
   * Uses the window's decor view as the lookup root, so the search covers the activity's whole
   * view hierarchy.
   */
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.rl_use_layout, "field 'rlUseQues' and method 'onViewClicked'");
    target.rlUseQues = Utils.castView(view, R.id.rl_use_layout, "field 'rlUseQues'", RelativeLayout.class);
    view2131364458 = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // double tap does not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_level_describe, "field 'rlLevelDescribe' and method 'onViewClicked'");
    target.rlLevelDescribe = Utils.castView(view, R.id.rl_level_describe, "field 'rlLevelDescribe'", RelativeLayout.class);
    view2131364409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_semgent_question, "field 'rlSegmentQues' and method 'onViewClicked'");
    target.rlSegmentQues = Utils.castView(view, R.id.rl_semgent_question, "field 'rlSegmentQues'", RelativeLayout.class);
    view2131364443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team_ques, "field 'rlTeamQues' and method 'onViewClicked'");
    target.rlTeamQues = Utils.castView(view, R.id.rl_team_ques, "field 'rlTeamQues'", RelativeLayout.class);
    view2131364451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    // A null target means unbind has already run, because target is set to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlUseQues = null;
    target.rlLevelDescribe = null;
    target.rlSegmentQues = null;
    target.rlTeamQues = null;

    // Removing each listener releases the anonymous listener that captured the activity.
    view2131364458.setOnClickListener(null);
    view2131364458 = null;
    view2131364409.setOnClickListener(null);
    view2131364409 = null;
    view2131364443.setOnClickListener(null);
    view2131364443 = null;
    view2131364451.setOnClickListener(null);
    view2131364451 = null;
  }
}
