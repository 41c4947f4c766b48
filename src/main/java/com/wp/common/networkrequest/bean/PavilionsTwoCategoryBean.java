/*
 * A leaf category holding an image URL, a tag id and a tag name.
 */
package com.wp.common.networkrequest.bean;

 public class PavilionsTwoCategoryBean extends  BaseBean {
     /**
      * Declaring this three-argument constructor removes Java's implicit no-argument constructor.
      */
     public PavilionsTwoCategoryBean(String imageUrl, String tagId, String tagName) {
         this.imageUrl = imageUrl;
         this.tagId = tagId;
         this.tagName = tagName;
     }


     public String imageUrl;
     public String tagId;
     public String tagName;
}
