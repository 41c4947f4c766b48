/*
 * Lists news items of one subtype in a RecyclerView that loads more pages when pulled up at the
 * bottom; the subtype and the screen title come from the starting intent. onCreate reads newType
 * and title before findViews, because findViews shows the title, and init sends the first request.
 * Each loadData call asks for the current pagePos and appends the reply to the adapter. hasMore is
 * derived from the server's total count, and refreshRunnable ends the load-more state after each
 * reply and again 1500 ms after each pull-up. Tapping an item opens its page in X5WebViewActivity.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.NewsListBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.NewsListRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements View.OnClickListener
{

    private AutoRelativeLayout arl_back;
    private TextView tv_title;

    private LinearLayoutManager linearLayoutManager;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_newslist;
    private NewsListRVAdapter newsListRVAdapter;

    /**
     * The subtype is sent as newType in every request; the title is shown in the header and
     * forwarded to the web view.
     */
    private String newType;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newslist);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"),true);


        Intent intent = getIntent();
        newType = intent.getStringExtra("newType");
        title = intent.getStringExtra("title");

        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        rv_newslist = (RecyclerView) findViewById(R.id.rv_newslist);


        RVUtil.setPtrRefresh(ptrClassicFrameLayout);//准备
        // checkCanDoRefresh returning false disables pull-down refresh, while the inherited
        // checkCanDoLoadMore keeps pull-up loading.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With hasMore, the page index moves forward (for example 1 → 2) and loadData
                // appends that page; without it, a toast is shown and the loading state is ended
                // at once.
                if(hasMore)
                {
                    pagePos++;
                    loadData();
                }
                else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshRunnable);
                }
                //超时后结束加载状态
                handler.postDelayed(refreshRunnable, 1500);
            }
        });


        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter starts with a null data list, and each loadData reply fills it through
        // addData.
        newsListRVAdapter = new NewsListRVAdapter(R.layout.rv_item_newslist, null, this);

        rv_newslist.setLayoutManager(linearLayoutManager);
        rv_newslist.setAdapter(newsListRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_newslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);


    }

    @Override
    public void init(Bundle savedInstanceState) {

        // hasMore starts true, so this always requests the first page.
        if(hasMore)
        {
            loadData();
        }
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);

        newsListRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped item is read from the adapter's own data, which holds every page
                // appended so far.
                NewsListBean.ListBean item = newsListRVAdapter.getData().get(position);

                Intent intent = new Intent(NewsListActivity.this, X5WebViewActivity.class);
                // The link is the item's url followed by "?newID=" and its newID. The screen title
                // and a from value of "2" go along with it.
                intent.putExtra("normalurl", item.url+"?newID="+item.newID);//url 图文链接地址（跳转地址）
                intent.putExtra("title", title);
                intent.putExtra("from", "2");
                startActivity(intent);



            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.arl_back:
                finish();

                break;
        }

    }


    //结束加载状态的 runnable
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private Handler handler = new Handler();


    /**
     * 1-based page index, incremented before each load-more request and stepped back on failure.
     */
    private int pagePos=1;
    private int pageSize=10;
    /**
     * Starts true so that init sends the first request; after that, each reply sets it from the
     * server's count.
     */
    private boolean hasMore=true;


    private void loadData() {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("newType",newType);//信息的子类型
            // Page and size are sent as strings.
            jsonObject.put("pagePos",""+pagePos);//当前页
            jsonObject.put("pageSize",""+pageSize);//每页条数
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().newsList(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {
                //成功
                //刷新 数据
                NewsListBean newsListBean = GsonUtil.GsonToBean(result, NewsListBean.class);
                List<NewsListBean.ListBean> tempList=newsListBean.notice;

                // More pages remain while the items before this page plus those just received fall
                // short of count. With pageSize 10 and count 24, page 1 with 10 items gives 10 <
                // 24, so true; page 3 with 4 items gives 20 + 4 = 24, not less, so false.
                if ((pagePos-1)*pageSize+tempList.size()<newsListBean.count){
                    hasMore=true;
                }else {
                    hasMore=false;
                }

                // Each page is appended to the adapter's data, and the loading state ends right
                // away instead of waiting for the 1500 ms fallback.
                newsListRVAdapter.addData(tempList);
                handler.post(refreshRunnable);

            }

            @Override
            public void onFailed2(String result) {
                //失败
                if (pagePos > 1) {
                    // Stepping back lets the next pull-up request the same page again, and the
                    // loading state is ended before any message is shown.
                    pagePos--;
                }
                handler.post(refreshRunnable);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("executeMessage");
                    ToastUtil.show(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));

    }

}
