/*
 * Binds each PrimaryMedicalBean from the home-page data into an rv_item_innerprimarymedical row.
 * It loads the bean's image and name, shows extra edge spacers only on the first and last rows,
 * and makes the whole row open the goods detail screen for that bean's goodsID. The Context given
 * to the constructor is used both for image loading and for starting the detail screen.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.HomePageBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class PrimaryMedicalRVAdapter extends BaseQuickAdapter<HomePageBean.PrimaryMedicalBean, BaseViewHolder> {
    private Context activity;

    public PrimaryMedicalRVAdapter(@LayoutRes int layoutResId, @Nullable List<HomePageBean.PrimaryMedicalBean> data, Context activity) {
        super(R.layout.rv_item_innerprimarymedical, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HomePageBean.PrimaryMedicalBean primaryMedicalBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_left20 = baseViewHolder.getView(R.id.v_left20);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);

        ImageView iv_goodpic = baseViewHolder.getView(R.id.iv_goodpic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        // Position comes from mData.indexOf, a linear search that matches by equals. With a list
        // of 3, the row at 0 shows v_left20, the row at 2 shows v_right30, and a single-item list
        // shows both.
        int position = mData.indexOf(primaryMedicalBean);
        if (position == 0) {
            v_left20.setVisibility(View.VISIBLE);
        } else {
            v_left20.setVisibility(View.GONE);
        }
        if (position == mData.size() - 1) {
            v_right30.setVisibility(View.VISIBLE);
        } else {
            v_right30.setVisibility(View.GONE);
        }
        if (primaryMedicalBean != null) {
            GlideUtil.showImageView(activity, R.drawable.zhanwei_list, primaryMedicalBean.goodsImageUrl, iv_goodpic);
            tv_name.setText(primaryMedicalBean.goodsName);

            // The detail screen gets a fresh YXGoodBean that carries only the goodsID. The
            // listener is replaced on every bind, so a recycled row opens the bean it currently
            // shows.
            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YXGoodBean yxGoodBean = new YXGoodBean();
                    yxGoodBean.setGoodsID(primaryMedicalBean.goodsID);
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity, yxGoodBean);

                }
            });
        }
    }

}
