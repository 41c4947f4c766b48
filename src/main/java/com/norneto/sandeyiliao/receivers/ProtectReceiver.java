/*
 * Forwards every broadcast it receives to the ToolOfSafe passed in at construction; the activity
 * argument is not kept.
 */
package com.norneto.sandeyiliao.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.ui.BaseActivity;

public class ProtectReceiver extends BroadcastReceiver {

	private ToolOfSafe toolOfSafe = null;

	/**
	 * toolOfSafe must not be null, because onReceive calls it with no check.
	 */
	public ProtectReceiver(BaseActivity context, ToolOfSafe toolOfSafe) {
		this.toolOfSafe = toolOfSafe;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		toolOfSafe.onReceive(context, intent);
	}

}
