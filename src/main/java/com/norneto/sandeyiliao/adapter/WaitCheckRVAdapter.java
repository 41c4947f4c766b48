/*
 * Binds each order in the list to a row that shows its order number, creation time and item count,
 * a nested list of its goods, and two buttons that call the server. convert runs once per row: it
 * builds a fresh inner adapter over the order's goods, fills the labels, then attaches click
 * handlers that each capture that row's order. One button sends the order id to buyAgain and, on
 * success, posts a RefreshCartEvent and calls back into the hosting MyOrderActivity. The other
 * sends the same id to cancelOrder and, on success, removes the order from this adapter's data.
 * Tapping the row or any inner goods item opens OrderDetailActivity2 with the whole order
 * attached.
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

public class WaitCheckRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {
    /**
     * Overwritten on every convert call, so this field and the next hold only the objects made for
     * the row bound last; each row's RecyclerView keeps its own.
     */
    private LinearLayoutManager linearLayoutManager;
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    /**
     * Used to start activities and as the ProgressSubscriber context; the buy-again success path
     * casts it to MyOrderActivity, so that is the activity this adapter must be given.
     */
    private Context activity;

    public WaitCheckRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean> data, Context activity) {
        super(R.layout.rv_item_waitcheck, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MyOrderBean.OrderListBean orderListBean) {

        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        TextView tv_ordercode = baseViewHolder.getView(R.id.tv_ordercode);
        RecyclerView rv_inner = baseViewHolder.getView(R.id.rv_inner);

        // A new manager and inner adapter are made per bind, so a recycled row shows this order's
        // goods and not those of the order it showed before.
        linearLayoutManager = new LinearLayoutManager(activity);
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, orderListBean.orderGoodsList, activity);

        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);

        // Inner items open the same detail screen as the row itself; the tapped position is
        // ignored and the whole order is passed rather than the goods item.
        myOrderInnerRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });

        TextView tv_ordertime = baseViewHolder.getView(R.id.tv_ordertime);
        TextView tv_goodsnum = baseViewHolder.getView(R.id.tv_goodsnum);
        ImageView iv_buyagain = baseViewHolder.getView(R.id.iv_buyagain);
        ImageView iv_lookwuliu = baseViewHolder.getView(R.id.iv_lookwuliu);
        ImageView iv_okdhouhuo = baseViewHolder.getView(R.id.iv_okdhouhuo);

        if (orderListBean != null) {
            // A type of "1" selects the device-order label; any other value, including null, falls
            // to the consumables-order label.
            if ("1".equals(orderListBean.type)) {
                tv_ordercode.setText("设备订单编号：" + orderListBean.orderNumber);
            } else {
                tv_ordercode.setText("耗材订单编号：" + orderListBean.orderNumber);
            }

            tv_ordertime.setText(orderListBean.createTime);
            // sumwcsl is concatenated as it stands, so a count of 3 reads 共3件商品.
            tv_goodsnum.setText("共" + orderListBean.sumwcsl + "件商品");
        }


        iv_buyagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body carries the logged-in user's id and access token from the application
                // singleton plus this row's orderId; if a put throws, the keys after it are
                // missing but the request is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("orderId", orderListBean.orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the string callbacks, onNext2 and onFailed2, act on the result here.
                RetrofitUtil.getInstance().buyAgain(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String result) {
                        ToastUtil.show("再次购买成功,请购物车查看");
                        // Every EventBus subscriber is told to refresh the cart before the host
                        // activity is notified; this list itself is left unchanged.
                        EventBus.getDefault().post(new RefreshCartEvent());
                        MyOrderActivity parentActivity = (MyOrderActivity) activity;
                        parentActivity.buyAgain();
                    }

                    @Override
                    public void onFailed2(String message) {
                        try {
                            // The failure message is parsed as a JSON body and its executeMessage
                            // field is shown, which is an empty text if the field is absent; a
                            // message that is not JSON is only logged.
                            JSONObject jsonObject = new JSONObject(message);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, activity));
            }
        });

        iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("orderId", orderListBean.orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This button cancels the order: the same body is sent to cancelOrder.
                RetrofitUtil.getInstance().cancelOrder(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String data) {
                        ToastUtil.show("订单取消成功");
                        // The row is found by matching the captured order in mData; if the list no
                        // longer holds it, index is -1 and nothing is removed, but the full
                        // refresh below still runs.
                        int index = mData.indexOf(orderListBean);
                        if (index >= 0) {
                            mData.remove(index);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed2(String message) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, activity));
            }
        });

        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row opens the detail screen with this order as the
                // orderListBean extra.
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });
    }
}
