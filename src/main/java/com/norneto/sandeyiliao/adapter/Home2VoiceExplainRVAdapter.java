/*
 * Binds voice explanation entries into cards with a rounded cover image, a play count, a title and
 * a segment count, and opens VoiceExplainActivity on tap. Spacer visibility depends on where the
 * entry sits in mData. The extra passed to the screen depends on the holder's layout position at
 * the moment of the tap.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.VoiceExplainActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 首页二的语音讲解Adapter
 */

public class Home2VoiceExplainRVAdapter extends BaseQuickAdapter<HomePageBean.VoiceExplainListBean, BaseViewHolder> {

    private Context activity;

    public Home2VoiceExplainRVAdapter(int layoutResId, @Nullable List<HomePageBean.VoiceExplainListBean> data, Context activity) {
        super(R.layout.rv_item_home2voiceexplain, data);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final HomePageBean.VoiceExplainListBean voiceExplainListBean) {
        AutoRelativeLayout all_root = baseViewHolder.getView(R.id.all_root);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        View v_left_30 = baseViewHolder.getView(R.id.v_left_30);
        View v_right10 = baseViewHolder.getView(R.id.v_right10);
        AutoRelativeLayout view1 = baseViewHolder.getView(R.id.arl_pic);
        TextView tv_playcount = baseViewHolder.getView(R.id.tv_playcount);
        TextView tv_title = baseViewHolder.getView(R.id.tv_title);
        TextView tv_num = baseViewHolder.getView(R.id.tv_num);

        if (voiceExplainListBean != null) {
            // Only the entry at index 1 drops both v_left_30 and v_right10, while index 0 and
            // every later entry show both spacers.
            if (mData.indexOf(voiceExplainListBean) == 1) {
                v_left_30.setVisibility(View.GONE);
                v_right10.setVisibility(View.GONE);
            } else {
                v_left_30.setVisibility(View.VISIBLE);
                v_right10.setVisibility(View.VISIBLE);
            }
            // Loads through the application context with placeholder 0 and a corner radius of 10.
            GlideUtil.showImageViewToRoundedCorners(InitApplication.instance, 0, voiceExplainListBean.fileUrl, 10, iv_pic);
            // Counts are appended as they are, so playNumber 25 shows 25次播放 and number 3 shows
            // 3段语音.
            tv_playcount.setText(voiceExplainListBean.playNumber + "次播放");
            tv_title.setText(voiceExplainListBean.content);
            tv_num.setText(voiceExplainListBean.number + "段语音");

            all_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VoiceExplainActivity.class);
                    // The position is read at tap time rather than at bind time, so it follows the
                    // row if items move.
                    int layoutPosition = baseViewHolder.getLayoutPosition();
                    // Position 0 sends from=1 and position 1 sends from=2, and any later position
                    // starts the screen without that extra.
                    if (0 == layoutPosition) {
                        intent.putExtra("from", "1");
                    } else if (1 == layoutPosition) {
                        intent.putExtra("from", "2");
                    }
                    activity.startActivity(intent);
                }
            });


        }
    }
}
