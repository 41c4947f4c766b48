/*
 * Runs the app's main screen: a ViewPager whose five pages are the window views of child
 * activities hosted by a LocalActivityManager, with a RadioGroup bottom bar kept in step with it.
 * A tap on the bar goes through onRaidoCheck and freshTab, which checks login or authentication
 * for tabs 2 and 3, recolours the icons and moves the pager, then through dispatch, which restarts
 * and resumes the child activity under the id of the tab's position. A swipe goes through
 * onPageSelected to toTab, which checks the matching radio button. The shared state is
 * tabPosition, tabPositionLast, the tabActivitys map and the adapter's view cache. The screen also
 * prompts for app updates, follows redirect extras from the launch intent, shows a cart badge
 * fetched over the network and exits only on a second back press.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wp.common.common.Constants;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfLocation;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.jpush.PushUtil;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.animations.FixedSpeedScroller;
import com.wp.common.ui.views.animations.FrameTransformerAlpha;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.view.MyJCVideoPlayerStandard;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXAccountAdapter;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;
import com.norneto.sandeyiliao.event.NotifyCartNumChangeEvent;
import com.norneto.sandeyiliao.event.OpenVideoEvent;
import com.norneto.sandeyiliao.services.CheckVersionService;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Child pages are created as activities inside this one, so this class must drive their lifecycle
 * by hand through activityManager.
 */
public class FrameActivity extends BaseActivity {
    public static final int RESULTCODE_SEARCH = 101;

    public static final String ACTIVITY_BACK_DATA = "activity_back_data";

    private ViewPager frameViewpager;
    //底部控制
    private RadioGroup tabGroup;
    
    /**
     * Tab indices serve as both RadioGroup child indices and pager positions, so the order of the
     * buttons in the layout must match TAB_IDS.
     */
    public final int TABID0 = 0;
    public final int TABID1 = 1;
    public final int TABID2 = 2;
    public final int TABID3 = 3;
    public final int TABID4 = 4;
    /**
     * Maps a tab index to its radio button id; toTab indexes it directly, so an index outside 0..4
     * throws.
     */
    public final int[] TAB_IDS = new int[]{R.id.tab_id0, R.id.tab_id1, R.id.tab_id2, R.id.tab_id3, R.id.tab_id4};

    private Resources resources;
    private int textNormColor;
    private int textPressColor;
    /**
     * Edge length of the icon bounds, read from R.dimen.tab_rect; freshTab uses it only on the
     * remote icon path.
     */
    private float recLen;

    private SyncBitmap syncBitmap;
    /**
     * Created in onCreate before any page is instantiated, because createPagerView and dispatch
     * start child activities through it.
     */
    private LocalActivityManager activityManager;
    
    /**
     * The Context passed here is ignored by the adapter's constructor, so building the adapter at
     * field initialisation is harmless.
     */
    private FramePagerAdapter pagerAdapter = new FramePagerAdapter(this);

    /**
     * Holds the tab that was current before the latest change; -1 means no change has happened
     * yet.
     */
    private int tabPositionLast = -1;
    /**
     * Keyed by the tab position as a string, the same id used with activityManager; filled when a
     * page is first built and read by onActivityResult.
     */
    private HashMap<String, BaseActivity> tabActivitys = new HashMap<String, BaseActivity>();

    private ToolOfLocation toolOfLocation;

    /**
     * True only during the two-second window after a first back press; mHandler clears it.
     */
    boolean isExit = false;
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private FixedSpeedScroller mScroller;//动画

    private RelativeLayout arl_cartnum;
    private TextView tv_cartcount;

    private String page;

