package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the WeChat share SDK's factory (old package; WeChat is an outside service, not
 * rebuilt here). Its API takes requests as the real SDK does, with WeChat taken to be present, and
 * logs what it was sent under the tag "WeChatStandIn". Nothing answers: no WeChat intent ever
 * reaches handleIntent, so onReq/onResp are never called from here.
 */
public class WXAPIFactory {
	private static final String TAG = "WeChatStandIn";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				StringBuilder b = new StringBuilder("sendReq type=").append(req.getType()).append(" transaction=").append(req.transaction);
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
				return false;
			}
		};
	}
}
