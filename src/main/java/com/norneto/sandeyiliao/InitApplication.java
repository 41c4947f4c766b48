/*
 * Sets up the process-wide singleton at launch. It starts the push, map, X5 web and analytics
 * SDKs, a connectivity watcher and a crash handler, retries the upload of a stored crash report,
 * and builds a hidden floating audio-player window. Afterwards the same object holds the shared
 * player state: screens set the first-level voice entry, its child list and the current child
 * index, and playNetWorkAudio, previousSong and nextSong read them to pick a URL and fill the
 * window's titles. The window's visibility is mirrored into the "isFloatingWindowShow" preference
 * as "1" or "0". openFloatingWindow inflates the views and creates the MediaPlayer that the
 * playback methods use, so it has to run before them.
 */
package com.norneto.sandeyiliao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.crashhandler.MyCrashHandler;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.helper.ActivityLifecycleHelper;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.bean.VoiceBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.util.TimeFormatUtil;
import com.norneto.sandeyiliao.activity.VoiceDetailActivity;
import com.norneto.sandeyiliao.event.PauseAllItemPlayStatusEvent;
import com.norneto.sandeyiliao.event.UpdateVoiceDetailAllTimeEvent;
import com.norneto.sandeyiliao.event.VoiceListShowPlayStatusEvent;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application初始化
 * <p>
 * {@link MultiDexApplication}
 * <p>
 * {@link VoiceDetailActivity}
 */
public class InitApplication extends MultiDexApplication {

    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
    /**
     * Log tag shared by the floating window's state listener and permission listener.
     */
    private static final String TAG = "FloatWindow";

    /**
     * 整个项目运行时的上下文
     */
    public static InitApplication instance;

    /**
     * 数据库用户的实体类
     */
    private YXUserBean yxUserBean;

    /**
     * 监听activity状态
     */
    private ActivityLifecycleHelper mActivityLifecycleHelper;
    /**
     * 悬浮窗上面的试听的一级分类实体
     */
    private VoiceBean.VoiceExplainOneLevelBean voiceExplainOneLevelBean;
    /**
     * 该一级条目对应的子集合的数据
     */
    private List<VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean> voiceExplainChildBeanList;
    /**
     * 该二级条目所在的集合中的位置
     */
    private int childPosition;
    /**
     * 悬浮窗的播放器
     */
    public MediaPlayer mediaPlayer;

    /**
     * 记录切换上一首、下一首的次数
     */
    private int changeCount = 0;

    /**
     * Net count of track switches. nextSong adds one and previousSong subtracts one, so it can go
     * below zero: starting at index 2, two nexts and then three previouses leave it at -1.
     */
    public int getChangeCount() {
        return changeCount;
    }

    /**
     * Only outside callers can reset or overwrite the counter; the navigation methods here only
     * move it up or down by one.
     */
    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    /**
     * The entry's fileUrl and content fill the picture and main title the next time
     * updateFloatingWindowData runs, which happens on show and on each play.
     */
    public void setVoiceExplainOneLevelBean(VoiceBean.VoiceExplainOneLevelBean voiceExplainOneLevelBean) {
        this.voiceExplainOneLevelBean = voiceExplainOneLevelBean;
    }

    public VoiceBean.VoiceExplainOneLevelBean getVoiceExplainOneLevelBean() {
        return voiceExplainOneLevelBean;
    }

    public List<VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean> getVoiceExplainChildBeanList() {
        return voiceExplainChildBeanList;
    }

    public int getChildPosition() {
        return childPosition;
    }

    /**
     * Only the reference is stored. previousSong, nextSong and updateFloatingWindowData index into
     * this list with childPosition, so the position must stay valid for whichever list is set
     * here.
     */
    public void setVoiceExplainChildBeanList(List<VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean> voiceExplainChildBeanList) {
        this.voiceExplainChildBeanList = voiceExplainChildBeanList;
    }

    /**
     * No range check is done here; the value is used directly as a list index by the navigation
     * methods and the title update.
     */
    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    /**
     * 当前界面的实例，用于悬浮窗跳转时设置切换动画
     */
    private BaseActivity baseActivity;

    /**
     * Kept so the floating window's tap handler can call overridePendingTransition on the current
     * screen; showFloatingWindow also sets it.
     */
    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 获取activity监听帮助类的实例
     */
    public ActivityLifecycleHelper getActivityLifecycleHelper() {
        // Created in onCreate, so this is null if it is called before that.
        return mActivityLifecycleHelper;
    }

