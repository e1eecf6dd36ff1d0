/*
 * Binds the views of RouteBookMakeActivity's layout to its fields and sends taps on thirteen of
 * them to its onViewClicked, in the form Butter Knife generates. The constructor finds each view
 * under the given root, checks its type and assigns it to the activity's field. For each clickable
 * view it also keeps the view in a field of its own and attaches a debouncing listener. unbind()
 * later clears the activity's fields and detaches those listeners, so it is called once, after the
 * constructor, and the bound fields are null from then on.
 */
package com.mibelix.ibike.module.routebook;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mibelix.ibike.R;

public class RouteBookMakeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null, which is how a second unbind() is detected.
   */
  private RouteBookMakeActivity target;

  /**
   * Each view that gets a click listener is kept here, apart from the activity's own field,
   * because unbind() nulls the activity fields first and still needs these views to remove the
   * listeners.
   */
  private View imgBtnBack;

  private View imgBtnSave;

  private View imgBtnRouteBookLocation;

  private View imgBtnRouteBookZoomPlus;

  private View imgBtnRouteBookZoomSubtract;

  private View btnRouteBookMakeCancel;

  private View btnRouteBookMakeConfirm;

  private View imgBtnRouteBookStart;

  private View imgBtnRouteBookMiddle;

  private View imgBtnRouteBookEnd;

  private View btnRouteBookCreate;

  private View btnRouteBookClear;

  private View btnRouteBookCancel;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity when this runs.
   */
  public RouteBookMakeActivity_ViewBinding(RouteBookMakeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A caller can pass another root; every id below must be found under it.
   */
  public RouteBookMakeActivity_ViewBinding(final RouteBookMakeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method given in this text
    // when the id is absent, so a layout without img_btn_back fails here and not later on a null
    // field.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    // castView fails in the same way if the view is not an ImageView or a subclass of it.
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageView.class);
    imgBtnBack = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has run
    // again after the first, so a quick double tap calls onViewClicked once. The anonymous
    // listener holds target, which is why unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All thirteen listeners call this same method with the tapped view, so onViewClicked must
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_save, "field 'imgBtnSave' and method 'onViewClicked'");
    target.imgBtnSave = Utils.castView(view, R.id.img_btn_save, "field 'imgBtnSave'", ImageView.class);
    imgBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view without a click handler is found and cast in one step and is not kept in a field
    // here, because unbind() only needs to null it on the activity.
    target.rlRouteBookMakeTitle = Utils.findRequiredViewAsType(source, R.id.rl_route_book_make_title, "field 'rlRouteBookMakeTitle'", RelativeLayout.class);
    // The map view is only located; this binding forwards no lifecycle calls to it.
    target.mvRouteBookMake = Utils.findRequiredViewAsType(source, R.id.mv_route_book_make, "field 'mvRouteBookMake'", MapView.class);
    target.imgRouteBookIndicator = Utils.findRequiredViewAsType(source, R.id.img_route_book_indicator, "field 'imgRouteBookIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_route_book_location, "field 'imgBtnRouteBookLocation' and method 'onViewClicked'");
    target.imgBtnRouteBookLocation = Utils.castView(view, R.id.img_btn_route_book_location, "field 'imgBtnRouteBookLocation'", ImageView.class);
    imgBtnRouteBookLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_route_book_zoom_plus, "field 'imgBtnRouteBookZoomPlus' and method 'onViewClicked'");
    target.imgBtnRouteBookZoomPlus = Utils.castView(view, R.id.img_btn_route_book_zoom_plus, "field 'imgBtnRouteBookZoomPlus'", ImageView.class);
    imgBtnRouteBookZoomPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_route_book_zoom_subtract, "field 'imgBtnRouteBookZoomSubtract' and method 'onViewClicked'");
    target.imgBtnRouteBookZoomSubtract = Utils.castView(view, R.id.img_btn_route_book_zoom_subtract, "field 'imgBtnRouteBookZoomSubtract'", ImageView.class);
    imgBtnRouteBookZoomSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRouteBookMakeEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_route_book_make_edit_title, "field 'tvRouteBookMakeEditTitle'", TextView.class);
    target.etRouteBookMakeEditDescription = Utils.findRequiredViewAsType(source, R.id.et_route_book_make_edit_description, "field 'etRouteBookMakeEditDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_route_book_make_cancel, "field 'btnRouteBookMakeCancel' and method 'onViewClicked'");
    target.btnRouteBookMakeCancel = Utils.castView(view, R.id.btn_route_book_make_cancel, "field 'btnRouteBookMakeCancel'", Button.class);
    btnRouteBookMakeCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_book_make_confirm, "field 'btnRouteBookMakeConfirm' and method 'onViewClicked'");
    target.btnRouteBookMakeConfirm = Utils.castView(view, R.id.btn_route_book_make_confirm, "field 'btnRouteBookMakeConfirm'", Button.class);
    btnRouteBookMakeConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRouteBookMakeEdit = Utils.findRequiredViewAsType(source, R.id.ll_route_book_make_edit, "field 'llRouteBookMakeEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_btn_route_book_start, "field 'imgBtnRouteBookStart' and method 'onViewClicked'");
    target.imgBtnRouteBookStart = Utils.castView(view, R.id.img_btn_route_book_start, "field 'imgBtnRouteBookStart'", ImageView.class);
    imgBtnRouteBookStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_route_book_middle, "field 'imgBtnRouteBookMiddle' and method 'onViewClicked'");
    target.imgBtnRouteBookMiddle = Utils.castView(view, R.id.img_btn_route_book_middle, "field 'imgBtnRouteBookMiddle'", ImageView.class);
    imgBtnRouteBookMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_route_book_end, "field 'imgBtnRouteBookEnd' and method 'onViewClicked'");
    target.imgBtnRouteBookEnd = Utils.castView(view, R.id.img_btn_route_book_end, "field 'imgBtnRouteBookEnd'", ImageView.class);
    imgBtnRouteBookEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_book_create, "field 'btnRouteBookCreate' and method 'onViewClicked'");
    target.btnRouteBookCreate = Utils.castView(view, R.id.btn_route_book_create, "field 'btnRouteBookCreate'", Button.class);
    btnRouteBookCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_book_clear, "field 'btnRouteBookClear' and method 'onViewClicked'");
    // Despite the btn prefix, btn_route_book_clear and btn_route_book_cancel are bound as
    // ImageView, while btnRouteBookMakeCancel, btnRouteBookMakeConfirm and btnRouteBookCreate must
    // be Button, so the layout must declare matching view types for these ids.
    target.btnRouteBookClear = Utils.castView(view, R.id.btn_route_book_clear, "field 'btnRouteBookClear'", ImageView.class);
    btnRouteBookClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_route_book_cancel, "field 'btnRouteBookCancel' and method 'onViewClicked'");
    target.btnRouteBookCancel = Utils.castView(view, R.id.btn_route_book_cancel, "field 'btnRouteBookCancel'", ImageView.class);
    btnRouteBookCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are the last two lookups; as with the others, a missing or wrongly typed view throws
    // before the constructor returns, and the fields assigned before it stay set.
    target.tvRouteBookInfo = Utils.findRequiredViewAsType(source, R.id.tv_route_book_info, "field 'tvRouteBookInfo'", TextView.class);
    target.etRouteBookMakeSearch = Utils.findRequiredViewAsType(source, R.id.et_route_book_make_search, "field 'etRouteBookMakeSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so the activity's fields can still be
    // cleared in this call.
    RouteBookMakeActivity target = this.target;
    // A second call throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-one bound fields go back to null, so the activity must not use them after this.
    target.imgBtnBack = null;
    target.imgBtnSave = null;
    target.rlRouteBookMakeTitle = null;
    target.mvRouteBookMake = null;
    target.imgRouteBookIndicator = null;
    target.imgBtnRouteBookLocation = null;
    target.imgBtnRouteBookZoomPlus = null;
    target.imgBtnRouteBookZoomSubtract = null;
    target.tvRouteBookMakeEditTitle = null;
    target.etRouteBookMakeEditDescription = null;
    target.btnRouteBookMakeCancel = null;
    target.btnRouteBookMakeConfirm = null;
    target.llRouteBookMakeEdit = null;
    target.imgBtnRouteBookStart = null;
    target.imgBtnRouteBookMiddle = null;
    target.imgBtnRouteBookEnd = null;
    target.btnRouteBookCreate = null;
    target.btnRouteBookClear = null;
    target.btnRouteBookCancel = null;
    target.tvRouteBookInfo = null;
    target.etRouteBookMakeSearch = null;

    // Removing each listener drops the reference to the activity that the listener captured; the
    // stored view is then released too.
    imgBtnBack.setOnClickListener(null);
    imgBtnBack = null;
    imgBtnSave.setOnClickListener(null);
    imgBtnSave = null;
    imgBtnRouteBookLocation.setOnClickListener(null);
    imgBtnRouteBookLocation = null;
    imgBtnRouteBookZoomPlus.setOnClickListener(null);
    imgBtnRouteBookZoomPlus = null;
    imgBtnRouteBookZoomSubtract.setOnClickListener(null);
    imgBtnRouteBookZoomSubtract = null;
    btnRouteBookMakeCancel.setOnClickListener(null);
    btnRouteBookMakeCancel = null;
    btnRouteBookMakeConfirm.setOnClickListener(null);
    btnRouteBookMakeConfirm = null;
    imgBtnRouteBookStart.setOnClickListener(null);
    imgBtnRouteBookStart = null;
    imgBtnRouteBookMiddle.setOnClickListener(null);
    imgBtnRouteBookMiddle = null;
    imgBtnRouteBookEnd.setOnClickListener(null);
    imgBtnRouteBookEnd = null;
    btnRouteBookCreate.setOnClickListener(null);
    btnRouteBookCreate = null;
    btnRouteBookClear.setOnClickListener(null);
    btnRouteBookClear = null;
    btnRouteBookCancel.setOnClickListener(null);
    btnRouteBookCancel = null;
  }
}
