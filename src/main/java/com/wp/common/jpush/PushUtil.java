/*
 * Syncs the push alias and tags with the current user. The alias is the user id, and tags come
 * from state and applyType. A null user or an empty id sends an empty alias and an empty tag set,
 * which clears both.
 */
package com.wp.common.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.wp.common.networkrequest.bean.UserBean;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的别名与标签：别名为用户id，标签为认证状态与机构类型；退出登录（user为null）时清除
 */
public class PushUtil {

    public static void setAliasAndTags(Context context, UserBean user) {
        Set<String> tags = new HashSet<>();
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            // The empty set is passed rather than null, so the existing tags are replaced by none.
            JPushInterface.setAliasAndTags(context, "", tags, null);
            return;
        }
        if (!TextUtils.isEmpty(user.getState())) {
            // E.g. state "1" becomes tag "state_1"; an empty field adds no tag.
            tags.add("state_" + user.getState());
        }
        if (!TextUtils.isEmpty(user.getApplyType())) {
            tags.add("applyType_" + user.getApplyType());
        }
        JPushInterface.setAliasAndTags(context, user.getUserId(), tags, null);
    }
}
