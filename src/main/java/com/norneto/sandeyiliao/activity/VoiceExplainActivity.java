/*
 * Shows a two-level list of voice explanations loaded from the network, optionally filtered by the
 * text in the search box, and starts playback when a second-level row is tapped. getData checks
 * connectivity and either shows the network-interruption view or calls loadData, whose success
 * callback rebuilds the adapter rows from the parsed VoiceBean. A tap on a child row works out
 * that child's group and index in voiceBean and hands them to the InitApplication singleton, which
 * shows a floating window and plays the audio. On Android 7.0 and up this first needs the overlay
 * permission, so the tap state is kept in fields and replayed in onActivityResult once the user
 * returns from settings. EventBus events posted while the activity is registered (onCreate to
 * onDestroy) clear or recompute each row's isPlay flag so the list matches the player.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.githang.statusbar.StatusBarCompat;
import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.VoiceBean;
import com.wp.common.networkrequest.bean.multiitementity.VoiceOneLevelEntity;
import com.wp.common.networkrequest.bean.multiitementity.VoiceTwoLevelEntity;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.LogUtils;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.VoiceExplainRVAdapter;
import com.norneto.sandeyiliao.event.PauseAllItemPlayStatusEvent;
import com.norneto.sandeyiliao.event.VoiceListShowPlayStatusEvent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 语音讲解界面
 */

public class VoiceExplainActivity extends BaseActivity implements View.OnClickListener {

    private AutoRelativeLayout arl_back;
    private View v_icon_search;
    private EditText et_search;
    private AutoFrameLayout afl_content;
    private AutoFrameLayout afl_network_interruption;
    private RecyclerView rv_aboutsande;
    private LinearLayoutManager linearLayoutManager;
    private VoiceExplainRVAdapter voiceExplainRVAdapter;
    private View emptyView;
    /**
     * Handler created on the main thread, used only to swap the two progress views one second
     * after an offline attempt.
     */
    private Handler handler = new Handler();
    /**
     * One list reused by every load: it is cleared and refilled, then passed to the adapter, so
     * its rows are the adapter's data.
     */
    private List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
    /**
     * Last parsed response; the click handler looks up groups and children in it, so it must
     * describe the rows currently on screen.
     */
    private VoiceBean voiceBean;
    private AutoRelativeLayout arl_pb;
    private AutoRelativeLayout arl_bottom_pb;
    /**
     * Row from the most recent tap, kept so onActivityResult can mark it as playing after the
     * permission screen returns.
     */
    private MultiItemEntity multiItemEntity;
    /**
     * Index of the tapped child's group in voiceBean.voiceExplainList, or -1 when its parentId
     * matches no group id.
     */
    private int parentPosition;
    /**
     * Index of the tapped child inside its group's child list; onActivityResult reads this
     * together with voiceExplainChildBeanList.
     */
    private int childPosition;

