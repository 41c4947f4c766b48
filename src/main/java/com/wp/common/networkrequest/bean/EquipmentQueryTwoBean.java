/*
 * Response carrying only hot products, reusing the home response's entry type.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

public class EquipmentQueryTwoBean extends BaseBean {
    public List<EquipmentQueryHomeBean.HotProductBean> hotProductList;
}
