/*
 * Lets a logged-in user type feedback and submit it as request type 142, then closes the screen
 * when the server reports success. A user who is not logged in is sent to the login screen
 * instead, and this activity finishes. ReturnCallBack handles the reply and shows either a success
 * message or the server's message.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 意见反馈
 */
public class YXFeedbackActivity extends BaseActivity  implements View.OnClickListener{
	private EditText feedbackInput;
	private TextView feedbackLength;
	private YXUserBean userBean;
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private View keyBottom;
	/**
	 * Stays null when init redirects to login, because the activity is finishing and never
	 * submits.
	 */
	private ReturnCallBack callBack = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_feedback);
		
		findViews();
		init(savedInstanceState);
		setActions();
		
	}

	@Override
	public void findViews() {
		feedbackInput=(EditText) findViewById(R.id.number);
		feedbackLength=(TextView) findViewById(R.id.numberLen);
		keyBottom=findViewById(R.id.keyBottom);
		// Hands the input, the limit 400 and the counter view to the shared length watcher.
		ToolOfViews.setLengthWatcher(feedbackInput, 400, feedbackLength);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity,this,R.drawable.tel_help,null,"联系客服");
		userInterface= new UserInterface();
		userDbManager=UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		if(!toolOfSafe.isLogin(userBean)) {
			Intent loginIntent=new Intent();
			loginIntent.setClass(this, XBZLoginActivity.class);
			this.startActivity(loginIntent);
			finish();
		} else {
			// The callback is built with a null list view, so the header and footer clearing in it
			// does nothing on this screen.
			callBack = new ReturnCallBack(this, userBean, null);
		}
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		/** 提交 */
		case R.id.keyBottom:
			// Trimming makes input that is only whitespace count as empty, which shows the prompt
			// dialog.
			String feedbackText=feedbackInput.getText().toString().trim();
			if(TextUtils.isEmpty(feedbackText))
			{
				showEnsureDialog(null, null, "请输入意见反馈");
				return;
			}
			BasePostBean postBean = new BasePostBean();
			postBean.setLeaveMessage(feedbackText);
			postBean.setUserId(userBean.getUserId());
			/**142  留言反馈 */
			userInterface.requestHttp(this, callBack, 142, postBean);
			break;
		case R.id.titleRightOut:
			ManagerOfContact.contact(this, null);
			break;
		}
	}
	
	private static class ReturnCallBack extends TokenCallBack {
		
		private ISlideView slideView;
		
		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			// Registers 142 in the base class's progressTypes list so this request is tracked
			// there.
			progressTypes.add(142);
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
			
		}
		
		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// requestNum is clamped at zero once no requests remain, before any list headers are
			// cleared.
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
		
		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			switch (type) {
			case 142:
				// Success needs both a non-null payload and an execute result of 1; otherwise the
				// server's message is shown and the screen stays open.
				if(dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.showMgs("提交成功");
					baseActivity.finish();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			}
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
		
	}
}
