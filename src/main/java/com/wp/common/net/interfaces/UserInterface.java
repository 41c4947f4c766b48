/*
 * Maps integer request-type codes to fixed API endpoints and sends each request body as JSON by
 * POST through the inherited request method. requestHttp takes a code and a varargs list whose
 * first element is the body, and picks a URL in a switch. For most codes it then hands the whole
 * list to realR, which serializes the body and treats the last element as request data. For the
 * image-upload codes it builds its own request, carrying a local file path in a header. Several
 * codes share one endpoint, so the code passed on to request, not the URL, is what tells them
 * apart, and calls with no arguments, a null body or an unknown code send nothing.
 */
package com.wp.common.net.interfaces;

import android.content.Context;

import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.RequestCallBack;

import java.util.HashMap;

/**
 * @discription: 用户请求相关
 */
public class UserInterface extends IBaseInterface {

    /**
     * Endpoint URLs, each used as the POST target for one or more type codes in requestHttp; the
     * trailing notes name the action. Several are reached by two codes, such as the order list by
     * TYPE_QUERY_ORDERS and TYPE_QUERY_ORDERS_ADD, so changing one URL here changes every code
     * that selects it.
     */
    private static final String URL_USER_REGISTER = "https://api.medshop.example/medical/SysApp/Register/accountRegister.action";//注册
    private static final String URL_SMS_VERIFYCODE = "https://api.medshop.example/medical/SysApp/Register/GetSmsCode.action";//获取验证码
    private static final String URL_USER_LOGIN = "https://api.medshop.example/medical/SysApp/Login/SysCheckLogin.action";//登录
    private static final String URL_CHANGE_PASSWD = "https://api.medshop.example/medical/SysApp/ResetPassWord/ResetPassWord.action";//重置密码
    private static final String URL_QUERY_BYID = "https://api.medshop.example/medical/SysApp/Sales/PersonIndex.action";//根据id获取用户信息
    private static final String URL_QUERY_TUIJIAN = "https://api.medshop.example/medical/SysApp/Common/GetTuiJianWei.action";//获取推荐位
    private static final String URL_QUERY_PAVILION_SWITCH = "https://api.medshop.example/medical/SysApp/Pavilions/getPavilionSwitchList.action";//获取医馆功能列表
    private static final String URL_QUERY_SALERINFO = "https://api.medshop.example/medical/SysApp/HospitalSettledDown/GetSalerApplyInfo.action";//入驻信息
    private static final String URL_QUERY_PAVILIONS = "https://api.medshop.example/medical/SysApp/Pavilions/GetPavilionsList.action";//医馆列表
    private static final String URL_POST_SALER = "https://api.medshop.example/medical/SysApp/HospitalSettledDown/ApplicationAsSaler.action";//申请成为业务员
    private static final String URL_POST_SALERCARD = "https://api.medshop.example/medical/SysApp/HospitalSettledDown/UpdateSalesCard.action";//上传业务员名片
    private static final String URL_QUERY_PAVILION_GOODS = "https://api.medshop.example/medical/SysApp/Pavilions/GetPavilionsGoodsList.action";//医馆产品列表
    private static final String URL_QUERY_GOODSNAME = "https://api.medshop.example/medical/SysApp/Sales/GetGoodsNameList.action";//获取产品名称
    private static final String URL_QUERY_GOODSINFO = "https://api.medshop.example/medical/SysApp/Sales/GetGoodsInfoById.action";//获取产品详情
    private static final String URL_QUERY_HOSPITAL_LIST = "https://api.medshop.example/medical/SysApp/Sales/SalesHospitalList.action";//高精度位置下获取医馆列表
    private static final String URL_QUERY_GOODSBRAND = "https://api.medshop.example/medical/SysApp/Sales/GetGoodsBrandList.action";//获取产品生产厂商
    private static final String URL_QUERY_GOODSMODEL = "https://api.medshop.example/medical/SysApp/Sales/GetGoodsModelList.action";//获取产品型号
    private static final String URL_POST_ORDER = "https://api.medshop.example/medical/SysApp/Sales/SaveSalerBaoDan.action";//手持暂存
    private static final String URL_POST_ORDER_COMPLETE = "https://api.medshop.example/medical/SysApp/Sales/WanShanSalerBaoDan.action";//手持完善
    private static final String URL_QUERY_ORDER_COMPLETE = "https://api.medshop.example/medical/SysApp/Sales/GetSalerBaoDanDetail.action";//手持详情
    private static final String URL_QUERY_CASH = "https://api.medshop.example/medical/SysApp/Sales/GetSalerAllTiXianCash.action";//提现
    private static final String URL_POST_WITHDRAW = "https://api.medshop.example/medical/SysApp/Sales/SaveSalerTiXian.action";//提现
    private static final String URL_QUERY_COUPON = "https://api.medshop.example/medical/SysApp/Sales/GetSalerAllPersonalCoupons.action";//优惠券
    private static final String URL_QUERY_ORDERS = "https://api.medshop.example/medical/SysApp/Sales/GetSalersBaoDanList.action";//首页订单
    private static final String URL_CANCEL_ORDER = "https://api.medshop.example/medical/SysApp/Sales/ApplyCancelBaoDan.action";//申请撤销报单
    private static final String URL_QUERY_MESSGAE_INFO = "https://api.medshop.example/medical/SysApp/Common/NotReadMsgCount.action";//未读消息数
    private static final String URL_QUERY_MESSAGELIST = "https://api.medshop.example/medical/SysApp/Common/GetPersonalMessage.action";//消息列表
    private static final String URL_READ_MESSGAE = "https://api.medshop.example/medical/i/updateMessage.action";//阅读消息
    private static final String URL_DELETE_MESSAGE = "https://api.medshop.example/medical/SysApp/Common/DeletePersonalMessage.action";//删除消息
    private static final String URL_QUERY_WALLETS = "https://api.medshop.example/medical/SysApp/Sales/GetSalerAllTiXianRecord.action";//钱包明细
    private static final String URL_QUERY_WALLET_DETAIL = "https://api.medshop.example/medical/SysApp/Sales/GetSalerTiXianDetail.action";//提现详情
    private static final String URL_QUERY_WALLET_TICKET = "https://api.medshop.example/medical/SysApp/Sales/GetSalesTicketList.action";//电子发票列表
    private static final String URL_QUERY_WALLET_CASH = "https://api.medshop.example/medical/SysApp/Sales/GetSalesCashList.action";//总钱包
    private static final String URL_QUERY_ISCOLLECT = "https://api.medshop.example/medical/SysApp/Search/getGoodsIsCollect.action";//商品是否收藏
    private static final String URL_POST_COLLECT = "https://api.medshop.example/medical/SysApp/Common/AddGoodsCollection.action";//添加收藏
    private static final String URL_QUERY_COLLETS = "https://api.medshop.example/medical/SysApp/Common/GetGoodsCollection.action";//收藏列表
    private static final String URL_QUERY_EQUIPSEARCH = "https://api.medshop.example/medical/SysApp/Search/GetGoodsList.action";//商品列表
    private static final String URL_POST_FEEDBACK = "https://api.medshop.example/medical/SysApp/Common/ContactCustomerService.action";//联系客服
    private static final String URL_POST_USERINFO = "https://api.medshop.example/medical/SysApp/Common/UpdatePersonalInfomation.action";//更新用户信息
    private static final String URL_QUERY_FACTORYINFO = "https://api.medshop.example/medical/SysApp/Common/GetFactoryApplyInfo.action";//厂家入驻信息
    private static final String URL_POST_FACTORY = "https://api.medshop.example/medical/SysApp/Common/ApplicationToBeVendor.action";//申请成为厂家
    private static final String URL_CHANGE_PASSWD_OLD = "https://api.medshop.example/medical/SysApp/ResetPassWord/UpdatePassWord.action";//修改密码
    private static final String URL_CHANGE_PHONE_OLD = "https://api.medshop.example/medical/SysApp/ResetPassWord/PreUpdatePhone.action";//验证旧手机号
    private static final String URL_CHANGE_PHONE_NEW = "https://api.medshop.example/medical/SysApp/ResetPassWord/UpdatePhone.action";//验证新手机号
    private static final String URL_QUERY_ORDER_DETAIL = "https://api.medshop.example/medical/SysApp/Sales/GetSalersBaoDanDetail.action";//订单详情
    private static final String URL_POST_ORDER_SAME = "https://api.medshop.example/medical/SysApp/Sales/CheckSameBaoDan.action";//重复报单验证
    private static final String URL_POST_ORDER_REMIND = "https://api.medshop.example/medical/SysApp/Sales/RemindBaoDan.action";//报单提醒
    private static final String URL_QUERY_BANNER = "https://api.medshop.example/medical/SysApp/AppVersion/QueryBannerList.action";//banner
    private static final String URL_POST_ORDERAPPLYREVIEW = "https://api.medshop.example/medical/SysApp/Factory/OrderReview.action";//申请审核通过
    private static final String URL_POST_ORDERCOMPLETEREVIEW = "https://api.medshop.example/medical/SysApp/Factory/CompleteReview.action";//完善审核通过
    private static final String URL_POST_ORDEREXCEPTION = "https://api.medshop.example/medical/SysApp/Factory/UpdateOrderState.action";//更新订单状态
    private static final String URL_POST_ORDERCANCELREVIEW = "https://api.medshop.example/medical/SysApp/Factory/OrderCancelReview.action";//取消订单审核
    private static final String URL_POST_ORDERTRADESUCCESS = "https://api.medshop.example/medical/SysApp/Factory/TradeSuccess.action";//交易成功
    private static final String URL_POST_ORDERDELIVER = "https://api.medshop.example/medical/SysApp/Factory/ExpressOrder.action";//派单
    private static final String URL_QUERY_GETKUAIDIMSG = "https://api.medshop.example/medical/SysApp/Factory/GetKuaiDiMsg.action";//物流信息查询
    private static final String URL_QUERY_DELIVERYDETAI = "https://api.medshop.example/medical/SysApp/Factory/QueryDeliveryDetail.action";//发货详情
    private static final String URL_QUERY_EQUIPQUEST = "https://api.medshop.example/medical/SysApp/Search/QueryQuestionList.action";//需求单列表
    private static final String URL_QUERY_EQUIPQUESTDETAIL = "https://api.medshop.example/medical/SysApp/Search/QueryQuestionDetailList.action";//需求单详情
    private static final String URL_QUERY_EQUIPQUEST_NEW = "https://api.medshop.example/medical/SysApp/Search/AddQuestion.action";//提交需求单
    private static final String URL_QUERY_FEEDBACKLIST = "https://api.medshop.example/medical/SysApp/Common/QueryFeedbackList.action";//反馈列表
    private static final String URL_QUERY_FEEDBACKCOMMON = "https://api.medshop.example/medical/SysApp/Common/QueryCommonProblemList.action";//常见问题列表
    private static final String URL_POST_FEEDBACK_NEW = "https://api.medshop.example/medical/SysApp/Common/AddFeedback.action";//提交反馈
    private static final String URL_QUERY_SALESFUND = "https://api.medshop.example/medical/SysApp/Sales/GetSalesFundList.action";//销售基金
    private static final String URL_QUERY_EQUIP_SELECTLIST = "https://api.medshop.example/medical/SysApp/Pavilions/GetTagList.action";//商品筛选列表
    private static final String URL_QUERY_PAVILIONLIST = "https://api.medshop.example/medical/SysApp/Sales/GetPavilionList.action";//医馆类型
    private static final String URL_QUERY_UNITTYPE = "https://api.medshop.example/medical/SysApp/Common/QueryDataList.action";//通过数据获取列表
    private static final String URL_QUERY_INTEGRECORD = "https://api.medshop.example/medical/SysApp/Integ/QueryIntegRecordList.action";//积分使用记录
    private static final String URL_QUERY_EQUIPTYPES = "https://api.medshop.example/medical/SysApp/AppShop/QueryGoodsClassListByZM.action";//商城商品分类
    private static final String URL_QUERY_JZTGOODS = "https://api.medshop.example/medical/SysApp/Pavilions/GetPavilionsJztGoodsList.action";//商城商品列表
    private static final String URL_OPERATE_SHOPCART = "https://api.medshop.example/medical/SysApp/AppCart/OperateCart.action";//操作购物车
    private static final String URL_QUERY_CARNUMBER = "https://api.medshop.example/medical/SysApp/AppCart/QueryCartNumber.action";//购物车商品数量
    private static final String URL_QUERY_ORDERS_JC = "https://api.medshop.example/medical/SysApp/AppShop/QueryOrderList.action";//商城订单列表
    private static final String URL_QUERY_ORDER_DETAIL_JC = "https://api.medshop.example/medical/SysApp/AppShop/QueryOrderDetail.action";//商城订单详情
    private static final String URL_ADD_ORDERCART = "https://api.medshop.example/medical/SysApp/AppCart/AddOrderCart.action";//加入购物车
    private static final String URL_QUERY_ATTTRACTBANNER = "https://api.medshop.example/medical/SysApp/Common/GetBannerList.action";//推广商城banner
    private static final String URL_QUERY_USERJXS = "https://api.medshop.example/medical/SysApp/Sales/QueryAgencyAllInfo.action";//经销商信息
    private static final String URL_QUERY_SHOPPINGCAR = "https://api.medshop.example/medical/SysApp/AppCart/QueryCartList.action";//购物车商品列表
    private static final String URL_SUBMIT_SHOPCAR = "https://api.medshop.example/medical/Shop/Goods/AddOrder.action";//提交购物车
    /**
     * Unlike the other endpoints, this one is never assigned to url in the switch; the upload
     * branch passes it to request directly together with a header map, so uploads never go through
     * realR.
     */
    private static final String URL_UPLOAD_PIC = "https://api.medshop.example/medical/SysApp/Image/UploadImage.action";//上传图片
    /**
     * Type codes are the requestType values callers pass in, and they are forwarded unchanged to
     * request. Codes used as case labels in requestHttp must stay distinct, since Java rejects
     * duplicate case labels in one switch. Most sit between 100 and 195, with -1 for automatic
     * login and 2110 to 2114 for uploads.
     */
    public static final int TYPE_USER_REGISTER = 100;//注册
    public static final int TYPE_SMS_VERIFYCODE = 101;//获取验证码
    public static final int TYPE_USER_LOGIN = 102;//登录
    /**
     * -1 lies outside the other ranges but resolves to the same login endpoint as TYPE_USER_LOGIN;
     * only the code handed to request tells the two calls apart.
     */
    public static final int TYPE_AUTO_LOGIN = -1;//自动登录
    public static final int TYPE_CHANGE_PASSWD = 103;//重置密码
    public static final int TYPE_QUERY_BYID = 104;//根据id获取用户信息
    /**
     * 194 and 195 are declared here but numerically follow TYPE_QUERY_USERJXS (193), so a new code
     * has to be checked against every existing value, not just the one on the line above.
     */
    public static final int TYPE_QUERY_SHOPPINGCAR = 194;//查询购物车下的所有商品信息
    public static final int TYPE_SUBMIT_SHOPCAR = 195;//提交购物车
    public static final int TYPE_QUERY_TUIJIAN = 105;//获取推荐位
    public static final int TYPE_QUERY_PAVILION_SWITCH = 106;//获取医馆功能列表
    public static final int TYPE_QUERY_SALERINFO = 107;//入驻信息
    public static final int TYPE_QUERY_PAVILIONS = 108;//医馆列表
    public static final int TYPE_POST_SALER = 109;//申请成为业务员
    public static final int TYPE_QUERY_PAVILION_GOODS = 110;//医馆产品列表
    public static final int TYPE_QUERY_GOODSNAME = 111;//获取产品名称
    public static final int TYPE_QUERY_GOODSBRAND = 112;//获取产品生产厂商
    public static final int TYPE_QUERY_GOODSMODEL = 113;//获取产品型号
    public static final int TYPE_POST_ORDER = 114;//手持暂存
    /**
     * Although the two notes match, 115 and 116 select different endpoints in requestHttp:
     * URL_QUERY_CASH and URL_POST_WITHDRAW respectively.
     */
    public static final int TYPE_QUERY_CASH = 115;//提现
    public static final int TYPE_POST_WITHDRAW = 116;//提现
    public static final int TYPE_QUERY_COUPON = 117;//优惠券
    /**
     * Each code ending in _ADD is one above its base code and selects the same endpoint, so the
     * same query can be issued under a second code and told apart only by requestType.
     * TYPE_QUERY_PAVILION_GOODS_ADD is the one exception to the numbering.
     */
    public static final int TYPE_QUERY_COUPON_ADD = 118;
    public static final int TYPE_QUERY_ORDERS = 119;//首页订单
    public static final int TYPE_QUERY_ORDERS_ADD = 120;
    public static final int TYPE_QUERY_HOSPITAL_LIST = 121;//高精度位置下获取医馆列表
    public static final int TYPE_CANCEL_ORDER = 122;//申请撤销报单
    public static final int TYPE_QUERY_MESSGAE_INFO = 123;//查询未读消息数
    public static final int TYPE_QUERY_MESSAGELIST = 124;//消息列表
    public static final int TYPE_QUERY_MESSAGELIST_ADD = 125;
    public static final int TYPE_READ_MESSGAE = 126;//阅读消息
    public static final int TYPE_QUERY_WALLETS = 127;//查询钱包明细
    public static final int TYPE_QUERY_WALLETS_ADD = 128;
    public static final int TYPE_QUERY_WALLET_DETAIL = 129;//提现详情
    public static final int TYPE_QUERY_ORDER_COMPLETE = 130;//查询销售报单详情
    public static final int TYPE_POST_ORDER_COMPLETE = 131;//完善手持
    public static final int TYPE_QUERY_WALLET_TICKET = 132;//电子发票列表
    public static final int TYPE_QUERY_WALLET_TICKET_ADD = 133;
    public static final int TYPE_QUERY_WALLET_CASH = 134;//总钱包
    public static final int TYPE_QUERY_WALLET_CASH_ADD = 135;
    /**
     * 136, 137 and 138 share a note but map to three different endpoints: URL_QUERY_ISCOLLECT,
     * URL_POST_COLLECT and URL_QUERY_COLLETS.
     */
    public static final int TYPE_QUERY_ISCOLLECT = 136;//收藏
    public static final int TYPE_POST_COLLECT = 137;//收藏
    public static final int TYPE_QUERY_COLLETS = 138;//收藏
    public static final int TYPE_QUERY_COLLETS_ADD = 139;
    public static final int TYPE_QUERY_EQUIPSEARCH = 140;//商品列表
    public static final int TYPE_QUERY_EQUIPSEARCH_ADD = 141;
    public static final int TYPE_POST_FEEDBACK = 142;//联系客服
    public static final int TYPE_QUERY_GOODSINFO = 143;//获取产品详情
    public static final int TYPE_POST_USERINFO = 144;//更新用户信息
    public static final int TYPE_QUERY_FACTORYINFO = 145;//入驻信息
    public static final int TYPE_POST_FACTORY = 146;//申请成为厂家
    public static final int TYPE_CHANGE_PASSWD_OLD = 147;//验证修改密码
    public static final int TYPE_CHANGE_PHONE_OLD = 148;//验证旧手机号
    public static final int TYPE_CHANGE_PHONE_NEW = 149;//验证成为新手机号
    public static final int TYPE_QUERY_ORDER_DETAIL = 150;//订单详情
    public static final int TYPE_DELETE_MESSAGE = 151;//删除消息
    /**
     * Not adjacent to TYPE_QUERY_PAVILION_GOODS (110), yet requestHttp maps both to the same
     * pavilion goods endpoint.
     */
    public static final int TYPE_QUERY_PAVILION_GOODS_ADD = 152;
    public static final int TYPE_POST_ORDER_SAME = 153;//重复报单验证
    /**
     * A second code for the duplicate-order check; requestHttp sends it to the same endpoint as
     * TYPE_POST_ORDER_SAME, so only the requestType passed to request differs.
     */
    public static final int TYPE_POST_ORDER_SAME1 = 154;
    public static final int TYPE_POST_ORDER_REMIND = 155;//报单提醒
    public static final int TYPE_POST_SALERCARD = 156;//上传业务员名片
    public static final int TYPE_QUERY_BANNER = 157;//banner
    public static final int TYPE_POST_ORDERAPPLYREVIEW = 158;//订单-申请审核通过
    public static final int TYPE_POST_ORDERCOMPLETEREVIEW = 159;//订单-完善审核通过
    public static final int TYPE_POST_ORDEREXCEPTION = 160;//订单-申请审核失败
    public static final int TYPE_POST_ORDERCANCELREVIEW = 161;//订单-取消订单申请
    public static final int TYPE_POST_ORDERTRADESUCCESS = 162;//订单-交易成功
    public static final int TYPE_POST_ORDERDELIVER = 163;//订单-派单
    public static final int TYPE_QUERY_GETKUAIDIMSG = 164;//订单-物流信息查询
    public static final int TYPE_QUERY_DELIVERYDETAI = 165;//订单-发货详情
    public static final int TYPE_QUERY_EQUIPQUEST = 166;//需求单列表
    public static final int TYPE_QUERY_EQUIPQUEST_ADD = 167;
    public static final int TYPE_QUERY_EQUIPQUESTDETAIL = 168;//需求单详情
    public static final int TYPE_QUERY_EQUIPQUESTDETAIL_ADD = 169;
    public static final int TYPE_QUERY_EQUIPQUEST_NEW = 170;//提交需求单
    public static final int TYPE_QUERY_FEEDBACKLIST = 171;//反馈列表
    public static final int TYPE_QUERY_FEEDBACKLIST_ADD = 172;
    public static final int TYPE_QUERY_FEEDBACKCOMMON = 173;//常见问题列表
    public static final int TYPE_POST_FEEDBACK_NEW = 174;//提交反馈
    public static final int TYPE_QUERY_SALESFUND = 175;//销售基金
    public static final int TYPE_QUERY_SALESFUND_ADD = 176;
    public static final int TYPE_QUERY_EQUIP_SELECTLIST = 177;//商品筛选列表
    public static final int TYPE_QUERY_PAVILIONLIST = 178;//获取所有医馆类型
    public static final int TYPE_QUERY_UNITTYPE = 179;//通过数据获取列表
    public static final int TYPE_QUERY_INTEGRECORD = 180;//积分使用记录
    public static final int TYPE_QUERY_INTEGRECORD_ADD = 181;
    /**
     * Has no URL constant of its own; requestHttp routes it to URL_QUERY_BYID, the same endpoint
     * as TYPE_QUERY_BYID.
     */
    public static final int TYPE_QUERY_ISSIGN = 182;//是否签约
    public static final int TYPE_QUERY_EQUIPTYPES = 183;//商城商品分类
    public static final int TYPE_QUERY_JZTGOODS = 184;//商城商品列表
    public static final int TYPE_QUERY_JZTGOODS_ADD = 185;//商城商品列表 加载
    public static final int TYPE_OPERATE_SHOPCART = 186;//操作购物车
    public static final int TYPE_QUERY_CARNUMBER = 187;//购物车商品数量
    public static final int TYPE_QUERY_ORDERS_JC = 188;//商城订单列表
    public static final int TYPE_QUERY_ORDERS_JC_ADD = 189;//商城订单列表 加载
    public static final int TYPE_QUERY_ORDER_DETAIL_JC = 190;//商城订单详情
    public static final int TYPE_ADD_ORDERCART = 191;//加入购物车
    public static final int TYPE_QUERY_ATTTRACTBANNER = 192;//推广商城banner
    public static final int TYPE_QUERY_USERJXS = 193;//查询经销商信息
    /**
     * All five upload codes share one endpoint and one branch in requestHttp. Unlike every other
     * code, they need exactly two arguments: a BasePostBean body and a file path.
     */
    public static final int TYPE_UPLOAD_ICON1 = 2110;//上传图片
    public static final int TYPE_UPLOAD_ICON2 = 2111;
    public static final int TYPE_UPLOAD_ICON3 = 2112;
    public static final int TYPE_UPLOAD_ICON4 = 2113;
    public static final int TYPE_UPLOAD_ICON = 2114;


