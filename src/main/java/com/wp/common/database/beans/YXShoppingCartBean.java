/*
 * Holds the answer to a shopping cart request: an integer result code, a message and a list of
 * cart rows. Each row is a plain mutable record with one getter and one setter per field. Nothing
 * here checks values or ties fields to each other, so any rule about them belongs to the code that
 * fills or reads the bean.
 */
package com.wp.common.database.beans;

import java.util.List;

public class YXShoppingCartBean {
    private int executeResult;
    private String executeMessage;
    /**
     * Stays null until setCartList is called; the setter keeps the caller's list itself, so later
     * changes to that list show through the getter.
     */
    private List<CartListBean> cartList;

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public List<CartListBean> getCartList() {
        return cartList;
    }

    public void setCartList(List<CartListBean> cartList) {
        this.cartList = cartList;
    }

    /**
     * Static nested class, so rows can be created and filled without an outer YXShoppingCartBean
     * instance.
     */
    public static class CartListBean {
        /**
         * Defaults to false. The accessors are named getCheck and setCheck, so tools that follow
         * JavaBeans naming see a property called check, while tools that read field names see
         * isCheck.
         */
        private boolean isCheck;
        private int goodsId;
        private int cartId;
        /**
         * A double, so adding this value across many rows can pick up binary rounding error, such
         * as 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double huiytj;
        private String spmch;
        private String spbh;
        private String shengccj;
        private String thumbnail;
        private String specification;
        private String model;
        private String shpchd;
        private String dw;
        /**
         * Stored as a double while number is a long; no code here compares the two or limits
         * either one.
         */
        private double kcshl;
        private String zbz;
        private String ifclzbz;
        /**
         * Defaults to 0 when never set; a long, so it is not limited to the int range used by
         * goodsId and cartId.
         */
        private long number;

        public boolean getCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getShpchd() {
            return shpchd;
        }

        public void setShpchd(String shpchd) {
            this.shpchd = shpchd;
        }

        public String getDw() {
            return dw;
        }

        public void setDw(String dw) {
            this.dw = dw;
        }

        public double getKcshl() {
            return kcshl;
        }

        public void setKcshl(double kcshl) {
            this.kcshl = kcshl;
        }

        public String getZbz() {
            return zbz;
        }

        public void setZbz(String zbz) {
            this.zbz = zbz;
        }

        public String getIfclzbz() {
            return ifclzbz;
        }

        public void setIfclzbz(String ifclzbz) {
            this.ifclzbz = ifclzbz;
        }

        public long getNumber() {
            return number;
        }

        public void setNumber(long number) {
            this.number = number;
        }

        public int getCartId() {
            return cartId;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public String getSpmch() {
            return spmch;
        }

        public void setSpmch(String spmch) {
            this.spmch = spmch;
        }

        public String getShengccj() {
            return shengccj;
        }

        public void setShengccj(String shengccj) {
            this.shengccj = shengccj;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getSpbh() {
            return spbh;
        }

        public void setSpbh(String spbh) {
            this.spbh = spbh;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public double getHuiytj() {
            return huiytj;
        }

        public void setHuiytj(double huiytj) {
            this.huiytj = huiytj;
        }
    }
}
