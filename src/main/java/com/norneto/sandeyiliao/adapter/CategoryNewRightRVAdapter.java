/*
 * Fills a sectioned list in which header entries show their header text. Content entries show an
 * image loaded through GlideUtil from imageUrl and the tagName of the wrapped item t.
 * BaseSectionQuickAdapter picks, for each entry, which of the two layouts and bind methods
 * applies.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.section.CategorySection;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class CategoryNewRightRVAdapter extends BaseSectionQuickAdapter<CategorySection, BaseViewHolder> {

    private Context activity;

    public CategoryNewRightRVAdapter(int layoutResId, int sectionHeadResId, List<CategorySection> data, Context activity) {
        // Both layouts are fixed here: content rows use rv_item_section_categorycontent and
        // headers use rv_item_section_categoryhead.
        super(R.layout.rv_item_section_categorycontent, R.layout.rv_item_section_categoryhead, data);
        this.activity = activity;

    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, CategorySection categorySection) {
        TextView tv_headname = baseViewHolder.getView(R.id.tv_headname);
        if (categorySection != null) {
            tv_headname.setText(categorySection.header);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategorySection categorySection) {
        AutoRelativeLayout view = baseViewHolder.getView(R.id.all_root);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);

        if (categorySection != null) {
            // Content entries must carry a non-null t, since both the image URL and the displayed
            // name come from it.
            GlideUtil.showImageView(activity, 0, categorySection.t.imageUrl, iv_pic);
            tv_name.setText(categorySection.t.tagName);
        }
    }
}
