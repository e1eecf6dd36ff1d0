/*
 * Links the activity's view fields and click handling to its layout. The constructor looks up six
 * views in the source view and assigns them to the activity's fields. Four of them are wired to
 * onViewClicked through debouncing listeners and kept in fields, so that unbind can later detach
 * the listeners and clear every field. unbind may run only once.
 */
package com.mibelix.ibike.module.certification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class ValidationPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ValidationPhoneActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View view7f0a04e6;

  private View view7f0a04e5;

  private View view7f0a0ed0;

  private View view7f0a0185;

  public ValidationPhoneActivity_ViewBinding(ValidationPhoneActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ValidationPhoneActivity_ViewBinding(final ValidationPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if a view is missing or has the wrong type, so the layout
    // must contain all six ids.
    target.etValidationPhone = Utils.findRequiredViewAsType(source, R.id.et_validation_phone, "field 'etValidationPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_btn_validation_phone_delete, "field 'imgBtnValidationPhoneDelete' and method 'onViewClicked'");
    target.imgBtnValidationPhoneDelete = Utils.castView(view, R.id.img_btn_validation_phone_delete, "field 'imgBtnValidationPhoneDelete'", ImageButton.class);
    view7f0a04e6 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etValidationPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_validation_phone_code, "field 'etValidationPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_btn_validation_phone_code_delete, "field 'imgBtnValidationPhoneCodeDelete' and method 'onViewClicked'");
    target.imgBtnValidationPhoneCodeDelete = Utils.castView(view, R.id.img_btn_validation_phone_code_delete, "field 'imgBtnValidationPhoneCodeDelete'", ImageButton.class);
    view7f0a04e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_validation_phone_get_code, "field 'tvValidationPhoneGetCode' and method 'onViewClicked'");
    target.tvValidationPhoneGetCode = Utils.castView(view, R.id.tv_validation_phone_get_code, "field 'tvValidationPhoneGetCode'", TextView.class);
    view7f0a0ed0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_validation_phone, "field 'btnValidationPhone' and method 'onViewClicked'");
    target.btnValidationPhone = Utils.castView(view, R.id.btn_validation_phone, "field 'btnValidationPhone'", Button.class);
    view7f0a0185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ValidationPhoneActivity target = this.target;
    // A second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etValidationPhone = null;
    target.imgBtnValidationPhoneDelete = null;
    target.etValidationPhoneCode = null;
    target.imgBtnValidationPhoneCodeDelete = null;
    target.tvValidationPhoneGetCode = null;
    target.btnValidationPhone = null;

    // Listeners are detached so that the views no longer reference the activity after unbinding.
    view7f0a04e6.setOnClickListener(null);
    view7f0a04e6 = null;
    view7f0a04e5.setOnClickListener(null);
    view7f0a04e5 = null;
    view7f0a0ed0.setOnClickListener(null);
    view7f0a0ed0 = null;
    view7f0a0185.setOnClickListener(null);
    view7f0a0185 = null;
  }
}
