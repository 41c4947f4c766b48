/*
 * Renders the home page activity banner as one item type of a multi-type list, and sends a tap on
 * it either to a web page or to a goods detail screen. viewType and layout tie this provider to
 * TYPE_ACTIVITY_AREA and its layout. convert shows the picture when the bean carries an activity
 * with a picture URL and hides the item otherwise, and the activity's codeType picks the target
 * when tapped.
 */
package com.norneto.sandeyiliao.adapter.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageTwoBean;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.adapter.HomePageRVAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivePlateProvider extends BaseItemProvider<HomePageTwoBean, BaseViewHolder> {
    private Context activity;

    public ActivePlateProvider(Context activity) {
        this.activity = activity;
    }

    @Override
    public int viewType() {
        return HomePageRVAdapter.TYPE_ACTIVITY_AREA;
    }

    @Override
    public int layout() {
        return R.layout.rv_item_activeplate;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final HomePageTwoBean homePageTwoBean, int position) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // If the bean or its activity is null, nothing here runs, so the root keeps whatever
        // visibility it last had.
        if (homePageTwoBean != null && homePageTwoBean.activity != null) {
            if (!TextUtils.isEmpty(homePageTwoBean.activity.picUrl)) {
                arl_root.setVisibility(View.VISIBLE);
                GlideUtil.showImageView(activity, 0, homePageTwoBean.activity.picUrl, iv_pic);
                // The fields are read when tapped, not when bound, so the activity object present
                // at click time decides the route; a codeType other than 1 or 2 does nothing.
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(homePageTwoBean.activity.codeType)) {
                            if (!TextUtils.isEmpty(homePageTwoBean.activity.codeUrl)) {
                                String s;
                                // A {id} placeholder is filled with the activity id, so codeUrl
                                // a/{id}/b with id 7 becomes a/7/b; without one the URL is used as
                                // is. Both branches pass an empty title, from 10 and the id to the
                                // web screen.
                                if (homePageTwoBean.activity.codeUrl.contains("{id}")) {
                                    s = homePageTwoBean.activity.codeUrl.replace("{id}", homePageTwoBean.activity.id);
                                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl", s);
                                    intent.putExtra("title", "");
                                    intent.putExtra("from", "10");
                                    intent.putExtra("id", homePageTwoBean.activity.id);
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                                    intent.putExtra("normalurl", homePageTwoBean.activity.codeUrl);
                                    intent.putExtra("title", "");
                                    intent.putExtra("from", "10");
                                    intent.putExtra("id", homePageTwoBean.activity.id);
                                    activity.startActivity(intent);
                                }
                            }
                        } else if ("2".equals(homePageTwoBean.activity.codeType)) {
                            // The goods route needs a non-empty goodsID and hands the detail entry
                            // point a YXGoodBean tagged from 10 with the activity id.
                            if (!TextUtils.isEmpty(homePageTwoBean.activity.goodsID)) {
                                YXGoodBean yxGoodBean = new YXGoodBean();
                                yxGoodBean.setGoodsID(homePageTwoBean.activity.goodsID);
                                yxGoodBean.from = "10";
                                yxGoodBean.id = homePageTwoBean.activity.id;
                                YXEquipDetailNativeActivity.gotoGoodsJC(activity, yxGoodBean);
                            }
                        }
                    }
                });
            } else {
                // An activity without a picture URL hides the whole item.
                arl_root.setVisibility(View.GONE);
            }
        }

    }
}
