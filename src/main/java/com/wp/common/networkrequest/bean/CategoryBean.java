/*
 * Category response with a brand list and a two-level tag tree in which each tag holds child tags
 * with an image URL.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean extends BaseBean {
    public List<GoodsBrandBean> goodsBrandlist;
    public List<TagBean> tagList;

    public class TagBean implements Serializable {
        public String id;
        public String name;
        public List<TagChildBean> tagChildList;

        /**
         * A non-static inner class, so each instance belongs to an enclosing TagBean instance.
         */
        public class TagChildBean implements Serializable {
            public String tagId;
            public String tagName;
            public String imageUrl;
        }
    }

    public class GoodsBrandBean implements Serializable {
        public String goodsBrandId;
        public String goodsBrandName;
    }
}
