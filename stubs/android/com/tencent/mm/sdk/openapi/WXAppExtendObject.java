package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's app-extension message (media object WeChat hands back). */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
	public String filePath;
}
