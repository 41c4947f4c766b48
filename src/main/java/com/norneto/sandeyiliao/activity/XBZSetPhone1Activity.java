/*
 * Changes the account's phone number. The user requests an SMS code for the new number, then
 * submits the number with that code. The code request goes through UserInterface as type 101 and
 * returns through the static ReturnCallBack, which calls updateData(0) to record the send limit
 * under the type-149 key and start the TimerThread countdown that TimerHandler displays. The
 * submit builds a JSON body from the logged-in YXUserBean, the old phone from INTENT_DATA and the
 * new phone, then sends it through RetrofitUtil. A success there opens XBZLoginActivity, and a
 * type-149 success through ReturnCallBack saves the bean via updateData(1).
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.sandeyiliao.R;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号第1步
 */
public class XBZSetPhone1Activity extends BaseActivity implements View.OnClickListener {

	private View keyBottom;
	private TextView phone, verifyCode, verifyCodeBtn;
	private View voiceVerify;
	/**
	 * oldPhone comes from INTENT_DATA and must be non-empty. keyUpdatePhone is the type-149
	 * interface key, used both for the send-limit record and for the timer.
	 */
	private String oldPhone, phoneStr, keyUpdatePhone;

	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private YXUserBean userBean;

	@Override
	protected void onDestroy() {
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_e1setphone1);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.keyBottom);
		// The views are cast to EditText but kept in TextView fields, since only getText and
		// setText are used on them.
		phone = (EditText) findViewById(R.id.phone);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		verifyCodeBtn = (TextView) findViewById(R.id.verifyCodeBtn);
		voiceVerify = findViewById(R.id.voiceVerify);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "新手机号");
		oldPhone = getIntent().getStringExtra("INTENT_DATA");
		// With no old phone the screen closes at once; onCreate still runs setActions after this
		// return.
		if (TextUtils.isEmpty(oldPhone)) {
			finish();
			return;
		}
		keyUpdatePhone = UserInterface.getInterfaceKey(149, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);

		// The logged-in bean supplies userId and accesstoken for the submit and receives the new
		// phone.
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this, userBean);
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		if (objects != null && objects.length > 0) {
			Object obj = objects[0];
			if (obj instanceof Integer) {
				Integer type = (Integer) obj;
				switch (type) {
				case 0:// 获取验证码回调
					// 更新获取验证码详情
					ManagerOfNormal.saveVerifyLimit(this, keyUpdatePhone,
							phoneStr);
					// Replaces any running countdown so only one TimerThread drives the button.
					if (timerThread != null) {
						timerThread.cancel();
						timerThread = null;
					}
					timerThread = new TimerThread(keyUpdatePhone, handler,
							this);
					timerThread.start();
					break;
				case 1:// 修改成功，保存用户信息并关闭
					// This key equals keyUpdatePhone, and the saved bean already carries the new
					// phone set in onClick.
					String keyLogin = UserInterface.getInterfaceKey(149, null);
					userDbManager.saveSimpleData(keyLogin, userBean);
					finish();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyBottom://提交
			phoneStr = phone.getText().toString().trim();
			// Submit accepts any non-empty number; the 11-character check applies only when
			// requesting a code.
			if(TextUtils.isEmpty(phoneStr)){
				showEnsureDialog(null, null,"请输入手机号");
				break;
			}

			String verifyCodeStr = verifyCode.getText().toString().trim();
			if(TextUtils.isEmpty(verifyCodeStr)){
				showEnsureDialog(null, null,"请输入短信验证码");
				break;
			}

			// The bean is changed in memory before the request and is written to the database only
			// in updateData(1).
			userBean.setPhone(phoneStr);

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId" ,userBean.getUserId());
				jsonObject.put("accesstoken" ,userBean.getAccessToken());
				jsonObject.put("oldPhone" ,oldPhone);
				jsonObject.put("phone" ,phoneStr);
				jsonObject.put("smsCode" ,verifyCodeStr);
				// "4" matches the verifyCodeType sent with the code request below.
				jsonObject.put("verifyCodeType" ,"4");

			} catch (JSONException e) {
				// On a JSONException the trace is printed and the request still goes out with the
				// fields put so far.
				e.printStackTrace();
			}

			// This submit goes through RetrofitUtil, not userInterface. A success in onNext2 opens
			// login; a refusal in onFailed2 shows the server's message.
			RetrofitUtil.getInstance().updatePhone(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
				@Override
				public void onNext(ResponseBody responseBody) {

				}

				@Override
				public void onFailed(ResponseBody responseBody) {

				}

				@Override
				public void onNext2(String responseBody) {
					try {
						JSONObject map = new JSONObject(responseBody);
						// optString turns a numeric 1 into "1" as well, so either form counts as
						// success; any other value leaves the screen open.
						if("1".equals(map.optString("executeResult"))){

							Intent intent = new Intent(XBZSetPhone1Activity.this, XBZLoginActivity.class);
							startActivity(intent);
							finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed2(String responseBody) {
					try {
						showMgs(new JSONObject(responseBody).optString("executeMessage"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},XBZSetPhone1Activity.this));

			break;
		case R.id.verifyCodeBtn:
			phoneStr = phone.getText().toString().trim();
			// Only the ends are trimmed, so "138 0000 0000" counts 13 characters and is rejected.
			if (phoneStr.length() != 11) {
				showEnsureDialog(null, null, R.string.net_phone_err);
				break;
			}
			// True sends type 101 with code type "4". False restarts the countdown from the stored
			// limit without sending a request.
			boolean isDo = ManagerOfNormal.checkVerifyLimit(this,
					keyUpdatePhone, phoneStr);
			if (isDo) {
				BasePostBean postBean = new BasePostBean();
				postBean.setVerifyCodeType("4");
				postBean.setPhone(phoneStr);
				userInterface.requestHttp(this, callBack, 101, postBean);
			} else {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyUpdatePhone, handler, this);
				timerThread.start();
			}
			break;
		default:
			break;
		}
	}

	private static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean) {
			super(context, userBean);
			userdbManager = UserDbManager.instance(context);
			progressTypes.add(101);
			// Adds both request types this screen handles to the inherited progressTypes list.
			progressTypes.add(149);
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
			case 149:// 修改
				// Nothing is done here on success; the result is handled in onFinalResult.
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {

				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// After the base handling, a negative requestNum is pulled back to zero.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat,
				String error, int type, String requestData) {
			switch (type) {

			case 101:// 获取验证码
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// 0 selects the countdown branch of updateData.
					baseActivity.updateData(0);
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 149:// 修改
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// On success the shared fresh-account flag is set, then updateData(1) saves
					// the bean and finishes the activity before the server message is shown.
					BaseActivity.isFreshAccount = true;
					baseActivity.updateData(1);
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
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

	// 显示倒计时
	private TimerThread timerThread;
	/**
	 * The field is initialised when the activity is constructed, so the handler binds to that
	 * thread's Looper.
	 */
	private Handler handler = new TimerHandler();

	/**
	 * Built in init after the user bean is loaded, and left null when init returns early.
	 */
	private ReturnCallBack callBack = null;

	class TimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TimerThread.TIMER:// 判断是否可以重发短信
				// For TimerThread.TIMER, obj must be a Long with the seconds left; for example, 30 shows
				// "30秒重发".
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

}
