/*
 * Drives the user's account screen. On every resume of a logged-in user it fetches the profile and
 * the unread-message count, then fills the header, the sign-in button and the lower fragment from
 * the results. The lower area starts with NormalUserFragment, and dealData switches it to
 * MedicalFragment for accounts whose applyType is not "1". The last fetched UserBean is kept in
 * userBean1, and the head-image and sign-in clicks read it, so those clicks act on the most recent
 * successful fetch. When a fetch fails, the server's executeMessage is shown as a toast.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.GlideCircleTransform;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.fragment.newfragment.MedicalFragment;
import com.norneto.sandeyiliao.fragment.newfragment.NormalUserFragment;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout arl_message;
    private ImageView iv_setting;
    private ImageView iv_headimage;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_jifen;
    private AutoRelativeLayout arl_sign;
    private ImageView iv_sign;
    private TextView tv_messagecount;
    /**
     * Both fragments are created once in findViews and swapped into afl_container, so switching
     * back and forth reuses the same instances.
     */
    private NormalUserFragment normalUserFragment;
    private FragmentManager fm;
    /**
     * Holds the latest transaction. A new one is begun for each replace because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction ft;
    private MedicalFragment medicalFragment;
    /**
     * Null until the first profile fetch succeeds, then replaced on each later successful fetch.
     */
    private UserBean userBean1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        // Nothing is fetched when logged out, so the views keep what the layout or an earlier
        // fetch set.
        if (InitApplication.instance.isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The credentials come from the application's current YXUserBean.
                jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetrofitUtil.getInstance().getUserInfoNew(jsonObject,
                    new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String responseBody) {
                            // The response is parsed into a UserBean, applied to the views, and
                            // then stored in SPUtil under userinfobean.
                            userBean1 = GsonUtil.GsonToBean(responseBody, UserBean.class);
                            dealData(userBean1);
                            //保存用户信息
                            SPUtil.getInstance().putPreferencesObj("userinfobean", userBean1);
                        }

                        @Override
                        public void onFailed2(String responseBody) {
                            try {
                                JSONObject jsonObject = null;
                                // The error body is expected to be JSON; a body that is not JSON
                                // ends in the catch, and no toast appears.
                                jsonObject = new JSONObject(responseBody);
                                String executeMessage = jsonObject.optString("executeMessage");
                                ToastUtil.show(executeMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, this)
            );


            // This second request is independent of the first, and its result only toggles the
            // badge's visibility, not its text.
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                jsonObject1.put("appType", "1");
                jsonObject1.put("phoneType", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetrofitUtil.getInstance().notReadMessageCount(jsonObject1, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                @Override
                public void onNext(ResponseBody responseBody) {

                }

                @Override
                public void onFailed(ResponseBody responseBody) {

                }

                @Override
                public void onNext2(String responseBody) {
                    JSONObject jsonObject = null;
                    String notReadCount = null;
                    try {
                        jsonObject = new JSONObject(responseBody);
                        notReadCount = jsonObject.optString("notReadCount");

                        // optString returns an empty string when notReadCount is missing, so only
                        // an exact "0" hides the badge, and a missing or non-zero value shows it.
                        if ("0".equals(notReadCount)) {
                            tv_messagecount.setVisibility(View.GONE);
                        } else {
                            tv_messagecount.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed2(String responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String executeMessage = jsonObject.optString("executeMessage");
                        ToastUtil.show(executeMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, this));
        }

        super.onResume();

    }

    @Override
    public void findViews() {
        arl_message = (AutoRelativeLayout) findViewById(R.id.arl_message);
        tv_messagecount = (TextView) findViewById(R.id.tv_messagecount);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_headimage = (ImageView) findViewById(R.id.iv_headimage);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        arl_sign = (AutoRelativeLayout) findViewById(R.id.arl_sign);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        // The normal-user fragment is shown first, until a fetched profile says otherwise.
        normalUserFragment = new NormalUserFragment();
        medicalFragment = new MedicalFragment();
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.afl_container, normalUserFragment);// 设置具体的布局和fragment
        ft.commit();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_message.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_headimage.setOnClickListener(this);
        arl_sign.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arl_message:
                Intent intent = new Intent();
                intent.setClass(this, YXMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                Intent intent2 = new Intent(this, SettingActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_headimage:
                Intent intent3 = new Intent(this, AccountInformationActivity.class);
                // userBean1 may be null here if no profile fetch has succeeded yet.
                intent3.putExtra("userbean", userBean1);
                startActivity(intent3);
                break;
            // Does nothing until a profile has loaded. An isSign of "0" opens the sign-in page
            // with the user id in its query; any other value, including null, opens the
            // already-signed page with the signInteg value.
            case R.id.arl_sign:
                //页面  签到 签到成功的标识符
                if (userBean1!=null) {
                    //已签到    0未签到   1已签到
                    if ("0".equals(userBean1.getIsSign())) {
                        Intent intent5 = new Intent(this, X5WebViewActivity.class);
                        intent5.putExtra("normalurl", "https://www.sample-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html?userId=" + userBean1.getUserId());
                        intent5.putExtra("title", "签到");
                        intent5.putExtra("from", "13");
                        startActivity(intent5);

                    } else {
                        Intent intent4 = new Intent(this, X5WebViewActivity.class);
                        intent4.putExtra("normalurl", "https://www.sample-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html?type=0&integ="+userBean1.getSignInteg());
                        intent4.putExtra("title", "已签到");
                        intent4.putExtra("from", "14");
                        startActivity(intent4);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies a fetched profile to the screen, and a null bean changes nothing. An applyType of
     * "1" hides the points and sign-in views and shows NormalUserFragment; any other value,
     * including null, shows them and MedicalFragment. The method runs on every successful fetch,
     * so the fragment is replaced on each resume.
     */
    private void dealData(UserBean userBean) {
        if (userBean != null) {
            //"applyType": "1" 为普通用户
            if ("1".equals(userBean.getApplyType())) {
                tv_jifen.setVisibility(View.GONE);
                arl_sign.setVisibility(View.GONE);
                ft = fm.beginTransaction();
                ft.replace(R.id.afl_container, normalUserFragment);// 设置具体的布局和fragment
                ft.commit();

            } else {
                tv_jifen.setVisibility(View.VISIBLE);
                arl_sign.setVisibility(View.VISIBLE);
                ft = fm.beginTransaction();
                ft.replace(R.id.afl_container, medicalFragment);// 设置具体的布局和fragment
                ft.commit();
            }
            // The points text is set even when the view has just been hidden for applyType "1".
            tv_jifen.setText(userBean.getPoints() + "积分");
            tv_name.setText(userBean.getNickName());
            tv_phone.setText(userBean.getPhone());
            //0未签到   1已签到
            if ("0".equals(userBean.getIsSign())) {
                iv_sign.setImageResource(R.drawable.my_sign);
            } else {
                iv_sign.setImageResource(R.drawable.yiqiandao);
            }
            if (userBean.getUserHeadPhotoUrl() != null) {
                // The head image loads as a circle with the default head as placeholder, and the
                // SimpleTarget writes the drawable into iv_headimage itself once it is ready.
                Glide.with(this).load(userBean.getUserHeadPhotoUrl()).placeholder(R.drawable.default_head).transform(new GlideCircleTransform(this)).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                        iv_headimage.setImageDrawable(glideDrawable);
                    }
                });

            } else {
                // A null URL skips the request and shows the default head instead.
                iv_headimage.setImageResource(R.drawable.default_head);

            }

        }

    }
}
