/*
 * Lists the videos of one goods item, each row showing the title twice and a view count. Tapping
 * the icon first posts a see-count request built from the adapter-wide yxGoodBean's goodsID, type
 * "9" and the video's videoID. It then at once opens the video full-screen and calls
 * closeFloatingWindow and pause on InitApplication, without waiting for the reply. Only the
 * onNext2 callback changes state, raising the stored count and the row's text by one.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.view.MyJCVideoPlayerStandard;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAdapter extends BaseQuickAdapter<YXGoodBean.VideoListBean, BaseViewHolder> {


    private Context context;
    /**
     * Shared by every row, and its goodsID is read at click time, so it must be non-null whenever
     * a row is tapped.
     */
    private YXGoodBean yxGoodBean;

    public VideoListAdapter(Context context, int layoutResId, List<YXGoodBean.VideoListBean> data, YXGoodBean yxGoodBean) {
        super(R.layout.rv_item_video, data);
        this.context = context;
        this.yxGoodBean = yxGoodBean;


    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final YXGoodBean.VideoListBean videoListBean) {
        ImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
        TextView tv_videoname1 = baseViewHolder.getView(R.id.tv_videoname1);
        TextView name = baseViewHolder.getView(R.id.name);
        TextView tv_seecount = baseViewHolder.getView(R.id.tv_seecount);
        if (videoListBean != null) {
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("goodsID", yxGoodBean.getGoodsID());
                        jsonObject.put("type", "9");
                        // The video id travels under the key "className" in this request.
                        jsonObject.put("className", videoListBean.videoID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request goes through a ProgressSubscriber built with the adapter's
                    // Context. onNext, onFailed and onFailed2 leave the row unchanged.
                    RetrofitUtil.getInstance().addVideoSeeCount(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String t) {
                            // The count rises locally only when onNext2 fires, e.g. "7" becomes
                            // "8"; an empty or null num counts as 0. A non-numeric num throws
                            // NumberFormatException here.
                            videoListBean.num = String.valueOf((TextUtils.isEmpty(videoListBean.num) ? 0 : Integer.parseInt(videoListBean.num))+1);
                            // tv_seecount is the view from the bind that created this listener.
                            // The new count is also written back into the bean, so later binds
                            // show it too.
                            tv_seecount.setText(videoListBean.num);

                        }

                        @Override
                        public void onFailed2(String result) {

                        }
                    }, context));

                    // Playback starts right after the request is sent, so the player opens whether
                    // or not the count update succeeds.
                    MyJCVideoPlayerStandard.startFullscreen(context, MyJCVideoPlayerStandard.class, videoListBean.videoUrl, videoListBean.videoTitle);
                    InitApplication.instance.closeFloatingWindow();
                    InitApplication.instance.pause();

                }
            });

            if (videoListBean.videoTitle != null&&videoListBean.videoTitle !="") {
                name.setText(videoListBean.videoTitle);
                tv_videoname1.setText(videoListBean.videoTitle);
            }
            if (videoListBean.num != null&&videoListBean.num !="") {
                tv_seecount.setText(videoListBean.num);
            }

        }
    }
}
