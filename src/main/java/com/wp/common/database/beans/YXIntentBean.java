/*
 * Describes an entry pairing a target Class with a label, an int image value and optionally a url
 * or a position, or else a label with a list of beans. Each constructor fills one of these
 * combinations and leaves the rest at defaults: null, or 0 for img.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.util.List;

public class YXIntentBean extends BaseResponseBean {

    private static final long serialVersionUID = -8608674099352433722L;

    private Class<?> cls;
    private String lable;
    private int img;
    private String url;
    private Integer position;

    protected List<?> listBeans;

    public YXIntentBean() {

    }

    public YXIntentBean(Class<?> cls, String lable, int img) {
        this.cls = cls;
        this.lable = lable;
        this.img = img;
    }

    public YXIntentBean(Class<?> cls, String lable, int img, String url) {
        this.cls = cls;
        this.lable = lable;
        this.img = img;
        this.url = url;
    }

    /**
     * Passing a bare null as the fourth argument matches both this and the String url constructor,
     * so such a call needs a cast to compile.
     */
    public YXIntentBean(Class<?> cls, String lable, int img, Integer position) {
        this.cls = cls;
        this.lable = lable;
        this.img = img;
        this.position = position;
    }

    public YXIntentBean(String lable, List<?> listBeans) {
        this.lable = lable;
        this.listBeans = listBeans;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public List<?> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<?> listBeans) {
        this.listBeans = listBeans;
    }

    public int getListBeansSize() {
        return this.listBeans == null ? 0 : this.listBeans.size();
    }

    /**
     * Like getListBeansSize, treats a null list as empty and returns null here. A non-null list is
     * indexed directly, so a position outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    public Object getListBeansItem(int position) {
        return this.listBeans == null ? null : this.listBeans.get(position);
    }

}