    private VoiceBean.VoiceExplainOneLevelBean voiceExplainOneLevelBean;
    private List<VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean> voiceExplainChildBeanList;
    private InputMethodManager imm;
    private String from = "0";//从哪个界面过来的
    /**
     * Request code passed to startActivityForResult for the overlay settings screen and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_OVERLAY = 4444;//悬浮窗权限请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceexplain);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        //获取携带from的intent
        from = getIntent().getStringExtra("from");
        findViews();
        init(savedInstanceState);
        setActions();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册订阅者
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // 解注册
        EventBus.getDefault().unregister(this);
        // Unregistering before super keeps events from reaching an activity that is being torn
        // down.
        super.onDestroy();
    }

    @Override
    public void findViews() {
        arl_back = findViewById(R.id.arl_back);
        v_icon_search = findViewById(R.id.v_icon_search);
        et_search = findViewById(R.id.et_search);
        afl_content = findViewById(R.id.afl_content);
        afl_network_interruption = findViewById(R.id.afl_network_interruption);
        afl_network_interruption.setOnClickListener(this);
        arl_pb = findViewById(R.id.arl_pb);
        arl_bottom_pb = findViewById(R.id.arl_bottom_pb);
        rv_aboutsande = findViewById(R.id.rv_aboutsande);
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter starts with no data; rows arrive through setNewData in loadData, and until
        // then the empty view set below is shown.
        voiceExplainRVAdapter = new VoiceExplainRVAdapter(null, this);
        rv_aboutsande.setLayoutManager(linearLayoutManager);
        rv_aboutsande.setAdapter(voiceExplainRVAdapter);
        emptyView = View.inflate(this, R.layout.voice_list_empty_view, null);
        voiceExplainRVAdapter.setEmptyView(emptyView);
        //设置越界回弹效果
        OverScrollDecoratorHelper.setUpOverScroll(rv_aboutsande, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // 设置RecyclerView 的item点击事件
        voiceExplainRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Position indexes the adapter's flat list, which holds group rows plus the child
                // rows of every expanded group.
                multiItemEntity = voiceExplainRVAdapter.getData().get(position);
                InitApplication.instance.setChangeCount(0);
                // Only second-level rows are handled here.
                if (multiItemEntity.getItemType() == VoiceExplainRVAdapter.TYPE_LEVEL_1) {//子菜单
                    VoiceTwoLevelEntity multiEntity = (VoiceTwoLevelEntity) multiItemEntity;
                    if (multiEntity.isPlay) {//正在播放中
                        InitApplication.instance.pause();
                    } else {//没有播放
                        //获取父菜单的id
                        String parentId = multiEntity.parentId;
                        //获取第一层的所有ids
                        List<String> ids = new ArrayList<>();
                        // Collects the group ids in list order so indexOf turns the child's
                        // parentId into a group index; e.g. ids a, b, c and parentId b give
                        // parentPosition 1.
                        for (int i = 0; i < voiceBean.voiceExplainList.size(); i++) {
                            ids.add(voiceBean.voiceExplainList.get(i).id);
                        }
                        //获取父菜单的位置
                        parentPosition = ids.indexOf(parentId);
                        //获取父菜单条目的对象
                        voiceExplainOneLevelBean = voiceBean.voiceExplainList.get(parentPosition);
                        //获取子菜单的集合
                        voiceExplainChildBeanList = voiceBean.voiceExplainList.get(parentPosition).voiceExplainChildList;
                        //子集合中的ids
                        List<String> childIds = new ArrayList<>();
                        // Same lookup one level down: children b1, b2 of group b and tapped id b2
                        // give childPosition 1, so b2's fileUrl is what gets played.
                        for (int i = 0; i < voiceExplainChildBeanList.size(); i++) {
                            childIds.add(voiceExplainChildBeanList.get(i).id);
                        }
                        //选中的子集合条目的id
                        String id = multiEntity.id;
                        //子集合中的位置
                        childPosition = childIds.indexOf(id);
                        LogUtils.e("子级集合的大小：" + voiceExplainChildBeanList.size() + "该孩子在集合中的位置：" + childPosition);
                        //更新单例
                        InitApplication.instance.setVoiceExplainChildBeanList(voiceExplainChildBeanList);
                        InitApplication.instance.setChildPosition(childPosition);
                        InitApplication.instance.setVoiceExplainOneLevelBean(voiceExplainOneLevelBean);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
                            // Without this permission the floating window cannot be shown, so
                            // playback is put off until onActivityResult sees the permission
                            // granted.
                            if (!Settings.canDrawOverlays(VoiceExplainActivity.this)) {//没有悬浮窗权限
                                AlertDialog.Builder builder = new AlertDialog.Builder(VoiceExplainActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("请先开启该应用的悬浮窗权限");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The 8.0+ branch opens the general overlay settings list;
                                        // the 7.x branch adds a package URI so settings opens this
                                        // app's own entry.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            //8.0以上
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                            startActivityForResult(intent, REQUEST_OVERLAY);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            //7.0以上
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivityForResult(intent, REQUEST_OVERLAY);
                                        }
                                    }
                                });
                                // Cancelling closes the dialog with nothing played; the singleton
                                // has already been given the tapped child's list and index above.
                                builder.setNegativeButton("取消", null);
                                builder.show();
                            } else {//有悬浮窗权限
                                //弹出悬浮窗
                                InitApplication.instance.showFloatingWindow(VoiceExplainActivity.this);
                                //开始播放
                                InitApplication.instance.playNetWorkAudio(voiceExplainChildBeanList.get(childPosition).fileUrl, voiceExplainChildBeanList.get(childPosition).parentId);//第一层菜单的id named as parentId
                                // Clears the flag on every second-level row before setting it on
                                // the tapped one, so at most one row shows as playing; the
                                // instanceof check guards the cast.
                                for (int i = 0; i < voiceExplainRVAdapter.getData().size(); i++) {
                                    if (voiceExplainRVAdapter.getData().get(i).getItemType() == VoiceExplainRVAdapter.TYPE_LEVEL_1) {
                                        if (voiceExplainRVAdapter.getData().get(i) instanceof VoiceTwoLevelEntity) {
                                            ((VoiceTwoLevelEntity) voiceExplainRVAdapter.getData().get(i)).isPlay = false;
                                        }
                                    }
                                }
                                multiEntity.isPlay = true;
                                // A full refresh is used because both the previous and the new
                                // playing rows may have changed.
                                voiceExplainRVAdapter.notifyDataSetChanged();
                            }
                        } else {//7.0以下
                            //弹出悬浮窗
                            InitApplication.instance.showFloatingWindow(VoiceExplainActivity.this);
                            InitApplication.instance.setBaseActivity(VoiceExplainActivity.this);
                            //开始播放
                            InitApplication.instance.playNetWorkAudio(voiceExplainChildBeanList.get(childPosition).fileUrl, voiceExplainChildBeanList.get(childPosition).parentId);//第一层菜单的id named as parentId
                            for (int i = 0; i < voiceExplainRVAdapter.getData().size(); i++) {
                                if (voiceExplainRVAdapter.getData().get(i).getItemType() == VoiceExplainRVAdapter.TYPE_LEVEL_1) {
                                    if (voiceExplainRVAdapter.getData().get(i) instanceof VoiceTwoLevelEntity) {
                                        ((VoiceTwoLevelEntity) voiceExplainRVAdapter.getData().get(i)).isPlay = false;
                                    }
                                }
                            }
                            multiEntity.isPlay = true;
                            voiceExplainRVAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        //搜索框按下搜索键监听
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action triggers a load; returning false for other
                // actions lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm == null) {
                        imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    // The keyboard is hidden before loading so the refreshed list is not covered.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getData();
                    flag = true;
                }
                return flag;
            }
        });
        // Initial load with the search box empty, so the request carries no content key.
        getData();
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        v_icon_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arl_back:
                finish();
                break;
            case R.id.v_icon_search:
                if (imm == null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // isActive reports whether the input method is active for some view; the keyboard
                // is hidden only in that case.
                boolean flag = imm.isActive();
                if (flag) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Runs the same search as the keyboard's search action, using the current text in
                // et_search.
                getData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The version check matches the one in the click handler, the only place that starts this
        // request.
        if (requestCode == REQUEST_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The permission is checked again because the user may leave settings without turning
            // it on; resultCode is not used.
            if (Settings.canDrawOverlays(this)) {
                //打开悬浮窗
                InitApplication.instance.openFloatingWindow(true);
                InitApplication.instance.setBaseActivity(this);
                //开始播放
                InitApplication.instance.playNetWorkAudio(voiceExplainChildBeanList.get(childPosition).fileUrl, voiceExplainChildBeanList.get(childPosition).parentId);//第一层菜单的id named as parentId
                for (int i = 0; i < voiceExplainRVAdapter.getData().size(); i++) {
                    if (voiceExplainRVAdapter.getData().get(i).getItemType() == VoiceExplainRVAdapter.TYPE_LEVEL_1) {
                        if (voiceExplainRVAdapter.getData().get(i) instanceof VoiceTwoLevelEntity) {
                            ((VoiceTwoLevelEntity) voiceExplainRVAdapter.getData().get(i)).isPlay = false;
                        }
                    }
                }
                ((VoiceTwoLevelEntity) multiItemEntity).isPlay = true;
                voiceExplainRVAdapter.notifyDataSetChanged();
            } else {
                // When the permission is still off nothing plays and the row flags are left
                // unchanged.
                ToastUtil.show("该功能不开启悬浮窗权限无法播放哦~");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        // Connectivity is read from a shared flag rather than queried here, so this result depends
        // on whatever code keeps that flag updated.
        if (NetworkConstant.isConnected) {
            afl_content.setVisibility(View.VISIBLE);
            afl_network_interruption.setVisibility(View.GONE);
            loadData();
        } else {
            // Offline, arl_pb is shown first and replaced by arl_bottom_pb after 1000 ms, while
            // the content area gives way to the interruption view.
            arl_pb.setVisibility(View.VISIBLE);
            arl_bottom_pb.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arl_pb.setVisibility(View.GONE);
                    arl_bottom_pb.setVisibility(View.VISIBLE);
                }
            }, 1000);
            afl_content.setVisibility(View.GONE);
            afl_network_interruption.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Trimmed, so a box holding only spaces counts as empty and the request goes out without a
        // content key.
        String content = et_search.getText().toString().trim();
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(content)) {
            try {
                // putOpt is used with a value already checked as non-empty, so an empty search
                // sends an empty JSON object.
                jsonObject.putOpt("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RetrofitUtil.getInstance().voiceExplainList(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onFailed(ResponseBody responseBody) {

            }

            @Override
            public void onNext2(String s) {
                // If parsing returns null the previous rows, voiceBean aside, stay on screen.
                voiceBean = GsonUtil.GsonToBean(s, VoiceBean.class);
                List<VoiceOneLevelEntity> tempList = new ArrayList<>();
                if (voiceBean != null) {
                    for (VoiceBean.VoiceExplainOneLevelBean voiceExplainOneLevelBean : voiceBean.voiceExplainList) {
                        // Each group entity gets its children as sub-items, so the adapter can
                        // expand a group by inserting them after it in the flat list.
                        VoiceOneLevelEntity voiceOneLevelEntity = new VoiceOneLevelEntity(voiceExplainOneLevelBean.content, voiceExplainOneLevelBean.fileUrl, voiceExplainOneLevelBean.id);
                        for (VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean voiceExplainChildBean : voiceExplainOneLevelBean.voiceExplainChildList) {
                            VoiceTwoLevelEntity voiceTwoLevelEntity = new VoiceTwoLevelEntity(voiceExplainChildBean.content, voiceExplainChildBean.fileUrl, voiceExplainChildBean.id, voiceExplainChildBean.parentId, voiceExplainChildBean.isPlay, voiceExplainChildBean.voiceTime);
                            voiceOneLevelEntity.addSubItem(voiceTwoLevelEntity);
                        }
                        tempList.add(voiceOneLevelEntity);
                    }
                    // The shared list is cleared only after the new rows are fully built, so an
                    // exception while building leaves the old rows untouched.
                    multiItemEntityList.clear();
                    multiItemEntityList.addAll(tempList);
                    // New data arrives with every group collapsed, and any isPlay flags come from
                    // the response rather than the player's state.
                    voiceExplainRVAdapter.setNewData(multiItemEntityList);
                    //根据来源展开对应条目
                    if ("1".equals(from)) {
                        // Source "1" opens the first group and "2" the second; any other value,
                        // including null, leaves every group collapsed.
                        voiceExplainRVAdapter.expandPosition(0);
                    } else if ("2".equals(from)) {
                        voiceExplainRVAdapter.expandPosition(1);
                    }
                }
            }

            @Override
            public void onFailed2(String s) {
                try {
                    // optString yields an empty string when the key is missing; JSON that cannot
                    // be parsed only prints a stack trace and shows no toast.
                    String executeMessage = new JSONObject(s).optString("executeMessage");
                    ToastUtil.show(executeMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    /**
     * MAIN thread mode makes the handler run on the UI thread, so the adapter can be changed
     * directly whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PauseAllItemPlayStatusEvent pauseAllItemPlayStatusEvent) {
        if (pauseAllItemPlayStatusEvent != null) {
            pauseAllItemPlayStatus();
        }
    }

    /**
     * Delivered on the UI thread as well; it re-syncs the row flags with the item the singleton
     * reports as current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent2(VoiceListShowPlayStatusEvent voiceListShowPlayStatusEvent) {
        if (voiceListShowPlayStatusEvent != null) {
            UpdateShouldPlayItem();
        }
    }

    /**
     * Clears isPlay on every second-level row and refreshes, so no row shows as playing.
     */
    public void pauseAllItemPlayStatus() {
        if (voiceExplainRVAdapter != null) {
            for (int i = 0; i < voiceExplainRVAdapter.getData().size(); i++) {
                if (voiceExplainRVAdapter.getData().get(i).getItemType() == VoiceExplainRVAdapter.TYPE_LEVEL_1) {
                    if (voiceExplainRVAdapter.getData().get(i) instanceof VoiceTwoLevelEntity) {
                        ((VoiceTwoLevelEntity) voiceExplainRVAdapter.getData().get(i)).isPlay = false;
                    }
                }
            }
            voiceExplainRVAdapter.notifyDataSetChanged();
        }
    }

