/*
 * Response for common questions with their answers; count holds the server-reported total, kept
 * apart from the list.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

public class AfterSaleServiceProblemBean extends BaseBean {
    public int count;//总数据量
    public List<CommonProblemBean> commonProblemList;

    public class CommonProblemBean implements Serializable {
        public String answerContent;//回答
        public String askContent;//问题
        public String classifyId;//分类
        public String problemId;//问题id
    }
}
