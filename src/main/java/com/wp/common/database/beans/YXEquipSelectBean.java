/*
 * Holds brand and tag data whose child lists (goodsBrandlist, tagList, tagChildList) are beans of
 * this same type, so entries nest, and on the same object keeps the user's current picks.
 * addBrandBean and addTagBean toggle picked beans in brandBeans and tagBeans by id, and
 * getBrandSelect and getTagSelect turn those picks into id lists. The pick lists start empty, so
 * toggling works on a fresh bean; replacing one with null through its setter makes the matching
 * add method do nothing.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YXEquipSelectBean extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 4328032194836395561L;
    private String goodsBrandName;
    private	String goodsBrandId;
    private	ArrayList<YXEquipSelectBean>goodsBrandlist;
    private String id;
    private String name;
    private ArrayList<YXEquipSelectBean>tagList;
    private String  tagName;
    private String tagId;
    private ArrayList<YXEquipSelectBean>tagChildList;

    /**
     * Start as empty lists so the toggle methods and the id getters work without setup; tagBeans2
     * is only read and written through its getter and setter in this class.
     */
    private List<YXEquipSelectBean>   brandBeans=new ArrayList<>();
    private List<YXEquipSelectBean>   tagBeans=new ArrayList<>();
    private List<YXEquipSelectBean>   tagBeans2=new ArrayList<>();

    private int  position;

    public String getGoodsBrandId() {
        return goodsBrandId;
    }
    public void setGoodsBrandId(String goodsBrandId) {
        this.goodsBrandId = goodsBrandId;
    }

    public String getGoodsBrandName() {
        return goodsBrandName;
    }
    public void setGoodsBrandName(String goodsBrandName) {
        this.goodsBrandName = goodsBrandName;
    }
    public ArrayList<YXEquipSelectBean> getGoodsBrandlist() {
        return goodsBrandlist;
    }
    public void setGoodsBrandlist(ArrayList<YXEquipSelectBean> goodsBrandlist) {
        this.goodsBrandlist = goodsBrandlist;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public ArrayList<YXEquipSelectBean> getTagList() {
        return tagList;
    }
    public void setTagList(ArrayList<YXEquipSelectBean> tagList) {
        this.tagList = tagList;
    }
    public String getTagName() {
        return tagName;
    }
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
    public String getTagId() {
        return tagId;
    }
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
    public ArrayList<YXEquipSelectBean> getTagChildList() {
        return tagChildList;
    }
    public void setTagChildList(ArrayList<YXEquipSelectBean> tagChildList) {
        this.tagChildList = tagChildList;
    }


    public List<YXEquipSelectBean> getBrandBeans() {
        return brandBeans;
    }

    public void setBrandBeans(List<YXEquipSelectBean> brandBeans) {
        this.brandBeans = brandBeans;
    }

    // 已选中则取消选中，否则加入（单选时先清空）
    public void addBrandBean(YXEquipSelectBean brandBean,boolean isMulti){
        if(brandBeans!=null){
            if(brandBeans.size()>0) {
                for (YXEquipSelectBean selectBean:brandBeans) {
                    if(selectBean!=null){
                        String dt=selectBean.getGoodsBrandId();
                        if(!TextUtils.isEmpty(dt)&&dt.equals(brandBean.getGoodsBrandId())){
                            // Returning right after the removal ends the for-each before its
                            // iterator sees the changed list, which could otherwise throw
                            // ConcurrentModificationException.
                            brandBeans.remove(selectBean);
                            return;
                        }
                    }
                }
            }
            if(isMulti) {
                brandBeans.add(brandBean);
            }else{
                brandBeans.clear();
                brandBeans.add(brandBean);
            }
        }
    }

    // 获取选中的产品品牌List
    public ArrayList<String> getBrandSelect() {
        ArrayList<String> selectedS = new ArrayList<>();
        String dt;
        List<YXEquipSelectBean> selects = getBrandBeans();
        if (selects != null && selects.size() > 0) {
            for (YXEquipSelectBean select : selects) {
                if(select!=null) {
                   dt= select.getGoodsBrandId();
                    selectedS.add(dt);
                }
            }

        }
        return selectedS;
    }


    public List<YXEquipSelectBean> getTagBeans() {
        return tagBeans;
    }

    public void setTagBeans(List<YXEquipSelectBean> tagBeans) {
        this.tagBeans = tagBeans;
    }

    public List<YXEquipSelectBean> getTagBeans2() {
        return tagBeans2;
    }

    public void setTagBeans2(List<YXEquipSelectBean> tagBeans2) {
        this.tagBeans2 = tagBeans2;
    }

    // 已选中则取消选中，否则加入
    public void addTagBean(YXEquipSelectBean tagBean){
        if(tagBeans!=null){
            if(tagBeans.size()>0) {
                for (YXEquipSelectBean selectBean:tagBeans) {
                    if(selectBean!=null) {
                        String dt = selectBean.getTagId();
                        if (!TextUtils.isEmpty(dt) && dt.equals(tagBean.getTagId())) {
                            // As in addBrandBean, the immediate return keeps the loop from
                            // continuing over the modified list.
                            tagBeans.remove(selectBean);
                            return;
                        }
                    }
                }
            }
            tagBeans.add(tagBean);
        }
    }
    // 获取选中的标签List
    public ArrayList<String> getTagSelect() {
        ArrayList<String> selectedS = new ArrayList<>();
        String dt;
        List<YXEquipSelectBean> selects = getTagBeans();
        if (selects != null && selects.size() > 0) {
            for (YXEquipSelectBean select : selects) {
                if(select!=null) {
                    dt= select.getTagId();
                    selectedS.add(dt);
                }
            }

        }
        return selectedS;
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
}
