/*
 * Response wrapping one certification record for a person or an institution. It holds business
 * licence, taxpayer and invoice data, bank account details, and contact and mail recipient info.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;

public class AuthBean extends BaseBean {
    public DetailBean detail;

    public class DetailBean implements Serializable {
        public String businessId;//认证id
        public String rejectReason;//失败原因
        public String taxpayerAttest;//纳税人认证
        public String invoiceImg;//开户许可证照片
        public String address;//注册地址
        public String dutyNumber;//纳税人识别号
        public String email;//收件人邮箱
        /**
         * Flags such as isTaxpayer and taxpayerAttest are strings, so compare them as text, not as
         * booleans.
         */
        public String isTaxpayer;//是否一般纳税人
        public String businessDate;//营业执照有效期
        public String businessEntityCardId;//统一社会信用代码
        public String businessEntityName;//营业执照名称
        public String businessEntityPhone;//营业执照电话
        public String takePerson;//收件人
        public String takePhone;//收件人电话
        public String contactPhone;//联系人电话
        public String contactPerson;//联系人
        public String hospitalName;//机构名称
        /**
         * Region ids for the registered address, with areaAddress as a separate text field.
         */
        public String areaId;
        public String areaAddress;
        public String cityId;
        /**
         * Bank fields repeat the province, city and area id layout of the registered address, but
         * for the bank's own location.
         */
        public String bankAreaId;
        public String bankAreaAddress;
        public String bankCityId;
        public String bankAddress;
        public String bankProvinceId;
        public String bankName;
        public String bankNumber;
        public String bankUser;
        public String bankPhone;
        public String businessImg;
        public String provinceId;
        public String licenceImg;
        public String licenceOpen;
        public String groupName;
        public String licenceDate;
        public String type;//0个人1机构
    }
}
