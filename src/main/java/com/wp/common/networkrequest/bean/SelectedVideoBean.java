/*
 * Holds a total count and a list of HomePageBean.VideoBean entries.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

 public class SelectedVideoBean extends  BaseBean{

     public int count;
     public List<HomePageBean.VideoBean> vedios;

  
}
