/*
 * Holds a total count and a list of red packet history entries, each with creation time, change
 * type, name, money change and an isToCash marker.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

 public class RedpackageDetailBean extends  BaseBean {


     public int count;
     public List<ExtractRedpackageBean> list;
public class  ExtractRedpackageBean  implements Serializable{

       public String     createTime  ;
        public String   changeType ;
        public String   name       ;
        public String   moneyChange;
        public String   isToCash   ;

    }
}
