/*
 * Binds five views of the fragment's root view into NorUserFragment's fields when constructed, and
 * clears them in unbind. No click listeners are set here. Each lookup throws if its id is absent
 * or the view has another type, and the text passed names the field for that error.
 */
package com.norneto.sandeyiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norneto.sandeyiliao.R;

/**
 * Fills and clears NorUserFragment's view fields.
 */
public class NorUserFragment_ViewBinding<T extends NorUserFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind. Its null value is what makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public NorUserFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.bt_authentication = Utils.findRequiredViewAsType(source, R.id.bt_authentication, "field 'bt_authentication'", Button.class);
    // The field name differs from the id; the lookup uses the id.
    target.userPhoneNum = Utils.findRequiredViewAsType(source, R.id.user_phoneNum_only, "field 'userPhoneNum'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.myInfo = Utils.findRequiredViewAsType(source, R.id.my_info, "field 'myInfo'", GridView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_authentication = null;
    target.userPhoneNum = null;
    target.userImage = null;
    target.userName = null;
    target.myInfo = null;

    // Dropping the target lets the fragment be collected even if this binder is still referenced.
    this.target = null;
  }
}
