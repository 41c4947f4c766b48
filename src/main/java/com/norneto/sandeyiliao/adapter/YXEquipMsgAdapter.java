/*
 * Lists the questions the current user has asked about one good. Each row shows the stored user's
 * head photo, the label "我", the question text, the ask time and an answered/unanswered badge. The
 * avatar and label come from the logged-in profile saved in SPUtil, not from the question. Tapping
 * a row opens YXEquipMsgDetailActivity with this good's id and the question's id.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXQuestionBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipMsgDetailActivity;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class YXEquipMsgAdapter extends SimpleAdapter {
    /**
     * Not shown in rows; it is passed on to the detail screen when a row is tapped.
     */
    private String goodId;
    private SyncBitmap syncBitmap;
    private YXUserBean userBean;
    private UserDbManager userDbManager;

    private HashMap<String, BaseResponseBean> itemInfos = new HashMap<>();

    public YXEquipMsgAdapter(BaseActivity baseActivity, String goodId) {
        super(baseActivity, null, null, null, null);
        this.goodId = goodId;
        // Loads image URLs into views for the avatar.
        syncBitmap = SyncBitmap.create(baseActivity);
        userDbManager = UserDbManager.instance(baseActivity);
        // Read here and again in setData, so a newly set list picks up the current login.
        userBean = userDbManager.queryLoginBean();
    }

    @Override
    public void setData(List<?> listBeans) {
        super.setData(listBeans);
        userBean = userDbManager.queryLoginBean();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_equipmsg, null);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.point = convertView.findViewById(R.id.point);
            holder.image = (TextView) convertView.findViewById(R.id.image);
            holder.userPhone = (TextView) convertView.findViewById(R.id.userPhone);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.answerType = (TextView) convertView.findViewById(R.id.answerType);

            convertView.setTag(holder);
        }
        // The profile is read again on every bind, so a changed head photo shows on the next
        // redraw.
        UserBean resultResponseBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");

        // When no profile object is stored, the avatar view is left as it was.
        if (null != resultResponseBean) {
            if (!TextUtils.isEmpty(resultResponseBean.getUserHeadPhotoUrl())) {
                syncBitmap.display(holder.image, resultResponseBean.getUserHeadPhotoUrl(), true);
            } else {
                holder.image.setBackgroundResource(R.drawable.default_head);
            }
        }

        // Every row is the user's own question, so the name is always "我".
        holder.userPhone.setText("我");
        final YXQuestionBean bean = (YXQuestionBean) getItem(position);
        holder.content.setText(bean.getQuestionsAsk());
        holder.createTime.setText(bean.getAskTime());

        String type = bean.getAnswerType();
        // Only the string "1" counts as answered; any other value, null included, shows the
        // unanswered text and background.
        if ("1".equals(type)) {
            holder.answerType.setText("已回答");
            holder.answerType.setBackgroundResource(R.drawable.xb_bg_corner3_blue4);
        } else {
            holder.answerType.setText("未回答");
            holder.answerType.setBackgroundResource(R.drawable.xb_bg_corner7_5);
        }
        // The listener is replaced on each bind, and the final bean makes the tap open this row's
        // question.
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, YXEquipMsgDetailActivity.class);
                // INTENT_DATA carries the good id and INTENT_DATA1 the question id, the keys the
                // detail screen receives.
                intent.putExtra("INTENT_DATA", goodId);
                intent.putExtra("INTENT_DATA1", bean.getQuestionsID());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * image is a TextView whose background or loaded bitmap serves as the avatar.
     */
    class Holder {
        TextView image, userPhone, content, createTime, answerType;
        View point;
        View item2;
    }
}
