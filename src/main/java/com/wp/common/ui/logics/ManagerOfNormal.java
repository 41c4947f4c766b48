/*
 * Limits how often a verification code can be requested, using shared preferences. saveVerifyLimit
 * stores an expiry time one minute ahead under a caller key, plus the phone number used. The
 * checkVerifyLimit overloads return false only while that expiry is still counting down for the
 * same phone number. TimerThread reads the same key to display the remaining seconds.
 */
package com.wp.common.ui.logics;

import android.content.Context;
import android.text.TextUtils;

import com.wp.common.common.ToolOfShared;

import java.util.Calendar;
import java.util.Date;

/**
 * 验证倒计时系统
 * 
 */
public class ManagerOfNormal {
	/**
	 * 倒计时时间上限
	 */
	public static long BETWEEN_MAX = 70;

	/**
	 * 设置验证限制
	 * 
	 * @param context
	 * @param objKey
	 * @param phone
	 *            电话号码
	 */
	public static void saveVerifyLimit(Context context, String objKey, String phone) {
		// The expiry is saved before the phone number, under the fixed key that the three-argument
		// checkVerifyLimit reads.
		saveVerifyLimit(context, objKey, 1);
		ToolOfShared.saveData(context, "KEY_PHONE_INPUT", phone);
	}

	/**
	 * 设置验证限制
	 * 
	 * @param context
	 * @param objKey
	 * @param minits
	 *            时长分钟
	 */
	private static void saveVerifyLimit(Context context, String objKey, int minits) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, minits);
		// The expiry is stored as epoch milliseconds, and the checks compare it with the current
		// time.
		ToolOfShared.saveData(context, objKey, calendar.getTime().getTime());
	}

	/**
	 * 获得验证倒计时
	 * 
	 * @param context
	 * @param objKey
	 * @param phone
	 * @param keyPhone
	 *            对应的验证时的电话号码key
	 * @return
	 */
	public static boolean checkVerifyLimit(Context context, String objKey, String phone, String keyPhone) {

		// An empty phone is always allowed. A phone different from the one stored under keyPhone
		// is also allowed, since the limit applies only to the number last verified.
		if (!TextUtils.isEmpty(phone)) {
			Object phoneObj = ToolOfShared.getData(context, keyPhone, "");
			if (phoneObj != null) {
				String inputNumber = (String) phoneObj;
				if (!phone.equals(inputNumber)) {
					return true;
				}
			}

			return checkVerifyLimit(context, objKey);
		}

		return true;
	}

	/**
	 * 获得验证倒计时
	 * 
	 * @param context
	 * @param objKey
	 * @param lastNumber
	 *            最后输入的电话号码
	 * 
	 * @return
	 */
	public static boolean checkVerifyLimit(Context context, String objKey, String lastNumber) {
		// Same rule as the four-argument overload, but the stored number is read from the fixed
		// key written by saveVerifyLimit.
		if (!TextUtils.isEmpty(lastNumber)) {
			Object phoneObj = ToolOfShared.getData(context, "KEY_PHONE_INPUT", "");
			if (phoneObj != null) {
				String inputNumber = (String) phoneObj;
				if (!lastNumber.equals(inputNumber)) {
					return true;
				}
			}

			return checkVerifyLimit(context, objKey);
		}

		return true;
	}

	/**
	 * 获得验证倒计时
	 * 
	 * @param context
	 * @param objKey
	 * @return
	 */
	public static boolean checkVerifyLimit(Context context, String objKey) {
		long between = 0, verifyTime = -1;
		// A missing key reads as -1, which means no limit was ever saved and the request is
		// allowed.
		Object obj = ToolOfShared.getData(context, objKey, -1L);
		if (obj != null) {
			verifyTime = (Long) obj;
			if (verifyTime != -1) {
				Date dateLast = new Date(verifyTime);
				Date date = new Date();

				// Example: saved one minute ahead and checked 10 s later gives between = 50, which
				// is inside (2, 70), so the result is false. Checked 58.5 s later, between
				// truncates to 1 and the result is true.
				between = (dateLast.getTime() - date.getTime()) / 1000;
				if ((between > 2 && between < BETWEEN_MAX)) {
					return false;
				}
			}
		}
		return true;
	}

}
