/*
 * Supplies rows to a ListView from a list of consumable beans, using the classic convertView and
 * tag view-holder pattern with the rv_item_exhibitionequip layout. getView inflates a row only
 * when none is recycled and caches its child views in a ViewHolder stored as the tag. On every
 * call it rebinds the divider, text, image and price, and wires a click on the row root that opens
 * ConsumableItemsDetailActivity with the bean's consumableId.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wp.common.networkrequest.bean.ConsumableSearchBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.ConsumableItemsDetailActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class DukeAndHuanianLVAdapter extends BaseAdapter{

    private Context activity;
    /**
     * Holds the caller's list reference; getCount and getView read it directly, so the caller's
     * changes appear after the ListView refreshes.
     */
    private List<ConsumableSearchBean.ConsumableBean> list;

    public DukeAndHuanianLVAdapter(Context activity, List<ConsumableSearchBean.ConsumableBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means nothing to recycle, so the row is inflated once and its children are
        // found and cached here; later calls reuse them through the tag.
        if(view==null){
            view = View.inflate(activity,R.layout.rv_item_exhibitionequip,null);
            viewHolder = new ViewHolder();
            viewHolder.root = view.findViewById(R.id.root);
            viewHolder.iv_goods = view.findViewById(R.id.iv_goods);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_brand = view.findViewById(R.id.tv_brand);
            viewHolder.tv_xinghao = view.findViewById(R.id.tv_xinghao);
            viewHolder.tv_price = view.findViewById(R.id.tv_price);
            viewHolder.v_divider1 = view.findViewById(R.id.v_divider1);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // The divider is set in both branches because a recycled view from row 0 would otherwise
        // keep it hidden.
        if(position == 0){
            viewHolder.v_divider1.setVisibility(View.GONE);
        }else {
            viewHolder.v_divider1.setVisibility(View.VISIBLE);
        }

        // The bean is final so the click listener below can capture it; a new listener replaces
        // the old one on each bind, so a recycled row never opens the previous bean.
        final ConsumableSearchBean.ConsumableBean consumableBean = list.get(position);
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ConsumableItemsDetailActivity.class);
                // The detail screen receives only the id under the "consumableId" key.
                intent.putExtra("consumableId",consumableBean.consumableId);
                activity.startActivity(intent);
            }
        });
        // This adapter reads smallImages, while ConsumableItemsListAdapter reads smallImage.
        Glide.with(activity).load(consumableBean.smallImages).placeholder(R.drawable.zhanwei_list).into(viewHolder.iv_goods);
        viewHolder.tv_name.setText(consumableBean.name);
        viewHolder.tv_brand.setText("品牌："+consumableBean.consumableBrandName);
        viewHolder.tv_xinghao.setText("型号："+consumableBean.model);
        // Exactly "0" or "0.00" shows the consult text; any other value is prefixed with "¥ ".
        if(!"0".equals(consumableBean.marketPrice) && !"0.00".equals(consumableBean.marketPrice)){
            viewHolder.tv_price.setText("¥ "+consumableBean.marketPrice);
        }else {
            viewHolder.tv_price.setText("咨询报价");
        }

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder{
        AutoRelativeLayout root;
        ImageView iv_goods;
        TextView tv_name,tv_brand,tv_xinghao,tv_price;
        View v_divider1;


    }
}
