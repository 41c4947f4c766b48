/*
 * Shows a two-column, paged list of equipment for one category, chosen by the launching intent's
 * "type" extra, with a search box, a cart badge and a cart shortcut. Pages are fetched through
 * searchPrimaryMedicalEquipment with pagePos, pageSize, goodsName and type. Each reply is appended
 * to the adapter and sets hasMore, which gates the pull-up load-more gesture. A search from the
 * keyboard action or the search icon clears the list and restarts at page 1, while load-more
 * reuses the filter saved for page 1. When NetworkConstant.isConnected is false, the list is
 * swapped for an interruption view whose tap retries, and the cart badge is refreshed on resume
 * for logged-in, authorized users.
 */
package com.norneto.sandeyiliao.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.HealthManagerRVAdapter;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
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
 * 健康中心
 */
public class HealthManagerActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private View v_icon_search;
    private EditText et_search;
    private ImageView iv_message;
    private AutoRelativeLayout arl_numroot;
    private TextView tv_cartcount;

    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;

    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_goodslist;
    private GridLayoutManager gridLayoutManager;
    private HealthManagerRVAdapter healthManagerRVAdapter;

    private View emptyView;
    private ImageView iv_looklook;

    private InputMethodManager imm;

    /**
     * Next page to request, starting at 1. It is raised before each load-more and lowered again
     * when that request fails, so the same page is asked for on the next pull.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    /**
     * Whether the server reported more rows than have been loaded so far. It is set in onNext2 and
     * reset to true at the start of each new search.
     */
    private boolean hasMore = true;
    /**
     * Filter sent as goodsName. It is captured only when page 1 is requested, so later pages keep
     * the same filter even if the box is edited meanwhile.
     */
    private String searchName = "";

    private Handler handler = new Handler();
    /**
     * Shared by the delayed timeout in onLoadMoreBegin and by every reply handler. The null check
     * guards the case where it runs before findViews has assigned the layout.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private String type = "3";  // type=3是健康中心，4是基层医疗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthmanager);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // The extra replaces the field's initial "3". If the extra is missing the field becomes
        // null, and then neither hint branch in findViews matches.
        type = getIntent().getStringExtra("type");
        // findViews also wires the list and sends the first page request. It must run before
        // setActions, which attaches a listener to iv_looklook from the empty view inflated there.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the badge reflects cart changes made elsewhere.
        // Guests and unauthorized users skip it, since queryCartCount reads the YX user's id and
        // token.
        if (InitApplication.instance.isLogin() && InitApplication.instance.isAuth()) {
            queryCartCount();
        }
        super.onResume();
    }

    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        v_icon_search = findViewById(R.id.v_icon_search);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        arl_numroot = (AutoRelativeLayout) findViewById(R.id.arl_numroot);
        tv_cartcount = (TextView) findViewById(R.id.tv_cartcount);

        afl_content = (AutoFrameLayout) findViewById(R.id.afl_content);
        afl_network_interruption = (AutoFrameLayout) findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);

        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            // Left empty because checkCanDoRefresh below never allows a pull-down refresh.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 只允许上拉加载，不允许下拉刷新
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // For example, after page 3 of a 25-row list hasMore is false, so pagePos stays 3
                // and only the toast appears.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                }
                // The footer is closed 1.5 s after any load-more pull, even when there are no more
                // pages or no reply has arrived. Replies also post refreshRunnable at once.
                handler.postDelayed(refreshRunnable, 1500);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }
        });

        rv_goodslist = (RecyclerView) findViewById(R.id.rv_goodslist);


        // Two cells per row.
        gridLayoutManager = new GridLayoutManager(this, 2);


        // Starts with no rows; rows arrive only through addData in the reply to loadData.
        healthManagerRVAdapter = new HealthManagerRVAdapter(R.layout.rv_item_guessyoulikeinner, null, this);

        rv_goodslist.setLayoutManager(gridLayoutManager);
        rv_goodslist.setAdapter(healthManagerRVAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // The adapter shows this view whenever its list is empty, including after a search with no
        // hits. Its iv_looklook button closes the screen.
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        healthManagerRVAdapter.setEmptyView(emptyView);
        // Called after the adapter and empty view exist, because the reply appends to
        // healthManagerRVAdapter.
        getData();

        if ("3".equals(type)) {
            et_search.setHint("搜索健康管理与疾病预防设备");
        } else if ("4".equals(type)) {
            et_search.setHint("搜索基层医疗设备");
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {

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
                // Only the search key is consumed. Other editor actions return false and keep
                // their default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                    }
                    imm.hideSoftInputFromWindow(HealthManagerActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (NetworkConstant.isConnected) {
                        afl_content.setVisibility(View.VISIBLE);
                        afl_network_interruption.setVisibility(View.GONE);

                        // Clearing the list, resetting hasMore and setting pagePos to 1 before
                        // loadData makes it re-read the search box, so the new filter replaces the
                        // old one instead of being appended to it.
                        healthManagerRVAdapter.getData().clear();
                        healthManagerRVAdapter.notifyDataSetChanged();
                        hasMore = true;
                        pagePos = 1;
                        loadData();
                    } else {
                        // Offline: the top progress bar shows for one second and then the bottom
                        // one, while the list area is replaced by the interruption view.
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

                return flag;
            }
        });

        healthManagerRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly. Only goodsID is copied into
                // the bean passed to the detail screen.
                EquipBean.EquipEntity equipEntity = healthManagerRVAdapter.getData().get
                        (position);
                YXGoodBean yxGoodBean = new YXGoodBean();
                yxGoodBean.setGoodsID(equipEntity.goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(HealthManagerActivity.this, yxGoodBean);
            }
        });
    }

    /**
     * Used for the first load and for retries from the interruption view. Unlike a search, it
     * keeps pagePos and the current list as they are.
     */
    private void getData() {
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);

            loadData();
        } else {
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

    private void loadData() {
        // Page 1 reads the search box, trimmed, and may be empty. Later pages reuse the filter
        // that page 1 was requested with.
        if (pagePos == 1) {
            searchName = et_search.getText().toString().trim();
        }
        // Paging numbers are sent as strings, and type is sent exactly as received from the
        // intent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
            jsonObject.put("goodsName", searchName);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().searchPrimaryMedicalEquipment(jsonObject, new ProgressSubscriber(new
                SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody errorResult) {
                // Undoes the increment from onLoadMoreBegin so the next pull retries the failed
                // page. Page 1 is never lowered.
                if (pagePos > 1) {
                    pagePos--;
                }
                handler.post(refreshRunnable);
            }

            @Override
            public void onNext2(String s) {

                // With pageSize 10, a reply for page 2 holding 10 rows with count 25 gives 10 + 10
                // = 20 < 25, so hasMore stays true. Page 3 with 5 rows gives 25, which is not
                // below 25, so hasMore turns false.
                PrimaryMedicalBean data = GsonUtil.GsonToBean(s, PrimaryMedicalBean.class);
                List<EquipBean.EquipEntity> tempList = data.medicalList;
                if ((pagePos - 1) * pageSize + tempList.size() < data.count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Rows are appended, not replaced; each search clears the list itself before page
                // 1 is requested.
                healthManagerRVAdapter.addData(tempList);

                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String result) {
                if (pagePos > 1) {
                    pagePos--;
                }
                handler.post(refreshRunnable);

                // Shows the server's executeMessage as a toast. A body that is not JSON only logs
                // the stack trace, though the footer has already been closed above.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, HealthManagerActivity.this));
    }

    @Override
    public void onBackPressed() {
        // The back key, the back button and the browse button each clear isOpenHealthManager
        // before leaving. The cart route below does not clear it.
        SPUtil.getInstance().putPreferencesVal("isOpenHealthManager", false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                this.finish();
                SPUtil.getInstance().putPreferencesVal("isOpenHealthManager", false);
                break;
            case R.id.v_icon_search:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method reports itself active; the
                // search then runs the same reset as the keyboard action.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(HealthManagerActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (NetworkConstant.isConnected) {
                    afl_content.setVisibility(View.VISIBLE);
                    afl_network_interruption.setVisibility(View.GONE);

                    healthManagerRVAdapter.getData().clear();
                    healthManagerRVAdapter.notifyDataSetChanged();
                    hasMore = true;
                    pagePos = 1;
                    loadData();
                } else {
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
                break;
            case R.id.iv_message:   // 购物车
                if (isLoginAndAuthFinish()) {
                    Intent intent = new Intent(this, FrameActivity.class);
                    // tabPosition is set to 2 before FrameActivity starts. This screen then
                    // finishes, so pressing back does not return to it.
                    tabPosition = 2;
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_looklook:  // 逛一逛
                this.finish();
                SPUtil.getInstance().putPreferencesVal("isOpenHealthManager", false);
                break;
            case R.id.afl_network_interruption: // 网络中断
                // Retries with the current list and pagePos, and shows the list again only if the
                // connection flag is now true.
                getData();
                break;
        }
    }

    /**
     * Returns true only for a logged-in user whose applyType is not "1". Guests are sent to
     * XBZLoginActivity. For applyType "1", state "1" shows a toast, states "0" and "3" open
     * AuthGuideDialog, and any other state shows nothing; all of these return false.
     */
    public boolean isLoginAndAuthFinish() {
        boolean flag = false;
        if (InitApplication.instance.isLogin()) {  // 判断是否登录，未登录跳登录
            // The user record is read from preferences under "userinfobean", not from
            // InitApplication.
            UserBean userBean = (UserBean)SPUtil.getInstance().getPreferencesObj("userinfobean");
            if ("1".equals(userBean.getApplyType())) {  // 需要实名认证的用户，按认证状态处理
                if ("1".equals(userBean.getState())) {
                    ToastUtil.show("审核通过后才可以进入哦~");
                } else if ("0".equals(userBean.getState()) || "3".equals(userBean.getState())) {
                    // 一个是未认证，一个是驳回
                    AuthGuideDialog authGuideDialog = new AuthGuideDialog(this);
                    authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME,
                            R.style.dialog_default_style);
                    authGuideDialog.show(getFragmentManager(), "authGuideDialog");
                }
            } else {
                flag = true;
            }
        } else {
            startActivity(new Intent(this, XBZLoginActivity.class));
        }
        return flag;
    }

    public void queryCartCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id and token come from the YX user bean. onResume calls this only for logged-in,
            // authorized users.
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean()
                    .getAccessToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().queryCartNumber(jsonObject, new ProgressSubscriber(new
                SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            // Raw failures are ignored, so the badge keeps its previous text and visibility.
            @Override
            public void onFailed(ResponseBody errorResult) {

            }

            @Override
            public void onNext2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 when number is missing, which hides the badge. For example,
                    // 0 hides it, 4 shows "4", and 12 shows "9+".
                    int number = jsonObject.optInt("number");
                    if (number < 10) {
                        tv_cartcount.setText(number + "");
                        if (number == 0) {
                            arl_numroot.setVisibility(View.GONE);
                        } else {
                            arl_numroot.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_cartcount.setText("9+");
                        arl_numroot.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed2(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same error handling as the list request: the server's executeMessage is
                    // shown as a toast, and a body that is not JSON is only logged.
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
