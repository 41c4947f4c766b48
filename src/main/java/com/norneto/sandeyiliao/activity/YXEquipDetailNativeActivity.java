/*
 * Shows the detail screen for one goods item: it reads a YXGoodBean from the launching intent,
 * requests the goods info by ID, caches the JSON reply under a per-goods key and redraws the list
 * and title from that cache. Replies come back through the static ReturnCallBack, which stores the
 * GetGoodsInfoByID JSON in NormalDbManager and calls the activity's updateData(); that re-reads
 * the cache with getBean() and hands the bean to the list adapter. The overflow menu offers share
 * and collect, and the bottom bar offers a call dialog and add-to-cart, which depends on login and
 * on the saved user's apply type and state. Share title and text come from a separate request
 * started in findViews(), with fields of the cached bean as fallback. onCreate must set id and
 * from before findViews(), and init() must build callBack and keyComplete before the first
 * request.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.networkrequest.bean.SharedUrlInformationBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.adapters.ShareDialogAdapter;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipDetailAdapter;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
import com.norneto.sandeyiliao.event.RefreshCartEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装备详情页
 */
public class YXEquipDetailNativeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that ReturnCallBack sends after a collect reply; handler turns it into a toast
     * on the main thread.
     */
    private static int COLLECTION_SUCCESS = 0;
    /**
     * Cache key of this screen. init() also hands it to this screen's ReturnCallBack, so each
     * open detail screen keeps its own key.
     */
    private String keyComplete;
    /**
     * Renders goodBean into listView; it receives a bean only through initInfo().
     */
    private YXEquipDetailAdapter equipDetailAdapter;
    /**
     * Re-read from UserDbManager in updateData(), checkLogin() and each menu click, so requests
     * use the latest stored login.
     */
    private YXUserBean userBean;
    private ListView listView;
    /**
     * Pulling its header down re-requests the goods info; its footer is switched off in init().
     */
    private SlidLinearLayout slidLinearLayout;//带上拉加载引用
    /**
     * rl_bottom1 opens the call dialog and rl_bottom2 adds the item to the cart; both are wired in
     * setActions().
     */
    private RelativeLayout rl_bottom1, rl_bottom2;
    private ShareDialogAdapter shareAdapter;
    private ToolOfDialog toolOfDialog;
    private UserDbManager userDbManager;
    /**
     * id and from are copied from the intent bean in onCreate. id keys the share-info request, and
     * from picks that request's type and decides whether going back opens FrameActivity.
     */
    private String id;
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_equipdetail);
        // id and from are read here, before findViews(), because findViews() checks id to decide
        // whether to ask for share information.
        YXGoodBean yxGoodBean = (YXGoodBean) getIntent().getSerializableExtra("INTENT_DATA");
        id = yxGoodBean.id;
        from = yxGoodBean.from;
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // The floating window is closed only when the stored flag is exactly "0"; the default "-1"
        // means the flag was never set, and the window is left alone.
        if("0".equals(SPUtil.getInstance().getPreferencesVal("isFloatingWindowShow", "-1"))){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitApplication.instance.closeFloatingWindow();
                }
            }, 3);
        }
        super.onResume();
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so messages posted
     * from the static callback show their toast on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COLLECTION_SUCCESS) {
                ToastUtil.show("收藏成功");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.listView);
        rl_bottom1 = (RelativeLayout) findViewById(R.id.rl_bottom1);
        rl_bottom2 = (RelativeLayout) findViewById(R.id.rl_bottom2);
        // No share-info request is made without an id, and shareTitle and shareContent then stay
        // empty, so sharing falls back to the bean's own fields.
        if (!TextUtils.isEmpty(id)) {
            accordingIdQueryShareInformation();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The same extra is read again. The screen closes if it is missing or if it carries no
        // goodsID, because every request and the cache key need that ID.
        Serializable obj = getIntent().getSerializableExtra("INTENT_DATA");
        if (obj == null) {
            finish();
            return;
        } else {
            goodBean = (YXGoodBean) obj;
            goodsID = goodBean.getGoodsID();
        }
        if (TextUtils.isEmpty(goodsID)) {
            showMgs("状态不对");
            finish();
            return;
        }

        // At this point goodBean is still the intent's bean, so the title shows its detail name
        // until cached or fresh data replaces it.
        initMyTitle();

        shareAdapter = new ShareDialogAdapter(this);
        shareAdapter.init();
        toolOfDialog = new ToolOfDialog(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        this.normalInterface = new NormalInterface();
        normalDbManager = NormalDbManager.instance(this);
        userInterface = new UserInterface();
        // Must come after findViews() has found slidLinearLayout, and before any request, because
        // every reply is routed through this callback.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout, handler);

        equipDetailAdapter = new YXEquipDetailAdapter(this, listView);
        listView.setAdapter(equipDetailAdapter);

        // The key is built from the request type and goodsID, so each goods item has its own cache
        // entry, which the callback overwrites on success.
        keyComplete = normalInterface.getInterfaceKey(NormalInterface.TYPE_GetGoodsInfoByID, goodsID);
        callBack.keyComplete = keyComplete;

        slidLinearLayout.setFootSwitch(false);//关闭底拉刷新
        // A header pull sends the same request as loadEquipDetailData(); a footer pull only clears
        // the footer, since paging is not used.
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... parms) {
                BasePostBean postBean = new BasePostBean();
                postBean.setUserId(userBean.getUserId());
                postBean.setGoodsID(goodsID);

                normalInterface.requestHttp(YXEquipDetailNativeActivity.this, callBack, NormalInterface.TYPE_GetGoodsInfoByID, postBean);
            }

            @Override
            public void onStartFootTask(Object... parms) {
                slidLinearLayout.clearFooter();
            }
        });
        // The network request goes out first, and updateData() then draws whatever an earlier
        // visit cached, so the screen is filled before the reply arrives.
        loadEquipDetailData();

        updateData();
    }

    /**
     * 点击更新时候的接口，更新数据用
     */
    @Override
    public void updateData(Object... obj) {
        super.updateData(obj);
        userBean = userDbManager.queryLoginBean();
        getBean();
        // A missing or empty argument means type 0, which redraws from the cache. The value 1
        // starts a header refresh, which sends a new request through onStartHeadTask. obj[0] must
        // be an Integer, or the cast throws.
        Integer type = 0;
        if (obj != null && obj.length >= 1) {
            type = (Integer) obj[0];
        }
        switch (type) {
            case 1:
                slidLinearLayout.startHeadTask();
                break;
            default:
                initInfo();
                break;
        }
    }

    /**
     * Starts as the intent's bean and is replaced by the cached bean on each getBean() call.
     */
    private YXGoodBean goodBean;
    private String goodsID;
    private NormalInterface normalInterface;
    private NormalDbManager normalDbManager;
    private UserInterface userInterface;

    private void getBean() {
        // Reads the JSON cached under keyComplete. If nothing is cached, goodBean becomes a blank
        // YXGoodBean rather than the intent's bean.
        String localDat = normalDbManager.querySimpleData(keyComplete);
        goodBean = new YXGoodBean();
        if (!TextUtils.isEmpty(localDat))
            goodBean = (YXGoodBean) goodBean.gsonToBean(localDat);
        LogActs.d("getBean-->" + goodBean.getGoodsID());
    }

    private void initMyTitle() {
        // Fallback title, used only when goodBean is null.
        String title = "产品详情";
        if (goodBean != null) {
            title = goodBean.getGoodsNameDetail();
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions follow the array built below: 0 shares, 1 collects, and 2 ("取消",
                // cancel) falls through to default and does nothing after the dialog closes.
                AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        userBean = userDbManager.queryLoginBean();
                        dismissInfoDialog();
                        switch (position) {
                            case 0:
                                // The share link carries goodsID, and a logged-in user's userId is
                                // added to it; type=1 is sent in both cases.
                                String shareUrl = "https://www.medshop.example/medical/yxyxH5/Pages/AppCommon/goodsDetails.html?goodsID=" + goodsID + "&type=1";
                                if(InitApplication.instance.isLogin()){
                                    shareUrl = "https://www.medshop.example/medical/yxyxH5/Pages/AppCommon/goodsDetails.html?goodsID=" + goodsID + "&userId="+InitApplication.instance.getYxUserBean().getUserId()+"&type=1";
                                }
                                LogUtils.e(shareUrl);
                                ShareBean shareBean = new ShareBean();
                                shareBean.setShareUrl(shareUrl);
                                shareBean.setGoodsID(goodsID);
                                // The server-supplied shareTitle wins; otherwise the cached goods
                                // name is used. Content follows the same rule with shareWords.
                                if (!TextUtils.isEmpty(shareTitle)) {
                                    shareBean.title = shareTitle;
                                } else if (goodBean!=null){
                                    shareBean.title = goodBean.getGoodsName();
                                }
                                if (!TextUtils.isEmpty(shareContent)) {
                                    shareBean.content = shareContent;
                                } else if (goodBean!=null){
                                    shareBean.content = goodBean.shareWords;
                                }

                                shareAdapter.onItemClickListener.setShareBean(shareBean);
                                toolOfDialog.showGridAlert(YXEquipDetailNativeActivity.this, shareAdapter, shareAdapter.onItemClickListener, "分享");
                                break;
                            case 1:
                                // checkLogin() opens the login screen and returns false when no
                                // valid login is stored, so an anonymous user never sends a
                                // collect request.
                                if (checkLogin()) {
                                    // isCollect comes from the cached bean, so an item already
                                    // marked "1" gets a toast instead of a second request.
                                    if ("1".equals(goodBean.getIsCollect())) {
                                        ToastUtil.show("您已经收藏过了该设备");
                                    } else {
                                        BasePostBean postBean = new BasePostBean();
                                        postBean.setUserId(userBean.getUserId());
                                        postBean.setGoodsID(goodsID);
                                        postBean.setIsCollect("1");//收藏
                                        postBean.accesstoken = InitApplication.instance.getYxUserBean().getAccessToken();
                                        // The reply reaches callBack as TYPE_POST_COLLECT, which
                                        // posts COLLECTION_SUCCESS to handler for the toast.
                                        userInterface.requestHttp(YXEquipDetailNativeActivity.this, callBack, UserInterface.TYPE_POST_COLLECT, postBean);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                String[] list = new String[]{"分享", "收藏", "取消"};
                showCheckListDialog(list, onItemClickListener);
            }
        };
        initTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when the video player does not take the back press
                // itself. Entries with from "7" first reopen FrameActivity, so there is a screen
                // to return to.
                if (!JCVideoPlayer.backPress()) {
                    if("7".equals(from)){
                        startActivity(new Intent(YXEquipDetailNativeActivity.this,FrameActivity.class));
                    }
                    finish();
                }
            }
        }, listener, R.drawable.yx_more, title);
    }

    @SuppressLint("InflateParams")
    private void initInfo() {
        initMyTitle();
        if (goodBean != null) {
            equipDetailAdapter.setBean(goodBean);
        }
    }

    @Override
    public void setActions() {
        rl_bottom1.setOnClickListener(this);
        rl_bottom2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bottom1:
                // The negative button is the one that dials, and the positive button only
                // dismisses the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage("400-1234-567");
                builder.setPositiveButton("取消", null);
                builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String uri="tel:"+"400-1234-567";
                        // An ACTION_VIEW intent with a tel: URI opens the dialer with the number
                        // filled in, rather than placing the call directly.
                        Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(uri));
                        startActivity(intent);
                    }
                });
                builder.show();
                break;
            case R.id.rl_bottom2:
                // Logged-in users whose saved applyType is not "1" add to the cart. With applyType
                // "1", state "1" shows a wait-for-review toast, states "0" and "3" show the auth
                // guide dialog, and any other state does nothing. Users who are not logged in go
                // to the login screen.
                if (InitApplication.instance.isLogin()){
                    UserBean savedUser = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                    if (!"1".equals(savedUser.getApplyType())){
                        // Adds one unit (number "1") of this goodsID, with type and goodsType both
                        // "1", together with the current user's ID and access token.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                            jsonObject.put("type","1");
                            jsonObject.put("number","1");
                            jsonObject.put("goodsId",goodsID);
                            jsonObject.put("goodsType","1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only onNext2 and onFailed2 act. A success posts RefreshCartEvent so that
                        // cart views listening on EventBus reload.
                        RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {



                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext2(String responseBody) {

                                ToastUtil.show("加入购物车成功");
                                EventBus.getDefault().post(new RefreshCartEvent());
                            }

                            @Override
                            public void onFailed2(String responseBody) {
                                try {
                                    // The server's error text is read from executeMessage. A reply
                                    // that is not JSON is only logged.
                                    String s = new JSONObject(responseBody).optString("executeMessage");
                                    ToastUtil.show(s);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },this));
                    }else {
                        if ("1".equals(savedUser.getState())){
                            ToastUtil.show("审核通过后才可以购买哦~");
                        }else if ("0".equals(savedUser.getState())||"3".equals(savedUser.getState())){
                            AuthGuideDialog authGuideDialog = new AuthGuideDialog(this);
                            authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                            authGuideDialog.show(getFragmentManager(), "authGuideDialog");
                        }
                    }
                }else {
                    Intent loginIntent = new Intent(this, XBZLoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the share adapter first, so share callbacks are handled, and the
        // cache is then re-read into goodBean.
        if (shareAdapter != null)
            shareAdapter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        getBean();
        switch (requestCode) {
            case 1:
                // A refresh runs only for requestCode 1 with resultCode 10. RESULT_DATA defaults
                // to -3 when absent, so a missing extra gives no refresh, while any value above
                // it, such as 0, calls updateData().
                if (resultCode == 10) {
                    int resultValue = data.getIntExtra("RESULT_DATA", -3);
                    if (resultValue > -3) {
                        updateData();
                    }
                }
                break;
            default:
                break;
        }
    }

    /***
     * 供跳到这个界面
     */
    public static void gotoGoodsJC(Context context, YXGoodBean info) {
        // The bean goes in as INTENT_DATA, which both onCreate and init() read. It needs a
        // goodsID, or init() closes the screen.
        Intent intent = new Intent();
        intent.setClass(context, YXEquipDetailNativeActivity.class);
        intent.putExtra("INTENT_DATA", info);
        context.startActivity(intent);
    }

    private boolean checkLogin() {
        boolean isLogin = false;
        userBean = userDbManager.queryLoginBean();
        // On a failed check the login screen is opened and false is returned, so callers only have
        // to test the result.
        if (ToolOfSafe.isLoginSUP(userBean)) {
            isLogin = true;
        } else {
            Intent intent = new Intent(this, XBZLoginActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button: the video player may take the press first, and
        // entries with from "7" reopen FrameActivity before leaving.
        if (!JCVideoPlayer.backPress()) {
            if("7".equals(from)){
                startActivity(new Intent(this,FrameActivity.class));
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen pauses, so video does not keep playing behind
        // another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where init() finished the activity before these objects were
        // built.
        if (shareAdapter != null)
            shareAdapter.destroy();
        if (toolOfDialog != null)
            toolOfDialog.dismissDialog();
    }

    private void loadEquipDetailData() {
        // Sends the same request as the header pull, and the reply is cached by
        // ReturnCallBack.onBackResult.
        BasePostBean postBean = new BasePostBean();
        postBean.setUserId(userBean.getUserId());
        postBean.setGoodsID(goodsID);

        normalInterface.requestHttp(this, callBack, NormalInterface.TYPE_GetGoodsInfoByID, postBean);
    }

    /**
     * These stay empty until the share-info reply arrives, so a share before then uses the bean's
     * name and shareWords.
     */
    private String shareTitle = "";
    private String shareContent = "";

    private void accordingIdQueryShareInformation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);

            // Maps the entry source to a content type code; for example, from "10" sends type "2".
            // A from value outside these lists sends no type at all.
            if ("7".equals(from) || "8".equals(from) || "11".equals(from)) {
                jsonObject.put("type", "1");//类型1.商品2.体验中心3.咨询4.资讯
            } else if ("10".equals(from)||"12".equals(from)) {
                jsonObject.put("type", "2");//类型1.商品2.体验中心3.咨询4.资讯
            } else if ("9".equals(from)) {
                jsonObject.put("type", "3");//类型1.商品2.体验中心3.咨询4.资讯
            } else if ("24".equals(from)||"25".equals(from)) {
                jsonObject.put("type", "4");//类型1.商品2.体验中心3.咨询4.资讯
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().accordingIdQueryShareInformation(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {


            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String responseBody) {

                // The parse result and its map are null-checked, so an empty or odd reply leaves
                // the share fields as they were.
                SharedUrlInformationBean sharedUrlInformationBean = GsonUtil.GsonToBean(responseBody, SharedUrlInformationBean.class);
                if (sharedUrlInformationBean != null) {
                    if (sharedUrlInformationBean.map != null) {
                        shareTitle = sharedUrlInformationBean.map.shareTitle;
                        shareContent = sharedUrlInformationBean.map.shareContent;
                    }
                }
            }

            @Override
            public void onFailed2(String responseBody) {
                try {
                    String s = new JSONObject(responseBody).optString("executeMessage");
                    ToastUtil.show(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * Stays null until init() builds it, and both loadEquipDetailData() and the header-pull
     * request rely on it.
     */
    private ReturnCallBack callBack = null;

    /**
     * Static so it holds no reference to the activity. It reaches the cache key only through its
     * own keyComplete and the activity only through baseActivity, which is how results flow
     * back into updateData().
     */
    private static class ReturnCallBack extends TokenCallBack {

        /**
         * Assigned by the activity after construction; while it is empty, onBackResult caches
         * nothing.
         */
        private String keyComplete;
        private ISlideView slideView;
        private NormalDbManager normalDbManager;
        private Handler handler;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView, Handler handler) {
            super(context, userBean);
            this.slideView = slideView;
            normalDbManager = NormalDbManager.instance(context);
            this.handler = handler;
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type) {
        }

        @Override
        public void onLoading(long count, long current, int type) {
        }


        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object obj, int type) {
            JSONObject jsonObject = null;
            String resultDat;
            switch (type) {
                case NormalInterface.TYPE_GetGoodsInfoByID:
                    // Caches only a successful reply (executeResult 1). The old entry is deleted
                    // before saving, so the key holds just the latest JSON.
                    if (obj != null && 1 == baseNetBean.getExecuteResult() && !TextUtils.isEmpty(keyComplete)) {
                        jsonObject = (JSONObject) obj;
                        resultDat = jsonObject.toString();
                        LogUtils.e(resultDat);
                        normalDbManager.deleteSimpleData(keyComplete);
                        normalDbManager.saveSimpleData(keyComplete, resultDat);
                    }

                    break;

                case UserInterface.TYPE_POST_COLLECT:
                    // Sent for every collect reply that reaches this branch, without checking the
                    // reply's content.
                    Message msg = Message.obtain();
                    msg.what = COLLECTION_SUCCESS;
                    handler.sendMessage(msg);
                    break;

                default:
                    break;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFailure(Integer errorNo, String errorMsg, int type) {
            super.onFailure(errorNo, errorMsg, type);

            // requestNum is inherited from TokenCallBack. When it reaches zero or less it is reset
            // to 0 and the pull header is closed, so a failed refresh does not leave the indicator
            // spinning.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null)
                    slideView.clearHeader();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object obj, String error, int type, String requestData) {
            JSONObject jsonObject = null;
            switch (type) {
                case NormalInterface.TYPE_GetGoodsInfoByID:
                    // A successful reply calls updateData() with no arguments, which re-reads the
                    // cache that onBackResult fills and redraws the screen.
                    if (obj != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();
                    }
                    if (obj != null) {
                        String s = obj.toString();
                        try {
                            jsonObject = new JSONObject(s);
                            // Any executeResult other than "1" is reported on the UI thread. The
                            // message "该产品已下架" (product delisted) opens a dialog that cannot be
                            // cancelled and whose button closes the screen; any other message
                            // becomes a toast.
                            if (!jsonObject.optString("executeResult").equals("1")) {
                                JSONObject finalJsonObject = jsonObject;
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String s1 = finalJsonObject.optString("executeMessage");
                                            if ("该产品已下架".equals(s1)) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                                                builder.setCancelable(false);
                                                builder.setTitle("温馨提示").setMessage("该产品已下架").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        baseActivity.finish();
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                // getString throws when executeMessage is missing,
                                                // and that case is only logged.
                                                ToastUtil.show(finalJsonObject.getString("executeMessage"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every reply type, so the header closes once no requests remain pending,
            // whatever the result.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null)
                    slideView.clearHeader();
            }

        }

    }
}
