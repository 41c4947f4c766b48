/*
 * Shows a paged list of new products (request type "1") with optional keyword search, a cart-count
 * badge and a screen for when the network is down. onCreate runs findViews, init and setActions in
 * that order, and findViews ends by calling getData. getData either fetches the first page through
 * loadData or shows the offline view. loadData replaces the shared list and installs a fresh
 * adapter, while addData, started by the list's load-more callback, appends the next page to the
 * same list; both set hasMore by comparing the reply's length with pageSize. The back arrow, the
 * system back key and the iv_looklook button each store false under "isOpenNewProductOnLine"
 * before the screen closes.
 */
package com.norneto.sandeyiliao.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.ImportRecommandBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.LoadMoreListView;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.NewProductOnLineLVAdapter;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
import com.zhy.autolayout.AutoFrameLayout;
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
 * 新品上市
 */

public class NewProductOnLineActivity extends BaseActivity implements View.OnClickListener
{

    private AutoRelativeLayout arl_back;
    private View v_icon_search;
    private EditText et_search;
    private ImageView iv_message;

    /**
     * afl_content and afl_network_interruption are toggled as a pair: getData and both search
     * paths show one and hide the other, depending on NetworkConstant.isConnected.
     */
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;
    /**
     * arl_pb and arl_bottom_pb are switched only in the offline branch of getData.
     */
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;

    private AutoRelativeLayout arl_numroot;
    private TextView tv_cartcount;

    private InputMethodManager imm;
    private LoadMoreListView llv;
    private AutoFrameLayout arl_empty;
    private ImageView iv_looklook;

    private NewProductOnLineLVAdapter newProductOnLineLVAdapter;


    /**
     * 1-based index of the last page requested. The load-more callback increments it before
     * addData, a failed addData steps it back, and a search or a successful loadData sets it to 1.
     */
    private int pagePos=1;
    /**
     * Number of items asked for per request, and also the threshold for detecting the last page:
     * any reply shorter than this ends paging.
     */
    private int pageSize=10;
    /**
     * Whether another page may exist. It is checked in the load-more callback, so once it is
     * false, further scrolls only call notifyNoMore.
     */
    private boolean hasMore=true;

