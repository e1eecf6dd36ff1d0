/*
 * Binds the eight view fields of a BuyerShowAdapter.ViewHoldler to the children of a row, matching
 * each one by resource id. unbind clears all of those fields and drops the target, and a second
 * unbind throws an IllegalStateException.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;

/**
 * Instantiated by ButterKnife.bind in ViewHoldler's constructor.
 */
public class BuyerShowAdapter$ViewHoldler_ViewBinding implements Unbinder {
  private BuyerShowAdapter.ViewHoldler target;

  public BuyerShowAdapter$ViewHoldler_ViewBinding(BuyerShowAdapter.ViewHoldler target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class. The field name in the message identifies which binding failed.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.id_buyershow_user_img, "field 'userImg'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.id_buyershow_user_nickname, "field 'userNickName'", TextView.class);
    target.commend = Utils.findRequiredViewAsType(source, R.id.id_buyershow_commend, "field 'commend'", TextView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.id_buyershow_gv, "field 'gv'", GridView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.id_buyershow_status, "field 'status'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.id_buyershow_user_createTime, "field 'createTime'", TextView.class);
    target.support = Utils.findRequiredViewAsType(source, R.id.id_buyershow_user_recommend, "field 'support'", TextView.class);
    target.id_action = Utils.findRequiredViewAsType(source, R.id.id_action, "field 'id_action'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyerShowAdapter.ViewHoldler target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userNickName = null;
    target.commend = null;
    target.gv = null;
    target.status = null;
    target.createTime = null;
    target.support = null;
    target.id_action = null;
  }
}
