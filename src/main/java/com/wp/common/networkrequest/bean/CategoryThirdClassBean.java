/*
 * Tag entry built straight from its id, name and image URL through the constructor, inheriting the
 * status fields from BaseBean.
 */
package com.wp.common.networkrequest.bean;

public class CategoryThirdClassBean extends BaseBean {
    public CategoryThirdClassBean(String tagId, String tagName, String imageUrl) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.imageUrl = imageUrl;
    }

    public String tagId;
    public String tagName;
    public String imageUrl;

}
