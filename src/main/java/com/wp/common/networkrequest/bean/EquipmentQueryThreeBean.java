/*
 * Response carrying only a list of new products.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

public class EquipmentQueryThreeBean extends BaseBean {
    public List<NewProductAndRecomandBean> newProductList;
}
