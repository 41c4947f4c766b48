/*
 * Shows the details of one withdrawal record, whose id arrives in the intent extra INTENT_DATA.
 * init builds a cache key from request type 129 and that id. It then starts a pull-to-refresh head
 * task that posts request 129 and at once draws whatever is already cached under that key.
 * ReturnCallBack stores a successful 129 reply as JSON under the same key, then calls updateData,
 * so the fields are always redrawn from the cache rather than from the reply object. init,
 * onResume and updateData all close the screen when the login check fails.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.beans.YXWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import org.json.JSONObject;

public class YXWalletDetailActivity extends BaseActivity implements View.OnClickListener {

	private SlidLinearLayout slidLinearLayout;

	private YXWalletBean walletBean = new YXWalletBean();

	private TextView tixianLiuShuiNum;

	private TextView tixianTime;

	private TextView tixianCount;

	private TextView jiangLiQuanCount;

	private TextView serviceCount;

	private TextView tixianState;

	private TextView actualDrawAmount;

	private TextView userName;

	private ImageView cashImage;

	private TextView bankNum;

	private TextView payMoneyFailReason;

	private View cashImageOut;

	private View failReason;

	private View keyBottom;

	private String tixianId;

	private SyncBitmap syncBitmap;

	/**
	 * Static so the static ReturnCallBack can read it. The callback copies it when created and
	 * writes the cache under that copy.
	 */
	private static String keyTiXian;

	private ReturnCallBack callBack = null;

	private YXUserBean userBean;

	private UserInterface userInterface;

	private UserDbManager userDbManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_walletdetail);

		// findViews must run first, because init uses slidLinearLayout and setActions uses
		// keyBottom.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		// The login is checked again each time the screen comes back to the foreground, so it
		// closes if the stored login no longer passes.
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			finish();
		}
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) this
				.findViewById(R.id.slidLinearLayout);
		tixianLiuShuiNum = (TextView) this.findViewById(R.id.tixianLiuShuiNum);
		tixianTime = (TextView) this.findViewById(R.id.tixianTime);
		tixianCount = (TextView) this.findViewById(R.id.tixianCount);
		jiangLiQuanCount = (TextView) this.findViewById(R.id.jiangLiQuanCount);
		serviceCount = (TextView) this.findViewById(R.id.serviceCount);
		tixianState = (TextView) this.findViewById(R.id.tixianState);
		actualDrawAmount = (TextView) this.findViewById(R.id.actualDrawAmount);
		userName = (TextView) this.findViewById(R.id.userName);
		cashImage = (ImageView) this.findViewById(R.id.cashImage);
		bankNum = (TextView) this.findViewById(R.id.bankNum);
		payMoneyFailReason = (TextView) this
				.findViewById(R.id.payMoneyFailReason);

		cashImageOut = this.findViewById(R.id.cashImageOut);
		failReason = this.findViewById(R.id.failReason);
		keyBottom = this.findViewById(R.id.keyBottom);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "提现详情");

		tixianId = this.getIntent().getStringExtra("INTENT_DATA");

		// This must be set before ReturnCallBack is built below, because the callback copies
		// keyTiXian into callKeyTiXian only at construction.
		keyTiXian = UserInterface.getInterfaceKey(129, tixianId);

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// On a missing id or a failed login check the method returns early, leaving syncBitmap and
		// callBack unset.
		if (TextUtils.isEmpty(tixianId) || !ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("状态不对");
			finish();
			return;
		}
		syncBitmap = SyncBitmap.create(this);

		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... obj) {

				// Each head refresh posts only the withdrawal id as request type 129, and the
				// reply goes to callBack.
				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setTianxianId(tixianId);
				userInterface.requestHttp(YXWalletDetailActivity.this,
						callBack, 129, basePostBean);
			}

			// A single record has no further pages, so the foot task does nothing.
			@Override
			public void onStartFootTask(Object... obj) {

			}
		});

		// The request is only started here, so the following updateData fills the screen from the
		// cache before any reply arrives.
		slidLinearLayout.startHeadTask();
		updateData();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateData(Object... obj) {
		super.updateData(obj);
		userBean = userDbManager.queryLoginBean();
		if (!toolOfSafe.isLogin(userBean)) {
			finish();
			return;
		}
		// This is the same key as keyTiXian, rebuilt from tixianId, so it reads what
		// ReturnCallBack saved.
		String dat = userDbManager.querySimpleData(UserInterface.getInterfaceKey(129, tixianId));
		walletBean = (YXWalletBean) walletBean.gsonToBean(dat);

		tixianLiuShuiNum.setText(walletBean.getTixianLiuShuiNum());
		tixianTime.setText(walletBean.getTixianTime());
		tixianCount.setText(walletBean.getTixianCount());
		jiangLiQuanCount.setText(walletBean.getJiangLiQuanCount());
		serviceCount.setText(walletBean.getServiceCount());
		tixianState.setText(walletBean.getTixianState());
		actualDrawAmount.setText(walletBean.getActualDrawAmount());
		userName.setText(walletBean.getUserName());
		bankNum.setText(walletBean.getBankNum());

		dat = walletBean.getPayMoneyFailReason();
		payMoneyFailReason.setText(dat);

		// The failure-reason row shows only when reason text exists; an empty string hides it.
		if (!TextUtils.isEmpty(dat)) {
			failReason.setVisibility(View.VISIBLE);
		} else {
			failReason.setVisibility(View.GONE);
		}

		dat = walletBean.getCashImage();
		// The image is loaded through syncBitmap only when an image string is present; otherwise
		// the whole container is hidden.
		if (!TextUtils.isEmpty(dat)) {
			cashImageOut.setVisibility(View.VISIBLE);
			syncBitmap.display(cashImage, dat);
		} else {
			cashImageOut.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles request 129: onBackResult stores the reply, and onFinalResult either reports the
	 * server message or redraws the screen. The failure and final paths both clear the refresh
	 * indicators once requestNum is zero or below.
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;

		private UserDbManager userDbManager;

		private final String callKeyTiXian = keyTiXian;

		public ReturnCallBack(BaseActivity baseActivity, YXUserBean userBean,
				ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			progressTypes.add(127);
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
		public void onBackResult(BaseNetBean result, YXUserBean userBean,
				Object objResult, int type) {
			switch (type) {
			case 129:
				if (objResult == null
						|| 1 != result.getExecuteResult()) {
					break;
				}
				JSONObject json = (JSONObject) objResult;
				String resultDat = json.toString();
				// Deleting before saving keeps a single cached entry per withdrawal key.
				userDbManager.deleteSimpleData(callKeyTiXian);
				userDbManager.saveSimpleData(callKeyTiXian, resultDat);

				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);

			// requestNum is the inherited count of open requests. The header and footer indicators
			// are cleared only when none remain, and a negative count is set back to zero.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}

			}
		}

		@Override
		public void onFinalResult(BaseNetBean result, Object objResult,
				String error, int type, String requestData) {
			switch (type) {
			case 129:
				if (objResult == null
						|| 1 != result.getExecuteResult()) {
					// A failed or empty reply shows the server's message and leaves the drawn
					// fields as they were.
					baseActivity.showMgs(result.getExecuteMessage());
					break;
				}
				// On success the screen is redrawn through updateData, which reads back the JSON
				// that onBackResult cached.
				baseActivity.updateData();
				break;

			}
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
