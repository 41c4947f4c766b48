/*
 * Binds the new-products section of the equipment query list (EquipmentQueryRVAdapter.TYPE_ONE).
 * The first product of newProductList appears as a featured card, and its price text depends on
 * login and account state. The remaining products go into a horizontal list, and an optional
 * activity banner below opens either a web page or a goods detail screen. Tapping the title, or
 * flinging the horizontal list past its end, opens NewProductOnLineActivity; the fling path is
 * gated by a persisted preference flag through the inner EndlessRecyclerOnScrollListener.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.EquipmentQueryOneBean;
import com.wp.common.networkrequest.bean.NewProductAndRecomandBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.MyRecycleView;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.NewProductOnLineActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.adapter.EquipmentQueryRVAdapter;
import com.norneto.sandeyiliao.adapter.NewProductOnLineRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class NewProductOnlineProvider extends BaseItemProvider<EquipmentQueryOneBean, BaseViewHolder> {

    /**
     * This context supplies views and image loading, and it also starts every Activity launched
     * from this section.
     */
    private Context activity;

    public NewProductOnlineProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return EquipmentQueryRVAdapter.TYPE_ONE;
    }

    @Override
    public int layout() {
        return R.layout.provider_newproductonline;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EquipmentQueryOneBean equipmentQueryOneBean, int position) {
        AutoRelativeLayout arl_title = (AutoRelativeLayout)baseViewHolder.getView(R.id.arl_title);
        arl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity,NewProductOnLineActivity.class));
            }
        });

        AutoRelativeLayout arl_oneequipment = (AutoRelativeLayout) baseViewHolder.getView(R.id.arl_oneequipment);
        ImageView iv_onepic = (ImageView) baseViewHolder.getView(R.id.iv_onepic);
        TextView tv_onename = (TextView) baseViewHolder.getView(R.id.tv_onename);
        TextView tv_brand = (TextView) baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = (TextView) baseViewHolder.getView(R.id.tv_xinghao);
        TextView tv_price = (TextView) baseViewHolder.getView(R.id.tv_price);
        // With no bean or no products, the featured card is left as it is. Otherwise index 0 is
        // the featured product, and the horizontal list below starts from index 1.
        if (equipmentQueryOneBean ==null || equipmentQueryOneBean.newProductList ==null||equipmentQueryOneBean.newProductList.size()==0){

        }else{
            NewProductAndRecomandBean newProductAndRecomandBean = equipmentQueryOneBean.newProductList.get(0);
            GlideUtil.showImageView(activity, R.drawable.zhanwei_list,newProductAndRecomandBean.picUrl,iv_onepic);
            tv_onename.setText(newProductAndRecomandBean.goodsName);
            tv_brand.setText("品牌:"+newProductAndRecomandBean.goodsBrand);
            tv_xinghao.setText("型号:"+newProductAndRecomandBean.goodsModel);

            // The price text has three outcomes: a hidden-price label for restricted accounts, the
            // price or a quote prompt for other logged-in users, and a login prompt when no one is
            // logged in. Every branch either sets or clears the click listener, because the
            // TextView is reused across binds and would otherwise keep a stale handler.
            if (InitApplication.instance.isLogin()) {
                UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                // For apply type "1" the price is hidden while the state is "0", "1" or "3".
                // Other states show the price as for other apply types.
                if ("1".equals(userBean.getApplyType()) && ("0".equals(userBean.getState()) || "1".equals(userBean.getState()) || "3".equals(userBean.getState()))) {
                    // price stays hidden until the account has been approved
                    if ("1".equals(userBean.getState())) {
                        tv_price.setText("认证可见");
                        // Only state "1" shows a toast on tap. States "0" and "3" show the same
                        // label, but their listener is cleared.
                        tv_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtil.show("审核通过后可看哦~");
                            }
                        });
                    } else if ("0".equals(userBean.getState()) || "3".equals(userBean.getState())) {
                        tv_price.setText("认证可见");
                        tv_price.setOnClickListener(null);
                    }
                } else {
                    // Both "0" and "0.00" count as no price, so the label asks for a quote. Any
                    // other string, such as "128.50", is shown as "¥ 128.50".
                    if ("0".equals(newProductAndRecomandBean.goodPrice) || "0.00".equals(newProductAndRecomandBean.goodPrice)) {
                        tv_price.setText("咨询报价");
                        tv_price.setOnClickListener(null);
                    } else {
                        tv_price.setText("\u00a5 " + newProductAndRecomandBean.goodPrice);
                        tv_price.setOnClickListener(null);
                    }
                }
            } else {
                // not logged in: clicking the price opens the login screen
                tv_price.setText("登录可见");
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, XBZLoginActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }

            // The card opens the native detail screen with only the goods id set on a new
            // YXGoodBean. The listener captures this bind's featured product.
            arl_oneequipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YXGoodBean yxGoodBean = new YXGoodBean();
                    yxGoodBean.setGoodsID(newProductAndRecomandBean.goodsId);
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity,yxGoodBean);
                }
            });
        }

        MyRecycleView rv_newproductonline = (MyRecycleView) baseViewHolder.getView(R.id.rv_newproductonline);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);

        // At least two products are needed here. With exactly one, that product is already the
        // featured card, so the horizontal list gets no adapter.
        if (equipmentQueryOneBean ==null || equipmentQueryOneBean.newProductList ==null||equipmentQueryOneBean.newProductList.size()<=1) {
        }else {
            List<NewProductAndRecomandBean> tempList = new ArrayList<>();
            // Copying starts at index 1 to skip the featured product; for five products, the list
            // receives items 1 to 4.
            for (int i =1 ;i<equipmentQueryOneBean.newProductList.size();i++){
                tempList.add(equipmentQueryOneBean.newProductList.get(i));
            }

            NewProductOnLineRVAdapter newProductOnLineRVAdapter = new NewProductOnLineRVAdapter(R.layout.rv_item_innernewproductonline, tempList, activity);
            rv_newproductonline.setLayoutManager(linearLayoutManager);
            rv_newproductonline.setAdapter(newProductOnLineRVAdapter);
            OverScrollDecoratorHelper.setUpOverScroll(rv_newproductonline,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

            // Each bind replaces the previous listener. They all share the
            // "isOpenNewProductOnLine" flag, so onLoadMore still runs at most once.
            rv_newproductonline.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // This is reached by flinging right past the last item, and it opens the same
                    // screen as tapping the title.
                    Intent intent = new Intent(activity,NewProductOnLineActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        AutoRelativeLayout arl_activearearoot = (AutoRelativeLayout) baseViewHolder.getView(R.id.arl_activearearoot);
        ImageView iv_pic = (ImageView) baseViewHolder.getView(R.id.iv_pic);
        // Without an activityModel the banner is hidden.
        if (equipmentQueryOneBean == null ||equipmentQueryOneBean.activityModel==null){
            arl_activearearoot.setVisibility(View.GONE);
        }else {
            // A banner whose picUrl is null or empty is also hidden, since TextUtils.isEmpty
            // treats both as empty.
            if (TextUtils.isEmpty(equipmentQueryOneBean.activityModel.picUrl)){
                arl_activearearoot.setVisibility(View.GONE);
            }else {
                arl_activearearoot.setVisibility(View.VISIBLE);

                GlideUtil.showImageView(activity,0,equipmentQueryOneBean.activityModel.picUrl,iv_pic);

                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // codeType "1" opens codeUrl in X5WebViewActivity, and "2" opens the
                        // native goods detail for activityModel.goodsID. Any other value makes the
                        // tap do nothing.
                        if ("1".equals(equipmentQueryOneBean.activityModel.codeType)) {//1-URL   2-商品ID

                            // A "{id}" placeholder in codeUrl is replaced by activityModel.id; for
                            // example, "detail?aid={id}" with id "42" becomes "detail?aid=42".
                            // Without the placeholder, the URL is passed unchanged. Both paths
                            // send the same extras, with from set to "12".
                            if (equipmentQueryOneBean.activityModel.codeUrl.contains("{id}")) {
                                String normalurl = equipmentQueryOneBean.activityModel.codeUrl.replace("{id}", equipmentQueryOneBean.activityModel.id);
                                Intent intent = new Intent(activity, X5WebViewActivity.class);
                                intent.putExtra("normalurl", normalurl);
                                intent.putExtra("title", "");
                                intent.putExtra("from", "12");
                                intent.putExtra("id", equipmentQueryOneBean.activityModel.id);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, X5WebViewActivity.class);
                                intent.putExtra("normalurl", equipmentQueryOneBean.activityModel.codeUrl);
                                intent.putExtra("title", "");
                                intent.putExtra("from", "12");
                                intent.putExtra("id", equipmentQueryOneBean.activityModel.id);
                                activity.startActivity(intent);
                            }

                        } else if ("2".equals(equipmentQueryOneBean.activityModel.codeType)) {
                            YXGoodBean yxGoodBean = new YXGoodBean();
                            yxGoodBean.setGoodsID(equipmentQueryOneBean.activityModel.goodsID);
                            // The goods path carries the same from value "12" and activity id as
                            // the web path, set directly on the bean's fields.
                            yxGoodBean.from="12";
                            yxGoodBean.id=equipmentQueryOneBean.activityModel.id;
                            YXEquipDetailNativeActivity.gotoGoodsJC(activity,yxGoodBean);

                        }
                    }
                });
            }
        }
    }

    /**
     * Fires onLoadMore when the user flings rightward and the list starts settling with its last
     * item fully visible. On firing it stores true under "isOpenNewProductOnLine", and every
     * instance checks that stored value first, so no instance fires again while it stays true.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * This is updated on every onScrolled call. It is true when the latest horizontal delta
         * was positive, meaning the content moved toward the end of the list.
         */
        private boolean isSlidingToLeft = false;
        /**
         * This mirrors the preference and is reloaded from SPUtil each time the end condition is
         * met, so its earlier in-memory value never decides on its own.
         */
        private int isOpen = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Because only SCROLL_STATE_SETTLING is checked, a slow drag that stops at the end
            // does not trigger. The user must fling so that the list keeps moving after release.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // 获取最后一个可见view的位置
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                // 获取item总数
                int itemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向右滚动
                if (lastItemPosition == (itemCount - 1) && isSlidingToLeft) {

                    if (SPUtil.getInstance().getPreferencesVal("isOpenNewProductOnLine",false)){
                        isOpen =1;
                    }else {
                        isOpen =0;
                    }

                    if (isOpen == 0) {
                        // onLoadMore runs before the flag is stored. If it throws, the flag stays
                        // false and the next qualifying fling tries again.
                        onLoadMore();
                        isOpen =1;
                        SPUtil.getInstance().putPreferencesVal("isOpenNewProductOnLine",true);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 大于0表示，正在向右滚动
            isSlidingToLeft = dx > 0;
        }

        public abstract void onLoadMore();
    }
}
