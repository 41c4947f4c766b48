/*
 * Runs the settings screen: it shows the installed version name, shows or hides entries based on
 * login state and user type, and sends each entry tap to another screen, a service or a dialog.
 * updateData, onResume and onClick each re-read the login bean from UserDbManager, so their
 * choices follow the current login state. The version check is asynchronous. Tapping setOut4
 * starts AsyncService and shows progress. The ACTION_ASYNC_KEY_APPSTART broadcast then reaches
 * appStartReceiver, which hides the progress and calls initVersion. initVersion compares the
 * installed version code with the cached AppInfo and may start CheckVersionService to update.
 * Logging out clears the stored user, refreshes the screen and finishes it.
 */
package com.norneto.sandeyiliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.services.AsyncService;
import com.norneto.sandeyiliao.services.CheckVersionService;

public class YXSettingActivity extends BaseActivity implements View.OnClickListener
{
    private UserDbManager userDbManager;
    private YXUserBean userBean;
    
    private SlidLinearLayout slidLinearLayout;
    
    private View logOut;
    /**
     * setOut1Line is the divider that is shown and hidden together with setOut1.
     */
    private View setOut0, setOut1, setOut2, setOut3, setOut4, setOut5, setOut1Line;
    
    private TextView version;
    
    /**
     * Attached to the forced-update dialog, where update type is "2". Closing that dialog in any
     * way starts the update service.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface arg0)
        {
            Intent intent = new Intent();
            intent.setClass(YXSettingActivity.this, CheckVersionService.class);
            intent.putExtra("async_key", CheckVersionService.ASYNC_KEY_UPDATE);
            startService(intent);
            dismissInfoDialog();
        }
    };
    
    /**
     * Attached to the optional-update confirm dialog, where only the confirm button starts the
     * update service.
     */
    private View.OnClickListener onConfirmClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            Intent intent = new Intent();
            intent.setClass(YXSettingActivity.this, CheckVersionService.class);
            intent.putExtra("async_key", CheckVersionService.ASYNC_KEY_UPDATE);
            startService(intent);
            dismissInfoDialog();
        }
    };
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so the version-check result is handled
     * only while this screen exists.
     */
    private BroadcastReceiver appStartReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context arg0, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if (action.equals("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART"))
                {
                    // Closes the progress shown when setOut4 started AsyncService, then evaluates
                    // the cached version info.
                    dismissProgress();
                    initVersion();
                }
            }
        }
    };
    
    private View.OnClickListener onCancel = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            if (toolOfDialogSuper != null)
            {
                toolOfDialogSuper.dismissDialog();
            }
        }
    };
    private View.OnClickListener onConfirm = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            // Logout clears the in-memory user and replaces the stored "userbean" preference with
            // an empty YXUserBean. It then logs out in the user database and sets the inherited
            // isFreshAccount flag. updateData then re-reads the login bean and refreshes
            // visibility before the screen closes.
            InitApplication.instance.setYxUserBean(null);
            SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
            userDbManager.logOut();
            if (toolOfDialogSuper != null)
            {
                toolOfDialogSuper.dismissDialog();
            }
            isFreshAccount = true;
            updateData();
            finish();
        }
    };
    
    private void initVersion()
    {
        PackageManager manager = getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(getPackageName(),
                    0);
            NormalDbManager normalDbManager = NormalDbManager.instance(this);
            AppInfo appInfo = normalDbManager.queryAppInfo();
            
            // An update is offered only when the cached version code is present and greater than
            // the installed one. Example: installed 12 with cached 13 opens an update dialog. A
            // cached 12 or a null code shows the no-new-version notice.
            Integer versionCode = appInfo.getVersionCode();
            if (versionCode != null && info.versionCode < versionCode)
            {
                String dsc = appInfo.getUpdateDescription();
                // A null or empty description adds nothing. Any other description is separated
                // from the prompt by a blank line.
                if (TextUtils.isEmpty(dsc))
                {
                    dsc = "";
                } else
                {
                    dsc = "\n\n" + dsc;
                }
                // Update type "2" uses the single-button dialog with dismissListener, which makes
                // the update forced. Any other type uses a confirm dialog that can be declined.
                if ("2".equals(appInfo.getUpdateType()))
                {
                    showEnsureDialog(dismissListener, null,
                            null,
                            "发现新版本需要更新！" + dsc);
                } else
                {
                    showComfirmDialog(onConfirmClick, null, null,
                            "发现新版本，是否立即更新？" + dsc);
                }
            } else
            {
                showEnsureDialog(null, null, "未发现新版本");
            }
        } catch (Exception e)
        {
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_setting);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART");
        // The receiver is registered before the views are set up. It is matched by the unregister
        // call in onDestroy.
        registerReceiver(appStartReceiver, filter);
        findViews();
        init(savedInstanceState);
        setActions();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // 2.获取登陆信息
        userBean = userDbManager.queryLoginBean();
        // 判断是否显示注销按钮
        if (toolOfSafe.isLogin(userBean))
        {
            // 显示注销按钮
            logOut.setVisibility(View.VISIBLE);
        } else
        {
            logOut.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            unregisterReceiver(appStartReceiver);
        } catch (Exception e)
        {
        }
    }
    
    @Override
    public void findViews()
    {
        version = (TextView) findViewById(R.id.version);
        logOut = findViewById(R.id.logOut);
        setOut1Line = findViewById(R.id.setOut1Line);
        setOut0 = findViewById(R.id.setOut0);
        setOut1 = findViewById(R.id.setOut1);
        setOut2 = findViewById(R.id.setOut2);
        setOut3 = findViewById(R.id.setOut3);
        setOut4 = findViewById(R.id.setOut4);
        setOut5 = findViewById(R.id.setOut5);
    }
    
    @Override
    public void init(Bundle savedInstanceState)
    {
        initTitle(finishBaseActivity, null, null,
                null, R.string.title_setting_text);
        
        userDbManager = UserDbManager.instance(YXSettingActivity.this);
        
        updateData();
    }
    
    @Override
    public void updateData(Object... objects)
    {
        // 2.获取登录信息
        userBean = userDbManager.queryLoginBean();
        
        PackageManager manager = getPackageManager();
        // versionName stays null if the package lookup fails, and a TextView shows null text as
        // empty.
        String versionName = null;
        try
        {
            PackageInfo info = manager.getPackageInfo(getPackageName(),
                    0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        version.setText(versionName);
        
        // 4.响应不同用户显示不同布局
        if (toolOfSafe.isLogin(userBean))
        {
            logOut.setVisibility(View.VISIBLE);
            String userType = userBean.getUserType();
            // User type "0" hides setOut1 and its divider. Any other value shows them, including
            // null, because "0".equals(null) is false. Example: "1" shows them.
            if (!"0".equals(userType))
            {
                setOut1.setVisibility(View.VISIBLE);
                setOut1Line.setVisibility(View.VISIBLE);
            } else
            {
                setOut1.setVisibility(View.GONE);
                setOut1Line.setVisibility(View.GONE);
            }
        } else
        {
            setOut1.setVisibility(View.GONE);
            setOut1Line.setVisibility(View.GONE);
            logOut.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setActions()
    {
        logOut.setOnClickListener(this);
        setOut0.setOnClickListener(this);
        setOut1.setOnClickListener(this);
        setOut2.setOnClickListener(this);
        setOut3.setOnClickListener(this);
        setOut4.setOnClickListener(this);
        setOut5.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // 2.获取登录信息
        userBean = userDbManager.queryLoginBean();
        
        switch (v.getId())
        {
            case R.id.setOut0:
                Intent intent = new Intent();
                intent.setClass(this, YXSettingPersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.setOut1:
                // 服务标准
                if (toolOfSafe.isLogin(userBean))
                {
                    Intent intent1 = new Intent();
                    intent1.setClass(YXSettingActivity.this,
                            WebNormalActivity.class);
                    intent1.putExtra(
                            "INTENT_DATA",
                            "https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/yxServeRules.html?type=0&userId={userId}");
                    startActivity(intent1);
                }
                break;
            case R.id.setOut2:
                if (toolOfSafe.isLogin(userBean))
                {
                    // Position 0 opens the change-by-old-password screen and position 1 opens the
                    // change-by-SMS-code screen. Both receive the user's phone number.
                    String[] list = new String[] { "旧密码验证修改", "短信验证码修改" };
                    showCheckListDialog(list, new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> arg0,
                                View arg1, int position, long arg3)
                        {
                            switch (position)
                            {
                                case 0:
                                    // 修改密码
                                    Intent intent = new Intent();
                                    intent.setClass(YXSettingActivity.this,
                                            XBZSetPasswdActivity.class);
                                    intent.putExtra("INTENT_DATA", userBean.getPhone());
                                    startActivity(intent);
                                    break;
                                case 1:
                                    // 设置密码
                                    Intent intent1 = new Intent();
                                    intent1.setClass(YXSettingActivity.this,
                                            XBZSetPasswdActivity1.class);
                                    intent1.putExtra("INTENT_DATA", userBean.getPhone());
                                    startActivity(intent1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else
                {
                    Intent intent1 = new Intent();
                    intent1.setClass(YXSettingActivity.this,
                            XBZLoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.setOut3:
                if (toolOfSafe.isLogin(userBean))
                {
                    // 联系电话
                    Intent intent2 = new Intent();
                    intent2.setClass(YXSettingActivity.this,
                            XBZSetPhoneActivity.class);
                    intent2.putExtra("INTENT_DATA", userBean.getPhone());
                    startActivity(intent2);
                } else
                {
                    Intent intent1 = new Intent();
                    intent1.setClass(YXSettingActivity.this,
                            XBZLoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.setOut4:
                // 版本更新
                Intent intent3 = new Intent();
                intent3.setClass(this, AsyncService.class);
                intent3.putExtra("async_key", AsyncService.ASYNC_KEY_APPSTART);
                startService(intent3);
                showProgress();
                break;
            case R.id.setOut5:
                try
                {
                    // Opens the app's store page through the market URI scheme. If no installed
                    // app handles it, startActivity throws and the catch shows a dialog asking the
                    // user to install an app market.
                    Uri uri = Uri
                            .parse("market://details?id=" + getPackageName());
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                } catch (Exception e)
                {
                    
                    showEnsureDialog(null, null,
                            "您的手机没有安装应用市场，推荐使用应用宝！");
                }
                break;
            case R.id.logOut:
                // 注销按钮
                showComfirmDialog(onConfirm, onCancel, null,
                        "你确定退出登录吗？");
                break;
            default:
                break;
        }
    }
}
