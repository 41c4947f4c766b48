/*
 * Shows each equipment parameter as a two-column row, with the parameter name on the left and its
 * answer on the right, using rv_item_equipmentinformation.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class EquipmentInformationRVAdapter extends BaseQuickAdapter<YXGoodBean.EquipmentInformationBean1.EquipmentInformationBean2,BaseViewHolder>{

    private Context activity;

    public EquipmentInformationRVAdapter(int layoutResId, @Nullable List<YXGoodBean.EquipmentInformationBean1.EquipmentInformationBean2> data, Context activity) {
        // The layout is fixed here, so the layoutResId argument has no effect.
        super(R.layout.rv_item_equipmentinformation, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, YXGoodBean.EquipmentInformationBean1.EquipmentInformationBean2 equipmentInformationBean2) {
        TextView tv_left = baseViewHolder.getView(R.id.tv_left);
        TextView tv_right = baseViewHolder.getView(R.id.tv_right);
        // A null item leaves the recycled row's previous texts in place.
        if(equipmentInformationBean2!=null){
            tv_left.setText(equipmentInformationBean2.parameterName);
            tv_right.setText(equipmentInformationBean2.parameterAnswer);
        }

    }
}
