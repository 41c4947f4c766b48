/*
 * Binds each pending-payment order row in a RecyclerView and picks the row's status text, visible
 * buttons, button icons and click actions from the order's contractType, orderType and
 * contractApplyState strings. The row also shows the order number, creation time and item count,
 * and nests an inner list of the order's goods. The buttons call three private helpers,
 * cancelOrder, signConstract and lookConstract, and each one posts a JSON body with the current
 * user's id and access token through RetrofitUtil and a ProgressSubscriber. A successful cancel
 * removes the row from the adapter's own data list and posts UploadPayFinishEvent on EventBus,
 * while a successful sign or look opens the returned detailUrl in X5WebViewActivity. Tapping the
 * row or any inner goods item opens OrderDetailActivity2 with the order bean.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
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
import com.norneto.sandeyiliao.activity.OrderDetailActivity2;
import com.norneto.sandeyiliao.activity.PayWayActivity;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are MyOrderBean.OrderListBean items, and BaseQuickAdapter calls convert once per bind with
 * the row's view holder.
 */
public class WaitPayRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {
    /**
     * This context builds every Intent, calls startActivity and is handed to each
     * ProgressSubscriber, so those screens and progress views all come from it.
     */
    private Context activity;


    /**
     * These two fields are overwritten on every convert call, so they only ever refer to the inner
     * adapter and layout manager of the row bound last. Each row's RecyclerView keeps its own
     * instances.
     */
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    private LinearLayoutManager linearLayoutManager;


