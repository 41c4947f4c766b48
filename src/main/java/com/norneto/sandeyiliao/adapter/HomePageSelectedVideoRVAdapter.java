/*
 * Binds featured video entries into cards with a cover image and a title, with edge spacers on the
 * first and last items. A tap does not start playback here. Instead it posts an OpenVideoEvent
 * with the video URL and title on the default EventBus for whichever subscriber is registered.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.event.OpenVideoEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页精选视频adapter
 */

public class HomePageSelectedVideoRVAdapter extends BaseQuickAdapter<HomePageBean.VideoBean, BaseViewHolder> {

    private Context activity;


    public HomePageSelectedVideoRVAdapter(int layoutResId, @Nullable List<HomePageBean.VideoBean> data, Context activity) {
        super(R.layout.rv_item_homeselectedvideo, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomePageBean.VideoBean videoBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        ImageView iv_goodpic = baseViewHolder.getView(R.id.iv_goodpic);
        TextView tv_videoname = baseViewHolder.getView(R.id.tv_videoname);
        View v_left10 = baseViewHolder.getView(R.id.v_left10);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);

        // The index is the first match in mData, so a single video is at both index 0 and size
        // minus one and shows both spacers.
        int position = mData.indexOf(videoBean);
        if (position == 0) {
            v_left10.setVisibility(View.VISIBLE);
        } else {
            v_left10.setVisibility(View.GONE);
        }

        if (position == mData.size() - 1) {
            v_right30.setVisibility(View.VISIBLE);
        } else {
            v_right30.setVisibility(View.GONE);
        }


        if (videoBean != null) {
            // Placeholder 0 is passed to the image helper.
            GlideUtil.showImageView(activity, 0, videoBean.picUrl, iv_goodpic);

            tv_videoname.setText(videoBean.videoTitle);

            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries vedioUrl, spelled as in the bean, and the videoTitle of
                    // the entry captured at bind time.
                    EventBus.getDefault().post(new OpenVideoEvent(videoBean.vedioUrl, videoBean.videoTitle));
                }
            });
        }
    }
}
