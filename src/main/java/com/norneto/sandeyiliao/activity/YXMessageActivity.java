/*
 * Shows the user's message categories and keeps them in step with the server through a local
 * cache. Two placeholder entries of type "1" and "2" fill the list at first. A head refresh sends
 * request 123, ReturnCallBack stores the returned messageList JSON under keyData, and on success
 * updateData() with no arguments reloads the adapter from that cache. updateMessgaes sends request
 * 126 for one record and remembers its type; on success updateData(0) refreshes the list and opens
 * YXMessageListActivity for that type. onResume closes the screen when no user is logged in.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.wp.common.util.LogUtils;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static so the static callback can use it; it is built from request type 123 with a null user
	 * part.
	 */
	private static String keyData;

	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private YXUserBean userBean;

	private YXMessageAdapter messageAdapter;
	private SlidListView listView;

	private ArrayList<BaseResponseBean> listBeans = new ArrayList<>();

	private ReturnCallBack callBack = null;

	/**
	 * Set by updateMessgaes and read after request 126 succeeds to choose which list to open; it
	 * stays null until then.
	 */
	private String messageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_e1list);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		// Leaves the screen as soon as no user is logged in, before any refresh is started.
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			finish();
		} else {
			// The inherited isFreshAccount flag triggers one refresh and is then cleared, so later
			// resumes do not refresh again.
			if (isFreshAccount) {
				isFreshAccount = false;
				listView.startHeadTask();
			}
		}
	}

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.slidViewId);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_messagelist);
		keyData = UserInterface.getInterfaceKey(123, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		callBack = new ReturnCallBack(this, userBean, listView);

		// Placeholder entries with only a type are shown until the cached list is loaded.
		List<YXMessageBean> placeholderBeans = new ArrayList<>();
		YXMessageBean bean0 = new YXMessageBean();
		bean0.setMessageType("1");
		YXMessageBean bean1 = new YXMessageBean();
		bean1.setMessageType("2");
		placeholderBeans.add(bean0);
		placeholderBeans.add(bean1);

		messageAdapter = new YXMessageAdapter(this);
		messageAdapter.setData(placeholderBeans);
		listView.setAdapter(messageAdapter);
		// The message list has a single page, so the foot pull is off.
		listView.setFootSwitch(false);
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		// Calling updateData() with no arguments passes an empty array, not null, so that call
		// takes the else branch and reads the cache.
		if (objects != null) {
			// a single argument follows marking a message as read; otherwise show the cached list
			if (objects.length == 1) {
				listView.startHeadTask();
				// The detail list is opened only when updateMessgaes has stored a type.
				if (!TextUtils.isEmpty(messageType)) {
					Intent intent = new Intent();
					intent.setClass(this, YXMessageListActivity.class);
					intent.putExtra("INTENT_DATA", messageType);
					startActivity(intent);
				}
			} else {
				String jsonDat = userDbManager.querySimpleData(keyData);
				// Parses the cached messageList JSON into beans and hands them to the adapter as
				// item info.
				listBeans = BaseResponseBean.gsonToBeans(new TypeToken<ArrayList<YXMessageBean>>() {
				}.getType(), jsonDat, null);
				messageAdapter.setItemInfos(listBeans);
			}
		}
	}

	@Override
	public void setActions() {
		listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objects) {
				BasePostBean postBean = new BasePostBean();
				postBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXMessageActivity.this, callBack, 123, postBean);
			}

			@Override
			public void onStartFootTask(Object... objects) {
				// A foot pull has nothing to load, so it only clears the footer indicator.
				listView.clearFooter();
			}
		});
		// Starts the first refresh on create, after the listener is set.
		listView.startHeadTask();
	}

	/**
	 * Marks one record through request 126; messageType is stored first because the success
	 * handler reads it.
	 */
	public void updateMessgaes(String recordID, String messageType) {
		this.messageType = messageType;
		BasePostBean postBean = new BasePostBean();
		postBean.setRecordID(recordID);
		userInterface.requestHttp(YXMessageActivity.this, callBack, 126, postBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Static nested class that caches the message list and reports success or failure to the
	 * activity through baseActivity.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			// Holds its own database manager, built from the activity context passed in.
			this.userDbManager = UserDbManager.instance(context);
			progressTypes.add(126);
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {
		}

		@Override
		public void onLoading(long count, long current, int type) {
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean resultUserBean, Object data, int type) {
			switch (type) {
			case 123:
				if (data != null && 1 == baseNetBean.getExecuteResult()) {
					// Only the messageList part of the reply is cached, and the old entry is
					// deleted before the new one is saved.
					String resultDat = BaseResponseBean.jsonGetString((JSONObject) data, "messageList");
					LogUtils.e(resultDat);
					userDbManager.deleteSimpleData(keyData);
					userDbManager.saveSimpleData(keyData, resultDat);
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer statusCode, String errorMsg, int type) {
			super.onFailure(statusCode, errorMsg, type);
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object data, String error, int type, String requestData) {
			switch (type) {
			case 123:
				if (data != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData();
				} else {
					// On failure the server's execute message is shown, and the cached list is
					// left as it was.
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 126:
				if (data != null && 1 == baseNetBean.getExecuteResult()) {
					// Passing one argument tells updateData to refresh the list and open the
					// detail list.
					baseActivity.updateData(0);
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			}
			// The header and footer indicators are cleared once the inherited requestNum counter
			// is no longer positive, and the counter is reset to 0.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}
}
