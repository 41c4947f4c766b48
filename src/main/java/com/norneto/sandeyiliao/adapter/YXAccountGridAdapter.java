/*
 * Fills grid cells with shortcuts taken from YXIntentBean items: each cell shows the bean's label
 * and image, and a tap starts the bean's target activity. Cell views are reused through a Holder
 * stored in the view tag. A bean with an empty label is drawn as a blank cell that cannot be
 * clicked.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.YXIntentBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

@SuppressLint({ "InflateParams", "InflateParams" })
public class YXAccountGridAdapter extends SimpleAdapter
{
    public YXAccountGridAdapter(BaseActivity activity)
    {
        super(activity, null, null, null, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {

        Holder holder = null;

        if (convertView != null)
        {
            holder = (Holder) convertView.getTag();
        }

        // A new cell is inflated when there is no recycled view or its tag holds no filled Holder.
        // Passing the parent with attachToRoot false keeps the item's layout params without adding
        // it to the grid.
        if (convertView == null || holder == null || holder.img == null)
        {
            holder = new Holder();

            convertView = inflater.inflate(
                    R.layout.yx_item_acctgrid, arg2, false);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.lable = (TextView) convertView.findViewById(R.id.lable);
            holder.outView = convertView.findViewById(R.id.outView);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        }

        if (position > 0)
        {
            holder.line.setVisibility(View.GONE);
        }
        else
        {
            holder.line.setVisibility(View.GONE);
        }

        // The empty-label branch clears the text, image and click listener, so a recycled cell
        // does not keep the previous shortcut.
        final YXIntentBean intentBean = (YXIntentBean) getItem(position);
        if (TextUtils.isEmpty(intentBean.getLable()))
        {
            holder.lable.setText(null);
            holder.img.setImageBitmap(null);
            holder.outView.setOnClickListener(null);
        }
        else
        {
            holder.lable.setText(intentBean.getLable());
            holder.img.setImageResource(intentBean.getImg());

            holder.outView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // A bean without a target class leaves the cell clickable but doing nothing.
                    if (intentBean.getCls() != null)
                    {
                        Intent intent = new Intent();
                        intent.setClass(activity, intentBean.getCls());
                        if (!TextUtils.isEmpty(intentBean.getUrl()))
                        {
                            intent.putExtra("INTENT_DATA",
                                    intentBean.getUrl());
                        }

                        // The url and the position share the key INTENT_DATA, so when both are
                        // set, the position is put last and is the value the target receives.
                        if (intentBean.getPosition() != null)
                        {
                            intent.putExtra("INTENT_DATA",
                                    intentBean.getPosition());
                        }

                        activity.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    // Caches the cell's child views so findViewById runs only when a cell is first inflated.
    class Holder
    {
        ImageView img;
        TextView lable;
        View outView;
        View line;
    }
}
