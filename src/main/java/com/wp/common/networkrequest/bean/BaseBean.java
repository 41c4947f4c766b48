/*
 * Base of each response bean here: a string result code and a message, Serializable so subclasses
 * are too.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String executeResult;//1成功，0失败，2异地登录
    public String executeMessage;
}
