/*
 * Shows a grid of picked media paths for a fault report, each cell with a thumbnail and a delete
 * button. Tapping delete removes that path from the adapter's own data and redraws every cell.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.glide.GlideUtil;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class FaultFeedbackPicAndVideoRVAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    private Context activity;


    public FaultFeedbackPicAndVideoRVAdapter(int layoutResId, @Nullable List<String> data, Context activity) {
        super(R.layout.rv_item_faultfeedback, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final String media) {
        ImageView iv_delete = baseViewHolder.getView(R.id.iv_delete);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        if(media!=null){
            // A placeholder of 0 passes no drawable resource while the media path loads.
            GlideUtil.showImageView(activity,0,media,iv_pic);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal is by value, so if the same path appears twice, only the first
                    // occurrence is removed; notifyDataSetChanged then rebinds every cell so the
                    // positions shift correctly.
                    mData.remove(media);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
