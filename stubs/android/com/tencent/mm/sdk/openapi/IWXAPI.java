package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat share API (old SDK package); made by WXAPIFactory. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
