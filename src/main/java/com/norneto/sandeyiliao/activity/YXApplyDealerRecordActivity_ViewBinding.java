/*
 * Connects the fourteen bound fields of YXApplyDealerRecordActivity to their views by id, and
 * clears them again. The constructor looks up each view in source as a required view of the given
 * type, so a missing id or a wrong widget type fails at bind time. unbind sets every field and the
 * target to null, and a second call throws IllegalStateException.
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

public class YXApplyDealerRecordActivity_ViewBinding<T extends YXApplyDealerRecordActivity> implements Unbinder {
  /**
   * Set to null by unbind; the check there uses that to detect a repeated call.
   */
  protected T target;

  @UiThread
  public YXApplyDealerRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error that is raised if the view is absent or is not
    // an EditText.
    target.recordNumber = Utils.findRequiredViewAsType(source, R.id.recordNumber, "field 'recordNumber'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.businessLegalPerson = Utils.findRequiredViewAsType(source, R.id.businessLegalPerson, "field 'businessLegalPerson'", EditText.class);
    target.manageScopeName = Utils.findRequiredViewAsType(source, R.id.manageScopeName, "field 'manageScopeName'", EditText.class);
    target.companyLeader = Utils.findRequiredViewAsType(source, R.id.companyLeader, "field 'companyLeader'", EditText.class);
    target.postcode = Utils.findRequiredViewAsType(source, R.id.postcode, "field 'postcode'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contactPhone, "field 'contactPhone'", EditText.class);
    target.recordDepartment = Utils.findRequiredViewAsType(source, R.id.recordDepartment, "field 'recordDepartment'", EditText.class);
    target.recordDate = Utils.findRequiredViewAsType(source, R.id.recordDate, "field 'recordDate'", EditText.class);
    target.businessLiveAddress = Utils.findRequiredViewAsType(source, R.id.businessLiveAddress, "field 'businessLiveAddress'", EditText.class);
    target.managePlace = Utils.findRequiredViewAsType(source, R.id.managePlace, "field 'managePlace'", EditText.class);
    target.depotAddress = Utils.findRequiredViewAsType(source, R.id.depotAddress, "field 'depotAddress'", EditText.class);
    // The two image views are looked up as ImageView, unlike the twelve EditText fields above.
    target.recordImg0 = Utils.findRequiredViewAsType(source, R.id.recordImg0, "field 'recordImg0'", ImageView.class);
    target.recordImg = Utils.findRequiredViewAsType(source, R.id.recordImg, "field 'recordImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these references lets the views be released even if the activity object itself is
    // still held.
    target.recordNumber = null;
    target.userName = null;
    target.businessLegalPerson = null;
    target.manageScopeName = null;
    target.companyLeader = null;
    target.postcode = null;
    target.contactPhone = null;
    target.recordDepartment = null;
    target.recordDate = null;
    target.businessLiveAddress = null;
    target.managePlace = null;
    target.depotAddress = null;
    target.recordImg0 = null;
    target.recordImg = null;

    this.target = null;
  }
}
