/*
 * Shows a bottom popup listing the brands of a CategoryBean and reports the chosen one through
 * EventBus. generateCustomView inflates the layout and keeps the RecyclerView, and setCategoryBean
 * then puts a vertical list and adapter on it, so it must run after the view exists. Tapping a row
 * posts a SelectBrandEvent with that brand's id and name and closes the popup.
 */
package com.norneto.sandeyiliao.mask;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.wp.common.view.BottomPushPopupWindow;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.BrandCategoryAdapter;
import com.norneto.sandeyiliao.event.SelectBrandEvent;

import org.greenrobot.eventbus.EventBus;

public class BottomBranListMask extends BottomPushPopupWindow {
    private RecyclerView rv_brandlist;
    private LinearLayoutManager linearLayoutManager;

    private CategoryBean categoryBean;
    private BrandCategoryAdapter brandCategoryAdapter;
    private Context context;
    public BottomBranListMask(Context context) {
        super(context);
        this.context=context;
    }
    /**
     * Builds a new layout manager and adapter on every call, so calling it again replaces the
     * shown list.
     */
    public void setCategoryBean(CategoryBean categoryBean){
        this.categoryBean=categoryBean;
        linearLayoutManager=new LinearLayoutManager(context);
        brandCategoryAdapter=new BrandCategoryAdapter(R.layout.rv_item_brandcategory,categoryBean.goodsBrandlist,context);
        rv_brandlist.setLayoutManager(linearLayoutManager);
        rv_brandlist.setAdapter(brandCategoryAdapter);
        brandCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes goodsBrandlist directly, because the adapter was built from
                // that same list.
                EventBus.getDefault().post(new SelectBrandEvent(categoryBean.goodsBrandlist.get(position).goodsBrandId,categoryBean.goodsBrandlist.get(position).goodsBrandName));
                dismiss();
            }
        });
    }
    @Override
    protected View generateCustomView(Context context) {
        View rootView = View.inflate(context, R.layout.maskbrandlist, null);
        rv_brandlist = (RecyclerView) rootView.findViewById(R.id.rv_brandlist);
        return rootView;
    }
}
