/*
 * Response carrying an activity and a new product list, with the same types as the home response.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

public class EquipmentQueryOneBean extends BaseBean {
    public HomePageBean.ActivityBean activityModel;
    public List<NewProductAndRecomandBean> newProductList;
}
