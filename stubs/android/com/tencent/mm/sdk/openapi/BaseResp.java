package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response base class; responses come only from WeChat itself. */
public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
