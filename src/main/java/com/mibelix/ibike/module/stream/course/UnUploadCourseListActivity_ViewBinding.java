/*
 * Binds the RecyclerView with id rv_list to the rvList field of an UnUploadCourseListActivity and
 * clears it again on unbind. With only an activity given, the search starts at the window's decor
 * view. unbind may run only once; a second call throws IllegalStateException.
 */
package com.mibelix.ibike.module.stream.course;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class UnUploadCourseListActivity_ViewBinding implements Unbinder {
  private UnUploadCourseListActivity target;

  public UnUploadCourseListActivity_ViewBinding(UnUploadCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnUploadCourseListActivity_ViewBinding(UnUploadCourseListActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UnUploadCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
