/*
 * Binds equipment entries into list items that show an image, a name and a price, where the price
 * text depends on login and on the saved user's applyType and state. Each bind first sets spacer
 * visibility from the item's parity in mData, then fills the views and sets the click listeners.
 * Tapping the price while logged out opens the login screen. Tapping the row builds a YXGoodBean
 * holding only the goods ID and passes it to YXEquipDetailNativeActivity.gotoGoodsJC.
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
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.EquipBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 健康管理列表adapter
 */

public class HealthManagerRVAdapter extends BaseQuickAdapter<EquipBean.EquipEntity, BaseViewHolder> {

    /**
     * Context used both to load images and to start screens from the click listeners.
     */
    private Context activity;

    public HealthManagerRVAdapter(int layoutResId, @Nullable List<EquipBean.EquipEntity> data, Context activity) {
        super(R.layout.rv_item_guessyoulikeinner, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final EquipBean.EquipEntity equipEntity) {

        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_left30 = baseViewHolder.getView(R.id.v_left30);
        View v_left9 = baseViewHolder.getView(R.id.v_left9);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);

        // Position is the first index in mData whose element equals this entry, not the holder
        // position, and it drives the alternating spacers below.
        int position = mData.indexOf(equipEntity);

        // Even positions show only v_left30 and odd ones show v_left9 and v_right30, so items 0,
        // 2, 4 get one spacing and items 1, 3, 5 the other.
        if (position % 2 == 0) {
            v_left9.setVisibility(View.GONE);
            v_left30.setVisibility(View.VISIBLE);
            v_right30.setVisibility(View.GONE);
        } else {
            v_left9.setVisibility(View.VISIBLE);
            v_left30.setVisibility(View.GONE);
            v_right30.setVisibility(View.VISIBLE);
        }

        if (equipEntity != null) {
            GlideUtil.showImageView(activity, R.drawable.zhanwei_list, equipEntity.goodsImageUrl, iv_pic);
            tv_name.setText(equipEntity.goodsName);
            // The user bean is read from shared preferences under the key userinfobean, and only
            // when logged in.
            if (InitApplication.instance.isLogin()) {
                UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                // Any applyType other than "1", and applyType "1" in a state other than "0", "1" or
                // "3", sees the real price. A price of "0" or "0.00" shows 咨询报价 instead of ¥ 0.
                if (!"1".equals(userBean.getApplyType()) || !("0".equals(userBean.getState()) || "1".equals(userBean.getState()) || "3".equals(userBean.getState()))) {
                    if ("0".equals(equipEntity.goodPrice) || "0.00".equals(equipEntity.goodPrice)) {
                        tv_price.setText("咨询报价");
                        // Every branch sets or clears the price listener, because a recycled
                        // holder keeps the listener from the item it showed before.
                        tv_price.setOnClickListener(null);
                    } else {
                        tv_price.setText("¥ " + equipEntity.goodPrice);
                        tv_price.setOnClickListener(null);
                    }
                } else if ("1".equals(userBean.getState())) {
                    tv_price.setText("认证可见");
                    tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show("审核通过后可看哦~");
                        }
                    });
                } else if ("0".equals(userBean.getState()) || ("3".equals(userBean.getState()))) {
                    tv_price.setText("认证可见");
                    tv_price.setOnClickListener(null);
                }
            } else {//去登录
                tv_price.setText("登录可见");
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, XBZLoginActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }

            // Set again on every bind so that the captured entry matches the item this recycled
            // row now shows.
            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YXGoodBean yxGoodBean = new YXGoodBean();
                    yxGoodBean.setGoodsID(equipEntity.goodsID);
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity, yxGoodBean);
                }
            });

        }

    }


}
