package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's callback interface (requests from WeChat, results of our requests). */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
