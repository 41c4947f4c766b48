/*
 * Binds the recommendation section of the equipment query list, registered for
 * EquipmentQueryRVAdapter.TYPE_THREE. It lays EquipmentQueryThreeBean.newProductList out as a grid
 * using ImportRecommandRVAdapter with rv_item_importrecommand cells.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.EquipmentQueryThreeBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.EquipmentQueryRVAdapter;
import com.norneto.sandeyiliao.adapter.ImportRecommandRVAdapter;

public class ImportRecommendationProvider extends BaseItemProvider<EquipmentQueryThreeBean, BaseViewHolder> {

    private Context activity;

    public ImportRecommendationProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return EquipmentQueryRVAdapter.TYPE_THREE;
    }

    @Override
    public int layout() {
        return R.layout.provider_importrecommendation;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EquipmentQueryThreeBean equipmentQueryThreeBean, int position) {
        RecyclerView rv_importrecommandation = (RecyclerView) baseViewHolder.getView(R.id.rv_importrecommandation);
        // A span count of 2 places two items per row: five products give three rows, with one item
        // in the last. Unlike the horizontal sections, this grid gets no over-scroll decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2);

        ImportRecommandRVAdapter importRecommandRVAdapter = new ImportRecommandRVAdapter(R.layout.rv_item_importrecommand, equipmentQueryThreeBean.newProductList, activity);
        rv_importrecommandation.setLayoutManager(gridLayoutManager);
        rv_importrecommandation.setAdapter(importRecommandRVAdapter);
    }
}
