/*
 * Shows a menu list fetched from the server and sends each tapped entry either to a news list or
 * to an in-app web page. findViews wires up the list and then calls getData right away. getData
 * either requests the menu or, when the shared connectivity flag is off, shows a
 * network-interruption view whose tap calls getData again. The parsed response is kept in
 * aboutSandeBean and handed to the adapter. The click handler set in setActions indexes that same
 * bean, so adapter positions and aboutSandeBean.menu must stay aligned.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.AboutSandeBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.AboutSandeRVAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSandeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Main-thread handler, used only for the delayed swap of the two progress views in the offline
     * branch.
     */
    private Handler handler = new Handler();
    private RecyclerView rv_aboutsande;
    private LinearLayoutManager linearLayoutManager;
    private AutoFrameLayout afl_content,afl_network_interruption;
    private AboutSandeRVAdapter aboutSandeRVAdapter;
    /**
     * Null until the first successful response; the list is empty before then, so no item click
     * can reach it earlier.
     */
    private AboutSandeBean aboutSandeBean;
    private AutoRelativeLayout arl_pb,arl_bottom_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutsande);
        StatusBarCompat.setStatusBarColor(this,Color.parseColor("#ffffff"),true);
        findViews();
        init(savedInstanceState);
        setActions();

    }

    @Override
    public void findViews() {
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);
        rv_aboutsande = (RecyclerView) findViewById(R.id.rv_aboutsande);
        linearLayoutManager = new LinearLayoutManager(this);
        // Starts with no data; setNewData in loadData fills it later.
        aboutSandeRVAdapter = new AboutSandeRVAdapter(R.layout.rv_item_aboutsande,null,this);
        rv_aboutsande.setLayoutManager(linearLayoutManager);
        rv_aboutsande.setAdapter(aboutSandeRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_aboutsande, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Loading starts here, before init and setActions run; the click listener is attached
        // afterwards but cannot fire until rows exist.
        getData();
    }

    private void getData() {
        // The flag is read on every call, so a retry tap picks up a change in connectivity.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        }else {
            // Offline: arl_pb shows for 1000 ms, then the runnable replaces it with arl_bottom_pb;
            // the online branch does not touch either view.
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            },1000);
            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        aboutSandeRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AboutSandeBean.MenuBean menuBean = aboutSandeBean.menu.get(position);
                // Entries with menuType "2" open the news list; every other value, including null,
                // opens the web page.
                if ("2".equals(menuBean.menuType)) {
                    //跳转新闻列表页
                    Intent intent = new Intent(AboutSandeActivity.this, NewsListActivity.class);
                    intent.putExtra("newType",menuBean.newType);
                    intent.putExtra("title",menuBean.title);
                    startActivity(intent);
                } else {
                    //跳转X5webview页面
                    Intent intent = new Intent(AboutSandeActivity.this, X5WebViewActivity.class);
                    // The menu id is appended as a query parameter, e.g. url ".../about" with
                    // modelSchemeId 7 gives ".../about?menuId=7".
                    intent.putExtra("normalurl",menuBean.url + "?menuId=" + menuBean.modelSchemeId);
                    intent.putExtra("title","关于明和");
                    intent.putExtra("from","1");
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object; results arrive through the string callbacks
        // onNext2 and onFailed2, while the ResponseBody callbacks do nothing.
        RetrofitUtil.getInstance().aboutSande(jsonObject,new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {
                aboutSandeBean = GsonUtil.GsonToBean(result,AboutSandeBean.class);
                // Replaces the adapter contents with the menu list of the same bean the click
                // handler reads.
                aboutSandeRVAdapter.setNewData(aboutSandeBean.menu);
            }

            @Override
            public void onFailed2(String result) {
                JSONObject jsonObjecta = null;
                try {
                    // The failure payload is expected to be JSON with an executeMessage field; if
                    // it does not parse, only the stack trace is printed and no toast appears, and
                    // a missing field gives an empty toast text from optString.
                    jsonObjecta = new JSONObject(result);
                    String executeMessage = jsonObjecta.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        },this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.afl_network_interruption:
                // Retries the whole connectivity check and load.
                getData();
                break;
        }
    }
}
