/*
 * Response with a list of menu entries, each having type codes, a title, a scheme id and a URL.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class AboutSandeBean extends BaseBean {
    public List<MenuBean> menu;

    public class MenuBean implements Serializable {
        public String menuType;//菜单类型(1 打开模块，2 打开网页 3 打开引擎)
        public String newType;//页面类型(1 列表 2 无列表单页面)
        public String modelSchemeId;
        public String title;//名称
        public String url;
    }
}
