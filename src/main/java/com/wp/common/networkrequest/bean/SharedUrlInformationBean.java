/*
 * Carries a share title and share content inside a nested object in the field named map.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;

 public class SharedUrlInformationBean  extends  BaseBean {

     public MapBean map;
 public class MapBean implements Serializable {
       public   String    shareTitle;  
       public   String   shareContent;

     
 }
}
