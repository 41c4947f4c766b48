/*
 * Cart response split into an equipment list and a haoCaiList, both using one item type.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean2 extends BaseBean{
    public List<ProductBean> equipmentList;
    public List<ProductBean> haoCaiList;

    public class ProductBean implements Serializable{
        public String cartId;
        /**
         * goodsType is a string, so compare it with "1", "2" or "3" as text, not as numbers.
         */
        public String goodsType;//类目 "1设备","2耗材","3视频"
        public String goodsId;
        public String thumbnail;//图片
        public String spmch;//名称
        public String brand;//品牌
        public String model;//规格
        public String huiytj;//面议
        public String integral;
        public String shengccj;
        public int number;//数量
        /**
         * Starts false on each item and is not tied to any server field here.
         */
        public boolean isselect=false;
    }
}
