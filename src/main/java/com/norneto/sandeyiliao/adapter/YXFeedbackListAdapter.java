/*
 * Shows a feedback conversation as list rows, styled by who wrote each message. getView binds each
 * YXQuestionBean to a recycled row. Type "1" marks the user's own message: it gets the label "我",
 * a light background, dark text and the avatar from the user object saved in SharedPreferences.
 * Every other type is shown as a reply, with a dark background, white text, a fixed avatar and the
 * sender name. setData reloads the logged-in user record whenever the rows change.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXQuestionBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;

import java.util.List;

/**
 * @ClassName: YXFeedbackListAdapter
 * @Description: 适配器
 */
@SuppressLint("InflateParams")
public class YXFeedbackListAdapter extends SimpleAdapter {
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    private SyncBitmap syncBitmap;
    private BaseActivity feedbackActivity;

    public YXFeedbackListAdapter(BaseActivity activity) {
        super(activity, null, null, null, null);
        this.feedbackActivity = activity;
        syncBitmap = SyncBitmap.create(activity);
        userDbManager = UserDbManager.instance(activity);
        userBean = userDbManager.queryLoginBean();

    }

    @Override
    public void setData(List<?> listBeans) {
        super.setData(listBeans);
        // The logged-in user is read again on each data change, so the held bean matches what the
        // user database returns now.
        userBean = userDbManager.queryLoginBean();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // A recycled view is rebuilt when it has no Holder, or a Holder without item2, so every
        // field used below is set.
        if (convertView == null || holder == null || holder.item2 == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_equipmsg,
                    null);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.image = (TextView) convertView.findViewById(R.id.image);
            holder.userPhone = (TextView) convertView.findViewById(R.id.userPhone);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.answerType = (TextView) convertView.findViewById(R.id.answerType);
            convertView.setTag(holder);
        }
        // 内容
        YXQuestionBean bean = (YXQuestionBean) getItem(position);
        holder.content.setText(bean.getContent());
        holder.createTime.setText(bean.getCreateTime());
        String type = bean.getType();
        // answerType is hidden on every bind, so a recycled row never keeps it visible.
        holder.answerType.setVisibility(View.GONE);
        if ("1".equals(type)) {
            holder.item2.setBackgroundResource(R.drawable.xb_bg_corner3_blue3);
            holder.userPhone.setText("我");
            userBean.getUserHeadPhotoUrl();
            // 从SharedPreferences中取用户信息
            UserBean savedUser = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            //有头像就显示头像
            if (!TextUtils.isEmpty(savedUser.getUserHeadPhotoUrl())) {
                // SyncBitmap loads the stored avatar URL into the image view. Without a URL, the
                // default head drawable is set as the background instead.
                syncBitmap.display(holder.image, savedUser.getUserHeadPhotoUrl(), true);
            } else {
                holder.image.setBackgroundResource(R.drawable.default_head);
            }
            // Colours are set in both branches because a recycled row may last have shown the
            // other message type.
            holder.userPhone.setTextColor(Color.BLACK);
            holder.content.setTextColor(Color.BLACK);
            holder.createTime.setTextColor(Color.GRAY);
        } else {
            // Replies always use the dark background and the fixed head image, whatever the sender
            // name.
            holder.item2.setBackgroundResource(R.drawable.xb_bg_corner3_blue0);
            holder.image.setBackgroundResource(R.drawable.yx_headimg1);
            holder.userPhone.setTextColor(Color.WHITE);
            holder.content.setTextColor(Color.WHITE);
            holder.createTime.setTextColor(Color.WHITE);
            // An empty name falls back to a fixed service label.
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                holder.userPhone.setText("示例公司-客服");
            } else {
                holder.userPhone.setText(name);
            }
        }
        return convertView;
    }

    class Holder {
        View item2;
        TextView image;
        TextView userPhone;
        TextView content;
        TextView createTime;
        View point;
        TextView answerType;
    }
}
