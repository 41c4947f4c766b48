/*
 * Lets the user enter a reason for cancelling an order and submits it, together with the
 * BasePostBean passed in under INTENT_DATA, as request type 122. The submit can come from the
 * bottom button or from the keyboard's done action, and both go through goToEntry. An empty reason
 * shows a dialog instead of sending. On success the callback sets the order refresh flags, returns
 * result code 11 to the caller and closes the screen.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;

/**
 * @ClassName: YXOrderCancelActivity
 * @Description: 订单取消申请页面
 */
public class YXOrderCancelActivity extends BaseActivity implements OnClickListener {
	private EditText reasonInput;// 输入框
	private TextView reasonLength;// 文字长度
	private View keyBottom;// 底部按钮
	// ****************
	private BasePostBean postBean;// 传过来的数据
	private YXUserBean userBean;
	// ****************
	private UserInterface userInterface;// 网络请求类
	private ReturnCallBack callBack = null;// 接口返回
	// ****************
	private UserDbManager userDbManager;// 数据库管理

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_zentry);

		findViews();
		init(savedInstanceState);
		setActions();
	}

	public void findViews() {
		reasonInput = (EditText) findViewById(R.id.number);
		reasonLength = (TextView) findViewById(R.id.numberLen);
		keyBottom = findViewById(R.id.keyBottom);
		// Input is limited to 200 characters, with the count shown in reasonLength.
		ToolOfViews.setLengthWatcher(reasonInput, 200, reasonLength);// 设置字数限制
	}

	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		initTitle(finishBaseActivity, null, null, null, "申请撤单");
		// *******************

		Serializable obj = intent.getSerializableExtra("INTENT_DATA");// 从上一页面传入数据bean
		// postBean stays null when no extra was passed, and goToEntry needs it to be set.
		if (null != obj) {
			postBean = (BasePostBean) obj;
		}

		reasonInput.setHint("请输入撤单原因");
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// A null slideView makes the callback's indicator clearing a no-op.
		callBack = new ReturnCallBack(this, userBean, null);
	}

	@SuppressWarnings("deprecation")
	public void setActions() {
		// The null check lets layouts without keyBottom still work.
		if (null != keyBottom) {
			keyBottom.setVisibility(View.VISIBLE);
			keyBottom.setOnClickListener(this);
		}
		reasonInput.setImeActionLabel("提交", EditorInfo.IME_ACTION_DONE);
		reasonInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only IME_ACTION_DONE is consumed. Other actions return false, so the default
				// handling still runs.
				boolean isConsumed = false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					goToEntry();
					isConsumed = true;
					break;
				}
				return isConsumed;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyBottom:// 点击提交
			goToEntry();
			break;
		// **********************
		case R.id.titleRightOut:// 联系客服
			ManagerOfContact.contact(this, null);
			break;
		// **********************
		}

	}

	/** 提交撤单申请 */
	private void goToEntry() {
		// Re-reading the login user ensures the request carries the current userId.
		userBean = userDbManager.queryLoginBean();
		postBean.setUserId(userBean.getUserId());
		String info = reasonInput.getText().toString().trim();
		// The trimmed reason is stored before validation, so a whitespace-only reason counts as
		// empty and is not sent.
		postBean.setCancalReason(info);
		// ****************
		if (TextUtils.isEmpty(info)) {
			showEnsureDialog(null, null, "请输入撤单原因");
		} else {
			userInterface.requestHttp(YXOrderCancelActivity.this, callBack, 122, postBean);
		}
	}

	/**
	 * @ClassName: ReturnCallBack
	 * @Description: 网络访问接口类
	 */
	private static class ReturnCallBack extends TokenCallBack {
		/**
		 * Always null here, because init passes null.
		 */
		private ISlideView slideView;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			// ******************
			progressTypes.add(122);// 进度框
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(@SuppressWarnings("unused") int type) {
		}

		@Override
		public void onLoading(@SuppressWarnings("unused") long count, @SuppressWarnings("unused") long current, @SuppressWarnings("unused") int type) {
		}

		@Override
		public void onBackResult(@SuppressWarnings("unused") BaseNetBean baseNetBean, @SuppressWarnings("unused") YXUserBean userBeanR, @SuppressWarnings("unused") Object dat,
				@SuppressWarnings("unused") int type) {

		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// ****************
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, @SuppressWarnings("unused") String error, int type, @SuppressWarnings("unused") String requestData) {
			switch (type) {
			case 122:
				// Success requires both non-null data and executeResult 1; otherwise the server's
				// message is shown and the screen stays open.
				if (null != dat && 1 == baseNetBean.getExecuteResult()) {
					// These inherited flags mark the order list and order detail as needing a
					// refresh.
					isFreshOrders = true;
					isFreshOrderDetail = true;
					baseActivity.showMgs(R.string.net_success);
					Intent data = new Intent();
					// Result code 11, with an empty Intent, tells the calling screen the cancel
					// went through.
					baseActivity.setResult(11, data);
					baseActivity.finish();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			}
			// ****************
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
