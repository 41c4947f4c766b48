/*
 * Binds the home-page selected-videos card for a HomePageBean6. A tap on the card, or a fling to
 * the end of its horizontal HomePageSelectedVideoRVAdapter list, opens SelectedVideoActivity. The
 * fling jump is controlled by its own stored flag, "isOpenSelectedVideo", separate from the flag
 * the health cards use. convert also saves the card's measured height under "h6" after the first
 * layout. Item clicks from the host adapter show the item position as a toast before the default
 * handling.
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
import com.wp.common.networkrequest.bean.HomePageBean6;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.MyRecycleView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.SelectedVideoActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
import com.norneto.sandeyiliao.adapter.HomePageSelectedVideoRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * @Description 精选视频
 */
public class HomePageProvider6 extends BaseItemProvider<HomePageBean6, BaseViewHolder> {
    /**
     * Builds and starts the SelectedVideoActivity Intents and is given to the video list adapter.
     */
    private Context activity;

    public HomePageProvider6(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter2.ITEM_TYPE6;
    }

    @Override
    public int layout() {
        return R.layout.rv_provider6;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageBean6 homePageBean6, int position) {
        //总布局
        final AutoRelativeLayout arl_root=baseViewHolder.getView(R.id.arl_root);
        // The card tap opens the screen every time, whatever the stored fling flag holds.
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, SelectedVideoActivity.class);
                activity.startActivity(intent);
            }
        });
        //标题下面的RecyclerView
        MyRecycleView rv = baseViewHolder.getView(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // The misspelled vedios field is the list source. When it is null or empty, rv gets no
        // adapter, layout manager or scroll listener here.
        if (homePageBean6 == null || homePageBean6.vedios== null|| homePageBean6.vedios.size() == 0) {

        } else {

            final HomePageSelectedVideoRVAdapter homePageSelectedVideoRVAdapter = new HomePageSelectedVideoRVAdapter(R.layout.rv_item_homeselectedvideo, homePageBean6.vedios, activity);
            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(homePageSelectedVideoRVAdapter);
            OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

            /**
             * 加载更多
             */
            rv.setOnScrollListener(new HomePageProvider6.EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // Reached only on the first qualifying fling while "isOpenSelectedVideo" is
                    // still false.
                    Intent intent=new Intent(activity, SelectedVideoActivity.class);
                    activity.startActivity(intent);
                }
            });

        }


        //获取第6个模块高度
        arl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int high = arl_root.getHeight();
                LogUtils.e("第6个模块的高度：" + high);
                // Stored under "h6", this card's own height key.
                SPUtil.getInstance().putPreferencesVal("h6", high);
                // The listener removes itself after the first layout callback, so it records the
                // height once per bind.
                arl_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }


    /**
     * Called for item clicks routed through the provider base class.
     */
    @Override
    public void onClick(BaseViewHolder helper, HomePageBean6 data, int position) {
        // Shows the adapter position as text, for example "5", and then keeps the base class
        // behavior by calling super.
        ToastUtil.show(position+"");
        super.onClick(helper, data, position);
    }

    /**
     * RecyclerView滚动添加更多
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        //用来标记是否正在向左滑动
        private boolean isSlidingToLeft = false;
        /**
         * Reset from the stored flag on each qualifying fling before it is tested, so the flag
         * alone decides whether onLoadMore runs.
         */
        private int isOpen=0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当惯性滚动时
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                //获取最后一个完全显示的ItemPosition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();


                // 判断是否滚动到底部，并且是向左滚动
                if (lastItemPosition == (itemCount - 1) && isSlidingToLeft) {
                    // This uses a separate key from the health cards, so a jump there does not
                    // block this card's jump, and the reverse is also true.
                    if(SPUtil.getInstance().getPreferencesVal("isOpenSelectedVideo",false)){
                        isOpen=1;
                    }else{
                        isOpen=0;
                    }
                    // On the first qualifying fling, the jump runs and true is then stored, so
                    // later flings to the end do nothing.
                    if(isOpen==0){
                        //加载更多功能的代码
                        onLoadMore();
                        isOpen=1;
                        SPUtil.getInstance().putPreferencesVal("isOpenSelectedVideo",true);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // This calls the base method first and then keeps only the sign of the latest
            // horizontal delta.
            super.onScrolled(recyclerView, dx, dy);
            //dx>0则表示向左滚动
            isSlidingToLeft = dx > 0;
        }


        public abstract void onLoadMore();
    }
}
