/*
 * Callback with empty success and failure handlers; subclasses implement only onNormalTask, which
 * returns an Object for a given type.
 */
package com.wp.common.net.core.http;

/**
 * <p>
 * <b> Normal callback.</b> <br>
 * </p>
 */
public abstract class NormalCallBack implements RequestCallBack {

	@Override
	public void onFailure(Integer statusCode, String errorMsg, int type) {
	}

	@Override
	public void onSuccess(Integer statusCode, Object result, int type) {
	}

	public abstract Object onNormalTask(int type);

}
