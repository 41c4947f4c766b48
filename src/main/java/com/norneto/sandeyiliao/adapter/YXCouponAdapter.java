/*
 * Shows YXCouponBean coupons for a YXCouponsActivity: name, start time, amount and activation
 * state. When the host's select flag is non-empty, the user can toggle coupons by id in
 * selectedList. setRestult keeps only the selected ids still in the list that have a non-null cash
 * amount, sums their amounts, and returns ids and total to the caller with result code 10 before
 * finishing the host. The activity given to the constructor must be a YXCouponsActivity, or the
 * cast throws.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXCouponsActivity;
import com.norneto.sandeyiliao.fragment.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "InflateParams" })
public class YXCouponAdapter extends SimpleAdapter
{
    // Ids of the currently ticked coupons; getView reads and toggles it, and setRestult filters
    // it. It starts empty.
    private ArrayList<String> selectedList = new ArrayList<>();
    private YXCouponsActivity couponsActivity;

    public YXCouponAdapter(BaseActivity activity, BaseFragment baseFragment)
    {
        super(activity, null, null, null, baseFragment);
        couponsActivity = (YXCouponsActivity) activity;
    }

    // A null argument is ignored and the current selection kept; otherwise the given list object
    // itself is stored, so later toggles change the caller's list.
    public void setSelectedList(ArrayList<String> selectedList)
    {
        if (selectedList != null)
        {
            this.selectedList = selectedList;
        }
    }

    public void setRestult()
    {
        // Example: selected ids {a, c, x}, and the list holds a at 10.00, b at 5.00, and c with no
        // amount. The total is 10.00 and the result is [a]: x is dropped because it is not in the
        // list, and c because its amount is null.
        BigDecimal allAmout = BigDecimal.ZERO;
        ArrayList<String> resultList = new ArrayList<String>();

        for (int i = 0; i < listBeans.size(); i++)
        {
            Object obj = listBeans.get(i);
            if (obj != null)
            {
                YXCouponBean bean = (YXCouponBean) obj;
                String id = bean.getCouponsId();
                BigDecimal cAmout = bean.getCashAmount();
                // Matching uses equals on the id strings, so a duplicated id in the list would add
                // its amount twice.
                if (cAmout != null && selectedList.contains(id))
                {
                    allAmout = allAmout.add(cAmout);
                    resultList.add(id);
                }
            }
        }
        // The filtered list replaces the selection before it is sent, so the caller never receives
        // ids missing from the list.
        selectedList = resultList;

        Intent data = new Intent();
        data.putExtra("INTENT_DATA", selectedList);
        data.putExtra("INTENT_DATA1", allAmout);
        couponsActivity.setResult(10, data);
        // Finishing right after setResult hands the ids and total back to the activity that
        // started the coupon screen.
        couponsActivity.finish();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        CouponHolder holder = null;

        if (convertView != null)
        {
            holder = (CouponHolder) convertView.getTag();
        }

        // A row is rebuilt when there is nothing to recycle or the tag holds no filled
        // CouponHolder.
        if (convertView == null || holder == null || holder.cashAmount == null)
        {
            holder = new CouponHolder();
            convertView = inflater.inflate(R.layout.yx_item_coupons, null);
            holder.item = convertView.findViewById(R.id.item);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.check = convertView.findViewById(R.id.check);
            holder.cashAmount = (TextView) convertView
                    .findViewById(R.id.cashAmount);
            holder.couponsYouXiaoQi = (TextView) convertView
                    .findViewById(R.id.couponsYouXiaoQi);
            holder.isActivated = (TextView) convertView.findViewById(
                    R.id.isActivated);
            holder.ticketName = (TextView) convertView
                    .findViewById(R.id.ticketName);

            convertView.setTag(holder);
        }

        final YXCouponBean bean = (YXCouponBean) getItem(position);

        holder.ticketName.setText(bean.getTicketName());
        holder.couponsYouXiaoQi.setText(bean.getStartTime());
        holder.cashAmount.setText(ToolOfString.toSimple(
                ToolOfString.getNumberString(bean.getCashAmount(), 2, true), false));

        // 优惠券状态 0：未激活；1：可使用
        holder.isActivated.setText(null);
        // Status 0 shows the inactive label and 1 the usable label; 2 gets its own background with
        // no label, and any other value the fourth background. The text is cleared first so
        // recycled rows do not keep an old label.
        if ("0".equals(bean.getIsActivated()))
        {
            holder.isActivated.setText("未激活");
            holder.item.setBackgroundResource(R.drawable.yx_coupon0);
        }
        else if ("1".equals(bean.getIsActivated()))
        {
            holder.isActivated.setText("可使用");
            holder.item.setBackgroundResource(R.drawable.yx_coupon1);
        }
        else if ("2".equals(bean.getIsActivated()))
        {
            holder.item.setBackgroundResource(R.drawable.yx_coupon2);
        }
        else
        {
            holder.item.setBackgroundResource(R.drawable.yx_coupon3);
        }

        // Checkboxes and toggling exist only in selection mode, which the host signals with a
        // non-empty select flag.
        if (TextUtils.isEmpty(couponsActivity.getSelectFlag()))
        {
            holder.check.setVisibility(View.GONE);
        }
        else
        {
            holder.check.setVisibility(View.VISIBLE);

            String id = bean.getCouponsId();
            if (selectedList.contains(id))
            {
                holder.check.setBackgroundResource(R.drawable.radio_check);
            }
            else
            {
                holder.check.setBackgroundResource(R.drawable.radio_uncheck);
            }

            // One listener is shared by the row area and the checkbox. It flips the id's
            // membership, and the full refresh redraws the radio image from selectedList.
            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    String id = bean.getCouponsId();
                    if (selectedList.contains(id))
                    {
                        // remove(Object) drops only the first matching id, so one toggle clears
                        // one copy.
                        selectedList.remove(id);
                    }
                    else
                    {
                            selectedList.add(id);
                    }

                    notifyDataSetChanged();
                }
            };
            holder.item1.setOnClickListener(clickListener);
            holder.check.setOnClickListener(clickListener);
        }

        return convertView;
    }

    private class CouponHolder
    {
        View item, item1, check;
        TextView ticketName, cashAmount, couponsYouXiaoQi, isActivated;
    }
}
