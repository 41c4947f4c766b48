package com.wp.common.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 全局常量
 */
public class Constants {

    /** 客户端版本号，启动时由versionCode覆盖，请求头x-s-clientVersion使用 */
    public static int APP_VERSION = 1;

    /** 只含日期的格式，证照有效期等以此格式存放在控件tag中 */
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
