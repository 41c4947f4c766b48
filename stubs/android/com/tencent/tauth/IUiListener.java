package com.tencent.tauth;

/** Stand-in for the QQ SDK's result listener (results come only from QQ itself). */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
