/*
 * Holds one user's account, identity, certification, invoicing, business-licence, address and
 * point data, almost all as strings read and written through plain getters and setters, with
 * amounts, counts and status codes kept as text for callers to parse. Beyond the accessors, clone
 * gives a field-by-field copy, toString writes the fields out as one line, and getPavilionsBean
 * turns the stored list of pavilion ids into YXPavilion objects. It does this by reading a cached
 * list through NormalDbManager under a key from UserInterface. The methods keep no state beyond
 * the fields, so they can be called in any order.
 */
package com.wp.common.database.beans;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用户信息表
 */
public class YXUserBean extends BaseResponseBean implements Cloneable {
    /**
     * Java serialization compares this value when reading an object back, so changing it makes
     * data written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -2882509218971589788L;

    /**
     * Status codes in this class are strings such as "1" and "2", so checks against them must use
     * equals rather than ==.
     */
    private String jztStatus;                   //状态 1、已认证 2、未认证
    private String dzhdh;//电子回单号
    private String frdb;//法人代表
    private String idCardValidity;//身份证有效期
    private String agency;//所属县级市、县、区
    private String manageType;//主要经营

    /*
     * 0：普通用户 1：医院 2：创业者 3：厂家 4：经销商
     */
    public interface ApplyType {
        /**
         * The codes are String constants, not an enum, so a comparison must use equals; two equal
         * strings built at runtime can still differ under ==.
         */
        public static final String normal = "0";
        public static final String hospital = "1";
        public static final String entrepreneurs = "2";
        public static final String factory = "3";
        /**
         * Nothing in this class checks that a stored type code lies within these five values; any
         * string can be set.
         */
        public static final String dealer = "4";
    }

    private String harvestPerson;//收货人
    private String harvestPhone;//收货电话
    private String mail;//	邮箱
    private String takePersonID;//提货人身份证号
    private String openName;////开户名称
    private String openBank;////开户银行
    private String taxNumber;////税号
    private String dwbh;  //短信电话单位编号
    /**
     * Success is the two-character text "01", so a value of "1" does not equal it under
     * String.equals even though both read as one.
     */
    private String copyInfo; //是否成功接收文件（01:成功，其它：失败）
    private String bankAccount;////银行账户
    private String openPhone;////开户电话
    private String openAddress;//开户地址
    private String taxpayerUrl;//纳税人证明
    private String ifTaxpayer;//是否一般纳税人 0-否  1-是
    private String openLicence;//开户许可证
    private String invoiceStyle;//发票抬头
    private String registerNumber;//登记证号
    private String businessType;//经营方式
    private String businessRegisterMoney;//注册资本
    private String businessIfTime;//是否长期
    private String businessSetDate;//成立日期
    private String businessLegalPerson;//法定代表人
    private String businessSendCardDate;//发证日期
    private String businessDate;//有效期至
    private String businessSendUnit;//登记机关
    private String businessLiveAddress;//经营地址
    private String businessLicense;//经营范围
    /**
     * Held by reference, like managMap: the getter and setter pass the same object through, clone
     * leaves the copy pointing at it, and toString prints it with that object's own toString.
     */
    private DbRecordMap recordMap;
    private DbManagMap managMap;
    private String checkTime;//	解析结果
    private String salesType;//企业类型（1-经营企业，2-其他）
    private String unitType;//单位类型
    private String unitTypeName;//单位类型名称

    public String getJztStatus() {
        return jztStatus;
    }

    public void setJztStatus(String jztStatus) {
        this.jztStatus = jztStatus;
    }

    public String getDzhdh() {
        return dzhdh;
    }

    public void setDzhdh(String dzhdh) {
        this.dzhdh = dzhdh;
    }

    public String getFrdb() {
        return frdb;
    }

    public void setFrdb(String frdb) {
        this.frdb = frdb;
    }

    public String getIdCardValidity() {
        return idCardValidity;
    }

