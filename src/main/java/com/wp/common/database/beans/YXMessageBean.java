/*
 * One bean shared by three message sources, each filling its own set of fields while the rest stay
 * null. Fields from fId to messageContent have getters and setters. From isRead on there are
 * getters only, so those fields change only when the fields are set directly.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * 消息：服务端的个人消息（isRead "0"未读）、本地的更多消息（f开头的字段）、推送消息（jsonBean）
 */
public class YXMessageBean extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integers, so a missing value reads as null, not 0.
     */
    private Integer fId;
    private String fContent;
    private String fCreateTime;
    private Integer fStatus;
    private Integer uid;
    private String messageType;
    private String title;
    private String messageContent;
    /**
     * A string flag rather than a boolean, so callers compare text values.
     */
    private String isRead;
    private String messageSendTime;
    private String detailId;
    private String recordID;
    private String messageId;
    private String replyContent;
    private String messageReplyTime;
    /**
     * Nested push extras, read as getJsonBean().getType().
     */
    private JpushJsonBean jsonBean;

    public Integer getfId() {
        return fId;
    }

    public void setfId(Integer fId) {
        this.fId = fId;
    }

    public String getfContent() {
        return fContent;
    }

    public void setfContent(String fContent) {
        this.fContent = fContent;
    }

    public String getfCreateTime() {
        return fCreateTime;
    }

    public void setfCreateTime(String fCreateTime) {
        this.fCreateTime = fCreateTime;
    }

    public Integer getfStatus() {
        return fStatus;
    }

    public void setfStatus(Integer fStatus) {
        this.fStatus = fStatus;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getMessageSendTime() {
        return messageSendTime;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getRecordID() {
        return recordID;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getMessageReplyTime() {
        return messageReplyTime;
    }

    public JpushJsonBean getJsonBean() {
        return jsonBean;
    }
}
