/*
 * Shows a web page in an X5WebView whose URL, title, source code ("from") and optional id come
 * from the launching Intent. onCreate reads those extras, then findViews loads the page, wires
 * pull-to-refresh, progress, title, JavaScript dialogs and tel: links, fills the {signature} and
 * {phone} placeholders with another load, and reads the ifRefresh query flag. The "from" value
 * steers several choices: whether the share button is hidden, whether refresh is disabled, what
 * back does, and which type is sent when share text is queried by id. Share title and content
 * arrive asynchronously into fields that are read when the share panel opens, and pages can call
 * showShare and goToGoodsDetail through the "bridge" JavaScript object.
 */
package com.wp.common.x5webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.tencent.connect.common.Constants;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.SharedUrlInformationBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.RVUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.FrameActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.event.UploadPayFinishEvent;
import com.norneto.sandeyiliao.mask.BottomShareMask;
import com.norneto.sandeyiliao.mask.ShareBottomMask;
import com.zhy.autolayout.AutoRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置X5WebView的页面
 */
public class X5WebViewActivity extends BaseActivity implements View.OnClickListener {
    private X5WebView mX5WebView;
    private TextView tv_title;
    private AutoRelativeLayout arl_back;
    private String normalurl;
    private String title;
    private String from;
    private String id;
    private ImageView iv_message;
    private ProgressBar progressBar;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    // 底部分享面板
    private ShareBottomMask shareBottomMask;
    /**
     * Both start empty and are overwritten only by the id-based share query; onClick applies them
     * to the panel only when non-empty, so an empty value is never pushed to the panel.
     */
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Created with the activity on the main thread, so everything posted here (refreshComplete,
     * the floating window close) runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Posted both 1500 ms after a pull-to-refresh starts and when page progress reaches 100, so it
     * may run twice per refresh; whichever comes first ends the refresh animation.
     */
    private Runnable refreshComplete = new Runnable() {
        @Override
        public void run() {
            if (ptrClassicFrameLayout != null) {
                // 请求结束，刷新控件状态
                ptrClassicFrameLayout.refreshComplete();
            }
        }
    };
    /**
     * One instance serves both share request codes in onActivityResult.
     */
    private QQAndQQZoneShareListener qqAndQQZoneShareListener = new QQAndQQZoneShareListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_x5webview);

        // 改变状态栏颜色
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);

        // Normalised to "" so the later contains, replace and Uri.parse calls in findViews never
        // receive null.
        normalurl = getIntent().getStringExtra("normalurl");
        if (normalurl == null) {
            normalurl = "";
        }
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");//跳转来源
        id = getIntent().getStringExtra("id");

        // init is empty here, so after findViews the only remaining setup is setActions attaching
        // the two click listeners.
        initHardwareAccelerate();// 尝试浏览器硬件加速
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // 跳转到当前显示，则关闭悬浮窗
        if ("0".equals(SPUtil.getInstance().getPreferencesVal("isFloatingWindowShow", "-1"))) {
            // Runs only when the stored preference is "0" (absent reads as "-1"); the close is
            // posted with a 3 ms delay instead of being called inline, and super.onResume runs
            // before it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitApplication.instance.closeFloatingWindow();
                }
            }, 3);
        }
        super.onResume();
    }


    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // A "className" extra takes precedence over "title" even when its value is null;
        // onReceivedTitle keeps the same order and uses the page's own title only as the last
        // fallback.
        tv_title.setText(getIntent().hasExtra("className") ? getIntent().getStringExtra("className") : title);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mX5WebView = (X5WebView) findViewById(R.id.x5_webview);
        // This first load uses the URL as passed; when it holds {signature} or {phone}, a second
        // loadUrl with the filled URL follows later in this method.
        if (!TextUtils.isEmpty(normalurl)) {
            LogUtils.e(normalurl);
            mX5WebView.loadUrl(normalurl);
        }

        // 设置通信桥梁
        mX5WebView.addJavascriptInterface(new WebViewBridge(this), "bridge");

        // This layout is also disabled later when the URL carries ifRefresh=0; nothing in this
        // class re-enables it.
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        // 来源为5时禁止下拉刷新
        if ("5".equals(from)) {
            ptrClassicFrameLayout.setEnabled(false);
        }
        RVUtil.setPtrRefresh(ptrClassicFrameLayout);

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content cannot scroll further up, as decided
                // by PtrDefaultHandler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                LogUtils.e(normalurl);

                // 清除缓存
                mX5WebView.clearCache(true);
                // 清除表单数据（包括用户密码、用户名等自动填写内容）
                mX5WebView.clearFormData();
                // 清除历史记录
                mX5WebView.clearHistory();
                // 清除SSL错误偏好
                mX5WebView.clearSslPreferences();
                // 清除高亮
                mX5WebView.clearMatches();

                // Reload runs after clearing cache, form data, history, SSL choices and find
                // matches; the delayed refreshComplete ends the spinner even if progress never
                // reaches 100.
                mX5WebView.reload();
                handler.postDelayed(refreshComplete, 1500);
            }
        });

        mX5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar and ends any running refresh; any other value shows
                // the bar again with that progress, so each new load brings the bar back.
                if (newProgress == 100) {
                    handler.post(refreshComplete);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String pageTitle) {
                if (getIntent().hasExtra("className")) {
                    tv_title.setText(getIntent().getStringExtra("className"));
                } else if (!TextUtils.isEmpty(title)) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText(pageTitle);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                // Returning true tells the WebView the app handled the alert; jsResult.confirm()
                // is called right after show(), so the page's script resumes without waiting for
                // the OK button. The key listener consumes every key and the dialog is not
                // cancelable, so only the button closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", null);

                // 屏蔽keycode等于84之类的按键
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                // 禁止响应按back键的事件
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
                // The page's confirm() gets its answer from the buttons: OK calls confirm (true to
                // the script), Cancel calls cancel (false). Since the key listener consumes every
                // key, back cannot dismiss it; the cancel listener covers cancellation that does
                // not come through keys.
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle("温馨提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                jsResult.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                jsResult.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        jsResult.cancel();
                    }
                });
                // 屏蔽keycode等于84之类的按键
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });

        mX5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.e(url);
                // Only tel: links are intercepted and return true so the WebView does not load
                // them; every other URL returns false and loads normally. If no app can handle the
                // dial Intent, startActivity throws, the exception is caught and a toast is shown.
                boolean isPhoneUrl = false;
                // 拦截打电话的链接
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show("您的手机还没有安装打电话APP");
                    }
                    isPhoneUrl = true;
                }
                return isPhoneUrl;
            }
        });

        // 部分来源隐藏分享按钮
        if ("3".equals(from) || "4".equals(from) || "5".equals(from)
                || "13".equals(from) || "14".equals(from) || "15".equals(from) || "16".equals(from)
                || "17".equals(from) || "18".equals(from) || "19".equals(from) || "20".equals(from)
                || "21".equals(from) || "22".equals(from) || "23".equals(from)) {
            // iv_message is the share button (see onClick), so for sources 3, 4, 5 and 13 through
            // 23 the share panel cannot be opened from the title bar.
            iv_message.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(id)) {
            // Without an id extra no query is made and shareTitle and shareContent stay "".
            accordingIdQueryShareInformation();
        }

        // Every branch reloads the page; the placeholder becomes the logged-in user's signature,
        // or "" when logged out or the signature is empty. Example: "page?sign={signature}" with
        // signature "abc" becomes "page?sign=abc", and logged out becomes "page?sign=".
        if (normalurl.contains("{signature}")) {
            if (InitApplication.instance.isLogin()) {
                if (!TextUtils.isEmpty(InitApplication.instance.getYxUserBean().signature)) {
                    // String.replace swaps every occurrence of the placeholder, not just the
                    // first.
                    normalurl = normalurl.replace("{signature}", InitApplication.instance.getYxUserBean().signature);
                    LogUtils.e(normalurl);
                    mX5WebView.loadUrl(normalurl);
                } else {
                    normalurl = normalurl.replace("{signature}", "");
                    LogUtils.e(normalurl);
                    mX5WebView.loadUrl(normalurl);
                }
            } else {
                normalurl = normalurl.replace("{signature}", "");
                LogUtils.e(normalurl);
                mX5WebView.loadUrl(normalurl);
            }
        }

        // 替换链接中的手机号占位符
        if (normalurl.contains("{phone}")) {
            // 需要登录才能加载电话号码
            if (!normalurl.contains("isLogin=0")) {
                // Unless the URL contains "isLogin=0", a phone number requires login: a logged-in
                // user's phone is filled in and the page reloaded, while a logged-out user gets a
                // non-cancelable dialog whose OK opens the login screen and finishes this
                // activity.
                if (InitApplication.instance.isLogin()) {//已登录，获取用户的电话
                    // The user is read from preferences under "userinfobean", the same key
                    // showShare uses.
                    UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                    normalurl = normalurl.replace("{phone}", userBean.getPhone());
                    LogUtils.e(normalurl);
                    mX5WebView.loadUrl(normalurl);
                } else {// 未登录
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您目前尚未登录，请先登录");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(X5WebViewActivity.this, XBZLoginActivity.class));
                            finish();
                        }
                    });
                    builder.show();
                }
            } else {// 不需要登录，未登录时电话号码置空
                // Same fill as the login-required branch; only the logged-out case differs, where
                // the placeholder is emptied and the page reloaded.
                if (InitApplication.instance.isLogin()) {//已登录，获取用户的电话
                    UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                    normalurl = normalurl.replace("{phone}", userBean.getPhone());
                    LogUtils.e(normalurl);
                    mX5WebView.loadUrl(normalurl);
                } else {// 未登录
                    normalurl = normalurl.replace("{phone}", "");
                    LogUtils.e(normalurl);
                    mX5WebView.loadUrl(normalurl);
                }
            }
        }

        // 判断是否禁用掉下拉刷新
        Uri uri = Uri.parse(normalurl);
        // Parsed after placeholder substitution; only the value "0" disables refresh, and any
        // other value or no parameter leaves the earlier setting as it is.
        String ifRefresh = uri.getQueryParameter("ifRefresh");
        if (!TextUtils.isEmpty(ifRefresh)) {
            // 不允许下拉刷新
            if ("0".equals(ifRefresh)) {
                ptrClassicFrameLayout.setEnabled(false);
            }
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        iv_message.setOnClickListener(this);
    }

    /**
     * 尝试启用X5硬件加速<br>
     * 尝试启用Chrome硬件加速
     */
    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is the string form of the API level; a parse failure lands in the
            // catch and leaves the flag unset, as do levels below Honeycomb (11).
            int sdkInt = Integer.parseInt(Build.VERSION.SDK);
            if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            // Sets hardware acceleration on the whole window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); // Chrome硬件加速代码
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    protected void onDestroy() {
        if (mX5WebView != null) {
            // The WebView is destroyed before super.onDestroy so its resources are released while
            // the activity still exists.
            mX5WebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back case applies the same rules as onBackPressed.
        switch (view.getId()) {
            case R.id.arl_back://返回
                // Source "7" starts FrameActivity and then still falls through to the checks
                // below, so the page may also go back in web history instead of finishing.
                if ("7".equals(from)) {
                    startActivity(new Intent(this, FrameActivity.class));
                }
                // Sources "4" and "5" post UploadPayFinishEvent to EventBus subscribers and finish
                // at once, ignoring web history.
                if ("4".equals(from) || "5".equals(from)) {
                    EventBus.getDefault().post(new UploadPayFinishEvent());
                    finish();
                } else if (mX5WebView != null && mX5WebView.canGoBack()) {
                    mX5WebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_message://分享
                // The panel is built once on first tap and reused; title and content are reapplied
                // on every open because the share query may finish after the first one.
                if (shareBottomMask == null) {
                    // The shared URL is computed from normalurl as filled in findViews, only when
                    // the panel is first built. Example: "page?type=0&signature=abc" becomes
                    // "page?type=1&signature=abc", then "page?type=1&signature=".
                    String dealUrl = normalurl.replace("type=0", "type=1");
                    LogUtils.e("处理前的地址：" + dealUrl);
                    dealUrl = replaceUrlParamterValue(dealUrl, "signature", "");
                    LogUtils.e("处理后的地址：" + dealUrl);

                    shareBottomMask = new ShareBottomMask(this, this, dealUrl);
                    if (!TextUtils.isEmpty(shareTitle)) {
                        shareBottomMask.setShareTitle(shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareContent)) {
                        shareBottomMask.setShareContent(shareContent);
                    }
                    shareBottomMask.show(this);
                } else {
                    if (!TextUtils.isEmpty(shareTitle)) {
                        shareBottomMask.setShareTitle(shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareContent)) {
                        shareBottomMask.setShareContent(shareContent);
                    }
                    shareBottomMask.show(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rules as the title-bar back button; super.onBackPressed is never called, so each
        // branch decides for itself whether to finish.
        if ("7".equals(from)) {
            startActivity(new Intent(this, FrameActivity.class));
        }
        if ("4".equals(from) || "5".equals(from)) {
            EventBus.getDefault().post(new UploadPayFinishEvent());
            finish();
        } else if (mX5WebView != null && mX5WebView.canGoBack()) {
            mX5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way, passing the result to the Tencent SDK with
        // the shared listener.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAndQQZoneShareListener);
        } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAndQQZoneShareListener);
        }
    }

    /**
     * Reports each share outcome only as a toast.
     */
    private class QQAndQQZoneShareListener implements IUiListener {

        @Override
        public void onCancel() {
            ToastUtil.show("分享取消");
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtil.show("分享失败");
        }
    }

    /**
     * web调用APP，显示分享的功能
     */
    public void showShare(String data) {
        // Expects JSON with shareUrl, title, content and imageUrl; optString yields "" for missing
        // keys. The panel appears only when shareUrl contains the text "recommedPerson"; otherwise
        // the call does nothing. The {recommendPerson} placeholder becomes the logged-in user's
        // phone, or "" when logged out. Malformed JSON is only printed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // 分享链接要处理的链接
            String shareUrl = jsonObject.optString("shareUrl");
            if (shareUrl.contains("recommedPerson")) {
                if (InitApplication.instance.isLogin()) {
                    String newShareUrl = shareUrl.replace("{recommendPerson}",
                            ((UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean")).getPhone());
                    BottomShareMask bottomShareMask = new BottomShareMask(this, this);
                    bottomShareMask.setTitle(jsonObject.optString("title"));
                    bottomShareMask.setDescription(jsonObject.optString("content"));
                    bottomShareMask.setShareUrl(newShareUrl);
                    bottomShareMask.setIconUrl(jsonObject.optString("imageUrl"));
                    bottomShareMask.show(this);
                } else {
                    String newShareUrl = shareUrl.replace("{recommendPerson}", "");
                    BottomShareMask bottomShareMask = new BottomShareMask(this, this);
                    bottomShareMask.setTitle(jsonObject.optString("title"));
                    bottomShareMask.setDescription(jsonObject.optString("content"));
                    bottomShareMask.setShareUrl(newShareUrl);
                    bottomShareMask.setIconUrl(jsonObject.optString("imageUrl"));
                    bottomShareMask.show(this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * web调用APP，跳转到商品详情
     */
    public void goToGoodsDetail(String data) {
        try {
            // A missing goodsID gives "", and a bean holding only that id is passed to the detail
            // screen.
            String goodsID = new JSONObject(data).optString("goodsID");
            YXGoodBean yxGoodBean = new YXGoodBean();
            yxGoodBean.setGoodsID(goodsID);
            YXEquipDetailNativeActivity.gotoGoodsJC(this, yxGoodBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {id, type} where type depends on "from": 7, 8, 11 and 20 give "1"; 10, 12 and 21 give
     * "2"; 9 gives "3"; 24 and 25 give "4"; any other source sends no type. Example: from "12" and
     * id "88" send {"id":"88","type":"2"}.
     */
    private void accordingIdQueryShareInformation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);

            // 根据 from 设置type
            if ("7".equals(from)
                    || "8".equals(from)
                    || "11".equals(from)
                    || "20".equals(from)) {
                jsonObject.put("type", "1");
            } else if ("10".equals(from)
                    || "12".equals(from)
                    || "21".equals(from)) {
                jsonObject.put("type", "2");
            } else if ("9".equals(from)) {
                jsonObject.put("type", "3");
            } else if ("24".equals(from) || "25".equals(from)) {
                jsonObject.put("type", "4");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ProgressSubscriber receives this activity as its context; the listener acts only on the
        // string callbacks onNext2 and onFailed2, and the ResponseBody ones are empty.
        RetrofitUtil.getInstance().accordingIdQueryShareInformation(jsonObject, new ProgressSubscriber<ResponseBody>(
                new SubscriberOnNextListener<ResponseBody>() {

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String result) {
                        // A null bean or map leaves the share fields as they were; an already
                        // built share panel picks up new values on its next open.
                        SharedUrlInformationBean sharedUrlInformationBean = GsonUtil.GsonToBean(result, SharedUrlInformationBean.class);
                        if (sharedUrlInformationBean != null && sharedUrlInformationBean.map != null) {
                            shareTitle = sharedUrlInformationBean.map.shareTitle;
                            shareContent = sharedUrlInformationBean.map.shareContent;
                        }
                    }

                    @Override
                    public void onFailed2(String result) {
                        JSONObject jsonObject;
                        try {
                            // Shows the server's executeMessage as a toast, or "" if that key is
                            // absent; a non-JSON body is only printed.
                            jsonObject = new JSONObject(result);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this));
    }

    /**
     * 替换url中参数的值
     */
    public static String replaceUrlParamterValue(String url, String parameter, String value) {
        // Rewrites every "parameter=..." run up to the next '&' into "parameter=value"; a null or
        // empty url or parameter returns url unchanged. Example: ("a?signature=abc&b=1",
        // "signature", "") gives "a?signature=&b=1".
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(parameter)) {
            url = url.replaceAll("(" + parameter + "=[^&]*)", parameter + "=" + value);
        }
        return url;
    }
}
