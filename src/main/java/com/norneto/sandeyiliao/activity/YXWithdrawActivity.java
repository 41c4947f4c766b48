/*
 * Runs the withdrawal form: it shows the account data fetched by request 115 and the user's saved
 * draft, live-computes the fee and net payout as the amount is typed, and submits the draft with
 * request 116. Both data sets go through local storage. The callback saves the 115 JSON under
 * keyData, getData saves the form under keyApply, and getBean reads both back whenever updateData
 * → initInfo refreshes the views. A successful submission deletes the draft and sets applied so
 * onPause stops re-saving it. TimerHandler turns TimerThread ticks into the countdown text on the
 * verification-code button.
 */
package com.norneto.sandeyiliao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.common.WatcherPriceText;
import com.wp.common.database.beans.YXCashBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.beans.YXWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.logics.TimerThread;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提现
 */
public class YXWithdrawActivity extends BaseActivity implements View.OnClickListener{
// 接口key
private static String keyApply;
/**
 * Both keys are built in init from interface numbers 116 and 115 plus the user id. They are static
 * so the static ReturnCallBack can use them to save and delete storage entries.
 */
private static String keyData;
// handler响应
private Handler handler = new TimerHandler();
// 页面内容
/** 滑动布局 */
private SlidLinearLayout slidLinearLayout;
/** 提交键 */
private View keyBottom0,keyBottom0Out;
/** 电话 */
private View tel;
/** 电话 */
private TextView telText;
/** 验证码 */
private TextView verifyCodeBtn;
/** 账户姓名 */
private TextView userName;
/** 银行名称 */
private EditText bankName;
/** 开户行名称 */
private EditText bankBranchName;
/** 银行卡号 */
private TextView bankNum;
/** 申请金额 */
private EditText cashAmount;
/** 手续费 */
private TextView serviceCost;
/** 实际到账 */
private TextView realCashAmount;
/** 优惠券张数 */
private TextView couponsCount;
/** 使用优惠券 */
private View isUseCoupons;
/** 验证码 */
private TextView verifyCode;
/** 可申请余额 */
private TextView canMoney;
// 参数
/** 当前用户 */
private YXUserBean userBean;
private UserDbManager userDbManager;
/** 提现提交申请 */
private YXWalletBean postBean = new YXWalletBean();
/** 账户信息（含手续费率） */
private YXCashBean cashBean = new YXCashBean();
/** 申请已提交成功，不再保存草稿 */
private boolean applied;
// 功能

/** 角标时间线程 */
private TimerThread timerThread;
/**
 * Recomputes fee and net amount from the typed amount. The rate is a percentage: amount 100 at
 * rate 0.6 gives 100×0.6/100 = 0.6, shown as the two-place string plus 元. With two coupons summing
 * 5, net = 100 + 5 − 0.60 = 104.40.
 */
private WatcherPriceText.OnTextUpdateListener onTextUpdateListener
= new WatcherPriceText.OnTextUpdateListener() {
	@Override
	public void onTextChange(Object... objects) {
		String info;
		// Clears both outputs first, so empty or unparsable input (the exception is swallowed
		// below) leaves them blank rather than stale.
		serviceCost.setText(null);
		realCashAmount.setText(null);
		String amountStr = cashAmount.getText().toString();
		if(!TextUtils.isEmpty(amountStr)){
			try {
				BigDecimal amount = new BigDecimal(amountStr);
				BigDecimal amountService = BigDecimal.ZERO;
				if(cashBean!=null&&cashBean.getRate()!=null){
					amountService = amount.multiply(cashBean.getRate());
					// 费率为百分比
					info = ToolOfString.getNumberString(amountService.divide(new BigDecimal("100")), 2, true);
					serviceCost.setText(info+"元");
					// Reparses the rounded display string so the net amount subtracts exactly the
					// fee the user sees.
					amountService = new BigDecimal(info);
				}
				if(postBean!=null){
					BigDecimal selectAmount = BigDecimal.ZERO;
					// The coupon sum is added only when at least one coupon id is selected and its
					// sum is set.
					if(postBean.getTdIds()!=null&&postBean.getTdIds().size()>0&&postBean.getSelectAmount()!=null){
						selectAmount = postBean.getSelectAmount();
					}
					amount = amount.add(selectAmount);
					amount = amount.subtract(amountService);
					info = ToolOfString.getNumberString(amount, 2, true);
					realCashAmount.setText(info+"元");
				}
			} catch (Exception e) {
			}
		}
	}
};
// 网络请求回调
/** 网络请求 */
private UserInterface userInterface;
/** 网络回调 */
private ReturnCallBack callBack = null;
// #################################################### Create #########################################################
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	isYoumeng = false;
	setContentView(R.layout.yx_activity_withdraw);
	findViews();
	init(savedInstanceState);
	setActions();
}
@Override
protected void onResume() {
	super.onResume();
	// Re-reads the login on every resume and closes the screen if the user is no longer logged in.
	userBean = userDbManager.queryLoginBean();
	if(!toolOfSafe.isLogin(userBean)){
		showMgs("未登录");
		finish();
	}
}
@Override
protected void onPause() {
	super.onPause();
	// Saves the current form as a draft on leaving. getData's validation message is ignored here
	// because only its save step matters.
	if(!applied){
		getData();
	}
}
@Override
protected void onDestroy() {
	super.onDestroy();
}
// #################################################### 常用功能模块 #########################################################
@Override
public void findViews() {
	slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
	keyBottom0 = findViewById(R.id.keyBottom0);
	keyBottom0Out = findViewById(R.id.keyBottom0Out);
	tel = findViewById(R.id.tel);
	telText = (TextView) findViewById(R.id.telText);
	verifyCodeBtn = (TextView) findViewById(R.id.verifyCodeBtn);
	userName = (TextView) findViewById(R.id.userName);
	bankName = (EditText) findViewById(R.id.bankName);
	bankBranchName = (EditText) findViewById(R.id.bankBranchName);
	bankNum = (TextView) findViewById(R.id.bankNum);
	cashAmount = (EditText) findViewById(R.id.cashAmount);
	serviceCost = (TextView) findViewById(R.id.serviceCost);
	realCashAmount = (TextView) findViewById(R.id.realCashAmount);
	couponsCount = (TextView) findViewById(R.id.couponsCount);
	isUseCoupons = findViewById(R.id.isUseCoupons);
	verifyCode = (TextView) findViewById(R.id.verifyCode);
	canMoney = (TextView) findViewById(R.id.canMoney);
	ToolOfViews.setEditPricePoint(cashAmount, onTextUpdateListener);
	ManagerOfContact.initContact(this, telText, "提现遇到问题，请致电我们客服400-0000-000");
}
@Override
public void init(Bundle savedInstanceState) {
	initTitle(finishBaseActivity, null, null, null, "提现");
	// The available balance arrives as a ready-made string from the caller and is displayed
	// unchanged by initInfo.
	canMoneyStr = getIntent().getStringExtra("INTENT_DATA");
	userInterface = new UserInterface();
	userDbManager = UserDbManager.instance(this);
	userBean = userDbManager.queryLoginBean();
	callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
	// The keys must exist before startHeadTask and updateData below, since getBean reads storage
	// by them. userBean must be non-null at this point.
	keyApply = UserInterface.getInterfaceKey(116, userBean.getUserId());
	keyData = UserInterface.getInterfaceKey(115, userBean.getUserId());
	
	// The slide layout's head task (refresh) asks for account info, request 115, for the current
	// user.
	slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
		@Override
		public void onStartHeadTask(Object... objects) {
			BasePostBean postBean = new BasePostBean();
			postBean.setUserId(userBean.getUserId());
			userInterface.requestHttp(YXWithdrawActivity.this, callBack, 115, postBean);
		}
		@Override
		public void onStartFootTask(Object... objects) {
		}
	});
	// Starts the network fetch, while updateData immediately shows whatever is already cached. A
	// successful 115 later calls updateData again with the fresh data.
	slidLinearLayout.startHeadTask();
	updateData();
}
/** 可申请余额 */
private String canMoneyStr;
// #################################################### 内容处理 #########################################################
/**
 * 本地数据显示到页面
 */
