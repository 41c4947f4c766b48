/*
 * Serves as the abstract base for the app's screens: it ties each one into a ToolOfSafe intent
 * check, MobclickAgent and JPushInterface lifecycle calls, and shared helpers for the title bar,
 * dialogs, progress and toasts. onCreate creates the ToolOfSafe, looks up the title-bar views and
 * resets status state. Both startActivity overrides pass the outgoing Intent to that ToolOfSafe.
 * onResume, onPause and onDestroy run the protect check, the analytics calls and the cleanup.
 * Subclasses call an initTitle or setTitle overload; all of them lead into one eleven-argument
 * setTitle that fills the bar and shifts it below a translucent status bar. Dialogs go through one
 * lazily created ToolOfDialog, and static flags and a counter are shared by every instance.
 */
package com.wp.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.DbLoader;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.FrameActivity;
import com.norneto.sandeyiliao.activity.MainActivity;
import com.norneto.sandeyiliao.activity.MainNavigateActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXAFirstActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 页面模版 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Counts live instances across the process. It is incremented in onCreate and decremented at
     * the end of onDestroy, so it is zero only when every screen created through this class has
     * been destroyed.
     */
    public static int numActivity = 0; // activity数量

    /** 是否强制刷新账号 */
    public static boolean isFreshAccount = false;

    /** 是否强制刷新订单列表 */
    public static boolean isFreshOrders = false;

    /** 是否强制刷新订单详情 */
    public static boolean isFreshOrderDetail = false;

    /** 是否强制刷新设备详情 */
    public static boolean isFreshDevices = false;

    /** 是否强制刷新解决方案 */
    public static boolean isFreshExperience = false;

    /** tab页的位置 */
    protected static int tabPosition = 0;

    protected static boolean isYoumeng = true;

    /**
     * Inflater bound to this activity, set in onCreate before findTitle, for subclasses to build
     * views with.
     */
    protected android.view.LayoutInflater inflater;

    /**
     * The title-bar views below are found by id in findTitle; each is null when the current layout
     * lacks that id. setTitle null-checks the containers before touching them.
     */
    protected View titleBack;

    protected View titleBackBg;

    protected TextView titleBackTx;

    protected TextView titleText;

    /**
     * Alternate title text, shown in place of titleText when the second right button is visible.
     */
    private TextView titleLong;

    /**
     * Second, optional right button container with its icon titleRightBg0. When it is visible,
     * setTitle moves the title text into titleLong.
     */
    protected View titleRightOut0;

    protected ImageView titleRightBg0;

    protected View titleRightOut;

    protected ImageView titleRightBg;

    protected TextView titleRightTx;

    /**
     * Root of the title bar. setTitle treats null as a sign that the views were not found yet and
     * runs findTitle again.
     */
    public ViewGroup topTitle;

    /**
     * Created in onCreate; every lifecycle and navigation override here dereferences it, so it
     * must exist before any of them runs.
     */
    public ToolOfSafe toolOfSafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numActivity++;
        // 防劫持
        toolOfSafe = new ToolOfSafe(this);
        // Checks the Intent that launched this screen before any view work is done.
        toolOfSafe.checkIntent();

        // 初始化参数
        inflater = LayoutInflater.from(this);
        // If no layout is set yet, every lookup here returns null. setTitle repeats the lookup
        // while topTitle is still null.
        findTitle();

        // 初始化状态栏操作
        initStatus();
    }

    @Override
    public void startActivity(Intent intent) {
        // Hands each outgoing Intent to ToolOfSafe before launching it; startActivityForResult
        // takes the same step.
        toolOfSafe.setIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        toolOfSafe.setIntent(intent);
        // When this screen is hosted inside a parent activity, the request is started by the
        // parent, so the parent's onActivityResult receives the result.
        Activity parent = getParent();
        if (parent != null) {
            parent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /** 统计 */
    @Override
    protected void onResume() {
        // Both onResume and onPause report to MobclickAgent before calling super, so the two calls
        // stay in the same order.
        MobclickAgent.onResume(this);
        super.onResume();
        // The protect check runs only while ToolOfSafe.isProtect() returns true.
        if (toolOfSafe.isProtect()) {
            checkProtect();
        }
        // The first screen is left out of JPush resume tracking. onPause uses the same instanceof
        // test, so the JPush resume and pause calls stay paired.
        boolean isFirstScreen = this instanceof YXAFirstActivity;
        if (!isFirstScreen) {
            JPushInterface.onResume(this);
        }
    }

    /** 统计 */
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        boolean isFirstScreen = this instanceof YXAFirstActivity;
        if (!isFirstScreen) {
            JPushInterface.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy. The info dialog, toast and progress dialog are
        // closed and their references dropped, so they are not left attached to a destroyed
        // window.
        if (toolOfDialogSuper != null) {
            toolOfDialogSuper.dismissDialog();
        }
        cancelMgs();
        dismissProgress();
        progressDialog = null;
        toast = null;
        // Undoes whatever ToolOfSafe registered for this screen.
        toolOfSafe.unRegiste();
        super.onDestroy();
        // Decremented last, after super.onDestroy, to pair with the increment in onCreate.
        numActivity--;
    }

    /**
     * Public so callers outside the lifecycle can rerun the same check that onResume uses.
     */
    public void checkProtect() {
        toolOfSafe.checkProtect();
    }

    protected void setIsCheck() {
        // Sets ToolOfSafe's check flag to false.
        toolOfSafe.setCheck(false);
    }

    /**
     * 描述：复制地址数据库
     */
    protected void initWithApiKey() {
        try {
            // Copies the bundled "addr_src.db" to "addr.db" through DbLoader. Any failure is
            // printed and swallowed, so callers get no signal that the copy failed.
            DbLoader.copyDatabase(this,
                    "addr_src.db", "addr.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 描述：设置事件
     */
    public abstract void setActions();

    /**
     * 描述：查找控件
     */
    public abstract void findViews();

    /**
     * Abstract hook that receives the saved state. No shown code calls init, findViews or
     * setActions, so each subclass decides when to run them.
     */
    public abstract void init(Bundle savedInstanceState);

    /** 通知页面 */
    public void updateData(Object... datas) {

    }

    /**
     * 统一的标题设置栏
     * @param leftOnClickListener
     * @param rightOnClickListener
     * @param rightBgId
     * @param rightResource
     * @param titleInfoId
     */
    protected void initTitle(OnClickListener leftOnClickListener,
            OnClickListener rightOnClickListener, Integer rightBgId,
            String rightResource, Integer  titleInfoId) {
        // titleInfo is null here, so setTitle resolves the title text through
        // getString(titleInfoId).
        setTitle(leftOnClickListener, rightOnClickListener, rightBgId,
                rightResource, null, titleInfoId);
    }
    
    public void initTitle(OnClickListener leftOnClickListener,
            OnClickListener rightOnClickListener, Integer rightBgId,
            String rightResource, String titleInfo) {
        // Like the previous overload but with literal text. titleInfoId stays null, so an empty
        // titleInfo leaves the title blank.
        setTitle(leftOnClickListener, rightOnClickListener, rightBgId,
                rightResource, titleInfo, null);
    }
    
    protected void initTitle(OnClickListener leftOnClickListener,
            OnClickListener rightOnClickListener, Integer rightBgId,
            String titleInfo) {
        // Right icon only: rightInfo is null, so a present right text view is still made visible,
        // with empty text.
        setTitle(leftOnClickListener, rightOnClickListener, rightBgId, null,
                titleInfo, null);
    }

    protected void initTitle(OnClickListener leftOnClickListener,Integer titleInfoId) {
        // Left button and a title resource; every right-side argument is null.
        setTitle(leftOnClickListener, null, null, null, null, titleInfoId);
    }

    protected void initTitle(OnClickListener leftOnClickListener,
            String titleInfo) {
        setTitle(leftOnClickListener, null, null, null, titleInfo, null);
    }

    private void setTitle(OnClickListener leftOnClickListener,
            OnClickListener rightOnClickListener, Integer rightBgId,
            String rightInfo, String titleInfo, Integer titleInfoId) {
        // Adds null for the second right button's listener and icon, then continues down the
        // chain.
        setTitle(leftOnClickListener, rightOnClickListener, null, null,
                rightBgId, rightInfo, titleInfo, titleInfoId);
    }

    public void setTitle(OnClickListener leftOnClickListener,
            OnClickListener rightOnClickListener,
            OnClickListener rightOnClickListener0, Integer rightBgId0,
            Integer rightBgId, String rightInfo, String titleInfo,
            Integer titleInfoId) {
        // Adds a null text colour.
        setTitle(leftOnClickListener, rightOnClickListener,
                rightOnClickListener0, rightBgId0, rightBgId, rightInfo,
                titleInfo, titleInfoId, null);
    }

    public void setTitle(OnClickListener leftOnClickListener,
            OnClickListener rightOnClickListener,
            OnClickListener rightOnClickListener0, Integer rightBgId0,
            Integer rightBgId, String rightInfo, String titleInfo,
            Integer titleInfoId, Integer textCorlor) {
        // Passes null for the second left listener and icon, and moves every other argument along
        // by two slots.
        setTitle(leftOnClickListener, 
                null, null, 
                rightOnClickListener,
                rightOnClickListener0, 
                rightBgId0, 
                rightBgId, 
                rightInfo, 
                titleInfo, 
                titleInfoId,
                textCorlor);
    }

    /**
     * Applies every title-bar setting. A null argument mostly leaves its view as the layout set
     * it. A non-null textCorlor may tint the back text, the right text, titleLong and the title.
     * It is also stored as a tag on the right text so a later call can detect a repeat.
     */
    public void setTitle(
            OnClickListener  leftOnClickListener, 
            OnClickListener  leftOnClickListener0, Integer leftBgId0,
            OnClickListener rightOnClickListener, OnClickListener rightOnClickListener0, 
            Integer rightBgId0, Integer rightBgId,
            String rightInfo, String titleInfo, Integer titleInfoId, Integer textCorlor) {
        // Repeats the view lookup when it found nothing in onCreate, for example because the
        // layout was set afterwards.
        if (topTitle == null) {
            findTitle();
        }
        if (titleBack != null) {
            //闲逛登录
            if (this instanceof YXAFirstActivity) {
                final UserDbManager userDbManager = UserDbManager.instance(this);
                YXUserBean info = userDbManager.queryLoginBean();
                // Login state is read from the stored login record and judged by
                // ToolOfSafe.isLoginSUP.
                boolean isLoggedIn = ToolOfSafe.isLoginSUP(info);
                if (isLoggedIn) {
                    titleBack.setVisibility(View.INVISIBLE);
                } else {
                    OnClickListener leftOnClickListenerYX = new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent = new Intent(BaseActivity.this,XBZLoginActivity.class);
                            BaseActivity.this.startActivity(intent);
                            
                        }
                    };
                    titleBack.setOnClickListener(leftOnClickListenerYX);
                    titleBack.setVisibility(View.VISIBLE);
                    // Hides the back icon so that only the text shows.
                    titleBackBg.setVisibility(View.INVISIBLE);
                    titleBackTx.setText("登录");
                    if (textCorlor != null) {
                        titleBackTx.setTextColor(textCorlor);
                        titleBackTx.setTag(textCorlor);
                    }
                }
            }else{
                // A null listener clears any earlier handler. Visibility is raised only when a
                // listener is given and is never lowered here.
                titleBack.setOnClickListener(leftOnClickListener);
                // 配置左键
                if (leftOnClickListener != null) {
                    titleBack.setVisibility(View.VISIBLE);
                }
            }
        }
        // // 避免重复设置问题
        boolean isSameColor = false;
        // The right text view's tag holds the colour from the last call; an Integer equal to it
        // marks a repeat call with the same colour.
        if (titleRightTx != null && textCorlor != null) {
            Object texttag = titleRightTx.getTag();
            if (texttag != null) {
                if(textCorlor.equals(texttag)){
                    isSameColor = true;
                }
            }

        }
        // Reapplies the status-bar adjustment unless the guard above found the same colour.
        if (!isSameColor) {
            setTitleStatusLayout(topTitle);
        }
        // An empty titleInfo falls back to the resource id. A null id fails on unboxing and a
        // missing resource throws; both are swallowed, leaving the title as given.
        if (TextUtils.isEmpty(titleInfo)) {
            try {
                titleInfo = getString(titleInfoId);
            } catch (Exception e) {
            }
        }
        // 配置右键
        if (titleRightOut != null) {
            // As on the left, a null listener clears the click handler without hiding the button.
            titleRightOut.setOnClickListener(rightOnClickListener);
            if (rightOnClickListener != null) {
                titleRightOut.setVisibility(View.VISIBLE);
            }
            // // 配置右键图标
            if (rightBgId != null) {
                // An icon makes both the container and the icon visible, but only when the icon
                // view exists.
                if (titleRightBg != null) {
                    titleRightOut.setVisibility(View.VISIBLE);
                    titleRightBg.setVisibility(View.VISIBLE);
                    titleRightBg.setImageResource(rightBgId);
                }
            }
            // Whenever the right text view exists it is shown, even when rightInfo is null and the
            // text is empty. In such layouts the right container therefore always ends up visible.
            if (titleRightTx != null) {
                if (textCorlor != null) {
                    titleRightTx.setTextColor(textCorlor);
                    titleRightTx.setTag(textCorlor);
                }
                titleRightOut.setVisibility(View.VISIBLE);
                titleRightTx.setVisibility(View.VISIBLE);
                titleRightTx.setText(rightInfo);
            }
        }
        if (titleRightOut0 != null) {
            titleRightOut0.setOnClickListener(rightOnClickListener0);
            if (rightOnClickListener0 != null) {
                if (titleRightOut0 != null) {
                    titleRightOut0.setVisibility(View.VISIBLE);

                }
            }
            // // 配置右键图标
            if (rightBgId0 != null) {
                if (titleRightBg0 != null) {
                    titleRightOut0.setVisibility(View.VISIBLE);
                    titleRightBg0.setVisibility(View.VISIBLE);
                    titleRightBg0.setImageResource(rightBgId0);
                }
            }
            if (titleRightOut0 != null) {
                // The second right button's visibility, set by this call or an earlier one, picks
                // the title view. When the button is shown, the text goes to titleLong and
                // titleText turns invisible, so both keep their space.
                if (titleRightOut0.getVisibility() == View.VISIBLE) {
                    titleText.setVisibility(View.INVISIBLE);
                    titleLong.setVisibility(View.VISIBLE);
                    titleLong.setText(titleInfo);
                    if (textCorlor != null) {
                        titleLong.setTextColor(textCorlor);
                    }
                } else {
                    titleText.setVisibility(View.VISIBLE);
                    titleLong.setVisibility(View.INVISIBLE);
                }
            }
        }
        // titleText always receives the text too, even while titleLong is showing it. Long text is
        // cut with an ellipsis at the end.
        if (titleText != null) {
            if (textCorlor != null) {
                titleText.setTextColor(textCorlor);
            }
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.getPaint();
            titleText.setText(titleInfo);
        }

        if (!TextUtils.isEmpty(titleInfo)) {
            // The byte count uses the platform default charset, UTF-8 on Android. So 6 Chinese
            // characters (18 bytes) count as short and 7 (21 bytes) as long.
            if (titleInfo.getBytes().length > 20) {

            } else {
                // 按键隐藏以及文字对齐
                if (titleBack != null) {
                    // For short titles a GONE back button or right container becomes INVISIBLE, so
                    // both sides still take width. For longer titles GONE buttons stay collapsed
                    // and leave the room to the text.
                    if (titleBack.getVisibility() == View.GONE) {
                        titleBack.setVisibility(View.INVISIBLE);
                    }
                }
                // // 右键的隐藏
                if (titleRightOut != null) {
                    if (titleRightOut.getVisibility() == View.GONE) {
                        titleRightOut.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }

    }

    /**
     * Every field is reassigned, so calling this again after the layout changes refreshes them
     * all; ids not found yield null. The title view uses the support library's R.id.title rather
     * than an app id.
     */
    private void findTitle() {
        titleBack = findViewById(R.id.titleBack);
        titleBackBg = findViewById(R.id.titleBackBg);
        titleBackTx = (TextView) findViewById(R.id.titleBackTx);
        titleText = (TextView) findViewById(android.support.v4.R.id.title);
        titleLong = (TextView) findViewById(R.id.titleLong);
        titleRightOut0 = findViewById(R.id.titleRightOut0);
        titleRightBg0 = (ImageView) findViewById(R.id.titleRightBg0);
        titleRightOut = findViewById(R.id.titleRightOut);
        titleRightBg = (ImageView) findViewById(R.id.titleRightBg);
        titleRightTx = (TextView) findViewById(R.id.titleRightTx);
        topTitle = (ViewGroup) findViewById(R.id.topTitle);
    }

    /** 设置标题栏位置 */
    protected void setTitleStatusLayout(View titleView) {
        // A null argument falls back to the view with id topTitle, if there is one.
        if (titleView == null) {
            View view = findViewById(R.id.topTitle);
            if (view != null) {
                titleView = view;
            }
        }
        // Only KitKat and later get a translucent status bar; older versions keep the normal
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 0.先计算好方案          
            int statusHeight = getStatusBarHeight();
            int titleHeight = getTitleOrgHeight();
            // 1.配置全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 2.适配方案
            if (titleView != null) {
                // 1.下移到titleview
                ViewGroup.LayoutParams params = titleView.getLayoutParams();
                // The bar grows by the status-bar height and is padded by the same amount, so its
                // content keeps its original height below the status bar. With a 72 px status bar
                // and a 144 px title, the height becomes 216 and the top padding 72.
                params.height = titleHeight + statusHeight;
                titleView.setLayoutParams(params);
                titleView.setPadding(0, statusHeight, 0, 0);
            } else {
                // Without a title bar the whole content is pushed down instead, except in the
                // three listed screen types, whose content stays under the status bar.
                boolean drawsUnderStatusBar = this instanceof FrameActivity ||this instanceof MainNavigateActivity|| this instanceof MainActivity;
                if (!drawsUnderStatusBar) {
                    // 2.下移到contentview
                    ViewGroup contentParent = (ViewGroup) this.findViewById(android.R.id.content);
                    // Expects the content frame to have at least one child, that is, a layout
                    // already set.
                    View contentView = contentParent.getChildAt(0);
                    // 手动把整个页面下移状态栏的高度
                    contentView.setPadding(0,statusHeight, 0, 0);
                }
            }
        }

    }

    /**
     * Called from onCreate and open to override. This default only clears isFull.
     */
    protected void initStatus() {
        isFull = false;
    }

    /** 设置全屏 */
    protected void hideStatusBar() {
        // Adds FLAG_FULLSCREEN and keeps the other window flags; showStatusBar clears only that
        // bit.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    /**
     * 显示状态栏
     */
    protected void showStatusBar() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags = params.flags &
                ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height id by reflection, then resolves it
            // to pixels. On any failure the error is printed and 0 is returned, so the title and
            // content adjustments add no offset.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;

    }

    /**
     * 窗口大小,未进行过状态栏的适配
     */
    protected Rect getWindowRect() {
        // Uses the default display's full size, with nothing subtracted for system bars.
        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new Rect(0, 0, width, height);
    }

    protected int getTitleOrgHeight() {
        return getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    /**
     * 得到资源id
     * 
     * @param imageName
     * @return
     */
    protected int getDrawableId(String imageName) {
        // Looks up a drawable by name in this app's package; getIdentifier returns 0 when no such
        // name exists.
        return getResources().getIdentifier(imageName, "drawable",
                getPackageName());
    }

    /**
     * Caps the height of rootinfo, whose layout parameters must be RelativeLayout.LayoutParams.
     */
    protected void setBottom(Integer bottomId, RelativeLayout rootinfo) {
        Rect rect = getWindowRect();
        int statusHeight = 0;
        if (statusHeight < 0 || statusHeight == 0) {
            statusHeight = getStatusBarHeight();
        }
        int allH = rect.height();
        int childH = 0;
        if (bottomId != null) {
            // childH is the bottom element's height from the given dimension resource, plus the
            // title height.
            float biggest = getResources().getDimension(bottomId);
            childH = (int) biggest;
        }
        int titleHeight = (int) getResources().getDimension(R.dimen.title_height);
        childH = childH + titleHeight;
        // 键盘处理
        int maxLenth = allH - statusHeight;
        int margin = (int) getResources().getDimension(R.dimen.page_margin_bottom);
        // The height is set when no bottom id is given, or when the space left after the title and
        // bottom is at most one margin. Example with display 1920, status 72, title 144 and margin
        // 30: a bottom of 1600 gives 1848 - 1744 = 104 > 30, so nothing changes. A bottom of 1700
        // gives 1848 - 1844 = 4 ≤ 30, so rootinfo gets 1848 - 120 = 1728.
        if (bottomId == null || maxLenth - childH <= margin) {
            RelativeLayout.LayoutParams parmasTmp = (RelativeLayout.LayoutParams) rootinfo.getLayoutParams();
            // 用最大高度减去bottom的高度
            parmasTmp.height = maxLenth - margin
                    * 4;
            LogActs.i("height-->" + parmasTmp.height);
            rootinfo.setLayoutParams(parmasTmp);
            rootinfo.requestLayout();
        }

    }

    /**
     * Shared dialog helper, created on first use by the show methods and dismissed in onDestroy.
     * It stays null if no dialog was ever shown.
     */
    public ToolOfDialog toolOfDialogSuper = null;

    public ToolOfDialog getSuperDialog() {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        return toolOfDialogSuper;
    }

    boolean isFull = false;

    /** 对话框处理 */
    public void dismissInfoDialog() {
        if (toolOfDialogSuper != null) {
            toolOfDialogSuper.dismissDialog();
        }
    }

    /**
     * Default for any null button listener in the dialog helpers: the button just closes the
     * dialog.
     */
    private OnClickListener onDialogDismiss = new OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissInfoDialog();
        }
    };

    public void showEnsureDialog(OnClickListener rightClick, String title,
            int contentId) {
        // Resolves the text resource first; an unknown id throws Resources.NotFoundException
        // before any dialog is created.
        String content = getResources().getString(contentId);
        showEnsureDialog(rightClick, title, content);

    }

    public void showEnsureDialog(OnClickListener rightClick, String title,
            String content) {
        showEnsureDialog(null, rightClick, title, content);
    }

    /**
     * 显示单击确定的dialog
     * 
     * @param title
     * @param content
     */
    public void showEnsureDialog(OnDismissListener onDismissListener,
            OnClickListener rightClick, String title, String content) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        rightClick = rightClick == null ? onDialogDismiss : rightClick;
        toolOfDialogSuper.showEnsureDialog(onDismissListener, rightClick,
                title, content);
    }

    /** 显示两个按钮的dialog */
    public void showComfirmDialog(OnClickListener rightClick,
            OnClickListener leftclick, String title, CharSequence content) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        rightClick = rightClick == null ? onDialogDismiss : rightClick;
        leftclick = leftclick == null ? onDialogDismiss : leftclick;
        toolOfDialogSuper.showComfirmDialog(rightClick, leftclick, title,
                content);
    }

    public void showComfirmCheckDialog(OnClickListener rightClick,
            OnClickListener leftclick, String title, CharSequence content,
            String leftInfo, String rightInfo) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        rightClick = rightClick == null ? onDialogDismiss : rightClick;
        leftclick = leftclick == null ? onDialogDismiss : leftclick;
        // The helper receives the left listener before the right here, unlike showComfirmDialog,
        // and no dismiss listener.
        toolOfDialogSuper.showComfirmCheckDialog(null, leftclick, rightClick,
                title, content, leftInfo, rightInfo, false);
    }

    /**
     * 描述：获取dialogitem
     * 
     * @return
     */
    public int getCheckId() {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        // Creates the helper first if needed, so the call never reaches a null helper.
        return toolOfDialogSuper.getCheckId();
    }

    /** 显示两个按钮的dialog */
    public void showComfirmDialog(OnClickListener rightClick,
            OnClickListener leftclick, String title, Integer resouseId,
            String leftInfo, String rightInfo) {
        String content = getResources().getString(resouseId);
        showComfirmDialog(rightClick, leftclick, title, content,
                leftInfo, rightInfo);
    }

    public void showComfirmDialog(OnClickListener rightClick,
            OnClickListener leftclick, String title, CharSequence content,
            String leftInfo, String rightInfo) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        rightClick = rightClick == null ? onDialogDismiss : rightClick;
        leftclick = leftclick == null ? onDialogDismiss : leftclick;
        toolOfDialogSuper.showComfirmDialog(null, rightClick, leftclick, title,
                content, leftInfo, rightInfo, false);
    }

    public void showComfirmDialog(OnDismissListener onDismissListener,
            OnClickListener rightClick, OnClickListener leftclick, String title,
            CharSequence content) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        rightClick = rightClick == null ? onDialogDismiss : rightClick;
        leftclick = leftclick == null ? onDialogDismiss : leftclick;
        toolOfDialogSuper.showComfirmDialog(onDismissListener, rightClick,
                leftclick, title, content);
    }

    /** 显示两个按钮的dialog */
    public void showComfirmDialog(OnDismissListener onDismissListener,
            OnClickListener rightClick, OnClickListener leftclick, String title,
            CharSequence content, boolean isImage) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        rightClick = rightClick == null ? onDialogDismiss : rightClick;
        leftclick = leftclick == null ? onDialogDismiss : leftclick;
        toolOfDialogSuper.showComfirmDialog(onDismissListener, rightClick,
                leftclick, title, content, isImage);
    }

    public void showCheckListDialog(String[] lable,
            OnItemClickListener listener) {
        // Arrays.asList wraps the array as a fixed-size list. The selection list and OK listener
        // are null further down the chain.
        showCheckListDialog(Arrays.asList(lable), listener);
    }

    public void showCheckListDialog(List<?> lable, OnItemClickListener listener) {
        showCheckListDialog(lable, listener, null, null);
    }

    public void showCheckListDialog(List<?> lable,
            OnItemClickListener listener, ArrayList<String> selectedS) {

        showCheckListDialog(lable, listener, selectedS, null);
    }

    public void showCheckListDialog(List<?> lable,
            OnItemClickListener listener, ArrayList<String> selectedS,
            OnClickListener okClick) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        // selectedS and okClick are passed through as given, possibly null.
        toolOfDialogSuper.showCheckList(lable, listener, selectedS, okClick);
    }

    /** 进度框 */
    private Dialog progressDialog = null;
    /** 动画夹 */
    private AnimationDrawable freshAnimation = null;

    /**
     * One progress dialog is created lazily and reused, and taps outside it do not close it. On a
     * finishing screen nothing is shown and the cached dialog is dropped.
     */
    public void showProgress() {
        // 页面已结束则不显示
        if (isFinishing()) {
            progressDialog = null;
        } else {
            if (progressDialog == null) {
                progressDialog = new Dialog(this, R.style.ProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                ProgressBar progressBar = new ProgressBar(this);
                progressDialog.setContentView(progressBar);
            }
            if (freshAnimation != null) {
                freshAnimation.start();
            }
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created. The dialog itself is kept for reuse; onDestroy
     * drops it.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (freshAnimation != null) {
            freshAnimation.stop();
        }
    }

    /** 当前显示的toast */
    private Toast toast = null;

    /**
     * Cancels the previous toast first, so messages replace each other instead of queueing. Each
     * one shows for Toast.LENGTH_LONG.
     */
    public void showMgs(String msg) {
        // 页面已结束则不显示
        if (isFinishing()) {
            toast = null;
        } else {
            cancelMgs();
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Same as showMgs(String), but takes a string resource id.
     */
    public void showMgs(int id) {
        // 页面已结束则不显示
        if (isFinishing()) {
            toast = null;
        } else {
            cancelMgs();
            toast = Toast.makeText(this, id, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Only cancels; the reference is kept until the next toast or onDestroy.
     */
    protected void cancelMgs() {
        if (toast != null) {
            toast.cancel();
        }

    }

    /**
     * Ready-made listener that finishes this screen, for example as the left listener passed to
     * initTitle.
     */
    public OnClickListener finishBaseActivity = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
