/*
 * ButterKnife binding: the constructor looks up the required RecyclerView by id and stores it in
 * the fragment's field. unbind clears that field.
 */
package com.mibelix.ibike.module.main.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  private HomeRecommendFragment target;

  public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
    this.target = target;

    target.rvHomeRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvHomeRecommend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeRecommend = null;
  }
}
