/*
 * Binds each order that is waiting for receipt into a list row: the order header, an inner
 * RecyclerView of the order's goods, and up to four action buttons. Each network action builds a
 * JSON body from the logged-in user's id and access token plus the order's orderId or applyNo, and
 * sends it through RetrofitUtil wrapped in a ProgressSubscriber. Only the string callbacks onNext2
 * and onFailed2 act, and a failure shows the executeMessage field of the error JSON as a toast.
 * Buy-again posts RefreshCartEvent and calls back into the host MyOrderActivity, while
 * confirm-receipt removes the row from mData and posts UploadPayFinishEvent.
 */
package com.norneto.sandeyiliao.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.norneto.sandeyiliao.activity.LogisticsInformationActiity;
import com.norneto.sandeyiliao.activity.MyOrderActivity;
import com.norneto.sandeyiliao.activity.OrderDetailActivity2;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitShouhuoRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {

    /**
     * Reassigned on every convert call, so it only ever holds the layout manager of the row bound
     * most recently.
     */
    private LinearLayoutManager linearLayoutManager;
    //声明适配器
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    /**
     * Used to start activities, to build the confirm dialog and to show request progress; for
     * buy-again it must be a MyOrderActivity.
     */
    private Context activity;

    public WaitShouhuoRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean> data, Context activity) {
        super(R.layout.rv_item_waitshouhuo, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MyOrderBean.OrderListBean orderListBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        TextView tv_ordercode = baseViewHolder.getView(R.id.tv_ordercode);
        RecyclerView rv_inner = baseViewHolder.getView(R.id.rv_inner);
        // A new layout manager and inner adapter are made per bind because a LayoutManager can
        // belong to only one RecyclerView; sharing one across rows would throw when it is attached
        // a second time.
        linearLayoutManager = new LinearLayoutManager(activity);
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, orderListBean.orderGoodsList, activity);
        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);

        //在RecyclerView中，不能像在ListView中那样，直接给每一个item设置setI'temClickListener
        //在RecyclerView中，添加了setOnItemClickListener()方法，可以使用它来给item设置点击监听
        myOrderInnerRVAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is ignored: any goods item opens the same order detail as
                // tapping the whole row.
                Intent intent = new Intent(activity, OrderDetailActivity2.class);
                // Passing the bean as an extra compiles only because OrderListBean is Serializable
                // or Parcelable; the detail screen receives the whole order.
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });
        TextView tv_ordertime = baseViewHolder.getView(R.id.tv_ordertime);
        TextView tv_goodsnum = baseViewHolder.getView(R.id.tv_goodsnum);
        ImageView iv_buyagain = baseViewHolder.getView(R.id.iv_buyagain);
        ImageView iv_lookwuliu = baseViewHolder.getView(R.id.iv_lookwuliu);
        ImageView iv_okdhouhuo = baseViewHolder.getView(R.id.iv_okdhouhuo);
        ImageView iv_four = baseViewHolder.getView(R.id.iv_four);

        if (orderListBean != null) {
            // Only a type of exactly "1" gets the equipment-order label; any other value,
            // including null, gets the consumables-order label.
            if ("1".equals(orderListBean.type)) {
                tv_ordercode.setText("设备订单编号：" + orderListBean.orderNumber);
            } else {
                tv_ordercode.setText("耗材订单编号：" + orderListBean.orderNumber);
            }
            tv_ordertime.setText(orderListBean.createTime);
            // Shows the total piece count, e.g. sumwcsl 3 gives "共3件商品" (3 items in total).
            tv_goodsnum.setText("共" + orderListBean.sumwcsl + "件商品");
            // The contract button appears only for contractType "1"; the else branch hides it
            // again because a recycled row may have shown it for an earlier order.
            if ("1".equals(orderListBean.contractType)) {
                iv_four.setVisibility(View.VISIBLE);
                iv_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // A JSONException here is only logged, so the request is still sent
                            // with whatever fields were added before the failure.
                            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("applyNo", orderListBean.applyNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The contract lookup is keyed by applyNo, unlike the other two requests,
                        // which use orderId.
                        RetrofitUtil.getInstance().lookConstract(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                            // The ResponseBody callbacks are left empty; the outcome is handled in
                            // onNext2 and onFailed2.
                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext2(String data) {
                                try {
                                    // Opens the contract page: the response JSON's detailUrl goes
                                    // to X5WebViewActivity with the contract title and a from
                                    // value of "5".
                                    JSONObject jsonObject = new JSONObject(data);
                                    String detailUrl = jsonObject.optString("detailUrl");
                                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl", detailUrl);
                                    intent.putExtra("title", "查看合同");
                                    intent.putExtra("from","5");
                                    activity.startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed2(String errMsg) {
                                try {
                                    // The error text is parsed as JSON to read executeMessage; if
                                    // it is not JSON, the stack trace is printed and no toast
                                    // appears.
                                    JSONObject jsonObject = new JSONObject(errMsg);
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
                iv_four.setVisibility(View.GONE);
            }

        }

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
                // Re-adds the order's goods to the cart on the server, keyed by orderId.
                RetrofitUtil.getInstance().buyAgain(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String data) {
                        // The toast tells the user the repurchase worked and to check the cart,
                        // and the event then refreshes the cart count badge.
                        ToastUtil.show("再次购买成功,请购物车查看");
//                        通知购物车的数量红点旳显示
                        EventBus.getDefault().post(new RefreshCartEvent());
                        // This cast requires the adapter's context to be a MyOrderActivity; any
                        // other host throws ClassCastException at this point.
                        MyOrderActivity parentActivity =(MyOrderActivity) activity;
                        parentActivity.buyAgain();
                    }

                    @Override
                    public void onFailed2(String errMsg) {
                        try {
                            JSONObject jsonObject = new JSONObject(errMsg);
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
                // The logistics screen gets the whole order bean, not just its id.
                Intent intent = new Intent(activity, LogisticsInformationActiity.class);
                intent.putExtra("orderListBean", orderListBean);
                activity.startActivity(intent);
            }
        });

        iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm-receipt request runs only from the positive button; the negative
                // button has a null listener and just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("");
                builder.setMessage("是否确认收货？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("orderId", orderListBean.orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RetrofitUtil.getInstance().confirmShouHuo(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext2(String data) {
                                ToastUtil.show("确认收货成功");
                                // The row is found again by indexOf on the bean rather than by the
                                // bound position, because the list may have changed while the
                                // request ran. For example, if the order sits at index 1 of 3, it
                                // is removed and 2 rows remain; if it is already gone, i is -1 and
                                // nothing is removed.
                                int i = mData.indexOf(orderListBean);
                                if (i >= 0) {
                                    mData.remove(i);
                                }
                                // A full refresh rebinds every row, so the rows shifted up by the
                                // removal get listeners for their new orders.
                                notifyDataSetChanged();
//                                通知待付款去刷新数据
                                EventBus.getDefault().post(new UploadPayFinishEvent());
                            }

                            @Override
                            public void onFailed2(String errMsg) {
                                try {
                                    JSONObject jsonObject = new JSONObject(errMsg);
                                    String executeMessage = jsonObject.optString("executeMessage");
                                    ToastUtil.show(executeMessage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, activity));
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        // Tapping anywhere else on the row opens the same order detail as the inner goods list.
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
