/*
 * Looks up the fragment's status-bar spacer, search field, cancel button, clear icon and results
 * list by id in the given root view and assigns each one to the fragment's matching field. It also
 * sends clicks on the cancel button and the clear icon to the fragment's single onViewClicked
 * method, which tells them apart by the clicked view. unbind reverses this: it nulls the fields
 * and detaches both listeners. A second unbind throws, because the target reference is already
 * cleared.
 */
package com.mibelix.ibike.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class PersonFriendSearchFragment_ViewBinding implements Unbinder {
  private PersonFriendSearchFragment target;

  /**
   * These two views are kept here because unbind nulls the fragment's fields before it detaches
   * the listeners, and it still needs the views for that.
   */
  private View imgBtnCancelView;
  private View imgPersonClearView;

  public PersonFriendSearchFragment_ViewBinding(final PersonFriendSearchFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent from source, and the quoted
    // description is used in that error message.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.etPersonSearch = Utils.findRequiredViewAsType(source, R.id.et_person_search, "field 'etPersonSearch'", EditText.class);
    // The view is fetched as a plain View first so the same instance can be cast into the typed
    // field and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.img_btn_cancel, "field 'imgBtnCancel' and method 'onViewClicked'");
    target.imgBtnCancel = Utils.castView(view, R.id.img_btn_cancel, "field 'imgBtnCancel'", ImageButton.class);
    imgBtnCancelView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_person_clear, "field 'imgPersonClear' and method 'onViewClicked'");
    target.imgPersonClear = Utils.castView(view, R.id.img_person_clear, "field 'imgPersonClear'", ImageView.class);
    imgPersonClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvPersonSearch = Utils.findRequiredViewAsType(source, R.id.rv_person_search, "field 'rvPersonSearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonFriendSearchFragment target = this.target;
    // This guard makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.etPersonSearch = null;
    target.imgBtnCancel = null;
    target.imgPersonClear = null;
    target.rvPersonSearch = null;

    imgBtnCancelView.setOnClickListener(null);
    imgBtnCancelView = null;
    imgPersonClearView.setOnClickListener(null);
    imgPersonClearView = null;
  }
}
