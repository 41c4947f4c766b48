/*
 * One pavilion with id, name, a selection flag and its first-level category tags.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

 public class PavilionsBean extends  BaseBean {


     public String pavilionId;
     public String pavilionName;
     public boolean isselect;
     public List<PavilionsFirstCategoryBean>    tagList;
}
