package com.wp.common.networkrequest.bean;

import java.io.Serializable;

public class ConstractBean extends BaseBean {
    public ContractDetailBean contractData;//认证信息

    public class ContractDetailBean implements Serializable {
        /**
         * state is a string: "1" pending, "2" approved, "3" rejected. rejectReason applies to "3".
         */
        public String state;//状态(1待审核，2通过，3审核失败)
        public String rejectReason;//审核失败原因
        public String businessId;//业务id
        public String serviceBook;//服务协议id
        /**
         * This is a string flag, "0" or "1", not a boolean.
         */
        public String isAuthorized;//是否有可委托证（0没有 1有）
        public String authorizedPerson;//从业人员
        public String authorizedPhone;//从业人员手机
        public String authorizedCard;//从业人员证件编码
        public String businessImg;//营业执照
        public String businessEntityName;//营业执照名称
        public String businessEntityCardId;//营业执照编码
        public String businessEntityPhone;//营业执照电话
        public String email;//邮箱
        public String hospitalName;//医疗保健机构名称
    }
}
