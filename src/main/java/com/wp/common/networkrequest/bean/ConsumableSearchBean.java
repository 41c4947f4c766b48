/*
 * Consumable search response where count holds the reported total, kept apart from the listed
 * entries.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class ConsumableSearchBean extends BaseBean {
    public int count;//总数据量
    public List<ConsumableBean> consumableList;

    public class ConsumableBean implements Serializable {
        public String consumableId;
        public String name;//名称
        public String number;//编码
        public String consumableBrandName;//品牌
        public String model;//型号
        public String manufacturer;//厂家
        public String marketPrice;//成本价
        /**
         * smallImages and smallImage are separate fields, and both are kept.
         */
        public String smallImages;//小图
        public String smallImage;//图片
    }
}
