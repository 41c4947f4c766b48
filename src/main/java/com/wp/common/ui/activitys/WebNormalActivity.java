/*
 * Makes WebActivity a plain page: it starts the head task once actions are set, and each refresh
 * re-reads the user, then reloads url.
 */
package com.wp.common.ui.activitys;

/**
 * 普通网页：INTENT_DATA为网址（{userId}换成登录用户的id），标题取网页标题，下拉重新加载。
 */
public class WebNormalActivity extends WebActivity {

	@Override
	public void setActions() {
		super.setActions();
		slidLinearLayout.startHeadTask();
	}

	@Override
	protected void onFresh() {
		super.onFresh();
		reLoad();
	}
}
