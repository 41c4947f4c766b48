/*
 * Splash step that picks the next screen. init compares the installed version name with the one
 * stored under "KEY_ISFIRST_STR" and starts a background thread. That thread has the main-thread
 * handler start the app-start service, pauses for about 1.2 s in three steps, then posts GO_NEXT
 * when the versions match, or SHOW_PAGER when they differ or none is stored. GO_NEXT records the
 * version and forwards to the advertisement screen with the intent's extras, while SHOW_PAGER
 * opens the navigation screen; both finish this activity.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wp.common.common.Constants;
import com.wp.common.common.ToolOfShared;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.services.AsyncService;

/**
 * Main界面为程序的过渡页面！
 */
public class MainActivity extends BaseActivity {

    /**
     * 为true时启动线程在control上等待，直到恢复
     */
	private boolean suspend=false;
	/**
	 * Monitor the splash thread waits on at each checkpoint while suspend is true;
	 * setSuspend(false) wakes it.
	 */
	private  String control ="";

    /**
     * Default value until init replaces it with the installed version name; GO_NEXT stores
     * whichever value it holds.
     */
    private String versionName = "v0.0.1";
    private final int GO_NEXT = 0;
    private final int SHOW_PAGER = 1;
    private final int CHECK_APPSTART = 2;
    /**
     * Set in init before the thread starts, and read by that thread only after its pauses.
     */
    private boolean isFirst = true;

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, and its cases run there; this lets the background thread trigger service starts
     * and navigation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_NEXT:
                    // Navigation is skipped if the activity is already finishing, for example
                    // because the user left during the pause.
                    if (!MainActivity.this.isFinishing()) {
                        ToolOfShared.saveData(MainActivity.this,"KEY_ISFIRST_STR", versionName);
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, AdvertisementActivity.class);
                        // 推送点击经此进入时，其附带的页面数据交给后续页面
                        intent.putExtras(getIntent());
                        toolOfSafe.setIsProtect(true);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case SHOW_PAGER:
                    // 进入导航页
                    if(!MainActivity.this.isFinishing()) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, MainNavigateActivity.class);
                        toolOfSafe.setIsProtect(true);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case CHECK_APPSTART:
                    Intent intent1 = new Intent();
                    intent1.setClass(MainActivity.this, AsyncService.class);
                    intent1.putExtra("async_key", AsyncService.ASYNC_KEY_APPSTART);
                    startService(intent1);
                    break;
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_main);


        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            int versionCode = info.versionCode;
            // A version code of zero, or a failed lookup, leaves Constants.APP_VERSION unchanged.
            if(versionCode>0)
                Constants.APP_VERSION=versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        init(savedInstanceState);
        findViews();
        setActions();
    }

    @Override
    public void findViews() {
    }

    @Override
    public void init(final Bundle savedInstanceState) {
    	setTitleStatusLayout(null);
        initWithApiKey();
        setIsCheck();
        // 读取当前版本名，与上次记录的版本比较
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String savedVersionName = (String) ToolOfShared.getData(this, "KEY_ISFIRST_STR", "");
        // An empty stored value means no version has been recorded yet, so isFirst stays true.
        if (!TextUtils.isEmpty(savedVersionName) && savedVersionName.equals(versionName)) {
            isFirst = false;
        } else {
            isFirst = true;
        }

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                // The service start is posted first, so it runs on the main thread without waiting
                // for the pauses.
                handler.sendEmptyMessage(CHECK_APPSTART);
                try {
                    // Pauses of 600, 10 and 600 ms give about 1210 ms before navigation; after
                    // each pause the thread blocks on control if suspend is set.
                    sleep(600);
                    synchronized (control) {
                        if (suspend) {
                            try {
								control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                        }
                    }
                    sleep(10);
                    synchronized (control) {
                        if (suspend) {
                            try {
                            	control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                        }
                    }
                    sleep(600);
                    synchronized (control) {
                        if (suspend) {
                            try {
                            	control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                        }
                    }
                } catch (InterruptedException e) {
					e.printStackTrace();
				}
                if(!isFirst) {
                    handler.sendEmptyMessage(GO_NEXT);
                } else {
                    handler.sendEmptyMessage(SHOW_PAGER);
                }
            }
        };
        splashThread.start();
    }

    @Override
    protected void onResume() {
		// Clears suspend and wakes any waiting splash thread each time the activity returns to the
		// foreground.
		setSuspend(false);
    	super.onResume();
    }
    
    /**
     * Only false notifies the waiters; true just sets the flag that the next checkpoint reads.
     */
    public void setSuspend(boolean suspend) {
    	if(!suspend) {
    		synchronized (control) {
    			control.notifyAll();
			}
    	}
        this.suspend = suspend;

    }

    @Override
    public void setActions() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
