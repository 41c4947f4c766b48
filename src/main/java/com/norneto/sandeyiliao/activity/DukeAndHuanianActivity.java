/*
 * Shows a paged list of consumables, filtered by a brand id taken from the launching Intent and by
 * optional search text, along with a cart item count badge. onCreate reads the brand id, findViews
 * builds the load-more container and the list, init requests page 1, and setActions wires the
 * clicks and the keyboard search action. The paging state (pagePos, hasMore, searchName) is shared
 * by loadData, its response callbacks and the load-more handler. A new search clears the list and
 * resets that state before page 1 is loaded, and each later page is appended to the list.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ConsumableItemsListAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DukeAndHuanianActivity extends BaseActivity implements View.OnClickListener{
    private AutoRelativeLayout arl_back; //返回
    private View v_icon_search; //搜索的图标
    private EditText et_search; //搜索输入框
    private ImageView iv_message; //消息
    private RecyclerView rv_goodslist; //分类的商品列表
    private LinearLayoutManager linearLayoutManager3;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private ConsumableItemsListAdapter consumableItemsListAdapter;
    /**
     * Created when the activity is constructed, so it is bound to the main thread's Looper and the
     * posted runnables can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Ends the load-more animation. Both the response callbacks and a 1.5 s timeout post it, so it
     * may run more than once for a single load.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private int pagePos = 1; //请求第几页的数据
    private View emptyView;
    private ImageView iv_looklook;
    private InputMethodManager imm;
    /**
     * Sent with every request and also used by the hasMore arithmetic in onNext2, so both must
     * agree on the page length.
     */
    private int pageSize = 10;
    /**
     * Starts true and is then recomputed from each successful response; a new search sets it back
     * to true.
     */
    private boolean hasMore = true;
    private TextView tv_cartcount;
    /**
     * Replaced in onCreate by the Intent extra before the first request is built.
     */
    private String consumableBrandId = "";
    /**
     * Holds the text that page 1 was requested with, so later pages keep the same filter even if
     * the box has been edited since.
     */
    private String searchName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dukeandhuanian);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // Must be read before init, because loadData sends this value with page 1.
        consumableBrandId = getIntent().getStringExtra("consumableBrandId");
        // Order matters: init and setActions use et_search, the adapter and iv_looklook, and
        // findViews is what assigns them.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the badge is refreshed whenever the user comes back to this
        // screen.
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

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false turns off pull-down refresh, so the list only changes through
                // load-more or a new search.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances the page before loading it. If the request fails, onFailed2 moves
                // pagePos back, so the next pull asks for the same page again; for example 2
                // becomes 3 and then returns to 2.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    // No further pages are left, so the user gets a toast and the animation is
                    // ended at once instead of waiting for the timeout.
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshRunnable);
                }
                // Ends the animation after 1.5 s even if the request never answers. Running
                // refreshRunnable more than once only repeats refreshComplete.
                handler.postDelayed(refreshRunnable, 1500);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

        });
        rv_goodslist = (RecyclerView) findViewById(R.id.rv_goodslist);
        linearLayoutManager3 = new LinearLayoutManager(this);
        // Created with no rows; rows only arrive through addData in loadData.
        consumableItemsListAdapter = new ConsumableItemsListAdapter(R.layout.rv_item_exhibitionequip, null, this);
        rv_goodslist.setLayoutManager(linearLayoutManager3);
        rv_goodslist.setAdapter(consumableItemsListAdapter);
        //给rv设置竖直方向的越界回弹效果
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Shown by the adapter while it has no rows. Its iv_looklook button closes the screen (see
        // onClick).
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        consumableItemsListAdapter.setEmptyView(emptyView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The search box is still empty here, so the first list is filtered by brand alone.
        loadData();
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_looklook.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is handled. Other actions return false, so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    //从第一页重新加载数据
                    consumableItemsListAdapter.getData().clear();
                    // Redraws the emptied list right away, so the old results are gone before the
                    // new page arrives.
                    consumableItemsListAdapter.notifyDataSetChanged();
                    hasMore = true;
                    // With pagePos back at 1, loadData reads the search box again instead of
                    // reusing the previous searchName.
                    pagePos = 1;
                    loadData();

                    return true;
                }
                return false;
            }
        });
        //rv的item的点击事件
        consumableItemsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The click position is used directly as the index into the adapter's data list.
                ConsumableSearchBean.ConsumableBean consumableBean =  consumableItemsListAdapter.getData().get(position);
                Intent intent = new Intent(DukeAndHuanianActivity.this, ConsumableItemsDetailActivity.class);
                intent.putExtra("consumableId", consumableBean.consumableId); //把耗材ID传到详情页
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arl_back: //返回
                finish();
                break;
            case R.id.iv_message: //消息通知
                Intent intent = new Intent(this, FrameActivity.class);
                // tabPosition is set to 2 before FrameActivity starts, and this screen is then
                // closed.
                tabPosition = 2;
                startActivity(intent);
                finish();
                break;
            case R.id.v_icon_search: //搜索
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method reports itself active. After
                // that the search runs the same reset-and-reload steps as the keyboard action.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                //从第一页重新加载数据
                consumableItemsListAdapter.getData().clear();
                consumableItemsListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                break;

            case R.id.iv_looklook:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the JSON query for the current pagePos and appends the returned rows to the adapter.
     * Only onNext2 and onFailed2 act on the reply; onNext and onFailed are empty.
     */
    private void loadData() {
        // Page 1 reads the search box. Later pages reuse the text page 1 was requested with.
        if (pagePos == 1) {
            searchName = et_search.getText().toString().trim();
        }
        final String name = searchName;
        JSONObject jsonObject = new JSONObject();
        try {
            if (name != "") {
                jsonObject.put("queryCondition", name);
            }
            if (consumableBrandId != "") {
                jsonObject.put("consumableBrandId", consumableBrandId);
            }
            // Both numbers are sent as strings, for example "2" and "10".
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().getConsumableItemsList(jsonObject,
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {
                    }

                    @Override
                    public void onNext2(String response) {
                        ConsumableSearchBean consumableSearchBean = GsonUtil.GsonToBean(response, ConsumableSearchBean.class);
                        List<ConsumableSearchBean.ConsumableBean> tempList = consumableSearchBean.consumableList;
                        // hasMore is true only while the rows received so far are fewer than the
                        // server's total count. For example, page 3 with 7 rows and count 27 gives
                        // 20 + 7 = 27, which is not less than 27, so hasMore is false; with count
                        // 40 it stays true.
                        if (((pagePos - 1)* pageSize + tempList.size()) < consumableSearchBean.count) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // Rows are appended, so earlier pages stay visible. A new search empties
                        // the list before its page 1 is requested.
                        consumableItemsListAdapter.addData(tempList);
                        // Ends the animation as soon as the data arrives, ahead of the 1.5 s
                        // timeout.
                        handler.post(refreshRunnable);
                    }

                    @Override
                    public void onFailed2(String response) {
                        handler.post(refreshRunnable);
                        // Undoes the increment from onLoadMoreBegin so the failed page is
                        // requested again next time; page 1 is never decremented.
                        if (pagePos > 1) {
                            pagePos--;
                        }
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // optString yields an empty string when the key is missing, so the
                            // toast may be blank.
                            String executeMessage = jsonObject1.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },this));

    }

    /**
     * Sends the user id and access token from the application's user bean and writes the returned
     * number into the cart badge.
     */
    public void queryCartCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().queryCartNumber(jsonObject,
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int number = jsonObject.optInt("number");
                            // Counts 0 to 9 are shown as digits and anything from 10 up becomes
                            // "9+". A missing "number" key reads as 0 through optInt.
                            if (number < 10) {
                                tv_cartcount.setText(number + "");
                            } else {
                                tv_cartcount.setText("9+");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed2(String response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            String executeMessage = jsonObject1.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this)
        );
    }
}