private void initInfo(){
	// Replaces postBean and cashBean with objects parsed from storage, so everything below
	// reflects the saved draft, not in-memory edits.
	getBean();
	userName.setText(postBean.getUserName());
	bankName.setText(postBean.getBankName());
	bankBranchName.setText(postBean.getBankBranchName());
	bankNum.setText(postBean.getBankNum());
	cashAmount.setText(postBean.getCashAmount());
	ArrayList<String> list = postBean.getTdIds();
	// Coupon flags are derived from the selected ids: "1" and the count when any exist, otherwise
	// "0" and an empty label.
	if(list!=null&&list.size()>0){
		postBean.setIsUseCoupons("1");
		postBean.setCouponsCount(""+list.size());
		couponsCount.setText(postBean.getCouponsCount()+"个"+"红包"+ToolOfString.getNumberString(postBean.getSelectAmount(), 2, true)+"元");
	}else {
		postBean.setIsUseCoupons("0");
		postBean.setCouponsCount(null);
		couponsCount.setText(null);
	}
	// Forces the fee recalculation, because the rate and coupon sum may have changed with the
	// reloaded beans.
	onTextUpdateListener.onTextChange();
	canMoney.setText(canMoneyStr);
}
/**
 * 获取已有数据
 */
private void getBean(){
	userBean = userDbManager.queryLoginBean();
	String localDat = userDbManager.querySimpleData(keyData);
	// gsonToBean is called on the current instance only to parse, and its result replaces the
	// field.
	cashBean = (YXCashBean) cashBean.gsonToBean(localDat);
	localDat = userDbManager.querySimpleData(keyApply);
	postBean = (YXWalletBean) postBean.gsonToBean(localDat);
}
@Override
public void setActions() {
	keyBottom0.setOnClickListener(this);
	keyBottom0Out.setOnClickListener(this);
	verifyCodeBtn.setOnClickListener(this);
	tel.setOnClickListener(this);
	isUseCoupons.setOnClickListener(this);
}
@Override
public void onClick(View view) {
	switch (view.getId()) {
	case R.id.keyBottom:
	case R.id.keyBottom0Out:
	case R.id.keyBottom0:
		String result = getData();
		// A non-empty message means some field is blank, so a dialog is shown instead of sending
		// 116. The draft has already been saved either way.
		if(!TextUtils.isEmpty(result)){
			showEnsureDialog(null, null, result);
		}else{
			userInterface.requestHttp(this, callBack, 116, postBean);
		}
		break;
	case R.id.tel:
		ManagerOfContact.contact(this, null);
		break;
		
	case R.id.isUseCoupons:
		Intent intent = new Intent();
		intent.setClass(this, YXCouponsActivity.class);
		intent.putExtra("INTENT_DATA", "INTENT_DATA");
		// Passes the current coupon ids so the coupon screen receives them. The reply comes back
		// to onActivityResult with request code 1.
		if(postBean!=null){
			intent.putExtra("INTENT_DATA1", postBean.getTdIds());
		}
		startActivityForResult(intent, 1);
		break;

	default:
		break;
	}
}
/**
 * 获取提交数据
 */
