/*
 * Holds the type field from a push message's extras, with a getter only.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * 推送消息的附加字段，type为"5"时表示账号在其他手机登录
 */
public class JpushJsonBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() {
        return type;
    }
}
