/*
 * Binds each order in the list to a row showing its order number, creation time, item count and
 * nested goods list, with buttons chosen by the order's contractType. convert builds a fresh inner
 * adapter per row, fills the labels, then sets button visibility, images and click handlers that
 * capture that row's order. With contractType "1" the row offers buy-again and a contract viewer:
 * the first sends orderId to buyAgain, the second sends applyNo to lookConstract and opens the
 * returned detailUrl in X5WebViewActivity. Any other contractType shows buy-again only. A
 * successful buy-again posts a RefreshCartEvent and calls buyAgain on the hosting MyOrderActivity,
 * and tapping the row or an inner item opens OrderDetailActivity2 with the order attached.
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
import com.wp.common.x5webview.X5WebViewActivity;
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

public class WaitFahuoRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {

    /**
     * Overwritten on every convert call, so this field and the next hold only the objects made for
     * the row bound last; each row's RecyclerView keeps its own.
     */
    private LinearLayoutManager linearLayoutManager;
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    /**
     * Used to start activities and as the ProgressSubscriber context; every buy-again success path
     * casts it to MyOrderActivity, so that is the activity this adapter must be given.
     */
    private Context activity;

    public WaitFahuoRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean> data, Context activity) {
        super(R.layout.rv_item_waitfahuo, data);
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

        // Inner items open the same detail screen as the row; the tapped position is ignored and
        // the whole order is passed.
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

            // contractType "1" shows both buttons with the second as a contract viewer; any other
            // value, including null, shows buy-again only. Visibility and images are set in both
            // branches because a recycled row view keeps the state of the order it last showed.
            // When the order is null neither branch runs, and the buttons keep whatever state and
            // handlers they had.
            if ("1".equals(orderListBean.contractType)) {
                iv_buyagain.setVisibility(View.VISIBLE);
                iv_lookwuliu.setVisibility(View.VISIBLE);
                iv_okdhouhuo.setVisibility(View.GONE);

                // Images are set on every bind for the same recycling reason; the third button
                // stays hidden in both branches.
                iv_buyagain.setImageResource(R.drawable.button_zaici);
                iv_lookwuliu.setImageResource(R.drawable.chakan);

                iv_buyagain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The body carries the logged-in user's id and access token from the
                        // application singleton plus this row's orderId; if a put throws, the keys
                        // after it are missing but the request is still sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("orderId", orderListBean.orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only the string callbacks, onNext2 and onFailed2, act on the result
                        // here.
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
                                // Every EventBus subscriber is told to refresh the cart before the
                                // host activity is notified; this list itself is left unchanged.
                                EventBus.getDefault().post(new RefreshCartEvent());
                                MyOrderActivity parentActivity = (MyOrderActivity) activity;
                                parentActivity.buyAgain();
                            }

                            @Override
                            public void onFailed2(String message) {
                                try {
                                    // The failure message is parsed as a JSON body and its
                                    // executeMessage field is shown, which is an empty text if the
                                    // field is absent; a message that is not JSON is only logged.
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

                // In this branch the second button looks up the contract, so its body carries
                // applyNo instead of orderId.
                iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("applyNo", orderListBean.applyNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The request goes to lookConstract; success and failure arrive through
                        // onNext2 and onFailed2 only.
                        RetrofitUtil.getInstance().lookConstract(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext2(String data) {


                                try {
                                    // The success data is parsed as JSON; detailUrl, or an empty
                                    // string if it is absent, becomes the normalurl extra, and the
                                    // title and from extras are passed to X5WebViewActivity as
                                    // they stand.
                                    JSONObject jsonObject = new JSONObject(data);
                                    String detailUrl = jsonObject.optString("detailUrl");
                                    Intent intent1 = new Intent(activity, X5WebViewActivity.class);
                                    intent1.putExtra("normalurl", detailUrl);
                                    intent1.putExtra("title", "查看合同");
                                    intent1.putExtra("from", "5");
                                    activity.startActivity(intent1);

                                } catch (JSONException e) {
                                    // Data that is not JSON is only logged, and no page opens.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed2(String message) {
                                try {
                                    // Same failure handling as buy-again: the executeMessage field
                                    // is shown, or nothing if the message is not JSON.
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


            } else {
                // The second button is hidden here; a listener left from an earlier bind in the
                // other branch may stay attached but cannot be tapped while the view is GONE.
                iv_buyagain.setVisibility(View.VISIBLE);
                iv_lookwuliu.setVisibility(View.GONE);
                iv_okdhouhuo.setVisibility(View.GONE);

                iv_buyagain.setImageResource(R.drawable.button_zaici);


                // This handler repeats the buy-again request and result handling of the
                // contractType "1" branch, keyed on orderId.
                iv_buyagain.setOnClickListener(new View.OnClickListener() {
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

                        // On success the cart event is posted and the host MyOrderActivity is
                        // told; on failure the server's executeMessage is shown.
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
                                EventBus.getDefault().post(new RefreshCartEvent());
                                MyOrderActivity parentActivity = (MyOrderActivity) activity;
                                parentActivity.buyAgain();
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
            }
        }

        // The row click is set on every bind, outside the null check, and opens the detail screen
        // with this order as the orderListBean extra.
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });
    }
}
