/*
 * Binds the home fragment's layout to the fragment's fields and routes its clicks, in
 * ButterKnife's generated-binding style. The constructor looks up forty views in the given source
 * view by resource id. It casts each one to the type of its target field and stores it on the
 * fragment. Eighteen of them also get a debounced click listener that forwards to the fragment's
 * onViewClicked, and those eighteen are kept in private fields of this binding. unbind undoes this
 * once: it nulls the fragment's fields, then detaches and drops the listeners, and a second call
 * throws.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.BikePullRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.youth.banner.Banner;

import me.grantland.widget.AutofitTextView;

/**
 * An instance binds one fragment to one source view and can be unbound only once; callers release
 * it through the Unbinder interface.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and unbind uses it as the flag that the
   * bindings are still live.
   */
  private HomeFragment target;

  /**
   * Each private View field holds one clickable view. unbind nulls the matching fragment field
   * first, so it needs these copies afterwards to reach each view and remove its listener.
   */
  private View imgBtnHomeMessageView;

  private View btnHomeTestView;

  private View ivHomePortraitView;

  private View llHomeUserMedalView;

  private View llHomeUserLevelView;

  private View llHomeMallView;

  private View llHomeRouteView;

  private View llHomeRankView;

  private View llHomeUploadRecordView;

  private View llHomeUploadPlatformView;

  private View fabDeviceView;

  private View fabTopView;

  private View blackbeansEntityView;

  private View blackbeansEmptyView;

  /**
   * Holds the same view that is stored in target.scanCodeView, even though its name differs from
   * that field.
   */
  private View scanCodeClickView;

  private View llDataLayoutView;

  private View tabMessageView;

  private View tabSearchView;

  /**
   * source must contain every id used below. The lookups run in order, so a missing id or a wrong
   * widget type throws at that step: fragment fields assigned before it stay set and later ones
   * stay untouched. target is final because every anonymous listener captures it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: one lookup result is cast into the fragment field, saved in
    // the private field and given a listener, all through the same reference.
    View view;
    // The description names both the field and the handler method; ButterKnife puts it into the
    // exception message when the id is not found in source.
    view = Utils.findRequiredView(source, R.id.img_btn_home_message, "field 'imgBtnHomeMessage' and method 'onViewClicked'");
    // castView checks the found view against ImageButton, so a layout that uses a different widget
    // type for this id fails here at bind time, not on first use.
    target.imgBtnHomeMessage = Utils.castView(view, R.id.img_btn_home_message, "field 'imgBtnHomeMessage'", ImageButton.class);
    imgBtnHomeMessageView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap reaches
    // doClick, and therefore onViewClicked, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eighteen clickable views forward to this same method with themselves as the
        // argument, so the handler learns which view was tapped only through v.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are bound in one step: findRequiredViewAsType combines lookup
    // and type check, and no private copy is kept because unbind has no listener to remove.
    target.tvHomeMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_home_message_count, "field 'tvHomeMessageCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_home_test, "field 'btnHomeTest' and method 'onViewClicked'");
    target.btnHomeTest = Utils.castView(view, R.id.btn_home_test, "field 'btnHomeTest'", Button.class);
    btnHomeTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlHomeTopMessage = Utils.findRequiredViewAsType(source, R.id.rl_home_top_message, "field 'rlHomeTopMessage'", RelativeLayout.class);
    target.tvHomeRankYear = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_year, "field 'tvHomeRankYear'", AutofitTextView.class);
    target.tvHomeRankScore = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_score, "field 'tvHomeRankScore'", AutofitTextView.class);
    target.tvHomeRankDistance = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_distance, "field 'tvHomeRankDistance'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_portrait, "field 'ivHomePortrait' and method 'onViewClicked'");
    target.ivHomePortrait = Utils.castView(view, R.id.iv_home_portrait, "field 'ivHomePortrait'", ImageView.class);
    ivHomePortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHomeUserName = Utils.findRequiredViewAsType(source, R.id.tv_home_user_name, "field 'tvHomeUserName'", TextView.class);
    target.tvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'tvUserTag'", AutofitTextView.class);
    target.tvHomeUserSexAge = Utils.findRequiredViewAsType(source, R.id.tv_home_user_sex_age, "field 'tvHomeUserSexAge'", AutofitTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home_user_medal, "field 'llHomeUserMedal' and method 'onViewClicked'");
    target.llHomeUserMedal = Utils.castView(view, R.id.ll_home_user_medal, "field 'llHomeUserMedal'", LinearLayout.class);
    llHomeUserMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgHomeUserLevel = Utils.findRequiredViewAsType(source, R.id.img_home_user_level, "field 'imgHomeUserLevel'", ImageView.class);
    target.tvHomeUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_home_user_level, "field 'tvHomeUserLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home_user_level, "field 'llHomeUserLevel' and method 'onViewClicked'");
    target.llHomeUserLevel = Utils.castView(view, R.id.ll_home_user_level, "field 'llHomeUserLevel'", LinearLayout.class);
    llHomeUserLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
    target.imgHomeMall = Utils.findRequiredViewAsType(source, R.id.img_home_mall, "field 'imgHomeMall'", ImageView.class);
    target.imgHomeMallMark = Utils.findRequiredViewAsType(source, R.id.img_home_mall_mark, "field 'imgHomeMallMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_home_mall, "field 'llHomeMall' and method 'onViewClicked'");
    // Cast to RelativeLayout, unlike the other containers prefixed ll, so the layout must declare
    // this id as a RelativeLayout or binding throws here.
    target.llHomeMall = Utils.castView(view, R.id.ll_home_mall, "field 'llHomeMall'", RelativeLayout.class);
    llHomeMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_route, "field 'llHomeRoute' and method 'onViewClicked'");
    target.llHomeRoute = Utils.castView(view, R.id.ll_home_route, "field 'llHomeRoute'", LinearLayout.class);
    llHomeRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_rank, "field 'llHomeRank' and method 'onViewClicked'");
    target.llHomeRank = Utils.castView(view, R.id.ll_home_rank, "field 'llHomeRank'", LinearLayout.class);
    llHomeRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_upload_record, "field 'llHomeUploadRecord' and method 'onViewClicked'");
    target.llHomeUploadRecord = Utils.castView(view, R.id.ll_home_upload_record, "field 'llHomeUploadRecord'", LinearLayout.class);
    llHomeUploadRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home_upload_platform, "field 'llHomeUploadPlatform' and method 'onViewClicked'");
    target.llHomeUploadPlatform = Utils.castView(view, R.id.ll_home_upload_platform, "field 'llHomeUploadPlatform'", LinearLayout.class);
    llHomeUploadPlatformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_device, "field 'fabDevice' and method 'onViewClicked'");
    target.fabDevice = Utils.castView(view, R.id.fab_device, "field 'fabDevice'", FloatingActionButton.class);
    fabDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, unlike fabDevice and fabTop beside it, so taps on it never reach
    // onViewClicked.
    target.fabBB10s = Utils.findRequiredViewAsType(source, R.id.fab_bb10s, "field 'fabBB10s'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fab_top, "field 'fabTop' and method 'onViewClicked'");
    // Cast to ImageView rather than FloatingActionButton, so any ImageView subclass at this id
    // passes the check.
    target.fabTop = Utils.castView(view, R.id.fab_top, "field 'fabTop'", ImageView.class);
    fabTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupListView'", QMUIGroupListView.class);
    view = Utils.findRequiredView(source, R.id.id_black_beans_entity, "field 'blackbeansEntity' and method 'onViewClicked'");
    target.blackbeansEntity = Utils.castView(view, R.id.id_black_beans_entity, "field 'blackbeansEntity'", ImageView.class);
    blackbeansEntityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_beans_empty, "field 'blackbeansEmpty' and method 'onViewClicked'");
    target.blackbeansEmpty = Utils.castView(view, R.id.black_beans_empty, "field 'blackbeansEmpty'", ImageView.class);
    blackbeansEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_code, "field 'scanCodeView' and method 'onViewClicked'");
    target.scanCodeView = Utils.castView(view, R.id.scan_code, "field 'scanCodeView'", ImageView.class);
    scanCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_data_layout, "field 'llDataLayout' and method 'onViewClicked'");
    target.llDataLayout = Utils.castView(view, R.id.ll_data_layout, "field 'llDataLayout'", LinearLayout.class);
    llDataLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_data_layout, "field 'topLayout'", LinearLayout.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // fakeStatusBar is typed as a plain View, so findRequiredView alone is enough and no cast step
    // is needed.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // BikePullRefreshLayout is an app class; the cast only checks that the view found at this id
    // is an instance of it.
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", BikePullRefreshLayout.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_message, "field 'tabMessage' and method 'onViewClicked'");
    target.tabMessage = Utils.castView(view, R.id.tab_message, "field 'tabMessage'", ImageView.class);
    tabMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_search, "field 'tabSearch' and method 'onViewClicked'");
    target.tabSearch = Utils.castView(view, R.id.tab_search, "field 'tabSearch'", ImageView.class);
    tabSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must follow a completed constructor. It reads and clears target first, then nulls the
   * fragment's fields, then detaches listeners through the private copies. For example, a first
   * call clears everything; a second call finds target null and throws IllegalStateException
   * before touching any view.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding already counts as unbound if a later step
    // throws and a retry fails fast instead of running half twice.
    this.target = null;

    // Nulling these lets the fragment drop its view references, and later use of a field fails
    // with a NullPointerException instead of reaching a view from the torn-down layout.
    target.imgBtnHomeMessage = null;
    target.tvHomeMessageCount = null;
    target.btnHomeTest = null;
    target.rlHomeTopMessage = null;
    target.tvHomeRankYear = null;
    target.tvHomeRankScore = null;
    target.tvHomeRankDistance = null;
    target.ivHomePortrait = null;
    target.tvHomeUserName = null;
    target.tvUserTag = null;
    target.tvHomeUserSexAge = null;
    target.llHomeUserMedal = null;
    target.imgHomeUserLevel = null;
    target.tvHomeUserLevel = null;
    target.llHomeUserLevel = null;
    target.homeBanner = null;
    target.imgHomeMall = null;
    target.imgHomeMallMark = null;
    target.llHomeMall = null;
    target.llHomeRoute = null;
    target.llHomeRank = null;
    target.llHomeUploadRecord = null;
    target.llHomeUploadPlatform = null;
    target.fabDevice = null;
    target.fabBB10s = null;
    target.fabTop = null;
    target.groupListView = null;
    target.blackbeansEntity = null;
    target.blackbeansEmpty = null;
    target.scanCodeView = null;
    target.llDataLayout = null;
    target.topLayout = null;
    target.tabSegment = null;
    target.viewPager = null;
    target.fakeStatusBar = null;
    target.appBar = null;
    target.pullToRefresh = null;
    target.toolbarLayout = null;
    target.tabMessage = null;
    target.tabSearch = null;

    // Each listener is an anonymous class that holds the fragment. Setting it to null removes that
    // link from the view, and clearing the private field means the binding holds no view either.
    imgBtnHomeMessageView.setOnClickListener(null);
    imgBtnHomeMessageView = null;
    btnHomeTestView.setOnClickListener(null);
    btnHomeTestView = null;
    ivHomePortraitView.setOnClickListener(null);
    ivHomePortraitView = null;
    llHomeUserMedalView.setOnClickListener(null);
    llHomeUserMedalView = null;
    llHomeUserLevelView.setOnClickListener(null);
    llHomeUserLevelView = null;
    llHomeMallView.setOnClickListener(null);
    llHomeMallView = null;
    llHomeRouteView.setOnClickListener(null);
    llHomeRouteView = null;
    llHomeRankView.setOnClickListener(null);
    llHomeRankView = null;
    llHomeUploadRecordView.setOnClickListener(null);
    llHomeUploadRecordView = null;
    llHomeUploadPlatformView.setOnClickListener(null);
    llHomeUploadPlatformView = null;
    fabDeviceView.setOnClickListener(null);
    fabDeviceView = null;
    fabTopView.setOnClickListener(null);
    fabTopView = null;
    blackbeansEntityView.setOnClickListener(null);
    blackbeansEntityView = null;
    blackbeansEmptyView.setOnClickListener(null);
    blackbeansEmptyView = null;
    scanCodeClickView.setOnClickListener(null);
    scanCodeClickView = null;
    llDataLayoutView.setOnClickListener(null);
    llDataLayoutView = null;
    tabMessageView.setOnClickListener(null);
    tabMessageView = null;
    // Like every pair before it, this assumes the constructor ran to the end. Each private field
    // is set there, so none is null on the first unbind.
    tabSearchView.setOnClickListener(null);
    tabSearchView = null;
  }
}
