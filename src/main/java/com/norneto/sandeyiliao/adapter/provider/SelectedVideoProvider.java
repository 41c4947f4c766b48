/*
 * Binds one home-page row: a card whose root opens SelectedVideoActivity when tapped, holding a
 * horizontal list of the bean's vedios with an edge-bounce effect. The inner
 * EndlessRecyclerOnScrollListener records the scroll direction in onScrolled. When a fling settles
 * with the last item fully shown while moving left, it calls onLoadMore, which here opens the same
 * activity. The preference flag "isOpenSelectedVideo" is read before that call and set to true
 * after it, so the jump from reaching the end is skipped while the stored flag reads true. Taps on
 * the root are not limited by the flag.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageThreeBean;
import com.wp.common.util.SPUtil;
import com.wp.common.view.MyRecycleView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.SelectedVideoActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter;
import com.norneto.sandeyiliao.adapter.HomePageSelectedVideoRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SelectedVideoProvider extends BaseItemProvider<HomePageThreeBean, BaseViewHolder> {
    /**
     * Context used to build the layout manager, the inner adapter and both intents.
     */
    private Context activity;

    public SelectedVideoProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {//item类型
        return HomePageRVAdapter.TYPE_JINGXUAN_VIDEO;
    }

    @Override
    public int layout() {//item布局
        return R.layout.rv_item_selectedvideo;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageThreeBean homePageThreeBean, int position) {

        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SelectedVideoActivity.class);
                activity.startActivity(intent);
            }
        });
        MyRecycleView rv_primarymedical = baseViewHolder.getView(R.id.rv_primarymedical);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        HomePageSelectedVideoRVAdapter homePageSelectedVideoRVAdapter = new HomePageSelectedVideoRVAdapter(R.layout.rv_item_homeselectedvideo, homePageThreeBean.vedios, activity);
        rv_primarymedical.setLayoutManager(linearLayoutManager);
        rv_primarymedical.setAdapter(homePageSelectedVideoRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_primarymedical, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL); //滑动到边缘时的越界回弹效果
        // setOnScrollListener replaces any listener left from an earlier bind instead of adding
        // another, and each new listener starts with isSlidingToLeft false and isOpen 0.
        rv_primarymedical.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                Intent intent = new Intent(activity, SelectedVideoActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Abstract so that convert can supply the action taken when the end is reached.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        //用来标记是否正在向左滑动
        private boolean isSlidingToLeft = false;
        /**
         * 0 means the end-of-list jump may run; it is reloaded from the preference on each
         * qualifying settle, so its value only matters inside that call.
         */
        private int isOpen=0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on convert having set a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //当前状态为惯性滑动状态SCROLL_STATE_SETTLING时
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                // With 5 videos, totalItemCount is 5, and the check below passes only when item 4
                // is fully on screen.
                int totalItemCount = manager.getItemCount();
                // 判断是否滚动到底部并且是向左滑动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLeft) {
                    //只在首次滑到末尾时跳转，之后由本地标记阻止
                    if (SPUtil.getInstance().getPreferencesVal("isOpenSelectedVideo", false)) {
                        isOpen = 1;
                    } else {
                        isOpen = 0;
                    }

                    // On the first qualifying settle the preference reads false, so onLoadMore
                    // runs and true is stored; on later settles it reads true, isOpen becomes 1
                    // and nothing happens.
                    if (isOpen == 0) {
                        onLoadMore();
                        isOpen = 1;
                        SPUtil.getInstance().putPreferencesVal("isOpenSelectedVideo", true);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Called repeatedly during a fling, so the flag holds the direction of the latest step
            // when the settling state is checked.
            super.onScrolled(recyclerView, dx, dy);
            //大于0表示正在向左滑动，小于等于0表示向右滑动
            isSlidingToLeft = dx > 0;
        }

        /**
         * Implemented in convert to open SelectedVideoActivity.
         */
        public abstract void onLoadMore();
    }
}
