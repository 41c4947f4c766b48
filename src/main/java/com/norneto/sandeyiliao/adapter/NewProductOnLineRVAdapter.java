/*
 * Binds new-product cards whose outer spacing depends on position: only the first item shows the
 * left spacer, and only the last shows the right spacer. For a non-null item it loads the picture
 * with a placeholder, sets the name, and makes the card open the goods detail screen with that
 * item's goods ID.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.NewProductAndRecomandBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class NewProductOnLineRVAdapter extends BaseQuickAdapter<NewProductAndRecomandBean,BaseViewHolder> {
    private Context activity;
    public NewProductOnLineRVAdapter(int layoutResId, @Nullable List<NewProductAndRecomandBean> data, Context activity) {
        super(R.layout.rv_item_innernewproductonline, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,final NewProductAndRecomandBean newProductAndRecomandBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_left20 = baseViewHolder.getView(R.id.v_left20);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);
        ImageView iv_goodpic = baseViewHolder.getView(R.id.iv_goodpic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);

        // This is the first index whose element equals this bean. With a single item, index 0 is
        // also size minus one, so both spacers show. A bean that is not found gets -1 and shows
        // neither spacer.
        int position = mData.indexOf(newProductAndRecomandBean);
        if(position==0){
            v_left20.setVisibility(View.VISIBLE);
        }else {
            v_left20.setVisibility(View.GONE);
        }

        if(position==mData.size()-1){
            v_right30.setVisibility(View.VISIBLE);
        }else {
            v_right30.setVisibility(View.GONE);
        }

        if(newProductAndRecomandBean!=null){
            GlideUtil.showImageView(activity,R.drawable.zhanwei_list,newProductAndRecomandBean.picUrl,iv_goodpic);

            tv_name.setText(newProductAndRecomandBean.goodsName);

            // The listener is replaced on each bind so that a recycled card opens the item it now
            // shows.
            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YXGoodBean goodBean=new YXGoodBean();
                    goodBean.setGoodsID(newProductAndRecomandBean.goodsId);
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity,goodBean);
                }
            });
        }
    }
}