    public WaitPayRVAdapter(int layoutResId, @Nullable List<MyOrderBean.OrderListBean> data, Context context) {
        // The row layout passed to the base class is always R.layout.rv_item_waitpay, whatever
        // layoutResId the caller gives.
        super(R.layout.rv_item_waitpay, data);
        this.activity = context;

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MyOrderBean.OrderListBean orderListBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        TextView tv_ordercode = baseViewHolder.getView(R.id.tv_ordercode);


        RecyclerView rv_inner = baseViewHolder.getView(R.id.rv_inner);
        // A fresh layout manager and inner adapter are built on every bind and fed this order's
        // orderGoodsList.
        linearLayoutManager = new LinearLayoutManager(activity);
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, orderListBean.orderGoodsList, activity);
        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);
        // Inner item taps ignore the tapped position and open the same detail screen as a row tap,
        // passing the outer order bean.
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

        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        if (orderListBean != null) {
            // A type of "1" selects the device-order number prefix, and any other value, null
            // included, selects the consumables-order prefix.
            if ("1".equals(orderListBean.type)) {
                tv_ordercode.setText("设备订单编号：" + orderListBean.orderNumber);
            } else {
                tv_ordercode.setText("耗材订单编号：" + orderListBean.orderNumber);
            }

            tv_ordertime.setText(orderListBean.createTime);
            // The count comes straight from sumwcsl; for example, sumwcsl "3" produces the text
            // 共3件商品.
            tv_goodsnum.setText("共" + orderListBean.sumwcsl + "件商品");

            // Contract orders (contractType "1") handle orderType "2", "3" and "4", with orderType
            // "2" split further by contractApplyState. All other orders handle only orderType "3"
            // and "4".
            if ("1".equals(orderListBean.contractType)) {
                if ("2".equals(orderListBean.orderType)) {
                    //合同签订中：取
                    if ("0".equals(orderListBean.contractApplyState) || "1".equals(orderListBean.contractApplyState)) {
                        tv_status.setVisibility(View.VISIBLE);
                        iv_buyagain.setVisibility(View.VISIBLE);
                        iv_lookwuliu.setVisibility(View.GONE);
                        iv_okdhouhuo.setVisibility(View.GONE);

                        tv_status.setText("合同签订中");
                        iv_buyagain.setImageResource(R.drawable.button_quxiaodingdan);
                        iv_buyagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelOrder(orderListBean);
                            }
                        });
                    } else if ("2".equals(orderListBean.contractApplyState)) {//合同签订中：签/看/取
                        // When contractApplyState is "2", all three slots are shown: the first
                        // signs by orderId, the second views by applyNo and the third cancels.
                        tv_status.setVisibility(View.VISIBLE);
                        iv_buyagain.setVisibility(View.VISIBLE);
                        iv_lookwuliu.setVisibility(View.VISIBLE);
                        iv_okdhouhuo.setVisibility(View.VISIBLE);

                        tv_status.setText("合同签订中");
                        iv_buyagain.setImageResource(R.drawable.qianding);
                        iv_lookwuliu.setImageResource(R.drawable.chakan);
                        iv_okdhouhuo.setImageResource(R.drawable.button_quxiaodingdan);
                        iv_buyagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                signConstract(orderListBean.orderId);
                            }
                        });
                        iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lookConstract(orderListBean.applyNo);
                            }
                        });
                        iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //取消订单
                                cancelOrder(orderListBean);
                            }
                        });

                    } else if ("3".equals(orderListBean.contractApplyState) || "4".equals(orderListBean.contractApplyState)) {//合同签订中：看/取
                        // Example: contractApplyState "3" shows the status, puts view-contract in
                        // the first slot and cancel in the second, and hides the third. State "4"
                        // gives the same layout.
                        tv_status.setVisibility(View.VISIBLE);
                        iv_buyagain.setVisibility(View.VISIBLE);
                        iv_lookwuliu.setVisibility(View.VISIBLE);
                        iv_okdhouhuo.setVisibility(View.GONE);

                        tv_status.setText("合同签订中");
                        iv_buyagain.setImageResource(R.drawable.chakan);
                        iv_lookwuliu.setImageResource(R.drawable.button_quxiaodingdan);
                        iv_buyagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lookConstract(orderListBean.applyNo);
                            }
                        });
                        iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelOrder(orderListBean);
                            }
                        });
                    }
                } else if ("3".equals(orderListBean.orderType)) {//待付款(此时看/付/取消)  看/付/取
                    // In the pending-payment state the status text is hidden, and the three slots
                    // become pay, view contract and cancel.
                    tv_status.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.VISIBLE);

                    iv_buyagain.setImageResource(R.drawable.fukuan);
                    iv_lookwuliu.setImageResource(R.drawable.chakan);
                    iv_okdhouhuo.setImageResource(R.drawable.button_quxiaodingdan);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The payment screen receives only the orderId string, not the whole
                            // order bean.
                            Intent intent = new Intent(activity, PayWayActivity.class);//付
                            intent.putExtra("orderId", orderListBean.orderId);
                            activity.startActivity(intent);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookConstract(orderListBean.applyNo);//看
                        }
                    });
                    iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //取消订单
                            cancelOrder(orderListBean);
                        }
                    });

                } else if ("4".equals(orderListBean.orderType)) {//付款审核中(此时看)   看
                    // While payment is under review, only the first slot stays, using the blue
                    // view icon, and it opens the contract by applyNo.
                    tv_status.setVisibility(View.VISIBLE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.GONE);
                    iv_okdhouhuo.setVisibility(View.GONE);

                    tv_status.setText("付款审核中");
                    iv_buyagain.setImageResource(R.drawable.chakan_blue);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookConstract(orderListBean.applyNo);//看
                        }
                    });
                }
            } else {
                // Orders without a contract have no view-contract action. When pending payment,
                // the first slot pays and the second cancels.
                if ("3".equals(orderListBean.orderType)) {//待付款  付/取
                    tv_status.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.GONE);

                    iv_buyagain.setImageResource(R.drawable.fukuan);
                    iv_lookwuliu.setImageResource(R.drawable.button_quxiaodingdan);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, PayWayActivity.class);//付
                            intent.putExtra("orderId", orderListBean.orderId);
                            activity.startActivity(intent);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelOrder(orderListBean);
                        }
                    });

                } else if ("4".equals(orderListBean.orderType)) {//付款审核中
                    // While payment is under review for an order without a contract, all buttons
                    // are hidden and only the status text remains.
                    tv_status.setVisibility(View.VISIBLE);
                    iv_buyagain.setVisibility(View.GONE);
                    iv_lookwuliu.setVisibility(View.GONE);
                    iv_okdhouhuo.setVisibility(View.GONE);

                    tv_status.setText("付款审核中");
                }
            }

        }
        // The row tap listener sits outside the null check, so it is set again on every bind and
        // always captures the bean bound this time.
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Cancels one order on the server and, on success, removes that same bean instance from mData.
     */
    private void cancelOrder(final MyOrderBean.OrderListBean orderListBean) {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent with whatever
        // fields were added before the failure.
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId", orderListBean.orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both ResponseBody callbacks are empty, so in this listener only onNext2 and onFailed2
        // react to the result, on success and failure.
        RetrofitUtil.getInstance().cancelOrder(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                ToastUtil.show("订单取消成功");
                // The removal looks the bean up with indexOf; when it is no longer in the list
                // (-1), nothing is removed.
                int index = mData.indexOf(orderListBean);
                if (index >= 0) {
                    mData.remove(index);
                }
                // notifyDataSetChanged runs even when nothing was removed, and it rebinds every
                // visible row rather than animating one removal.
                notifyDataSetChanged();
                // The event goes to EventBus's default bus, so any registered UploadPayFinishEvent
                // subscriber is notified after a cancel succeeds.
                EventBus.getDefault().post(new UploadPayFinishEvent());

            }

            @Override
            public void onFailed2(String s) {
                // The failure body is parsed as JSON and its executeMessage is shown as a toast.
                // If the body is not valid JSON, the exception is printed and no toast appears.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, activity));
    }

    /**
     * Asks the server for a signing page for the order identified by orderId, then opens the page
     * it returns.
     */
    private void signConstract(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callbacks follow the same pattern as cancelOrder: the ResponseBody callbacks do
        // nothing, and the string callbacks handle success and failure.
        RetrofitUtil.getInstance().signConstract(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The signing URL is read from the response's detailUrl key, the same key that
                    // lookConstract reads.
                    String signUrl = jsonObject.optString("detailUrl");
                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                    intent.putExtra("normalurl", signUrl);
                    intent.putExtra("title", "合同签订");
                    // The web screen gets "4" as from here, while lookConstract passes "5", so
                    // both calls share X5WebViewActivity but can be told apart.
                    intent.putExtra("from", "4");
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, activity));
    }

    /**
     * Asks the server for the contract view page by applyNo rather than orderId, then opens the
     * returned detailUrl in X5WebViewActivity with the view-contract title.
     */
    private void lookConstract(String applyNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("applyNo", applyNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().lookConstract(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // A response that is not valid JSON prints the exception and opens nothing, so the
                // tap has no visible result beyond the progress subscriber.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String detailUrl = jsonObject.optString("detailUrl");
                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                    intent.putExtra("normalurl", detailUrl);
                    intent.putExtra("title", "查看合同");
                    intent.putExtra("from", "5");
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String s) {
                // This failure path is the same as in the other two helpers: it parses the body
                // and toasts executeMessage, or only prints the exception when parsing fails.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, activity));

    }
}
