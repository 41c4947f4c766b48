/*
 * Runs a paged search over consumable items, filtered by search text, a two-level category and a
 * brand picked from a drop-down menu, and shows a cart-count badge. findViews builds the two
 * filter popups and the load-more list, init requests the first page and the category and brand
 * data, and setActions wires search and navigation. Each filter or search change that reloads
 * clears the list, sets pagePos back to 1 and hasMore to true, then calls loadData, which builds
 * its request from the shared filter fields. The filter popups read consumableCategoryBean, which
 * loadData2 fills, and onResume refreshes the badge through queryCartCount.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.ConsumableCategoryBean;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.DropDownMenu;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ConsumableBrandRVAdapter;
import com.norneto.sandeyiliao.adapter.ConsumableCategoryLeftAdapter;
import com.norneto.sandeyiliao.adapter.ConsumableCategoryRightAdapter;
import com.norneto.sandeyiliao.adapter.ConsumableItemsListAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumableItemsSearchActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_back;
    private EditText et_search;
    private View v_icon_search;
    private ImageView iv_message;
    private TextView tv_cartcount;
    private DropDownMenu dropDownMenu;
    private RecyclerView rv_left;
    private RecyclerView rv_right;
    private AutoRelativeLayout arl_all;
    private LinearLayoutManager linearLayoutManager1;
    private LinearLayoutManager linearLayoutManager2;
    private ConsumableCategoryLeftAdapter consumableCategoryLeftAdapter;
    private ConsumableCategoryRightAdapter consumableCategoryRightAdapter;
    private AutoRelativeLayout arl_all_brand;
    private RecyclerView rv_brandlist;
    private LinearLayoutManager linearLayoutManager;
    private ConsumableBrandRVAdapter consumableBrandRVAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView rv_goodslist;
    private LinearLayoutManager linearLayoutManager3;
    private ConsumableItemsListAdapter consumableItemsListAdapter;
    private View emptyView;
    private ImageView iv_looklook;
    /**
     * Tab titles in popup order: the first tab opens the category view and the second opens the
     * brand view, matching the order in which findViews adds them to popupViews.
     */
    private String headers[] = {"分类", "品牌"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * Position of the selected first-level category in consumableClassList. Clicks on the right
     * list and on the "all" row read it, so it must match whatever sublist the right adapter is
     * showing. It starts at 0 because loadData2 preselects entry 0.
     */
    private int index = 0;
    private Handler handler = new Handler();
    /**
     * Ends the pull-to-load footer animation. It is posted when a page request succeeds or fails,
     * and also with a 1500 ms delay from onLoadMoreBegin, so the footer closes even if no response
     * arrives.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    /**
     * One-based page number sent to the server. It rises on each load-more and is reset to 1 by
     * every filter change.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    /**
     * Recomputed from the server's total count after each page. When it is false, load-more only
     * shows a toast and does not send a request.
     */
    private boolean hasMore = true;
    private InputMethodManager imm;
    /**
     * Filter values where an empty string means "no filter": loadData leaves a key out of the
     * request when its value is empty.
     */
    private String consumableBrandId = "";
    /**
     * Search text frozen when page 1 is requested, so later pages keep using it even if the box is
     * edited in between.
     */
    private String searchName = "";
    private String classOneId = "";
    private String classTwoId = "";
    /**
     * Stays null until loadData2 succeeds. The category and brand lists only get rows from this
     * object, so an item click in them means it has already been set.
     */
    private ConsumableCategoryBean consumableCategoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumableitemssearch);
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // Order matters: init's loadData reads et_search and the list adapter, and setActions
        // attaches to iv_looklook inside the empty view, so all of them must be created by
        // findViews first.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only on create, so the badge shows cart changes made while
        // another screen was in front.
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
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        //第1个筛选视图
        View cateView = LayoutInflater.from(this).inflate(R.layout.layout_category, null);
        // These views belong to the inflated category layout, not the activity layout, so they are
        // looked up on cateView.
        rv_left = (RecyclerView) cateView.findViewById(R.id.rv_left);
        rv_right = (RecyclerView) cateView.findViewById(R.id.rv_right);
        arl_all = (AutoRelativeLayout) cateView.findViewById(R.id.arl_all);
        linearLayoutManager1 = new LinearLayoutManager(this);
        consumableCategoryLeftAdapter = new ConsumableCategoryLeftAdapter(R.layout.rv_item_brandcategory0, null, this);
        rv_left.setLayoutManager(linearLayoutManager1);
        rv_left.setAdapter(consumableCategoryLeftAdapter);
        linearLayoutManager2 = new LinearLayoutManager(this);
        consumableCategoryRightAdapter = new ConsumableCategoryRightAdapter(R.layout.rv_item_brandcategory2, null, this);
        rv_right.setLayoutManager(linearLayoutManager2);
        rv_right.setAdapter(consumableCategoryRightAdapter);
        consumableCategoryLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a first-level category only switches the right list to its
                // subcategories and highlights it by id. No items are loaded until a subcategory
                // or the "all" row is picked.
                consumableCategoryRightAdapter.setNewData(consumableCategoryBean.consumableClassList.get(position).sonClassList);
                consumableCategoryLeftAdapter.setSelectTag(consumableCategoryBean.consumableClassList.get(position).id);
                consumableCategoryLeftAdapter.notifyDataSetChanged();
                index = position;
            }
        });
        consumableCategoryRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets both category levels from the remembered index plus the tapped row and
                // keeps any brand filter. The list is emptied before loading because addData
                // appends rather than replaces.
                classOneId = consumableCategoryBean.consumableClassList.get(index).id;
                classTwoId = consumableCategoryBean.consumableClassList.get(index).sonClassList.get(position).id;
                consumableItemsListAdapter.getData().clear();
                consumableItemsListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                dropDownMenu.setTabText(consumableCategoryBean.consumableClassList.get(index).sonClassList.get(position).name);
                dropDownMenu.closeMenu();
            }
        });
        arl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before category data arrives, or when it has no categories, the row only closes
                // the menu. Otherwise it filters by the whole first-level category: classTwoId is
                // cleared so no subcategory key is sent.
                if (consumableCategoryBean != null && consumableCategoryBean.consumableClassList.size() != 0) {
                    classOneId = consumableCategoryBean.consumableClassList.get(index).id;
                    classTwoId = "";
                    consumableItemsListAdapter.getData().clear();
                    consumableItemsListAdapter.notifyDataSetChanged();
                    hasMore = true;
                    pagePos = 1;
                    loadData();
                    dropDownMenu.setTabText(consumableCategoryBean.consumableClassList.get(index).name);
                }
                dropDownMenu.closeMenu();
            }
        });
        popupViews.add(cateView);
        //第2个筛选视图
        View brandView = LayoutInflater.from(this).inflate(R.layout.layout_brand, null);
        arl_all_brand = (AutoRelativeLayout) brandView.findViewById(R.id.arl_all_brand);
        rv_brandlist = (RecyclerView) brandView.findViewById(R.id.rv_brandlist);
        linearLayoutManager = new LinearLayoutManager(this);
        consumableBrandRVAdapter = new ConsumableBrandRVAdapter(R.layout.rv_item_brandcategory, null, this);
        rv_brandlist.setLayoutManager(linearLayoutManager);
        rv_brandlist.setAdapter(consumableBrandRVAdapter);
        consumableBrandRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Brand and category filters combine: changing the brand leaves classOneId and
                // classTwoId as they are.
                consumableBrandId = consumableCategoryBean.consumableBrandList.get(position).id;
                consumableItemsListAdapter.getData().clear();
                consumableItemsListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                dropDownMenu.setTabText(consumableCategoryBean.consumableBrandList.get(position).name);
                dropDownMenu.closeMenu();
            }
        });
        arl_all_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the brand filter and puts the tab title back to the second header
                // text.
                consumableBrandId = "";
                consumableItemsListAdapter.getData().clear();
                consumableItemsListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                dropDownMenu.setTabText("品牌");
                dropDownMenu.closeMenu();
            }
        });
        popupViews.add(brandView);
        //内容视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_maindropdownmenu, null);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        // Pull-down refresh is turned off (checkCanDoRefresh returns false), so this layout only
        // drives load-more at the bottom of the list.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With more pages, the page number is bumped before loadData so the request asks
                // for the next page. With none, the footer is closed at once. The delayed post
                // runs in both cases as a fallback.
                if (hasMore) {
                    pagePos++;
                    loadData();
                } else {
                    ToastUtil.show("没有更多了哦~");
                    handler.post(refreshRunnable);
                }
                handler.postDelayed(refreshRunnable, 1500);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        rv_goodslist = (RecyclerView) contentView.findViewById(R.id.rv_goodslist);
        linearLayoutManager3 = new LinearLayoutManager(this);
        consumableItemsListAdapter = new ConsumableItemsListAdapter(R.layout.rv_item_exhibitionequip, null, this);
        rv_goodslist.setLayoutManager(linearLayoutManager3);
        rv_goodslist.setAdapter(consumableItemsListAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Shown by the adapter when the list has no rows. Its image button finishes the activity
        // (see onClick).
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        consumableItemsListAdapter.setEmptyView(emptyView);
        // Pairs each header with the popup at the same position and puts contentView under the tab
        // bar, so headers and popupViews must have the same length.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // hasMore is still true here, so the first page is always requested. pagePos is 1, so the
        // current search box text is read.
        if (hasMore) {
            loadData();
        }
        loadData2();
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
                // Only the keyboard's search action is handled and consumed by returning true.
                // Other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    }
                    // The keyboard is hidden before reloading so the refreshed list is not
                    // covered.
                    imm.hideSoftInputFromWindow(ConsumableItemsSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    consumableItemsListAdapter.getData().clear();
                    consumableItemsListAdapter.notifyDataSetChanged();
                    hasMore = true;
                    pagePos = 1;
                    loadData();
                    return true;
                }
                return false;
            }
        });
        consumableItemsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the adapter's current data, which holds every page loaded so
                // far. Only the item's consumableId is passed to the detail screen.
                ConsumableSearchBean.ConsumableBean consumableBean = consumableItemsListAdapter.getData().get(i);
                Intent intent = new Intent(ConsumableItemsSearchActivity.this, ConsumableItemsDetailActivity.class);
                intent.putExtra("consumableId", consumableBean.consumableId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_message:
                Intent intent = new Intent(this, FrameActivity.class);
                // tabPosition is not declared in this class. It is set before FrameActivity
                // starts, and this screen then finishes.
                tabPosition = 2;
                startActivity(intent);
                finish();
                break;
            case R.id.v_icon_search:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method reports itself active. After
                // that, the search icon reloads from page 1 just like the keyboard search action.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(ConsumableItemsSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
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

    private void loadData() {
        // Page 1 reads the search box. Later pages reuse the text page 1 was requested with.
        if (pagePos == 1) {
            searchName = et_search.getText().toString().trim();
        }
        String name = searchName;
        // Only non-empty filters become keys. For example, with no text, no brand and classOneId
        // set, the body holds classOneId, pagePos and pageSize, with the numbers sent as strings.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!"".equals(name)) {
                jsonObject.put("queryCondition", name);
            }
            if (!"".equals(consumableBrandId)) {
                jsonObject.put("consumableBrandId", consumableBrandId);
            }
            if (!"".equals(classOneId)) {
                jsonObject.put("classOneId", classOneId);
            }
            if (!"".equals(classTwoId)) {
                jsonObject.put("classTwoId", classTwoId);
            }
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the string callbacks onNext2 and onFailed2 carry handling here; the ResponseBody
        // callbacks are left empty.
        RetrofitUtil.getInstance().getConsumableItemsList(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody o) {
            }

            @Override
            public void onFailed(ResponseBody jsonObject) {
            }

            @Override
            public void onNext2(String s) {
                ConsumableSearchBean consumableSearchBean = GsonUtil.GsonToBean(s, ConsumableSearchBean.class);
                List<ConsumableSearchBean.ConsumableBean> tempList = consumableSearchBean.consumableList;
                // The callback reads pagePos as it is when the response arrives. Example with
                // pageSize 10 and count 25: page 2 returning 10 rows gives 10+10=20<25, so hasMore
                // is true; page 3 returning 5 rows gives 20+5=25, not below 25, so hasMore is
                // false.
                if (((pagePos - 1) * pageSize + tempList.size()) < consumableSearchBean.count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Appends to the rows already shown. Filter changes rely on clearing the data
                // beforehand so pages from an older query do not mix in.
                consumableItemsListAdapter.addData(tempList);
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String s) {
                handler.post(refreshRunnable);
                // Undoes the increment from onLoadMoreBegin so the next pull retries the same
                // page. Page 1 is never lowered to 0.
                if (pagePos > 1) {
                    pagePos--;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server's executeMessage field is shown as a toast. optString gives an
                    // empty string when the field is missing, and a body that is not JSON is only
                    // logged.
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, ConsumableItemsSearchActivity.this));
    }

    /**
     * Fetches categories and brands once, with an empty request body. The result feeds both popups
     * and is kept in consumableCategoryBean for their click handlers.
     */
    private void loadData2() {
        JSONObject jsonObject = new JSONObject();
        RetrofitUtil.getInstance().getConsumableCategory(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
            }

            @Override
            public void onNext2(String s) {
                consumableCategoryBean = GsonUtil.GsonToBean(s, ConsumableCategoryBean.class);

                // The brand list is filled even when there are no categories.
                consumableBrandRVAdapter.setNewData(consumableCategoryBean.consumableBrandList);

                // Preselects the first category so that the right list, the highlight and the
                // default index of 0 agree. With no categories, the "all" row is hidden, since it
                // has nothing to select.
                if (consumableCategoryBean.consumableClassList.size() != 0) {
                    consumableCategoryLeftAdapter.setNewData(consumableCategoryBean.consumableClassList);
                    consumableCategoryRightAdapter.setNewData(consumableCategoryBean.consumableClassList.get(0).sonClassList);
                    consumableCategoryLeftAdapter.setSelectTag(consumableCategoryBean.consumableClassList.get(0).id);
                } else {
                    arl_all.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, ConsumableItemsSearchActivity.this));
    }

    public void queryCartCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values come from the user object held by InitApplication, and they are read
            // again on every call.
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryCartNumber(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
            }

            @Override
            public void onNext2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when the field is missing. Counts from 0 to 9 are shown as
                    // they are, and 10 or more show as "9+" so the badge stays one or two
                    // characters wide.
                    int number = jsonObject.optInt("number");
                    if (number < 10) {
                        tv_cartcount.setText("" + number);
                    } else {
                        tv_cartcount.setText("9+");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
