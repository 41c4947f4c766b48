/*
 * Abstract SimpleAdapter subclass that hands its five constructor arguments straight to the parent
 * and requires subclasses to get and set a selected Pav string.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.fragment.BaseFragment;

@SuppressLint("InflateParams")
public abstract class IYXEquipmentAdapter extends SimpleAdapter {


	public IYXEquipmentAdapter(BaseActivity context, String emptyInfo, String addInfo,
			View.OnClickListener onAdd, BaseFragment fragment) {
		super(context, emptyInfo, addInfo, onAdd, fragment);
	}
	
	public abstract String getSelectedPav();
	
	public abstract void setSelectedPav(String pav);

}