    public void setIdCardValidity(String idCardValidity) {
        this.idCardValidity = idCardValidity;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getManageType() {
        return manageType;
    }

    public void setManageType(String manageType) {
        this.manageType = manageType;
    }

    /**
     * Returns the copy produced by super.clone(), with the return type narrowed to YXUserBean so
     * callers need no cast. This method itself copies none of the objects that pavilionList,
     * recordMap or managMap point to, so changes made inside them through one object are visible
     * through the other.
     */
    @Override
    public YXUserBean clone() {
        // Starts as this so that if super.clone() fails the method still returns a non-null
        // object; in that case the caller gets the original itself, and edits to the supposed copy
        // change it.
        YXUserBean userBean = this;
        try {
            userBean = (YXUserBean) super.clone();
        } catch (Exception e) {
            // The exception is only printed and not passed on; control falls through to return
            // whatever userBean holds at that point.
            e.printStackTrace();
        }
        return userBean;
    }

    private String cardPhotoFrontUrl;
    private String cardPhotoBackUrl;
    /**
     * Point balances are strings, so a caller must parse before doing arithmetic: "100" + "20"
     * concatenates to "10020" instead of summing to 120.
     */
    private String enableInteg;      //可用积分
    private String unableInteg; //冻结积分
    private String signInteg; //签到
    private String isSign;

    /**
     * Leaves every field declared here null until a setter or a direct assignment to the public
     * fields fills it.
     */
    public YXUserBean() {
        super();
    }

    /**
     * Reads phoneType, which is declared further down; Java lets methods use fields declared
     * anywhere in the class body.
     */
    public String getPhoneType() {
        return phoneType;
    }

    public String getEnableInteg() {
        return enableInteg;
    }

    public void setEnableInteg(String enableInteg) {
        this.enableInteg = enableInteg;
    }

    public String getUnableInteg() {
        return unableInteg;
    }

    public void setUnableInteg(String unableInteg) {
        this.unableInteg = unableInteg;
    }

    public String getSignInteg() {
        return signInteg;
    }

    public void setSignInteg(String signInteg) {
        this.signInteg = signInteg;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getCardPhotoBackUrl() {
        return cardPhotoBackUrl;
    }

    public void setCardPhotoBackUrl(String cardPhotoBackUrl) {
        this.cardPhotoBackUrl = cardPhotoBackUrl;
    }

    public String getCardPhotoFrontUrl() {
        return cardPhotoFrontUrl;
    }

    public void setCardPhotoFrontUrl(String cardPhotoFrontUrl) {
        this.cardPhotoFrontUrl = cardPhotoFrontUrl;
    }

    private String businessLicenseNo;  //营业执照编号
    private String businessLicenseImage;//营业执照图片
    private String manageLicenseImage;//经营许可证图片
    /**
     * Stored as plain text; neither this field nor its setter checks the stated date format.
     */
    private String licenseTime;//证期至 格式：yyyy-mm-dd
    private String factoryName;//工厂名字
    private String factoryAccount;
    private String contactPerson;
    private String contactPhone;
    private String address;

    public String getBusinessLicenseNo() {
        return businessLicenseNo;
    }

    public void setBusinessLicenseNo(String businessLicenseNo) {
        this.businessLicenseNo = businessLicenseNo;
    }

    public String getBusinessLicenseImage() {
        return businessLicenseImage;
    }

    public void setBusinessLicenseImage(String businessLicenseImage) {
        this.businessLicenseImage = businessLicenseImage;
    }

    public String getManageLicenseImage() {
        return manageLicenseImage;
    }

    public void setManageLicenseImage(String manageLicenseImage) {
        this.manageLicenseImage = manageLicenseImage;
    }

    public String getFactoryAccount() {
        return factoryAccount;
    }

    public void setFactoryAccount(String factoryAccount) {
        this.factoryAccount = factoryAccount;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    private String nickName;
    private String phoneType;   //手机类型

    private String isForbidden;     //是否禁止登陆 0：正常 1：禁止用户 2 禁止支付

    private String userType;        //用户状态0-普通用户1-代理2-招商经理
    private String cliendId;
    private String phone;       //账户电话
    private String passWord;    //账户密码
    private String accessToken; //短信验证码
    private String userId;
    /**
     * Here "0" means success and "1" failure, so a check for success must compare with "0".
     */
    private String executeResult;       //是否请求成功0:登陆成功1：登陆失败
    private String executeMessage;      //请求说明
    private String userHeadPhotoUrl;    //用户头像
    private String state;              //1-未认证，2-待审核，3-认证成功，4-被拒绝
    private String remark;             //审核拒绝的原因
    private String userCardNum;     /// 身份证号
    private String soldGoods;          // 销售商品范围
    private String workYears;           /// 行业内工作年限

    private String salerPavilions;        // 行业内阁
    private String provinceId;              // 省份名称
    private String cityId;               //城市名称
    private String areaId;               //县区名称
    private String userAdress;              //详细地址
    private String orderNum;               /// 总订单数
    private String dealNum;               // 总成交金额

    /**
     * Amounts and counts in this group are strings, so comparing them as text gives the wrong
     * order: "10".compareTo("9") is negative, placing "9" after "10".
     */
    private String totalCommissionAmount;               // 总佣金
    private String cashAmount;
    private String couponsCount;
    private String totalAmount;
    private String applyType;
    private String userName;        //姓名
    /**
     * Source of ids for getPavilionsBean; a null list and an empty list both make that method
     * return null.
     */
    private ArrayList<String> pavilionList;
    private String recommendedPhone;


    private String userHeadPhoto;

    public String getUserHeadPhoto() {
        return userHeadPhoto;
    }

    public void setUserHeadPhoto(String userHeadPhoto) {
        this.userHeadPhoto = userHeadPhoto;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getLicenseTime() {
        return licenseTime;
    }

    public void setLicenseTime(String licenseTime) {
        this.licenseTime = licenseTime;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public String getHarvestPerson() {
        return harvestPerson;
    }

    public void setHarvestPerson(String harvestPerson) {
        this.harvestPerson = harvestPerson;
    }

    public String getHarvestPhone() {
        return harvestPhone;
    }

    public void setHarvestPhone(String harvestPhone) {
        this.harvestPhone = harvestPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getTakePersonID() {
        return takePersonID;
    }

    public void setTakePersonID(String takePersonID) {
        this.takePersonID = takePersonID;
    }

    public String getDwbh() {
        return dwbh;
    }

    public void setDwbh(String dwbh) {
        this.dwbh = dwbh;
    }

    public String getCopyInfo() {
        return copyInfo;
    }

    public void setCopyInfo(String copyInfo) {
        this.copyInfo = copyInfo;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getOpenName() {
        return openName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getOpenPhone() {
        return openPhone;
    }

    public void setOpenPhone(String openPhone) {
        this.openPhone = openPhone;
    }

    public String getOpenAddress() {
        return openAddress;
    }

    public void setOpenAddress(String openAddress) {
        this.openAddress = openAddress;
    }

    public String getTaxpayerUrl() {
        return taxpayerUrl;
    }

    public void setTaxpayerUrl(String taxpayerUrl) {
        this.taxpayerUrl = taxpayerUrl;
    }

    public String getIfTaxpayer() {
        return ifTaxpayer;
    }

    public void setIfTaxpayer(String ifTaxpayer) {
        this.ifTaxpayer = ifTaxpayer;
    }

    public String getOpenLicence() {
        return openLicence;
    }

    public void setOpenLicence(String openLicence) {
        this.openLicence = openLicence;
    }

    public String getInvoiceStyle() {
        return invoiceStyle;
    }

    public void setInvoiceStyle(String invoiceStyle) {
        this.invoiceStyle = invoiceStyle;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessRegisterMoney() {
        return businessRegisterMoney;
    }

    public void setBusinessRegisterMoney(String businessRegisterMoney) {
        this.businessRegisterMoney = businessRegisterMoney;
    }

    public String getBusinessIfTime() {
        return businessIfTime;
    }

    public void setBusinessIfTime(String businessIfTime) {
        this.businessIfTime = businessIfTime;
    }

    public String getBusinessSetDate() {
        return businessSetDate;
    }

    public void setBusinessSetDate(String businessSetDate) {
        this.businessSetDate = businessSetDate;
    }

    public String getBusinessLegalPerson() {
        return businessLegalPerson;
    }

    public void setBusinessLegalPerson(String businessLegalPerson) {
        this.businessLegalPerson = businessLegalPerson;
    }

    public String getBusinessSendCardDate() {
        return businessSendCardDate;
    }

    public void setBusinessSendCardDate(String businessSendCardDate) {
        this.businessSendCardDate = businessSendCardDate;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getBusinessSendUnit() {
        return businessSendUnit;
    }

    public void setBusinessSendUnit(String businessSendUnit) {
        this.businessSendUnit = businessSendUnit;
    }

    public String getBusinessLiveAddress() {
        return businessLiveAddress;
    }

    public void setBusinessLiveAddress(String businessLiveAddress) {
        this.businessLiveAddress = businessLiveAddress;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public DbRecordMap getRecordMap() {
        return recordMap;
    }

    /**
     * Stores the given reference; later changes to that object show up here and in toString.
     */
    public void setRecordMap(DbRecordMap recordMap) {
        this.recordMap = recordMap;
    }

    public DbManagMap getManagMap() {
        return managMap;
    }

    public void setManagMap(DbManagMap managMap) {
        this.managMap = managMap;
    }

    public String getRecommendedPhone() {
        return recommendedPhone;
    }

    public void setRecommendedPhone(String recommendedPhone) {
        this.recommendedPhone = recommendedPhone;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object and what
     * getPavilionsBean later resolves.
     */
    public ArrayList<String> getPavilionList() {
        return pavilionList;
    }

    /**
     * Keeps the caller's list by reference instead of copying it.
     */
    public void setPavilionList(ArrayList<String> pavilionList) {
        this.pavilionList = pavilionList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(String couponsCount) {
        this.couponsCount = couponsCount;
    }

    public String getTotalCommissionAmount() {
        return totalCommissionAmount;
    }

    public void setTotalCommissionAmount(String totalCommissionAmount) {
        this.totalCommissionAmount = totalCommissionAmount;
    }

    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUserAdress() {
        return userAdress;
    }

    public void setUserAdress(String userAdress) {
        this.userAdress = userAdress;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getSalerPavilions() {
        return salerPavilions;
    }

    public void setSalerPavilions(String salerPavilions) {
        this.salerPavilions = salerPavilions;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public String getSoldGoods() {
        return soldGoods;
    }

    public void setSoldGoods(String soldGoods) {
        this.soldGoods = soldGoods;
    }

    public String getUserCardNum() {
        return userCardNum;
    }

    public void setUserCardNum(String userCardNum) {
        this.userCardNum = userCardNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserHeadPhotoUrl() {
        return userHeadPhotoUrl;
    }

    public void setUserHeadPhotoUrl(String userHeadPhotoUrl) {
        this.userHeadPhotoUrl = userHeadPhotoUrl;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public String getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(String executeResult) {
        this.executeResult = executeResult;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getCliendId() {
        return cliendId;
    }

    public void setCliendId(String cliendId) {
        this.cliendId = cliendId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(String isForbidden) {
        this.isForbidden = isForbidden;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 将行业 id 列表映射为本地缓存中的行业对象，缓存中没有的以 id 作名称
     */
    public ArrayList<YXPavilion> getPavilionsBean(Context context) {
        // Stays null unless pavilionList has entries, so callers receive either null or a list,
        // never an empty list.
        ArrayList<YXPavilion> pavilions = null;
        // A null or empty pavilionList skips all work, including the database read.
        if (this.pavilionList != null && this.pavilionList.size() > 0) {
            // The context is used only here, to get the database manager, and only when there are
            // ids to resolve.
            NormalDbManager nDbManager = NormalDbManager.instance(context);
            if (pavilions == null)
                pavilions = new ArrayList<YXPavilion>();
            // The lookup key comes from UserInterface.getInterfaceKey(108, "1"). It has to match
            // the key the cached response was stored under, or the cached entries are not found.
            String key = UserInterface.getInterfaceKey(108, "1");
            // Reads the cached response text stored under that key; the result is passed as-is to
            // the parser below.
            String cacheData = nDbManager.querySimpleData(key);
            ArrayList<BaseResponseBean> responseBeans = null;
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
            // parser receives the full ArrayList<YXPavilion> type rather than a raw ArrayList.
            Type typeRes = new TypeToken<ArrayList<YXPavilion>>() {
            }.getType();
            // The parsed list is typed as BaseResponseBean elements, which is why each element is
            // cast back to YXPavilion inside the loop.
            responseBeans = YXPavilion.gsonToBeans(typeRes, cacheData, null);
            // The output keeps the order and length of pavilionList, one entry per id with
            // duplicates included: ids ["a","b","a"] give three entries.
            for (String pavilionId : this.pavilionList) {
                // Fallback entry for an id the cache does not hold: the id doubles as the name, so
                // id "12" appears with name "12".
                YXPavilion pavilionReal = new YXPavilion();
                pavilionReal.setPavilionId(pavilionId);
                pavilionReal.setPavilionName(pavilionId);
                // Scans the whole cached list without stopping at a match, so when two cached
                // pavilions share an id the later one wins. Null elements are passed over.
                for (BaseResponseBean responseBean : responseBeans) {
                    if (responseBean != null) {
                        YXPavilion selectPavilion = (YXPavilion) responseBean;
                        // On a match the cached object itself is used, not a copy, so ids
                        // ["a","a"] that both match produce two references to the same YXPavilion.
                        if (pavilionId.equals(selectPavilion.getPavilionId()))
                            pavilionReal = selectPavilion;
                    }
                }
                // Worked case: pavilionList ["5","7"] with a cache holding only id "7" yields a
                // new pavilion with id and name "5", followed by the cached pavilion for "7".
                pavilions.add(pavilionReal);
            }
        }
        return pavilions;
    }

    /**
     * Builds one line listing the fields in a fixed order. A null field is written inside quotes
     * as 'null', so an unset mail prints mail='null', the same as the text "null". Every field
     * declared in this class except signature appears, including passWord and accessToken, so the
     * output carries those values wherever it is written. Fields of BaseResponseBean are not
     * listed.
     */
    @Override
    public String toString() {
        return "YXUserBean{" +
                "manageType='" + manageType + '\'' +
                ", harvestPerson='" + harvestPerson + '\'' +
                ", harvestPhone='" + harvestPhone + '\'' +
                ", mail='" + mail + '\'' +
                ", takePersonID='" + takePersonID + '\'' +
                ", openName='" + openName + '\'' +
                ", openBank='" + openBank + '\'' +
                ", taxNumber='" + taxNumber + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", openPhone='" + openPhone + '\'' +
                ", openAddress='" + openAddress + '\'' +
                ", taxpayerUrl='" + taxpayerUrl + '\'' +
                ", ifTaxpayer='" + ifTaxpayer + '\'' +
                ", openLicence='" + openLicence + '\'' +
                ", invoiceStyle='" + invoiceStyle + '\'' +
                ", registerNumber='" + registerNumber + '\'' +
                ", businessType='" + businessType + '\'' +
                ", businessRegisterMoney='" + businessRegisterMoney + '\'' +
                ", businessIfTime='" + businessIfTime + '\'' +
                ", businessSetDate='" + businessSetDate + '\'' +
                ", businessLegalPerson='" + businessLegalPerson + '\'' +
                ", businessSendCardDate='" + businessSendCardDate + '\'' +
                ", businessDate='" + businessDate + '\'' +
                ", businessSendUnit='" + businessSendUnit + '\'' +
                ", businessLiveAddress='" + businessLiveAddress + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", recordMap=" + recordMap +
                ", managMap=" + managMap +
                ", jztStatus='" + jztStatus + '\'' +
                ", dwbh='" + dwbh + '\'' +
                ", copyInfo='" + copyInfo + '\'' +
                ", frdb='" + frdb + '\'' +
                ", dzhdh='" + dzhdh + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", salesType='" + salesType + '\'' +
                ", unitType='" + unitType + '\'' +
                ", unitTypeName='" + unitTypeName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", userId='" + userId + '\'' +
                ", idCardValidity='" + idCardValidity + '\'' +
                ", agency='" + agency + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", isForbidden='" + isForbidden + '\'' +
                ", cliendId='" + cliendId + '\'' +
                ", passWord='" + passWord + '\'' +
                ", executeResult='" + executeResult + '\'' +
                ", executeMessage='" + executeMessage + '\'' +
                ", cardPhotoBackUrl='" + cardPhotoBackUrl + '\'' +
                ", cardPhotoFrontUrl='" + cardPhotoFrontUrl + '\'' +
                ", factoryName='" + factoryName + '\'' +
                ", userName='" + userName + '\'' +
                ", recommendedPhone='" + recommendedPhone + '\'' +
                ", pavilionList=" + pavilionList +
                ", userHeadPhoto='" + userHeadPhoto + '\'' +
                ", userHeadPhotoUrl='" + userHeadPhotoUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", state='" + state + '\'' +
                ", pushToken='" + pushToken + '\'' +
                ", points='" + points + '\'' +
                ", userType='" + userType + '\'' +
                ", applyType='" + applyType + '\'' +
                ", remark='" + remark + '\'' +
                ", userCardNum='" + userCardNum + '\'' +
                ", soldGoods='" + soldGoods + '\'' +
                ", workYears='" + workYears + '\'' +
                ", salerPavilions='" + salerPavilions + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaId='" + areaId + '\'' +
                ", userAdress='" + userAdress + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", dealNum='" + dealNum + '\'' +
                ", totalCommissionAmount='" + totalCommissionAmount + '\'' +
                ", cashAmount='" + cashAmount + '\'' +
                ", couponsCount='" + couponsCount + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", businessLicenseNo='" + businessLicenseNo + '\'' +
                ", businessLicenseImage='" + businessLicenseImage + '\'' +
                ", manageLicenseImage='" + manageLicenseImage + '\'' +
                ", licenseTime='" + licenseTime + '\'' +
                ", factoryAccount='" + factoryAccount + '\'' +
                ", contactPerson='" + contactPerson + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", address='" + address + '\'' +
                ", enableInteg='" + enableInteg + '\'' +
                ", unableInteg='" + unableInteg + '\'' +
                ", signInteg='" + signInteg + '\'' +
                ", isSign='" + isSign + '\'' +
                '}';
    }

    /**
     * pushToken is declared below its accessors and is also printed by toString.
     */
    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
    /**
     * 极光推送所需要
     */
    private String pushToken;

    /**
     * A public field with no accessor in this class, read and written directly; toString includes
     * it.
     */
    public String points;        //抽奖积分
    /**
     * Also public and without accessors; it is the one field in this class that toString leaves
     * out.
     */
    public String signature;
}
