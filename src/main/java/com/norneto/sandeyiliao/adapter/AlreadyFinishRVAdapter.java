/*
 * Binds completed orders into list rows showing the order number, creation time and item count,
 * with a nested list of the order's goods. Taps on the row or on any nested goods item open
 * OrderDetailActivity2, the logistics button opens LogisticsInformationActiity, and the buy-again
 * button sends a request through RetrofitUtil. On success that request shows a toast, posts a
 * RefreshCartEvent on the default EventBus and calls back into the hosting MyOrderActivity. Every
 * listener captures the bean passed to convert, so it acts on the order the row was last bound to.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.MyOrderBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.LogisticsInformationActiity;
import com.norneto.sandeyiliao.activity.MyOrderActivity;
import com.norneto.sandeyiliao.activity.OrderDetailActivity2;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//已完成
public class AlreadyFinishRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {

    /**
     * Used to build Intents and start activities, and after a successful buy-again it is cast to
     * MyOrderActivity, so callers must pass that activity for the buy-again path to work.
     */
    private Context activity;
    /**
     * Reassigned on every convert call, so this field and the layout manager below only hold the
     * objects built for the most recently bound row.
     */
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    private LinearLayoutManager linearLayoutManager;

    public AlreadyFinishRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean> data, Context activity) {
        super(R.layout.rv_item_alreadyfinish, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyOrderBean.OrderListBean orderListBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        TextView tv_ordercode = baseViewHolder.getView(R.id.tv_ordercode);
        RecyclerView rv_inner = baseViewHolder.getView(R.id.rv_inner);
        // Built fresh on every bind so the nested list shows this order's orderGoodsList. A
        // LayoutManager can be attached to only one RecyclerView at a time, so one instance cannot
        // serve several rows.
        linearLayoutManager = new LinearLayoutManager(activity);
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, orderListBean.orderGoodsList, activity);
        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);
        // A tap on any goods item opens the same detail screen as a tap on the row and passes the
        // whole order, so the tapped position is not used.
        myOrderInnerRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                intent.putExtra("orderListBean",orderListBean);
                activity.startActivity(intent);
            }
        });
        TextView tv_ordertime = baseViewHolder.getView(R.id.tv_ordertime);
        TextView tv_goodsnum = baseViewHolder.getView(R.id.tv_goodsnum);
        ImageView iv_buyagain = baseViewHolder.getView(R.id.iv_buyagain);
        ImageView iv_lookwuliu = baseViewHolder.getView(R.id.iv_lookwuliu);
        ImageView view1 = baseViewHolder.getView(R.id.iv_okdhouhuo);
        if (orderListBean != null) {
            // sumwcsl is concatenated as is into the count text. For example, 3 gives 共3件商品.
            tv_ordercode.setText("订单编号：" + orderListBean.orderNumber);
            tv_ordertime.setText(orderListBean.createTime);
            tv_goodsnum.setText("共" + orderListBean.sumwcsl + "件商品");
        }
        iv_buyagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException from put is only printed, and the request still goes out with
                // whatever fields were added before it.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("orderId", orderListBean.orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ProgressSubscriber wraps the listener together with the context. Only onNext2
                // acts here, and the other three callbacks have empty bodies.
                RetrofitUtil.getInstance().buyAgain(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody o) {

                    }

                    @Override
                    public void onFailed(ResponseBody error) {

                    }

                    @Override
                    public void onNext2(String responseStr) {
                        ToastUtil.show("再次购买成功,请购物车查看");
                        // Posting RefreshCartEvent lets subscribers elsewhere reload the cart. The
                        // cast that follows throws ClassCastException unless the context is a
                        // MyOrderActivity.
                        EventBus.getDefault().post(new RefreshCartEvent());
                        MyOrderActivity parentActivity = (MyOrderActivity)activity;
                        parentActivity.buyAgain();
                    }

                    @Override
                    public void onFailed2(String responseStr) {

                    }
                }, activity));
            }
        });
        iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logistics screen gets the whole order bean under the key orderListBean, the
                // same key the detail-screen intents in this adapter use.
                Intent intent = new Intent(activity, LogisticsInformationActiity.class);
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });
        // The whole row is tappable and opens the detail screen with the same extra as the nested
        // goods taps.
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                intent.putExtra("orderListBean",orderListBean);
                activity.startActivity(intent);
            }
        });
    }
}
