/*
 * Consumable category response with a brand list and a two-level class tree of middle classes and
 * their son classes.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class ConsumableCategoryBean extends BaseBean {
    public List<ConsumableBrandBean> consumableBrandList;
    public List<ConsumableMiddleBean> consumableClassList;

    public class ConsumableBrandBean implements Serializable {
        public String id;
        public String name;
    }

    public class ConsumableMiddleBean implements Serializable {
        public String id;
        public String name;
        public String level;
        public List<SonClassBean> sonClassList;

        /**
         * Son classes link to their middle class through parentId and carry their own level
         * string.
         */
        public class SonClassBean implements Serializable {
            public String id;
            public String name;
            public String parentId;
            public String level;
        }

    }
}
