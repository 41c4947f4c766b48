/*
 * Logs a user in with phone number and password, and links to registration, SMS-code login and
 * password reset. The login key validates the input and records whether to remember the phone. It
 * keeps phone, password and a cache key in static fields, then sends request 102 with a static
 * ReturnCallBack. That callback uses those fields to complete and store the returned user, then
 * calls updateData with no arguments. updateData finishes at once if the "My_SAFE_DATA" extra was
 * given; otherwise it fetches the profile and opens FrameActivity. A successful SMS login returns
 * through onActivityResult and takes the same updateData path.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.jpush.PushUtil;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AndroidBug5497Workaround;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.SPUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.event.RefreshHomepageEvent;
import com.norneto.sandeyiliao.services.AsyncService;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class XBZLoginActivity extends BaseActivity implements View.OnClickListener {
	
	private View keyBottom;
	private View keyBottom0;
	EditText phone, password;
	private View close;
	private View login;
	private View loginSMS;
	private View forget;
	private ImageView tiaokImg;
	/**
	 * These are static so the static ReturnCallBack can read them. They must be set before request
	 * 102 is sent, and every instance of this activity shares them.
	 */
	private static String phoneStr, passwordSave, keyLogin;
	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private ReturnCallBack callBack = null;
	/**
	 * Handles the results of request types 101 and 102. It reaches the screen only through the
	 * inherited baseActivity and the static login fields.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;
		private NormalDbManager normalDbManager;
		public ReturnCallBack(BaseActivity context, YXUserBean userBean) {
			super(context, userBean);
			userdbManager = UserDbManager.instance(context);
			normalDbManager = NormalDbManager.instance(context);
			progressTypes.add(101);
			progressTypes.add(102);
		};

		@Override
		public void onStart(int requestType) {
			super.onStart(requestType);
		}

		@Override
		public void onRestart(int requestType) {
		}

		@Override
		public void onLoading(long total, long progress, int requestType) {
		}

		@Override
		public void onBackResult(BaseNetBean netBean, YXUserBean userBean,
				Object dataObject, int requestType) {
			switch (requestType) {
			case 102:
				// Builds the user from the response JSON. If the server leaves out the password or
				// phone, the typed values in passwordSave and phoneStr fill them in. The result
				// becomes the app-wide user, is written to preferences under "userbean", and
				// replaces the record stored under keyLogin.
				if (dataObject != null
						&& 1 == netBean.getExecuteResult()) {
					JSONObject loginJson = (JSONObject) dataObject;
					String userJson = loginJson.toString();
					YXUserBean newuserBean = new YXUserBean();
					if(!TextUtils.isEmpty(userJson))
					newuserBean = (YXUserBean) newuserBean.gsonToBean(userJson);
					if(TextUtils.isEmpty(newuserBean.getPassWord()))
					newuserBean.setPassWord(passwordSave);
					if(TextUtils.isEmpty(newuserBean.getPhone()))
					newuserBean.setPhone(phoneStr);
					InitApplication.instance.setYxUserBean(newuserBean);
					SPUtil.getInstance().putPreferencesObj("userbean", newuserBean);
					
					//保存登陆信息
					userdbManager.deleteSimpleData(keyLogin);
					userdbManager.saveSimpleData(keyLogin,
							newuserBean.beanToGson());
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer errorNo, String strMsg, int requestType) {
			super.onFailure(errorNo, strMsg, requestType);
			// A failed request clears the remembered-login entry, so the fields are not prefilled
			// the next time this screen starts.
			normalDbManager.saveSimpleData("keyLogIn", "");
			// requestNum is inherited from the parent class; this clamp keeps it from staying
			// below zero.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean netBean, Object dataObject,
				String error, int requestType, String requestData) {
			switch (requestType) {
			case 101:
				if (dataObject != null
						&& 1 == netBean.getExecuteResult()) {
					// Passing a single argument makes updateData skip the post-login steps.
					baseActivity.updateData(1);
				} else {
					baseActivity.showEnsureDialog(null, null,
							netBean.getExecuteMessage());
				}
				break;
			case 102:
				if (dataObject != null
						&& 1 == netBean.getExecuteResult()) {
					// On success, the account is flagged as changed and updateData is called with
					// no arguments, which runs the post-login path.
					BaseActivity.isFreshAccount = true;
					baseActivity.updateData();
				} else {
					normalDbManager.saveSimpleData("keyLogIn", "");
					baseActivity.showEnsureDialog(null, null,
							netBean.getExecuteMessage());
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_zlogin);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.keyBottom);
		keyBottom0 = findViewById(R.id.keyBottom0);
		tiaokImg = (ImageView) findViewById(R.id.tiaokImg);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		close = findViewById(R.id.close);
		login = findViewById(R.id.login);
		loginSMS = findViewById(R.id.loginSMS);
		forget = findViewById(R.id.forget);
		ToolOfViews.setEditClear(phone);
		ToolOfViews.setEditClear(password);
		ToolOfViews.initTiaokuan(this, null, 1);
	}
	private NormalDbManager normalDbManager;
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.textLogin);
		new AndroidBug5497Workaround(this);
		isFinish = getIntent().getStringExtra("My_SAFE_DATA");
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		callBack = new ReturnCallBack(this, null);
		normalDbManager = NormalDbManager.instance(this);
		// The remembered entry is a BasePostBean stored as JSON. The login key saves only the
		// phone in it, so the password field is filled only if the saved JSON holds a password.
		String savedLogin = normalDbManager.querySimpleData("keyLogIn");
		if(!TextUtils.isEmpty(savedLogin)){
			BasePostBean postBean = new BasePostBean();
			postBean = (BasePostBean) postBean.gsonToBean(savedLogin);
			phone.setText(postBean.getPhone());
			password.setText(postBean.getPassWord());
		}
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		close.setOnClickListener(this);
		login.setOnClickListener(this);
		loginSMS.setOnClickListener(this);
		forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.close:
			intent = new Intent(this, FrameActivity.class);
			// Returns to the first tab of the main frame and closes the login screen.
			tabPosition=0;
			startActivity(intent);
			finish();
			break;

		case R.id.keyBottom:
		case R.id.keyBottom0:
			LogActs.d("keyBottom0-->");
			// This is cleared first, so a login attempt that fails validation leaves no password
			// behind from an earlier try.
			passwordSave = null;//记录登陆成功的密码
			phoneStr = phone.getText().toString().trim();
			// The phone must be exactly 11 characters after trimming. For example, the 10-digit
			// "1380013800" shows the phone error.
			if (phoneStr.length() != 11) {
				showEnsureDialog(null, null, R.string.net_phone_err);
				break;
			}
			String passwordStr = password.getText().toString().trim();
			LogActs.d("passwordStr-->");
			if (TextUtils.isEmpty(passwordStr)) {
				showEnsureDialog(null, null, "请输入密码");
				break;
			}
			// matchPws returns an empty result when the password breaks the rule. That case gets
			// its own message, separate from an empty entry.
			passwordStr = ToolOfString.matchPws(passwordStr);
			if (TextUtils.isEmpty(passwordStr)) {
				showEnsureDialog(null, null, R.string.pswd_rule);
				break;
			}
			Object tag = tiaokImg.getTag();
			// A tag of "check" on the terms image means the phone number is remembered. Any other
			// tag wipes the remembered entry.
			if("check".equals(tag)){
			BasePostBean savedLogin = new BasePostBean();
			savedLogin.setPhone(phoneStr);
			String beanToGson = savedLogin.beanToGson();
			normalDbManager.saveSimpleData("keyLogIn", beanToGson);
			}else{
				normalDbManager.saveSimpleData("keyLogIn","");
			}
				
			passwordSave = passwordStr;
				// The cache key for request 102 is set before sending, so the callback can replace
				// the stored login under that key.
				keyLogin = UserInterface.getInterfaceKey(102, null);
				BasePostBean postBean = new BasePostBean(this);
				postBean.setPhone(phoneStr);
				postBean.setPassWord(passwordStr);
				userInterface.requestHttp(this, callBack, 102, postBean);
			break;
		case R.id.login:// 注册
			intent = new Intent();
			intent.setClass(this, XBZRegisteActivity.class);
			startActivity(intent);
			break;
			
		case R.id.loginSMS:// 短信验证码登录
			startActivityForResult(new Intent(this, XBZLoginActivity1.class), 1);
			break;

		case R.id.forget:// 忘记密码
			// Whatever is typed, even an empty string, is passed to the reset screen as
			// INTENT_DATA.
			phoneStr = phone.getText().toString().trim();
			intent = new Intent();
			intent.setClass(this, XBZSetPasswdActivity2.class);
			intent.putExtra("INTENT_DATA", phoneStr);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 短信登录已保存用户，与密码登录后相同处理
		if (requestCode == 1 && InitApplication.instance.isLogin()) {
			updateData();
		}
	}

	private YXUserBean userBean;
	private String isFinish;
	@Override
	public void updateData(Object... object) {
		super.updateData(object);
		// The callback for request 101 passes one argument and stops here after the base update. A
		// call with no arguments gets an empty array, not null, and continues.
		if(object!=null&&object.length==1){
		}else{
			userBean = userDbManager.queryLoginBean();
			// When the stored login user is valid, AsyncService is started with the query-message
			// key.
			if(toolOfSafe.isLogin(userBean)){
				Intent intent = new Intent();
				intent.setClass(this, AsyncService.class);
				intent.putExtra("async_key",AsyncService.ASYNC_KEY_QUERY_MESSAGE);
				startService(intent);
			}
			// Without the "My_SAFE_DATA" extra, the profile is fetched and the frame opened. With
			// the extra, the screen only marks the account as changed and finishes.
			if(TextUtils.isEmpty(isFinish)){
				loadUserInfoData();
			}else{
				isFreshAccount = true;
				finish();
			}			
		}
	}

	/**
	 * 获取 用户信息 。
	 * 
	 */
	private void loadUserInfoData() {
		// The user id and token come from the app-wide user, so this must run after a login has
		// set that user.
		JSONObject obj=new JSONObject();
		try {
			obj.put("userId",InitApplication.instance.getYxUserBean().getUserId());
			obj.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the string callbacks do any work; the ResponseBody callbacks are empty.
		RetrofitUtil.getInstance().getUserInfoNew(obj, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
			@Override
			public void onNext(ResponseBody responseBody) {
			}

			@Override
			public void onNext2(String str) {
				// The profile is stored in preferences and then read back to set the push alias
				// and tags.
				UserBean userInfo = GsonUtil.GsonToBean(str, UserBean.class);
				SPUtil.getInstance().putPreferencesObj("userinfobean", userInfo);
				//AS TAG
				PushUtil.setAliasAndTags(InitApplication.instance, (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean"));
				Intent intent = new Intent(XBZLoginActivity.this, FrameActivity.class);
				intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
				// With CLEAR_TOP, an existing FrameActivity in the task is brought forward and the
				// screens above it are removed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 如果数据发生变化，必须刷新
				BaseActivity.isFreshAccount = true;
				XBZLoginActivity.tabPosition = 0;
				XBZLoginActivity.this.startActivity(intent);
				EventBus.getDefault().post(new RefreshHomepageEvent());
				finish();
			}

			@Override
			public void onFailed2(String msg) {
				try {
					// The failure text is expected to be JSON with an executeMessage field.
					// Anything else only has its parse error printed.
					XBZLoginActivity.this.showEnsureDialog(null, null, new JSONObject(msg).optString("executeMessage"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(ResponseBody responseBody) {
			}

		},this));
	}
}
