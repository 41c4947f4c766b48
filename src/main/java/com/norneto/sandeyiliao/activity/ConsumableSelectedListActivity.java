/*
 * Shows a paged list of consumables from the server that can be searched, plus a badge with the
 * number of items in the cart. loadData asks for page one with the current search text, remembers
 * that text in queryConditionPage1, and replaces the list and the adapter. addData asks for later
 * pages with the remembered text and appends them. The two search triggers, the load-more listener
 * and the response callbacks all share list, hasMore, pagePos and the adapter. Each search resets
 * that state before it calls loadData. The overscroll listener turns item clicks off while the
 * list bounces back.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.LoadMoreListView;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.DukeAndHuanianLVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耗材精选--搜索列表
 */

public class ConsumableSelectedListActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private AutoRelativeLayout arl_empty;
    private View v_icon_search;
    private EditText et_search;
    private ImageView iv_message;
    private TextView tv_cartcount;
    private ImageView iv_looklook;
    private InputMethodManager imm;
    private LoadMoreListView llv;
    /**
     * Backing list that the adapter shows; item clicks read it by position, so it must stay in
     * step with what is on screen.
     */
    private List<ConsumableSearchBean.ConsumableBean> list = new ArrayList<>();
    /**
     * Set from the last response: false once a page comes back with fewer than pageSize items,
     * which stops further load-more requests.
     */
    private boolean hasMore = true;
    /**
     * Number of the last page asked for; it starts at 1, is reset to 1 by each search, and rises
     * by one for each load-more.
     */
    private  int pagePos = 1;
    /**
     * Page size sent with every request and also the test for a last page: 6 items back means more
     * may follow, 4 means the end.
     */
    private int pageSize = 6;
    /**
     * Search text used by the last loadData, so pages fetched by addData keep the first page's
     * filter even if the box has been edited since.
     */
    private String queryConditionPage1 = "";
    /**
     * Null until the first page response builds it, which is why the search paths check for null
     * before notifying it.
     */
    private DukeAndHuanianLVAdapter dukeAndHuanianLVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumableselectedlist);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // findViews must run before setActions, because setActions attaches listeners to the views
        // it finds; findViews also sends the first request.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        //页面加载 购物车数量
        queryCartCount();
        super.onResume();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        v_icon_search = findViewById(R.id.v_icon_search);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        tv_cartcount = (TextView) findViewById(R.id.tv_cartcount);
        arl_empty = (AutoRelativeLayout) findViewById(R.id.arl_empty);
        iv_looklook = (ImageView) findViewById(R.id.iv_looklook);
        llv = (LoadMoreListView) findViewById(R.id.llv);

        //上拉加载更多
        llv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits 100 ms on a Handler made on the main thread, then decides whether to fetch
                // the next page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pagePos is raised before the request is sent. The new page is fetched
                        // with the condition of the last loadData, even if the search box text
                        // has changed since.
                        if (hasMore) {
                            pagePos++;
                            addData();
                        } else {
                            // No request is sent; the list only shows its no-more state.
                            llv.notifyNoMore();
                        }
                    }
                }, 100);
            }
        });

        //侦听越界滚动状态，控制条目点击
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(llv);
        decor.setOverScrollStateListener(new IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
                switch (newState) {
                    // The same click handler as in setActions is re-attached here, so taps work again
                    // once the bounce ends.
                    case IOverScrollState.STATE_IDLE:
                        //回到静止状态时恢复条目跳转
                        llv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //点击监听
                                ConsumableSearchBean.ConsumableBean cb = list.get(position);
                                Intent intent = new Intent(ConsumableSelectedListActivity.this, ConsumableItemsDetailActivity.class);
                                intent.putExtra("consumableId", cb.consumableId);
                                startActivity(intent);
                            }
                        });
                        break;
                    // While the list springs back after an overscroll, clicks are removed so that
                    // letting go does not open a detail page.
                    case IOverScrollState.STATE_BOUNCE_BACK:
                        //回弹时取消条目跳转
                        llv.setOnItemClickListener(null);
                        break;
                }
            }
        });
        //执行请求
        loadData();
    }

    /**
     * No setup is done here; the input method manager is fetched lazily on the first search.
     */
    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);

        //输入框软键盘触发事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled; any other action returns false so the
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    // getCurrentFocus() must be non-null here, which holds while the search box has focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Old results are cleared and the adapter told at once, so they vanish before
                    // the new request returns.
                    list.clear();
                    if (dukeAndHuanianLVAdapter != null) {
                        dukeAndHuanianLVAdapter.notifyDataSetChanged();
                    }
                    // hasMore and pagePos are reset so that load-more after this search continues
                    // from page 2 of the new results.
                    hasMore = true;
                    pagePos = 1;
                    loadData();
                    return true;
                }
                return false;
            }
        });
        // First click listener; the overscroll listener swaps it out and back during bounces.
        llv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击监听
                ConsumableSearchBean.ConsumableBean cb = list.get(i);
                Intent intent = new Intent(ConsumableSelectedListActivity.this, ConsumableItemsDetailActivity.class);
                // The detail screen gets only the id of the tapped item.
                intent.putExtra("consumableId", cb.consumableId);
                startActivity(intent);
            }
        });
        iv_looklook.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.v_icon_search:
                //隐藏软键盘
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method reports itself active.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Same reset and reload as the keyboard search action.
                list.clear();
                if (dukeAndHuanianLVAdapter != null) {
                    dukeAndHuanianLVAdapter.notifyDataSetChanged();
                }
                hasMore = true;
                pagePos = 1;
                loadData();
                break;
            case R.id.iv_message:
                //群聊首页
                Intent intent = new Intent(ConsumableSelectedListActivity.this, FrameActivity.class);
                // tabPosition is set before FrameActivity starts; this screen then finishes, so
                // back does not return to it.
                tabPosition = 2;
                startActivity(intent);
                finish();
                break;
            case R.id.iv_looklook:
                //精选首页
                Intent intent1 = new Intent(ConsumableSelectedListActivity.this, FrameActivity.class);
                // Same pattern as the message button, with tab 0.
                tabPosition = 0;
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * 网络请求：购物车数量
     */
    public void queryCartCount() {
        JSONObject params = new JSONObject();
        try {
            // The request needs the user id and token of the logged-in user held by the
            // application object.
            params.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            params.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success and failure come back as raw JSON in onNext2 and onFailed2; the ResponseBody
        // callbacks do nothing.
        RetrofitUtil.getInstance().queryCartNumber(params, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt gives 0 when the key is missing. 7 shows as "7", while 10 or 12 shows
                    // as "9+".
                    int intnumber = jsonObject.optInt("number");
                    if (intnumber < 10) {
                        tv_cartcount.setText(intnumber + "");
                    } else {
                        tv_cartcount.setText("9+");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //服务器返回状态
                    String executeMessage = jsonObject.optString("executeMessage");
                    // Shows the server's message for a failed request.
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * 耗材精选--首页列表，该网络请求：1访问加载初始化数据；2搜索框穿搜索条件，加载含有期间关键字的搜索数据
     */
    private void loadData() {
        //获取搜索条件
        String queryCondition = et_search.getText().toString().trim();
        // Saved so that addData sends the same filter as this first page.
        queryConditionPage1 = queryCondition;
        JSONObject params = new JSONObject();
        try {
            // An empty search sends no condition, which asks for the unfiltered list.
            if (!queryCondition.isEmpty()) {
                params.put("queryCondition", queryCondition);
            }
            // Always page 1, whatever pagePos holds; callers reset pagePos to 1 so later pages
            // count on from here.
            params.put("pagePos", "1");
            params.put("pageSize", pageSize+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getConsumableJingxuan(params, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                ConsumableSearchBean csb = GsonUtil.GsonToBean(json, ConsumableSearchBean.class);
                List<ConsumableSearchBean.ConsumableBean> tempList = csb.consumableList;
                // A short page ends paging: 6 items keep hasMore true, 3 items set it false and
                // show the no-more footer.
                if (csb.consumableList.size() < pageSize) {
                    hasMore = false;
                    llv.notifyNoMore();
                } else {
                    hasMore = true;
                    llv.notifyFinished();
                }

                // Clear and refill replaces the results, rather than adding to them.
                list.clear();
                list.addAll(tempList);
                // A new adapter is made for each first page; addData reuses this one through
                // notifyDataSetChanged.
                dukeAndHuanianLVAdapter = new DukeAndHuanianLVAdapter(ConsumableSelectedListActivity.this, list);
                llv.setAdapter(dukeAndHuanianLVAdapter);
                // The empty view shows only when the first page has no items.
                if (list.size() == 0) {
                    arl_empty.setVisibility(View.VISIBLE);
                } else {
                    arl_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed2(String json) {
                // On failure the list and pagination state are left as they were, and only the
                // server message is shown.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //服务器返回状态
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },ConsumableSelectedListActivity.this));
    }

    /**
     * 耗材精选--首页列表，该网络请求：1加载更多
     */
    private void addData() {
        //获取搜索条件
        String queryCondition = queryConditionPage1;
        JSONObject params = new JSONObject();
        try {
            if (!queryCondition.isEmpty()) {
                params.put("queryCondition", queryCondition);
            }
            // pagePos was already raised by the load-more listener; after the first page this asks
            // for page 2.
            params.put("pagePos", pagePos+"");
            params.put("pageSize", pageSize+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getConsumableJingxuan(params, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String json) {
                ConsumableSearchBean csb = GsonUtil.GsonToBean(json, ConsumableSearchBean.class);
                List<ConsumableSearchBean.ConsumableBean> tempList = csb.consumableList;
                // Same end-of-list rule as loadData: fewer than pageSize items means no more
                // pages.
                if (csb.consumableList.size() < pageSize) {
                    hasMore = false;
                    llv.notifyNoMore();
                } else {
                    hasMore = true;
                    llv.notifyFinished();
                }
                // Appends to what is shown: 6 items from page 1 and 6 from page 2 make 12 rows.
                list.addAll(tempList);
                dukeAndHuanianLVAdapter.notifyDataSetChanged();//多次addData，执行此语句
            }

            @Override
            public void onFailed2(String json) {
                // Undoes the increase so the next load-more asks for the same page again: if page
                // 3 fails, pagePos goes back to 2 and the next try asks for 3; the guard keeps it
                // at 1 or more.
                if (pagePos > 1) {
                    pagePos--;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //服务器返回状态
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },ConsumableSelectedListActivity.this));
    }
}
