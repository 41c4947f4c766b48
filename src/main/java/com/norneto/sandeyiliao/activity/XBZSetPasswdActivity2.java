/*
 * Resets a password by SMS code. The user enters an 11-character phone number and requests a code,
 * then sends the code with a new password. Each click builds a BasePostBean and sends it through
 * UserInterface as type 101 (send code) or 103 (reset), and the static ReturnCallBack routes each
 * reply by that type. A successful code request comes back through updateData, which records the
 * send limit and starts a TimerThread; TimerHandler turns its messages into the button's countdown
 * text. The static keyLogin is set before each request and shared with the callback, and a
 * successful reset logs the user out and opens FrameActivity with "login".
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.sandeyiliao.InitApplication;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.R;

import org.json.JSONObject;

public class XBZSetPasswdActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so the static ReturnCallBack can read it. It holds the type-103 interface key and is
	 * assigned in onClick before either request is sent.
	 */
	private static String keyLogin;

	private View keyBottom, keyBottom0;
	private EditText phone;
	EditText newPassword, verifyCode;
	private Button verifyCodeBtn;
	private TextView smsInfo;
	private View close;
	private UserInterface userInterface;
	private UserDbManager userDbManager;
	/**
	 * Starts as the INTENT_DATA extra and is then replaced by the trimmed phone on each click.
	 * updateData reads it for the send-limit record and the sent-to message.
	 */
	private String phoneStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_zsetpasswd1);
		// Order matters: init writes into the phone view, so the views must be found first, and
		// listeners are attached only after callBack exists.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.keyBottom);
		keyBottom0 = findViewById(R.id.keyBottom0);
		phone = (EditText) findViewById(R.id.phone);
		newPassword = (EditText) findViewById(R.id.newPassword);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		verifyCodeBtn = (Button) findViewById(R.id.verifyCodeBtn);
		smsInfo = (TextView) findViewById(R.id.smsInfo);
		close = findViewById(R.id.close);
		ToolOfViews.setEditClear(newPassword);
		ToolOfViews.setEditClear(verifyCode);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.textLogin);
		phoneStr = getIntent().getStringExtra("INTENT_DATA");
		phone.setText(phoneStr);

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		// One instance, built with a null user bean, serves both request types.
		callBack = new ReturnCallBack(this, null);
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	private static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean) {
			super(context, userBean);
			userdbManager = UserDbManager.instance(context);
			// Adds both request types this screen sends to the inherited progressTypes list.
			progressTypes.add(101);
			progressTypes.add(103);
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR,
				Object dat, int type) {
			switch (type) {
				case 103:// 重置密码
					if (dat != null
							&& 1 == baseNetBean
							.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = jsonObject.toString();
						// On a successful reset the reply JSON string is saved under keyLogin,
						// after any older value under that key is deleted.
						userdbManager.deleteSimpleData(keyLogin);
						userdbManager.saveSimpleData(
								keyLogin, resultDat);
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg,
							  int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// After the base handling, a negative requestNum is pulled back to zero; positive
			// counts are left unchanged.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat,
								  String error, int type, String requestData) {
			switch (type) {

				case 101:// 获取验证码
					if (dat != null
							&& 1 == baseNetBean.getExecuteResult()) {
						// Any Integer makes updateData start the countdown, and 1 is simply the
						// value passed here.
						baseActivity.updateData(1);
					} else {
						baseActivity.showEnsureDialog(
								null, null, baseNetBean.getExecuteMessage());
					}
					break;
				case 103:

					if (dat != null
							&& 1 == baseNetBean.getExecuteResult()) {
						// Sets the static fresh-account flag through this class. The steps that
						// follow clear the in-memory user, store an empty YXUserBean under
						// "userbean" and log out of the database before login opens.
						XBZSetPasswdActivity2.isFreshAccount = true;
						InitApplication.instance.setYxUserBean(null);
						SPUtil.getInstance().putPreferencesObj("userbean", new YXUserBean());
						userdbManager.logOut();
						Intent intent = new Intent();
						intent.setClass(baseActivity, FrameActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
						// FrameActivity in the task, and "login" is passed as INTENT_DATA.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("INTENT_DATA", "login");
						baseActivity.startActivity(intent);
						baseActivity.finish();
					} else {
						baseActivity.showEnsureDialog(
								null, null, baseNetBean.getExecuteMessage());
					}
					break;
				default:
					break;
			}
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.voiceVerify:
			case R.id.verifyCodeBtn:
				// Only the ends are trimmed, so "138 0000 0000" is 13 characters long and is
				// rejected; any length other than 11 stops here.
				phoneStr = phone.getText().toString().trim();
				if (phoneStr.length() != 11) {
					showEnsureDialog(null, null, R.string.net_phone_err);
					break;
				}
				/*******************
				 * 先检查本机验证时间
				 ***********************************/
				keyLogin = UserInterface.getInterfaceKey(103, null);
				// True means a new code may be requested now. False means the local limit for this
				// key and phone still holds, so only the countdown is restarted and no request is
				// sent.
				boolean isDo = ManagerOfNormal.checkVerifyLimit(this,
						keyLogin, phoneStr);
				if (isDo) {
					BasePostBean postBean = new BasePostBean();
					postBean.setVerifyCodeType("2");
					postBean.setPhone(phoneStr);
					userInterface.requestHttp(this, callBack, 101,
							postBean);
				} else {
					// The old thread is cancelled before a new one starts, so only one countdown
					// writes to the button.
					if (timerThread != null) {
						timerThread.cancel();
						timerThread = null;
					}
					timerThread = new TimerThread(keyLogin, handler, this);
					timerThread.start();
				}
				break;
			case R.id.keyBottom0:
			case R.id.keyBottom:
				phoneStr = phone.getText().toString().trim();
				if (phoneStr.length() != 11) {
					showEnsureDialog(null, null, R.string.net_phone_err);
					break;
				}
				String verifyCodeStr = verifyCode.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCodeStr)) {
					showEnsureDialog(null, null, "请输入短信验证码");
					break;
				}
				String newPasswordStr = newPassword.getText().toString().trim();
				if (TextUtils.isEmpty(newPasswordStr)) {
					showEnsureDialog(null, null, "请输入新密码");
					break;
				}
				// The value returned by matchPws is the one sent; an empty result is taken as
				// breaking the password rule.
				newPasswordStr = ToolOfString.matchPws(newPasswordStr);
				if (TextUtils.isEmpty(newPasswordStr)) {
					showEnsureDialog(null, null, R.string.pswd_rule);
					break;
				}
				// Sets the shared key again so the callback stores the reset reply under the
				// type-103 key, even if no code was requested on this screen.
				keyLogin = UserInterface.getInterfaceKey(103, null);
				BasePostBean postBean = new BasePostBean();
				postBean.setPhone(phoneStr);
				postBean.setSmsCode(verifyCodeStr);
				postBean.setVerifyCodeType("2");
				postBean.setPassWord(newPasswordStr);
				userInterface.requestHttp(this, callBack, 103, postBean);
				break;
			case R.id.close:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		// Only an Integer first argument starts the countdown; any other value gets only the
		// base-class handling.
		if (objects != null && objects.length > 0) {
			Object obj = objects[0];
			if (obj instanceof Integer) {
				// 开始倒计时
				ManagerOfNormal.saveVerifyLimit(this, keyLogin,
						phoneStr);
				// Replaces any running countdown so only one TimerThread drives the button.
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
				smsInfo.setText("验证码已发送到"
						+ ToolOfString.getShowPhone(phoneStr));
			}
		}
	}

	// 显示倒计时
	private TimerThread timerThread;
	/**
	 * The field is initialised when the activity is constructed, so the handler binds to that
	 * thread's Looper and handles messages there.
	 */
	private Handler handler = new TimerHandler();
	/**
	 * For TimerThread.TIMER, obj must be a Long with the seconds left; for example, 45 shows "45秒重发", and
	 * 0 or less restores "发送验证码".
	 */
	class TimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TimerThread.TIMER:// 判断是否可以重发短信
					long secondsLeft = (Long) msg.obj;
					if (secondsLeft > 0) {
						verifyCodeBtn.setText(secondsLeft + "秒重发");
					} else {
						verifyCodeBtn.setText("发送验证码");
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Assigned in init and passed with every UserInterface request.
	 */
	private ReturnCallBack callBack = null;

}
