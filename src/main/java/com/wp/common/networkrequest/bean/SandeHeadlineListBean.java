/*
 * Wraps a list of headline items typed as HomePageBean.ToutiaoBean.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

 public class SandeHeadlineListBean extends  BaseBean {

     public List<HomePageBean.ToutiaoBean> headLineList;
}
