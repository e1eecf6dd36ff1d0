/*
 * Connects ComplainActivity's three annotated view fields to views found by id in a source view
 * and clears them again on unbind. The one-argument constructor uses the window's decor view as
 * the source.
 */
package com.mibelix.ibike.module.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  public ComplainActivity_ViewBinding(ComplainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComplainActivity_ViewBinding(ComplainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType requires each id to exist in the layout and to match the field's
    // type.
    target.complainImage = Utils.findRequiredViewAsType(source, R.id.complain_image, "field 'complainImage'", ImageView.class);
    target.complainBody = Utils.findRequiredViewAsType(source, R.id.complain_body, "field 'complainBody'", EditText.class);
    target.complainTopic = Utils.findRequiredViewAsType(source, R.id.complain_topic, "field 'complainTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplainActivity target = this.target;
    // A second unbind call throws, because `target` is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.complainImage = null;
    target.complainBody = null;
    target.complainTopic = null;
  }
}