    /**
     * 获取用户的数据
     */
    public YXUserBean getYxUserBean() {
        // Lazy load. When nothing is cached, the "userbean" preference object is read. If that is
        // also absent the field stays null, and the next call reads preferences again.
        if (yxUserBean == null) {
            yxUserBean = (YXUserBean) SPUtil.getInstance().getPreferencesObj("userbean");
        }
        return yxUserBean;
    }

    /**
     * 设置用户的数据
     */
    public void setYxUserBean(YXUserBean yxUserBean) {
        // Replaces only the in-memory cache and writes nothing to preferences, so after a process
        // restart getYxUserBean again returns whatever "userbean" holds.
        this.yxUserBean = yxUserBean;
    }

    /**
     * 判断用户是否登陆
     *
     * @return true 表示已经登陆;false 表示未登陆
     */
    public boolean isLogin() {
        // Same lazy load from the "userbean" preference as getYxUserBean.
        if (yxUserBean == null) {
            yxUserBean = (YXUserBean) SPUtil.getInstance().getPreferencesObj("userbean");
        }
        // Logged in means that a bean exists and has a non-empty user id. A bean whose id is empty
        // or null returns false.
        return yxUserBean != null && !TextUtils.isEmpty(yxUserBean.getUserId());
    }

    /**
     * 判断用户是否实人认证
     *
     * @return true 表示已经认证;false 表示未认证
     */
    public boolean isAuth() {
        // Read fresh from the "userinfobean" preference on every call; unlike the user bean it is
        // not cached.
        UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
        // Any state other than "0", "1" or "3" returns true, including a null state, because
        // "0".equals(null) is false. A missing bean returns false.
        if (userBean != null && (!"0".equals(userBean.getState()) && !"1".equals(userBean.getState()) && !"3".equals(userBean.getState()))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 设置虚拟机策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Set before the setup below because initNetworkListener, initX5WebView, the crash
        // handler, the error upload and floatingWindowFunction all use instance as their context.
        instance = this;

        //检测网络异常的监听事件
        initNetworkListener();

        // 极光推送
        JPushInterface.setDebugMode(true);
        // The push SDK is started with debug logging already enabled.
        JPushInterface.init(this);

        // 百度地图
        SDKInitializer.initialize(this);

        // activity监听
        mActivityLifecycleHelper = new ActivityLifecycleHelper();
        // Registered during application creation so the helper receives callbacks for every
        // activity created afterwards.
        registerActivityLifecycleCallbacks(mActivityLifecycleHelper);

        // 初始化X5内核
        initX5WebView();

        // 捕捉app异常信息
        MyCrashHandler mCrashHandler = MyCrashHandler.getInstance();
        // The handler gets the application as its context before it is installed as the default
        // handler for uncaught exceptions on all threads.
        mCrashHandler.init(instance);
        Thread.setDefaultUncaughtExceptionHandler(mCrashHandler);

        // 处理之前上传失败的异常信息
        dealPreviousCaughtErrorInfo();

        // 悬浮窗功能
        floatingWindowFunction();

        // 友盟初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

    }

    /**
     * 悬浮窗功能打开
     */
    public void floatingWindowFunction() {
        // From Android 7.0 (API 24) the window is built only when overlay permission is already
        // granted; below that it is always built. In both cases openFloatingWindow(false) leaves
        // it hidden, and when it is skipped no MediaPlayer is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7.0以上系统需有悬浮窗权限才开启
            if (Settings.canDrawOverlays(instance)) {
                openFloatingWindow(false);
            }
        } else {
            openFloatingWindow(false);
        }
    }

    /**
     * 初始化X5内核
     */
    private void initX5WebView() {
        // Only onViewInitFinished does any work, and it just logs whether the X5 core loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isSuccess) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                LogUtils.e("x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核:" + isSuccess);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(instance, cb);
    }

