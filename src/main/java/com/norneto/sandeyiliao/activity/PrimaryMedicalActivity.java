/*
 * Lists equipment for a department chosen by the "type" extra ("1" or "2" sets the search hint)
 * with a search box and paged load-more. loadData sends pagePos, pageSize, the trimmed search text
 * and type, then appends the returned medicalList and recomputes hasMore from the reply's count. A
 * new search or the first load resets or uses page 1, while pulling up requests the page after the
 * items already shown. When NetworkConstant.isConnected is false, each entry point swaps the list
 * for a network-interruption view, and tapping that view retries. The refresh layout's loading
 * state is ended through refreshRunnable, posted on the shared handler.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Context;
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
import com.wp.common.constant.NetworkConstant;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.EquipBean;
import com.wp.common.networkrequest.bean.PrimaryMedicalBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ExhibitionListAdapter;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室看一看的权限Activity
 */
public class PrimaryMedicalActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private EditText et_search;
    private View v_icon_search;
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager3;
    private ExhibitionListAdapter exhibitionListAdapter;
    private View emptyView;
    private ImageView iv_looklook;

    /**
     * One handler serves both the delayed progress-bar swaps and refreshRunnable, so all of them
     * run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted after every reply and also 1.5 s after each pull-up. The null check covers a run that
     * happens before findViews has assigned the layout.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private InputMethodManager imm;
    /**
     * Page numbers are 1-based. This field is rewritten before each load-more and reset to 1 on
     * each new search.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    /**
     * Recomputed from each successful reply. A new search sets it back to true so load-more works
     * again.
     */
    private boolean hasMore = true;
    /**
     * This default is overwritten in onCreate by the intent extra, which may be null.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primarymedical);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

        type = getIntent().getStringExtra("type");
        findViews();
        init(savedInstanceState);
        setActions();
    }


    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        v_icon_search = findViewById(R.id.v_icon_search);
        et_search = (EditText) findViewById(R.id.et_search);
        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        // This listener is attached here instead of in setActions, so a tap on the interruption
        // view works as soon as views are found.
        afl_network_interruption.setOnClickListener(this);
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Defers to the default check, so pull-up load-more stays enabled while pull-down
                // refresh is turned off below.
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 自定义的返回false，默认是作为加载更多使用的，下拉加载不被使用
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // hasMore reflects the last response. pagePos is set from the loaded items before
                // loadData() so the request asks for the next page not yet shown.
                if (hasMore) {
                    // With 20 items loaded and pageSize 10, pagePos = 20 / 10 + 1 = 3. Integer
                    // division means a partly filled last page gives the page already loaded; for
                    // example, 25 items also give 3.
                    pagePos = exhibitionListAdapter.getData().size() / pageSize + 1;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                }
                // Ends the load-more state after 1.5 s even when no request was made.
                // refreshRunnable is also posted when a response arrives, so refreshComplete may
                // run twice.
                handler.postDelayed(refreshRunnable, 1500);// 延时结束加载状态

            }
        });

        rv_goodslist = (RecyclerView) findViewById(R.id.rv_goodslist);
        linearLayoutManager3 = new LinearLayoutManager(this);
        // Created with no data. Rows come only from addData in loadData and are removed only by
        // the clear on a new search.
        exhibitionListAdapter = new ExhibitionListAdapter(R.layout.rv_item_exhibitionequip, null, this, getFragmentManager());
        rv_goodslist.setLayoutManager(linearLayoutManager3);
        rv_goodslist.setAdapter(exhibitionListAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // iv_looklook is inside this empty view, so it can only be tapped while the list has no
        // rows.
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        exhibitionListAdapter.setEmptyView(emptyView);

        // The first request runs before setActions and before the hint is set, with an empty
        // search text, pagePos 1 and the type read in onCreate.
        getData();

        if ("1".equals(type)) {
            et_search.setHint("搜索泌尿男科设备");
        } else if ("2".equals(type)) {
            et_search.setHint("搜索超声科设备");
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);
        iv_looklook.setOnClickListener(this);

        // The IME search action repeats the search-icon logic: it hides the keyboard, clears the
        // list, resets paging and loads page 1, or shows the offline views when not connected.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (NetworkConstant.isConnected) {
                        afl_content.setVisibility(View.VISIBLE);
                        afl_network_interruption.setVisibility(View.GONE);
                        exhibitionListAdapter.getData().clear();
                        exhibitionListAdapter.notifyDataSetChanged();

                        hasMore = true;
                        pagePos = 1;
                        loadData();
                    } else {
                        arl_pb.setVisibility(View.VISIBLE);
                        arl_bottom_pb.setVisibility(View.GONE);
                        // 1秒之后隐藏父pb，显示子pb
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
                    // Returning true consumes the search action. Other editor actions return false
                    // and get the default handling.
                    return true;
                }
                return false;
            }
        });

        // Only goodsID is copied into the new YXGoodBean before it is passed to
        // YXEquipDetailNativeActivity.gotoGoodsJC.
        exhibitionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EquipBean.EquipEntity equipEntity = exhibitionListAdapter.getData().get(position);
                YXGoodBean goodBean = new YXGoodBean();
                goodBean.setGoodsID(equipEntity.goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(PrimaryMedicalActivity.this, goodBean);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The "isOpenPrimaryMedical" preference is set to false on every exit path in this class:
        // the system back key, arl_back and iv_looklook.
        SPUtil.getInstance().putPreferencesVal("isOpenPrimaryMedical", false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                SPUtil.getInstance().putPreferencesVal("isOpenPrimaryMedical", false);
                break;
            case R.id.v_icon_search:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method manager reports itself active.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Clearing the adapter's list and notifying it before loadData makes the new
                // results replace the old ones instead of being appended to them.
                if (NetworkConstant.isConnected) {
                    afl_content.setVisibility(View.VISIBLE);
                    afl_network_interruption.setVisibility(View.GONE);
                    exhibitionListAdapter.getData().clear();
                    exhibitionListAdapter.notifyDataSetChanged();

                    hasMore = true;
                    pagePos = 1;
                    loadData();
                } else {
                    // Offline branch: arl_pb shows first, then after one second it is swapped for
                    // arl_bottom_pb, while the list is hidden behind the interruption view.
                    arl_pb.setVisibility(View.VISIBLE);
                    arl_bottom_pb.setVisibility(View.GONE);
                    // 1秒之后隐藏父pb，显示子pb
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
                break;
            case R.id.iv_looklook:
                finish();
                SPUtil.getInstance().putPreferencesVal("isOpenPrimaryMedical", false);
                break;
            case R.id.afl_network_interruption:
                // A retry does not clear the list or reset pagePos and hasMore, so it requests
                // whatever page pagePos currently holds.
                getData();
                break;
        }
    }

    /**
     * Loads using the current paging state without resetting it. Both the initial load and the
     * interruption-view retry use it.
     */
    private void getData() {
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        } else {
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            // 1秒之后隐藏父pb，显示子pb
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


    private void loadData() {
        // Trimmed text is sent. An empty box sends an empty goodsName, which is what the first
        // load sends.
        String goodsName = et_search.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        try {
            // The paging numbers are sent as strings, for example "1" and "10".
            jsonObject.put("pagePos", pagePos + "");
            jsonObject.put("pageSize", pageSize + "");
            jsonObject.put("goodsName", goodsName);
            // When type is null, JSONObject.put removes the key, so the request carries no type
            // field.
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().searchPrimaryMedicalEquipment(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {

            @Override
            public void onNext(ResponseBody resultStr) {

            }

            @Override
            public void onFailed(ResponseBody resultStr) {
                // The loading state is ended on every outcome (onFailed, onNext2 and onFailed2),
                // but hasMore and the list are left unchanged on failure.
                handler.post(refreshRunnable);
            }

            @Override
            public void onNext2(String resultStr) {
                PrimaryMedicalBean equipBean = GsonUtil.GsonToBean(resultStr, PrimaryMedicalBean.class);
                List<EquipBean.EquipEntity> tempList = equipBean.medicalList;
                // Counts the items up to and including this page and compares them with the server
                // total. With pagePos 2, 10 items and count 25, 10 + 10 = 20 < 25 gives hasMore
                // true. With pagePos 3, 5 items and count 25, 20 + 5 = 25 is not less, so hasMore
                // becomes false.
                if (((pagePos - 1) * pageSize + tempList.size()) < equipBean.count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Appends rather than replaces, so callers that want a fresh list clear the
                // adapter first.
                exhibitionListAdapter.addData(tempList);

                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String msg) {
                handler.post(refreshRunnable);
                try {
                    // The failure message is parsed as JSON and its executeMessage is shown as a
                    // toast. Text that is not JSON is only printed, with no toast.
                    JSONObject jsonObject = new JSONObject(msg);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, this));
    }
}
