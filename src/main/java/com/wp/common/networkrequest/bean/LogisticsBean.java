/*
 * Holds a list of shipments, each giving company name and code, express number, description,
 * thumbnail, goods name and a boolean checked flag.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

 public class LogisticsBean extends  BaseBean{
    public List<LogisticsListBean> kuaidiList;
    public class LogisticsListBean  implements Serializable {
           public String   companyName;
           public String   companyCode;
           public String   expressNumber;
           public String   expressDescribe;
           public String   thumbnail;
           public String   goodsName;
           public boolean   isCheck;

     }
}
