/*
 * Static text helpers: number formatting with a chosen scale, phone masking, digit-to-Chinese
 * conversion, password and mobile checks, reading a raw resource, and the app's version code.
 */
package com.wp.common.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串处理：数字格式、手机号、密码规则、中文日期
 */
public class ToolOfString {

    /**
     * Indexed by digit value, so the character '3' maps to CN_DIGITS.charAt(3).
     */
    private static final String CN_DIGITS = "〇一二三四五六七八九";

    /**
     * 按scale位小数显示，isRound为true时四舍五入，否则直接舍去；空值为""
     */
    public static String getNumberString(BigDecimal value, int scale, boolean isRound) {
        if (value == null) {
            return "";
        }
        // With scale 2, 2.345 gives 2.35 when rounded and 2.34 when truncated; toPlainString keeps
        // a scale-7 value 0.0000001 from printing as 1E-7.
        return value.setScale(scale, isRound ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
    }

    /**
     * 非数字的文本原样返回
     */
    public static String getNumberString(String value, int scale, boolean isRound) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // The text is trimmed before parsing; on a parse failure the original, untrimmed text
            // is returned.
            return getNumberString(new BigDecimal(value.trim()), scale, isRound);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String getNumberString(Integer value, int scale, boolean isRound) {
        return value == null ? "" : getNumberString(new BigDecimal(value), scale, isRound);
    }

    /**
     * 去掉小数末尾的0，如"12.50"→"12.5"，"12.00"→"12"；keepDecimal为true时整数保留一位小数"12.0"
     */
    public static String toSimple(String number, boolean keepDecimal) {
        // Text without a dot comes back unchanged, so "100" keeps its zeros; "100.00" is stripped
        // to "100." and then loses the dot.
        if (TextUtils.isEmpty(number) || !number.contains(".")) {
            return number;
        }
        String result = number.replaceAll("0+$", "");
        if (result.endsWith(".")) {
            result = keepDecimal ? result + "0" : result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 手机号中间四位隐藏，如138****8000
     */
    public static String getShowPhone(String phone) {
        // Null or short numbers are not masked, and null gives "". Everything from index 7 on is
        // kept, so 13800138000 gives 138****8000.
        if (phone == null || phone.length() < 7) {
            return getNullStr(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 月、日数字转中文，如"12"→"十二"，"25"→"二十五"
     */
    public static String getChineseNum(String num) {
        int value;
        try {
            value = Integer.parseInt(num.trim());
        } catch (Exception e) {
            // Null or non-numeric input comes back unchanged; null stays null.
            return num;
        }
        if (value < 10) {
            return getChineseSimple("" + value);
        }
        int ten = value / 10;
        int one = value % 10;
        // A tens digit of 1 is dropped and a zero ones digit adds nothing: 10 gives 十, 12 gives
        // 十二, 30 gives 三十.
        return (ten > 1 ? getChineseSimple("" + ten) : "") + "十" + (one > 0 ? getChineseSimple("" + one) : "");
    }

    /**
     * 数字逐位转中文，如"2018"→"二〇一八"
     */
    public static String getChineseSimple(String num) {
        StringBuilder builder = new StringBuilder();
        for (char c : getNullStr(num).toCharArray()) {
            // Non-digit characters pass through, so "12-05" gives 一二-〇五.
            builder.append(c >= '0' && c <= '9' ? CN_DIGITS.charAt(c - '0') : c);
        }
        return builder.toString();
    }

    /**
     * 密码规则：6-16位字母或数字。符合时返回密码，否则返回""
     */
    public static String matchPws(String password) {
        // matches requires the whole string to fit: 6 to 16 ASCII letters or digits and nothing
        // else.
        if (password != null && password.matches("[A-Za-z0-9]{6,16}")) {
            return password;
        }
        return "";
    }

    /** 11位手机号 */
    public static boolean matchMobile(String mobile) {
        // Exactly 11 digits starting with 1; spaces or a country prefix fail the check.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static String getNullStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * 读出raw资源的全部文本
     */
    public static String getFileString(Context context, int rawResId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are gathered before decoding as UTF-8, so a multi-byte character split
            // across two 4096-byte reads stays whole; any failure gives "".
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 应用的versionCode
     */
    public static String getVersion(Context context) {
        try {
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to Constants.APP_VERSION when the package lookup fails.
            return "" + Constants.APP_VERSION;
        }
    }
}
