/*
 * Holds a total count and a list of news entries with number, small image, creation time, short
 * content, title, id and URL.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

 public class NewsListBean extends BaseBean {

 public int count;
     public List<ListBean> notice;

    public class ListBean {

         public String newNumber;
         public String smallImage;
         public String createTime;
         public String shortContent;
         public String newTitle;
         public String newID;
         public String url;
    }
}
