package com.tencent.tauth;

/** Stand-in for the QQ SDK's error value. */
public class UiError {
	public String errorMessage;
}
