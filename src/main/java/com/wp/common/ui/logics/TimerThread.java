/*
 * A background thread that counts down the seconds left on a verification limit saved by
 * ManagerOfNormal under key. Once a second it reads the stored expiry and sends a TIMER message
 * whose obj is a Long holding the remaining seconds, or -1 when none applies. It stops after the
 * count reaches zero, after a missing or out-of-range value, or when cancel is called.
 */
package com.wp.common.ui.logics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;

import java.util.Date;

public class TimerThread extends Thread {

	public static final int TIMER = 1;
	private volatile boolean isRun = true;
	private Handler handler;
	private String key;
	private Context context;

	public TimerThread(String key, Handler handler, Context context) {
		super();
		this.handler = handler;
		this.context = context;
		this.key = key;
	}

	public void cancel() {
		isRun = false;
	}

	@Override
	public void run() {
		long between = 0, verifyTime = -1;
		LogActs.i("isRun--->>" + isRun);
		while (isRun) {
			try {
				// The expiry is read again on every tick, so a new saveVerifyLimit call is picked
				// up while the thread is running.
				Object obj = ToolOfShared.getData(context, key, -1L);
				if (obj != null) {
					verifyTime = (Long) obj;
					if (verifyTime != -1) {
						Date dateLast = new Date(verifyTime);
						Date date = new Date();

						between = (dateLast.getTime() - date.getTime()) / 1000;
						// More than 80 s left is treated as invalid and reported as -1. The check
						// below then stops the loop.
						if (between > 80) {
							between = -1;
						}

						Message message = new Message();
						message.what = TIMER;
						message.obj = between;

						handler.sendMessage(message);

						// Example: expiry 30 s ahead sends 30, 29, … about one per second. At 0
						// that message is the last one sent, and the thread ends.
						if (between <= 0 || between > ManagerOfNormal.BETWEEN_MAX) {
							isRun = false;

						} else {
							Thread.sleep(1000);
						}
					} else {
						Message message = new Message();
						message.what = TIMER;
						message.obj = -1L;
						handler.sendMessage(message);

						isRun = false;
					}
				} else {
					Message message = new Message();
					message.what = TIMER;
					message.obj = -1L;
					handler.sendMessage(message);
					isRun = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
