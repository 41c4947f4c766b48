/*
 * Builds the body for submitting cart items as an order: a user id plus one entry per goods line,
 * all fixed at construction.
 */
package com.wp.common.database.beans;

import java.util.List;

/**
 * 购物车提交订单的请求体（Shop/Goods/AddOrder.action）
 */
public class YXShoppingCartOrderBean {

    private String userId;
    private List<OrderList> orderList;

    public YXShoppingCartOrderBean(String userId, List<OrderList> orderList) {
        this.userId = userId;
        this.orderList = orderList;
    }

    /**
     * One cart line; quantity is kept as a String and shpchd is passed through unchanged.
     */
    public static class OrderList {
        private String goodsId;
        private String number;
        private String shpchd;

        public OrderList(String goodsId, String number, String shpchd) {
            this.goodsId = goodsId;
            this.number = number;
            this.shpchd = shpchd;
        }
    }
}
