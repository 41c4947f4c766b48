/*
 * Binds the hot-sale section of the equipment query list, which is the item for
 * EquipmentQueryRVAdapter.TYPE_TWO. It shows EquipmentQueryTwoBean.hotProductList in a horizontal
 * MyRecycleView, using HotSaleRVAdapter and rv_item_hotsale cells, and adds an over-scroll bounce
 * at both ends.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.EquipmentQueryTwoBean;
import com.wp.common.view.MyRecycleView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.EquipmentQueryRVAdapter;
import com.norneto.sandeyiliao.adapter.HotSaleRVAdapter;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HotSaleProvider extends BaseItemProvider<EquipmentQueryTwoBean, BaseViewHolder> {

    private Context activity;

    public HotSaleProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return EquipmentQueryRVAdapter.TYPE_TWO;
    }

    @Override
    public int layout() {
        return R.layout.provider_hotsale;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EquipmentQueryTwoBean equipmentQueryTwoBean, int position) {
        MyRecycleView rv_haosale = (MyRecycleView) baseViewHolder.getView(R.id.rv_haosale);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);

        // A fresh adapter is built on every bind, so the nested list always shows the products of
        // the bean bound to this holder, never a list left over from an earlier bind.
        HotSaleRVAdapter hotSaleRVAdapter = new HotSaleRVAdapter(R.layout.rv_item_hotsale, equipmentQueryTwoBean.hotProductList, activity);
        rv_haosale.setLayoutManager(linearLayoutManager);
        rv_haosale.setAdapter(hotSaleRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_haosale,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

    }
}