    /**
     * Builds a key by plain string concatenation of a fixed prefix, the type code and the URL,
     * with no separator between them. For example, type 102 and url "a" give "UserInterface102a".
     * Negative codes keep their sign, so TYPE_AUTO_LOGIN with url "a" gives "UserInterface-1a".
     */
    public static String getInterfaceKey(int type, String url) {
        return "UserInterface" + type + url;
    }

    /**
     * Routes a request by type code. params[0] is the body; for non-upload codes a trailing String
     * argument, if any, is request data, while for upload codes params[1] is a local file path.
     * Nothing is sent when params is null or empty, params[0] is null, or the code matches no
     * case. Trace: TYPE_QUERY_ORDERS_ADD with (bean, "more") sets url to URL_QUERY_ORDERS, then
     * realR sends bean as JSON with requestData "more".
     */
    @Override
    public void requestHttp(Context context, RequestCallBack callBack, int requestType, Object... params) {
        // Left null by the upload and default branches, so the shared send after the switch is
        // skipped for them.
        String url;
        // Both checks have to pass before params[0] is read: an empty array would throw
        // ArrayIndexOutOfBoundsException, and a null body has nothing to serialize.
        if (params != null && params.length >= 1) {
            Object body = params[0];
            if (body != null) {
                // Only chooses a URL for non-upload codes; the request itself is sent after the
                // switch. Fall-through groups let two codes share one endpoint.
                switch (requestType) {
                    case TYPE_USER_REGISTER://注册
                        url = URL_USER_REGISTER;
                        break;
                    case TYPE_SMS_VERIFYCODE://验证码
                        url = URL_SMS_VERIFYCODE;
                        break;
                    // Falls through so automatic login (-1) and manual login share one endpoint
                    // while keeping their own codes for request.
                    case TYPE_USER_LOGIN://登录
                    case TYPE_AUTO_LOGIN://自动登录
                        url = URL_USER_LOGIN;
                        break;
                    case TYPE_CHANGE_PASSWD://重置密码
                        url = URL_CHANGE_PASSWD;
                        break;
                    // TYPE_QUERY_ISSIGN falls through here and reuses the user-info endpoint.
                    case TYPE_QUERY_BYID://根据id获取用户信息
                    case TYPE_QUERY_ISSIGN:
                        url = URL_QUERY_BYID;
                        break;
                    case TYPE_QUERY_TUIJIAN://获取推荐位
                        url = URL_QUERY_TUIJIAN;
                        break;
                    case TYPE_QUERY_PAVILION_SWITCH://获取医馆功能列表
                        url = URL_QUERY_PAVILION_SWITCH;
                        break;
                    case TYPE_QUERY_SALERINFO://入驻信息
                        url = URL_QUERY_SALERINFO;
                        break;
                    case TYPE_QUERY_PAVILIONS://医馆列表
                        url = URL_QUERY_PAVILIONS;
                        break;
                    case TYPE_POST_SALER://申请成为业务员
                        url = URL_POST_SALER;
                        break;
                    // The base code 110 and the paged code 152 fall through to one URL even though
                    // their numbers are far apart.
                    case TYPE_QUERY_PAVILION_GOODS:
                    case TYPE_QUERY_PAVILION_GOODS_ADD:
                        url = URL_QUERY_PAVILION_GOODS;
                        break;
                    case TYPE_QUERY_GOODSNAME://获取产品名称列表
                        url = URL_QUERY_GOODSNAME;
                        break;
                    case TYPE_QUERY_GOODSINFO://获取产品详情
                        url = URL_QUERY_GOODSINFO;
                        break;
                    case TYPE_QUERY_HOSPITAL_LIST://高精度位置下获取医馆列表
                        url = URL_QUERY_HOSPITAL_LIST;
                        break;
                    case TYPE_QUERY_ISCOLLECT: //商品是否收藏
                        url = URL_QUERY_ISCOLLECT;
                        break;
                    case TYPE_QUERY_GOODSBRAND://获取产品生产厂商
                        url = URL_QUERY_GOODSBRAND;
                        break;
                    case TYPE_QUERY_GOODSMODEL://获取产品型号
                        url = URL_QUERY_GOODSMODEL;
                        break;
                    case TYPE_POST_ORDER://提交手持暂存订单
                        url = URL_POST_ORDER;
                        break;
                    case TYPE_QUERY_CASH://获取提现额度
                        url = URL_QUERY_CASH;
                        break;
                    case TYPE_POST_WITHDRAW://提现
                        url = URL_POST_WITHDRAW;
                        break;
                    case TYPE_QUERY_COUPON://获取优惠券
                    case TYPE_QUERY_COUPON_ADD:
                        url = URL_QUERY_COUPON;
                        break;
                    case TYPE_QUERY_ORDERS://获取报单列表
                    case TYPE_QUERY_ORDERS_ADD:
                        url = URL_QUERY_ORDERS;
                        break;
                    case TYPE_CANCEL_ORDER://申请撤销报单
                        url = URL_CANCEL_ORDER;
                        break;
                    case TYPE_QUERY_MESSGAE_INFO://查询未读消息数
                        url = URL_QUERY_MESSGAE_INFO;
                        break;
                    case TYPE_QUERY_MESSAGELIST://查询消息列表
                    case TYPE_QUERY_MESSAGELIST_ADD:
                        url = URL_QUERY_MESSAGELIST;
                        break;
                    case TYPE_QUERY_WALLETS://查询钱包明细
                    case TYPE_QUERY_WALLETS_ADD:
                        url = URL_QUERY_WALLETS;
                        break;
                    case TYPE_QUERY_ORDER_COMPLETE://查询销售报单详情
                        url = URL_QUERY_ORDER_COMPLETE;
                        break;
                    case TYPE_QUERY_WALLET_DETAIL:
                        url = URL_QUERY_WALLET_DETAIL;
                        break;
                    case TYPE_QUERY_WALLET_TICKET:
                    case TYPE_QUERY_WALLET_TICKET_ADD:
                        url = URL_QUERY_WALLET_TICKET;
                        break;
                    case TYPE_QUERY_WALLET_CASH:
                    case TYPE_QUERY_WALLET_CASH_ADD:
                        url = URL_QUERY_WALLET_CASH;
                        break;
                    case TYPE_POST_COLLECT://添加收藏
                        url = URL_POST_COLLECT;
                        break;
                    case TYPE_QUERY_COLLETS://我的收藏列表
                    case TYPE_QUERY_COLLETS_ADD:
                        url = URL_QUERY_COLLETS;
                        break;
                    case TYPE_QUERY_EQUIPSEARCH://按照条件搜索商品
                    case TYPE_QUERY_EQUIPSEARCH_ADD:
                        url = URL_QUERY_EQUIPSEARCH;
                        break;
                    case TYPE_POST_FEEDBACK://联系客服
                        url = URL_POST_FEEDBACK;
                        break;
                    case TYPE_POST_USERINFO://更新用户信息
                        url = URL_POST_USERINFO;
                        break;
                    case TYPE_QUERY_FACTORYINFO://查询厂家信息
                        url = URL_QUERY_FACTORYINFO;
                        break;
                    case TYPE_POST_FACTORY://申请成为厂商
                        url = URL_POST_FACTORY;
                        break;
                    case TYPE_CHANGE_PASSWD_OLD://验证修改密码
                        url = URL_CHANGE_PASSWD_OLD;
                        break;
                    case TYPE_CHANGE_PHONE_OLD://验证旧手机号
                        url = URL_CHANGE_PHONE_OLD;
                        break;
                    case TYPE_CHANGE_PHONE_NEW://验证新手机号
                        url = URL_CHANGE_PHONE_NEW;
                        break;
                    case TYPE_QUERY_ORDER_DETAIL://订单详情
                        url = URL_QUERY_ORDER_DETAIL;
                        break;
                    case TYPE_DELETE_MESSAGE://删除消息
                        url = URL_DELETE_MESSAGE;
                        break;
                    case TYPE_READ_MESSGAE://阅读消息
                        url = URL_READ_MESSGAE;
                        break;
                    // Both duplicate-check codes reach the same endpoint; the body and any
                    // trailing request data are handled identically for each.
                    case TYPE_POST_ORDER_SAME:
                    case TYPE_POST_ORDER_SAME1:
                        url = URL_POST_ORDER_SAME;//报单重复验证
                        break;
                    case TYPE_POST_ORDER_REMIND://报单提醒
                        url = URL_POST_ORDER_REMIND;
                        break;
                    case TYPE_POST_SALERCARD://上传业务员名片
                        url = URL_POST_SALERCARD;
                        break;
                    case TYPE_POST_ORDER_COMPLETE://完善订单信息
                        url = URL_POST_ORDER_COMPLETE;
                        break;
                    case TYPE_QUERY_BANNER://banner
                        url = URL_QUERY_BANNER;
                        break;
                    case TYPE_POST_ORDERAPPLYREVIEW://申请审核通过
                        url = URL_POST_ORDERAPPLYREVIEW;
                        break;
                    case TYPE_POST_ORDERCOMPLETEREVIEW://完善审核通过
                        url = URL_POST_ORDERCOMPLETEREVIEW;
                        break;
                    case TYPE_POST_ORDEREXCEPTION://申请审核失败
                        url = URL_POST_ORDEREXCEPTION;
                        break;
                    case TYPE_POST_ORDERCANCELREVIEW://取消订单申请
                        url = URL_POST_ORDERCANCELREVIEW;
                        break;
                    case TYPE_POST_ORDERTRADESUCCESS://交易成功
                        url = URL_POST_ORDERTRADESUCCESS;
                        break;
                    case TYPE_POST_ORDERDELIVER://订单派单
                        url = URL_POST_ORDERDELIVER;
                        break;
                    case TYPE_QUERY_GETKUAIDIMSG://订单物流信息查询
                        url = URL_QUERY_GETKUAIDIMSG;
                        break;
                    case TYPE_QUERY_DELIVERYDETAI://订单发货详情
                        url = URL_QUERY_DELIVERYDETAI;
                        break;
                    case TYPE_QUERY_EQUIPQUEST://需求单列表
                    case TYPE_QUERY_EQUIPQUEST_ADD:
                        url = URL_QUERY_EQUIPQUEST;
                        break;
                    case TYPE_QUERY_EQUIPQUESTDETAIL://需求单详情
                    case TYPE_QUERY_EQUIPQUESTDETAIL_ADD:
                        url = URL_QUERY_EQUIPQUESTDETAIL;
                        break;
                    case TYPE_QUERY_EQUIPQUEST_NEW://提交需求单
                        url = URL_QUERY_EQUIPQUEST_NEW;
                        break;
                    case TYPE_QUERY_FEEDBACKLIST:
                    case TYPE_QUERY_FEEDBACKLIST_ADD:
                        url = URL_QUERY_FEEDBACKLIST;
                        break;
                    case TYPE_QUERY_FEEDBACKCOMMON:
                        url = URL_QUERY_FEEDBACKCOMMON;
                        break;
                    case TYPE_POST_FEEDBACK_NEW:
                        url = URL_POST_FEEDBACK_NEW;
                        break;
                    case TYPE_QUERY_SALESFUND:
                    case TYPE_QUERY_SALESFUND_ADD:
                        url = URL_QUERY_SALESFUND;
                        break;
                    case TYPE_QUERY_EQUIP_SELECTLIST:
                        url = URL_QUERY_EQUIP_SELECTLIST;
                        break;
                    case TYPE_QUERY_PAVILIONLIST:
                        url = URL_QUERY_PAVILIONLIST;
                        break;
                    case TYPE_QUERY_UNITTYPE:
                        url = URL_QUERY_UNITTYPE;
                        break;
                    case TYPE_QUERY_INTEGRECORD:
                    case TYPE_QUERY_INTEGRECORD_ADD:
                        url = URL_QUERY_INTEGRECORD;
                        break;
                    case TYPE_QUERY_EQUIPTYPES:
                        url = URL_QUERY_EQUIPTYPES;
                        break;
                    case TYPE_QUERY_JZTGOODS:
                    case TYPE_QUERY_JZTGOODS_ADD:
                        url = URL_QUERY_JZTGOODS;
                        break;
                    case TYPE_QUERY_ATTTRACTBANNER:
                        url = URL_QUERY_ATTTRACTBANNER;
                        break;
                    case TYPE_OPERATE_SHOPCART:
                        url = URL_OPERATE_SHOPCART;
                        break;
                    case TYPE_QUERY_CARNUMBER:
                        url = URL_QUERY_CARNUMBER;
                        break;
                    case TYPE_ADD_ORDERCART:
                        url = URL_ADD_ORDERCART;
                        break;
                    case TYPE_QUERY_ORDERS_JC://商城订单列表
                    case TYPE_QUERY_ORDERS_JC_ADD:
                        url = URL_QUERY_ORDERS_JC;
                        break;
                    case TYPE_QUERY_ORDER_DETAIL_JC://商城订单详情
                        url = URL_QUERY_ORDER_DETAIL_JC;
                        break;
                    case TYPE_QUERY_USERJXS://查询经销商信息
                        url = URL_QUERY_USERJXS;
                        break;
                    case TYPE_QUERY_SHOPPINGCAR://查询购物车下的所有商品信息
                        url = URL_QUERY_SHOPPINGCAR;
                        break;
                    case TYPE_SUBMIT_SHOPCAR://提交购物车
                        url = URL_SUBMIT_SHOPCAR;
                        break;
                    case TYPE_UPLOAD_ICON1://上传图片：参数为请求体和本地文件路径
                    case TYPE_UPLOAD_ICON2:
                    case TYPE_UPLOAD_ICON3:
                    case TYPE_UPLOAD_ICON4:
                    case TYPE_UPLOAD_ICON:
                        // url is set to null so the generic send below the switch is skipped; this
                        // branch makes its own request call instead.
                        url = null;
                        // Requires exactly two arguments with a non-null path. With one argument,
                        // or with three or more, this branch sends nothing and returns through the
                        // skipped send below.
                        if (params.length == 2 && params[1] != null) {
                            // The upload body must be a BasePostBean, whereas realR casts to
                            // BaseResponseBean; any other type throws ClassCastException here.
                            BasePostBean postBean = (BasePostBean) body;
                            // The regex "\\\\/" matches a backslash followed by a slash, so each
                            // escaped "\/" in the JSON becomes "/"; for example {"p":"a\/b"}
                            // becomes {"p":"a/b"}.
                            String json = postBean.beanToGson().replaceAll("\\\\/", "/");
                            // toString lets the path arrive as any object; a java.io.File, for
                            // instance, yields its path string.
                            String filePath = params[1].toString();
                            // The path gets the same unescaping, so "dir\/img.png" becomes
                            // "dir/img.png" before it goes into the header.
                            filePath = filePath.replaceAll("\\\\/", "/");
                            // The file path reaches request only as the "uploadFilePath" header
                            // entry; the body JSON is passed as a separate argument.
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("uploadFilePath", filePath);
                            // Uses the request overload that takes a header map instead of a
                            // request-data string, so upload calls carry no requestData.
                            request(context, callBack, requestType, URL_UPLOAD_PIC, json, POST, headers);
                        }
                        break;
                    // Unknown codes leave url null and return without sending; a new code needs
                    // both a constant and a case here before anything is sent for it.
                    default:
                        url = null;
                        break;
                }
                // Only non-upload types reach this send. The full argument array goes to realR, so
                // a trailing String argument is passed on as requestData there.
                if (url != null) {
                    // null fills realR's standbyHttps slot. params is passed whole, not from index
                    // 1, so the body is still at index 0 inside realR.
                    realR(context, callBack, requestType, url, null, params);
                }
            }
        }

    }

