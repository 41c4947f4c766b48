/*
 * Binds YXMessageBean rows to a recycled message-list layout, picking an icon, a fallback title
 * and a tap action from the bean's message type. getView reuses a view's tagged Holder once its
 * views have been looked up, and otherwise inflates a fresh row. It then fills the texts, hides
 * the reply block when both reply fields are empty, and wires the click target for each type.
 * Deletion goes through the owning YXMessageListActivity: the delete button opens that activity's
 * confirmation dialog, and confirming dismisses the dialog and calls deleteMessage with the row's
 * message id.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.OrderDetailActivity2;
import com.norneto.sandeyiliao.activity.YXMessageListActivity;
import com.norneto.sandeyiliao.activity.YXWalletDetailActivity;

@SuppressLint("InflateParams")
public class YXMessageListAdapter extends SimpleAdapter {
    /**
     * Kept as the concrete activity type, alongside the inherited activity reference, so the
     * delete handler can reach the list activity's dialog methods and deleteMessage.
     */
    YXMessageListActivity messageListActivity;

    public YXMessageListAdapter(YXMessageListActivity baseActivity) {
        super(baseActivity, null, null, null, null);

        messageListActivity = baseActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // A recycled view is rebuilt unless it already carries a Holder whose title was found, so
        // a half-built or untagged view is never bound.
        if (convertView == null || holder == null || holder.title == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_messagelist, null);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.image = (TextView) convertView.findViewById(R.id.image);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.replyContent = (TextView) convertView.findViewById(R.id.replyContent);
            holder.messageReplyTime = (TextView) convertView.findViewById(R.id.messageReplyTime);
            holder.hideDelete = (TextView) convertView.findViewById(R.id.towslide_list_delete);
            holder.slideView = (LinearLayout) convertView.findViewById(R.id.towslide_slideview);
            convertView.setTag(holder);
        }

        // The bean and message id are final because the listeners below capture them, and every
        // bind installs new listeners, so a reused row acts on its current item rather than the
        // one it showed before.
        final YXMessageBean bean = (YXMessageBean) getItem(position);
        String messageType = bean.getMessageType();
        final String messageId = bean.getMessageId();
        holder.content.setText(bean.getMessageContent());
        holder.createTime.setText(bean.getMessageSendTime());

        String title = bean.getTitle();
        String replyContent = bean.getReplyContent();
        String replyTime = bean.getMessageReplyTime();

        holder.title.setText(title);
        holder.replyContent.setText(replyContent);
        holder.messageReplyTime.setText(replyTime);

        // The reply block is shown when either reply field has text; for example, reply content
        // with no reply time still shows it.
        if (TextUtils.isEmpty(replyTime) && TextUtils.isEmpty(replyContent)) {
            holder.item1.setVisibility(View.GONE);
        } else {
            holder.item1.setVisibility(View.VISIBLE);
        }

        // Cleared first because only types "2" and "3" set a new listener; without this, a
        // recycled row that last showed an order or withdrawal message would keep opening that old
        // detail screen for a type "4" or other row.
        holder.item2.setOnClickListener(null);
        // Type "3" opens YXWalletDetailActivity with the bean's detail id under INTENT_DATA, and
        // an empty title is replaced by a fixed label for this type.
        if ("3".equals(messageType)) {
            if (TextUtils.isEmpty(title)) {
                holder.title.setText("提现消息");
            }
            holder.image.setBackgroundResource(R.drawable.yx_msgaccount);

            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, YXWalletDetailActivity.class);
                    intent.putExtra("INTENT_DATA", bean.getDetailId());
                    activity.startActivity(intent);
                }
            });
        } else if ("2".equals(messageType)) {
            if (TextUtils.isEmpty(title)) {
                holder.title.setText("订单消息");
            }
            holder.image.setBackgroundResource(R.drawable.my_order_msg);

            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrderDetailActivity2.class);
                    intent.putExtra("orderId", bean.getDetailId());
                    activity.startActivity(intent);
                }
            });
        } else if ("4".equals(messageType)) {
            if (TextUtils.isEmpty(title)) {
                holder.title.setText("客服消息");
            }
            holder.image.setBackgroundResource(R.drawable.yx_msgcar);
        } else {
            if (TextUtils.isEmpty(title)) {
                holder.title.setText("系统消息");
            }
            holder.image.setBackgroundResource(R.drawable.my_system_msg);
        }

        holder.hideDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler itself must dismiss the dialog, because the dialog call
                // below passes only this listener and null for the other callbacks.
                View.OnClickListener onConfirmClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The inherited selection index is reset to -1 before the row is deleted.
                        selectedPosition = -1;

                        messageListActivity.dismissInfoDialog();
                        messageListActivity.deleteMessage(messageId);
                    }
                };
                messageListActivity.showComfirmDialog(null, onConfirmClick, null, null, "您确定要删除这条消息吗？");
            }
        });

        towslideFor(position, holder.slideView);
        return convertView;
    }

    /**
     * Caches one inflated row's views: item1 wraps the reply part, item2 is the tap target for
     * type "2" and "3" messages, and slideView with hideDelete are passed on for the row's
     * slide-out delete.
     */
    class Holder {
        TextView image;
        TextView content;
        TextView createTime;
        TextView title;
        TextView replyContent;
        TextView messageReplyTime;
        View item1;
        View item2;
        public LinearLayout slideView;
        public TextView hideDelete;
    }
}
