/*
 * Shows the signed-in user's settings screen and routes each row to another screen, a service or a
 * dialog. Each time the screen resumes, the profile is fetched again. dealData then uses it to
 * draw the avatar and phone number, and to show or hide the e-contract row. The update check runs
 * in a loop: tapping the row starts AsyncService and shows a progress indicator. The service then
 * sends the broadcast that onCreate registered for. appStartReceiver dismisses the progress and
 * calls initVersion, which compares versions and may start CheckVersionService. Logout goes
 * through onConfirm, which clears the stored user, closes the screen and posts refresh events for
 * the home page and cart.
 */
package com.norneto.sandeyiliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.AppInfo;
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
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.norneto.sandeyiliao.event.RefreshHomepageEvent;
import com.norneto.sandeyiliao.services.AsyncService;
import com.norneto.sandeyiliao.services.CheckVersionService;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
    // 账户资料
    private AutoRelativeLayout arl_settingaccount;
    
    /**
     * Filled only when dealData finds a non-empty photo URL and Glide finishes loading it.
     */
    private ImageView          iv_headimage;
    
    /**
     * Shows the phone number from the latest profile response.
     */
    private TextView           tv_phone;
    
    // 修改密码
    private AutoRelativeLayout arl_alterpwd;
    
    // 修改手机号
    private AutoRelativeLayout arl_alterphone;
    
    // 电子合同认证
    private AutoRelativeLayout arl_electroniccontractauth;
    
    /**
     * Label text chosen in dealData from the contract state code.
     */
    private TextView           tv_authstatus;
    
    // 服务条款
    private AutoRelativeLayout arl_fuwutiaokuan;
    
    // 检查更新
    private AutoRelativeLayout arl_update;
    
    /**
     * Shows the installed versionName read in findViews.
     */
    private TextView           tv_version;
    
    // 去评分
    private AutoRelativeLayout arl_pingfen;
    
    // 退出
    private TextView           tv_exit;
    
    // 返回
    private AutoRelativeLayout arl_back;
    
    /**
     * Runs when logout is confirmed. The user is cleared in three places in turn: the in-memory
     * application user, the persisted "userbean" preference and the user database. Only after that
     * is the screen closed and the refresh events posted.
     */
    private View.OnClickListener onConfirm = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            InitApplication.instance.setYxUserBean(null);
            // Overwrites the saved "userbean" with an empty YXUserBean rather than removing the
            // key.
            SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
            userDbManager.logOut();
            if (null != toolOfDialogSuper)
            {
                toolOfDialogSuper.dismissDialog();
            }
            // Sets two base-class fields before finishing.
            isFreshAccount = true;
            tabPosition = 0;
            finish();
            
            // finish() only schedules the activity's destruction, so these posts still run.
            // Listeners on the home page and cart receive them after the user data has been
            // cleared.
            EventBus.getDefault().post(new RefreshHomepageEvent());
            EventBus.getDefault().post(new RefreshCartEvent());
        }
    };
    
    /**
     * Logout is declined: this only closes the dialog and keeps the user signed in.
     */
    private View.OnClickListener onCancel    = new View.OnClickListener()
                                             {
                                                 
                                                 @Override
                                                 public void onClick(View v)
                                                 {
                                                     // 取消
                                                     if (null != toolOfDialogSuper)
                                                     {
                                                         toolOfDialogSuper.dismissDialog();
                                                     }
                                                 }
                                             };
    
    /**
     * Null until the first successful profile response. The password and phone rows check for null
     * and do nothing until then; the account row passes it on as it is.
     */
    private UserBean           userBean1;
    
    /**
     * Assigned in init() during onCreate, so it is set before any click can reach onConfirm.
     */
    private UserDbManager      userDbManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        // The receiver is registered for the whole life of the screen and removed in onDestroy. It
        // must already be in place before the update row can start AsyncService.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART");
        registerReceiver(appStartReceiver, intentFilter);
        findViews();
        init(savedInstanceState);
        setActions();
    }
    
    @Override
    protected void onResume()
    {
        // The request body holds the current application user's userId and accesstoken. It is
        // rebuilt on every resume so that changes made in child screens (phone, password, contract
        // auth) show up on return.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
        }
        catch (JSONException e1)
        {
            // A JSONException is only logged; the request is still sent with whichever fields were
            // added.
            e1.printStackTrace();
        }
        
        // Only the string-based callbacks have bodies; onNext and onFailed with a ResponseBody are
        // left empty.
        RetrofitUtil.getInstance()
                .getUserInfoNew(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                    }
                    
                    @Override
                    public void onFailed(ResponseBody responseBody)
                    {
                    }
                    
                    @Override
                    public void onNext2(String s)
                    {
                        // The order is parse, redraw, then cache the profile under "userinfobean"
                        // for other screens.
                        userBean1 = GsonUtil.GsonToBean(s, UserBean.class);
                        dealData();
                        SPUtil.getInstance().putPreferencesObj("userinfobean", userBean1);
                    }
                    
                    @Override
                    public void onFailed2(String s)
                    {
                        // Shows the server's executeMessage as a toast. optString returns an empty
                        // string when the key is missing, and a body that is not valid JSON is
                        // only logged.
                        try
                        {
                            JSONObject jsonObject = new JSONObject(s);
                            String executeMessage = jsonObject.optString("executeMessage");
                            ToastUtil.show(executeMessage);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, this));
        // super.onResume runs after the request has been issued.
        super.onResume();
    }
    
    /**
     * Updates the views from userBean1 and does nothing while it is null. This is the only place
     * the contract row gets its visibility, label and click listener.
     */
    private void dealData()
    {
        if (userBean1 != null)
        {
            // The avatar is loaded only when the URL is not exactly the empty string; otherwise
            // the image stays as the layout set it.
            if (!"".equals(userBean1.getUserHeadPhotoUrl()))
            {
                // The load is circle-cropped, with default_head as the placeholder. A SimpleTarget
                // receives the result and sets it on iv_headimage itself, instead of Glide binding
                // straight to the view.
                Glide.with(this)
                        .load(userBean1.getUserHeadPhotoUrl())
                        .placeholder(R.drawable.default_head)
                        .transform(new GlideCircleTransform(this))
                        .into(new SimpleTarget<GlideDrawable>()
                        {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
                            {
                                iv_headimage.setImageDrawable(resource);
                            }
                        });
            }
            
            tv_phone.setText(userBean1.getPhone());
            
            // The contract row is visible only when applyType is "2"; for any other value it is
            // hidden.
            if (!"2".equals(userBean1.getApplyType()))
            {
                arl_electroniccontractauth.setVisibility(View.GONE);
            }
            else
            {
                arl_electroniccontractauth.setVisibility(View.VISIBLE);
                // State codes map to labels: "404" unverified, "0" pending, "1" in review, "3"
                // rejected, "2" verified. Every state except "1" opens
                // ElectronicContractAuthActivity. Any other code leaves the previous label and
                // listener in place.
                if ("404".equals(userBean1.getContractState()))
                {
                    tv_authstatus.setText("未认证");
                    arl_electroniccontractauth.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(SettingActivity.this, ElectronicContractAuthActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else if ("0".equals(userBean1.getContractState()))
                {
                    tv_authstatus.setText("待认证");
                    arl_electroniccontractauth.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(SettingActivity.this, ElectronicContractAuthActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else if ("1".equals(userBean1.getContractState()))
                {
                    // While the contract is in review, the click only shows a toast and does not
                    // navigate.
                    tv_authstatus.setText("认证中");
                    arl_electroniccontractauth.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            ToastUtil.show("电子合同认证中，不可进入");
                        }
                    });
                }
                else if ("3".equals(userBean1.getContractState()))
                {
                    tv_authstatus.setText("被驳回");
                    arl_electroniccontractauth.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(SettingActivity.this, ElectronicContractAuthActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                else if ("2".equals(userBean1.getContractState()))
                {
                    tv_authstatus.setText("已认证");
                    arl_electroniccontractauth.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(SettingActivity.this, ElectronicContractAuthActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            
        }
        
    }
    
    /**
     * Removes the receiver registered in onCreate. Any exception from unregisterReceiver, such as
     * when it was never registered, is swallowed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        try
        {
            unregisterReceiver(appStartReceiver);
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * Binds the views, then reads the installed version name for tv_version.
     */
    @Override
    public void findViews()
    {
        arl_back = (AutoRelativeLayout)findViewById(R.id.arl_back);
        arl_settingaccount = (AutoRelativeLayout)findViewById(R.id.arl_settingaccount);
        iv_headimage = (ImageView)findViewById(R.id.iv_headimage);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        arl_alterpwd = (AutoRelativeLayout)findViewById(R.id.arl_alterpwd);
        arl_alterphone = (AutoRelativeLayout)findViewById(R.id.arl_alterphone);
        arl_electroniccontractauth = (AutoRelativeLayout)findViewById(R.id.arl_electroniccontractauth);
        tv_authstatus = (TextView)findViewById(R.id.tv_authstatus);
        arl_fuwutiaokuan = (AutoRelativeLayout)findViewById(R.id.arl_fuwutiaokuan);
        arl_update = (AutoRelativeLayout)findViewById(R.id.arl_update);
        tv_version = (TextView)findViewById(R.id.tv_version);
        arl_pingfen = (AutoRelativeLayout)findViewById(R.id.arl_pingfen);
        tv_exit = (TextView)findViewById(R.id.tv_exit);
        
        // If the package lookup fails, versionname stays null and the version label is left blank.
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        String versionname = null;
        try
        {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionname = pi.versionName;
            
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        tv_version.setText(versionname);
    }
    
    /**
     * Only gets the user database manager; the views are already bound by findViews.
     */
    @Override
    public void init(Bundle savedInstanceState)
    {
        userDbManager = UserDbManager.instance(this);
    }
    
    /**
     * Uses this class as the listener for every fixed row. The contract row is left out because
     * dealData sets its listener per state.
     */
    @Override
    public void setActions()
    {
        arl_back.setOnClickListener(this);
        arl_settingaccount.setOnClickListener(this);
        arl_alterpwd.setOnClickListener(this);
        arl_alterphone.setOnClickListener(this);
        arl_fuwutiaokuan.setOnClickListener(this);
        arl_update.setOnClickListener(this);
        arl_pingfen.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }
    
    /**
     * Sends each row's click to its action by view id.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.arl_back:
                SettingActivity.this.finish();
                break;
            // Passes userBean1 under "userbean" even when it is still null.
            case R.id.arl_settingaccount:
                // 跳转账户资料
                Intent it1 = new Intent(SettingActivity.this, AccountInformationActivity.class);
                it1.putExtra("userbean", userBean1);
                startActivity(it1);
                
                break;
            case R.id.arl_alterpwd:
                // 修改密码
                if (userBean1 == null)
                {
                    break;
                }
                // Position 0 opens XBZSetPasswdActivity (change with the old password) and
                // position 1 opens XBZSetPasswdActivity1 (change with an SMS code). Both receive
                // the phone number as "INTENT_DATA".
                String[] list = new String[] { "旧密码验证修改", "短信验证码修改" };
                showCheckListDialog(list, new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        switch (position)
                        {
                            case 0:
                                
                                Intent intent = new Intent();
                                intent.setClass(SettingActivity.this, XBZSetPasswdActivity.class);
                                intent.putExtra("INTENT_DATA", userBean1.getPhone()); // 手机号
                                SettingActivity.this.startActivity(intent);
                                break;
                            case 1:
                                Intent intent1 = new Intent();
                                intent1.setClass(SettingActivity.this, XBZSetPasswdActivity1.class);
                                intent1.putExtra("INTENT_DATA", userBean1.getPhone()); // 手机号
                                SettingActivity.this.startActivity(intent1);
                                break;
                        }
                    }
                });
                break;
            case R.id.arl_alterphone:
                // 修改手机号
                if (userBean1 == null)
                {
                    break;
                }
                // Opens the phone-change screen with the current phone number as "INTENT_DATA".
                Intent intent2 = new Intent();
                intent2.setClass(this, XBZSetPhoneActivity.class);
                intent2.putExtra("INTENT_DATA", userBean1.getPhone()); // 手机号
                startActivity(intent2);
                break;
            case R.id.arl_fuwutiaokuan:
                // 服务条款
                Intent termsIntent = new Intent(this, X5WebViewActivity.class);
                // Opens the terms page in the X5 web view with a fixed URL, a title and a "from"
                // value of "16".
                termsIntent.putExtra("normalurl", "https://www.company.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/yxServeRules.html");
                termsIntent.putExtra("title", "服务条款");
                termsIntent.putExtra("from", "16");
                startActivity(termsIntent);
                break;
            case R.id.arl_update:
                // 检查更新
                Intent it2 = new Intent();
                it2.setClass(this, AsyncService.class);
                it2.putExtra("async_key", AsyncService.ASYNC_KEY_APPSTART);
                startService(it2);
                showProgress();
                break;
            case R.id.arl_pingfen:
                // 去评分
                goToMarket();
                
                break;
            case R.id.tv_exit:
                // Asks for confirmation; onConfirm logs out and onCancel only closes the dialog.
                showComfirmDialog(onConfirm, onCancel, null, "你确定退出登录吗？");
                break;
        }
    }
    
    /**
     * 初始化版本信息
     */
    private void initVersion()
    {
        // Compares the installed versionCode with the versionCode in the AppInfo cached by
        // NormalDbManager. For example, installed 5 and cached 7 gives an update prompt. A null or
        // lower-or-equal cached code gives "未发现新版本". Any exception, including a null appInfo, is
        // swallowed and no dialog is shown.
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try
        {
            pi = pm.getPackageInfo(getPackageName(), 0);
            AppInfo appInfo = NormalDbManager.instance(this).queryAppInfo();
            Integer versionCode = appInfo.getVersionCode();
            if (versionCode != null && pi.versionCode < versionCode.intValue())
            {
                String dsc = appInfo.getUpdateDescription();
                // An empty description adds nothing. A non-empty one is placed two newlines below
                // the prompt text.
                if (TextUtils.isEmpty(dsc))
                {
                    dsc = "";
                }
                else
                {
                    dsc = "\n\n" + dsc;
                }
                // updateType "2" means a forced update. That dialog uses dismissListener, so
                // closing it in any way starts the download. Any other type gets an optional
                // confirm dialog.
                if ("2".equals(appInfo.getUpdateType()))
                {
                    // 强制版本更新
                    showEnsureDialog(dismissListener, null, null, "发现新版本需要更新！" + dsc);
                }
                else
                {
                    showComfirmDialog(onConfirmClick, null, null, "发现新版本，是否立即更新？" + dsc);
                }
            }
            else
            {
                showEnsureDialog(null, null, "未发现新版本");
            }
        }
        catch (Exception e)
        {
            
        }
        
    }
    
    /**
     * Used for the forced-update dialog. Every dismissal starts CheckVersionService with
     * ASYNC_KEY_UPDATE, so the user cannot close the dialog without starting the update.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
                                              {
                                                  
                                                  @Override
                                                  public void onDismiss(DialogInterface dialog)
                                                  {
                                                      Intent it1 = new Intent();
                                                      it1.setClass(SettingActivity.this, CheckVersionService.class);
                                                      it1.putExtra("async_key", CheckVersionService.ASYNC_KEY_UPDATE);
                                                      startService(it1);
                                                      dismissInfoDialog();
                                                  }
                                              };
    
    /**
     * Confirm button of the optional-update dialog. It starts the same CheckVersionService update
     * and closes the dialog; declining just closes it.
     */
    private View.OnClickListener onConfirmClick = new View.OnClickListener()
                                                {
                                                    
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        
                                                        Intent it1 = new Intent();
                                                        it1.setClass(SettingActivity.this, CheckVersionService.class);
                                                        it1.putExtra("async_key", CheckVersionService.ASYNC_KEY_UPDATE);
                                                        startService(it1);
                                                        dismissInfoDialog();
                                                    }
                                                };
    
    private void goToMarket()
    {
        if (!isMarketInstalled(this))
        {
            Toast.makeText(this, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
        else
        {
            try
            {
                Uri uri = Uri.parse("market://details?id=" + "com.norneto.sandeyiliao");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK opens the store in its own task instead of stacking it on
                // this screen.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (goToMarket.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(goToMarket);
                }
            }
            catch (Exception e)
            {
                Toast.makeText(this, "手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    // 判断是否有能处理 market:// 链接的应用
    public static boolean isMarketInstalled(Context context)
    {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() != 0;
    }
    
    /**
     * Receives the broadcast from AsyncService after a check started from the update row. It
     * dismisses the progress shown in onClick, then runs initVersion against the freshly stored
     * AppInfo.
     */
    private BroadcastReceiver appStartReceiver = new BroadcastReceiver()
                                              {
                                                  @Override
                                                  public void onReceive(Context context, Intent intent)
                                                  {
                                                      if ((intent != null) && (intent.getAction().equals("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART")))
                                                      {
                                                          dismissProgress();
                                                          initVersion();
                                                      }
                                                  }
                                              };
    
}
