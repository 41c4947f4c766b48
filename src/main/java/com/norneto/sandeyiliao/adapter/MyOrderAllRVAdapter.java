/*
 * Binds each order in the list to a row that shows its number, creation time, item count and
 * status, plus up to four image buttons and an optional bottom label chosen by the order's state.
 * It also nests a second list of the order's goods inside the row. convert picks the row layout
 * from orderType, and for some states also from contractType and contractApplyState, then wires
 * each visible button to one of the private actions. Those actions either start another screen
 * with the order or its id, or post a JSON body with the current user's id and access token
 * through RetrofitUtil and handle the reply in onNext2 or onFailed2. Cancelling an order or
 * confirming receipt removes that order from the adapter's data. Buying again posts a cart refresh
 * and calls back into MyOrderActivity, so the Context passed in must be that activity for that
 * path.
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
import com.norneto.sandeyiliao.activity.PayWayActivity;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order rows come from the base adapter's data list (mData), which cancelOrder and
 * confirmReceiveGoods shrink in place after the server accepts the action.
 */
public class MyOrderAllRVAdapter extends BaseQuickAdapter<MyOrderBean.OrderListBean, BaseViewHolder> {

    /**
     * Serves as the Context for intents, dialogs and progress subscribers. buyAgain also casts it
     * to MyOrderActivity, so the cast fails at runtime with any other Context.
     */
    private Context activity;
    /**
     * This field and the one below are replaced on every convert call, so they only ever hold the
     * values for the row bound most recently. Each row's RecyclerView keeps its own instances
     * through setLayoutManager and setAdapter.
     */
    private LinearLayoutManager linearLayoutManager;
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;

    /**
     * The row layout is fixed to rv_item_allorder. The given list becomes the adapter's backing
     * data, so removals made here show up in the caller's list only if the base adapter keeps that
     * same list object.
     */
    public MyOrderAllRVAdapter(int layoutResId, List<MyOrderBean.OrderListBean> data, Context activity) {
        super(R.layout.rv_item_allorder, data);
        this.activity = activity;
    }

