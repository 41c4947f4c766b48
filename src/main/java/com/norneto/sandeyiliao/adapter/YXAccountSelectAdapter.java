/*
 * Lists the account types a user can apply for: each row shows a YXMessageBean's title, content
 * and icon, and a tap starts one of four application screens picked by row position. Divider lines
 * depend on whether the row is first or last. The last row also carries a cancel button, shown
 * only when isCancel is non-empty, that finishes the host activity. Row views are reused through a
 * Holder kept in the view tag.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXApplyFactoryActivity;
import com.norneto.sandeyiliao.activity.YXApplyHospitalActivity;
import com.norneto.sandeyiliao.activity.YXApplySalerPager;
import com.norneto.sandeyiliao.activity.YXApplySalesmanActivity;

@SuppressLint("InflateParams")
public class YXAccountSelectAdapter extends SimpleAdapter
{
    /**
     * isCancel controls the cancel button on the last row; isOrder is only stored and returned by
     * its accessors.
     */
    private String isOrder,isCancel;

    public YXAccountSelectAdapter(BaseActivity activity)
    {
        super(activity, null, null, null, null);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2)
    {
        Holder holder = null;

        if (convertView != null)
        {
            holder = (Holder) convertView.getTag();
        }

        // A new row is built when there is nothing to recycle or the recycled tag lacks a filled
        // Holder.
        if (convertView == null || holder == null || holder.image == null)
        {
            holder = new Holder();
            // Inflating with a null parent means the parent does not apply the root element's
            // layout_ attributes.
            convertView = inflater.inflate(R.layout.yx_item_accountselect, null);

            holder.lineTop = convertView.findViewById(R.id.lineTop);
            holder.lineBottom0 = convertView.findViewById(R.id.lineBottom0);
            holder.lineBottom1 = convertView.findViewById(R.id.lineBottom1);

            holder.actionOut = convertView.findViewById(R.id.actionOut);
            holder.cancel = convertView.findViewById(R.id.cancel);

            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        }

        // Only the first row draws the top divider; every other row hides it so recycled first
        // rows do not keep it.
        if (position == 0)
        {
            holder.lineTop.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.lineTop.setVisibility(View.GONE);
        }

        // The last row swaps the ordinary bottom divider for lineBottom1. For example, with 4
        // items, position 3 gets lineBottom1 and positions 0 to 2 get lineBottom0.
        if (position == getCount() - 1)
        {
            holder.lineBottom1.setVisibility(View.VISIBLE);
            holder.lineBottom0.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(isCancel)) {
                holder.cancel.setVisibility(View.VISIBLE);
            }else{
                holder.cancel.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.lineBottom0.setVisibility(View.VISIBLE);
            holder.lineBottom1.setVisibility(View.GONE);

            // Cancel is hidden on every row but the last, so a recycled former last row does not
            // keep showing it.
            holder.cancel.setVisibility(View.GONE);
        }

//      取消按钮的事件监听
        holder.cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The listener is attached on every row, but the button is visible only on the
                // last row when isCancel is set.
                activity.finish();
            }
        });

        holder.actionOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The target depends on position alone, not on the bean, so the data list must be
                // ordered to match: 0 saler pager, 1 hospital, 2 factory, 3 salesman. A tap on
                // position 4 or beyond does nothing.
                switch (position)
                {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(activity, YXApplySalerPager.class);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setClass(activity, YXApplyHospitalActivity.class);
                        activity.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.setClass(activity, YXApplyFactoryActivity.class);
                        activity.startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(activity, YXApplySalesmanActivity.class);
                        activity.startActivity(intent3);
                        break;
                }
            }
        });

        YXMessageBean msgBean = (YXMessageBean) getItem(position);
        // A null item hides the title, content and icon but leaves the row and its click target in
        // place.
        if (msgBean != null)
        {
            holder.content.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.content.setText(msgBean.getMessageContent());
            holder.image.setImageResource(msgBean.getfId());
            holder.title.setText(msgBean.getTitle());
        }
        else
        {
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        }

        return convertView;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    class Holder
    {
        View lineTop, lineBottom0, lineBottom1, actionOut,cancel;
        ImageView image;
        TextView content, title;
    }
}
