/*
 * Shows the messages of one question thread in the same row layout as the question list. Items
 * whose type is "1" are the user's own asks: they get a light background, the stored profile's
 * avatar, "我", dark text and a visible answered badge. Every other type is a reply: it gets a dark
 * background, a fixed head image, white text, a hidden badge and the sender's name or a fixed
 * customer-service label. Because recycled rows can switch between the two kinds, each branch sets
 * every visible property again.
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

@SuppressLint("InflateParams")
public class YXEquipMsgDetailAdapter extends SimpleAdapter {
	/**
	 * Kept as a reference to the host activity; rows are built only through the superclass
	 * inflater.
	 */
	private BaseActivity msgDetailActivity;
	private UserDbManager userDbManager;
	private YXUserBean userBean;
	private SyncBitmap syncBitmap;

	public YXEquipMsgDetailAdapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null, null);
		this.msgDetailActivity = baseActivity;
		syncBitmap = SyncBitmap.create(baseActivity);
		userDbManager = UserDbManager.instance(baseActivity);
		// Queried at construction and again on each setData, so the value follows the current
		// login.
		userBean = userDbManager.queryLoginBean();
	}

	@Override
	public void setData(List<?> listBeans) {
		super.setData(listBeans);
		userBean = userDbManager.queryLoginBean();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view is reused only if its holder has item2 set; otherwise the row is
		// inflated afresh.
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_equipmsg, null);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.image = (TextView) convertView.findViewById(R.id.image);
			holder.userPhone = (TextView) convertView.findViewById(R.id.userPhone);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.answerType = (TextView) convertView.findViewById(R.id.answerType);
			convertView.setTag(holder);
		}

		YXQuestionBean bean = (YXQuestionBean) getItem(position);
		// Thread rows read getContent and getTime rather than the question-list fields
		// getQuestionsAsk and getAskTime.
		holder.content.setText(bean.getContent());
		holder.createTime.setText(bean.getTime());
		String type = bean.getType();
		// 咨询
		if ("1".equals(type)) {
			holder.item2.setBackgroundResource(R.drawable.xb_bg_corner3_blue3);

			UserBean resultResponseBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");

			// Falls back to default_head when no profile is stored or its photo URL is empty.
			if(resultResponseBean != null && !TextUtils.isEmpty(resultResponseBean.getUserHeadPhotoUrl())){
				syncBitmap.display(holder.image, resultResponseBean.getUserHeadPhotoUrl(), true);					
			}else{
				holder.image.setBackgroundResource(R.drawable.default_head);
			}
			holder.userPhone.setText("我");
			// 是否回答
			type = bean.getAnswerType();
			// Set visible on every ask row because reply rows hide the badge and views are
			// recycled between the two kinds.
			holder.answerType.setVisibility(View.VISIBLE);
			if ("1".equals(type)) {
				holder.answerType.setText("已回答");
				holder.answerType.setBackgroundResource(R.drawable.xb_bg_corner3_blue4);
			} else {
				holder.answerType.setText("未回答");
				holder.answerType.setBackgroundResource(R.drawable.xb_bg_corner7_5);
			}

			// Text colours are set in both branches so a row recycled from a reply does not keep
			// its white text.
			holder.userPhone.setTextColor(Color.BLACK);
			holder.content.setTextColor(Color.BLACK);
			holder.createTime.setTextColor(Color.GRAY);
		} else {
			holder.item2.setBackgroundResource(R.drawable.xb_bg_corner3_blue0);
			holder.image.setBackgroundResource(R.drawable.yx_headimg1);
			// Replies carry no answered status, so the badge is removed from layout entirely.
			holder.answerType.setVisibility(View.GONE);
			holder.userPhone.setTextColor(Color.WHITE);
			holder.content.setTextColor(Color.WHITE);
			holder.createTime.setTextColor(Color.WHITE);
			String name = bean.getName();
			// An empty or null sender name falls back to the fixed customer-service label.
			if(TextUtils.isEmpty(name)){
				holder.userPhone.setText("三德医疗-客服");
			}else{
				holder.userPhone.setText(name);
			}
		}
		return convertView;
	}

	class Holder {
		TextView image, userPhone, content, createTime, answerType;
		View point;
		View item2;
	}
}