    /**
     * Backing data for the list adapter and for the item click handler, which indexes it by
     * position; loadData clears and refills it, and addData appends to it.
     */
    private List<ImportRecommandBean.NewProductBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newproductonline);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"),true);

        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // The cart badge is refreshed only for a user who is both logged in and authenticated.
        // Because this runs on every resume, the badge is re-read from the server each time the
        // screen returns to the front.
        if(InitApplication.instance.isLogin() && InitApplication.instance.isAuth())//已登录认证
        {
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
        // Tapping the offline view runs getData again, which rechecks the connection before
        // requesting.
        afl_network_interruption.setOnClickListener(this);//重新加载
        arl_pb = (AutoRelativeLayout) findViewById(R.id.arl_pb);
        arl_bottom_pb = (AutoRelativeLayout) findViewById(R.id.arl_bottom_pb);

        llv = (LoadMoreListView) findViewById(R.id.llv);

        // The page request runs 100 ms later on a new Handler. With hasMore true it moves to the
        // next page (for example 1 → 2) and calls addData; otherwise it only tells the list there
        // is nothing more.
        llv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(hasMore)
                        {
                            pagePos++;
                            addData();
                        }
                        else {
                            llv.notifyNoMore();
                        }
                    }
                }, 100);
            }
        });
        // Item taps open the product while the list is at rest: the listener is set at once and
        // again when the over-scroll decor reports STATE_IDLE. It is removed on STATE_BOUNCE_BACK,
        // so a touch ending a bounce does not open a product.
        final AdapterView.OnItemClickListener openProduct = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used directly as an index into list. Only the product's goodsId is
                // copied into the YXGoodBean handed to the detail screen.
                ImportRecommandBean.NewProductBean newProductBean = list.get(position);
                YXGoodBean yxGoodBean = new YXGoodBean();
                yxGoodBean.setGoodsID(newProductBean.goodsId);
                YXEquipDetailNativeActivity.gotoGoodsJC(NewProductOnLineActivity.this,yxGoodBean);
            }
        };
        llv.setOnItemClickListener(openProduct);
        // setUpOverScroll wraps the list in an over-scroll decor whose state changes drive the
        // click listener below.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(llv);
        decor.setOverScrollStateListener(new IOverScrollStateListener() {
            @Override
            public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
                // The two drag states need no action; only idle and bounce-back change the click
                // listener.
                switch (newState) {
                    case IOverScrollState.STATE_IDLE:
                        llv.setOnItemClickListener(openProduct);
                        break;
                    case IOverScrollState.STATE_DRAG_START_SIDE:

                        break;
                    case IOverScrollState.STATE_DRAG_END_SIDE:

                        break;
                    case IOverScrollState.STATE_BOUNCE_BACK:
                        llv.setOnItemClickListener(null);
                        break;
                }
            }
        });

        arl_empty = (AutoFrameLayout) findViewById(R.id.arl_empty);
        iv_looklook = (ImageView) findViewById(R.id.iv_looklook);//逛逛商城
        iv_looklook.setOnClickListener(this);//逛逛商城

        // The first page is requested here, at the end of findViews, so the request starts before
        // init and setActions run.
        getData();

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);

        // The keyboard's search action repeats the search-icon logic: hide the keyboard, then, if
        // connected, reset paging and reload with the current keyword.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {//点击搜索

                    if(imm==null)
                    {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(NetworkConstant.isConnected) {//有网络
                        afl_content.setVisibility(View.VISIBLE);
                        afl_network_interruption.setVisibility(View.GONE);

                        // The list is emptied and the adapter notified before the request, so old
                        // results disappear at once. hasMore and pagePos return to their starting
                        // values, so after this search load-more starts again from page 2.
                        list.clear();
                        if(newProductOnLineLVAdapter!=null) newProductOnLineLVAdapter.notifyDataSetChanged();
                        hasMore=true;
                        pagePos=1;
                        loadData();

                    }
                    else {//无网络
                        afl_content.setVisibility(View.GONE);
                        afl_network_interruption.setVisibility(View.VISIBLE);
                    }
                    // Returning true consumes the search action; any other editor action returns
                    // false and gets the default handling.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Leaving by the back arrow clears the isOpenNewProductOnLine preference, as
            // onBackPressed and the iv_looklook branch also do.
            case R.id.arl_back:
                finish();
                SPUtil.getInstance().putPreferencesVal("isOpenNewProductOnLine",false);

                break;
            case R.id.v_icon_search:
                if(imm==null)
                {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // The keyboard is hidden only when the input method manager reports itself active.
                boolean isOpen=imm.isActive();
                if(isOpen)
                {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }


                if(NetworkConstant.isConnected) {//有网络
                    afl_content.setVisibility(View.VISIBLE);
                    afl_network_interruption.setVisibility(View.GONE);

                    list.clear();
                    if(newProductOnLineLVAdapter!=null) newProductOnLineLVAdapter.notifyDataSetChanged();
                    hasMore=true;
                    pagePos=1;
                    loadData();
                }
                else {//无网络
                    afl_content.setVisibility(View.GONE);
                    afl_network_interruption.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.iv_message:
                // isLoginAndAuthFinish may itself open the login screen, show a toast or show the
                // auth dialog. Only a true result sets tabPosition to 2, starts FrameActivity and
                // closes this screen.
                if(isLoginAndAuthFinish()) {//已登录认证完毕
                    Intent intent = new Intent(this, FrameActivity.class);
                    tabPosition = 2;
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.afl_network_interruption://重新加载
                getData();
                break;
            case R.id.iv_looklook:
                // Unlike the message button, this needs no login check: it sets tabPosition to 0,
                // starts FrameActivity, clears the preference and closes.
                Intent intent = new Intent(this, FrameActivity.class);
                tabPosition = 0;
                startActivity(intent);
                SPUtil.getInstance().putPreferencesVal("isOpenNewProductOnLine",false);
                finish();

                break;
        }

    }

    /**
     *  加载数据
     */
    private void loadData() {
        // The trimmed search text is sent as name only when it is non-empty, so a blank box
        // requests type 1 products without a keyword filter.
        String name=et_search.getText().toString().trim();

        JSONObject jsonObject=new JSONObject();
        try {
            if(!TextUtils.isEmpty(name))
            {
                jsonObject.put("name",name);//搜索关键字
            }
            jsonObject.put("type","1");//新品上市
            // This request always asks for page 1, sent as a string like pageSize; later pages
            // come from addData.
            jsonObject.put("pagePos","1");//分页，从第一页开始
            jsonObject.put("pageSize",""+pageSize);//页面容量
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only onNext2 and onFailed2 carry logic; the ResponseBody callbacks are empty.
        RetrofitUtil.getInstance().equipmentQueryNewProduct(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {
                //成功
                ImportRecommandBean importRecommandBean = GsonUtil.GsonToBean(result, ImportRecommandBean.class);

                List<ImportRecommandBean.NewProductBean> tempList=importRecommandBean.newProductList;
                // Worked case with pageSize 10: a reply of 10 items keeps hasMore true and calls
                // notifyFinished, while 7 items set hasMore false and call notifyNoMore.
                if (importRecommandBean.newProductList.size()<pageSize){
                    hasMore=false;
                    llv.notifyNoMore();
                }else {
                    hasMore=true;
                    llv.notifyFinished();
                }

                //刷新数据
                pagePos=1;
                // A successful first-page load replaces the list contents and installs a new
                // adapter over it. addData later depends on this adapter through
                // notifyDataSetChanged.
                list.clear();
                list.addAll(tempList);
                newProductOnLineLVAdapter = new NewProductOnLineLVAdapter(NewProductOnLineActivity.this,list);
                llv.setAdapter(newProductOnLineLVAdapter);

                // With zero items, the 0 < 10 check above has already called notifyNoMore, so
                // notifyFinished is called after it. The empty view then replaces the blank list.
                if (list.size() == 0)
                {
                    //提示没有数据
                    llv.notifyFinished();
                }

                if (list.size() == 0) {
                    arl_empty.setVisibility(View.VISIBLE);
                } else {
                    arl_empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed2(String result) {
                //失败
                try {
                    // The error body is read as JSON and its executeMessage is toasted. A body
                    // that is not JSON only prints the exception, so no message appears.
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.optString("executeMessage");
                    ToastUtil.show(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));

    }

    /**
     *  加载更多数据
     */
    private void addData() {
        String name=et_search.getText().toString().trim();

        JSONObject jsonObject=new JSONObject();
        try {
            if(!TextUtils.isEmpty(name))
            {
                jsonObject.put("name",name);//搜索关键字
            }
            jsonObject.put("type","1");//新品上市
            // Unlike loadData, page and size go in as numbers, and the page is the current
            // pagePos, already advanced by the load-more callback.
            jsonObject.put("pagePos",pagePos);//分页，加载更多
            jsonObject.put("pageSize",pageSize);//页面容量
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitUtil.getInstance().equipmentQueryNewProduct(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {
                //成功
                ImportRecommandBean importRecommandBean = GsonUtil.GsonToBean(result, ImportRecommandBean.class);

                List<ImportRecommandBean.NewProductBean> tempList=importRecommandBean.newProductList;
                if (importRecommandBean.newProductList.size()<pageSize){
                    hasMore=false;
                    llv.notifyNoMore();
                }else {
                    hasMore=true;
                    llv.notifyFinished();
                }

                // New items are appended to the shared list, and the adapter created by loadData
                // is notified rather than replaced.
                list.addAll(tempList);
                newProductOnLineLVAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed2(String result) {
                //失败
                if (pagePos > 1) {
                    // Stepping back after a failure makes the next load-more request the same page
                    // again. A failure on page 3 leaves pagePos at 2, so the next scroll asks for
                    // page 3 again; page 1 is never stepped below.
                    pagePos--;
                }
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


    /**
     * 查询购物车数量
     */
    public void queryCartCount()
    {
        // The stored user's id and access token identify whose cart is counted; onResume calls
        // this only after confirming login and authentication.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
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
            public void onNext2(String string) {
                //成功
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt yields 0 when number is missing or not numeric, and a 0 hides the
                    // badge below.
                    int number= jsonObject.optInt("number");
                    // Counts 1 to 9 are shown as digits, 0 hides the badge, and 10 or more show
                    // "9+" (for example 12 → "9+").
                    if(number<10) {
                        tv_cartcount.setText(number+"");
                        //隐藏购物车数量
                        if(number==0)
                        {
                            arl_numroot.setVisibility(View.GONE);
                        }
                        else {
                            arl_numroot.setVisibility(View.VISIBLE);
                        }

                    }
                    else {
                        tv_cartcount.setText("9+");
                        arl_numroot.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String result) {
                //失败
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

    /**
     * 判断是否登录、认证完毕
     * @return
     */
    public boolean isLoginAndAuthFinish()
    {
        // Returns true only for a logged-in user whose applyType is not "1". With applyType "1",
        // state "1" shows a pending-review toast, state "0" or "3" opens AuthGuideDialog, and any
        // other state returns false with no feedback. A logged-out user is sent to
        // XBZLoginActivity, and the method returns false.
        boolean isFinish=false;
        if(InitApplication.instance.isLogin())//已登录
        {
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            if(!"1".equals(userBean.getApplyType())) {
                isFinish = true;
            } else {
                if("1".equals(userBean.getState())) {
                    ToastUtil.show("审核通过后才可以进入哦~");

                } else if("0".equals(userBean.getState()) || "3".equals(userBean.getState()) ) {
                    AuthGuideDialog authGuideDialog = new AuthGuideDialog(this);
                    authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                    authGuideDialog.show(getFragmentManager(), "authGuideDialog");

                }
            }
        }
        else {//未登录
            Intent goLoginIntent=new Intent(NewProductOnLineActivity.this, XBZLoginActivity.class);
            startActivity(goLoginIntent);
        }
        return isFinish;
    }

    /**
     *  根据网络来获取数据
     */
    private void getData()
    {

        // Online, the content view is shown and page 1 is fetched. Offline, the interruption view
        // is shown, and arl_pb is swapped for arl_bottom_pb after 1000 ms on the handler field.
        if(NetworkConstant.isConnected) {//有网络
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);

            loadData();//加载数据
        }
        else {//无网络
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            }, 1000);//1000是一秒钟
            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }
    /**
     * As a field initializer this runs at construction, so the handler exists before onCreate
     * reaches getData through findViews.
     */
    private Handler handler=new Handler();
    @Override
    public void onBackPressed() {

        // System back clears the same preference as the back arrow before the default back
        // handling finishes the screen.
        SPUtil.getInstance().putPreferencesVal("isOpenNewProductOnLine",false);

        super.onBackPressed();
    }
}
