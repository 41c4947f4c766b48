/*
 * Builds the account screen as a bare white ListView whose rows come from YXAccountAdapter, and
 * refreshes that adapter's account data in onResume. onCreate runs findViews, init and setActions
 * in that order. init must run before onResume because it creates the adapter that onResume calls.
 * toSign reads the logged-in user from the local user database and opens WebNormalActivity with
 * one of two page addresses, chosen by the user's sign flag.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.norneto.sandeyiliao.adapter.YXAccountAdapter;

/**
 * 我的账户：账户头部、入口宫格、积分和每日签到。
 * The daily sign-in is the web page the other "my" screens open; the row is rebuilt on every
 * resume, so the sign-in state is fresh on return.
 */
public class YXAcountActivity extends BaseActivity {
	private ListView listView;
	private YXAccountAdapter accountAdapter;
	private UserDbManager userDbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		setContentView(listView);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		userDbManager = UserDbManager.instance(this);
		accountAdapter = new YXAccountAdapter(this);
		listView.setAdapter(accountAdapter);
	}

	@Override
	public void setActions() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate on the first show, so the account data is set on
		// first display and again on each return.
		accountAdapter.setAccount();
	}

	/** 签到：未签到打开签到页，已签到打开签到结果页 */
	public void toSign() {
		YXUserBean userBean = userDbManager.queryLoginBean();
		Intent intent = new Intent(this, WebNormalActivity.class);
		// Only the exact string "0" counts as not signed. Null or any other value takes the result
		// page, whose address carries the user's sign-in points.
		if ("0".equals(userBean.getIsSign())) {
			intent.putExtra("INTENT_DATA", "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html?type=0&userId={userId}");
		} else {
			intent.putExtra("INTENT_DATA", "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html?type=0&integ=" + userBean.getSignInteg());
		}
		startActivity(intent);
	}
}