    /**
     * Used for the forced update (type "2"): dismissing the dialog starts the update service
     * anyway, so closing it does not skip the update.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent();
            intent.setClass(FrameActivity.this, CheckVersionService.class);
            intent.putExtra("async_key", CheckVersionService.ASYNC_KEY_UPDATE);
            startService(intent);
            dismissInfoDialog();
        }
    };
    /**
     * Used for the optional update: the update service starts only when the user presses confirm.
     */
    private View.OnClickListener onConfirmClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(FrameActivity.this, CheckVersionService.class);
            intent.putExtra("async_key", CheckVersionService.ASYNC_KEY_UPDATE);
            startService(intent);
            dismissInfoDialog();
        }
    };


    /**
     * Compares the installed versionCode with the version stored in AppInfo, e.g. installed 12 and
     * stored 13 gives a prompt, while stored 12 or null gives none. Any exception, such as a null
     * AppInfo, ends the check with no prompt.
     */
    private void initVersion() {
        try {
            boolean isUp = false;
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            AppInfo appinfo = NormalDbManager.instance(this).queryAppInfo();
            Integer versionCode = appinfo.getVersionCode();
            if (versionCode != null) {
                if (info.versionCode < versionCode) {
                    isUp = true;
                }
            }

            if (isUp) {
                String dsc = appinfo.getUpdateDescription();

                // An empty description leaves only the headline; otherwise two newlines put the
                // text below it.
                if (TextUtils.isEmpty(dsc)) {
                    dsc = "";
                } else {
                    dsc = "\n\n" + dsc;
                }
                // Update type "2" gets a dialog with a single button; any other type gets a
                // confirm dialog that can be declined.
                if ("2".equals(appinfo.getUpdateType())) {
                    showEnsureDialog(dismissListener, null, null, "发现新版本需要更新！" + dsc);
                } else {
                    showComfirmDialog(onConfirmClick, null, null, "发现新版本，是否立即更新？" + dsc);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs the version check again when the app-start sync broadcast arrives, so AppInfo synced
     * after onCreate can still trigger the prompt; registered at the end of init and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver appStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART"))
                return;
            initVersion();
        }
    };

    /**
     * Steps run in this order: record the version, inflate the layout, create the child-activity
     * host, then findViews, init and setActions, which depend on the views and the host in that
     * order.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //---记录当前应用版本号

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int versionCode = info.versionCode;
            // Only a positive installed versionCode overwrites Constants.APP_VERSION; on failure
            // the earlier value stays.
            if (versionCode > 0) {
                Constants.APP_VERSION = versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.xb_activity_frame);
        setTitleStatusLayout(null);

        // With single mode true, LocalActivityManager keeps at most one child activity resumed at
        // a time; dispatchCreate passes the saved state to the children.
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);

        findViews();
        init(savedInstanceState);
        setActions();

        // This first check uses whatever AppInfo is already stored; appStartReceiver repeats it
        // after a sync.
        initVersion();


        toolOfLocation = new ToolOfLocation();
        toolOfLocation.onCreate(this);

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The cart badge is queried only for a logged-in, authenticated user and hidden otherwise;
     * toTab then re-dispatches the current tab so its child activity is resumed again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (InitApplication.instance.isLogin() && InitApplication.instance.isAuth()) {
            queryCartCount();
        } else {
            arl_cartnum.setVisibility(View.GONE);
        }

        // Reads the cached user object from preferences so push alias and tags are refreshed on
        // every resume.
        UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");

        PushUtil.setAliasAndTags(InitApplication.instance, userBean);

        toTab(tabPosition);
    }

    @Override
    protected void onStop() {
        // Stops the child activities before the host stops.
        activityManager.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Tears down in reverse of setup: pending messages, the receiver registered in init,
        // location, all child activities, then the EventBus subscription.
        super.onDestroy();
        cancelMgs();

        unregisterReceiver(appStartReceiver);
        toolOfLocation.onDestroy();
        activityManager.removeAllActivities();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code reaches the default case, so any result goes to the child activity of
        // the current tab; if that page was never built, the result is dropped.
        switch (requestCode) {
            default:
                BaseActivity activity = tabActivitys.get("" + tabPosition);
                if (activity != null) {
                    activity.onActivityResult(requestCode, resultCode, data);
                }
        }
    }//onActivityResult

    @Override
    public void findViews() {
        // These lookups must run before init and setActions, which use the pager, the group and
        // the badge views.
        frameViewpager = (ViewPager) findViewById(R.id.frameViewpager);
        tabGroup = (RadioGroup) findViewById(R.id.tab_radioGroup_id);
        arl_cartnum = (RelativeLayout) findViewById(R.id.arl_cartnum);
        tv_cartcount = (TextView) findViewById(R.id.tv_cartcount);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initWithApiKey();

        recLen = this.getResources().getDimension(R.dimen.tab_rect);//tab上图标的绘制大小
        syncBitmap = SyncBitmap.create(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        
        //---初始化viewpager
        frameViewpager.setAdapter(pagerAdapter);
        // The pager keeps up to three pages on each side of the current one, so most of the five
        // pages stay built once visited.
        frameViewpager.setOffscreenPageLimit(3);

        /*************************************************************/
        //控制速度的改变
        try {
            // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller, giving
            // page changes an accelerating motion with duration 40; if the field can't be set, the
            // trace is printed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(frameViewpager.getContext(),
                    new AccelerateInterpolator());
            mField.set(frameViewpager, mScroller);

            // 控制滑动时间
            mScroller.setmDuration(40);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*************************************************************/

        //---初始化tab中颜色的值
        resources = getResources();
        textNormColor = resources.getColor(R.color.frame_bottom_text_gray);
        textPressColor = resources.getColor(R.color.frame_bottom_text);

        
        //---处理外部传入的值
        try {
            // isDo is never changed, so the redirect below depends only on whether INTENT_PAGE is
            // set.
            boolean isDo = true;

            Intent intentGet = getIntent();
            // A non-empty INTENT_DATA means the caller wants a login; the login screen opens only
            // if no user is logged in.
            String login = intentGet.getStringExtra("INTENT_DATA");
            if (!TextUtils.isEmpty(login)) {
                if (!toolOfSafe.isLogin(userBean)) {
                    Intent intent = new Intent();
                    intent.setClass(this, XBZLoginActivity.class);
                    startActivity(intent);
                }
            }
            intentGet.getSerializableExtra("INTENT_PAGE_DATA");

            if (toolOfDialogSuper == null) {
                toolOfDialogSuper = new ToolOfDialog(this);
            }


            // INTENT_PAGE_DATA1 carries a goods id; a bean holding just that id is enough to open
            // the goods detail.
            String goodsID = getIntent().getStringExtra("INTENT_PAGE_DATA1");
            if (!TextUtils.isEmpty(goodsID)) {
                YXGoodBean yxGoodBean = new YXGoodBean();
                yxGoodBean.setGoodsID(goodsID);
                YXEquipDetailNativeActivity.gotoGoodsJC(this, yxGoodBean);
            }
            
            // INTENT_PAGE holds a class name in this package, and INTENT_PAGE_DATA is passed on as
            // INTENT_DATA1. If starting it fails, for example because no such activity exists,
            // MessageDetailActivity opens with the same data.
            page = intentGet.getStringExtra("INTENT_PAGE");
            if (isDo && !TextUtils.isEmpty(page)) {
                Serializable pageData = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
                Intent intent = new Intent();

                intent.putExtra("INTENT_DATA1", pageData);

                intent.setClassName(getPackageName(), page);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent11 = new Intent();
                    intent11.putExtra("INTENT_DATA1", pageData);
                    intent11.setClass(this, MessageDetailActivity.class);
                    startActivity(intent11);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

        //接收应用启动同步的广播后重新检查版本
        IntentFilter ifi = new IntentFilter();
        // Registered after intent handling; the outer catch above ensures a failure there never
        // skips this registration.
        ifi.addAction("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_APPSTART");
        registerReceiver(appStartReceiver, ifi);
    }


    @Override
    public void setActions() {
        // Converts the checked id into the child index; non-RadioButton children never reach
        // onRaidoCheck.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View itemView = group.findViewById(checkedId);
                if (itemView instanceof RadioButton) {
                    RadioButton crb = (RadioButton) group.findViewById(checkedId);
                    int position = group.indexOfChild(crb);

                    onRaidoCheck(group, position);
                }
            }
        });

        // Page切换的监听器
        frameViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates the positions and calls toTab, which checks the matching radio
                // button; that check can run onRaidoCheck and its login gate.
                if (tabPosition != position) { // 如果点击前不等于点击后
                    tabPositionLast = tabPosition;

                    tabPosition = position;

                    toTab(tabPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On every scroll step, the header and footer of each registered slide view are
                // cleared unless that view reports a task in progress.
                pagerAdapter.onScroll();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        
        // Passing true draws pages in reverse order while FrameTransformerAlpha animates them.
        frameViewpager.setPageTransformer(true, new FrameTransformerAlpha());
    }

    /**
     * If the gate passes, the old position is saved and the new tab is dispatched. If not, the
     * previous tab's button is checked again, e.g. on tab 0, tapping the cart while logged out
     * opens the login screen and returns to tab 0.
     */
    private void onRaidoCheck(RadioGroup group, int position) {

        final boolean result = freshTab(group, position, false);

        if (result) {
            if (tabPosition != position) { // 如果点击前不等于点击后
                tabPositionLast = tabPosition;
            }
            tabPosition = position;

            dispatch(tabPosition);
        } else {
            toTab(tabPosition);
        }
    }

    /**
     * 刷新 底部 button
     */
    @SuppressWarnings("deprecation")
    private boolean freshTab(RadioGroup group, int position, boolean isAll) {
        // Tabs 0 and 1 are always open, tab 2 needs login and completed authentication, tab 3
        // needs login, and tab 4 has no check. The gate methods may open the login screen or show
        // a toast or dialog as they refuse.
        boolean result = true;

        if (position == TABID0) { // 首页
            result = true;
        } else if (position == TABID1) { // 商品分类
            result = true;
        } else if (position == TABID2) { // 我要采购 购物车
            result = isLoginAndAuthFinish();
        }else if (position == TABID3){//个人中心
            result = isLogin();
        }

        if (result) {
            // Every child of the group is cast to Button, so the bar may contain only buttons.
            for (int i = 0; i < group.getChildCount(); i++) {
                Button tab = (Button) group.getChildAt(i);

                Drawable drawable;
                int drawableId;

                // iconUrl is null, so the empty check below always sets the bundled drawable as
                // the top compound drawable.
                final String iconUrl = null;

                switch (i) {
                    case TABID0:
                        if (i == position) {
                            drawableId = R.drawable.tab_home_blue;
                        } else {
                            drawableId = R.drawable.tab_home;
                        }
                        break;
                    case TABID1:
                        if (i == position) {
                            drawableId = R.drawable.tab_fenlei_blue;
                        } else {
                            drawableId = R.drawable.tab_fenlei;
                        }
                        break;
                    case TABID2:
                        if (i == position) {
                            drawableId = R.drawable.tab_cart_blue;
                        } else {
                            drawableId = R.drawable.tab_cart;
                        }
                        break;
                    case TABID3:
                        if (i == position) {
                            drawableId = R.drawable.tab_profile_blue;
                        } else {
                            drawableId = R.drawable.tab_profile;
                        }
                        break;
                    case TABID4:
                        if (i == position) {
                            drawableId = R.drawable.tab_sande_blue;
                        } else {
                            drawableId = R.drawable.tab_sande;
                        }
                        break;
                    // Any child beyond index 4 gets the highlighted home icon.
                    default:
                        drawableId = R.drawable.tab_home_blue;
                }

                if (i == position) {
                    tab.setTextColor(textPressColor);
                } else {
                    tab.setTextColor(textNormColor);
                }

                drawable = resources.getDrawable(drawableId);

                if (TextUtils.isEmpty(iconUrl)) {
                    tab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else {
                    Rect bounds = new Rect(0, 0, (int) recLen, (int) recLen);
                    syncBitmap.display(tab, iconUrl, null, drawable, bounds);
                }
            }

            // The pager moves only when its page differs; otherwise the current page stays as it
            // is.
            if (frameViewpager.getCurrentItem() != position) {
                frameViewpager.setCurrentItem(position);
            }
            
        }

        return result;
    }

    /* 切换Tab，入口 */
    public void toTab(int tabId) {
        ((RadioButton) findViewById(TAB_IDS[tabId])).setChecked(true);

        // Dispatches even if checking the button fired no listener, so calling toTab for the
        // current tab still restarts its child activity.
        dispatch(tabId);
    }

    /* 切换Tab，并进入指令页面 */
    private void dispatch(int position) {
        // Stops the child activities, starts or reuses the one under the position id by
        // LocalActivityManager's own rules, then resumes so that one becomes active.
        activityManager.dispatchStop();

        Intent intent = getPagerIntent(position);
        activityManager.startActivity("" + position, intent);

        activityManager.dispatchResume();
    }


    /*
     * 根据Tab顺序生成对应页面的intent
     * @param position Tab顺序
     * @return 目标intent
     */
    public Intent getPagerIntent(int position) {
        // Positions outside 0..4 match no case and return null.
        Intent intent = null;

        switch (position) {
            case TABID0:
                intent = new Intent(this, HomePageActivity2.class);

                break;
            case TABID1:
                intent = new Intent(this, CategoryNewActivity2.class);
                break;
            case TABID2:
                intent = new Intent(this, CartActivity.class);
                break;
            case TABID3:
                intent = new Intent(this, MyActivity.class);
                break;
            case TABID4:
                intent = new Intent(this, AboutSandeActivity.class);
                break;
        }

        return intent;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        // On back key down the video player gets the first chance, e.g. to leave fullscreen.
        // Otherwise exit runs, and super is skipped, so the default back handling is not started
        // from this event.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN) {
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            exit();
            return false;
        } else {
            return super.dispatchKeyEvent(e);
        }
    }
    
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }
    };

    /**
     * The first press shows a hint and opens a two-second window. A second press inside it cancels
     * the reset, clears the image memory cache, finishes and kills the process, e.g. presses 1.5 s
     * apart exit, while presses 3 s apart only show the hint twice.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            showMgs("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            mHandler.removeMessages(1);
            syncBitmap.clearMemoryCache();
            syncBitmap = null;
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Re-reads the login bean from the database each call; if the user is not logged in, the login
     * screen opens with the My_SAFE_DATA extra and false is returned.
     */
    private boolean checkLogin() {
        boolean isLogin = false;

        userBean = userDbManager.queryLoginBean();
        if (ToolOfSafe.isLoginSUP(userBean)) {
            isLogin = true;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, XBZLoginActivity.class);
            intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
            startActivity(intent);
        }

        return isLogin;
    }

    /**
     * Builds each page the first time it is needed, from a child activity's window, and caches it
     * by position; slidListViews collects the pages' slide views for onScroll.
     */
    class FramePagerAdapter extends PagerAdapter {
        private SparseArray<View> views = new SparseArray<>();
        private SparseArray<ISlideView> slidListViews = new SparseArray<ISlideView>();

        public FramePagerAdapter(Context context) {
        }

        public void onScroll() {
            for (int i = 0; i < slidListViews.size(); i++) {
                ISlideView slidView = slidListViews.valueAt(i);

                if (slidView != null && !slidView.isHeadInTask()) {
                    slidView.clearHeader();
                }

                if (slidView != null && !slidView.isFootInTask()) {
                    slidView.clearFooter();
                }
            }
        }

        public void putView(Integer position, View view) {
            views.put(position, view);
        }

        public View getView(Integer position) {
            return views.get(position);
        }

        @Override
        public int getCount() {
            // One page per entry in TAB_IDS, so five.
            return TAB_IDS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Removing before adding keeps a cached view that is already in the pager from being
            // added a second time.
            View view = createPagerView(position);

            ((ViewPager) container).removeView(view);
            ((ViewPager) container).addView(view);

            return view;
        }

        private View createPagerView(int position) {
            // On a position's first use, starts its child activity under the position id and keeps
            // that activity and its decor view, so later calls return the cached view.
            View view = views.get(position);

            if (view == null) { // 如果没创建
                Intent intent = getPagerIntent(position);
                Window activityWind = activityManager.startActivity("" + position, intent);
                // The window's context is the child activity, so every tab class must extend
                // BaseActivity.
                BaseActivity activity = (BaseActivity) activityWind.getContext();
                tabActivitys.put("" + position, activity);

                view = activityWind.getDecorView(); // 先获取Window，紧接着通过其获取DecorView
                
                //----查找页面中的滑动视图
                ISlideView slidView = null;
                // Looks for slidLinearLayout first and falls back to slidViewId; the view is kept
                // only if it implements ISlideView.
                View slView = view.findViewById(R.id.slidLinearLayout);
                if (slView == null) {
                    slView = view.findViewById(R.id.slidViewId);
                }
                if (slView != null && slView instanceof ISlideView) {
                    slidView = (ISlideView) slView;
                }

                if (slidView != null) {
                    slidListViews.put(position, slidView);
                }
                views.put(position, view);
            }
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = container.findViewWithTag(position);
            if (view != null) {
                ((ViewPager) container).removeView(view);
            }
        }

    }//class FramePagerAdapter

    /**
     * Returns true only for a logged-in user of type "2". A type "0" user is asked to
     * authenticate, and the button opens account selection when applyType is "0" or the
     * application detail otherwise. Other types are told they can't order, and a logged-out user
     * gets the login screen. With isShow false no UI appears.
     */
    public static boolean checkApplyOrder(final BaseActivity baseActivity, boolean isShow) {
        boolean allowed = false;

        UserDbManager userDbManager = UserDbManager.instance(baseActivity);
        final YXUserBean userBean = userDbManager.queryLoginBean();
        if (ToolOfSafe.isLoginSUP(userBean) && "2".equals(userBean.getUserType())) {
            allowed = true;
        } else if (ToolOfSafe.isLoginSUP(userBean)) {
            if ("0".equals(userBean.getUserType())) {
                if (isShow) {
                    baseActivity.showEnsureDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // applyType is read when the button is clicked, from the bean captured
                            // when the dialog was built.
                            final String applyType = userBean.getApplyType();
                            if ("0".equals(applyType)) {
                                Intent intent = new Intent();
                                intent.setClass(baseActivity, YXAcountSelectActivity.class);
                                intent.putExtra("INTENT_DATA", "order");
                                baseActivity.startActivity(intent);
                            } else {
                                YXAccountAdapter.gotoApplyDetail(baseActivity, userBean);
                            }
                            baseActivity.dismissInfoDialog();
                        }
                    }, null, "请先通过身份认证！");
                }
            } else {
                if (isShow) {
                    baseActivity.showEnsureDialog(null, null, "您不能下单！");
                }
            }
        } else {
            if (isShow) {
                Intent intent = new Intent();
                intent.setClass(baseActivity, XBZLoginActivity.class);
                intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
                baseActivity.startActivity(intent);
            }
        }
        return allowed;
    }

    /**
     * Same flow as checkApplyOrder, but type "2" users also need applyType "1" or "4" to pass, and
     * the refusal text names which account kinds may take part.
     */
    public static boolean checkJC(final BaseActivity baseActivity, boolean isShow) {
        boolean allowed = false;

        UserDbManager userDbManager = UserDbManager.instance(baseActivity);
        final YXUserBean userBean = userDbManager.queryLoginBean();
        String applyType = userBean.getApplyType();
        if (ToolOfSafe.isLoginSUP(userBean) && "2".equals(userBean.getUserType()) && ("1".equals(applyType) || "4".equals(applyType))) {
            allowed = true;
        } else if (ToolOfSafe.isLoginSUP(userBean)) {
            if ("0".equals(userBean.getUserType())) {
                if (isShow) {
                    baseActivity.showEnsureDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String applyType = userBean.getApplyType();
                            if ("0".equals(applyType)) {
                                Intent intent = new Intent();
                                intent.setClass(baseActivity, YXAcountSelectActivity.class);
                                intent.putExtra("INTENT_DATA", "order");
                                baseActivity.startActivity(intent);
                            } else {
                                YXAccountAdapter.gotoApplyDetail(baseActivity, userBean);
                            }
                            baseActivity.dismissInfoDialog();
                        }
                    }, null, "请先通过身份认证！");
                }
            } else {
                if (isShow) {
                    baseActivity.showEnsureDialog(null, null, "只有医疗机构和经销商企业能参与！");
                }
            }
        } else {
            if (isShow) {
                Intent intent = new Intent();
                intent.setClass(baseActivity, XBZLoginActivity.class);
                intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
                baseActivity.startActivity(intent);
            }
        }
        return allowed;
    }

    /**
     * Returns true for a logged-in user whose applyType is not "1". With applyType "1", state "1"
     * shows a toast that review is pending, states "0" and "3" show the authentication guide
     * dialog, and false is returned. A logged-out user gets the login screen.
     */
    public boolean isLoginAndAuthFinish() {
        boolean result = false;

        if (InitApplication.instance.isLogin()) {
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            if (!"1".equals(userBean.getApplyType())) {
                result = true;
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
        return result;
    }

    /**
     * Opens the login screen when no user is logged in, so callers only need to act on true.
     */
    public boolean isLogin() {
        boolean isLogin = false;

        if (InitApplication.instance.isLogin()) {
            isLogin = true;
        } else {
            Intent intent = new Intent(this, XBZLoginActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }

    @Override
    public void onBackPressed() {
        // A video player that handles back stops the default back action.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video when the screen pauses, so no player keeps running in the
        // background.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Delivered on the main thread: opens the given URL and title in a fullscreen player, then
     * closes the floating window and calls the application's pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenVideoEvent event) {
        if (event != null) {
            MyJCVideoPlayerStandard.startFullscreen(this, MyJCVideoPlayerStandard.class, event.vedioUrl, event.videoTitle);
            InitApplication.instance.closeFloatingWindow();
            InitApplication.instance.pause();
        }
    }

    /**
     * Any cart-change event refreshes the badge from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent2(NotifyCartNumChangeEvent event) {
        if (event != null) {
            queryCartCount();
        }
    }

    /**
     * Sends the user id and access token of the application's user bean; only onNext2, which
     * receives the response as a string, updates the badge.
     */
    public void queryCartCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
            jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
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
            public void onNext2(String data) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // A missing number reads as 0 and hides the badge; 1 to 9 show the number, and
                    // 10 or more show "9+", e.g. 3 shows "3" and 12 shows "9+".
                    int number = jo.optInt("number");
                    arl_cartnum.setVisibility(View.VISIBLE);
                    if (number < 10) {
                        tv_cartcount.setText(number + "");
                        if (number == 0) {
                            arl_cartnum.setVisibility(View.GONE);
                        } else {
                            arl_cartnum.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tv_cartcount.setText("9+");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed2(String data) {
            }
        }, this));
    }
}
