/*
 * Response listing top-level pavilion categories with image, type, h5 and switchType fields.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryNewBean extends BaseBean {
    public List<FirstClassBean> pavilionsList;

    public class FirstClassBean implements Serializable {
        public String pavilionId;
        public String pavilionName;
        public String pavilionImgUrl;
        public String type;
        public String h5;
        public String switchType;

        /**
         * Defaults to false because no initializer is given.
         */
        public boolean isselect;
    }
}
