/*
 * Holds one shipment's tracking detail as String fields, plus a list of timed entries, each with
 * time, ftime and context text.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

 public class LogisticsDetailBean extends  BaseBean {

     public String message;
     public String nu;
     /**
      * ischeck is a String here, unlike the boolean isCheck in LogisticsBean, so it must be
      * compared as text.
      */
     public String ischeck;
     public String condition;
     public String com;
     public String status;
     public String state;
     public List<DataBean> data;

     public class DataBean  implements Serializable {

             public String time;
             public String ftime;
             public String context;

    }
    
    
}
