/*
 * Collects a reason and submits it as a rejection of an order, a change of its contact or a change
 * of its address. The caller passes the post body in INTENT_DATA, the input hint in INTENT_DATA2
 * and the action in INTENT_DATA3. goToEntry puts the trimmed reason and the logged-in user's ID
 * into the body and sends request 158, 161 or 159 for action "1", "2" or "3". On success,
 * ReturnCallBack sets the order refresh flags, returns result code 11 and closes the screen;
 * otherwise it shows the server's message. finish() plays the close animations that onCreate reads
 * from the theme.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;

/**
 * 拒收
 *
 */
public class YXOrderRejectActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_reject);
		
		//读取主题中的Activity关闭动画
		TypedArray activityStyle=getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});  
		int windowAnimationStyleResId=activityStyle.getResourceId(0, 0);  
		activityStyle.recycle();
		// The close animations are attributes of the window animation style, so they need a second
		// lookup inside that style; a missing attribute gives 0. Each TypedArray is recycled
		// before the variable is reused.
		activityStyle=getTheme().obtainStyledAttributes(windowAnimationStyleResId,  
		new int[]{android.R.attr.activityCloseEnterAnimation,android.R.attr.activityCloseExitAnimation}); 
		activityCloseEnterAnimation=activityStyle.getResourceId(0,0);  
		activityCloseExitAnimation=activityStyle.getResourceId(1,0);  
		activityStyle.recycle(); 
		
		this.findViews();
		this.init(savedInstanceState);
		this.setActions();
	}
	  
	@Override
	public void finish() {
		super.finish();
		// Calling overridePendingTransition right after super.finish() applies these animations to
		// this close, and an ID of 0 means no animation for that side.
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}
	
	@Override
	public void findViews() {
		this.relativeLayoutKeyboard = (RelativeLayoutKeyboard)this.findViewById(R.id.relativeLayoutKeyboard);
		this.out = this.findViewById(R.id.out);
		this.reasonInput = (EditText)this.findViewById(R.id.number);
		this.reasonLength = (TextView)this.findViewById(R.id.numberLen);
		
		this.keyBottom = this.findViewById(R.id.keyBottom); 
		
		// The reason is limited to 200 characters, and reasonLength shows the running count.
		ToolOfViews.setLengthWatcher(this.reasonInput, 200, this.reasonLength);//设置原因最多200个字
	}

	@Override
	public void init(Bundle savedInstanceState) { 
		//Activity的传进来的数据  
		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("INTENT_DATA");
		if (obj != null) { 
			this.postBean = (BasePostBean)obj; 
		}
		
		this.title = intent.getStringExtra("INTENT_DATA1");
		// hintInfo serves both as the input's hint and as the message shown when the reason is
		// empty.
		this.hintInfo = intent.getStringExtra("INTENT_DATA2");
		this.type = intent.getStringExtra("INTENT_DATA3");
		
		//根据传进来的数据设置控件
		this.reasonInput.setHint(this.hintInfo);
		
		// 网络
		this.userInterface = new UserInterface();
		// 数据库
		this.userDbManager = UserDbManager.instance(YXOrderRejectActivity.this);
		// The callback below gets a null slide view, so its header and footer clearing has nothing
		// to act on for this screen.
		this.userBean = this.userDbManager.queryLoginBean();
		// 初始化回调
		this.callBack = new ReturnCallBack(YXOrderRejectActivity.this, this.userBean, null);
		
		// setHeight runs 100 ms later through the view's message queue, after this onCreate pass
		// has returned.
		relativeLayoutKeyboard.postDelayed(new Runnable() { 
			@Override 
			public void run() { 
				relativeLayoutKeyboard.setHeight();  
			} 
		}, 100); 
	}

	@Override
	public void setActions() { 
		// Tapping the out view closes the screen without submitting anything.
		out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// keyBottom may be absent from the layout. When it is present, it is made visible and
		// submits through onClick.
		if (this.keyBottom != null) {
			this.keyBottom.setVisibility(View.VISIBLE);
			this.keyBottom.setOnClickListener(this);
		}
		
		this.reasonInput.setImeActionLabel("提交", EditorInfo.IME_ACTION_DONE);//设置指定的回车键 "提交"
		this.reasonInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				boolean result = false; 
				// Only the Done action submits the reason and is consumed; other editor actions
				// return false and get their default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					goToEntry();
					result = true;
				}
				return result;  
			}  
		});  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyBottom:
			this.goToEntry();
			break;
		case R.id.titleRightOut:
			ManagerOfContact.contact(this, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The body is updated before the input is checked, so an empty reason still overwrites the
	 * reason field but sends no request. The user is re-read from the database on every submit.
	 * Example: type "3" with reason "wrong street" sends request 159. A type other than "1", "2"
	 * or "3" sends nothing and shows nothing.
	 */
	private void goToEntry() {
		this.postBean.setReviewResult("0");//重置这个字段为0
		this.userBean = this.userDbManager.queryLoginBean();
		this.postBean.setUserId(this.userBean.getUserId());
		String info  = this.reasonInput.getText().toString().trim();
		this.postBean.setReason(info);
		
		if (TextUtils.isEmpty(info)) {
			this.showEnsureDialog(null, null, this.hintInfo);
			return;
		} else if ("1".equals(this.type)) {//调用接口返回
			this.userInterface.requestHttp(YXOrderRejectActivity.this, this.callBack, 
					158, postBean);
		} else if ("2".equals(this.type)) {//修改联系人信息
			this.userInterface.requestHttp(YXOrderRejectActivity.this, this.callBack, 
					161, postBean);
		} else if ("3".equals(this.type)) {//修改地址
			this.userInterface.requestHttp(YXOrderRejectActivity.this, this.callBack, 
					159, postBean);
		}
	}

	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean,
								final ISlideView slideView) {
			super(context, userBean); 
			this.slideView = slideView;  
			// The three request types this screen sends are added to progressTypes, a list
			// inherited from TokenCallBack.
			this.progressTypes.add(158);
			this.progressTypes.add(161);
			this.progressTypes.add(159);
		} 

		@Override
		public void onStart(int type) {
			super.onStart(type);  
		}

		@Override
		public void onRestart(int type) {

		}

		@Override
		public void onLoading(long maxLength, long progress, int type) {

		}

		@Override
		public void onBackResult(BaseNetBean responseBean, YXUserBean userBean,
				Object object, int type) { 
		}
 
		@Override
		public void onFailure(Integer statusCode, String errorMsg, int type) {
			super.onFailure(statusCode, errorMsg, type);
			
			// slideView is null for this screen, so here only the requestNum reset has an effect.
			if (requestNum <= 0) {
				requestNum = 0;
				if (this.slideView != null) {
					this.slideView.clearHeader();
					this.slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean responseBean, Object object,
				String error, int type, String requestData) {
			switch (type) { 
		
			case 158:		//拒收
			case 161:		//修改联系人
			case 159:	//改地址
				// Success sets isFreshOrders and isFreshOrderDetail on the activity and shows the
				// success text. It then calls setResult(11) before finish, so the caller receives
				// that result code.
				if (object != null && 1 == responseBean.getExecuteResult()) { 
					baseActivity.isFreshOrders = true;
					baseActivity.isFreshOrderDetail = true;
					baseActivity.showMgs(R.string.net_success); 
					baseActivity.setResult(11, null);
					baseActivity.finish();
				}else { 
					baseActivity.showMgs(responseBean.getExecuteMessage());
				}
				break;
			default:
				break;
			}

			if (requestNum <= 0) {
				requestNum = 0;
				if (this.slideView != null) {
					this.slideView.clearHeader();
					this.slideView.clearFooter();
				}
			}
		}
	}

	private int activityCloseEnterAnimation;//退出动画
	private int activityCloseExitAnimation;//退出动画
	
	/**
	 * These come from INTENT_DATA1 to INTENT_DATA3; type selects which request goToEntry sends.
	 */
	private String title, hintInfo, type;
	private UserInterface userInterface;
	private YXUserBean userBean;
	private UserDbManager userDbManager;
	private ReturnCallBack callBack = null;
	private BasePostBean postBean;

	private RelativeLayoutKeyboard relativeLayoutKeyboard;
	private View out;
	private EditText reasonInput;
	private TextView reasonLength;
	
	private View keyBottom;
}