    /**
     * 网络连接的监听
     */
    private void initNetworkListener() {
        // Connectivity changes are observed on the io scheduler and delivered on the main thread,
        // so this subscription writes the static NetworkConstant fields from the main thread. The
        // returned Disposable is not stored.
        ReactiveNetwork.observeNetworkConnectivity(instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {
                        //网络连接状态
                        LogUtils.e("网络连接状态+" + connectivity.getState() + "=======" + connectivity.getTypeName());
                        // Only CONNECTED counts as online. CONNECTING, DISCONNECTED, SUSPENDED and
                        // every other state set isConnected to false.
                        if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                            NetworkConstant.isConnected = true;
                        } else {
                            NetworkConstant.isConnected = false;
                        }
                        // The type name is updated on every event, whatever the state.
                        NetworkConstant.NetworkTypeName = connectivity.getTypeName();
                        LogUtils.e("网络连接：" + NetworkConstant.isConnected + ",网络连接：" + NetworkConstant.NetworkTypeName);
                    }
                });
    }

    /**
     * 获取包名信息
     */
    public PackageInfo getPackageInfo() {
        // Never returns null. If the lookup throws NameNotFoundException, an empty PackageInfo is
        // returned, whose versionName and similar fields are null.
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    /**
     * 判断手机铃声模式是否为正常模式
     */
    public boolean isAudioNormal() {
        // Silent and vibrate modes give false; only RINGER_MODE_NORMAL gives true.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 处理上一次应用崩溃时捕获到的基本信息，而又没有上传出去
     */
    private void dealPreviousCaughtErrorInfo() {
        LogUtils.e("本地记录的异常信息：" + SPUtil.getInstance().getPreferencesVal("errorInfo", ""));
        // An empty "errorInfo" value means no report is pending, so no request is made.
        if (TextUtils.isEmpty(SPUtil.getInstance().getPreferencesVal("errorInfo", ""))) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the JSON fails, the exception is only printed and the request is still
            // sent.
            jsonObject.put("type", "2");
            jsonObject.put("bugContent", SPUtil.getInstance().getPreferencesVal("errorInfo", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ProgressSubscriber is given the application as its context.
        RetrofitUtil.getInstance().uploadErrorInfo(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody baseBean) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // The stored report is cleared only on success, so a failed upload leaves it in
                // place and the next launch sends it again.
                SPUtil.getInstance().putPreferencesVal("errorInfo", "");
            }

            @Override
            public void onFailed2(String s) {
                // On failure the response text is parsed for executeMessage, which is logged; text
                // that is not valid JSON only prints a stack trace.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    LogUtils.e(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, instance));
    }


    /**
     * Inflated once by openFloatingWindow and reused afterwards. It is null until then, and
     * showFloatingWindow and closeFloatingWindow check for that.
     */
    private View floatingWindowView;
    /**
     * 悬浮窗的声音暂停、开始按钮
     */
    private AutoRelativeLayout arl_start_and_pause;
    /**
     * Its background is set to R.drawable.yy_zt when playback starts and to R.drawable.yy_bf when
     * it pauses.
     */
    private ImageView iv_start_and_pause;
    /**
     * 音频图标
     */
    private ImageView iv_pic;
    /**
     * Shows the first-level entry's content, while tv_second_title below shows the current child's
     * content.
     */
    private TextView tv_title;
    private TextView tv_second_title;
    /**
     * 进度的总时长
     */
    private TextView tv_time;

    /**
     * <p>
     * 打开悬浮窗
     * <p>
     * {@link  ViewStateListener}
     * <p>
     * {@link  PermissionListener}
     *
     * @param isShow true 表示显示悬浮窗；false表示不显示悬浮窗
     */
    public void openFloatingWindow(boolean isShow) {
        // The view is inflated only on the first call. Later calls reuse it but look up the
        // children again and set new click listeners, which replace the earlier ones.
        if (floatingWindowView == null) {
            floatingWindowView = View.inflate(instance, R.layout.floatingwindow, null);
        }
        AutoRelativeLayout arl_close = (AutoRelativeLayout) floatingWindowView.findViewById(R.id.arl_close);
        // Close hides the window and pauses without resetting the player, so play() can later
        // continue from the same position.
        arl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFloatingWindow();
                pause();
            }
        });
        AutoRelativeLayout arl_middle_root = (AutoRelativeLayout) floatingWindowView.findViewById(R.id.arl_middle_root);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. The
        // slide transition is applied through the screen stored in baseActivity.
        arl_middle_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(instance, VoiceDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                baseActivity.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
                // 等页面跳转过之后再关闭悬浮窗
                closeFloatingWindow();
            }
        });
        arl_start_and_pause = (AutoRelativeLayout) floatingWindowView.findViewById(R.id.arl_start_and_pause);
        iv_start_and_pause = (ImageView) floatingWindowView.findViewById(R.id.iv_start_and_pause);
        // The toggle follows the player's own isPlaying state rather than a stored flag.
        arl_start_and_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });

        iv_pic = (ImageView) floatingWindowView.findViewById(R.id.iv_pic);
        tv_title = (TextView) floatingWindowView.findViewById(R.id.tv_title);
        tv_second_title = (TextView) floatingWindowView.findViewById(R.id.tv_second_title);
        tv_time = (TextView) floatingWindowView.findViewById(R.id.tv_time);

        //创建悬浮窗,销毁之前的悬浮窗
        FloatWindow.destroy();
        // Width and X are fractions, 0.92 and 0.04, which leave a 4% margin on each side (0.04 +
        // 0.92 + 0.04 = 1); Y places the window at 0.82.
        FloatWindow
                .with(getApplicationContext())
                .setView(floatingWindowView)
                .setWidth(0, 0.92f)                               //设置悬浮控件宽度
                .setX(0, 0.04f)                                   //设置控件初始位置
                .setY(1, 0.82f)
                .setMoveType(1)                                   //设置移动类型
                .setViewStateListener(new ViewStateListener() {                 //监听悬浮控件状态改变
                    // The state listener and the permission listener below only write log lines.
                    @Override
                    public void onPositionUpdate(int x, int y) {
                        Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
                    }

                    @Override
                    public void onShow() {
                        Log.d(TAG, "onShow");
                    }

                    @Override
                    public void onHide() {
                        Log.d(TAG, "onHide");
                    }

                    @Override
                    public void onDismiss() {
                        Log.d(TAG, "onDismiss");
                    }

                    @Override
                    public void onMoveAnimStart() {
                        Log.d(TAG, "onMoveAnimStart");
                    }

                    @Override
                    public void onMoveAnimEnd() {
                        Log.d(TAG, "onMoveAnimEnd");
                    }

                    @Override
                    public void onBackToDesktop() {
                        Log.d(TAG, "onBackToDesktop");
                    }
                })
                .setPermissionListener(new PermissionListener() {               //监听权限申请结果
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onSuccess");
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "onFail");
                    }
                })
                .build();

        // The "isFloatingWindowShow" preference is written to match the visibility set here, the
        // same way showFloatingWindow and closeFloatingWindow write it.
        if (isShow) {
            floatingWindowView.setVisibility(View.VISIBLE);
            SPUtil.getInstance().putPreferencesVal("isFloatingWindowShow", "1");
        } else {
            floatingWindowView.setVisibility(View.GONE);
            SPUtil.getInstance().putPreferencesVal("isFloatingWindowShow", "0");
        }

        // The player is created once and reset on every call, so reopening the window stops and
        // clears whatever was loaded before.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();

    }

    /**
     * 显示浮动窗口
     */
    public void showFloatingWindow(BaseActivity baseActivity) {
        // The caller is stored for the tap transition. The titles and image are refreshed only if
        // the view exists; otherwise nothing is shown.
        this.baseActivity = baseActivity;
        if (floatingWindowView != null) {
            floatingWindowView.setVisibility(View.VISIBLE);
            SPUtil.getInstance().putPreferencesVal("isFloatingWindowShow", "1");
            updateFloatingWindowData();
        }
    }

    /**
     * 关闭浮动窗口
     */
    public void closeFloatingWindow() {
        if (floatingWindowView != null) {
            floatingWindowView.setVisibility(View.GONE);
            SPUtil.getInstance().putPreferencesVal("isFloatingWindowShow", "0");
        }
    }

    /**
     * 播放音频文件（网络路径）
     * mediaPlayer的实例在openFloatingWindow中初始化
     *
     * @param netWorkAudioPath 音频的网络路径
     * @param parentId         一级条目的id，用于增加播放次数
     */
    public void playNetWorkAudio(String netWorkAudioPath, String parentId) {
        LogUtils.e("即将播放的音频：" + netWorkAudioPath);
        // While openFloatingWindow has not created the player, the whole call does nothing,
        // including the title update and the play count.
        if (mediaPlayer != null) {
            try {
                // Reset puts the player back into the idle state. setDataSource is only valid
                // there, so a player that is playing or prepared can take a new path.
                mediaPlayer.reset();
                // 设置数据流路径（网络地址）
                mediaPlayer.setDataSource(netWorkAudioPath);
                // 设置不循环播放
                mediaPlayer.setLooping(false);
                // 设置音频的类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                // 异步准备
                mediaPlayer.prepareAsync();
                // 准备成功后开始播放
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Once prepared, playback starts, the icon shows playing, the lists and
                        // the detail screen are notified through events, and tv_time gets the
                        // total duration in milliseconds, formatted by TimeFormatUtil.
                        mediaPlayer.start();
                        iv_start_and_pause.setBackgroundResource(R.drawable.yy_zt);
                        EventBus.getDefault().post(new VoiceListShowPlayStatusEvent());
                        tv_time.setText(TimeFormatUtil.formatTime1(mediaPlayer.getDuration()));
                        EventBus.getDefault().post(new UpdateVoiceDetailAllTimeEvent());
                    }
                });
            } catch (IOException e) {
                // When setDataSource throws IOException, for example on a bad path, the method
                // returns before the titles and the play count are touched.
                e.printStackTrace();
                return;
            }
            // The titles and the play count are updated right away, without waiting for
            // preparation. Every call whose source is set counts as one play, including calls
            // from previous and next.
            updateFloatingWindowData();
            addVoicePlayNumber(parentId);
        }
    }

    public void play() {
        // Skipped when already playing, so no duplicate play-status event is posted.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            iv_start_and_pause.setBackgroundResource(R.drawable.yy_zt);
            EventBus.getDefault().post(new VoiceListShowPlayStatusEvent());
        }
    }

    public void pause() {
        // Acts only on a player that exists and is playing, so closing the window while idle posts
        // no event and changes no icon.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();// 暂停
            // 所有条目暂停播放
            EventBus.getDefault().post(new PauseAllItemPlayStatusEvent());
            iv_start_and_pause.setBackgroundResource(R.drawable.yy_bf);
        }
    }

    /**
     * 将播放进度移到指定位置
     *
     * @param position 进度条的拖动到的位置
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            // MediaPlayer.seekTo takes the position in milliseconds.
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 上一首
     */
    public void previousSong() {
        // Stops at the first item: at index 0 nothing happens. From index 3 it moves to index 2,
        // lowers changeCount by one and plays that child.
        if (childPosition != 0) {
            changeCount--;
            childPosition--;
            LogUtils.e("该二级条目所在的集合中的位置：" + childPosition);
            // 播放上一首
            playNetWorkAudio(voiceExplainChildBeanList.get(childPosition).fileUrl, voiceExplainChildBeanList.get(childPosition).parentId);
        }
    }

    /**
     * 下一首
     */
    public void nextSong() {
        // Stops at the last item. With a list of 5, index 4 does nothing, while index 2 moves to 3
        // and plays that child's fileUrl with its parentId.
        if (childPosition != voiceExplainChildBeanList.size() - 1) {
            changeCount++;
            childPosition++;
            LogUtils.e("该二级条目所在的集合中的位置：" + childPosition);
            // 播放下一首
            playNetWorkAudio(voiceExplainChildBeanList.get(childPosition).fileUrl, voiceExplainChildBeanList.get(childPosition).parentId);
        }
    }

    private void updateFloatingWindowData() {
        if (voiceExplainOneLevelBean != null) {
            // The picture and main title are skipped while no first-level entry is set. The image
            // is loaded through GlideUtil with rounded corners.
            GlideUtil.showImageViewToRoundedCorners(instance, 0, voiceExplainOneLevelBean.fileUrl, 4, iv_pic);
            tv_title.setText(voiceExplainOneLevelBean.content);
        }
        // 更新悬浮窗二级条目标题
        if (voiceExplainChildBeanList != null && voiceExplainChildBeanList.size() != 0) {
            // The second title is taken from the child at childPosition, but only when the list is
            // non-null and non-empty.
            tv_second_title.setText(voiceExplainChildBeanList.get(childPosition).content);
        }
    }

    /**
     * 增加语音讲解的播放次数，请求网络参数为一级条目的id
     */
    private void addVoicePlayNumber(String parentId) {
        // With no parent id no request is sent, so a child whose parentId is null or empty plays
        // but is not counted.
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the first-level id is sent, so plays of different children of one entry all
            // send the same id.
            jsonObject.put("id", parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitUtil.getInstance().addVoicePlayNumber(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody baseBean) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // Success is only logged. The failure branch below logs executeMessage the same
                // way as the crash report upload.
                LogUtils.e("语音讲解播放次数增加成功");
            }

            @Override
            public void onFailed2(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String executeMessage = jsonObject.optString("executeMessage");
                    LogUtils.e(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, instance));
    }
}
