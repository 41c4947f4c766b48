/*
 * Shows a paged list of goods for one exhibition pavilion, narrowed by a category dropdown, a
 * brand dropdown and a search box. onCreate reads the pavilion id and an optional preset category
 * from the intent, builds the two popups and the list, and init then requests the first goods page
 * and the category and brand data. Every filter change and every search resets the shared paging
 * state (empty list, hasMore true, pagePos 1) before loadData, which builds the request from
 * whatever the filter fields hold at that moment, while pull-up load more advances pagePos
 * instead. categoryBean, filled by loadCateData, backs the popup click handlers, and index records
 * which left-hand category the right column is showing.
 */
package com.norneto.sandeyiliao.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.wp.common.networkrequest.bean.EquipBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.DropDownMenu;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.BrandCategoryAdapter;
import com.norneto.sandeyiliao.adapter.CategoryTagAdapter1;
import com.norneto.sandeyiliao.adapter.CategoryTagAdapter2;
import com.norneto.sandeyiliao.adapter.ExhibitionListAdapter;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the back, search, message and empty-list buttons all come to onClick, which dispatches
 * on the view id.
 */
public class ExhibitionHallActivity2 extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private ImageView iv_message;
    private AutoRelativeLayout arl_numroot;
    private TextView tv_cartcount;
    private RecyclerView rv_brandlist;
    private RecyclerView rv_goodslist;
    private ExhibitionListAdapter exhibitionListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManager3;
    private View emptyView;
    private ImageView iv_looklook;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * One-based page number of the last page requested; pageSize stays fixed at 10 and is used
     * both in the request and in the hasMore sum.
     */
    private int pagePos = 1;
    private int pageSize = 10;
    private boolean hasMore = true;// 是否还有更多
    /**
     * An empty or null filter id means "no constraint": loadData leaves that key out of the
     * request.
     */
    private String goodsBrandId = "";
    private String secondCategoryId = "";
    private String thirdCategoryId = "";
    private String thirdCategoryName = "";
    private String searchGoodsName = "";

    private DropDownMenu dropDownMenu;
    private String headers[] = {"分类", "品牌"};
    private List<View> popupViews = new ArrayList<>();
    private RecyclerView rv_left;
    private RecyclerView rv_right;
    private CategoryTagAdapter1 categoryTagAdapter1;
    private LinearLayoutManager linearLayoutManager1;

    private CategoryTagAdapter2 categoryTagAdapter2;
    private LinearLayoutManager linearLayoutManager2;

    private InputMethodManager imm;
    private EditText et_search;
    private View v_icon_search;

    private BrandCategoryAdapter brandCategoryAdapter;
    private AutoRelativeLayout arl_all_brand;
    /**
     * Stays null until the first successful loadCateData; the popup click handlers read their
     * lists and ids from it.
     */
    private CategoryBean categoryBean;

    private AutoRelativeLayout arl_all;
    private String exhibitionid;
    private String exhibitionhallname;
    /**
     * Position in categoryBean.tagList of the left-hand category whose children the right column
     * shows.
     */
    private int index = 0;
    private Handler handler = new Handler();
    /**
     * Closes the pull-up footer. It is posted once a goods request finishes and also on a 1.5 s
     * delay after every load-more pull, so the footer closes even if no request is sent.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitionhall2);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        exhibitionhallname = getIntent().getStringExtra("exhibitionhallname");
        exhibitionid = getIntent().getStringExtra("exhibitionid");
        // getStringExtra gives null when an extra is absent, which the TextUtils.isEmpty checks
        // treat the same as an empty string.
        secondCategoryId = getIntent().getStringExtra("secondCategoryId");
        thirdCategoryId = getIntent().getStringExtra("thirdCategoryId");
        thirdCategoryName = getIntent().getStringExtra("thirdCategoryName");
        // Order matters: init calls loadData, which reads et_search and fills
        // exhibitionListAdapter, so the views must exist first; setActions then wires listeners
        // onto those same views.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // The cart badge is queried only for users who are logged in and authorized; otherwise it
        // keeps whatever state the layout gives it.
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
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        //分类
        View cateView = LayoutInflater.from(this).inflate(R.layout.layout_category, null);
        rv_left = (RecyclerView) cateView.findViewById(R.id.rv_left);
        rv_right = (RecyclerView) cateView.findViewById(R.id.rv_right);
        arl_all = (AutoRelativeLayout) cateView.findViewById(R.id.arl_all);
        linearLayoutManager1 = new LinearLayoutManager(this);
        categoryTagAdapter1 = new CategoryTagAdapter1(R.layout.rv_item_brandcategory0, null, this);
        rv_left.setLayoutManager(linearLayoutManager1);
        rv_left.setAdapter(categoryTagAdapter1);

        linearLayoutManager2 = new LinearLayoutManager(this);
        categoryTagAdapter2 = new CategoryTagAdapter2(R.layout.rv_item_brandcategory2, null, this);
        rv_right.setLayoutManager(linearLayoutManager2);
        rv_right.setAdapter(categoryTagAdapter2);
        categoryTagAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a left-hand category only shows its children on the right and
                // highlights it; the filters stay unchanged until a child or "all" is picked.
                // index is stored so those later clicks resolve against this category.
                categoryTagAdapter2.setNewData(categoryBean.tagList.get(position).tagChildList);
                categoryTagAdapter1.setSelectTag(categoryBean.tagList.get(position).id);
                categoryTagAdapter1.notifyDataSetChanged();
                index = position;
            }
        });
        categoryTagAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both category levels are set from the category at index. For example, with index
                // 2 and position 0, secondCategoryId becomes tagList[2].id and thirdCategoryId
                // becomes tagList[2].tagChildList[0].tagId.
                secondCategoryId = categoryBean.tagList.get(index).id;
                thirdCategoryId = categoryBean.tagList.get(index).tagChildList.get(position).tagId;
                // Emptying the list and setting hasMore and pagePos back to 1 makes loadData fetch
                // page 1 with a fresh reading of the search box, so the result replaces the list
                // instead of being appended to it.
                exhibitionListAdapter.getData().clear();
                exhibitionListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                dropDownMenu.setTabText(categoryBean.tagList.get(index).tagChildList.get(position).tagName);
                dropDownMenu.closeMenu();
            }
        });
        arl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before category data has arrived, or when there are no categories, this click
                // only closes the menu.
                if (categoryBean != null && categoryBean.tagList.size() != 0) {
                    secondCategoryId = categoryBean.tagList.get(index).id;
                    // Clearing the third level filters by the whole parent category, and the tab
                    // then shows the parent's name.
                    thirdCategoryId = "";
                    exhibitionListAdapter.getData().clear();
                    exhibitionListAdapter.notifyDataSetChanged();
                    hasMore = true;
                    pagePos = 1;
                    loadData();
                    dropDownMenu.setTabText(categoryBean.tagList.get(index).name);
                }
                dropDownMenu.closeMenu();
            }
        });
        popupViews.add(cateView);
        //品牌
        View brandView = LayoutInflater.from(this).inflate(R.layout.layout_brand, null);
        arl_all_brand = (AutoRelativeLayout) brandView.findViewById(R.id.arl_all_brand);
        rv_brandlist = (RecyclerView) brandView.findViewById(R.id.rv_brandlist);
        linearLayoutManager = new LinearLayoutManager(this);
        brandCategoryAdapter = new BrandCategoryAdapter(R.layout.rv_item_brandcategory, null, this);
        rv_brandlist.setLayoutManager(linearLayoutManager);
        rv_brandlist.setAdapter(brandCategoryAdapter);
        brandCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The brand filter is separate from the category filters, and loadData sends both
                // together.
                goodsBrandId = categoryBean.goodsBrandlist.get(position).goodsBrandId;
                exhibitionListAdapter.getData().clear();
                exhibitionListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                dropDownMenu.setTabText(categoryBean.goodsBrandlist.get(position).goodsBrandName);
                dropDownMenu.closeMenu();
            }
        });
        arl_all_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty brand id drops goodsBrandId from the request, and the tab title goes
                // back to the header text.
                goodsBrandId = "";
                exhibitionListAdapter.getData().clear();
                exhibitionListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                dropDownMenu.setTabText("品牌");
                dropDownMenu.closeMenu();
            }
        });
        popupViews.add(brandView);

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_maindropdownmenu, null);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (hasMore) {
                    // pagePos is raised before the request goes out; onFailed2 lowers it again if
                    // the request fails.
                    pagePos = pagePos + 1;
                    loadData();
                    //调用处理上拉加载事件的代码
                } else {
                    ToastUtil.show("没有更多了哦~");
                }
                // The footer is closed after 1.5 s in every case, including when there is nothing
                // more to load. A finished request also posts refreshRunnable at once.
                handler.postDelayed(refreshRunnable, 1500);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is switched off, which is why onRefreshBegin is empty; only
                // pull-up load more is used.
                return false;
            }
        });

        rv_goodslist = (RecyclerView) contentView.findViewById(R.id.rv_goodslist);
        linearLayoutManager3 = new LinearLayoutManager(this);
        exhibitionListAdapter = new ExhibitionListAdapter(R.layout.rv_item_exhibitionequip, null, this, getFragmentManager());
        rv_goodslist.setLayoutManager(linearLayoutManager3);
        rv_goodslist.setAdapter(exhibitionListAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rv_goodslist, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = (ImageView) emptyView.findViewById(R.id.iv_looklook);
        // The empty view appears whenever the list has no items, for example straight after a
        // reset before the new page arrives or when a search finds nothing.
        exhibitionListAdapter.setEmptyView(emptyView);
        // contentView holds the goods list and sits under the menu. The tab titles and popups are
        // paired by position.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        // current_tab_position is set to 0, the category tab in headers, while setTabText runs, so
        // the preset category name from the intent is shown on that tab, and is then set back to
        // -1.
        if (!TextUtils.isEmpty(thirdCategoryName)) {
            dropDownMenu.current_tab_position = 0;
            dropDownMenu.setTabText(thirdCategoryName);
            dropDownMenu.current_tab_position = -1;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // hasMore starts true, so the first page is always requested here. loadCateData runs
        // alongside it, and neither request waits for the other.
        if (hasMore) {
            loadData();
        }
        loadCateData();
    }

    @Override
    public void setActions() {
        iv_looklook.setOnClickListener(this);
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        exhibitionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the goods id is carried into the YXGoodBean handed to the detail screen.
                EquipBean.EquipEntity equipEntity = exhibitionListAdapter.getData().get(position);
                YXGoodBean goodBean = new YXGoodBean();
                goodBean.setGoodsID(equipEntity.goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(ExhibitionHallActivity2.this, goodBean);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; other actions return false so default editor
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    }
                    // The keyboard is hidden first, and then the same reset used by the filters
                    // reloads page 1 with the new search text.
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    exhibitionListAdapter.getData().clear();
                    exhibitionListAdapter.notifyDataSetChanged();
                    hasMore = true;
                    pagePos = 1;
                    loadData();
                    handled = true;
                }
                return handled;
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
                // The message screen is reached through FrameActivity with tabPosition 2, and this
                // screen closes, but only when isLoginAndAuthFinish returns true.
                if (isLoginAndAuthFinish()) {
                    Intent i = new Intent(this, FrameActivity.class);
                    tabPosition = 2;
                    startActivity(i);
                    finish();
                }

                break;
            case R.id.v_icon_search:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method reports itself active.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The search icon does the same reset and reload as the keyboard's search action.
                exhibitionListAdapter.getData().clear();
                exhibitionListAdapter.notifyDataSetChanged();
                hasMore = true;
                pagePos = 1;
                loadData();
                break;
            case R.id.iv_looklook:
                Intent i = new Intent(this, FrameActivity.class);
                tabPosition = 0;
                startActivity(i);
                finish();
                break;
        }
    }

    private void loadData() {
        // Page 1 reads the search box. Later pages reuse the text page 1 was requested with.
        if (pagePos == 1) {
            searchGoodsName = et_search.getText().toString().trim();
        }
        String goodsName = searchGoodsName;
        JSONObject jsonObject = new JSONObject();
        try {
            // Each filter key is added only when it is non-empty, and the category ids are sent as
            // single-element arrays.
            if (!TextUtils.isEmpty(goodsName)) {
                jsonObject.put("goodsName", goodsName);
            }
            if (!TextUtils.isEmpty(goodsBrandId)) {
                jsonObject.put("goodsBrandId", goodsBrandId);
            }
            if (!TextUtils.isEmpty(secondCategoryId)) {
                jsonObject.put("tagIdList", new JSONArray().put(secondCategoryId));
            }
            if (!TextUtils.isEmpty(thirdCategoryId)) {
                jsonObject.put("tagIdList2", new JSONArray().put(thirdCategoryId));
            }
            // Paging values are sent as strings.
            jsonObject.put("pagePos", "" + pagePos);
            jsonObject.put("pageSize", "" + pageSize);
            // On Android, putting a null value removes the key, so a missing pavilion id from the
            // intent leaves pavilionId out of the request.
            jsonObject.put("pavilionId", exhibitionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getGoodsList(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String response) {
                EquipBean equipBean = GsonUtil.GsonToBean(response, EquipBean.class);
                List<EquipBean.EquipEntity> tempList = equipBean.goodsList;
                // hasMore checks the items seen so far against the server's total. For example,
                // with pagePos 2, 10 items and count 27, 10 + 10 = 20 < 27 gives true; with
                // pagePos 3, 7 items and count 27, 20 + 7 = 27 is not less than 27, so it gives
                // false.
                if ((pagePos - 1) * pageSize + tempList.size() < equipBean.count) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Results are appended, which is why every filter change empties the list before
                // page 1 is requested.
                exhibitionListAdapter.addData(tempList);
                handler.post(refreshRunnable);
            }

            @Override
            public void onFailed2(String result) {
                handler.post(refreshRunnable);
                // Rolling pagePos back makes the next pull-up ask for the same page again; page 1
                // is never lowered below 1.
                if (pagePos > 1) {
                    pagePos--;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's executeMessage is shown; optString gives an empty string when
                    // the key is missing.
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    private void loadCateData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pavilionId", exhibitionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getCategory(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody response) {

            }

            @Override
            public void onFailed(ResponseBody response) {

            }

            @Override
            public void onNext2(String response) {
                // categoryBean is replaced on every successful response, and the brand list is
                // filled whether or not categories exist.
                categoryBean = GsonUtil.GsonToBean(response, CategoryBean.class);
                brandCategoryAdapter.setNewData(categoryBean.goodsBrandlist);
                if (categoryBean.tagList.size() != 0) {
                    // A category passed in through the intent is highlighted first; without one,
                    // the first category is highlighted.
                    if (!TextUtils.isEmpty(secondCategoryId)) {
                        categoryTagAdapter1.setSelectTag(secondCategoryId);
                    } else {
                        categoryTagAdapter1.setSelectTag(categoryBean.tagList.get(0).id);
                    }
                    categoryTagAdapter1.setNewData(categoryBean.tagList);
                    if (!TextUtils.isEmpty(secondCategoryId)) {
                        // The ids are collected so that indexOf finds the position of the preset
                        // category, and that position becomes index, so the right column and later
                        // clicks use the same category.
                        List<String> leftSecondCategoryIdList = new ArrayList<>();
                        for (int i = 0; i < categoryBean.tagList.size(); i++) {
                            leftSecondCategoryIdList.add(categoryBean.tagList.get(i).id);
                        }
                        index = leftSecondCategoryIdList.indexOf(secondCategoryId);
                        categoryTagAdapter2.setNewData(categoryBean.tagList.get(index).tagChildList);
                    } else {
                        categoryTagAdapter2.setNewData(categoryBean.tagList.get(0).tagChildList);
                    }
                } else {
                    // With no categories at all, the "all" row is hidden because it has no parent
                    // category to refer to.
                    arl_all.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed2(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * Returns true only for a logged-in user whose applyType is not "1". For applyType "1", state
     * "1" shows a pending-review toast, states "0" and "3" show the auth guide dialog, and any
     * other state does nothing; all of these return false. A user who is not logged in is sent to
     * the login screen and false is returned.
     */
    public boolean isLoginAndAuthFinish() {
        boolean flag = false;
        if (InitApplication.instance.isLogin()) {
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            if (!"1".equals(userBean.getApplyType())) {//非认证用户
                flag = true;
            } else {
                if ("1".equals(userBean.getState())) {
                    ToastUtil.show("审核通过后才可以进入哦~");
                } else if ("0".equals(userBean.getState()) || "3".equals(userBean.getState())) {
                    AuthGuideDialog authGuideDialog = new AuthGuideDialog(this);
                    authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                    authGuideDialog.show(getFragmentManager(), "authGuideDialog");
                }
            }
        } else {
            startActivity(new Intent(this, XBZLoginActivity.class));
        }
        return flag;
    }

    public void queryCartCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The cart query is identified by the app's stored user id and access token.
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().queryCartNumber(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int number = jsonObject.optInt("number");
                    // The badge is hidden at 0, shows the number from 1 to 9, and shows "9+" from
                    // 10 up, so 12 shows "9+". optInt gives 0 when "number" is missing, which
                    // hides the badge.
                    if (number < 10) {
                        tv_cartcount.setText("" + number);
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
                    String executeMessage = jsonObject.optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }
}
