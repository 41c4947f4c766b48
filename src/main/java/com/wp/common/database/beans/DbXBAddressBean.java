/*
 * Node of a province/city/district tree built from JSON. jsonToBeans parses the array with the
 * inherited gson. It then walks the tree depth first through fillTree, giving each node that lacks
 * parentID the addressID of the node holding it, and each node that lacks level its depth. Values
 * already present are kept as they are.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 地址（省、市、区）树的结点，level 1省 2市 3区，省的parentID为100000
 */
public class DbXBAddressBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    private Integer addressID;
    private Integer level;
    private String name;
    private Integer parentID;
    private ArrayList<DbXBAddressBean> subAddressList;

    public Integer getAddressID() {
        return addressID;
    }

    public void setAddressID(Integer addressID) {
        this.addressID = addressID;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentID() {
        return parentID;
    }

    public void setParentID(Integer parentID) {
        this.parentID = parentID;
    }

    public ArrayList<DbXBAddressBean> getSubAddressList() {
        return subAddressList;
    }

    public void setSubAddressList(ArrayList<DbXBAddressBean> subAddressList) {
        this.subAddressList = subAddressList;
    }

    /**
     * 解析地址json（数组，子结点在subAddressList中）。未给出的parentID与level按树的位置补全
     */
    public static ArrayList<DbXBAddressBean> jsonToBeans(String json) {
        ArrayList<DbXBAddressBean> beans = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                beans = gson.fromJson(json, new TypeToken<ArrayList<DbXBAddressBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty or unparsable JSON yields an empty list, never null.
        if (beans == null) {
            beans = new ArrayList<>();
        }
        fillTree(beans, 100000, 1);
        return beans;
    }

    private static void fillTree(ArrayList<DbXBAddressBean> beans, int parentID, int level) {
        if (beans != null) {
            for (DbXBAddressBean bean : beans) {
                if (bean.parentID == null) {
                    bean.parentID = parentID;
                }
                if (bean.level == null) {
                    bean.level = level;
                }
                // A node without addressID is left as it is, and its children are not filled in.
                // Example: province {addressID 11} gets parentID 100000 and level 1, and its city
                // child gets parentID 11 and level 2.
                if (bean.addressID != null) {
                    fillTree(bean.subAddressList, bean.addressID, bean.level + 1);
                }
            }
        }
    }
}
