/*
 * Drives a second home page list that mixes seven item kinds, HomePageBean1 through HomePageBean7,
 * through the multiple-item adapter library. getViewType maps each bean class to ITEM_TYPE1
 * through ITEM_TYPE7, and registerItemProvider builds one provider per kind with the shared
 * context. lastH comes in through the constructor and is handed only to HomePageProvider7. Fields
 * are assigned before finishInitialize so that the providers receive them.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.MultipleItemRvAdapter;
import com.wp.common.networkrequest.bean.BaseBean;
import com.wp.common.networkrequest.bean.HomePageBean1;
import com.wp.common.networkrequest.bean.HomePageBean2;
import com.wp.common.networkrequest.bean.HomePageBean3;
import com.wp.common.networkrequest.bean.HomePageBean4;
import com.wp.common.networkrequest.bean.HomePageBean5;
import com.wp.common.networkrequest.bean.HomePageBean6;
import com.wp.common.networkrequest.bean.HomePageBean7;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider1;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider2;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider3;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider4;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider5;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider6;
import com.norneto.sandeyiliao.adapter.provider.HomePageProvider7;

import java.util.List;

/**
 * 首页
 */

public class HomePageRVAdapter2 extends MultipleItemRvAdapter<BaseBean, BaseViewHolder> {

    @Nullable
    private final List<BaseBean> data;

    private Context activity;
    /**
     * Integer from the caller, stored only so that registration can pass it to HomePageProvider7.
     */
    private int lastH;

    /**
     * Type numbers start at 1, so none of them equals the 0 returned for an unmatched bean.
     */
    public static final int ITEM_TYPE1 = 1;
    public static final int ITEM_TYPE2 = 2;
    public static final int ITEM_TYPE3 = 3;
    public static final int ITEM_TYPE4 = 4;
    public static final int ITEM_TYPE5 = 5;
    public static final int ITEM_TYPE6 = 6;
    public static final int ITEM_TYPE7 = 7;

    /**
     * 初始化构造函数
     */
    public HomePageRVAdapter2(@Nullable List<BaseBean> data, Context activity, int lastH) {
        // super(data) runs before activity and lastH are assigned, so provider registration is
        // deferred to finishInitialize at the end.
        super(data);
        this.data = data;
        this.activity = activity;
        this.lastH = lastH;
        finishInitialize();//完成初始化
    }

    /**
     * 根据数据返回类型viewType，必须实现
     */
    @Override
    protected int getViewType(BaseBean bean) {
        // The first class that matches decides the type, and a bean of none of these classes gets
        // 0.
        if (bean instanceof HomePageBean1) {
            return ITEM_TYPE1;
        } else if (bean instanceof HomePageBean2) {
            return ITEM_TYPE2;
        } else if (bean instanceof HomePageBean3) {
            return ITEM_TYPE3;
        } else if (bean instanceof HomePageBean4) {
            return ITEM_TYPE4;
        } else if (bean instanceof HomePageBean5) {
            return ITEM_TYPE5;
        } else if (bean instanceof HomePageBean6) {
            return ITEM_TYPE6;
        } else if (bean instanceof HomePageBean7) {
            return ITEM_TYPE7;
        }
        return 0;
    }

    /**
     * 注册itemViewType对应的Provider*/
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new HomePageProvider1(activity));
        mProviderDelegate.registerProvider(new HomePageProvider2(activity));
        mProviderDelegate.registerProvider(new HomePageProvider3(activity));
        mProviderDelegate.registerProvider(new HomePageProvider4(activity));
        mProviderDelegate.registerProvider(new HomePageProvider5(activity));
        mProviderDelegate.registerProvider(new HomePageProvider6(activity));
        // Only the seventh provider gets lastH in addition to the context.
        mProviderDelegate.registerProvider(new HomePageProvider7(activity, lastH));


    }

}
