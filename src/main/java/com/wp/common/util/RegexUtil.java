/*
 * Email format check against a precompiled pattern.
 */
package com.wp.common.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * The local part allows word characters, dots, plus and hyphen; the domain must end in a label
     * of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /* 邮箱格式 */
    public static boolean checkEmail(String email) {
        // Surrounding spaces are trimmed first, and null gives false.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
