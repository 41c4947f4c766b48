/*
 * Shows the logged-in user's shopping cart in a pull-to-refresh list, with a normal checkout mode
 * and an edit mode for deleting items. Loads go through getData, which checks the network flag and
 * then calls loadData. The response puts equipment items first and consumables after them in one
 * shared list, and that list drives the adapter, the item-click routing and both bottom bars.
 * Selection lives on the product beans and is set in bulk through the adapter; calculate turns it
 * into the total and count labels. Deletes go to the server and then either reload the cart or
 * prune the list locally, and cart changes are announced on EventBus.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.CartBean2;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.GoodsAdapter;
import com.norneto.sandeyiliao.event.NotifyCartNumChangeEvent;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checkout bar (arl_bottom) and the delete bar (arl_bottom2) each have their own select-all
 * flag and icon. Every bulk selection change goes through adapter.setDeleteAll with "1" for all
 * selected and "0" for none selected.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {


    private GoodsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Created with the activity, so its runnables run on the main thread where the pull-to-refresh
     * view can be touched.
     */
    private Handler handler = new Handler();
    /**
     * Closes the pull-to-refresh header. It is posted after a load succeeds or fails, and also
     * 1500 ms after a pull starts, so the header closes even when no request is sent.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private RecyclerView rv_cart;
    private AutoRelativeLayout arl_bottom, arl_isallselect, arl_bottom2, arl_isallselect2, arl_pb, arl_bottom_pb;
    private ImageView iv_isallselect, iv_isallselect2, iv_looklook;
    private TextView tv_tall, tv_delete, tv_delete2;
    private boolean isAllSelect1 = false;
    private boolean isAllSelect2 = false;
    private CartBean2 cartBean2;
    private AutoFrameLayout afl_content, afl_network_interruption;

    private TextView tv_edit, tv_finish;
    /**
     * "1" is the normal mode with the checkout bar; "2" is the edit mode with the delete bar. A
     * successful load always sets it back to "1".
     */
    private String whichStatus = "1";
    /**
     * Set to false once a load succeeds and back to true by RefreshCartEvent. Returning to this
     * screen therefore reloads the cart only until the first successful load.
     */
    private boolean loadDataSwitch = true;//控制 onResume 时是否重新加载购物车内容
    /**
     * Holds the equipment items first and the consumables after them. Item clicks rely on this
     * order to tell the two kinds apart by position.
     */
    private List<CartBean2.ProductBean>list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // The check stops a second registration, which EventBus rejects for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // These three calls must run in this order. init needs rv_cart from findViews, and
        // setActions needs the adapter and iv_looklook that init creates.
        findViews();
        init(savedInstanceState);
        setActions();
    }


    @Override
    protected void onDestroy() {
        // Unregisters so that no RefreshCartEvent reaches this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Loads only when a user is logged in, because the request needs the user's id and access
        // token.
        if (InitApplication.instance.isLogin() && loadDataSwitch) {//如果已登录
            this.getData();//请求购物车内容
        }
        super.onResume();
    }

    /**
     * Sends the user id and access token to the cart query, and rebuilds the list and both bars
     * from the reply. It skips the network check in getData, so callers that need that check call
     * getData instead.
     */
    public void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryCartList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                // Clears the reload switch before anything else, so later onResume calls do not
                // reload the cart again.
                loadDataSwitch = false;
                // Clears every selection and the totals, because old selection flags do not carry
                // over to the newly parsed beans.
                refreshSelectAll3();
                cartBean2 = GsonUtil.GsonToBean(json, CartBean2.class);
                // The list is cleared and refilled in place, so the same list object is always the
                // one passed to the adapter and used for item clicks.
                list.clear();
                if (cartBean2.equipmentList != null) {//设备
                    list.addAll(cartBean2.equipmentList);
                }
                if (cartBean2.haoCaiList != null) {//耗材
                    list.addAll(cartBean2.haoCaiList);
                }

                adapter.setNewData(list);
                whichStatus="1";
                if ("1".equals(whichStatus)) {
                    tv_edit.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.GONE);
                    arl_bottom.setVisibility(View.VISIBLE);
                    arl_bottom2.setVisibility(View.INVISIBLE);
                } else {
                    tv_edit.setVisibility(View.GONE);
                    tv_finish.setVisibility(View.VISIBLE);
                    arl_bottom.setVisibility(View.INVISIBLE);
                    arl_bottom2.setVisibility(View.VISIBLE);
                }
                // An empty cart hides both bars whatever the mode, and leaves only the adapter's
                // empty view.
                if (list.size() == 0) {
                    arl_bottom.setVisibility(View.INVISIBLE);
                    arl_bottom2.setVisibility(View.INVISIBLE);
                } else {
                    if ("1".equals(whichStatus)) {
                        arl_bottom.setVisibility(View.VISIBLE);
                        arl_bottom2.setVisibility(View.INVISIBLE);
                    } else {
                        arl_bottom.setVisibility(View.INVISIBLE);
                        arl_bottom2.setVisibility(View.VISIBLE);
                    }
                }

                // Tells other screens that the item count may have changed.
                EventBus.getDefault().post(new NotifyCartNumChangeEvent());//通知购物车数量变化
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String errorMsg) {
                // Closes the refresh header first, so it closes even when the error text is not
                // JSON.
                handler.post(refreshRunnable);
                try {
                    JSONObject jsonObject1 = new JSONObject(errorMsg);
                    // Only the executeMessage field of a JSON error body is shown. Text that is
                    // not JSON is logged and no toast appears.
                    String message = jsonObject1.optString("executeMessage");
                    ToastUtil.show(message);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, this));
    }
    @Override
    public void findViews() {
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);
        // init looks up this same view again and configures it there.
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        rv_cart = (RecyclerView) findViewById(R.id.rv_cart);
        arl_bottom = (AutoRelativeLayout) findViewById(R.id.arl_bottom);
        arl_isallselect = (AutoRelativeLayout) findViewById(R.id.arl_isallselect);
        iv_isallselect = (ImageView) findViewById(R.id.iv_isallselect);
        tv_tall = (TextView) findViewById(R.id.tv_tall);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        arl_bottom2 = (AutoRelativeLayout) findViewById(R.id.arl_bottom2);
        arl_isallselect2 = (AutoRelativeLayout) findViewById(R.id.arl_isallselect2);
        iv_isallselect2 = (ImageView) findViewById(R.id.iv_isallselect2);
        tv_delete2 = (TextView) findViewById(R.id.tv_delete2);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);

        // Only refresh is active here. checkCanDoLoadMore always returns false, so onLoadMoreBegin
        // is never reached.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull clears both select-all flags, so only the "not selected" branches below
                // run. They reset both icons and deselect every item before the reload.
                isAllSelect1 = false;
                isAllSelect2 = false;
                if (isAllSelect1) {
                    iv_isallselect.setBackgroundResource(R.drawable.icon_xuanding);
                    adapter.setDeleteAll("1");
                } else {
                    iv_isallselect.setBackgroundResource(R.drawable.icon_weixuanding);
                    adapter.setDeleteAll("0");
                }
                if (isAllSelect2) {
                    iv_isallselect2.setBackgroundResource(R.drawable.icon_xuanding);
                    adapter.setDeleteAll("1");
                } else {
                    iv_isallselect2.setBackgroundResource(R.drawable.icon_weixuanding);
                    adapter.setDeleteAll("0");
                }
                getData();
                // Closes the header after 1.5 s whether or not getData sends a request. With no
                // network, getData shows the interruption view and never posts refreshRunnable
                // itself.
                handler.postDelayed(refreshRunnable, 1500);
            }
        });


        linearLayoutManager = new LinearLayoutManager(this);
        // Starts with no data. The rows appear with the first setNewData call after a load.
        adapter = new GoodsAdapter(R.layout.rv_item_goods, null, this);
        rv_cart.setLayoutManager(linearLayoutManager);
        rv_cart.setAdapter(adapter);
        //设置越界回弹效果
        OverScrollDecoratorHelper.setUpOverScroll(rv_cart, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // The empty-cart view holds iv_looklook, which must be found here before setActions
        // attaches its listener.
        emptyView = View.inflate(CartActivity.this, R.layout.cart_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setActions() {
        tv_edit.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        arl_isallselect.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        arl_isallselect2.setOnClickListener(this);
        tv_delete2.setOnClickListener(this);
        iv_looklook.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked bean from the shared list, not from the adapter's copy, since
                // the two are filled in the same order.
                CartBean2.ProductBean productBean = list.get(position);
                // Equipment items come first, so a position below the equipment count means
                // equipment. Example: with 2 equipment and 3 consumables, positions 0 and 1 open
                // the equipment detail screen, and positions 2 to 4 open the consumable detail
                // screen with goodsId passed as "consumableId".
                if (cartBean2.equipmentList != null && position<cartBean2.equipmentList.size()){
                    YXGoodBean yxGoodBean = new YXGoodBean();
                    yxGoodBean.setGoodsID(productBean.goodsId);
                    YXEquipDetailNativeActivity.gotoGoodsJC(CartActivity.this,yxGoodBean);
                }else {
                    Intent intent = new Intent(CartActivity.this, ConsumableItemsDetailActivity.class);
                    intent.putExtra("consumableId", productBean.goodsId);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.afl_network_interruption:
                getData();
                break;

            // Enters edit mode. Selections and totals are reset so that checkout choices do not
            // carry over into a delete.
            case R.id.tv_edit:
                whichStatus = "2";
                tv_edit.setVisibility(View.GONE);
                tv_finish.setVisibility(View.VISIBLE);
                arl_bottom.setVisibility(View.GONE);
                arl_bottom2.setVisibility(View.VISIBLE);
                refreshSelectAll3();

                // Recomputes the total and count labels from the adapter's current selection
                // flags.
                calculate();
                break;

            // Leaves edit mode and, as above, clears selections made for deletion before the
            // checkout bar returns.
            case R.id.tv_finish:
                whichStatus = "1";
                tv_edit.setVisibility(View.VISIBLE);
                tv_finish.setVisibility(View.GONE);
                arl_bottom.setVisibility(View.VISIBLE);
                arl_bottom2.setVisibility(View.GONE);

                refreshSelectAll3();

                calculate();
                break;
            case R.id.arl_isallselect:
                // Flips the flag, then selects or deselects every item to match and refreshes the
                // totals.
                isAllSelect1 = !isAllSelect1 ? true : false;

                if (isAllSelect1) {
                    iv_isallselect.setBackgroundResource(R.drawable.icon_xuanding);
                    adapter.setDeleteAll("1");
                } else {
                    iv_isallselect.setBackgroundResource(R.drawable.icon_weixuanding);
                    adapter.setDeleteAll("0");
                }

                calculate();
                break;
            // Despite its name, this button is the checkout button of the normal bar.
            case R.id.tv_delete:
                List<CartBean2.ProductBean> list = adapter.getData();
                // Stops at the first selected item and opens the order screen with it. The "select
                // first" toast appears only when the last item is reached and it is also
                // unselected. An empty list does nothing.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isselect == true) {
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        // Passes every item, selected or not, along with the total from
                        // calculate(). The order screen must pick out the selected ones itself.
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("allprice", calculate());
                        startActivity(intent);
                        break;
                    } else if (i == list.size() - 1 && list.get(i).isselect == false) {
                        ToastUtil.show("请先选择商品");
                        break;
                    }
                }
                break;
            case R.id.arl_isallselect2:
                // Unlike the checkout bar, this toggle does not call calculate, because the delete
                // bar shows no totals.
                isAllSelect2 = isAllSelect2 ? false : true;

                if (isAllSelect2) {
                    iv_isallselect2.setBackgroundResource(R.drawable.icon_xuanding);
                    adapter.setDeleteAll("1");
                } else {
                    iv_isallselect2.setBackgroundResource(R.drawable.icon_weixuanding);
                    adapter.setDeleteAll("0");
                }
                break;
            case R.id.tv_delete2:
                List<CartBean2.ProductBean> productList = adapter.getData();
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).isselect == true) {
                        // The choice between the two delete paths follows the select-all flag, not
                        // a count of selected items. Items that were all ticked one by one still
                        // take the partial-delete path, with each goodsId listed.
                        if (isAllSelect2 == true) {
                            dealDeleteAll();
                        } else {
                            dealDeleteSomeItem();
                        }
                        break;
                    } else if (i == productList.size() - 1 && productList.get(i).isselect == false) {
                        ToastUtil.show("请先选择要删除的商品");
                        break;
                    }
                }
                break;

            case R.id.iv_looklook:
                Intent intent = new Intent(this, FrameActivity.class);
                // tabPosition is set to 0 before FrameActivity is started.
                tabPosition = 0;
                startActivity(intent);
                break;
        }
    }

    /**
     * 将全选图标还原成原始状态
     */
    public void refreshSelectAll() {
        // Resets only the two flags and icons. Unlike refreshSelectAll3, it leaves the items'
        // selection flags and the total labels unchanged.
        isAllSelect1 = false;
        isAllSelect2 = false;
        if (isAllSelect1) {
            iv_isallselect.setBackgroundResource(R.drawable.icon_xuanding);
        } else {
            iv_isallselect.setBackgroundResource(R.drawable.icon_weixuanding);
        }
        if (isAllSelect2) {
            iv_isallselect2.setBackgroundResource(R.drawable.icon_xuanding);
        } else {
            iv_isallselect2.setBackgroundResource(R.drawable.icon_weixuanding);
        }
    }

    /**
     * 将全选图标全选成选中的状态
     */
    public void refreshSelectAll2() {
        // Selects every item through the adapter and shows both select-all icons as checked.
        isAllSelect1 = true;
        isAllSelect2 = true;
        if (isAllSelect1) {
            iv_isallselect.setBackgroundResource(R.drawable.icon_xuanding);
            adapter.setDeleteAll("1");
        } else {
            iv_isallselect.setBackgroundResource(R.drawable.icon_weixuanding);
            adapter.setDeleteAll("0");
        }
        if (isAllSelect2) {
            iv_isallselect2.setBackgroundResource(R.drawable.icon_xuanding);
            adapter.setDeleteAll("1");
        } else {
            iv_isallselect2.setBackgroundResource(R.drawable.icon_weixuanding);
            adapter.setDeleteAll("0");
        }
    }

    /**
     * 重新初始化全选框
     */
    public void refreshSelectAll3() {
        // Clears both flags, deselects every item and resets the labels to zero. A load or a mode
        // switch calls it so that the screen shows no stale totals.
        isAllSelect1 = false;
        isAllSelect2 = false;
        if (isAllSelect1) {
            iv_isallselect.setBackgroundResource(R.drawable.icon_xuanding);
            adapter.setDeleteAll("1");
        } else {
            iv_isallselect.setBackgroundResource(R.drawable.icon_weixuanding);
            adapter.setDeleteAll("0");
        }
        if (isAllSelect2) {
            iv_isallselect2.setBackgroundResource(R.drawable.icon_xuanding);
            adapter.setDeleteAll("1");
        } else {
            iv_isallselect2.setBackgroundResource(R.drawable.icon_weixuanding);
            adapter.setDeleteAll("0");
        }
        tv_tall.setText("合计：¥0.00");
        tv_delete.setText("结算(0)");
    }


    /**
     * 处理全部删除
     */
    private void dealDeleteAll() {
        // Request type "4" removes the whole cart, so no goodsId is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                ToastUtil.show("删除成功");
                // Calls loadData directly, not getData, so the reload skips the network check. The
                // load posts its own count event as well, so two events are sent on success.
                refreshSelectAll();
                loadData();
                EventBus.getDefault().post(new NotifyCartNumChangeEvent());//通知购物车数量变化
            }

            @Override
            public void onFailed2(String message) {
                try {
                    JSONObject jsonObject1 = new JSONObject(message);
                    String message2 = jsonObject1.optString("executeMessage");
                    ToastUtil.show(message2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * 处理删除部分
     */
    private void dealDeleteSomeItem() {
        List<CartBean2.ProductBean> remainingItems = new ArrayList<>(adapter.getData());//拿到数据源
        StringBuilder stringBuilder = new StringBuilder();
        // Selected items are removed from a copy of the data source before the request is sent.
        // On success the pruned copy replaces the cart list and is set back on the adapter.
        for (int i = 0; i < remainingItems.size(); i++) {
            // Collects each selected goodsId with a comma after it and removes that bean from the
            // copy. Stepping i back after a removal keeps the item that shifted into slot i from
            // being skipped. Example: A (selected), B, C (selected) gives "A,C," and leaves [B].
            if (remainingItems.get(i).isselect == true) {
                stringBuilder.append(remainingItems.get(i).goodsId);
                stringBuilder.append(",");
                remainingItems.remove(i);
                i = i - 1;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            // Request type "3" deletes only the listed goods ids.
            jsonObject.put("type", "3");
            jsonObject.put("goodsId", stringBuilder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                ToastUtil.show("删除成功");
                // Pruning the equipment list keeps its size equal to the number of equipment items
                // at the start of the shared list, which item clicks use to route by position.
                if (cartBean2.equipmentList != null) {
                    cartBean2.equipmentList.retainAll(remainingItems);
                }
                // The cart is updated locally from the pruned copy, with no reload. Selection
                // flags on the remaining beans are left unchanged.
                list.clear();
                list.addAll(remainingItems);
                adapter.setNewData(list);
                EventBus.getDefault().post(new NotifyCartNumChangeEvent());//通知购物车数量变化
            }

            @Override
            public void onFailed2(String message) {
                try {
                    JSONObject jsonObject1 = new JSONObject(message);
                    String message2 = jsonObject1.optString("executeMessage");
                    ToastUtil.show(message2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, this));

    }

    /**
     * 计算总价
     */
    public String calculate() {
        // Adds price times quantity over the selected items, using BigDecimal so the sum keeps the
        // decimal places of the prices. Example: prices 12.50 × 3 and 8 × 2 give 37.50 + 16 =
        // 53.50 and a count of 5.
        List<CartBean2.ProductBean> list = adapter.getData();
        BigDecimal allMoney = BigDecimal.ZERO;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isselect == true) {
                BigDecimal price = new BigDecimal(list.get(i).huiytj);
                BigDecimal lineTotal = price.multiply(new BigDecimal(String.valueOf(list.get(i).number)));
                allMoney = allMoney.add(lineTotal);
            }
        }
        // The displayed total and the returned string are the same text. The checkout button
        // passes that text on as "allprice".
        tv_tall.setText("合计：¥" + allMoney.toString());
        int sum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isselect == true) {
                // The count on the checkout button sums the quantities of the selected items, not
                // the number of selected rows.
                sum += list.get(i).number;
            }
        }
        tv_delete.setText("结算(" + sum + ")");

        return allMoney.toString();
    }
    private View emptyView;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCartEvent refreshCartEvent){
        loadDataSwitch = true;
        if (InitApplication.instance.isLogin() && loadDataSwitch) {//如果已登录
            this.getData();//请求购物车内容
        }
    }

    private void getData() {
        // Uses the shared connectivity flag. Without a connection, the cart view is swapped for
        // the network-interruption view, and a tap on it calls getData again.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        } else {
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            // Shows the arl_pb view for one second, then hides it and shows arl_bottom_pb.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            }, 1000);
            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }
}
