/*
 * Holds one state entry of a record: its state, content, times and a failure reason that can
 * arrive in more than one shape. failReason is typed Object, and getFailList returns it as a list
 * of map entries when it is a List, otherwise any list given through setFailList, otherwise an
 * empty list, so it never returns null.
 */
package com.wp.common.database.beans;

import com.google.gson.internal.LinkedTreeMap;
import com.wp.common.common.LogActs;
import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 备忘录失败原因
 */
public class YXOrderReason extends BaseResponseBean implements Serializable{
    
    private static final long serialVersionUID = 440174946209457459L;
    
    private String baoDanState;
    
    private String content;
    
    private String time;
    
    private String type;
    
    private List<LinkedTreeMap<String,Object>> failList;
    
    /**
     * Gson reads a JSON array of objects into an Object field as a List of LinkedTreeMap, which is
     * the shape getFailList casts to.
     */
    private Object failReason;
    
    private String stateTime;
    
    private String state;
    
    public String getBaoDanState() {
        return baoDanState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

   

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    
    public void setBaoDanState(String baoDanState) {
        this.baoDanState = baoDanState;
    }

    public String getStateTime() {
        return stateTime;
    }

    public void setStateTime(String stateTime) {
        this.stateTime = stateTime;
    }

    public Object getFailReason() {
        return failReason;
    }

    public void setFailReason(Object failReason) {
        this.failReason = failReason;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<LinkedTreeMap<String, Object>> getFailList() {
        LogActs.v("failReason-->"+failReason);
        // A List here replaces any list stored by setFailList; elements that are not LinkedTreeMap
        // make the loop throw ClassCastException.
        if(failReason instanceof List){
            failList = (List<LinkedTreeMap<String, Object>>)failReason;
            for (LinkedTreeMap<String, Object> yxOrderReason : failList) {
                LogActs.v("getContent-->"+(yxOrderReason.get("content")));
            }
        }
        // The empty list is stored, so later calls return that same instance.
        if(failList==null){
            failList = new ArrayList<LinkedTreeMap<String,Object>>();
        }
        return failList;
    }

    public void setFailList(List<LinkedTreeMap<String, Object>> failList) {
        this.failList = failList;
    }

}
