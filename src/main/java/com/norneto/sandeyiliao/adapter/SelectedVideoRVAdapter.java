/*
 * Binds each home-page VideoBean into an rv_item_selectedvideoden row that shows a title, a cover
 * image and duration text, and makes the left block start full-screen playback. Right after the
 * player is launched, the click calls closeFloatingWindow and then pause on the shared
 * InitApplication instance. timeParse is a standalone static helper that formats a millisecond
 * duration as minutes and seconds.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.util.LogUtils;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.List;

public class SelectedVideoRVAdapter extends BaseQuickAdapter<HomePageBean.VideoBean, BaseViewHolder> {

    private Context activity;

    public SelectedVideoRVAdapter(@LayoutRes int layoutResId, @Nullable List<HomePageBean.VideoBean> data, Context activity) {
        super(R.layout.rv_item_selectedvideoden, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomePageBean.VideoBean videoBean) {
        // The click target is arl_left, not the whole row. It is re-bound on each convert, so it
        // plays the bean currently shown.
        AutoRelativeLayout arl_left = baseViewHolder.getView(R.id.arl_left);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_newstitle = baseViewHolder.getView(R.id.tv_newstitle);
        TextView tv_time = baseViewHolder.getView(R.id.tv_time);
        if (videoBean != null) {
            tv_newstitle.setText(videoBean.videoTitle);
            GlideUtil.showImageView(activity, 0, videoBean.picUrl, iv_pic);
            // videoTime is displayed as given, with no parsing. When it is empty, tv_time is not
            // written in this bind.
            if (!TextUtils.isEmpty(videoBean.videoTime)) {
                tv_time.setText(videoBean.videoTime);
            }
            arl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JCVideoPlayerStandard.startFullscreen(activity, JCVideoPlayerStandard.class, videoBean.vedioUrl, videoBean.videoTitle);
                    InitApplication.instance.closeFloatingWindow();
                    InitApplication.instance.pause();

                }
            });
        }
    }


    private String getPlayTime(String mUri) {
        String playtime = "";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever() ;
        try {
            if (mUri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                mmr.setDataSource(mUri, headers);
            }

            playtime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            LogUtils.e("playtime:" + playtime + "w=" + w + "h=" + h);
        } catch (Exception ex) {
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
            return "0";
        } finally {
            try { mmr.release(); } catch (Exception e) { Log.e("TAG", "MediaMetadataRetriever release exception " + e); }
        }
        return playtime;
    }

    /**
     * Splits a duration in ms into whole minutes and rounded seconds and zero-pads each to two
     * digits. For example, 125600 gives 2 min with remainder 5600, and round(5.6) = 6, so the
     * result is "02:06".
     */
    public static String timeParse(long duration) {
        String time = "" ;
        long minute = duration / 60000 ;
        long remainderMillis = duration % 60000 ;
        // Rounding can reach 60, so it is carried into the minutes: 59600 gives 0 min and
        // round(59.6) = 60, which becomes "01:00" instead of "00:60".
        long second = Math.round((float)remainderMillis/1000) ;
        if( second >= 60 ){
            minute += 1 ;
            second -= 60 ;
        }
        // Padding only adds a leading zero below 10, so minutes from 100 up print in full, e.g.
        // 6000000 ms gives "100:00".
        if( minute < 10 ){
            time += "0" ;
        }
        time += minute+":" ;
        if( second < 10 ){
            time += "0" ;
        }
        time += second ;
        return time ;
    }
}
