/*
 * Wraps a list of PopularProduct records whose fields are all public strings; PopularProduct is
 * non-static, so each instance needs an enclosing bean.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 为您推荐
 */
public class GuessYouLikeBean extends BaseBean {
    public List<PopularProduct> popularProduct;

    public class PopularProduct implements Serializable{
        public String number;
        public String productName;
        public String sptId;
        public String marketPrce;
        public String smallImage;
        public String goodsID;
    }
}
