/*
 * One question-and-answer or feedback record as read back from the server. Every field is a String
 * with a getter only, and nothing in the class assigns any of them, so each value stays null
 * unless it is filled from outside the class.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

/**
 * 设备问答与意见反馈的一条记录
 */
public class YXQuestionBean extends BaseResponseBean {

    /**
     * Fixed serialization version id, so stored copies still read back after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private String type;
    private String answerType;
    private String name;
    private String time;
    private String question;
    private String answer;
    private String questionsAsk;
    private String askTime;
    private String questionsID;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestionsAsk() {
        return questionsAsk;
    }

    public String getAskTime() {
        return askTime;
    }

    public String getQuestionsID() {
        return questionsID;
    }

    public String getCreateTime() {
        return createTime;
    }
}
