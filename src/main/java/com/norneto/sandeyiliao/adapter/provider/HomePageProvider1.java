/*
 * Renders the first primary-medical module of the home page: a tappable root and a horizontal list
 * of medicalList that bounces at its ends. A tap on the root, or a fling that settles on the
 * list's last item, opens PrimaryMedicalActivity with type 1; the fling route is gated by a
 * preference flag so it fires once. After its first layout the root's height is saved under h1 in
 * preferences.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageBean1;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.view.MyRecycleView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.PrimaryMedicalActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
import com.norneto.sandeyiliao.adapter.PrimaryMedicalRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class HomePageProvider1 extends BaseItemProvider<HomePageBean1, BaseViewHolder> {
    private Context activity;

    public HomePageProvider1(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter2.ITEM_TYPE1;
    }

    @Override
    public int layout() {
        return R.layout.rv_provider1;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageBean1 homePageBean1, int position) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PrimaryMedicalActivity.class);
                intent.putExtra("type","1");
                activity.startActivity(intent);
            }
        });
        MyRecycleView rv_primarymedical=baseViewHolder.getView(R.id.rv_primarymedical);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        PrimaryMedicalRVAdapter primaryMedicalRVAdapter=new  PrimaryMedicalRVAdapter(R.layout.rv_item_innerprimarymedical,homePageBean1.medicalList,activity);
        rv_primarymedical.setLayoutManager(linearLayoutManager);
        rv_primarymedical.setAdapter(primaryMedicalRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_primarymedical, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // setOnScrollListener holds a single listener, so rebinding replaces the previous one
        // instead of stacking them; onLoadMore repeats the same type 1 jump as a tap on the root.
        rv_primarymedical.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Intent intent=new Intent(activity,PrimaryMedicalActivity.class);
                intent.putExtra("type","1");
                activity.startActivity(intent);
            }
        });

        // The height is known only after layout, so it is read in a global layout callback that
        // unregisters itself on its first run, storing one value per bind; a later bind overwrites
        // h1.
        arl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int high=arl_root.getHeight();
                LogUtils.e("第1个模块的高度："+high);
                SPUtil.getInstance().putPreferencesVal("h1",high);
                arl_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
    /**
     * Calls onLoadMore when a horizontal fling settles with the last item completely visible and
     * the latest scroll moved toward later items. The isOpenPrimaryMedical preference gates it:
     * when false the jump runs and the flag is set true. HomePageProvider2 uses the same key, so a
     * jump from either list stops both from firing while the flag stays true.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingToLeft = false;
        /**
         * Overwritten from the preference before each check, so it carries no state between calls.
         */
        private int isOpen=0;//是否跳转
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // 惯性滑动时
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
// 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                // Example: with 6 items, the last completely visible position 5 equals 6 - 1, so
                // the end counts as reached.
                int totalItemCount = manager.getItemCount();

                // 判断是否滑动到了最后一个item，并且是向左滑动
                if (lastVisibleItem ==(totalItemCount-1)  && isSlidingToLeft) {
                    // 加载更多
                    if(SPUtil.getInstance().getPreferencesVal("isOpenPrimaryMedical",false)){
                        isOpen=1;
                    }else{
                        isOpen=0;
                    }
                    if(isOpen==0){
                        onLoadMore();
                        isOpen=1;
                        SPUtil.getInstance().putPreferencesVal("isOpenPrimaryMedical",true);
                    }
                }
            }
        }

        /**
         * dx is positive when the list scrolls toward later items; only the sign of the latest
         * delta is kept.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
// 大于0表示正在向右滚动
            isSlidingToLeft = dx > 0;
        }
        public abstract void onLoadMore();
    }


}
