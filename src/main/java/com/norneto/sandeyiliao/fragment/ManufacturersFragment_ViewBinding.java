/*
 * Connects ManufacturersFragment's annotated view fields to the views of an inflated layout, and
 * later releases them. The constructor looks up each id under source and writes the result
 * straight into the fragment's fields. unbind sets the same fields back to null so the fragment no
 * longer refers to those views. unbind works only once after construction; a second call throws.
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

/**
 * T is bounded by ManufacturersFragment so that its package-visible fields can be assigned
 * directly.
 */
public class ManufacturersFragment_ViewBinding<T extends ManufacturersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ManufacturersFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class; the quoted text names the field in that message.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.user_phoneNum_only = Utils.findRequiredViewAsType(source, R.id.user_phoneNum_only, "field 'user_phoneNum_only'", TextView.class);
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
    // myinfoDrive is declared as a plain View, so it is looked up without a type check.
    target.myinfoDrive = Utils.findRequiredView(source, R.id.myinfo_drive, "field 'myinfoDrive'");
    target.rl_userinfos = Utils.findRequiredViewAsType(source, R.id.rl_userinfos, "field 'rl_userinfos'", RelativeLayout.class);
    target.rl_userinfo = Utils.findRequiredViewAsType(source, R.id.rl_userinfo, "field 'rl_userinfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This clears exactly the fields bound in the constructor; a field added to one list must be
    // added to the other.
    target.userImage = null;
    target.userName = null;
    target.user_phoneNum_only = null;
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
    target.myinfoDrive = null;
    target.rl_userinfos = null;
    target.rl_userinfo = null;

    this.target = null;
  }
}
