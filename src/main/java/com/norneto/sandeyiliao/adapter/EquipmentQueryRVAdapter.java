/*
 * Feeds a mixed list of BaseBean items into one RecyclerView, choosing a row type by the bean's
 * class. Each type is drawn by one of the three registered providers, all of which are built with
 * the same context.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.MultipleItemRvAdapter;
import com.wp.common.networkrequest.bean.BaseBean;
import com.wp.common.networkrequest.bean.EquipmentQueryOneBean;
import com.wp.common.networkrequest.bean.EquipmentQueryThreeBean;
import com.wp.common.networkrequest.bean.EquipmentQueryTwoBean;
import com.norneto.sandeyiliao.adapter.provider.HotSaleProvider;
import com.norneto.sandeyiliao.adapter.provider.ImportRecommendationProvider;
import com.norneto.sandeyiliao.adapter.provider.NewProductOnlineProvider;

import java.util.List;

public class EquipmentQueryRVAdapter extends MultipleItemRvAdapter<BaseBean,BaseViewHolder>{


    /**
     * The three view-type codes, 0 to 2, that getViewType returns.
     */
    public static final int TYPE_ONE =0;
    public static final int TYPE_TWO =1;
    public static final int TYPE_THREE =2;
    private Context activity;

    public EquipmentQueryRVAdapter(@Nullable List<BaseBean> data, Context activity) {
        super(data);
        this.activity = activity;
        // This call comes after activity is assigned, because registerItemProvider builds each
        // provider with activity.
        finishInitialize();
    }

    @Override
    protected int getViewType(BaseBean baseBean) {
        // An EquipmentQueryTwoBean maps to 1 and an EquipmentQueryThreeBean maps to 2; any other
        // BaseBean, including EquipmentQueryOneBean, falls through to 0.
        return baseBean instanceof EquipmentQueryTwoBean ? TYPE_TWO : baseBean instanceof EquipmentQueryThreeBean ? TYPE_THREE : TYPE_ONE;
    }

    @Override
    public void registerItemProvider() {
        // Registers the new-product, hot-sale and import-recommendation providers, one for each
        // view type.
        mProviderDelegate.registerProvider(new NewProductOnlineProvider(activity));
        mProviderDelegate.registerProvider(new HotSaleProvider(activity));
        mProviderDelegate.registerProvider(new ImportRecommendationProvider(activity));
    }
}
