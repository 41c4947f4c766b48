/*
 * Holds a user's order list; each order carries ids, money, time and contract fields as Strings,
 * plus its own list of ordered goods.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

 public class MyOrderBean extends  BaseBean {


     public List<OrderListBean> orderList;

     public class OrderListBean  implements Serializable {

         public String orderId;
         /**
          * Money and count fields such as disMoney and realMoney are Strings, so callers must
          * parse them before any arithmetic.
          */
         public String disMoney;
         public String createTime;
         public String rejectReason;
         public String orderNumber;
         public String realMoney;
         public String type;
         public String orderType;
         public String applyNo;
         public String sumwcsl;//数量
         public String hsjehz;
         public String contractType;//是否是签署合同订单
         public String contract;//供应商合同标识
         public String contractApplyState;//合同申请状态
         public String orderIntegral;//订单所获积分数
         public List<OrderGoodBean> orderGoodsList;
         /**
          * OrderGoodBean is nested inside OrderListBean, which is itself nested inside
          * MyOrderBean, giving two levels of inner classes.
          */
         public class OrderGoodBean  implements Serializable {

             public String goodsId;
             public String brand;
             public String dj;
             public String wcsl;
             public String model;
             public String spmc;
             public String thumbnail;
             /**
              * Each goods row carries an orderId of its own alongside the one on its order.
              */
             public String orderId;
    }
    
  
}  
}
