/*
 * Shows the user's red-packet balance and lets them withdraw all of it at once. findViews ends by
 * calling loadData, which posts the user's signature and access token and writes the returned
 * money into tv_money as "¥ " followed by the amount. The withdraw button reads that text back,
 * refuses a zero balance and otherwise asks for confirmation, and only the confirm button calls
 * tixian. A successful withdrawal shows a notice and calls loadData again to refresh the balance,
 * while a server error from either request is shown as a toast of its executeMessage.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPackageActivity extends BaseActivity implements View.OnClickListener {

	private AutoRelativeLayout arl_back;//返回
	private AutoRelativeLayout arl_redpackagedetail;//红包详情
	private TextView tv_money;
	private AutoRelativeLayout arl_tixian;//提现

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myredpackage);
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

		findViews();
		init(savedInstanceState);
		setActions();

	}

	@Override
	public void findViews() {
		arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);
		arl_redpackagedetail = (AutoRelativeLayout) findViewById(R.id.arl_redpackagedetail);
		tv_money = (TextView) findViewById(R.id.tv_money);
		arl_tixian = (AutoRelativeLayout) findViewById(R.id.arl_tixian);
		// The balance request starts here, before setActions has attached any click listeners.
		loadData();
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void setActions() {
		arl_back.setOnClickListener(this);
		arl_redpackagedetail.setOnClickListener(this);
		arl_tixian.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arl_back:
			finish();
			break;
		case R.id.arl_redpackagedetail://红包明细
			startActivity(new Intent(this, RedPackageDetailActivity.class));
			break;
		case R.id.arl_tixian:
			String moneyText = tv_money.getText().toString().trim();
			// Drops the two-character "¥ " prefix written by onNext2, and Math.min keeps substring
			// in range when the text is shorter than two characters; "¥ 0.00" gives "0.00", while
			// "¥ 15.20" gives "15.20".
			String amount = moneyText.substring(Math.min(2, moneyText.length()));
			// The match is on the exact string, so only "0.00" is refused; any other text, such as
			// "0", goes on to the confirmation dialog.
			if("0.00".equals(amount)){
				ToastUtil.show("您当前没有可提的红包哦~");
				return;
			}
			twiceConfirmDialog();
			break;

		default:
			break;
		}
	}

	public void loadData(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature",InitApplication.instance.getYxUserBean().signature);
			jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ProgressSubscriber<ResponseBody> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
			// onNext and onFailed stay empty because the results arrive as raw strings through
			// onNext2 and onFailed2.
			@Override
			public void onNext(ResponseBody t) {

			}

			@Override
			public void onFailed(ResponseBody error) {

			}

			@Override
			public void onNext2(String t) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// optString gives an empty string when "money" is missing, so the label then
					// reads just "¥ ".
					String money = jsonObject.optString("money");
					tv_money.setText("¥ "+money);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
			@Override
			public void onFailed2(String error) {
				try {
					// The error body is parsed as JSON and its executeMessage is shown; a body
					// that is not JSON is only logged.
					JSONObject jsonObject = new JSONObject(error);
					String executeMessage = jsonObject.optString("executeMessage");
					ToastUtil.show(executeMessage);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		},this);
		RetrofitUtil.getInstance().queryMyRedpackageMoney(jsonObject, subscriber);
	}

	//二次确认dialog
	private void twiceConfirmDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("请确认红包金额全部提现。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tixian();
			}
		});
		// A null listener means cancelling only closes the dialog and sends no request.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void tixian() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature",InitApplication.instance.getYxUserBean().signature);
			jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ProgressSubscriber<ResponseBody> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
			@Override
			public void onNext(ResponseBody t) {

			}
			@Override
			public void onFailed(ResponseBody error) {
			}

			@Override
			public void onNext2(String t) {
				// The notice is shown first, then loadData fetches the balance again so the label
				// reflects the withdrawal.
				remind();
				loadData();
			}
			@Override
			public void onFailed2(String error) {
				try {
					JSONObject jsonObject = new JSONObject(error);
					String executeMessage = jsonObject.optString("executeMessage");
					ToastUtil.show(executeMessage);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},this);
		RetrofitUtil.getInstance().extractRedpackage(jsonObject, subscriber);
	}

	//提出红包请求后的提示:
	private void remind(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Not cancelable, so only its button closes it; the button's listener does nothing beyond
		// that.
		builder.setCancelable(false);
		builder.setTitle("您的提现申请已提交！");
		builder.setMessage("工作人员会尽快处理。如有疑问，请致电400-0000-000");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
}
