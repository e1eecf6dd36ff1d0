/*
 * Binds TeamSearchFragment's annotated fields to views found by id and routes clicks on three ids
 * to onViewClicked through debouncing listeners. The binding keeps those three clickable views so
 * that unbind can clear both the fragment's fields and the listeners. Unbind succeeds only once
 * per instance.
 */
package com.mibelix.ibike.module.team.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TeamSearchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private TeamSearchFragment target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View imgTeamClearView;
  private View imgBtnCancelView;
  private View imgSearchDeleteView;

  public TeamSearchFragment_ViewBinding(final TeamSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the id is absent or the view has
    // another type.
    target.etTeamSearch = Utils.findRequiredViewAsType(source, R.id.et_team_search, "field 'etTeamSearch'", EditText.class);
    target.flSearchHistory = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'flSearchHistory'", TagFlowLayout.class);
    target.rlTeamHistorySearch = Utils.findRequiredViewAsType(source, R.id.rl_team_history_search, "field 'rlTeamHistorySearch'", RelativeLayout.class);
    target.rvTeamSearch = Utils.findRequiredViewAsType(source, R.id.rv_team_search, "field 'rvTeamSearch'", RecyclerView.class);
    // img_team_clear is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.img_team_clear, "field 'imgTeamClear' and method 'onViewClicked'");
    target.imgTeamClear = Utils.castView(view, R.id.img_team_clear, "field 'imgTeamClear'", ImageView.class);
    imgTeamClearView = view;
    // The debouncing listener collapses rapid repeat taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // Cancel and delete are click targets only and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.img_btn_cancel, "method 'onViewClicked'");
    imgBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search_delete, "method 'onViewClicked'");
    imgSearchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeamSearchFragment target = this.target;
    // Guards against a second unbind; target is nulled first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTeamSearch = null;
    target.flSearchHistory = null;
    target.rlTeamHistorySearch = null;
    target.rvTeamSearch = null;
    target.imgTeamClear = null;
    target.fakeStatusBar = null;

    // Removing the listeners means these views no longer reach the released fragment.
    imgTeamClearView.setOnClickListener(null);
    imgTeamClearView = null;
    imgBtnCancelView.setOnClickListener(null);
    imgBtnCancelView = null;
    imgSearchDeleteView.setOnClickListener(null);
    imgSearchDeleteView = null;
  }
}
