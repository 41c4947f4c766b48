package com.wp.common.networkrequest.bean;

import java.util.List;

public class ConsumableDetailBean extends BaseBean {
    public String consumableId;
    /**
     * imagesUrl is a list, while appImages below is a single string.
     */
    public List<String> imagesUrl;
    public String name;
    public String units;//单位
    public String manufacturer;//厂家
    public String marketPrice;//价格多少
    public String model;//型号多少
    public String registerNumber;//注册证号
    public String consumableBrandId;//品牌id
    public String consumableBrandName;//品牌名称
    public String integral;//公益积分
    /**
     * isUse is a string: "1" enabled, "0" disabled.
     */
    public String isUse;//是否使用(1启用 0停用)
    public String introduce;//简介
    public String num;//使用数量
    public String sortNum;//分类排序编号
    public String appImages;//app图片详情
    public String number;//消耗字典编码
}
