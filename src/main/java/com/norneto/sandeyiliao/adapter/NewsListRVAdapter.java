/*
 * Binds news rows. The divider is hidden for the first item only, and a non-null item gets its
 * title, its creation time text and a small image loaded with the news placeholder.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.NewsListBean;
import com.wp.common.view.RoundImageView;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class NewsListRVAdapter extends BaseQuickAdapter<NewsListBean.ListBean,BaseViewHolder> {
    private Context context;
    public NewsListRVAdapter(int layoutResId, List<NewsListBean.ListBean> data,Context context) {
        super(R.layout.rv_item_newslist, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsListBean.ListBean listBean) {
        View v_divider = helper.getView(R.id.v_divider);
        // This is the first index whose element equals this item, so any item equal to the first
        // one also hides its divider.
        int position=mData.indexOf(listBean);
        if(position==0){
            v_divider.setVisibility(View.GONE);
        }else {
            v_divider.setVisibility(View.VISIBLE);
        }

        // The image view is a RoundImageView, and GlideUtil loads into it like any other image
        // view.
        RoundImageView iv_pic =  helper.getView(R.id.iv_pic);
        TextView tv_newstitle =  helper.getView(R.id.tv_newstitle);
        TextView tv_time =  helper.getView(R.id.tv_time);

        if(listBean!=null){
            tv_newstitle.setText(listBean.newTitle);
            tv_time.setText(listBean.createTime);
            // The small image URL is passed with the news placeholder drawable and the context the
            // adapter was built with.
            GlideUtil.showImageView(context,R.drawable.zhanwei_news,listBean.smallImage,iv_pic);
        }
    }
}
