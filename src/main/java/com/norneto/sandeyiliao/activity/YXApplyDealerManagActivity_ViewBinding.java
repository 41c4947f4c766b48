/*
 * Connects the views of YXApplyDealerManagActivity to their fields in the ButterKnife pattern. The
 * constructor looks up twelve EditText and two ImageView children of source by id and stores them
 * straight into the activity's package-visible fields. unbind sets them back to null. This is why
 * those fields cannot be private, and why each id must exist in the layout with the stated type.
 */
package com.norneto.sandeyiliao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norneto.sandeyiliao.R;

public class YXApplyDealerManagActivity_ViewBinding<T extends YXApplyDealerManagActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YXApplyDealerManagActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.manageNumber = Utils.findRequiredViewAsType(source, R.id.manageNumber, "field 'manageNumber'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.businessLegalPerson = Utils.findRequiredViewAsType(source, R.id.businessLegalPerson, "field 'businessLegalPerson'", EditText.class);
    target.companyLeader = Utils.findRequiredViewAsType(source, R.id.companyLeader, "field 'companyLeader'", EditText.class);
    target.manageMode = Utils.findRequiredViewAsType(source, R.id.manageMode, "field 'manageMode'", EditText.class);
    target.manageScopeName = Utils.findRequiredViewAsType(source, R.id.manageScopeName, "field 'manageScopeName'", EditText.class);
    target.validityTime = Utils.findRequiredViewAsType(source, R.id.validityTime, "field 'validityTime'", EditText.class);
    target.manageSendUnit = Utils.findRequiredViewAsType(source, R.id.manageSendUnit, "field 'manageSendUnit'", EditText.class);
    target.manageSendCardDate = Utils.findRequiredViewAsType(source, R.id.manageSendCardDate, "field 'manageSendCardDate'", EditText.class);
    target.businessLiveAddress = Utils.findRequiredViewAsType(source, R.id.businessLiveAddress, "field 'businessLiveAddress'", EditText.class);
    target.managePlace = Utils.findRequiredViewAsType(source, R.id.managePlace, "field 'managePlace'", EditText.class);
    target.depotAddress = Utils.findRequiredViewAsType(source, R.id.depotAddress, "field 'depotAddress'", EditText.class);
    target.manageImg0 = Utils.findRequiredViewAsType(source, R.id.manageImg0, "field 'manageImg0'", ImageView.class);
    target.manageImg = Utils.findRequiredViewAsType(source, R.id.manageImg, "field 'manageImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.manageNumber = null;
    target.userName = null;
    target.businessLegalPerson = null;
    target.companyLeader = null;
    target.manageMode = null;
    target.manageScopeName = null;
    target.validityTime = null;
    target.manageSendUnit = null;
    target.manageSendCardDate = null;
    target.businessLiveAddress = null;
    target.managePlace = null;
    target.depotAddress = null;
    target.manageImg0 = null;
    target.manageImg = null;

    // Dropping the reference lets the activity be collected even while this binder is still held.
    this.target = null;
  }
}