    public void UpdateShouldPlayItem() {
        if (voiceExplainRVAdapter != null) {
            // Finds the row of the player's current child in the flat adapter list by its id and
            // parent id, so expanded or collapsed groups do not shift it. Nothing is marked when
            // that child is not shown in the list.
            int currentPlayPosition = -1;
            // The singleton's list and index may come from a tap in another group or from an
            // earlier load, so they are bounds-checked before use.
            int playChildPosition = InitApplication.instance.getChildPosition();
            List<VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean> playList = InitApplication.instance.getVoiceExplainChildBeanList();
            if (playList != null && playChildPosition >= 0 && playChildPosition < playList.size()) {
                VoiceBean.VoiceExplainOneLevelBean.VoiceExplainChildBean playChild = playList.get(playChildPosition);
                for (int i = 0; i < voiceExplainRVAdapter.getData().size(); i++) {
                    Object item = voiceExplainRVAdapter.getData().get(i);
                    // Matching id and parentId together keeps a child in another group that shares
                    // the same id from being marked.
                    if (item instanceof VoiceTwoLevelEntity && TextUtils.equals(((VoiceTwoLevelEntity) item).id, playChild.id) && TextUtils.equals(((VoiceTwoLevelEntity) item).parentId, playChild.parentId)) {
                        currentPlayPosition = i;
                        break;
                    }
                }
            }
            //设置全部不播放
            for (int i = 0; i < voiceExplainRVAdapter.getData().size(); i++) {
                // Every child row is reset first, so a row that was marked earlier stops showing
                // as playing once a match is found.
                if (voiceExplainRVAdapter.getData().get(i) instanceof VoiceTwoLevelEntity) {
                    ((VoiceTwoLevelEntity) voiceExplainRVAdapter.getData().get(i)).isPlay = false;
                }
            }
            //当前播放的位置设置为播放
            if (currentPlayPosition >= 0 && voiceExplainRVAdapter.getData().get(currentPlayPosition) instanceof VoiceTwoLevelEntity) {
                ((VoiceTwoLevelEntity) voiceExplainRVAdapter.getData().get(currentPlayPosition)).isPlay = true;
                voiceExplainRVAdapter.notifyDataSetChanged();
            }
        }
    }

}
