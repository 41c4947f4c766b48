/*
 * Shows the full detail of one order and the actions allowed on it. onCreate reads an order bean
 * or a bare order id from the Intent, then findViews builds the goods list and calls
 * loadOrderDetail. That request's success path stores the server's order in orderListBean, fills
 * the goods adapter and calls bindData. bindData shows the header, receiver and money fields, then
 * picks the status text, icon and up to four action buttons from orderType, contractType and
 * contractApplyState. Cancelling and confirming receipt post UploadPayFinishEvent, and this
 * activity subscribes to that event and reloads, so the screen refreshes after its own actions.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.MyOrderBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.MyOrderInnerRVAdapter;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back button. Every status button gets its own
 * anonymous listener inside bindData, and that listener changes with the order's state.
 */
public class OrderDetailActivity2 extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    /**
     * Created in findViews with no data, then filled by setNewData once the order detail arrives,
     * so the list starts empty.
     */
    private MyOrderInnerRVAdapter myOrderInnerRVAdapter;
    private LinearLayoutManager linearLayoutManager;

    private ImageView iv_status;
    /**
     * Holds the status text chosen in bindData, such as awaiting review, awaiting payment or
     * completed; iv_status shows the matching icon.
     */
    private TextView tv_status;
    /**
     * Prefixed with a device or consumable label, depending on orderListBean.type.
     */
    private TextView tv_ordercode;
    private RecyclerView rv_inner;
    private TextView tv_ordertime;
    private TextView tv_goodsnum;
    private TextView tv_shouhuodanwei;
    private TextView tv_shouhuoren;
    private TextView tv_houhuophone;
    private TextView tv_shouhuoaddress;
    private TextView tv_goodsallprice;
    private TextView tv_postprice;
    private TextView tv_goodsyouhui;
    private TextView tv_jifenjiagnli;
    /**
     * Shows the order's realMoney, which is the amount actually charged; tv_goodsallprice and
     * tv_goodsyouhui show the goods total and the discount beside it.
     */
    private TextView tv_orderprice1;


    /**
     * Container for the rejection reason. bindData makes it visible only for orderType "7" with a
     * non-empty rejectReason, and never hides it itself.
     */
    private AutoRelativeLayout arl_bohuireason;
    private TextView tv_bohuireason;
    /**
     * Secondary status line, such as contract signing in progress or payment under review.
     * Branches that have nothing extra to say set it to GONE.
     */
    private TextView tv_bottomstatus;

    /**
     * The four image buttons are generic slots, so their names do not fix their meaning. bindData
     * sets each slot's image and click action per state; for example, iv_lookwuliu cancels the
     * order in the awaiting-review state but opens logistics in the shipped state.
     */
    private ImageView iv_buyagain;
    private ImageView iv_lookwuliu;
    private ImageView iv_okdhouhuo;
    private ImageView iv_four;

    /**
     * Bean passed in the Intent under "orderListBean". It is used only to take the orderId for the
     * detail request and is never rendered.
     */
    private MyOrderBean.OrderListBean orderListBean0;
    /**
     * Order returned by the detail request. Every button listener reads this field when it is
     * clicked, not when it was set, so after a reload the buttons act on the fresh order.
     */
    private MyOrderBean.OrderListBean orderListBean;
    /**
     * Fallback order id from the Intent extra "orderId", used when no bean was passed.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail2);
        // Paints the status bar white; the true argument asks for the light style so the system
        // icons stay visible on the white background.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"),true);

        // Both extras must be read before findViews, because findViews ends by calling
        // loadOrderDetail, which picks its orderId from these fields.
        orderListBean0=(MyOrderBean.OrderListBean) getIntent().getSerializableExtra("orderListBean");
        orderId = getIntent().getStringExtra("orderId");

        findViews();
        init(savedInstanceState);
        setActions();
        // The isRegistered check keeps a second register call from throwing if this instance is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops a later UploadPayFinishEvent from reaching a destroyed activity
        // and starting a request against its views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);

        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_ordercode = (TextView) findViewById(R.id.tv_ordercode);

        rv_inner = (RecyclerView) findViewById(R.id.rv_inner);
        linearLayoutManager = new LinearLayoutManager(this);
        // Starts with a null list; the adapter is only given data after the detail response is
        // parsed.
        myOrderInnerRVAdapter = new MyOrderInnerRVAdapter(R.layout.rv_item_myorderinner, null, this);
        rv_inner.setLayoutManager(linearLayoutManager);
        rv_inner.setAdapter(myOrderInnerRVAdapter);

        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
        tv_goodsnum = (TextView) findViewById(R.id.tv_goodsnum);
        tv_shouhuodanwei = (TextView) findViewById(R.id.tv_shouhuodanwei);
        tv_shouhuoren = (TextView) findViewById(R.id.tv_shouhuoren);
        tv_houhuophone = (TextView) findViewById(R.id.tv_houhuophone);
        tv_shouhuoaddress = (TextView) findViewById(R.id.tv_shouhuoaddress);
        tv_goodsallprice = (TextView) findViewById(R.id.tv_goodsallprice);
        tv_postprice = (TextView) findViewById(R.id.tv_postprice);
        tv_goodsyouhui = (TextView) findViewById(R.id.tv_goodsyouhui);
        tv_jifenjiagnli = (TextView) findViewById(R.id.tv_jifenjiagnli);
        tv_orderprice1 = (TextView) findViewById(R.id.tv_orderprice1);

        arl_bohuireason = (AutoRelativeLayout) findViewById(R.id.arl_bohuireason);
        tv_bohuireason = (TextView) findViewById(R.id.tv_bohuireason);
        iv_buyagain = (ImageView) findViewById(R.id.iv_buyagain);
        iv_lookwuliu = (ImageView) findViewById(R.id.iv_lookwuliu);
        iv_okdhouhuo = (ImageView) findViewById(R.id.iv_okdhouhuo);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        tv_bottomstatus = (TextView) findViewById(R.id.tv_bottomstatus);

        // The detail request starts from findViews, before setActions has run. The response
        // arrives later on its callback, and bindData checks orderListBean for null before
        // touching any view.
        loadOrderDetail();
    }


    /**
     * Fills every field from orderListBean, then walks an if/else chain on orderType to pick the
     * header and the action buttons. Inside the payment, awaiting-shipment, shipped and completed
     * states it also splits on contractType "1" (contract purchase) versus any other value
     * (quotation purchase). Most branches set the visibility of all four buttons and
     * tv_bottomstatus, so earlier state does not leak; a branch that sets none of them leaves them
     * as they were.
     */
    private void bindData() {
        if (orderListBean != null) {
            // A type of "1" marks a device order and anything else a consumable order. The
            // item-click handler in setActions repeats the same test to choose the detail screen.
            if ("1".equals(orderListBean.type))//==设备
            {
                tv_ordercode.setText("设备订单编号：" + orderListBean.orderNumber);
            } else//==耗材
            {
                tv_ordercode.setText("耗材订单编号：" + orderListBean.orderNumber);
            }

            tv_ordertime.setText(orderListBean.createTime);
            // sumwcsl is the item count, inserted into a "total N items" sentence.
            tv_goodsnum.setText("共"+orderListBean.sumwcsl+"件商品");
            // The receiver block comes from the user profile stored in preferences under
            // "userinfobean", not from the order. Every order therefore shows the current user's
            // company, contact, phone and address.
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            tv_shouhuodanwei.setText(userBean.getNickName());
            tv_shouhuoren.setText(userBean.getTakePerson());
            tv_houhuophone.setText(userBean.getTakePhone());
            tv_shouhuoaddress.setText(userBean.getUserAddress());

            // The money fields are shown as strings with a yen prefix. For example, hsjehz
            // "120.00" renders as "¥ 120.00". The points field tv_jifenjiagnli gets orderIntegral
            // with no prefix.
            tv_goodsallprice.setText("¥ "+orderListBean.hsjehz);
            tv_goodsyouhui.setText("¥ "+orderListBean.disMoney);
            tv_jifenjiagnli.setText(orderListBean.orderIntegral);
            tv_orderprice1.setText("¥ "+orderListBean.realMoney);


            // Both conditions must hold. A rejected order with an empty reason keeps the reason
            // row in its current visibility.
            if ("7".equals(orderListBean.orderType) && !TextUtils.isEmpty(orderListBean.rejectReason)) {
                arl_bohuireason.setVisibility(View.VISIBLE);
                tv_bohuireason.setText(orderListBean.rejectReason);
            }

            // orderType "1": awaiting review. It offers two buttons, buy again and cancel, with
            // the second slot reused for cancel.
            if ("1".equals(orderListBean.orderType))//==下单带审核
            {
                tv_status.setText("待审核");
                iv_status.setImageResource(R.drawable.icon_daishenhe);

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
                        cancelOrder(orderListBean.orderId);
                    }
                });
            } else if ("2".equals(orderListBean.orderType) || "3".equals(orderListBean.orderType) || "4".equals(orderListBean.orderType))//==2合同申请 3缴纳押金  4付款申请
            {
                tv_status.setText("待付款");
                iv_status.setImageResource(R.drawable.repay2);
                // contractType "1" is a contract purchase; any other value, null included, falls
                // to the quotation-purchase branch.
                if ("1".equals(orderListBean.contractType))//==合同申购
                {
                    if ("2".equals(orderListBean.orderType))//==提交合同申请
                    {
                        // Application states "0" and "1" show only a cancel button, with the
                        // contract-signing line visible.
                        if ("0".equals(orderListBean.contractApplyState) || "1".equals(orderListBean.contractApplyState))//审核中 审核通过
                        {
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
                                    cancelOrder(orderListBean.orderId);//==取消订单
                                }
                            });
                        } else if ("2".equals(orderListBean.contractApplyState))//==平台合同签署中
                        {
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
                                    cancelOrder(orderListBean.orderId);
                                }
                            });
                        } else if ("3".equals(orderListBean.contractApplyState) || "4".equals(orderListBean.contractApplyState))//==合同签订完成  对方合同签署中
                        {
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
                                    cancelOrder(orderListBean.orderId);
                                }
                            });
                        }
                    } else if ("3".equals(orderListBean.orderType))//==缴纳押金
                    {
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
                                cancelOrder(orderListBean.orderId);
                            }
                        });
                    } else if ("4".equals(orderListBean.orderType))//==付款审核中
                    {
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
                } else//==报价购买
                {
                    if ("3".equals(orderListBean.orderType))//==缴纳押金
                    {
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
                                cancelOrder(orderListBean.orderId);
                            }
                        });
                    } else if ("4".equals(orderListBean.orderType))//==付款审核中
                    {
                        // All four buttons are hidden, so the bottom status text is the only thing
                        // shown in the action area.
                        tv_bottomstatus.setVisibility(View.VISIBLE);
                        iv_buyagain.setVisibility(View.GONE);
                        iv_lookwuliu.setVisibility(View.GONE);
                        iv_okdhouhuo.setVisibility(View.GONE);
                        iv_four.setVisibility(View.GONE);

                        tv_bottomstatus.setText("付款审核中");
                    }
                }
            } else if ("5".equals(orderListBean.orderType))//==5待发货
            {
                tv_status.setText("待发货");
                iv_status.setImageResource(R.drawable.icon_daifahuo);

                if ("1".equals(orderListBean.contractType))//==合同申购
                {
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
                            lookConstract(orderListBean.applyNo);//==查看合同
                        }
                    });
                } else//==报价购买
                {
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
            } else if ("6".equals(orderListBean.orderType))//==已发货待收货
            {
                tv_status.setText("待收货");
                iv_status.setImageResource(R.drawable.icon_daishouhuo);

                if ("1".equals(orderListBean.contractType))//==合同申购
                {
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
                            lookLogistics(orderListBean);
                        }
                    });
                    iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // confirmReceiveGoods asks for confirmation first. On success it posts
                            // UploadPayFinishEvent, which reloads this screen into its next state.
                            confirmReceiveGoods(orderListBean.orderId);
                        }
                    });
                    iv_four.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lookConstract(orderListBean.applyNo);
                        }
                    });
                } else//==报价购买
                {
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
                            lookLogistics(orderListBean);
                        }
                    });
                    iv_okdhouhuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmReceiveGoods(orderListBean.orderId);
                        }
                    });
                }
            } else if ("7".equals(orderListBean.orderType))//==被驳回
            {
                tv_status.setText("被驳回");
                iv_status.setImageResource(R.drawable.icon_bohui);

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
            } else if ("8".equals(orderListBean.orderType))//==已完成
            {
                tv_status.setText("已完成");
                iv_status.setImageResource(R.drawable.icon_yiwancheng);

                if ("1".equals(orderListBean.contractType))//==合同申购
                {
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
                } else//==报价购买
                {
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
            } else//==已取消
            {
                tv_status.setText("已取消");
                iv_status.setImageResource(R.drawable.icon_quxiao);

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
        }
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        myOrderInnerRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes orderListBean.orderGoodsList. This is the same list handed
                // to setNewData, so list rows and beans line up.
                MyOrderBean.OrderListBean.OrderGoodBean orderGoodBean= orderListBean.orderGoodsList.get(position);
                if ("1".equals(orderListBean.type))//==设备
                {
                    // Device orders open the equipment detail screen through a YXGoodBean that
                    // carries only the goods id.
                    YXGoodBean yxGoodBean = new YXGoodBean();
                    yxGoodBean.setGoodsID(orderGoodBean.goodsId);
                    YXEquipDetailNativeActivity.gotoGoodsJC(OrderDetailActivity2.this, yxGoodBean);
                } else//==耗材
                {
                    // Consumable orders open ConsumableItemsDetailActivity, passing the goods id
                    // as "consumableId".
                    Intent intent = new Intent(OrderDetailActivity2.this, ConsumableItemsDetailActivity.class);
                    intent.putExtra("consumableId", orderGoodBean.goodsId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    /**
     * Builds the request from the logged-in user's id and access token plus the order id. On
     * success it replaces orderListBean, refreshes the goods list and rebinds the whole screen.
     * Called from findViews and again on every UploadPayFinishEvent.
     */
    private void loadOrderDetail() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            // The bean's orderId wins when a bean was passed; the plain "orderId" extra is used
            // only when it is absent.
            if (orderListBean0 != null) {
                jsonObject.put("orderId", orderListBean0.orderId);
            } else {
                jsonObject.put("orderId", orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryOrderDetail(jsonObject, new ProgressSubscriber<ResponseBody>(
                new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody o) {

                    }

                    @Override
                    public void onFailed(ResponseBody o) {

                    }

                    @Override
                    public void onNext2(String json) {
                        // The success callback gets the response as a JSON string, parsed straight
                        // into OrderListBean. This replaces the field that every button listener
                        // reads.
                        orderListBean = GsonUtil.GsonToBean(json, MyOrderBean.OrderListBean.class);
                        // The goods list is refreshed before bindData, so rows and header come
                        // from the same response.
                        myOrderInnerRVAdapter.setNewData(orderListBean.orderGoodsList);
                        bindData();
                    }

                    @Override
                    public void onFailed2(String json) {
                        // Failure responses are read as JSON, and their executeMessage is shown as
                        // a toast. optString returns an empty string rather than throwing when
                        // that key is missing.
                        try {
                            JSONObject jo =new JSONObject(json);
                            String message = jo.optString("executeMessage");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
    }

    @Override
    public void onClick(View view) {
        // Only arl_back is registered with this listener; every other button uses its own
        // anonymous listener.
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, whatever thread posted it, so
     * loadOrderDetail and the later view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadPayFinishEvent uploadPayFinishEvent) {
        if (uploadPayFinishEvent != null)
        {
            // The event carries no order id; any UploadPayFinishEvent reloads this screen's
            // current order.
            loadOrderDetail();
        }
    }

    //==查看物流
    private void lookLogistics(MyOrderBean.OrderListBean orderListBean)
    {
        // Passes the whole bean as a Serializable extra under the same "orderListBean" key this
        // activity reads.
        Intent intent = new Intent(this, LogisticsInformationActiity.class);
        intent.putExtra("orderListBean",orderListBean);
        startActivity(intent);
    }

    //==付款
    private void goPayMoney(String orderId)
    {
        // Hands off to PayWayActivity with just the order id. This screen learns of the outcome
        // only through a later UploadPayFinishEvent.
        Intent intent = new Intent(this, PayWayActivity.class);
        intent.putExtra("orderId",orderId);
        startActivity(intent);
    }

    //==确认收货
    private void confirmReceiveGoods(final String orderId)
    {
        // The request is sent only when the positive button is pressed; the dialog itself changes
        // nothing on the server.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("是否确认收货？");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Same request body as the other actions: the user id and access token from
                // InitApplication, plus the order id captured by the final parameter.
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("orderId",orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RetrofitUtil.getInstance().confirmShouHuo(jsonObject, new ProgressSubscriber<ResponseBody>(
                        new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody o) {

                            }

                            @Override
                            public void onFailed(ResponseBody o) {

                            }

                            @Override
                            public void onNext2(String json) {
                                ToastUtil.show("确认收货成功");
                                // Posting the event, rather than calling loadOrderDetail directly,
                                // also reaches any other subscriber; this activity's onEvent
                                // handles the reload.
                                EventBus.getDefault().post(new UploadPayFinishEvent());
                            }

                            @Override
                            public void onFailed2(String json) {
                                try {
                                    JSONObject jo =new JSONObject(json);
                                    String message = jo.optString("executeMessage");
                                    ToastUtil.show(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, OrderDetailActivity2.this));
            }
        });
        // A null listener makes the negative button simply dismiss the dialog.
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    //==再次购买
    private void buyAgain(final String orderId)
    {
        // Asks the server to copy this order's goods into the cart. On success it leaves this
        // screen for the main frame.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().buyAgain(jsonObject, new ProgressSubscriber<ResponseBody>(
                new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody o) {

                    }

                    @Override
                    public void onFailed(ResponseBody o) {

                    }

                    @Override
                    public void onNext2(String json) {
                        ToastUtil.show("再次购买成功,请购物车查看");
                        // RefreshCartEvent lets cart screens that subscribe to it reload, since
                        // the server has just added items.
                        EventBus.getDefault().post(new RefreshCartEvent());

                        Intent intent = new Intent(OrderDetailActivity2.this,FrameActivity.class);
                        // tabPosition is set to 2 before FrameActivity starts, so that launch can
                        // read it.
                        tabPosition =2;
                        startActivity(intent);
                        // finish closes the detail screen, so pressing back from the frame does
                        // not return to it.
                        finish();
                    }

                    @Override
                    public void onFailed2(String json) {
                        try {
                            JSONObject jo =new JSONObject(json);
                            String message = jo.optString("executeMessage");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, OrderDetailActivity2.this));
    }


    /**
     * Cancels the order by orderId. On success it posts UploadPayFinishEvent, which makes onEvent
     * reload the screen, and the chain in bindData then shows the new state.
     */
    private void cancelOrder(final String orderId)
    {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().cancelOrder(jsonObject, new ProgressSubscriber<ResponseBody>(
                new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody o) {

                    }

                    @Override
                    public void onFailed(ResponseBody o) {

                    }

                    @Override
                    public void onNext2(String json) {
                        ToastUtil.show("订单取消成功");
                        EventBus.getDefault().post(new UploadPayFinishEvent());
                    }

                    @Override
                    public void onFailed2(String json) {
                        try {
                            JSONObject jo =new JSONObject(json);
                            String message = jo.optString("executeMessage");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, OrderDetailActivity2.this));
    }

    /**
     * Requests a signing page for the order. On success it opens X5WebViewActivity at the
     * detailUrl from the response, titled contract signing, with "from" set to "4".
     */
    private void signConstract(final String orderId)
    {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().signConstract(jsonObject, new ProgressSubscriber<ResponseBody>(
                new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody o) {

                    }

                    @Override
                    public void onFailed(ResponseBody o) {

                    }

                    @Override
                    public void onNext2(String json) {
                        try {
                            JSONObject jo =new JSONObject(json);
                            // The URL comes from the success JSON's detailUrl key, the same key
                            // lookConstract reads.
                            String signUrl= jo.optString("detailUrl");
                            Intent intent = new Intent(OrderDetailActivity2.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl",signUrl);
                            intent.putExtra("title","合同签订");
                            // "4" marks the signing flow. lookConstract passes "5" for the view
                            // flow, so the web activity can tell the two apart.
                            intent.putExtra("from","4");
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed2(String json) {
                        try {
                            JSONObject jo =new JSONObject(json);
                            String message = jo.optString("executeMessage");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, OrderDetailActivity2.this));
    }

    /**
     * Looks up a contract by applyNo, not orderId. On success it opens the returned detailUrl in
     * X5WebViewActivity, titled view contract.
     */
    private void lookConstract(final String applyNo)
    {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            // applyNo comes from orderListBean.applyNo at click time. This is the only request
            // here that does not send orderId.
            jsonObject.put("applyNo",applyNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().lookConstract(jsonObject, new ProgressSubscriber<ResponseBody>(
                new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody o) {

                    }

                    @Override
                    public void onFailed(ResponseBody o) {

                    }

                    @Override
                    public void onNext2(String json) {
                        try {
                            JSONObject jo =new JSONObject(json);
                            String detailUrl= jo.optString("detailUrl");
                            Intent intent = new Intent(OrderDetailActivity2.this, X5WebViewActivity.class);
                            intent.putExtra("normalurl",detailUrl);
                            intent.putExtra("title","查看合同");
                            // "from" is "5" for viewing, versus "4" in signConstract. Nothing in
                            // this class refreshes the order after either web page closes.
                            intent.putExtra("from","5");
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed2(String json) {
                        try {
                            JSONObject jo =new JSONObject(json);
                            String message = jo.optString("executeMessage");
                            ToastUtil.show(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, OrderDetailActivity2.this));
    }
}
