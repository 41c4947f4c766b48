/*
 * A background thread that counts down each second to a fixed target day and reports progress to a
 * Handler. run parses the hard-coded yyyyMMdd string into a target time. It then loops, correcting
 * the current time by a client-server offset, and sends TIMER messages. arg1 carries a status and
 * obj carries a "days/hours/minutes/seconds" string. cancel or setBetweenClient can be called from
 * other threads, since isRun is volatile.
 */
package com.wp.common.ui.logics;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBAddressBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountdownThread extends Thread {
	/**
	 * Values placed in Message.arg1: count while time remains, bidding once the target is reached,
	 * other when no target time is available.
	 */
	public static final int STATUS_COUNT = 0;
	public static final int STATUS_FORCAST = 1;
	public static final int STATUS_BIDDING = 2;
	public static final int STATUS_OTHER = 3;

	public static final int TIMER = 1;
	private volatile boolean isRun = true;
	private Handler handler;
	private DbXBAddressBean projectBean;
	/**
	 * Milliseconds by which the local clock differs from the server clock. It is subtracted from
	 * the local time on every tick.
	 */
	private Long betweenClient = 0L;

	public CountdownThread(final Long betweenClient, Handler handler, DbXBAddressBean projectBean) {
		super();
		this.handler = handler;
		this.projectBean = projectBean;
		this.betweenClient = betweenClient;

	}

	/**
	 * Setting isRun back to true only affects a loop that is still running. It cannot restart a
	 * thread whose run has already returned.
	 */
	public void setBetweenClient(Long betweenClient) {
		this.betweenClient = betweenClient;
		isRun = true;
	}

	public void cancel() {
		isRun = false;
	}

	@Override
	public void run() {
		LogActs.i("isRun--->>" + isRun);
		try {
			// Without a bean or a handler, run returns at once and sends nothing.
			if (projectBean != null && handler != null) {
				final String startReturnStr = "20160621" ;
				Long startReturnTime = null;
				if (!TextUtils.isEmpty(startReturnStr)) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						// A parse failure leaves the target null, and the STATUS_OTHER branch then
						// sends a single message.
						startReturnTime = sdf.parse(startReturnStr).getTime();
					} catch (Exception e) {
					}
				}
				Long sysTime = new Date().getTime();

				if (startReturnTime == null || sysTime == null) {
					Message msg = handler.obtainMessage(TIMER);
					msg.arg1 = STATUS_OTHER;
					handler.sendMessage(msg);
				} else {
					long between = 0;
					// The loop runs until cancel. After the target passes it keeps sending
					// STATUS_BIDDING with an empty string every second.
					while (isRun) {
						Long nowTime = new Date().getTime();
						if (nowTime != null) {
							// 本地客户端和服务器时间差
							nowTime = nowTime - betweenClient;
							// Adding one second makes the count read one lower, so it reaches zero
							// on the tick that lands on the target.
							nowTime += 1000;
							// 回报时差
							between = (startReturnTime - nowTime) / 1000;
							StringBuilder info = new StringBuilder();
							Message msg = handler.obtainMessage(TIMER);

							if (between > 0) {
								// Example: between = 90061 s gives day 1, hour 25 − 24 = 1, minute
								// 1501 − 1440 − 60 = 1 and second 1, so the text is "1天1时1分1秒".
								// Zero parts are left out.
								long day = between / (24 * 3600);
								long hour = between / 3600 - 24 * day;
								long minute = between / 60 - 24 * day * 60 - 60 * hour;
								long second = between - 24 * day * 3600 - hour * 3600 - minute * 60;

								if (day > 0) {
									info.append(day + "天");
								}
								if (hour > 0) {
									info.append(hour + "时");
								}
								if (minute > 0) {
									info.append(minute + "分");
								}
								if (second > 0) {
									info.append(second + "秒");
								}
								// 预测期
								msg.arg1 = STATUS_COUNT;

							} else {
								// 竞拍期
								msg.arg1 = STATUS_BIDDING;
							}
							msg.obj = info.toString();
							handler.sendMessage(msg);
							// An interrupt during the sleep throws, lands in the outer catch and
							// ends the thread.
							Thread.sleep(1000);
						} else {
							isRun = false;
							Message msg = handler.obtainMessage(TIMER);
							msg.arg1 = STATUS_OTHER;
							handler.sendMessage(msg);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogActs.i("isRun end--->>" + isRun);
	}
}
