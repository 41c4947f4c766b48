/*
 * Cart response listing items, each with server fields, a quantity and a selection flag.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean extends BaseBean{
    public List<CartItemBean> cartList;

    public class CartItemBean implements Serializable{
        public String cartId;
        public String goodsId;
        public String thumbnail;//图片
        public String spmch;//名称
        public String brand;//品牌
        public String model;//规格
        public String huiytj;//面议
        public String integral;
        public int number;//数量
        /**
         * Starts false for every item built, and holds selection state next to the server fields.
         */
        public boolean isselect=false;
    }
}
