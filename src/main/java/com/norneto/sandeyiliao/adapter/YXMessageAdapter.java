package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXMessageActivity;
import com.norneto.sandeyiliao.activity.YXMessageListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per message type. The latest info for a type, if any, supplies content, time and the
 * unread dot.
 */
@SuppressLint("InflateParams")
public class YXMessageAdapter extends SimpleAdapter {

    /**
     * Keyed by message type. When setItemInfos gets the same type twice, the later bean wins.
     */
    private HashMap<String, BaseResponseBean> itemInfos = new HashMap<String, BaseResponseBean>();
    private YXMessageActivity messageActivity;

    public YXMessageAdapter(YXMessageActivity activity) {
        super(activity, null, null, null, null);
        this.messageActivity = activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_message, null);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.point = convertView.findViewById(R.id.point);

            holder.image = (TextView) convertView.findViewById(R.id.image);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.messageType = (TextView) convertView.findViewById(R.id.messageType);
            holder.v_dividder = convertView.findViewById(R.id.v_dividder);
            convertView.setTag(holder);
        }
        if (position == itemInfos.size() - 1) {
            holder.v_dividder.setVisibility(View.GONE);
        } else {
            holder.v_dividder.setVisibility(View.VISIBLE);
        }
        // item1 is shown only above the first row.
        if (position == 0) {
            holder.item1.setVisibility(View.VISIBLE);
        } else {
            holder.item1.setVisibility(View.GONE);
        }
        YXMessageBean dataBean = (YXMessageBean) getItem(position);

        YXMessageBean itemInfo = null;

        // Rows whose type has no info hide content, time and the dot.
        BaseResponseBean temp = itemInfos.get(dataBean.getMessageType());
        if (temp != null) {
            itemInfo = (YXMessageBean) temp;
        }

        if (itemInfo != null) {
            holder.content.setText(itemInfo.getMessageContent());
            holder.createTime.setText(itemInfo.getMessageSendTime());
            holder.content.setVisibility(View.VISIBLE);
            holder.createTime.setVisibility(View.VISIBLE);
            // Only "0" shows the unread dot; any other value, including null, hides it.
            if ("0".equals(itemInfo.getIsRead())) {
                holder.point.setVisibility(View.VISIBLE);
            } else {
                holder.point.setVisibility(View.GONE);
            }
        } else {
            holder.content.setVisibility(View.GONE);
            holder.createTime.setVisibility(View.GONE);
            holder.point.setVisibility(View.GONE);
        }

        // Captured as final for the click listener, which is replaced on every bind so a recycled
        // row opens its own type.
        final String type = dataBean.getMessageType();
        final YXMessageBean info = itemInfo;
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unread type is marked read first; the screen opens its list once that succeeds.
                if (info != null && "0".equals(info.getIsRead())) {
                    messageActivity.updateMessgaes(info.getRecordID(), type);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, YXMessageListActivity.class);
                intent.putExtra("INTENT_DATA", type);
                activity.startActivity(intent);
            }
        });

        // Types "3", "2" and "4" get their own label and icon. Any other type, including null,
        // shows 系统消息.
        if ("3".equals(type)) {
            holder.image.setBackgroundResource(R.drawable.yx_msgaccount);
            holder.messageType.setText("提现消息");
        } else if ("2".equals(type)) {
            holder.messageType.setText("订单消息");
            holder.image.setBackgroundResource(R.drawable.my_order_msg);
        } else if ("4".equals(type)) {
            holder.messageType.setText("客服消息");
            holder.image.setBackgroundResource(R.drawable.yx_msgcar);
        } else {
            holder.messageType.setText("系统消息");
            holder.image.setBackgroundResource(R.drawable.my_system_msg);
        }

        return convertView;
    }

    /**
     * Clears first, so null empties the map. Every element must be a YXMessageBean or the cast
     * fails.
     */
    public void setItemInfos(ArrayList<BaseResponseBean> itemInfosArrayList) {
        itemInfos.clear();
        if (itemInfosArrayList != null) {
            for (int i = 0; i < itemInfosArrayList.size(); i++) {
                BaseResponseBean temp = itemInfosArrayList.get(i);
                YXMessageBean itemInfo = (YXMessageBean) temp;
                itemInfos.put(itemInfo.getMessageType(), temp);
            }
        }
        notifyDataSetChanged();
    }

    class Holder {
        private View item1, point;
        private View item2;
        private View v_dividder;
        private TextView image;
        private TextView content;
        private TextView createTime;
        private TextView messageType;

    }

}
