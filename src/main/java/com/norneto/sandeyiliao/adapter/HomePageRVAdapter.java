/*
 * Drives a home page list that mixes five section kinds, each a BaseBean subclass, through the
 * multiple-item adapter library. getViewType turns a bean's class into a type number, and
 * registerItemProvider registers one provider per section, each built with the same context. The
 * constructor stores its fields before calling finishInitialize, so the providers are built after
 * the context is set.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.MultipleItemRvAdapter;
import com.wp.common.networkrequest.bean.BaseBean;
import com.wp.common.networkrequest.bean.HomePageFiveBean;
import com.wp.common.networkrequest.bean.HomePageFourBean;
import com.wp.common.networkrequest.bean.HomePageOneBean;
import com.wp.common.networkrequest.bean.HomePageThreeBean;
import com.wp.common.networkrequest.bean.HomePageTwoBean;
import com.norneto.sandeyiliao.adapter.provider.ActivePlateProvider;
import com.norneto.sandeyiliao.adapter.provider.GuessYouLikeProvider;
import com.norneto.sandeyiliao.adapter.provider.HotBrandProvider;
import com.norneto.sandeyiliao.adapter.provider.PrimaryMedicalProvider;
import com.norneto.sandeyiliao.adapter.provider.SelectedVideoProvider;

import java.util.List;

/**
 * 首页
 */

public class HomePageRVAdapter extends MultipleItemRvAdapter<BaseBean, BaseViewHolder> {

    /**
     * The same list is handed to the superclass and also kept here, and it may be null.
     */
    @Nullable
    private final List<BaseBean> data;
    private Context activity;

    /**
     * View type numbers returned by getViewType, one for each section bean class.
     */
    public static final int TYPE_JICENGYILIAO = 0;//基层医疗
    public static final int TYPE_ACTIVITY_AREA = 1;
    public static final int TYPE_JINGXUAN_VIDEO = 2;
    public static final int TYPE_HOT_BRAND = 3;
    public static final int TYPE_GUESS_YOU_LIKE = 4;

    /**
     * 初始化构造函数
     */
    public HomePageRVAdapter(@Nullable List<BaseBean> data, Context activity) {
        // super(data) runs before activity is assigned, so provider registration waits for
        // finishInitialize at the end.
        super(data);
        this.data = data;
        this.activity = activity;
        finishInitialize();//完成初始化
    }

    /**
     * 根据数据返回类型viewType，必须实现
     */
    @Override
    protected int getViewType(BaseBean bean) {
        // Classes are tested in order, and a bean of none of these classes returns 0, the same
        // number as TYPE_JICENGYILIAO.
        if (bean instanceof HomePageOneBean) {
            return TYPE_JICENGYILIAO;
        } else if (bean instanceof HomePageTwoBean) {
            return TYPE_ACTIVITY_AREA;
        } else if (bean instanceof HomePageThreeBean) {
            return TYPE_JINGXUAN_VIDEO;
        } else if (bean instanceof HomePageFourBean) {
            return TYPE_HOT_BRAND;
        } else if (bean instanceof HomePageFiveBean) {
            return TYPE_GUESS_YOU_LIKE;
        }
        return 0;
    }

    /**
     * 注册itemViewType对应的Provider*/
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new PrimaryMedicalProvider(activity));//基层医疗
        mProviderDelegate.registerProvider(new ActivePlateProvider(activity));//活跃版块
        mProviderDelegate.registerProvider(new SelectedVideoProvider(activity));//精选视频
        mProviderDelegate.registerProvider(new HotBrandProvider(activity));//热门品牌
        mProviderDelegate.registerProvider(new GuessYouLikeProvider(activity));//猜你喜欢
    }

}
