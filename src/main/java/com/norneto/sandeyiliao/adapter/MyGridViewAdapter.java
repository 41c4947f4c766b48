/*
 * Adapter for one page of a paged grid. Every page shares the same list, and each instance maps
 * its local positions onto its own slice of it. Cells inflate the grid-item layout and show the
 * pavilion name and an image loaded by Glide. Tapping a cell starts ExhibitionHallActivity2 with
 * that pavilion's name and id.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wp.common.networkrequest.bean.CategoryNewBean;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.ExhibitionHallActivity2;

import java.util.List;

/**
 * One page of the pavilion grid in a ViewPager. It gets the whole list and shows the items from
 * pageIndex * pageSize on, at most pageSize of them. Tapping a cell opens that pavilion.
 */
public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryNewBean.FirstClassBean> list;
    private int pageIndex;
    private int pageSize;

    public MyGridViewAdapter(Context context, List<CategoryNewBean.FirstClassBean> list, int pageIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Size of this page's slice. With 10 items and pageSize 8, page 0 shows min(8, 10) = 8 and
        // page 1 shows min(8, 10 - 8) = 2.
        return Math.min(pageSize, list.size() - pageIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Adds the page offset, so position 0 on page 1 with pageSize 8 reads list index 8.
        return list.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it is unique across pages.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused without a holder, so the two lookups below run on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yx_item_acctgrid, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        TextView lable = (TextView) convertView.findViewById(R.id.lable);
        final CategoryNewBean.FirstClassBean bean = (CategoryNewBean.FirstClassBean) getItem(position);
        lable.setText(bean.pavilionName);
        Glide.with(context).load(bean.pavilionImgUrl).into(img);
        // A new listener is set on each bind and replaces the one from the item this view showed
        // before, so a recycled cell opens the pavilion it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExhibitionHallActivity2.class);
                intent.putExtra("exhibitionhallname", bean.pavilionName);
                intent.putExtra("exhibitionid", bean.pavilionId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
