/*
 * Shows the equipment goods of one exhibition hall, fetched from the server a page at a time and
 * filtered by brand and category. onCreate reads the hall name and id from the Intent and builds
 * the views. init then requests the first page and the hall's category tree. Pull-to-refresh
 * reloads from page 1 and load-more asks for the next page. Brand and category choices arrive as
 * EventBus events, which set the filter ids, empty the shared list and reload from page 1.
 * loadData turns the filter fields into a JSON request and appends each returned page to the list
 * the adapter displays.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.wp.common.networkrequest.bean.EquipBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.RVUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ExhibitionListAdapter;
import com.norneto.sandeyiliao.event.SelectAllEvent;
import com.norneto.sandeyiliao.event.SelectBrandEvent;
import com.norneto.sandeyiliao.event.SelectWhichIdEvent;
import com.norneto.sandeyiliao.mask.BottomBranListMask;
import com.norneto.sandeyiliao.mask.BottomCategoryListMask;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionHallActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rv_goodslist;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Page number sent to the server, starting at 1. Load-more raises it, a refresh or filter
     * change resets it to 1, and a failed request lowers it again while it is above 1.
     */
    private int pagePos=1;
    private int pageSize=5;
    /**
     * Used to end the refresh or load-more animation after a fixed delay, whether or not the
     * request has finished.
     */
    private Handler handler = new Handler();
    // Ends the pull-to-refresh / load-more animation
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    private ExhibitionListAdapter exhibitionListAdapter;
    /**
     * Backing list shared with the adapter through setNewData; the item click listener indexes
     * into it by adapter position.
     */
    private List<EquipBean.EquipEntity> list=new ArrayList<>();
    private BottomBranListMask bottomBranListMask;
    private BottomCategoryListMask bottomCategoryListMask;
    private AutoRelativeLayout arl_back;
    private TextView tv_title;
    private ImageView iv_message;
    private ImageView iv_search;
    private AutoRelativeLayout arl_category;
    private AutoRelativeLayout arl_brand;
    private TextView tv_brand;
    private TextView tv_category;
    private View emptyView;
    private ImageView iv_status1;
    private ImageView iv_status2;
    /**
     * Becomes false once a page comes back empty, and then blocks further load-more requests until
     * a refresh or filter change sets it true again.
     */
    private boolean hasMore=true;
    /**
     * Stays null until getCategory succeeds; the category button checks for null before using it.
     */
    private CategoryBean categoryBean;
    /**
     * The three filter ids use the empty string to mean "no filter", and loadData leaves such keys
     * out of the request.
     */
    private String goodsBrandId="";
    private String secondCategoryId="";
    private String thirdCategoryId="";
    /**
     * Hall id from the Intent, sent as pavilionId in both the goods and category requests.
     */
    private String exhibitionid;
    private String exhibitionhallname;
    private ImageView iv_looklook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitionhall);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // The registration check keeps a second register call from throwing; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        exhibitionhallname=getIntent().getStringExtra("exhibitionhallname");
        exhibitionid=getIntent().getStringExtra("exhibitionid");
        // findViews must run first, because init writes tv_title and loadData's callback uses the
        // adapter created there.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void findViews() {
        arl_back=(AutoRelativeLayout)this.findViewById(R.id.arl_back);
        tv_title=(TextView)this.findViewById(R.id.tv_title);
        iv_message=(ImageView)this.findViewById(R.id.iv_message);
        iv_search=(ImageView)this.findViewById(R.id.iv_search);
        arl_category=(AutoRelativeLayout)this.findViewById(R.id.arl_category);
        arl_brand=(AutoRelativeLayout)this.findViewById(R.id.arl_brand);
        tv_brand = (TextView)this.findViewById(R.id.tv_brand);
        tv_category = (TextView)this.findViewById(R.id.tv_category);
        iv_status1 = (ImageView)this.findViewById(R.id.iv_status1);
        iv_status2 = (ImageView)this.findViewById(R.id.iv_status2);
        ptrClassicFrameLayout = (PtrClassicFrameLayout)this.findViewById(R.id.ptrClassicFrameLayout);
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When hasMore is false, no request is made, but the delayed runnable below still
                // ends the load-more animation.
                if (hasMore){
                    pagePos++;
                    loadData();
                }
                // The animation always stops after 1500 ms, so a slower response can still add
                // rows after the spinner has gone.
                handler.postDelayed(refreshRunnable, 1500);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is emptied before page 1 is requested, because loadData appends rather
                // than replaces.
                list.clear();
                exhibitionListAdapter.notifyDataSetChanged();
                hasMore=true;
                pagePos = 1;
                loadData();
                handler.postDelayed(refreshRunnable, 1500);
            }
        });
        rv_goodslist = (RecyclerView)findViewById(R.id.rv_goodslist);
        linearLayoutManager = new LinearLayoutManager(this);
        // Starts with no data; rows are supplied later by setNewData in loadData.
        exhibitionListAdapter = new ExhibitionListAdapter(R.layout.rv_item_exhibitionequip, null, this, getFragmentManager());
        rv_goodslist.setLayoutManager(linearLayoutManager);
        rv_goodslist.setAdapter(exhibitionListAdapter);
        emptyView = View.inflate(this, R.layout.equip_list_empty_view, null);
        iv_looklook = (ImageView)emptyView.findViewById(R.id.iv_looklook);
        // The adapter shows emptyView when it has no items; its iv_looklook button is wired in
        // setActions.
        exhibitionListAdapter.setEmptyView(emptyView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText(exhibitionhallname);
        // hasMore starts true, so the first page is always requested when the screen opens.
        if (hasMore){
            loadData();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pavilionId",exhibitionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The category result is only parsed and stored here; the panels read it later when a
        // filter button is tapped.
        RetrofitUtil.getInstance().getCategory(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {

            }

            @Override
            public void onFailed(ResponseBody body) {

            }

            @Override
            public void onNext2(String s) {
                categoryBean = GsonUtil.GsonToBean(s, CategoryBean.class);
            }

            @Override
            public void onFailed2(String s) {

            }
        }, this));
    }

    @Override
    public void setActions() {
        iv_looklook.setOnClickListener(this);
        arl_back.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        arl_category.setOnClickListener(this);
        arl_brand.setOnClickListener(this);
        exhibitionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Valid because list is the same object that was handed to the adapter, so
                // positions match.
                EquipBean.EquipEntity equipEntity = list.get(position);
                YXGoodBean goodBean = new YXGoodBean();
                goodBean.setGoodsID(equipEntity.goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(ExhibitionHallActivity.this, goodBean);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.arl_back:
                finish();
                break;
            case R.id.iv_message:
                // Messages need a logged-in user; otherwise the login screen opens instead.
                if(InitApplication.instance.isLogin()){
                    Intent intent=new Intent();
                    intent.setClass(this,YXMessageActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setClass(this,XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_search:
                Intent intent1=new Intent();
                intent1.setClass(this,YXEquipSearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_looklook:
                // Opens FrameActivity with tabPosition set to 0 and closes this screen, so Back
                // does not return here.
                Intent intent5=new Intent(this,FrameActivity.class);
                tabPosition=0;
                startActivity(intent5);
                finish();
                break;
            case R.id.arl_category:
                // With no category data, or an empty tagList, a toast is shown instead of the
                // panel.
                if(categoryBean==null || categoryBean.tagList.size()==0){
                    ToastUtil.show("该馆没有分类");
                    break;
                }
                bottomCategoryListMask = new BottomCategoryListMask(this);
                bottomCategoryListMask.show(this);
                // The panel is shown first and given the category data afterwards.
                bottomCategoryListMask.setCategoryBean(categoryBean);
                break;
            case R.id.arl_brand:
                bottomBranListMask = new BottomBranListMask(this);
                bottomBranListMask.show(this);
                bottomBranListMask.setCategoryBean(categoryBean);
                break;
        }
    }

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!"".equals(goodsBrandId)){
                jsonObject.put("goodsBrandId",goodsBrandId);
            }
            if (!"".equals(secondCategoryId)){
                // The second-level id goes in a one-element array under tagIdList, and the
                // third-level id under tagIdList2.
                jsonObject.put("tagIdList",new JSONArray().put(secondCategoryId));
            }
            if (!"".equals(thirdCategoryId)){
                jsonObject.put("tagIdList2",new JSONArray().put(thirdCategoryId));
            }
            // Page values are sent as strings, for example "1" and "5".
            jsonObject.put("pagePos",""+pagePos);
            jsonObject.put("pageSize",""+pageSize);
            jsonObject.put("pavilionId",exhibitionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().getGoodsList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {

            }

            @Override
            public void onFailed(ResponseBody body) {

            }

            @Override
            public void onNext2(String s) {
                // An empty goodsList marks the end. For example, pages 1 and 2 each return 5
                // items, making a list of 10. Page 3 returns 0, so hasMore turns false, the list
                // stays at 10, and later load-more gestures send no request.
                EquipBean equipBean = GsonUtil.GsonToBean(s, EquipBean.class);
                List<EquipBean.EquipEntity> tempList = new ArrayList<>();
                if (equipBean.goodsList.size() == 0){
                    hasMore = false;
                }else {
                    hasMore=true;
                    tempList = equipBean.goodsList;
                }
                list.addAll(tempList);
                // The same list object is passed in each time, so the adapter keeps showing
                // everything appended so far.
                exhibitionListAdapter.setNewData(list);
            }

            @Override
            public void onFailed2(String s) {
                // Rolls back the failed page so the next load-more retries it. For example,
                // pagePos 3 fails and drops to 2, and the next load-more asks for 3 again. Page 1
                // is never lowered.
                if (pagePos > 1){
                    pagePos--;
                }

            }
        }, this));
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent1(SelectBrandEvent selectBrandEvent){
        // A null brand id is ignored. Otherwise the category filters are kept and the list reloads
        // from page 1 with the new brand.
        if (selectBrandEvent.goodsBrandId != null){
            goodsBrandId = selectBrandEvent.goodsBrandId;
            list.clear();
            exhibitionListAdapter.notifyDataSetChanged();
            hasMore=true;
            pagePos = 1;
            loadData();
            tv_brand.setText(selectBrandEvent.goodsBrandName);
            // A blue label and the triangle_blue2 arrow mark the brand filter as active.
            tv_brand.setTextColor(Color.parseColor("#1b9af6"));
            iv_status2.setBackgroundResource(R.drawable.triangle_blue2);
        }
    }

    /**
     * Handles a second-level category choice. The brand filter stays as it is.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent2(SelectAllEvent selectAllEvent){
        // This event sets the second-level id and clears thirdCategoryId.
        if (selectAllEvent.secondCategoryId != null){
            secondCategoryId = selectAllEvent.secondCategoryId;
            thirdCategoryId = "";
            // The same reset as a refresh: empty the list, allow paging again and start from page
            // 1.
            list.clear();
            exhibitionListAdapter.notifyDataSetChanged();
            hasMore=true;
            pagePos = 1;
            loadData();
            tv_category.setText(selectAllEvent.name);
            tv_category.setTextColor(Color.parseColor("#1b9af6"));
            iv_status1.setBackgroundResource(R.drawable.triangle_blue2);
        }
    }

    /**
     * Handles a third-level choice, which sets both the second- and third-level ids. The event is
     * ignored when the third-level id is null.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent3(SelectWhichIdEvent selectWhichIdEvent){
        if (selectWhichIdEvent.thirdCategoryId != null){
            secondCategoryId = selectWhichIdEvent.secondCategoryId;
            thirdCategoryId = selectWhichIdEvent.thirdCategoryId;
            list.clear();
            exhibitionListAdapter.notifyDataSetChanged();
            hasMore=true;
            pagePos = 1;
            loadData();
            // The category label shows the chosen tag's name and turns blue, like the brand label.
            tv_category.setText(selectWhichIdEvent.tagName);
            tv_category.setTextColor(Color.parseColor("#1b9af6"));
            iv_status1.setBackgroundResource(R.drawable.triangle_blue2);
        }
    }
}
