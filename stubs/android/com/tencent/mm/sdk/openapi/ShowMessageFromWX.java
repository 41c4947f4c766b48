package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's "show this message" request that WeChat sends to the app. */
public class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return 4;
		}
	}
}
