/*
 * Binds the seventh home-page module. It fills a horizontal list of brands and a two-column grid
 * of popular products from one HomePageBean7. After layout it measures the module's root and saves
 * that height in preferences under "h7". The provider serves HomePageRVAdapter2.ITEM_TYPE7 and
 * inflates rv_provider7. Because convert runs on every bind, the adapters and the height listener
 * are rebuilt each time.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageBean7;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.GuessYouLikeRVAdapter;
import com.norneto.sandeyiliao.adapter.HomePageHotBrandRVAdapter;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
import com.zhy.autolayout.AutoLinearLayout;

public class HomePageProvider7 extends BaseItemProvider<HomePageBean7, BaseViewHolder> {

    private Context activity;
    private int lastH;

    public HomePageProvider7(Context activity, int lastH) {
        this.activity = activity;
        this.lastH = lastH;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter2.ITEM_TYPE7;
    }

    @Override
    public int layout() {
        return R.layout.rv_provider7;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageBean7 homePageBean7, int position) {
        AutoLinearLayout arl_root = (AutoLinearLayout) baseViewHolder.getView(R.id.arl_root);

        RecyclerView rv_1 = (RecyclerView) baseViewHolder.getView(R.id.rv_1);
        // Both layout managers are created on every bind, but each is attached only when its list
        // has items. A null or empty list leaves that nested RecyclerView untouched.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        RecyclerView rv_guessyoulike = (RecyclerView) baseViewHolder.getView(R.id.rv_guessyoulike);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2);

        if (homePageBean7!=null){
            if (homePageBean7.brands!=null&&homePageBean7.brands.size()!=0){
                HomePageHotBrandRVAdapter homePageHotBrandRVAdapter = new HomePageHotBrandRVAdapter(R.layout.rv_item_interhotbrand, homePageBean7.brands, activity);
                rv_1.setLayoutManager(linearLayoutManager);
                rv_1.setAdapter(homePageHotBrandRVAdapter);
            }

            if (homePageBean7.popularProduct!=null&&homePageBean7.popularProduct.size()!=0){
                GuessYouLikeRVAdapter guessYouLikeRVAdapter = new GuessYouLikeRVAdapter(R.layout.rv_item_guessyoulikeinner, homePageBean7.popularProduct, activity);
                rv_guessyoulike.setLayoutManager(gridLayoutManager);
                rv_guessyoulike.setAdapter(guessYouLikeRVAdapter);
            }

        }


        // The height is read in the next global layout pass rather than here, because a freshly
        // bound view may not have been measured yet and getHeight() could still return 0.
        arl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int high = arl_root.getHeight();
                LogUtils.e("第7个模块的高度："+high);
                SPUtil.getInstance().putPreferencesVal("h7",high);
                // The listener removes itself inside its own callback, so each registration fires
                // once. The stored "h7" value therefore reflects the first layout after this bind,
                // and later passes do not overwrite it through this listener.
                arl_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
