/*
 * Holds a count and a list of NewProductBean records with string fields; count is a primitive int,
 * so it reads 0 when absent.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class ImportRecommandBean extends BaseBean {

    public int count;
    public List<NewProductBean> newProductList;

    public class NewProductBean implements Serializable{
        public String productNum;
        public String goodsName;
        public String goodsId;
        public String goodPrice;// 指导价
        public String isRecommend;
        public String goodsModel;// 型号
        public String picUrl;
        public String goodsBrand;
        public String recordId;
    }
}