private String getData(){
	// Each check overwrites result, so the message for the last blank field wins. With name and
	// amount both blank, "请输入提现金额" is returned. The form is copied into postBean and saved under
	// keyApply even when invalid.
	String result = null;
	String userNameStr = userName.getText().toString().trim();
	if(TextUtils.isEmpty(userNameStr)){
		result = "请输入真实姓名";
	}
	String bankNameStr = bankName.getText().toString().trim();
	if(TextUtils.isEmpty(bankNameStr)){
		result = "请输入开户银行";
	}
	String bankBranchNameStr = bankBranchName.getText().toString().trim();
	if(TextUtils.isEmpty(bankBranchNameStr)){
		result = "请输入开户行支行";
	}
	String bankNumStr = bankNum.getText().toString().trim();
	if(TextUtils.isEmpty(bankNumStr)){
		result = "请输入银行卡号";
	}
	String cashAmountStr = cashAmount.getText().toString().trim();
	if(TextUtils.isEmpty(cashAmountStr)){
		result = "请输入提现金额";
	}
	ArrayList<String> list = postBean.getTdIds();
	if(list!=null&&list.size()>0){
		postBean.setIsUseCoupons("1");
		postBean.setCouponsCount(""+list.size());
	}else {
		postBean.setIsUseCoupons("0");
		// The count is "0" here but null in initInfo when no coupon is chosen.
		postBean.setCouponsCount("0");
	}
	postBean.setUserId(userBean.getUserId());
	postBean.setBankName(bankNameStr);
	postBean.setUserName(userNameStr);
	postBean.setBankBranchName(bankBranchNameStr);
	postBean.setBankNum(bankNumStr);
	postBean.setCashAmount(cashAmountStr);
	userDbManager.saveSimpleData(keyApply, postBean);
	return result;
}
@SuppressWarnings("unchecked")
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Reloads the stored draft first so the coupon selection is merged into the saved form, not
	// into a stale in-memory bean.
	getBean();
	switch (requestCode) {
	case 1:
		// Result code 10 carries an ArrayList<String> of coupon ids in INTENT_DATA and their
		// BigDecimal sum in INTENT_DATA1. data must be non-null in this case.
		if(resultCode==10){
			Serializable extra = data.getSerializableExtra("INTENT_DATA");
			if(extra!=null){
				ArrayList<String> list = (ArrayList<String>) extra;
				postBean.setTdIds(list);
				postBean.setCouponsCount(""+list.size());
				extra = data.getSerializableExtra("INTENT_DATA1");
				if(extra!=null){
					postBean.setSelectAmount((BigDecimal) extra);
				}else{
					postBean.setSelectAmount(null);
				}
			}
			// The save must precede updateData. Otherwise initInfo's getBean would reload the old
			// draft and drop the new coupon selection.
			getData();
			updateData();
		}
		break;

	default:
		break;
	}
}
@Override
public void updateData(Object... objects) {
	super.updateData(objects);
	initInfo();
}
// #################################################### 网络回调 #########################################################
/**
 * 返回事件
 */
