/*
 * Binds the home-page voice-explanation card for a HomePageBean5. A tap on the card opens
 * VoiceExplainActivity with from "0". A non-empty voiceExplainList fills a horizontal
 * Home2VoiceExplainRVAdapter list with over-scroll. After layout, the card's height is saved under
 * "h5" once per bind.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.networkrequest.bean.HomePageBean5;
import com.wp.common.util.LogUtils;
import com.wp.common.util.SPUtil;
import com.wp.common.view.MyRecycleView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.VoiceExplainActivity;
import com.norneto.sandeyiliao.adapter.Home2VoiceExplainRVAdapter;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter2;
import com.zhy.autolayout.AutoRelativeLayout;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * @Description 语音解说
 */
public class HomePageProvider5 extends BaseItemProvider<HomePageBean5, BaseViewHolder> {
    /**
     * Starts VoiceExplainActivity and is handed to the list adapter.
     */
    private Context activity;

    public HomePageProvider5(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter2.ITEM_TYPE5;
    }

    @Override
    public int layout() {
        return R.layout.rv_provider5;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomePageBean5 homePageBean5, int position) {
        //总布局
        final AutoRelativeLayout arl_root=baseViewHolder.getView(R.id.arl_root);
        arl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, VoiceExplainActivity.class);
                intent.putExtra("from","0");//Home页
                activity.startActivity(intent);
            }
        });
        //标题下面的RecyclerView
        MyRecycleView rv = baseViewHolder.getView(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // With a missing or empty voiceExplainList, this call sets no adapter or layout manager on
        // rv. Unlike cards 3, 4 and 6, this card has no fling-to-end jump.
        if (homePageBean5 == null || homePageBean5.voiceExplainList== null|| homePageBean5.voiceExplainList.size() == 0) {

        } else {

            final Home2VoiceExplainRVAdapter home2VoiceExplainRVAdapter = new Home2VoiceExplainRVAdapter(R.layout.rv_item_home2voiceexplain, homePageBean5.voiceExplainList, activity);
            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(home2VoiceExplainRVAdapter);
            // Adds an elastic bounce effect at the horizontal ends of the list.
            OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        }


        //获取第5个模块高度
        arl_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int high = arl_root.getHeight();
                LogUtils.e("第5个模块的高度：" + high);
                // The height is stored under "h5", next to the other cards' "h3" to "h6" keys.
                SPUtil.getInstance().putPreferencesVal("h5", high);
                // Unregistering after the first callback limits the write to one per convert call.
                arl_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

}