    /**
     * Runs for each row as it is bound. Row views are reused between orders, so a branch has to
     * set the visibility, image and click listener of each button it relies on. Otherwise the
     * values from the previously bound order would still show. The buttons keep their generic ids
     * (buyagain, lookwuliu, okdhouhuo, four), but what each one does depends on the branch. For
     * example, iv_lookwuliu cancels the order in state 1 and opens logistics in state 6.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MyOrderBean.OrderListBean orderListBean) {
        AutoRelativeLayout arl_root=baseViewHolder.getView(R.id.arl_root);
        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        TextView tv_ordercode = baseViewHolder.getView(R.id.tv_ordercode);
        RecyclerView rv_inner = baseViewHolder.getView(R.id.rv_inner);
        // A fresh layout manager and inner adapter are created on every bind. This way the nested
        // list always shows the goods of the order now bound, not those of a recycled row.
        linearLayoutManager = new LinearLayoutManager(activity);
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, orderListBean.orderGoodsList, activity);

        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);

        // Tapping any goods line opens the detail screen for the whole order, the same as tapping
        // the row root further down. The clicked position is ignored, and the order travels as an
        // intent extra, so its class must be Serializable or Parcelable.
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
        ImageView iv_four = baseViewHolder.getView(R.id.iv_four);
        TextView tv_bottomstatus = baseViewHolder.getView(R.id.tv_bottomstatus);

        // Everything below depends on the bean, so a null order leaves the text, buttons and
        // listeners exactly as the reused view last had them.
        if (orderListBean != null) {
            tv_ordertime.setText(orderListBean.createTime);
            // Builds the count label from sumwcsl. For example, a sumwcsl of "3" gives 共3件商品.
            tv_goodsnum.setText("共" + orderListBean.sumwcsl + "件商品");

            // Comparing with "1".equals(...) instead of type.equals("1") means a null type does
            // not throw. A null type falls into the else branch and gets the consumables prefix.
            // For example, type "1" with orderNumber "A10" shows 设备订单编号：A10.
            if ("1".equals(orderListBean.type)) {
                tv_ordercode.setText("设备订单编号：" + orderListBean.orderNumber);
            } else {
                tv_ordercode.setText("耗材订单编号：" + orderListBean.orderNumber);
            }

            // State "1" means pending review. The first button re-orders the same goods and the
            // second cancels the order; the bottom label and the other two buttons are hidden.
            if ("1".equals(orderListBean.orderType)) {
                tv_status.setText("待审核");
                tv_bottomstatus.setVisibility(View.GONE);
                iv_buyagain.setVisibility(View.VISIBLE);
                iv_lookwuliu.setVisibility(View.VISIBLE);
                iv_okdhouhuo.setVisibility(View.GONE);
                iv_four.setVisibility(View.GONE);
                iv_buyagain.setImageResource(R.drawable.button_zaici);
                iv_lookwuliu.setImageResource(R.drawable.button_quxiaodingdan);
                iv_buyagain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain(orderListBean.orderId);
                    }
                });
                iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder(orderListBean);
                    }
                });
            } else if ("2".equals(orderListBean.orderType) || "3".equals(orderListBean.orderType) || "4".equals(orderListBean.orderType)) {
                tv_status.setText("待付款");
                if ("1".equals(orderListBean.contractType)) {
                    //信用合同
                    if ("2".equals(orderListBean.orderType)) {
                        // An apply state of "0" or "1" shows the 合同签订中 label and a single button,
                        // reusing iv_buyagain, that cancels the order. No contract can be signed
                        // or viewed yet.
                        if ("0".equals(orderListBean.contractApplyState) || "1".equals(orderListBean.contractApplyState)) {
                            tv_bottomstatus.setVisibility(View.VISIBLE);
                            iv_buyagain.setVisibility(View.VISIBLE);
                            iv_lookwuliu.setVisibility(View.GONE);
                            iv_okdhouhuo.setVisibility(View.GONE);
                            iv_four.setVisibility(View.GONE);
                            tv_bottomstatus.setText("合同签订中");
                            iv_buyagain.setImageResource(R.drawable.button_quxiaodingdan);
                            iv_buyagain.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cancelOrder(orderListBean);
                                }
                            });
                        } else if ("2".equals(orderListBean.contractApplyState)) {
                            tv_bottomstatus.setVisibility(View.VISIBLE);
                            iv_buyagain.setVisibility(View.VISIBLE);
                            iv_lookwuliu.setVisibility(View.VISIBLE);
                            iv_okdhouhuo.setVisibility(View.VISIBLE);
                            iv_four.setVisibility(View.GONE);
                            tv_bottomstatus.setText("合同签订中");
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
                                    cancelOrder(orderListBean);
                                }
                            });
                        } else if ("3".equals(orderListBean.contractApplyState) || "4".equals(orderListBean.contractApplyState)) {
                            tv_bottomstatus.setVisibility(View.VISIBLE);
                            iv_buyagain.setVisibility(View.VISIBLE);
                            iv_lookwuliu.setVisibility(View.VISIBLE);
                            iv_okdhouhuo.setVisibility(View.GONE);
                            iv_four.setVisibility(View.GONE);
                            tv_bottomstatus.setText("合同签订中");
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
                    } else if ("3".equals(orderListBean.orderType)) {
                        tv_bottomstatus.setVisibility(View.GONE);
                        iv_buyagain.setVisibility(View.VISIBLE);
                        iv_lookwuliu.setVisibility(View.VISIBLE);
                        iv_okdhouhuo.setVisibility(View.VISIBLE);
                        iv_four.setVisibility(View.GONE);
                        iv_buyagain.setImageResource(R.drawable.fukuan);
                        iv_lookwuliu.setImageResource(R.drawable.chakan);
                        iv_okdhouhuo.setImageResource(R.drawable.button_quxiaodingdan);
                        iv_buyagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goPayMoney(orderListBean.orderId);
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
                                cancelOrder(orderListBean);
                            }
                        });
                    } else if ("4".equals(orderListBean.orderType)) {
                        tv_bottomstatus.setVisibility(View.VISIBLE);
                        iv_buyagain.setVisibility(View.VISIBLE);
                        iv_lookwuliu.setVisibility(View.GONE);
                        iv_okdhouhuo.setVisibility(View.GONE);
                        iv_four.setVisibility(View.GONE);
                        tv_bottomstatus.setText("付款审核中");
                        iv_buyagain.setImageResource(R.drawable.chakan_blue);
                        iv_buyagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                lookConstract(orderListBean.applyNo);
                            }
                        });
                    }
                } else {

                    // Orders without a credit contract skip every contract button. State "3" shows
                    // only pay and cancel.
                    if ("3".equals(orderListBean.orderType)) {
                        tv_bottomstatus.setVisibility(View.GONE);
                        iv_buyagain.setVisibility(View.VISIBLE);
                        iv_lookwuliu.setVisibility(View.VISIBLE);
                        iv_okdhouhuo.setVisibility(View.GONE);
                        iv_four.setVisibility(View.GONE);
                        iv_buyagain.setImageResource(R.drawable.fukuan);
                        iv_lookwuliu.setImageResource(R.drawable.button_quxiaodingdan);
                        iv_buyagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goPayMoney(orderListBean.orderId);
                            }
                        });
                        iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelOrder(orderListBean);
                            }
                        });
                    } else if ("4".equals(orderListBean.orderType)) {
                        tv_bottomstatus.setVisibility(View.VISIBLE);
                        iv_buyagain.setVisibility(View.GONE);
                        iv_lookwuliu.setVisibility(View.GONE);
                        iv_okdhouhuo.setVisibility(View.GONE);
                        iv_four.setVisibility(View.GONE);
                        tv_bottomstatus.setText("付款审核中");
                    }
                }

            } else if ("5".equals(orderListBean.orderType)) {
                tv_status.setText("待发货");
                if ("1".equals(orderListBean.contractType)) {
                    tv_bottomstatus.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.GONE);
                    iv_four.setVisibility(View.GONE);
                    iv_buyagain.setImageResource(R.drawable.button_zaici);
                    iv_lookwuliu.setImageResource(R.drawable.chakan);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyAgain(orderListBean.orderId);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookConstract(orderListBean.applyNo);
                        }
                    });
                } else {
                    tv_bottomstatus.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.GONE);
                    iv_okdhouhuo.setVisibility(View.GONE);
                    iv_four.setVisibility(View.GONE);
                    iv_buyagain.setImageResource(R.drawable.button_zaici);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyAgain(orderListBean.orderId);
                        }
                    });
                }
            } else if ("6".equals(orderListBean.orderType)) {
                tv_status.setText("待收货");
                if ("1".equals(orderListBean.contractType)) {
                    tv_bottomstatus.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.VISIBLE);
                    iv_four.setVisibility(View.VISIBLE);
                    iv_buyagain.setImageResource(R.drawable.button_zaici);
                    iv_lookwuliu.setImageResource(R.drawable.button_wuliu);
                    iv_okdhouhuo.setImageResource(R.drawable.button_queren);
                    iv_four.setImageResource(R.drawable.chakan);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyAgain(orderListBean.orderId);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, LogisticsInformationActiity.class);
                            intent.putExtra("orderListBean", orderListBean);
                            activity.startActivity(intent);
                        }
                    });
                    // Confirming receipt goes through a yes/no dialog in confirmReceiveGoods
                    // before any request is sent.
                    iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmReceiveGoods(orderListBean);
                        }
                    });
                    iv_four.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookConstract(orderListBean.applyNo);
                        }
                    });
                } else {
                    // Without a credit contract the fourth button is hidden, but re-order,
                    // logistics and confirm receipt stay, wired the same way as above.
                    tv_bottomstatus.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.VISIBLE);
                    iv_four.setVisibility(View.GONE);
                    iv_buyagain.setImageResource(R.drawable.button_zaici);
                    iv_lookwuliu.setImageResource(R.drawable.button_wuliu);
                    iv_okdhouhuo.setImageResource(R.drawable.button_queren);

                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyAgain(orderListBean.orderId);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, LogisticsInformationActiity.class);
                            intent.putExtra("orderListBean", orderListBean);
                            activity.startActivity(intent);
                        }
                    });
                    iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmReceiveGoods(orderListBean);
                        }
                    });
                }
            } else if ("7".equals(orderListBean.orderType)) {
                tv_status.setText("被驳回");
                tv_bottomstatus.setVisibility(View.GONE);
                iv_buyagain.setVisibility(View.VISIBLE);
                iv_lookwuliu.setVisibility(View.GONE);
                iv_okdhouhuo.setVisibility(View.GONE);
                iv_four.setVisibility(View.GONE);
                iv_buyagain.setImageResource(R.drawable.button_zaici);
                iv_buyagain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain(orderListBean.orderId);
                    }
                });
            } else if ("8".equals(orderListBean.orderType)) {
                tv_status.setText("已完成");
                if ("1".equals(orderListBean.contractType)) {
                    tv_bottomstatus.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.VISIBLE);
                    iv_four.setVisibility(View.GONE);
                    iv_buyagain.setImageResource(R.drawable.button_zaici);
                    iv_lookwuliu.setImageResource(R.drawable.button_wuliu);
                    iv_okdhouhuo.setImageResource(R.drawable.chakan);
                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyAgain(orderListBean.orderId);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookLogistics(orderListBean);
                        }
                    });
                    iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookConstract(orderListBean.applyNo);
                        }
                    });
                } else {
                    tv_bottomstatus.setVisibility(View.GONE);
                    iv_buyagain.setVisibility(View.VISIBLE);
                    iv_lookwuliu.setVisibility(View.VISIBLE);
                    iv_okdhouhuo.setVisibility(View.GONE);
                    iv_four.setVisibility(View.GONE);
                    iv_buyagain.setImageResource(R.drawable.button_zaici);
                    iv_lookwuliu.setImageResource(R.drawable.button_wuliu);

                    iv_buyagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyAgain(orderListBean.orderId);
                        }
                    });
                    iv_lookwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookLogistics(orderListBean);
                        }
                    });
                }
            } else {
                tv_status.setText("已取消");
                tv_bottomstatus.setVisibility(View.GONE);
                iv_buyagain.setVisibility(View.VISIBLE);
                iv_lookwuliu.setVisibility(View.GONE);
                iv_okdhouhuo.setVisibility(View.GONE);
                iv_four.setVisibility(View.GONE);
                iv_buyagain.setImageResource(R.drawable.button_zaici);
                iv_buyagain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyAgain(orderListBean.orderId);
                    }
                });
            }


            // Tapping the row outside the buttons opens the same detail screen as tapping a goods
            // line. It is set inside the null check, so a null order leaves whatever listener the
            // reused view had before.
            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OrderDetailActivity2.class);
                    intent.putExtra("orderListBean", orderListBean);
                    activity.startActivity(intent);
                }
            });

        }

    }

    /**
     * Passes the whole order, not just its id, under the key orderListBean. Both the state-6
     * branch and this method use that key for LogisticsInformationActiity.
     */
    private void lookLogistics(MyOrderBean.OrderListBean orderListBean) {
        Intent intent = new Intent(activity, LogisticsInformationActiity.class);
        intent.putExtra("orderListBean", orderListBean);
        activity.startActivity(intent);
    }

