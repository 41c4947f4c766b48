/*
 * Holds one record's data as plain properties: identifiers and states, hospital and consignee
 * addresses with both ids and names, invoice details, goods and price fields, delivery details,
 * and nested lists of YXOrderReason state entries, YXOrderDiliverBean shipments and YXGoodBean
 * goods. Each getter returns its field unchanged and each setter only assigns, so no value is
 * computed, checked or kept in step with another, and the bean carries exactly what was last set.
 * Most values, including prices, counts and flags, are Strings that stay null until set, so
 * readers must handle null and parse text themselves. List and nested-bean fields are held by
 * reference and shared with whoever supplied them.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class YXOrderBean extends BaseResponseBean{

    /**
     * If instances go through Java serialization, this fixed id keeps earlier serialized forms
     * loadable after fields are added or removed: removed fields are ignored and new ones come
     * back as null.
     */
    private static final long serialVersionUID = -2296550509370302605L;
    
    /**
     * goodsBrandId, goodsNameId and goodsModelId hold ids, goodsBrandName, goodsName and
     * goodsModel hold text, and the YXGoodBean fields brand, name and model are a third, separate
     * copy; no setter updates any of the others.
     */
    private String goodsBrandId;
    
    /**
     * One of several identifiers kept side by side with baoDanNum, orderId and djbh; the bean
     * holds no link between them, so each must be set on its own.
     */
    private String baoDanId;
    
    private String baoDanNum;
    
    /**
     * Times here (baoDanTime, createTime, faHuoShiJian, deliveryDate) are plain Strings with no
     * format imposed, so comparing them as text only orders them correctly if every value shares
     * one fixed-width layout; as text "9" sorts after "10".
     */
    private String baoDanTime;
    
    /**
     * A boxed Integer, unlike YXOrderReason's String baoDanState; it is null until set, and
     * unboxing a null into an int throws NullPointerException.
     */
    private Integer baoDanState;
    
    private String createTime;
    
    /**医院id*/
    private String hospitalId;
    
    /**医院地址*/
    private String hospitalAddress;
    
    /**医院名称*/
    private String hospitalName;
    
    private String userId;
    
  
    
    /**医院省id*/
    private String hospitalProvinceId;
    /**医院省*/
    private String hospitalProvince;
    /**医院市id*/
    private String hospitalCityId;
    /**医院市*/
    private String hospitalCity;
    /**医院区id*/
    private String hospitalAreaId;
    /**医院区*/
    private String hospitalArea;
    /**医院详细地址*/
    private String hospitalDetailAddress;
    
    /**
     * A String, while lowestPrice is a BigDecimal; the two are stored independently and nothing
     * here keeps them equal.
     */
    private String lowerPrice;
    
    
    
    
    /**
     * A state kept as a String, so its allowed values are not checked here and null means it was
     * never set.
     */
    private String salerChargeState;
    
    private String factoryName;
    
    /**
     * Kept apart from factoryId, factoryName and saleFactory; each has its own accessor pair and
     * none is derived from another.
     */
    private String changShangId;
    
    
    
    /**成交量*/
    private String dealNum;
    
    /**商品名称*/
    private String goodsName;
    
    /**商品品牌*/
    private String goodsBrandName;
    
    private String goodsNameId;
    
    /**商品型号*/
    private String goodsModel;
    
    private String goodsModelId;
    
    private String goodsID;
    
    /**
     * Flag-like values (isLimit, isHaoCai, needHomeInstallation, onsiteTechnicalTraining,
     * havaSupplies, needFinance, isRemind) are Strings, so no set of allowed values is enforced
     * and any text, or null, can be stored.
     */
    private String isLimit;
    
    private String isHaoCai;
    
    private String factoryId;
    
    private String saleFactory;
    
    private String needHomeInstallation;
    
    private String onsiteTechnicalTraining;
    
    private String havaSupplies;
    
    /**质保期限*/
    private String uaranteePeriod;
    
    
    /**
     * Stored separately from realPayType; setting either one leaves the other unchanged.
     */
    private String payType;
    
    
    private String fuJiaTiaoJian;
    
    /**
     * financePerson and financePhone are kept whatever this flag holds; changing it does not clear
     * them.
     */
    private String needFinance;
    
    
    private String financePerson;
    
    private String financePhone;
    
    
    
    /**
     * dealPriceSmall and dealPriceBig are two independent Strings; nothing here derives one from
     * the other or checks that they agree.
     */
    private String dealPriceSmall;
    
    
    private String dealPriceBig;
    
    /**
     * Kept separately from the dealPrice pair; the two price pairs share no logic and may hold
     * different values.
     */
    private String baodanPriceSmall;
    
    private String baodanPriceBig;
    
    
    /**赠品信息*/
    private String freeGoodsInfo;
    
    
    /*****************************************收货人信息***********************************/
    
    /**收货人*/
    private String consignee;
    
    /**收货人联系电话*/
    private String consigneePhone;
    
    /**收货人省名称(汉字)*/
    private String consigneeProvinceName;
    
    /**收货人省编号(数字编号)*/
    private String consigneeProvince;
    
    /**收货人市名称(汉字)*/
    private String consigneeCityName;
    
    /**收货人市编号(数字编号)*/
    private String consigneeCity;
    
    /**收货人区名称(汉字)*/
    private String consigneeAreaName;
    
    /**收货人区编号(数字编号)*/
    private String consigneeArea;
    
    /**配送详细地址*/
    private String consigneeAddress;
    
    /**邮编*/
    private String postalCode;
    
    
    
    
    /*****************************************开票人信息***********************************/
    /**开票信息*/
    /**单位名称*/
    private String ticketName;
    /**纳税人识别号*/
    private String taxpayerIdentifyNum;
    /**开户行*/
    private String bankName;
    /**帐号*/
    private String bankAccount;
    /**单位电话*/
    private String ticketPhone;
    /**开票收货地址*/
    /**开票收货地址省*/
    private String ticketProvince;
    /**开票收货地址市*/
    private String ticketCity;
    /**开票收货地址区*/
    private String ticketArea;
    /**开票收货地址详细地址*/
    private String ticketAddress;
    
    
    
    /******************************************备注信息************************************/
    /**备注信息*/
    private String remark;
    
    
    /*****************************************二次确认状态**********************************/
    private String cancelFormState;
    
    
    
    /*****************************************实际签收信息********************************/
    private String realPayType;
    
    /**
     * The actual-receipt province, city and area are stored apart from the consignee address
     * fields, and the accessors keep the spelling realityPrivince exactly as the field has it.
     */
    private String realityPrivince;
    
    private String realityCity;
    
    private String realityArea;
    
    
    /**备忘录内容*/
    private ArrayList<YXOrderReason> baodanStateList;
    
    /**
     * Another String flag; null when never set.
     */
    private String isRemind;
    
    /**市场价*/
    private BigDecimal marketPrice;
    
    /**最低价*/
    private BigDecimal lowestPrice;
    
    
    /***************************物流信息**********************************/
    
    
    private ArrayList<YXOrderDiliverBean> kuaidiList;
    
    
    
    /***************************展馆信息******************************/
    
    private YXGoodBean pavilion;
    
    /**** 展馆编号*****/
    private String pavilionId;
    
    /***** 展馆名称******/
    private String pavilionName;
    
    
    /***************************产品信息******************************/
    /**订单商品列表*/
    private ArrayList<YXGoodBean> orderGoodsList;

    /**总的完成数量*/
    private String sumwcsl;
    
    /**2为贸易 1 为非贸易*/
    private String isSelfSupport;
    
    /**
     * A String like isSelfSupport, so its values must be compared as text.
     */
    private String orderType;
    
    private String hsjehz;
    
    private String djbh;
    
    /**
     * No tie to baoDanId or djbh is kept; setting one of these ids does not fill the others.
     */
    private String orderId;
   
    /**
     * Held as a single String rather than a list; this bean does no splitting of it.
     */
    private String contractImgs;
    
    private String hjrebate;
    
    /**发货时间*/
    private String faHuoShiJian;
    
    /**
     * Stored separately from faHuoShiJian; setting either one leaves the other unchanged.
     */
    private String deliveryDate;
    
    
    
    /** 物流公司名称*/
    private String kuaidiFangShi;
    /** 物流单号*/
    private String kuaidiDanHao;
    /** 送货联系人*/
    private String sendConnectPerson;
    /** 送货联系电话*/
    private String sendConnectPhone;
    /** 型号*/
    private YXGoodBean model;
    /** 名称*/
    private YXGoodBean name;
    /** 品牌*/
    private YXGoodBean brand;
    
    /****
     * 备货数量
     */
    private String equipmentCount;
    
    /************************库存*******************************************/
    
    /**医院已报单总库存*/
    private String totalStock;
    
    
    
    /**
     * Its setter, setFaHuoShiJian, sits further down; declaration order has no effect on
     * behaviour.
     */
    public String getFaHuoShiJian() {
        return faHuoShiJian;
    }

    /**
     * Reads the same field as getHospitalAreaIdX, so the two getters always return the same value.
     */
    public String getHospitalAreaId() {
        return hospitalAreaId;
    }

    /**
     * Writes the same field as setHospitalAreaIdX, so whichever of the two setters runs last
     * decides the value.
     */
    public void setHospitalAreaId(String hospitalAreaId) {
        this.hospitalAreaId = hospitalAreaId;
    }

    /**
     * Invoice fields hold text only; unlike the hospital and consignee addresses, no id is kept
     * next to each place name.
     */
    public String getTicketPhone() {
        return ticketPhone;
    }

    public void setTicketPhone(String ticketPhone) {
        this.ticketPhone = ticketPhone;
    }

    /**
     * The invoice province, city and area are independent of the consignee and hospital address
     * fields; nothing copies between them.
     */
    public String getTicketProvince() {
        return ticketProvince;
    }

    public void setTicketProvince(String ticketProvince) {
        this.ticketProvince = ticketProvince;
    }

    public String getTicketCity() {
        return ticketCity;
    }

    public void setTicketCity(String ticketCity) {
        this.ticketCity = ticketCity;
    }

    public String getTicketArea() {
        return ticketArea;
    }

    public void setTicketArea(String ticketArea) {
        this.ticketArea = ticketArea;
    }

    public String getTicketAddress() {
        return ticketAddress;
    }

    /**
     * Replaces only the detailed part; province, city and area keep their own values.
     */
    public void setTicketAddress(String ticketAddress) {
        this.ticketAddress = ticketAddress;
    }

    public void setFaHuoShiJian(String faHuoShiJian) {
        this.faHuoShiJian = faHuoShiJian;
    }
    
    

    /**
     * These single-shipment fields are independent of kuaidiList; adding an entry to that list
     * does not change them.
     */
    public String getKuaidiFangShi() {
        return kuaidiFangShi;
    }

    public void setKuaidiFangShi(String kuaidiFangShi) {
        this.kuaidiFangShi = kuaidiFangShi;
    }

    public String getKuaidiDanHao() {
        return kuaidiDanHao;
    }

    public void setKuaidiDanHao(String kuaidiDanHao) {
        this.kuaidiDanHao = kuaidiDanHao;
    }

    public String getSendConnectPerson() {
        return sendConnectPerson;
    }

    public void setSendConnectPerson(String sendConnectPerson) {
        this.sendConnectPerson = sendConnectPerson;
    }

    public String getSendConnectPhone() {
        return sendConnectPhone;
    }

    public void setSendConnectPhone(String sendConnectPhone) {
        this.sendConnectPhone = sendConnectPhone;
    }

    /**
     * Returns the stored YXGoodBean itself, so changes a caller makes to it show in this bean too.
     */
    public YXGoodBean getModel() {
        return model;
    }

    /**
     * Keeps the caller's object, not a copy, so later changes to it are visible here.
     */
    public void setModel(YXGoodBean model) {
        this.model = model;
    }

    /**
     * Returns a YXGoodBean, not text; the goods name as a String is in goodsName.
     */
    public YXGoodBean getName() {
        return name;
    }

    public void setName(YXGoodBean name) {
        this.name = name;
    }

    public YXGoodBean getBrand() {
        return brand;
    }

    public void setBrand(YXGoodBean brand) {
        this.brand = brand;
    }

    /**
     * Stored separately from the province, city, area and detail parts; nothing here builds it
     * from them or splits it into them.
     */
    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getGoodsNameId() {
        return goodsNameId;
    }

    public void setGoodsNameId(String goodsNameId) {
        this.goodsNameId = goodsNameId;
    }

    public String getGoodsBrandId() {
        return goodsBrandId;
    }

    public void setGoodsBrandId(String goodsBrandId) {
        this.goodsBrandId = goodsBrandId;
    }

    public String getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(String goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    

    /**
     * A count kept as a String; callers must parse it, and null means never set.
     */
    public String getEquipmentCount() {
        return equipmentCount;
    }

    public void setEquipmentCount(String equipmentCount) {
        this.equipmentCount = equipmentCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBaoDanId() {
        return baoDanId;
    }

    public void setBaoDanId(String baoDanId) {
        this.baoDanId = baoDanId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    /**
     * May return null; assigning the result straight to an int throws NullPointerException in that
     * case.
     */
    public Integer getBaoDanState() {
        return baoDanState;
    }

    public void setBaoDanState(Integer baoDanState) {
        this.baoDanState = baoDanState;
    }

    

    public String getChangShangId() {
        return changShangId;
    }

    public void setChangShangId(String changShangId) {
        this.changShangId = changShangId;
    }

    /**
     * Independent of baoDanId; the two are stored and returned separately.
     */
    public String getBaoDanNum() {
        return baoDanNum;
    }

    public void setBaoDanNum(String baoDanNum) {
        this.baoDanNum = baoDanNum;
    }

    public String getBaoDanTime() {
        return baoDanTime;
    }

    public void setBaoDanTime(String baoDanTime) {
        this.baoDanTime = baoDanTime;
    }

    public String getSalerChargeState() {
        return salerChargeState;
    }

    public void setSalerChargeState(String salerChargeState) {
        this.salerChargeState = salerChargeState;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsBrandName() {
        return goodsBrandName;
    }

    public void setGoodsBrandName(String goodsBrandName) {
        this.goodsBrandName = goodsBrandName;
    }

    public String getGoodsModel() {
        return goodsModel;
    }

    public void setGoodsModel(String goodsModel) {
        this.goodsModel = goodsModel;
    }

    /**
     * A count kept as a String, so arithmetic on it needs parsing and a null check first.
     */
    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getHospitalProvinceId() {
        return hospitalProvinceId;
    }

    public void setHospitalProvinceId(String hospitalProvinceId) {
        this.hospitalProvinceId = hospitalProvinceId;
    }

    public String getHospitalProvince() {
        return hospitalProvince;
    }

    public void setHospitalProvince(String hospitalProvince) {
        this.hospitalProvince = hospitalProvince;
    }

    public String getHospitalCityId() {
        return hospitalCityId;
    }

    public void setHospitalCityId(String hospitalCityId) {
        this.hospitalCityId = hospitalCityId;
    }

    public String getHospitalCity() {
        return hospitalCity;
    }

    public void setHospitalCity(String hospitalCity) {
        this.hospitalCity = hospitalCity;
    }

    /**
     * Same field as getHospitalAreaId; both names return one value.
     */
    public String getHospitalAreaIdX() {
        return hospitalAreaId;
    }

    /**
     * Same field as setHospitalAreaId; both names write one value.
     */
    public void setHospitalAreaIdX(String hospitalAreaId) {
        this.hospitalAreaId = hospitalAreaId;
    }

    public String getHospitalArea() {
        return hospitalArea;
    }

    public void setHospitalArea(String hospitalArea) {
        this.hospitalArea = hospitalArea;
    }

    public String getHospitalDetailAddress() {
        return hospitalDetailAddress;
    }

    public void setHospitalDetailAddress(String hospitalDetailAddress) {
        this.hospitalDetailAddress = hospitalDetailAddress;
    }
    
    /**
     * Returns the String field, not the BigDecimal lowestPrice.
     */
    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    /**
     * A stock total kept as a String; callers parse it before doing any arithmetic.
     */
    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    /**
     * Returns goodsID, which is separate from goodsNameId, goodsBrandId and goodsModelId.
     */
    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }
    
    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getIsHaoCai() {
        return isHaoCai;
    }

    public void setIsHaoCai(String isHaoCai) {
        this.isHaoCai = isHaoCai;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getSaleFactory() {
        return saleFactory;
    }

    public void setSaleFactory(String saleFactory) {
        this.saleFactory = saleFactory;
    }

    public String getNeedHomeInstallation() {
        return needHomeInstallation;
    }

    public void setNeedHomeInstallation(String needHomeInstallation) {
        this.needHomeInstallation = needHomeInstallation;
    }

    public String getOnsiteTechnicalTraining() {
        return onsiteTechnicalTraining;
    }

    public void setOnsiteTechnicalTraining(String onsiteTechnicalTraining) {
        this.onsiteTechnicalTraining = onsiteTechnicalTraining;
    }

    public String getHavaSupplies() {
        return havaSupplies;
    }

    public void setHavaSupplies(String havaSupplies) {
        this.havaSupplies = havaSupplies;
    }

    public String getUaranteePeriod() {
        return uaranteePeriod;
    }

    public void setUaranteePeriod(String uaranteePeriod) {
        this.uaranteePeriod = uaranteePeriod;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getFuJiaTiaoJian() {
        return fuJiaTiaoJian;
    }

    public void setFuJiaTiaoJian(String fuJiaTiaoJian) {
        this.fuJiaTiaoJian = fuJiaTiaoJian;
    }

    public String getNeedFinance() {
        return needFinance;
    }

    public void setNeedFinance(String needFinance) {
        this.needFinance = needFinance;
    }

    public String getFinancePerson() {
        return financePerson;
    }

    public void setFinancePerson(String financePerson) {
        this.financePerson = financePerson;
    }

    public String getFinancePhone() {
        return financePhone;
    }

    public void setFinancePhone(String financePhone) {
        this.financePhone = financePhone;
    }

    /**
     * Returns the stored text unchanged; no rounding or formatting is applied.
     */
    public String getDealPriceSmall() {
        return dealPriceSmall;
    }

    public void setDealPriceSmall(String dealPriceSmall) {
        this.dealPriceSmall = dealPriceSmall;
    }

    public String getDealPriceBig() {
        return dealPriceBig;
    }

    public void setDealPriceBig(String dealPriceBig) {
        this.dealPriceBig = dealPriceBig;
    }

    public String getBaodanPriceSmall() {
        return baodanPriceSmall;
    }

    public void setBaodanPriceSmall(String baodanPriceSmall) {
        this.baodanPriceSmall = baodanPriceSmall;
    }

    public String getBaodanPriceBig() {
        return baodanPriceBig;
    }

    public void setBaodanPriceBig(String baodanPriceBig) {
        this.baodanPriceBig = baodanPriceBig;
    }

   

    /**
     * Independent of payType; reading one never falls back to the other.
     */
    public String getRealPayType() {
        return realPayType;
    }

    public void setRealPayType(String realPayType) {
        this.realPayType = realPayType;
    }

    public String getFreeGoodsInfo() {
        return freeGoodsInfo;
    }

    public void setFreeGoodsInfo(String freeGoodsInfo) {
        this.freeGoodsInfo = freeGoodsInfo;
    }

    /**
     * Consignee fields are separate from the invoice fields; filling one group does not fill the
     * other.
     */
    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getConsigneeProvinceName() {
        return consigneeProvinceName;
    }

    public void setConsigneeProvinceName(String consigneeProvinceName) {
        this.consigneeProvinceName = consigneeProvinceName;
    }

    /**
     * The code is a String, so leading zeros are kept and numeric comparison needs parsing.
     */
    public String getConsigneeProvince() {
        return consigneeProvince;
    }

    public void setConsigneeProvince(String consigneeProvince) {
        this.consigneeProvince = consigneeProvince;
    }

    public String getConsigneeCityName() {
        return consigneeCityName;
    }

    public void setConsigneeCityName(String consigneeCityName) {
        this.consigneeCityName = consigneeCityName;
    }

    public String getConsigneeCity() {
        return consigneeCity;
    }

    public void setConsigneeCity(String consigneeCity) {
        this.consigneeCity = consigneeCity;
    }

    public String getConsigneeAreaName() {
        return consigneeAreaName;
    }

    public void setConsigneeAreaName(String consigneeAreaName) {
        this.consigneeAreaName = consigneeAreaName;
    }

    public String getConsigneeArea() {
        return consigneeArea;
    }

    public void setConsigneeArea(String consigneeArea) {
        this.consigneeArea = consigneeArea;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTaxpayerIdentifyNum() {
        return taxpayerIdentifyNum;
    }

    public void setTaxpayerIdentifyNum(String taxpayerIdentifyNum) {
        this.taxpayerIdentifyNum = taxpayerIdentifyNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A state kept as a String; no set of allowed values is checked here.
     */
    public String getCancelFormState() {
        return cancelFormState;
    }

    public void setCancelFormState(String cancelFormState) {
        this.cancelFormState = cancelFormState;
    }

    public String getRealityPrivince() {
        return realityPrivince;
    }

    public void setRealityPrivince(String realityPrivince) {
        this.realityPrivince = realityPrivince;
    }

    public String getRealityCity() {
        return realityCity;
    }

    public void setRealityCity(String realityCity) {
        this.realityCity = realityCity;
    }

    public String getRealityArea() {
        return realityArea;
    }

    public void setRealityArea(String realityArea) {
        this.realityArea = realityArea;
    }

    /**
     * Returns the stored list itself, which is null until set; unlike YXOrderReason.getFailList,
     * no empty list is substituted.
     */
    public ArrayList<YXOrderReason> getBaodanStateList() {
        return baodanStateList;
    }

    /**
     * Stores the caller's list, not a copy, so later additions to it show through this bean.
     */
    public void setBaodanStateList(ArrayList<YXOrderReason> baodanStateList) {
        this.baodanStateList = baodanStateList;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Compare prices with compareTo, not equals, because BigDecimal.equals counts scale: 1.0 and
     * 1.00 are equal by compareTo but not by equals.
     */
    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * May be null until set, so check before calling compareTo or any arithmetic on it.
     */
    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(BigDecimal lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<YXOrderDiliverBean> getKuaidiList() {
        return kuaidiList;
    }

    public void setKuaidiList(ArrayList<YXOrderDiliverBean> kuaidiList) {
        this.kuaidiList = kuaidiList;
    }

    /**
     * pavilionId and pavilionName are stored separately and are not read from this object.
     */
    public YXGoodBean getPavilion() {
        return pavilion;
    }

    public void setPavilion(YXGoodBean pavilion) {
        this.pavilion = pavilion;
    }

    public String getPavilionId() {
        return pavilionId;
    }

    public void setPavilionId(String pavilionId) {
        this.pavilionId = pavilionId;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    /**
     * Returns the shared list, or null if none was set; callers that add to it change this bean.
     */
    public ArrayList<YXGoodBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(ArrayList<YXGoodBean> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    /**
     * A total kept as a String; it is not computed from orderGoodsList.
     */
    public String getSumwcsl() {
        return sumwcsl;
    }

    public void setSumwcsl(String sumwcsl) {
        this.sumwcsl = sumwcsl;
    }

    /**
     * Compare as text with the constant first, for example "2".equals(getIsSelfSupport()), since
     * calling equals on a null result throws NullPointerException.
     */
    public String getIsSelfSupport() {
        return isSelfSupport;
    }

    public void setIsSelfSupport(String isSelfSupport) {
        this.isSelfSupport = isSelfSupport;
    }

    /**
     * Null until set; compare with the constant on the left for the same reason.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getHsjehz() {
        return hsjehz;
    }

    public void setHsjehz(String hsjehz) {
        this.hsjehz = hsjehz;
    }

    /**
     * Returned exactly as stored, with no parsing or formatting.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDjbh() {
        return djbh;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    /**
     * Independent of baoDanId and djbh; returned as set.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHjrebate() {
        return hjrebate;
    }

    public void setHjrebate(String hjrebate) {
        this.hjrebate = hjrebate;
    }

    /**
     * Returned as one String; any splitting into parts is up to the caller.
     */
    public String getContractImgs() {
        return contractImgs;
    }

    public void setContractImgs(String contractImgs) {
        this.contractImgs = contractImgs;
    }

    

   
}
