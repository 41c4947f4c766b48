package com.wp.common.net.core.http;

/**
 * <p>
 * <b> Normal callback.</b> <br>
 * </p>
 */
public abstract class NormalCallBack implements RequestCallBack {

	@Override
	public void onFailure(Integer StatusCode, String errorMsg, int taskId) {
	}

	@Override
	public void onSuccess(Integer StatusCode, Object result, int taskId) {
	}

	public abstract Object onNormalTask(int taskId);

}
