/*
 * Shows a full-screen splash with a three-second countdown while it asks the server for version
 * and ad data, then opens FrameActivity with the launch intent's extras passed along. init sends
 * the first COUNT_DOWN message, and mHandler re-sends it once a second until time reaches zero.
 * loadData posts the app type and versionCode. If the reply carries an ad picture, the picture is
 * shown and tapping it opens a web page or a device page. If the ad has no picture, the app goes
 * straight to the main page. Every exit path removes pending COUNT_DOWN messages before finish, so
 * a queued tick cannot open the main page a second time.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.VersionUpdateAndAdvertisementBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity{

    private ImageView iv_advertisement;

    private AutoRelativeLayout arl_rootb;

    private TextView tv_time;

    /**
     * Seconds left on the splash. Ticks display 3, 2, 1 and then 0, and the 0 tick opens
     * FrameActivity, so the splash lasts about three seconds.
     */
    private int time = 3;

    //倒计时
    private final int COUNT_DOWN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_advertisement);

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

        // findViews must run first: init's first tick writes tv_time, loadData's callback uses
        // iv_advertisement, and setActions uses arl_rootb.
        findViews();

        init(savedInstanceState);

        setActions();

    }

    @Override
    protected void onDestroy() {
        // A tick still queued would open the main page after the user has left the splash.
        mHandler.removeMessages(COUNT_DOWN);
        super.onDestroy();
    }

    @Override
    public void findViews() {
        iv_advertisement = findViewById(R.id.iv_advertisement);
        arl_rootb = findViewById(R.id.arl_root);
        tv_time = findViewById(R.id.tv_time);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Sent with no delay so "3" appears at once; later ticks are delayed one second each.
        Message message = Message.obtain();;
        message.what = COUNT_DOWN;
        mHandler.sendMessage(message);

        loadData();
    }

    private void loadData() {
        //app的版本号
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The request body carries appType "1" and the versionCode of the installed package.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appType", "1");
            jsonObject.put("versionCode", info.versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //开始网络请求
        RetrofitUtil.getInstance().versionUpdateAndAdvertisement(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
            // Left empty because the reply is handled as a string in onNext2.
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String result) {
                // A reply that does not parse, or that has no adMap, changes nothing, so the
                // countdown runs on and opens the main page as usual.
                final VersionUpdateAndAdvertisementBean versionUpdateAndAdvertisementBean = GsonUtil.GsonToBean(result, VersionUpdateAndAdvertisementBean.class);
                if (versionUpdateAndAdvertisementBean != null && versionUpdateAndAdvertisementBean.adMap != null) {
                    // The countdown keeps running while the ad is shown, so the ad only stays for
                    // the remaining seconds unless it is tapped or skipped.
                    if (!TextUtils.isEmpty(versionUpdateAndAdvertisementBean.adMap.picUrl)){
                        GlideUtil.showImageView(AdvertisementActivity.this, R.drawable.equip_default_img, versionUpdateAndAdvertisementBean.adMap.picUrl, iv_advertisement);

                        // Until this listener is set, the ImageView is not clickable, so taps on
                        // it fall through to the root layout's skip listener.
                        iv_advertisement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //广告点击事件
                                if ("1".equals(versionUpdateAndAdvertisementBean.adMap.codeType)){
                                    //跳转网页
                                    // An ad without an address opens nothing, as a banner does.
                                    if (TextUtils.isEmpty(versionUpdateAndAdvertisementBean.adMap.codeUrl)){
                                        return;
                                    }
                                    // For example, a codeUrl of "page/{id}" with id "42" becomes
                                    // "page/42". Both branches pass the same extras and differ
                                    // only in the address.
                                    if (versionUpdateAndAdvertisementBean.adMap.codeUrl.contains("{id}")){
                                        String normalurl = versionUpdateAndAdvertisementBean.adMap.codeUrl.replace("{id}", versionUpdateAndAdvertisementBean.adMap.id);

                                        Intent intent = new Intent(AdvertisementActivity.this, X5WebViewActivity.class);
                                        intent.putExtra("normalurl", normalurl);
                                        intent.putExtra("title", "广告");
                                        intent.putExtra("from", "7");
                                        intent.putExtra("id", versionUpdateAndAdvertisementBean.adMap.id);
                                        startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(AdvertisementActivity.this, X5WebViewActivity.class);
                                        intent.putExtra("normalurl", versionUpdateAndAdvertisementBean.adMap.codeUrl);
                                        intent.putExtra("title", "广告");
                                        intent.putExtra("from", "7");
                                        intent.putExtra("id", versionUpdateAndAdvertisementBean.adMap.id);
                                        startActivity(intent);
                                    }

                                } else {
                                    //跳转设备页面
                                    YXGoodBean bean = new YXGoodBean();
                                    // For any codeType other than "1", codeUrl is used as a goods
                                    // ID rather than an address.
                                    bean.setGoodsID(versionUpdateAndAdvertisementBean.adMap.codeUrl);
                                    bean.from = "7";
                                    bean.id = versionUpdateAndAdvertisementBean.adMap.id;
                                    YXEquipDetailNativeActivity.gotoGoodsJC(AdvertisementActivity.this, bean);
                                }

                                // A tapped ad opens only its target page and never FrameActivity,
                                // so the countdown must stop here, before the finish.
                                mHandler.removeMessages(COUNT_DOWN);
                                finish();

                            }
                        });

                    } else {
                        // When there is no picture to show, the rest of the countdown is skipped
                        // and the main page opens now.
                        mHandler.removeMessages(COUNT_DOWN);
                        startActivity(new Intent(AdvertisementActivity.this, FrameActivity.class).putExtras(getIntent()));
                        finish();
                    }
                }
            }

            // Both failure callbacks are empty, so the countdown alone moves the app on to the
            // main page.
            @Override
            public void onFailed2(String result) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }
        }, AdvertisementActivity.this));


    }

    @Override
    public void setActions() {
        // Tapping anywhere on the root layout skips the ad; this removes the pending tick just as
        // the other exits do.
        arl_rootb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳过广告，进入主页面
                startActivity(new Intent(AdvertisementActivity.this, FrameActivity.class).putExtras(getIntent()));
                mHandler.removeMessages(COUNT_DOWN);
                finish();
            }
        });
    }


    /**
     * The Handler is created during construction on the main thread, so every tick runs there and
     * may touch the views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case COUNT_DOWN:
                    // The value is shown before the decrement, so the display reaches 0 on the
                    // tick that leaves the splash.
                    tv_time.setText(time + "");
                    if (time == 0){
                        startActivity(new Intent(AdvertisementActivity.this, FrameActivity.class).putExtras(getIntent()));
                        mHandler.removeMessages(COUNT_DOWN);
                        finish();
                    } else {
                        time --;
                        mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    }
                    break;
                default:
                    break;
            }

        }
    };


}