    /**
     * Only the orderId is handed over. The payment screen gets nothing else about the order from
     * this adapter.
     */
    private void goPayMoney(String orderId) {
        Intent intent = new Intent(activity, PayWayActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    /**
     * The request is sent only when the positive button is pressed. The negative button has a null
     * listener, so it just dismisses the dialog and changes nothing.
     */
    private void confirmReceiveGoods(final MyOrderBean.OrderListBean orderListBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage("是否确认收货？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The body carries userId, accesstoken and orderId, taken from the user held by
                // InitApplication.instance at the moment of the click. A JSONException is only
                // printed, and the request still goes out with whatever fields were added before
                // the failure.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("orderId", orderListBean.orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The ResponseBody callbacks are left empty. This adapter's success and error
                // handling lives entirely in onNext2 and onFailed2, which receive the reply as a
                // string.
                RetrofitUtil.getInstance().confirmShouHuo(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String s) {
                        ToastUtil.show("确认收货成功");
                        // The order is looked up by equality, not by the row's position, because
                        // the list may have changed since the click. For example, with three
                        // orders, confirming the second finds index 1 and leaves two. If the order
                        // is already gone, indexOf gives -1, nothing is removed and the list is
                        // still redrawn.
                        int index = mData.indexOf(orderListBean);
                        if (index >= 0) {
                            mData.remove(index);
                        }
                        notifyDataSetChanged();
                        // UploadPayFinishEvent goes to EventBus subscribers after the local list
                        // is updated. The same event is posted after a successful cancel.
                        EventBus.getDefault().post(new UploadPayFinishEvent());
                    }

                    @Override
                    public void onFailed2(String errStr) {
                        // The error text is parsed as JSON and its executeMessage is shown. If the
                        // text is not valid JSON, the exception is printed and no toast appears.
                        // If the key is missing, optString yields an empty string.
                        try {
                            JSONObject jsonObject = new JSONObject(errStr);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, activity));
            }
        });
        // A null listener on the negative button is enough here, because AlertDialog dismisses
        // itself when any of its buttons is clicked.
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    //查看合同
    private void lookConstract(String applyNo) {
        // Identifies the contract by applyNo, not by orderId, which is why the binding code passes
        // orderListBean.applyNo to this method. The user id and token are read from
        // InitApplication at call time, as in every request in this adapter.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("applyNo", applyNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().lookConstract(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                try {
                    // Success replies are expected to be JSON holding detailUrl, which opens in
                    // X5WebViewActivity with the title 查看合同 and the from value "5". A missing
                    // detailUrl becomes an empty string from optString, and the screen still
                    // opens.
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
            public void onFailed2(String errStr) {
                // Failures are handled the same way as in the other requests: executeMessage is
                // parsed from the error text and shown as a toast.
                try {
                    JSONObject jsonObject = new JSONObject(errStr);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, activity));
    }

    //合同签订
    private void signConstract(String orderId) {
        // Sends the orderId, unlike lookConstract, which sends applyNo. Only the
        // contractApplyState "2" branch calls this method.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().signConstract(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                try {
                    // The signing page's URL is read from the same detailUrl key used when viewing
                    // a contract. The page opens with the title 合同签订 and the from value "4", which
                    // tells the web screen which of the two flows started it.
                    JSONObject jsonObject = new JSONObject(s);
                    String signUrl = jsonObject.optString("detailUrl");
                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                    intent.putExtra("normalurl", signUrl);
                    intent.putExtra("title", "合同签订");
                    intent.putExtra("from", "4");
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String errStr) {
                // Errors are parsed as JSON and their executeMessage is shown, as in the other
                // requests. An unparseable error text is only printed.
                try {
                    JSONObject jsonObject = new JSONObject(errStr);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, activity));
    }

