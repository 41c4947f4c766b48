/*
 * Fills a sectioned category list built from CategorySection2 entries. Header entries set
 * tv_headname from their header text, and content entries load imageUrl into iv_pic through
 * GlideUtil and show tagName, both taken from the wrapped item t. BaseSectionQuickAdapter routes
 * each entry to convertHead or convert according to its kind.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.section.CategorySection2;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class CategoryNewRightRVAdapter2 extends BaseSectionQuickAdapter<CategorySection2, BaseViewHolder> {

    private Context activity;

    public CategoryNewRightRVAdapter2(int layoutResId, int sectionHeadResId, List<CategorySection2> data, Context activity) {
        // Content rows always come from rv_item_section_categorycontent and headers from
        // rv_item_section_categoryhead.
        super(R.layout.rv_item_section_categorycontent, R.layout.rv_item_section_categoryhead, data);
        this.activity = activity;

    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, CategorySection2 categorySection2) {
        TextView tv_headname = baseViewHolder.getView(R.id.tv_headname);
        if (categorySection2 != null) {
            tv_headname.setText(categorySection2.header);
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategorySection2 categorySection2) {
        AutoRelativeLayout view = baseViewHolder.getView(R.id.all_root);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);

        if (categorySection2 != null) {
            // Both the image URL and the name are read from t, so every content entry needs a
            // non-null t.
            GlideUtil.showImageView(activity, 0, categorySection2.t.imageUrl, iv_pic);
            tv_name.setText(categorySection2.t.tagName);
        }
    }
}
