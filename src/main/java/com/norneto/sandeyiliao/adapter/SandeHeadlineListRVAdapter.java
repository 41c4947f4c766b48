/*
 * Shows each headline (ToutiaoBean) from the home-page data as an image plus title row and routes
 * a tap by codeType. Type "1" opens X5WebViewActivity on the bean's codeUrl, and type "2" opens
 * the goods detail screen through YXEquipDetailNativeActivity.gotoGoodsJC. Both routes tag the
 * launch with from "9" and the headline id. The listener is created in convert, so it captures the
 * bean bound to the row at that time.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class SandeHeadlineListRVAdapter extends BaseQuickAdapter<HomePageBean.ToutiaoBean, BaseViewHolder> {

    private Context activity;

    public SandeHeadlineListRVAdapter(@LayoutRes int layoutResId, @Nullable List<HomePageBean.ToutiaoBean> data, Context activity) {
        super(R.layout.rv_item_inner_headlinelist, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomePageBean.ToutiaoBean toutiaoBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_newstitle = baseViewHolder.getView(R.id.tv_newstitle);
        if (toutiaoBean != null) {
            GlideUtil.showImageView(activity, R.drawable.zhanwei_news, toutiaoBean.picUrl, iv_pic);
            tv_newstitle.setText(toutiaoBean.headlineContent);

            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null codeType matches neither "1".equals nor "2".equals, so the tap does
                    // nothing. The tap also does nothing for any other type, for an empty codeUrl
                    // with type 1, or for an empty goodsID with type 2.
                    if ("1".equals(toutiaoBean.codeType)) {
                        if (!TextUtils.isEmpty(toutiaoBean.codeUrl)) {
                            // Every "{id}" in codeUrl is replaced by the headline id, e.g.
                            // "detail/{id}" with id "42" becomes "detail/42". A URL without the
                            // token is passed on unchanged.
                            if (toutiaoBean.codeUrl.contains("{id}")) {
                                String normalurl = toutiaoBean.codeUrl.replace("{id}", toutiaoBean.id);

                                Intent intent = new Intent(activity, X5WebViewActivity.class);
                                intent.putExtra("normalurl", normalurl);
                                intent.putExtra("title", "");
                                intent.putExtra("from", "9");
                                intent.putExtra("id", toutiaoBean.id);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, X5WebViewActivity.class);
                                intent.putExtra("normalurl", toutiaoBean.codeUrl);
                                intent.putExtra("title", "");
                                intent.putExtra("from", "9");
                                intent.putExtra("id", toutiaoBean.id);
                                activity.startActivity(intent);
                            }
                        }
                    } else if ("2".equals(toutiaoBean.codeType)) {
                        if (!TextUtils.isEmpty(toutiaoBean.goodsID)) {
                            YXGoodBean yxGoodBean = new YXGoodBean();
                            yxGoodBean.setGoodsID(toutiaoBean.goodsID);
                            // On the goods route, from and id are set on the bean itself rather
                            // than as intent extras.
                            yxGoodBean.from = "9";
                            yxGoodBean.id = toutiaoBean.id;
                            YXEquipDetailNativeActivity.gotoGoodsJC(activity, yxGoodBean);
                        }
                    }


                }
            });
        }
    }
}
