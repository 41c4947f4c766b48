/*
 * Shows a list of image address strings in rv_item_consumabledetail rows, loading each one into
 * iv_pic through GlideUtil.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class ConsumableDetailRVAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context activity;


    public ConsumableDetailRVAdapter(int layoutResId, @Nullable List<String> data, Context activity) {
        super(R.layout.rv_item_consumabledetail, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageView iv_pic = (ImageView) baseViewHolder.getView(R.id.iv_pic);
        // equip_default_img is passed as the default drawable alongside s, which is handed over as
        // it is, with no empty check here.
        GlideUtil.showImageView(activity, R.drawable.equip_default_img, s, iv_pic);
    }
}
