/*
 * Shows shipment tracking for the order passed in the intent under "orderListBean". On start it
 * posts the user id, access token and order id to fetch the order's parcel list. An empty list
 * shows the empty view; otherwise the first parcel is marked selected, its summary fills the
 * middle panel, and a second request fetches that parcel's tracking steps by company code and
 * express number. Tapping another parcel in the horizontal list moves the selection and repeats
 * the detail request for it. logisticsBean holds the last parsed list, and item clicks index into
 * it, so clicks depend on the list response having arrived.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.LogisticsBean;
import com.wp.common.networkrequest.bean.LogisticsDetailBean;
import com.wp.common.networkrequest.bean.MyOrderBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.LogisticsDetailRVAdapter;
import com.norneto.sandeyiliao.adapter.LogisticsRVAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 物流信息
 * */
public class LogisticsInformationActiity extends BaseActivity{
    private AutoRelativeLayout arl_back;
    private AutoRelativeLayout arl_empty;
    private AutoFrameLayout afl_root;

    private ImageView iv_pic;
    private TextView tv_logisticsorder2,tv_equipname2,tv_logisticsstatus2,tv_logisticscompany2,tv_logisticsnote2;

    private RecyclerView rv_goodslist,rv_goodslist2;
    private LinearLayoutManager linearLayoutManager,linearLayoutManager2;
    private LogisticsRVAdapter logisticsRVAdapter;
    private LogisticsDetailRVAdapter logisticsDetailRVAdapter;
    /**
     * Order from the starting intent: its orderId keys the list request and its type decides
     * whether the goods picture is shown.
     */
    private MyOrderBean.OrderListBean orderListBean;
    /**
     * Last parsed parcel list, set in the list response and read by item clicks, whose adapter
     * position indexes kuaidiList.
     */
    private LogisticsBean logisticsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logisticsinformation);
        StatusBarCompat.setStatusBarColor(this,Color.parseColor("#ffffff"), true);
        // Read before init runs, because loadData dereferences this bean for orderId straight
        // away.
        orderListBean = (MyOrderBean.OrderListBean) getIntent().getSerializableExtra("orderListBean");
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout)findViewById(R.id.arl_back);
        afl_root = (AutoFrameLayout)findViewById(R.id.afl_root);
        tv_equipname2 = (TextView)findViewById(R.id.tv_equipname2);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_logisticsstatus2 = (TextView) findViewById(R.id.tv_logisticsstatus2);
        tv_logisticscompany2 = (TextView) findViewById(R.id.tv_logisticscompany2);
        tv_logisticsorder2 = (TextView) findViewById(R.id.tv_logisticsorder2);
        tv_logisticsnote2 = (TextView) findViewById(R.id.tv_logisticsnote2);
        rv_goodslist = (RecyclerView)findViewById(R.id.rv_goodslist);
        // Parcels scroll horizontally as selectable tabs, while the tracking steps below use a
        // default vertical manager.
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        // Both adapters start with no data and are filled through setNewData once the responses
        // arrive.
        logisticsRVAdapter =new LogisticsRVAdapter(R.layout.rv_item_logistics,null,this);
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(logisticsRVAdapter);

        rv_goodslist2 = (RecyclerView)findViewById(R.id.rv_goodslist2);
        linearLayoutManager2 = new LinearLayoutManager(this);
        logisticsDetailRVAdapter =new LogisticsDetailRVAdapter(R.layout.rv_item_logisticsdetail,null,this);
        rv_goodslist2.setLayoutManager(linearLayoutManager2);
        rv_goodslist2.setAdapter(logisticsDetailRVAdapter);

        arl_empty = (AutoRelativeLayout)findViewById(R.id.arl_empty);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Two requests run in sequence: the parcel list for the order, then the tracking steps of the
     * first parcel, started from inside the list callback.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever keys
        // were added before it.
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
            jsonObject.put("orderId", orderListBean.orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only onNext2, which receives the body as a string, acts; the ResponseBody callbacks and
        // a list failure leave the screen as it is.
        RetrofitUtil.getInstance().getLogisticeList(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody e) {

            }

            @Override
            public void onFailed(ResponseBody s) {

            }

            @Override
            public void onNext2(String s) {

                logisticsBean = GsonUtil.GsonToBean(s,LogisticsBean.class);
                // An empty list swaps afl_root for arl_empty and returns, so no detail request is
                // made.
                if (logisticsBean.kuaidiList.size() == 0){
                    arl_empty.setVisibility(View.VISIBLE);
                    afl_root.setVisibility(View.GONE);
                    return;
                }else {
                    arl_empty.setVisibility(View.GONE);
                    afl_root.setVisibility(View.VISIBLE);
                }

                List<LogisticsBean.LogisticsListBean> logisticsListBeen = logisticsBean.kuaidiList;
                // The first parcel is flagged selected before the list reaches the adapter, so the
                // tab shown as selected matches the parcel whose details load below.
                logisticsListBeen.get(0).isCheck = true;
                logisticsRVAdapter.setNewData(logisticsListBeen);
                final LogisticsBean.LogisticsListBean logisticsListBean = logisticsBean.kuaidiList.get(0);
                showMiddle(logisticsListBean);

                // The detail lookup is keyed by carrier code and tracking number, not by order id.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("companyCode", logisticsListBean.companyCode);
                    jsonObject.put("expressNumber", logisticsListBean.expressNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The nested subscriber is given the activity as its context, not the anonymous
                // listener.
                RetrofitUtil.getInstance().getLogisticeDetail(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody e) {

                    }

                    @Override
                    public void onFailed(ResponseBody s) {

                    }

                    @Override
                    public void onNext2(String s) {
                        LogisticsDetailBean logisticsDetailBean = GsonUtil.GsonToBean(s,LogisticsDetailBean.class);

                        // The steps reach the adapter together with the shipment state, and
                        // showMiddle2 turns the same state into the status label.
                        logisticsDetailRVAdapter.setNewData(logisticsDetailBean.data);
                        logisticsDetailRVAdapter.setState(logisticsDetailBean.state);
                        showMiddle2(logisticsDetailBean);
                    }

                    @Override
                    public void onFailed2(String s) {

                    }
                },LogisticsInformationActiity.this));
            }

            @Override
            public void onFailed2(String s) {

            }
        },this));
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap selects a parcel: it updates the tab flags and the middle panel at once, then
        // loads that parcel's steps asynchronously.
        logisticsRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final LogisticsBean.LogisticsListBean logisticsListBean = logisticsBean.kuaidiList.get(position);
                List<LogisticsBean.LogisticsListBean> datalist = logisticsBean.kuaidiList;
                // Every other parcel has its flag cleared, so exactly one stays selected; for
                // example, tapping position 2 of 3 leaves the flags as false, false, true.
                for (int i = 0; i < datalist.size(); i++) {
                     if (i == position){
                         datalist.get(i).isCheck = true;
                     }else {
                         datalist.get(i).isCheck = false;
                     }
                }
                // The same list is set again so that the adapter redraws the changed selection.
                logisticsRVAdapter.setNewData(datalist);
                showMiddle(logisticsListBean);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("companyCode", logisticsListBean.companyCode);
                    jsonObject.put("expressNumber", logisticsListBean.expressNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same detail request as in loadData; here a failure also clears the step list, so
                // the previously selected parcel's steps do not stay on screen.
                RetrofitUtil.getInstance().getLogisticeDetail(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody e) {

                    }

                    @Override
                    public void onFailed(ResponseBody s) {

                    }

                    @Override
                    public void onNext2(String s) {
                        LogisticsDetailBean logisticsDetailBean = GsonUtil.GsonToBean(s,LogisticsDetailBean.class);

                        logisticsDetailRVAdapter.setNewData(logisticsDetailBean.data);
                        logisticsDetailRVAdapter.setState(logisticsDetailBean.state);
                        showMiddle2(logisticsDetailBean);
                    }

                    @Override
                    public void onFailed2(String s) {
                        logisticsDetailRVAdapter.setNewData(null);
                    }
                },LogisticsInformationActiity.this));
            }
        });
    }

    /**
     * Fills the middle panel from one parcel; a null parcel leaves every field as it was.
     */
    private void showMiddle(LogisticsBean.LogisticsListBean logisticsListBean) {
        if (logisticsListBean != null){

            tv_equipname2.setText(logisticsListBean.goodsName);

            // An empty or null thumbnail skips the load, so iv_pic keeps whatever image it already
            // showed.
            if (!TextUtils.isEmpty(logisticsListBean.thumbnail)){
                Glide.with(this).load(logisticsListBean.thumbnail).placeholder(R.drawable.equip_default_img).into(iv_pic);
            }

            tv_logisticscompany2.setText(logisticsListBean.companyName);
            tv_logisticsorder2.setText(logisticsListBean.expressNumber);
            tv_logisticsnote2.setText(logisticsListBean.expressDescribe);

            // The picture is visible only when the order's type is "1"; any other type, null
            // included, hides it.
            if("1".equals(orderListBean.type)){
                iv_pic.setVisibility(View.VISIBLE);
            }else {
                iv_pic.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Maps the shipment state string to a status label. The codes "0" through "6" each select
     * their own text, and any other value, null included, falls to the final branch. A null bean
     * leaves the label unchanged.
     */
    private void showMiddle2(LogisticsDetailBean logisticsDetailBean) {

        if (logisticsDetailBean != null){
            if ("0".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("在途中");
            }else if ("1".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("已揽收");
            }else if ("2".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("疑难");
            }else if ("3".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("已签收");
            }else if ("4".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("退签");
            }else if ("5".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("同城派送中");
            }else if ("6".equals(logisticsDetailBean.state)){
                tv_logisticsstatus2.setText("退回");
            }else {
                tv_logisticsstatus2.setText("转单");
            }
        }
    }

}
