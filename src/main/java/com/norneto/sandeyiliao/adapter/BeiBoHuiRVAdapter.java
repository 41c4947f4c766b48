/*
 * Binds orders into list rows the way the completed-order list does, but labels the order number
 * by type. A type of "1" reads as a device order and anything else reads as a consumables order.
 * Taps on the row or on any nested goods item open OrderDetailActivity2 with the whole order bean.
 * The buy-again button sends the user id, access token and order id. On success it shows a toast,
 * posts RefreshCartEvent and calls buyAgain on the hosting MyOrderActivity. On failure it shows
 * the executeMessage from the server's response body.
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
import com.norneto.sandeyiliao.activity.MyOrderActivity;
import com.norneto.sandeyiliao.activity.OrderDetailActivity2;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BeiBoHuiRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {

    /**
     * Used to start activities and, after a successful buy-again, cast to MyOrderActivity, so that
     * path needs the host to be that activity.
     */
    private Context activity;
    /**
     * Overwritten on each bind and only refers to the inner adapter of the most recently bound
     * row.
     */
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    private LinearLayoutManager linearLayoutManager;

    public BeiBoHuiRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean> data, Context activity) {
        super(R.layout.rv_item_beibohui, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyOrderBean.OrderListBean orderListBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        TextView tv_ordercode = baseViewHolder.getView(R.id.tv_ordercode);
        RecyclerView rv_inner = baseViewHolder.getView(R.id.rv_inner);
        // A new layout manager and inner adapter are made per bind because a LayoutManager can
        // serve only one RecyclerView and a recycled row must show its new order's goods.
        linearLayoutManager = new LinearLayoutManager(activity);
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, orderListBean.orderGoodsList, activity);
        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);
        // The item position is ignored, so a tap on any goods line opens the detail screen for the
        // whole order.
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
        ImageView view = baseViewHolder.getView(R.id.iv_lookwuliu);
        ImageView view1 = baseViewHolder.getView(R.id.iv_okdhouhuo);
        if (orderListBean != null) {
            // Written as "1".equals(type) so a null type falls to the else branch instead of
            // throwing. For example, type "2" and null both get the 耗材 label.
            if("1".equals(orderListBean.type)){
                tv_ordercode.setText("设备订单编号：" + orderListBean.orderNumber);
            }else{
                tv_ordercode.setText("耗材订单编号：" + orderListBean.orderNumber);
            }
            tv_ordertime.setText(orderListBean.createTime);
            // sumwcsl is placed as is into the text, so 5 renders as 共5件商品.
            tv_goodsnum.setText("共" + orderListBean.sumwcsl + "件商品");
        }
        iv_buyagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException while filling the body is only printed, and the request is still
                // sent with the fields added so far.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("orderId", orderListBean.orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only onNext2 and onFailed2 have bodies, and onNext and onFailed do nothing.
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
                        // Posting RefreshCartEvent lets cart subscribers reload. The cast that
                        // follows throws ClassCastException if the context is not a
                        // MyOrderActivity.
                        EventBus.getDefault().post(new RefreshCartEvent());
                        MyOrderActivity parentActivity = (MyOrderActivity)activity;
                        parentActivity.buyAgain();
                    }

                    // The failure body is parsed as JSON and its executeMessage shown. optString
                    // yields an empty string when the key is absent, and a body that is not JSON
                    // is only printed, with no toast.
                    @Override
                    public void onFailed2(String responseStr) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, activity));
            }
        });
        // The whole row opens the detail screen with the same extra as the nested goods taps.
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
