/*
 * Binds the second health-management card, for a HomePageBean4, and mirrors the HomePageBean3 card
 * but reads medicalMap2. The card tap and an end-of-list fling open HealthManagerActivity with
 * type "4". The banner's codeType picks either a web page or a goods detail screen, each tagged
 * with from "25". convert sets up the nested list, then the banner, then a one-shot listener that
 * saves the card height under "h4". The fling path uses the same stored "isOpenHealthManager" flag
 * as the type-3 card, so a jump from either card stops the fling jump in both.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean4;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.view.MyRecycleView;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.HealthManagerActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
import com.norneto.sandeyiliao.adapter.PrimaryMedicalRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * @Description 首页健康管理模块
 */
public class HomePageProvider4 extends BaseItemProvider<HomePageBean4, BaseViewHolder> {
    /**
     * This context builds and starts every Intent here and is handed to the list adapter and
     * GlideUtil.
     */
    private Context activity;

    public HomePageProvider4(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        // Must match the view type the multi-type adapter maps HomePageBean4 to and differ from
        // provider 3's ITEM_TYPE3.
        return HomePageRVAdapter2.ITEM_TYPE4;
    }

    @Override
    public int layout() {
        return R.layout.rv_provider4;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final HomePageBean4 homePageBean4, int position) {
        //总布局
        final AutoRelativeLayout arl_root=baseViewHolder.getView(R.id.arl_root);
        // A plain tap on the card always opens the screen, whatever the stored flag holds.
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, HealthManagerActivity.class);
                intent.putExtra("type","4");
                activity.startActivity(intent);
            }
        });
        //标题下面的RecyclerView
        MyRecycleView rv = baseViewHolder.getView(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // When medicalMap2 or its list is missing or empty, rv gets no layout manager, adapter or
        // scroll listener from this call.
        if (homePageBean4 == null || homePageBean4.medicalMap2 == null || homePageBean4.medicalMap2.medicalList == null|| homePageBean4.medicalMap2.medicalList.size() == 0) {

        } else {

            // The list uses the same item layout and adapter as the type-3 card, fed from
            // medicalMap2.medicalList.
            final PrimaryMedicalRVAdapter primaryMedicalRVAdapter = new PrimaryMedicalRVAdapter(R.layout.rv_item_innerprimarymedical, homePageBean4.medicalMap2.medicalList, activity);
            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(primaryMedicalRVAdapter);
            OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
            /**
             * 加载更多
             */
            rv.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // Called from the fling listener only when the shared stored flag is still
                    // false.
                    Intent intent=new Intent(activity, HealthManagerActivity.class);
                    intent.putExtra("type","4");
                    activity.startActivity(intent);
                }
            });
        }
        //图片
        final ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        //跳转
        if (homePageBean4 == null || homePageBean4.medicalMap2 == null) {
            // With no medicalMap2 the banner is hidden, so no click routing is attached.
            iv_pic.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(homePageBean4.medicalMap2.picUrl)) {
                iv_pic.setVisibility(View.VISIBLE);
                GlideUtil.showImageView(activity,0,homePageBean4.medicalMap2.picUrl,iv_pic);
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // codeType "1" needs a non-empty codeUrl and "2" needs a non-empty
                        // goodsID. All other cases leave the tap without effect.
                        if("1".equals(homePageBean4.medicalMap2.codeType)){
                            if(!TextUtils.isEmpty(homePageBean4.medicalMap2.codeUrl)){
                                if(homePageBean4.medicalMap2.codeUrl.contains("{id}")){
                                    // For example, codeUrl "page/{id}" with id "12" becomes
                                    // "page/12". A URL without the placeholder is passed through
                                    // unchanged in the else branch.
                                    String normalurl = homePageBean4.medicalMap2.codeUrl.replace("{id}", homePageBean4.medicalMap2.id);
                                    Intent intent =  new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl",normalurl);
                                    intent.putExtra("title","");
                                    // from "25" distinguishes these launches from the type-3
                                    // card's "24"; the title is always empty.
                                    intent.putExtra("from","25");
                                    intent.putExtra("id",homePageBean4.medicalMap2.id);
                                    activity.startActivity(intent);
                                }else{
                                    Intent intent =  new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl",homePageBean4.medicalMap2.codeUrl);
                                    intent.putExtra("title","");
                                    intent.putExtra("from","25");
                                    intent.putExtra("id",homePageBean4.medicalMap2.id);
                                    activity.startActivity(intent);
                                }
                            }
                        }else if("2".equals(homePageBean4.medicalMap2.codeType)){
                            if(!TextUtils.isEmpty(homePageBean4.medicalMap2.goodsID)){
                                YXGoodBean yxGoodBean=new YXGoodBean();
                                yxGoodBean.setGoodsID(homePageBean4.medicalMap2.goodsID);
                                yxGoodBean.from="25";
                                yxGoodBean.id=homePageBean4.medicalMap2.id;
                                // The native goods-detail screen gets the goods id together with
                                // the same from and id values as the web path.
                                YXEquipDetailNativeActivity.gotoGoodsJC(activity,yxGoodBean);
                            }
                        }
                    }
                });

            } else {
                iv_pic.setVisibility(View.GONE);
            }
        }

        //获取第4个模块高度
        arl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height of the whole card as laid out when the global layout callback fires.
                int high = arl_root.getHeight();
                LogUtils.e("第4个模块的高度：" + high);
                // This is stored under "h4" so it can be read separately from the other cards'
                // heights.
                SPUtil.getInstance().putPreferencesVal("h4", high);
                // Removing the listener after one callback keeps later layout passes from
                // overwriting the stored height. Each convert call registers a new one.
                arl_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }


    /**
     * RecyclerView滚动添加更多
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        //用来标记是否正在向左滑动
        private boolean isSlidingToLeft = false;
        /**
         * Overwritten from the stored flag before it is tested, so its starting value of 0 never
         * decides anything.
         */
        private int isOpen = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The cast is valid because convert installs a horizontal LinearLayoutManager before
            // this listener.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当惯性滚动时
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                //获取最后一个完全显示的ItemPosition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();


                // 判断是否滚动到底部，并且是向左滚动
                if (lastItemPosition == (itemCount - 1) && isSlidingToLeft) {
                    if (SPUtil.getInstance().getPreferencesVal("isOpenHealthManager", false)) {
                        isOpen = 1;
                    } else {
                        isOpen = 0;
                    }
                    // When the flag is false, onLoadMore runs once and the flag is then stored as
                    // true, which blocks further fling jumps from both health cards.
                    if (isOpen == 0) {
                        //加载更多功能的代码
                        onLoadMore();
                        isOpen = 1;
                        SPUtil.getInstance().putPreferencesVal("isOpenHealthManager", true);
                    }
                }
            }
        }

        /**
         * The flag reflects only the most recent scroll step, so it can change direction within a
         * single gesture.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //dx>0则表示向左滚动
            isSlidingToLeft = dx > 0;
        }


        public abstract void onLoadMore();
    }

}
