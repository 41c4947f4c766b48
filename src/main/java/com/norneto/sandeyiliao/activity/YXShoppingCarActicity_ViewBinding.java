/*
 * Connects the shopping cart activity's @BindView fields to the views in its layout and releases
 * them again. The constructor looks up each id in the source view and assigns the result to the
 * matching field on the target. unbind sets every one of those fields to null, then drops the
 * target, so a second unbind fails.
 */
package com.norneto.sandeyiliao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

/**
 * Holds the bound activity between the constructor and unbind; null means the bindings were
 * cleared.
 */
public class YXShoppingCarActicity_ViewBinding<T extends YXShoppingCarActicity> implements Unbinder {
  protected T target;

  @UiThread
  public YXShoppingCarActicity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing, and
    // casts the view to the field's type. A type mismatch also fails here rather than at first
    // use.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", CheckBox.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", RelativeLayout.class);
    // Fields declared as plain View use findRequiredView, which checks that the view exists but
    // does no cast.
    target.headDivider = Utils.findRequiredView(source, R.id.headDivider, "field 'headDivider'");
    target.deliveryTo = Utils.findRequiredViewAsType(source, R.id.deliveryTo, "field 'deliveryTo'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
    target.slidLinearLayout = Utils.findRequiredViewAsType(source, R.id.slidLinearLayout, "field 'slidLinearLayout'", SlidLinearLayout.class);
    target.selectAll = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll'");
    target.selectAllTitle = Utils.findRequiredViewAsType(source, R.id.selectAllTitle, "field 'selectAllTitle'", TextView.class);
    target.selectAllCheck = Utils.findRequiredView(source, R.id.selectAllCheck, "field 'selectAllCheck'");
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.totalMoney, "field 'totalMoney'", TextView.class);
    target.transportMoney = Utils.findRequiredViewAsType(source, R.id.transportMoney, "field 'transportMoney'", TextView.class);
    target.submitOrder = Utils.findRequiredViewAsType(source, R.id.submitOrder, "field 'submitOrder'", Button.class);
    target.bottomNormal = Utils.findRequiredViewAsType(source, R.id.bottomNormal, "field 'bottomNormal'", LinearLayout.class);
    target.deleteEdit = Utils.findRequiredView(source, R.id.deleteEdit, "field 'deleteEdit'");
    target.deleteEditTitle = Utils.findRequiredViewAsType(source, R.id.deleteEditTitle, "field 'deleteEditTitle'", TextView.class);
    target.bottomEdit = Utils.findRequiredViewAsType(source, R.id.bottomEdit, "field 'bottomEdit'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the views be released while the activity object lives on. This list
    // mirrors the assignments in the constructor.
    target.titleBack = null;
    target.titleEdit = null;
    target.topTitle = null;
    target.headDivider = null;
    target.deliveryTo = null;
    target.address = null;
    target.listView = null;
    target.slidLinearLayout = null;
    target.selectAll = null;
    target.selectAllTitle = null;
    target.selectAllCheck = null;
    target.totalMoney = null;
    target.transportMoney = null;
    target.submitOrder = null;
    target.bottomNormal = null;
    target.deleteEdit = null;
    target.deleteEditTitle = null;
    target.bottomEdit = null;

    this.target = null;
  }
}
