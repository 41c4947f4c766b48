/*
 * Response holding a list of KeBean entries under the pavilionsList field.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

public class ChangjianQuestionKeBean extends BaseBean {
    public List<KeBean> pavilionsList;
}
