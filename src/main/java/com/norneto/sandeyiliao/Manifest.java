/*
 * Defines the custom permission name used for push messages as a constant.
 */
package com.norneto.sandeyiliao;

/**
 * 极光推送消息所用的自定义权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norneto.sandeyiliao.permission.JPUSH_MESSAGE";
    }
}
