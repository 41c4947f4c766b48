/*
 * Holds one product entry with record id, brand, product number, model, name, price, picture URL
 * and goods id, all as Strings.
 */
package com.wp.common.networkrequest.bean;

 public class NewProductAndRecomandBean extends  BaseBean {

     public String recordId;
     public String goodsBrand;
     public String productNum;
     public String goodsModel;
     public String goodsName;
     public String goodPrice;
     public String picUrl;
     public String goodsId;
}
