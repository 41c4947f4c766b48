/*
 * Pairs a second-level category id with a display name; both are public fields set in the
 * constructor.
 */
package com.norneto.sandeyiliao.event;

/**
 * Description: 选择全部
 */
public class SelectAllEvent {

    public String secondCategoryId;//二级分类id
    public String name;//名称

    public SelectAllEvent(String secondCategoryId, String name) {
        this.secondCategoryId = secondCategoryId;
        this.name = name;
    }
}
