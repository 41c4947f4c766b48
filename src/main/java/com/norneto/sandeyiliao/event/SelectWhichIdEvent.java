/*
 * Holds the second- and third-level category ids plus a tag name, assigned in constructor order,
 * for subscribers reacting to a changed submenu selection.
 */
package com.norneto.sandeyiliao.event;

/**
 * 二级菜单选中发生改变的事件
 */

public class SelectWhichIdEvent {
    public String secondCategoryId;
    public String thirdCategoryId;
    public String tagName;

    public SelectWhichIdEvent(String secondCategoryId, String thirdCategoryId, String tagName) {
        this.secondCategoryId = secondCategoryId;
        this.thirdCategoryId = thirdCategoryId;
        this.tagName = tagName;
    }
}
