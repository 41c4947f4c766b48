/*
 * Connects HospitalFragment's view fields to a view tree and back. The constructor looks up each
 * field by id in source and assigns it, and unbind sets all of them to null.
 * Utils.findRequiredViewAsType throws an error naming the field if the id is absent or the view
 * has another type.
 */
package com.norneto.sandeyiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norneto.sandeyiliao.R;

public class HospitalFragment_ViewBinding<T extends HospitalFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public HospitalFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPhoneNum = Utils.findRequiredViewAsType(source, R.id.user_phoneNum, "field 'userPhoneNum'", TextView.class);
    target.userPonits = Utils.findRequiredViewAsType(source, R.id.user_ponits, "field 'userPonits'", TextView.class);
    target.tv_myOrder = Utils.findRequiredViewAsType(source, R.id.tv_myOrder, "field 'tv_myOrder'", TextView.class);
    target.tv_myOrders = Utils.findRequiredViewAsType(source, R.id.tv_myOrders, "field 'tv_myOrders'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.myOrder = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'myOrder'", GridView.class);
    target.my_info = Utils.findRequiredViewAsType(source, R.id.my_info, "field 'my_info'", GridView.class);
    target.myElse = Utils.findRequiredViewAsType(source, R.id.my_else, "field 'myElse'", GridView.class);
    target.rlMyOrder = Utils.findRequiredViewAsType(source, R.id.rl_my_order, "field 'rlMyOrder'", RelativeLayout.class);
    target.ll_qiandao = Utils.findRequiredViewAsType(source, R.id.ll_qiandao, "field 'll_qiandao'", LinearLayout.class);
    target.tv_qiandao = Utils.findRequiredViewAsType(source, R.id.tv_qiandao, "field 'tv_qiandao'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImage = null;
    target.userName = null;
    target.userPhoneNum = null;
    target.userPonits = null;
    target.tv_myOrder = null;
    target.tv_myOrders = null;
    target.next = null;
    target.myOrder = null;
    target.my_info = null;
    target.myElse = null;
    target.rlMyOrder = null;
    target.ll_qiandao = null;
    target.tv_qiandao = null;

    // Dropping the reference last releases the fragment and makes any later unbind call fail the
    // check above.
    this.target = null;
  }
}