    /**
     * Sends params[0] as JSON to api. With two or more arguments, the last one is passed to request
     * as request data, which is handed back unchanged to the callback's onUpdateUI/onFinalResult.
     * With exactly one argument, the request data is null.
     */
    private void realR(Context context, RequestCallBack callBack, int requestType, String api, String standbyHttps, Object... params) {
        // Repeats the caller's check because realR reads both params[0] and the last element
        // directly.
        if (params != null && params.length >= 1) {
            // Stays null when only the body was passed; for example, params {bean} gives a null
            // requestData.
            String requestData = null;
            if (params.length >= 2) {
                // The request data is always the last element, not params[1]. With three or more
                // arguments, the ones between the first and the last are not read here.
                Object lastParam = params[params.length - 1];
                if (lastParam != null) {
                    // The last argument must be a String or null, or this cast throws
                    // ClassCastException before the body is serialized. For example, {bean, "x",
                    // "y"} gives "y", and {bean, null} leaves it null.
                    requestData = (String) lastParam;
                }
            }
            // The body is checked only after requestData is read, so a null body still sends
            // nothing even when request data was supplied.
            Object body = params[0];
            if (body != null) {
                // The non-upload body must be a BaseResponseBean. Its beanToGson output is sent as
                // is, without the "\/" unescaping that the upload branch applies.
                BaseResponseBean requestBean = (BaseResponseBean) body;
                String json = requestBean.beanToGson();
                // Sent with the inherited POST constant, the original requestType passed through
                // unchanged, and requestData possibly null.
                request(context, callBack, requestType, api, json, POST, requestData);
            }
        }

    }

    @Override
    public void requestHttps(Context context, RequestCallBack callBack, int requestType, Object... params) {

    }

}
