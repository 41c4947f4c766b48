/*
 * Shows the voice track that the application object is playing and mirrors its state: the title,
 * image, play button, elapsed and total time, and a seek bar. onCreate makes the system bars
 * transparent, then findViews binds the views, fills them from InitApplication.instance's current
 * group and child position, and calls dealCurrentPlay to sync with the player and start the
 * progress loop. That loop alternates between a delayed runnable in updateProgress and
 * handleMessage, each scheduling the other on the same handler. Playback, track changes and
 * seeking all go to InitApplication, and an EventBus event supplies the total time after a track
 * change. Share results come back through onActivityResult to the Tencent listener.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.VoiceBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.LogUtils;
import com.wp.common.util.TimeFormatUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.event.UpdateVoiceDetailAllTimeEvent;
import com.norneto.sandeyiliao.mask.ShareBottomMask;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音详情页面
 */
public class VoiceDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Each progress message carries the player's position read by updateProgress's runnable; after
     * updating the label and seek bar it calls updateProgress again, so the loop keeps itself
     * going about every 1.5 seconds until its messages are removed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == UPDATE_PROGRESS_MSG){
                tv_current_time.setText(TimeFormatUtil.formatTime1((int)msg.obj));
                sb.setProgress((int)msg.obj);
                updateProgress();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Tag shared by the posted progress messages and the pause branch that removes them.
     */
    private static int UPDATE_PROGRESS_MSG = 0;

    private AutoRelativeLayout arl_root, arl_title, arl_share_root;
    private ImageView iv_pic, iv_left, iv_middle, iv_right;
    private TextView tv_title, tv_second_title, tv_current_time, tv_all_time;
    private TextView tv_content;
    private SeekBar sb;
    private ShareBottomMask shareBottomMask;
    /**
     * -1 cannot equal a list index, so the first share click always builds a mask.
     */
    private int sharePosition = -1;

    private WindowManager wm;
    private View view;
    /**
     * True while the custom toast view is not attached, which lets showMyToast add it again.
     */
    private boolean isViewRemoved = true;

    /**
     * One listener instance handles both share request codes in onActivityResult.
     */
    private QQAndQQZoneShareListener qqAndQQZoneShareListener = new QQAndQQZoneShareListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicedetail);
        // Runs after setContentView so the window flags apply to the decor view that now holds the
        // layout.
        topWindow();
        findViews();
        init(savedInstanceState);
        setActions();

        // 注册EventBus
        if(!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a second register call from being made for this
            // instance.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        // Drops the pending progress messages and runnables, and the delayed close from onResume,
        // so none of them touches views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // 这样做的目的是延迟3毫秒关闭悬浮窗
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InitApplication.instance.closeFloatingWindow();
            }
        }, 3);
        super.onResume();
    }

    @Override
    public void findViews() {
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        arl_root = (AutoRelativeLayout) findViewById(R.id.arl_root);
        arl_title = (AutoRelativeLayout) findViewById(R.id.arl_title);
        arl_share_root = (AutoRelativeLayout) findViewById(R.id.arl_share_root);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        sb = (SeekBar) findViewById(R.id.sb);
        tv_all_time = (TextView) findViewById(R.id.tv_all_time);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_middle = (ImageView) findViewById(R.id.iv_middle);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        arl_title.setOnClickListener(this);
        arl_share_root.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_middle.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        // The seek bar's range is the player's duration, so a progress value maps straight to a
        // player position, for example dragging to 90000 of 180000 seeks halfway.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // handleMessage and the dealCurrentPlay methods also set progress in code; without
                // this check each of those updates would seek the player to the position it just
                // reported.
                if (fromUser) {
                    InitApplication.instance.seekTo(progress);
                }
            }
        });



        // 设置背景图片
        GlideUtil.showImageViewBlur(this, 0, InitApplication.instance.getVoiceExplainOneLevelBean().fileUrl, arl_root);
        // 显示图片
        GlideUtil.showImageView(this, 0, InitApplication.instance.getVoiceExplainOneLevelBean().fileUrl, iv_pic);
        // 显示标题
        tv_title.setText(InitApplication.instance.getVoiceExplainOneLevelBean().content);
        // 显示小标题
        tv_second_title.setText(InitApplication.instance.getVoiceExplainChildBeanList().get(InitApplication.instance.getChildPosition()).content);

        // 处理当前的播放状态
        dealCurrentPlay();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {

    }

    @Override
    public void onBackPressed() {

        // The floating window is requested before super finishes the activity, and the same
        // pairing is used for the title click.
        InitApplication.instance.showFloatingWindow(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.arl_title:
                finish();
                InitApplication.instance.showFloatingWindow(this);
                break;
            case R.id.arl_share_root:
                // The mask is built once per track, and later clicks on the same track show the same
                // instance with the URL and titles from that build. If the child id is empty, no mask
                // is made and nothing is shown.
                if(shareBottomMask == null || sharePosition != InitApplication.instance.getChildPosition()){
                    String shareUrl = "https://www.mediashare.example/medical/yxyxH5/Pages/NewH5/audioPlayer/audioPlayer.html?id={id}&type=1";
                    if(!TextUtils.isEmpty(InitApplication.instance.getVoiceExplainChildBeanList().get(InitApplication.instance.getChildPosition()).id)){
                        // 替换成跳转路径
                        shareUrl = shareUrl.replace("{id}",InitApplication.instance.getVoiceExplainChildBeanList().get(InitApplication.instance.getChildPosition()).id);
                        // 弹出分享菜单
                        shareBottomMask = new ShareBottomMask(this, this, shareUrl);
                        sharePosition = InitApplication.instance.getChildPosition();
                        // 设置分享标题
                        if(!TextUtils.isEmpty(InitApplication.instance.getVoiceExplainOneLevelBean().content)){
                            shareBottomMask.setShareTitle(InitApplication.instance.getVoiceExplainOneLevelBean().content);
                        }
                        // 设置分享内容
                        if(!TextUtils.isEmpty(InitApplication.instance.getVoiceExplainChildBeanList().get(InitApplication.instance.getChildPosition()).content)){
                            shareBottomMask.setShareContent(InitApplication.instance.getVoiceExplainChildBeanList().get(InitApplication.instance.getChildPosition()).content);
                        }
                        shareBottomMask.show(this);
                    }
                }else{
                    shareBottomMask.show(this);
                }
                break;
            case R.id.iv_left:
                // Index 0 is the first child, so there is nothing earlier to skip to.
                if(InitApplication.instance.getChildPosition() == 0){
                    showMyToast("这是第一首哦~");
                }else{
                    // The total time is cleared here, and onEvent fills it in again when the new
                    // track's duration arrives.
                    tv_all_time.setText("00:00");
                    InitApplication.instance.previousSong();
                    dealCurrentPlay2();
                }
                break;
            case R.id.iv_middle:
                // Pausing removes the queued progress messages, the step that handleMessage uses
                // to reschedule; playing restarts the loop with updateProgress.
                if(InitApplication.instance.mediaPlayer.isPlaying()){
                    InitApplication.instance.pause();
                    iv_middle.setBackgroundResource(R.drawable.start);
                    handler.removeMessages(UPDATE_PROGRESS_MSG);
                }else{
                    InitApplication.instance.play();
                    iv_middle.setBackgroundResource(R.drawable.pur);
                    updateProgress();
                }
                break;
            case R.id.iv_right:
                // With 5 children the last index is 4, so position 4 shows the end-of-list toast
                // and lower positions move forward.
                if(InitApplication.instance.getChildPosition() == InitApplication.instance.getVoiceExplainChildBeanList().size() - 1){
                    showMyToast("这是最后一首啦~");
                }else{
                    tv_all_time.setText("00:00");
                    InitApplication.instance.nextSong();
                    dealCurrentPlay2();
                }
                break;
        }

    }


    /**
     * Used on entry, when the player may be playing or paused, so it picks the button image from
     * isPlaying and sets both the seek bar range and position before the loop starts.
     */
    private void dealCurrentPlay(){
        if(InitApplication.instance.mediaPlayer.isPlaying()){
            iv_middle.setBackgroundResource(R.drawable.pur);
        }else{
            iv_middle.setBackgroundResource(R.drawable.start);
        }

        // 总时长
        int audioTotalTime = InitApplication.instance.mediaPlayer.getDuration();
        // 显示总时长
        tv_all_time.setText(TimeFormatUtil.formatTime1(audioTotalTime));
        // 当前时长
        int currentPlayTime = InitApplication.instance.mediaPlayer.getCurrentPosition();
        // 显示当前时长
        tv_current_time.setText(TimeFormatUtil.formatTime1(currentPlayTime));

        // The max is set before the progress so the position is not clamped to the seek bar's old
        // range.
        sb.setMax(audioTotalTime);
        sb.setProgress(currentPlayTime);

        // 更新进度
        updateProgress();
    }

    /**
     * After a skip it assumes playback is running and shows the pause image; it leaves the seek
     * bar max and total time to onEvent, because the new duration may not be known yet.
     */
    private void dealCurrentPlay2(){
        iv_middle.setBackgroundResource(R.drawable.pur);
        tv_second_title.setText(InitApplication.instance.getVoiceExplainChildBeanList().get(InitApplication.instance.getChildPosition()).content);

        // 当前时长
        int currentPlayTime = InitApplication.instance.mediaPlayer.getCurrentPosition();
        // 显示当前时长
        tv_current_time.setText(TimeFormatUtil.formatTime1(currentPlayTime));
        sb.setProgress(currentPlayTime);
        // 更新进度
        updateProgress();
    }


    /**
     * Each call schedules one read of the position 1500 ms later; the resulting message restarts
     * the cycle in handleMessage.
     */
    private void updateProgress(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = UPDATE_PROGRESS_MSG;
                message.obj = InitApplication.instance.mediaPlayer.getCurrentPosition();
                handler.sendMessage(message);
            }
        }, 1500);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both share request codes go to the Tencent SDK with the same listener, which turns the
        // result into a cancel, complete or error callback.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAndQQZoneShareListener);
        } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqAndQQZoneShareListener);
        }
    }

    /**
     * Shows a text bubble in a window of its own near the bottom of the screen for 2 seconds; the
     * view is inflated once and reused.
     */
    public void showMyToast(String content){
        if(view == null){
            view = View.inflate(this, R.layout.toast_myvoice_detail,null);
        }

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Offset in pixels up from the bottom edge, given the BOTTOM gravity above.
        params.y = 950;
        params.x = 0;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;// 支持透明
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // A view that is already attached cannot be added again, so taps within the 2 seconds only
        // change the text of the bubble on screen.
        if(isViewRemoved) {
            wm.addView(view, params);
            isViewRemoved = false;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(view != null) {
                        wm.removeView(view);
                        isViewRemoved = true;
                    }
                }
            }, 2000);
        }
    }

    // 设置状态栏透明
    private void topWindow(){
        Window window = getWindow();
        // On KitKat the status bar can only be made translucent; from Lollipop on the translucent
        // flags are cleared again and the bars are instead drawn transparent, with the layout
        // extending behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These layout flags let the content draw under the status and navigation bars without
            // hiding them.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    // 接收EventBus事件，更新总时长
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVoiceDetailAllTimeEvent updateVoiceDetailAllTimeEvent){
        // Reads the duration from the player rather than from the event, so the event only signals
        // that the value can now be read.
        if(updateVoiceDetailAllTimeEvent != null){

            // 总时长
            int audioTotalTime = InitApplication.instance.mediaPlayer.getDuration();
            // 显示总时长
            tv_all_time.setText(TimeFormatUtil.formatTime1(audioTotalTime));

            sb.setMax(audioTotalTime);

            // The event follows a track change, after which playback runs, so the button shows the
            // pause image.
            iv_middle.setBackgroundResource(R.drawable.pur);
        }

    }


    /**
     * Each callback shows a short toast and writes the same text to the error log.
     */
    private class QQAndQQZoneShareListener implements IUiListener {

        @Override
        public void onCancel() {
            ToastUtil.show("分享取消");
            LogUtils.e("分享取消");
        }

        @Override
        public void onComplete(Object response) {
            ToastUtil.show("分享成功");
            LogUtils.e("分享成功");
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.show("分享失败");
            LogUtils.e("分享失败");
        }
    }
}