private static class ReturnCallBack extends TokenCallBack{
	// 处理页面变量
	private ISlideView slideView;
	/**
	 * 构造方法
	 */
	public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView){
		super(context, userBean);
		this.slideView = slideView;
		// Adds submission type 116 to the base class's progressTypes list.
		progressTypes.add(116);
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
		switch (type) {
		case 115:// 账户信息
			// Replaces the cached account JSON. This string is what getBean later parses into
			// cashBean, including the fee rate.
			if((dat != null) && (1 == baseNetBean.getExecuteResult())){
				JSONObject jsonObject = (JSONObject) dat;
				String resultDat = jsonObject.toString();
				userDbManager.deleteSimpleData(keyData);
				userDbManager.saveSimpleData(keyData, resultDat);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFailure(Integer StatusCode, String errorMsg, int type) {
		super.onFailure(StatusCode, errorMsg, type);
		{
			// Once no requests are outstanding, the counter is clamped at zero and the refresh
			// header and footer are cleared.
			if(requestNum<=0){
				requestNum = 0;
				if(slideView!=null){
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}
	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
		switch (type) {
		case 101:// 发送验证
			if((dat != null) && (1 == baseNetBean.getExecuteResult())){
				// A successful send-verification result redisplays the form through updateData(1).
				// A failure shows the server's message.
				baseActivity.updateData(1);
			}else{
				baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
			}
			break;
		case 115:// 账户信息
			if((dat != null) && (1 == baseNetBean.getExecuteResult())){
				baseActivity.updateData();
			}
			break;
		case 116:// 提交申请
			// On success the account-refresh flag is raised and applied is set so onPause stops
			// saving. The draft is deleted and the screen closes when the success dialog is
			// dismissed.
			if((dat != null) && (1 == baseNetBean.getExecuteResult())){
				BaseActivity.isFreshAccount = true;
				((YXWithdrawActivity) baseActivity).applied = true;
				userDbManager.deleteSimpleData(keyApply);
				DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						baseActivity.finish();
					}
				};
				baseActivity.showEnsureDialog(listener, null, null, "提现申请成功");
			}else{
				baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
			}
			break;
		default:
			break;
		}
		if(requestNum<=0){
			requestNum = 0;
			if(slideView!=null){
				slideView.clearHeader();
				slideView.clearFooter();
			}
		}
	}
}
// #################################################### 定时器部分 #########################################################
class TimerHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		long secondsLeft;
		switch (msg.what) {
		case TimerThread.TIMER:// 验证码
			// TimerThread sends the remaining seconds as a Long. Above zero shows the countdown,
			// and zero or less restores the send label.
			secondsLeft = (Long) msg.obj;
			if(secondsLeft>0){
				verifyCodeBtn.setText(secondsLeft+"秒重发");
			}else{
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
