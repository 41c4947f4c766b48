/*
 * Looks up the shopping-cart views in the source view and stores them in the target activity's
 * fields. It then routes clicks on twelve of them through one debouncing listener to
 * target.onViewClicked. unbind undoes both steps: it removes the listeners from the same twelve
 * views, nulls every bound field and drops the target, so a second unbind throws
 * IllegalStateException. clickViews is the single list shared by binding and unbinding, so a view
 * added to the click set must be added there to be both wired and cleared.
 */
package com.norneto.sandeyiliao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

/**
 * Fills the shopping cart's view fields and sends the clicks of the twelve @OnClick views to
 * onViewClicked.
 */
public class YXShoppingCartActicity_ViewBinding<T extends YXShoppingCartActicity> implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards; the null is how unbind detects a
   * repeated call.
   */
  protected T target;

  @UiThread
  public YXShoppingCartActicity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from source, and the text names the field
    // and handler for that error. headDivider stays a plain View because no type is requested for
    // it.
    target.headDivider = Utils.findRequiredView(source, R.id.headDivider, "field 'headDivider' and method 'onViewClicked'");
    target.shoppingcartBack = Utils.findRequiredViewAsType(source, R.id.shoppingcart_back, "field 'shoppingcartBack' and method 'onViewClicked'", ImageView.class);
    target.deliveryTo = Utils.findRequiredViewAsType(source, R.id.deliveryTo, "field 'deliveryTo' and method 'onViewClicked'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address' and method 'onViewClicked'", LinearLayout.class);
    // title, slRefresh, llSubitShoppingGoodsFirstClass and listView are bound for field access
    // only; they are not in clickViews and get no listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'title'", RelativeLayout.class);
    target.slRefresh = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'slRefresh'", SlidLinearLayout.class);
    target.tvShoppingCartEdit = Utils.findRequiredViewAsType(source, R.id.tv_ShoppingCartEdit, "field 'tvShoppingCartEdit' and method 'onViewClicked'", CheckBox.class);
    target.rlDeleterShoppingGoodsFirstClass = Utils.findRequiredViewAsType(source, R.id.rl_deleter_shoppingGoods_firstClass, "field 'rlDeleterShoppingGoodsFirstClass' and method 'onViewClicked'", RelativeLayout.class);
    target.llSubitShoppingGoodsFirstClass = Utils.findRequiredViewAsType(source, R.id.ll_subit_shoppingGoods_firstClass, "field 'llSubitShoppingGoodsFirstClass'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_shoppingGoods, "field 'listView'", ListView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney' and method 'onViewClicked'", TextView.class);
    target.tvTransportMoney = Utils.findRequiredViewAsType(source, R.id.tv_transport_money, "field 'tvTransportMoney' and method 'onViewClicked'", TextView.class);
    target.tvTotalGoodsSubmit = Utils.findRequiredViewAsType(source, R.id.bt_total_goods_submit, "field 'tvTotalGoodsSubmit' and method 'onViewClicked'", Button.class);
    target.tvTotalGoodsDeleter = Utils.findRequiredViewAsType(source, R.id.bt_total_goods_deleter, "field 'tvTotalGoodsDeleter' and method 'onViewClicked'", Button.class);
    target.ivSelectorAllSubmit = Utils.findRequiredViewAsType(source, R.id.iv_SelectorAll_submit, "field 'ivSelectorAllSubmit' and method 'onViewClicked'", CheckBox.class);
    target.ivSelectorAllDeleter = Utils.findRequiredViewAsType(source, R.id.iv_SelectorAll_deleter, "field 'ivSelectorAllDeleter' and method 'onViewClicked'", CheckBox.class);

    // One debouncing listener serves every id of the @OnClick list.
    View.OnClickListener onViewClicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
        // re-enables it after the current click, so a quick double tap reaches onViewClicked once.
        // The tapped view is passed on so the handler can tell the views apart by id.
        target.onViewClicked(p0);
      }
    };
    // This loop must come after the lookups above, because clickViews reads the fields at the
    // moment it is called.
    for (View view : clickViews(target)) {
      view.setOnClickListener(onViewClicked);
    }
  }

  /**
   * The array is built fresh from the current field values on each call, so it is only valid while
   * the fields are still set.
   */
  private static View[] clickViews(YXShoppingCartActicity target) {
    return new View[] {target.shoppingcartBack, target.deliveryTo, target.address, target.tvShoppingCartEdit,
        target.tvTransportMoney, target.tvTotalMoney, target.ivSelectorAllSubmit, target.tvTotalGoodsSubmit,
        target.ivSelectorAllDeleter, target.tvTotalGoodsDeleter, target.rlDeleterShoppingGoodsFirstClass,
        target.headDivider};
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are cleared before the fields are nulled. In the reverse order clickViews would
    // return nulls and setOnClickListener would throw NullPointerException.
    for (View view : clickViews(target)) {
      view.setOnClickListener(null);
    }
    target.headDivider = null;
    target.shoppingcartBack = null;
    target.deliveryTo = null;
    target.address = null;
    target.title = null;
    target.slRefresh = null;
    target.tvShoppingCartEdit = null;
    target.rlDeleterShoppingGoodsFirstClass = null;
    target.llSubitShoppingGoodsFirstClass = null;
    target.listView = null;
    target.tvTotalMoney = null;
    target.tvTransportMoney = null;
    target.tvTotalGoodsSubmit = null;
    target.tvTotalGoodsDeleter = null;
    target.ivSelectorAllSubmit = null;
    target.ivSelectorAllDeleter = null;

    this.target = null;
  }
}
