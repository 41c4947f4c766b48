/*
 * Shows a list of headlines fetched in one request, with a fallback view when the device is
 * offline. findViews sets up the RecyclerView with an adapter that starts with no data, then calls
 * getData. getData checks NetworkConstant.isConnected and either shows the content and calls
 * loadData or shows the network-interruption view, whose click calls getData again. loadData posts
 * an empty JSON body and hands the parsed headline list to the adapter.
 */
package com.norneto.sandeyiliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.SandeHeadlineListBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.SandeHeadlineListRVAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SandeHeadlineListActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;

    private RecyclerView rv_aboutsande;
    private LinearLayoutManager linearLayoutManager;
    private SandeHeadlineListRVAdapter sandeHeadlineListRVAdapter;
    /**
     * Created with the activity, so the delayed visibility swap in getData runs on the main
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sandeheadlinelist);
        StatusBarCompat.setStatusBarColor(this,
                Color.parseColor("#ffffff"), true);

        findViews();
        init(savedInstanceState);
        setActions();

    }


    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        // The interruption view doubles as a retry button: its click reruns getData.
        afl_network_interruption.setOnClickListener(this);
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);

        rv_aboutsande = (RecyclerView) findViewById(R.id.rv_aboutsande);
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter starts with null data and is filled later by setNewData.
        sandeHeadlineListRVAdapter = new SandeHeadlineListRVAdapter(R.layout.rv_item_inner_headlinelist, null, this);
        rv_aboutsande.setLayoutManager(linearLayoutManager);
        rv_aboutsande.setAdapter(sandeHeadlineListRVAdapter);
        // Adds vertical over-scroll bounce to the list.
        OverScrollDecoratorHelper.setUpOverScroll(rv_aboutsande, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // Loading starts only after the adapter exists, because loadData's success callback writes
        // into it.
        getData();
    }


    @Override
    public void init(Bundle savedInstanceState) {

    }


    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.afl_network_interruption:
                getData();
                break;
            case R.id.arl_back:
                finish();
                break;
        }
    }


    private void getData() {
        // The choice rests only on the static NetworkConstant.isConnected flag.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        } else {
            // Offline: arl_pb is shown first and, after 1000 ms, replaced by arl_bottom_pb, while
            // the content is hidden in favour of the interruption view.
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);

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



    /** 得到头条列表 */
    private void loadData() {
        // No paging or user fields are sent, so one reply supplies the whole list shown.
        JSONObject jsonObject = new JSONObject();

        RetrofitUtil.getInstance().sandeHeadlineList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {
                SandeHeadlineListBean sandeHeadlineListBean = GsonUtil.GsonToBean(result, SandeHeadlineListBean.class);
                // When parsing gives null, the list is left as it was.
                if (sandeHeadlineListBean != null) {
                    // setNewData replaces whatever the adapter held rather than appending, so a
                    // retry does not duplicate items.
                    sandeHeadlineListRVAdapter.setNewData(sandeHeadlineListBean.headLineList);
                }
            }

            @Override
            public void onFailed2(String result) {
                try {
                    // Failure shows the server's executeMessage; a non-JSON reply only prints the
                    // exception.
                    String executeMessage = new JSONObject(result).optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }



}