    //再次购买
    private void buyAgain(String orderId) {
        // Asks the server to put the goods of the given order back into the cart. Nearly every
        // branch in convert offers it, and on this screen it is never behind a confirmation
        // dialog.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().buyAgain(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // RefreshCartEvent is posted before the toast and before the parent activity is
                // called. Subscribers get it even if the cast on the next lines then fails.
                EventBus.getDefault().post(new RefreshCartEvent());
                ToastUtil.show("再次购买成功,请购物车查看");
                // Requires that the adapter was built with a MyOrderActivity as its Context. Any
                // other Context throws ClassCastException here, after the server has already
                // accepted the request.
                MyOrderActivity parentActivity = (MyOrderActivity) activity;
                parentActivity.buyAgain();
            }

            @Override
            public void onFailed2(String errStr) {
                // On failure only the server's executeMessage is shown. The cart event is not
                // posted and the activity is not called.
                try {
                    JSONObject jsonObject = new JSONObject(errStr);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, activity));
    }

    //取消订单
    private void cancelOrder(final MyOrderBean.OrderListBean orderListBean) {
        // Unlike confirmReceiveGoods, cancelling sends the request straight away, with no
        // confirmation dialog. The whole bean is passed in so the exact order can be found in the
        // list again when the reply arrives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId", orderListBean.orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().cancelOrder(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // Removes the order the same way as confirming receipt: find it by equality,
                // remove it only if found, then redraw. For example, cancelling the only order
                // leaves an empty list.
                ToastUtil.show("订单取消成功");
                int index = mData.indexOf(orderListBean);
                if (index >= 0) {
                    mData.remove(index);
                }
                notifyDataSetChanged();
                // Posting UploadPayFinishEvent after the local removal lets subscribers update any
                // counts or lists they keep.
                EventBus.getDefault().post(new UploadPayFinishEvent());
            }

            @Override
            public void onFailed2(String errStr) {
                // The failure path leaves the list untouched and shows only the server's
                // executeMessage. Text that is not valid JSON is printed and produces no toast.
                try {
                    JSONObject jsonObject = new JSONObject(errStr);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, activity));
    }

}
