/*
 * Collects one question from a text field and posts it as request type 170, with the goodNumber
 * from the intent's INTENT_DATA extra, the logged-in user's ID and the device IMEI. The keyboard's
 * done action, or a click on titleRightOut or keyBottom handled in onClick, calls goToEntry, which
 * refuses blank text with a dialog before sending. The static ReturnCallBack receives the reply:
 * on success it shows a dialog whose dismissal closes the screen, and on failure it shows the
 * server message. init must run before setActions and any submission, because it creates the
 * database manager, the request interface and the callback those steps use.
 */
package com.norneto.sandeyiliao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;

@SuppressWarnings("unchecked")
public class YXEquipMsgAddActivity extends BaseActivity implements
		View.OnClickListener {

	private UserDbManager userDbManager;
	private UserInterface userInterface;

	private View keyBottom;

	private EditText questionInput;
	private TextView questionLength;

	private YXUserBean userBean;
	private String goodNumber;

	/**
	 * Static nested class, so it holds no implicit reference to the activity; it reaches the
	 * screen only through the inherited baseActivity field.
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			// Only request type 170 is added to the inherited progressTypes list.
			progressTypes.add(170);
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {

		}

		@Override
		public void onLoading(long total, long current, int type) {
			
		}

		@Override
		public void onBackResult(BaseNetBean netBean, YXUserBean userBean,
								 Object object, int type) {

		}

		@Override
		public void onFailure(Integer StatusCode, String content, int type) {
			super.onFailure(StatusCode, content, type);

			// requestNum is an inherited counter; a negative value is reset to zero before the
			// slide view's header and footer are cleared. This screen builds the callback with a
			// null slideView, so only the reset happens here.
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinalResult(BaseNetBean netBean, Object obj, String error,
								  int type, String requestData) {
			switch (type) {
				case 170: {
					// A null payload or an execute result other than 1 counts as failure; the
					// server's message is shown and the screen stays open so the user can try
					// again.
					if (obj == null || netBean.getExecuteResult() != 1) {
						baseActivity.showMgs(netBean.getExecuteMessage());
						break;
					}
					// Finishing in the dismiss listener rather than at once keeps the success
					// dialog on screen until the user closes it; the info dialog is dismissed
					// before finish.
					DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							baseActivity.dismissInfoDialog();
							baseActivity.finish();
						}
					};
					baseActivity.showEnsureDialog(dismissListener, null, null, "新建成功");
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_zentry);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the logged-in user whenever the screen returns to the foreground; the callback
		// keeps the bean it was given in init.
		userBean = userDbManager.queryLoginBean();
	}

	@Override
	public void findViews() {
		questionInput = (EditText) findViewById(R.id.number);
		questionLength = (TextView) findViewById(R.id.numberLen);
		keyBottom = findViewById(R.id.keyBottom);
		// The length counter and keyBottom from this layout are hidden on this screen.
		questionLength.setVisibility(View.GONE);
		keyBottom.setVisibility(View.GONE);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		initTitle(finishBaseActivity, this, null, "提交", "新建问答");
		goodNumber = intent.getStringExtra("INTENT_DATA");
		questionInput.setHint("请填写你的问题");

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		// The callback gets a null slide view, so its header and footer clearing branches are
		// skipped.
		callBack = new ReturnCallBack(this, userBean, null);
	}

	@Override
	public void setActions() {
		questionInput.setImeActionLabel("提交", EditorInfo.IME_ACTION_DONE);
		questionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// Only the done action submits, and it is consumed by returning true; any other
				// action returns false and keeps the editor's default handling.
				if(actionId==EditorInfo.IME_ACTION_DONE){
					goToEntry();
					result = true;
				}
				return result;
			}
		});
	}

	private ReturnCallBack callBack = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titleRightOut:
			case R.id.keyBottom: {
				goToEntry();
			}
			break;
		}
	}

	private void goToEntry() {
		// The user is read again right before the request is built, so the ID sent belongs to
		// whoever is logged in at that moment.
		userBean = userDbManager.queryLoginBean();
		BasePostBean postBean = new BasePostBean();
		postBean.setGoodNumber(goodNumber);
		postBean.setUserId(userBean.getUserId());
		// The relate ID is fixed at "0" here, whereas the detail screen sends the ID of the thread
		// it shows.
		postBean.setQuestionsRelateID("0");
		postBean.setAskPerson(ToolOfSafe.getIMEI(this));
		String question = questionInput.getText().toString().trim();
		// Blank or whitespace-only input, for example "   ", which trims to empty, is refused with
		// a dialog and nothing is sent.
		if(TextUtils.isEmpty(question)) {
			showEnsureDialog(null, null, "请填写你的问题");
			return;
		}
		postBean.setQuestionsAsk(question);
		userInterface.requestHttp(this, callBack, 170, postBean);
	}
}
