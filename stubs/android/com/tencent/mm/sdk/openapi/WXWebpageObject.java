package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's web-page card (media object). */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
