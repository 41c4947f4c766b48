package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the WeChat share SDK's factory (old package; WeChat is an outside service, not
 * rebuilt here). Its API takes requests as the real SDK does, with WeChat taken to be present, and
 * logs what it was sent, with the app id, under the tag "WeChatStandIn". WeChat itself never
 * answers here; an answer, when something plays WeChat, is an intent to the app's
 * wxapi.WXEntryActivity carrying the app id it answers and the result code, and handleIntent hands
 * it to onResp only for an API made with that app id.
 */
public class WXAPIFactory {
	private static final String TAG = "WeChatStandIn";
	public static final String EXTRA_APP_ID = "wechat.appId", EXTRA_ERR_CODE = "wechat.errCode";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				StringBuilder b = new StringBuilder("sendReq appId=").append(appId).append(" type=").append(req.getType()).append(" transaction=").append(req.transaction);
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req r = (SendMessageToWX.Req) req;
					b.append(" scene=").append(r.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : r.scene == SendMessageToWX.Req.WXSceneSession ? "session" : String.valueOf(r.scene));
					if (r.message != null) {
						b.append(" title=").append(r.message.title).append(" description=").append(r.message.description);
						if (r.message.mediaObject instanceof WXWebpageObject) {
							b.append(" url=").append(((WXWebpageObject) r.message.mediaObject).webpageUrl);
						}
					}
				}
				Log.i(TAG, b.toString());
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !appId.equals(intent.getStringExtra(EXTRA_APP_ID))) return false;
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
