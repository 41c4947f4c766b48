/*
 * Receives WeChat callbacks for this app and reports the outcome of a share. onCreate binds the
 * views and creates the WeChat API, which passes the launch intent to this handler; onNewIntent
 * does the same for later intents. onResp broadcasts a success or failure action, shows the result
 * text in the views and a toast, then finishes. onReq handles only two request types and finishes
 * without showing anything.
 */
package com.wp.common.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.LogUtils;
import com.norneto.sandeyiliao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	/**
	 * Filled by onResp with the response time and the result text.
	 */
	private TextView 		messageTime;
	private TextView 		messageContent;
	
	/**
	 * Created in init and used again by onNewIntent, so init must run before any new intent
	 * arrives.
	 */
	private IWXAPI 			api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_wxinfo);
		// findViews must come before init, because init's handleIntent can call onResp straight
		// away, and onResp writes to these views.
		findViews();
		init(savedInstanceState);
		setActions();
		
		System.out.println("WXEntryActivity-->");
	}
	
	
	@Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        
        System.out.println("onNewIntent:--->");
        
        //这里一定要调用  
        setIntent(intent);  
        api.handleIntent(intent, this);  
    }  


	@Override
	public void onReq(BaseReq req) {
		
		System.out.println("onReq:--->" + req.getType());
		 
		switch (req.getType()) {
		case 3: // 微信请求获取消息
			goToGetMsg();		
			break;
		case 4: // 微信请求显示消息
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// Built for each response and used only to stamp the current time into messageTime.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		LogUtils.e("第三方应用发送到微信的请求处理后的响应结果" + resp.errCode + "");
		
		System.out.println("onResp-->" + resp.errCode);
		
		
		// Only ERR_OK counts as success. Cancel, denial and every other code broadcast the
		// failure action.
		if( resp.errCode == BaseResp.ErrCode.ERR_OK){
			Intent intent = new Intent();
			intent.setAction("com.norneto.sandeyiliao.wx_share_success");
			sendBroadcast(intent);
		}else{
			Intent intent = new Intent();
			intent.setAction("com.norneto.sandeyiliao.wx_share_failure");
			sendBroadcast(intent);
		}
		
		
		int result = 0;    

		// Turns the result code into a string resource. Cancel and auth-denied get their own
		// texts, and any other code falls back to the unknown text.
		switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
        default:
                result = R.string.errcode_unknown;
                break;
		}
		
		String info = getResources().getString(result);

		messageTime.setText(sdf.format(new Date()));
		messageContent.setText(info);
		
		Toast.makeText(this, info, Toast.LENGTH_LONG).show();
		
		// The activity only carries the callback, so it closes once the toast is shown.
		finish();
	}
	
	
	private void goToGetMsg() {
		finish();
	}
	
    
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;       
        // The cast assumes the shown message carries an app-extend object; any other media type
        // throws ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        
        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容    
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
        
        finish();
	}

	@Override
	public void findViews() {
		messageTime = (TextView) findViewById(R.id.messageTime);
		messageContent = (TextView) findViewById(R.id.messageContent);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, R.string.title_wx);
		// The last argument, false, turns off signature checking when the API is created.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Passes the launch intent to the API, which calls onReq or onResp on this activity when
		// the intent holds a WeChat message.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void setActions() {

	}
}
