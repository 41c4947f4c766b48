/*
 * A first-level category with id and name, holding its second-level children.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

 public class PavilionsFirstCategoryBean  extends  BaseBean {

     public String   id;
     public String   name;
     public List<PavilionsTwoCategoryBean>    tagChildList;
}
