/*
 * Holds a brand id and name; the constructor's id and name arguments go to goodsBrandId and
 * goodsBrandName.
 */
package com.norneto.sandeyiliao.event;

/**
 * 选择品牌
 */

public class SelectBrandEvent {
    public String goodsBrandId;
    public String goodsBrandName;

    public SelectBrandEvent(String id, String name) {
        this.goodsBrandId = id;
        this.goodsBrandName = name;
    }
}
