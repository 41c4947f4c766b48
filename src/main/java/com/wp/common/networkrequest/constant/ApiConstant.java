/*
 * Holds the server base URL and the relative endpoint paths, each a public static final String. A
 * full address is baseUrl followed by a path: baseUrl ends in a slash and no path starts with one,
 * so GET_LOGISTICE_LIST joins as baseUrl plus SysApp/AppShop/GetExpressList.action. Each value is
 * a compile-time constant, so the compiler copies it into every class that reads it, and changing
 * a value means recompiling those classes too.
 */
package com.wp.common.networkrequest.constant;

 public class ApiConstant {

    /**
     * Every path below is relative to this base; dropping its trailing slash would fuse the last
     * segment with each path, giving medicalSysApp when the strings are joined.
     */
    public static final String baseUrl="https://www.shop.example/medical/";
    public static final String  GET_LOGISTICE_LIST="SysApp/AppShop/GetExpressList.action";//获取物流列表
      
    public static final String  GET_LOGISTICE_DETAIL="SysApp/AppShop/GetExpressDetail.action";//获取物流详情

    public static final String CANCEL_ORDER = "SysApp/AppShop/CancelOrder.action";//取消明细订单

    public static final String VERIFICATION_OLD_PHONE="SysApp/ResetPassWord/PreUpdatePhone.action";//验证旧手机号
    public static final String UPDATE_PHONE="SysApp/ResetPassWord/UpdatePhone.action";//修改手机号

    public static final String APP_HOME="SysApp/AppHome/GetAppHomeData.action";//获取设备首页数据
    public static final String FIRST_CLASS_CATEGORY="SysApp/Pavilions/GetPavilionsList.action";//获取一级展馆
    public static final String GET_CATEGOTY="SysApp/Pavilions/GetTagList.action";//获取分类

    /**
     * This is the only path rooted at Shop/Home instead of SysApp, so any change to the SysApp
     * prefix must leave this one as it is.
     */
    public static final String PAVILIONS_CATEGORY_ALL="Shop/Home/GetPavilionsList.action";//全部展馆分类
    public static final String  GET_GOODS_LIST="SysApp/Pavilions/GetPavilionsGoodsList.action";//根据分类获取商品

    /**
     * GENERAL_UPLOAD_FILE and UPLOAD_IMAGE point to different upload actions, one under Image and
     * one under UserData, so the two values cannot stand in for each other.
     */
    public static final String  GENERAL_UPLOAD_FILE="SysApp/Image/ImgUpload.action";//通用文件上传

    public static final String  GET_BRAND_GOODS_LIST="SysApp/AppHome/GetAppHotBrandGoods.action";//查询热点品牌
    public static final  String GET_GUESS_YOU_LIKE_LIST="SysApp/GuessProduct/GetGuessProductList.action";//为您推荐    
    
    public static final  String EQUIPMENT_QUERY_HOME="SysApp/AppHome/GetAppProductHomeData.action";//查询设备商城首页Banner、品牌标签、热点品牌
    public static final  String  EQUIPMENT_QUERY_NEW_PRODUCT="SysApp/AppHome/QueryNewProductList.action";//查询 新品推荐
    
   public  static  final String ADD_TO_CART="SysApp/AppCart/OperateCart.action";//添加到购物车
    public  static  final String QUERY_CART_LIST="SysApp/AppCart/QueryCartList.action";//获取购物车列表
    public  static  final String QUERY_CART_NUMBER="SysApp/AppCart/QueryCartNumber.action";//获取购物车商品数量
    public static final String SUBMIT_ORDER="SysApp/AppShop/AddOrder.action";//提交订单
    public static final String QUERY_ORDER_LIST="SysApp/AppShop/QueryOrderList.action";//获取订单列表
    public static final  String QUERY_ORDER_DETAIL="SysApp/AppShop/QueryOrderDetail.action";//获取订单详情
    public static final String CONFIRM_SHOU_HUO="SysApp/AppShop/CompleteOrder.action";//确认收货
    public static final String BUY_AGAIN="SysApp/AppShop/OrderAgain.action";//再次购买
    public static final String SUBMIT_PAY_ACCORDING="SysApp/AppShop/PaymentImageCommit.action";//提交支付凭证
    public static final String SANDE_HEADLINE_LIST="SysApp/AppHome/GetHeadLineList.action";//获取头条列表
    public static final String SELECTED_VIDEO_LIST="SysApp/AppHome/GetSelectionVideoList.action";//精选视频列表
    public static final String SEARCH_PRIMARY_MEDICAL_EQUIPMENT="SysApp/AppHome/GetBasicMedicalList.action";//基层医疗设备

    public static final String ACCORDING_ID_QUERY_SHARE_INFORMATION="SysApp/AppHome/QueryShareDetail.action";//根据id，获取分享详情
    public static final String ADD_VOICE_PLAY_NUMBER="SysApp/AppHome/AddPlayNumber.action";//语音播放次数记录
    public static final String VOICE_EXPLAIN_LIST="SysApp/AppHome/GetVoiceExplainList.action";//APP语音介绍列表

    /**
     * View counts for video go to the Common controller, while voice play counts use the AppHome
     * path above, so the two recording calls differ in their paths.
     */
    public static final String  ADD_VIDEO_SEE_COUNT="SysApp/Common/AddStat.action";       //  添加视频播放量
    public static final String GET_EQUIPMENT_DETAIL="SysApp/Search/GetGoodsInfoByID.action";//获取设备详情
    /**
     * This path is the same as GET_USER_INFO, so both constants resolve to one endpoint; editing
     * one without the other would split them.
     */
    public static final String HAS_SIGN="SysApp/Sales/PersonIndex.action";//是否签名
    public static final String  SIGN_CONSTRACT="SysApp/AppShop/SignContract.action";//签署合同
    
    public static final String LOOK_CONSTRACT="SysApp/AppShop/GetContractDetail.action";//查看合同
    
    /**
     * One path covers both adding and removing a favourite, so the choice between them cannot come
     * from the URL and must travel with the request.
     */
    public static final String ADD_OR_DELETE_COLLECTION="SysApp/Common/AddGoodsCollection.action";//添加或取消收藏
    public static final String EQUIPMENT_COLLECTION="SysApp/Common/GetGoodsCollection.action";//获取设备商城的收藏
    
    public static final String GET_CONSUMABLE_DETAIL="SysApp/Consumable/QueryConsumableDetail.action";//查询耗材详情

    
    public static final String OLD_PWD_ALTER_PWD="SysApp/ResetPassWord/UpdatePassWord.action";//旧密码修改密码

    public static final String VERIFICATION_CODE_ALTER_PWD="SysApp/ResetPassWord/UpdatePassWordByCode.action";//验证码重置密码
    /**
     * Shares its path with HAS_SIGN, while GET_USER_INFO_NEW below uses the UserData controller
     * instead of Sales.
     */
    public static final String GET_USER_INFO="SysApp/Sales/PersonIndex.action";//获取用户信息
    public static final String GET_USER_INFO_NEW="SysApp/UserData/PersonIndex.action";//获取用户信息,改版
    public static final String CONSUMABLE_CATEGORY="SysApp/Consumable/QuerClassBrandList.action";//耗材分类界面的 分类、品牌列表
    public static final String NOT_READ_MESSAGE_COUNT="SysApp/Common/NotReadMsgCount.action";//获取所有消息的未读数量
    /**
     * These four consecutive constants share the SysApp/Raffle root and differ only in the final
     * action name.
     */
    public static final String REDPACKAGE_DETAIL="SysApp/Raffle/GetUserRaffleList.action";     //红包明细
    public static final String QUERY_MY_REDPACKAGE_MONEY="SysApp/Raffle/MyRaffle.action";   //查询我的红包金额
    public static final String EXTRACT_REDPACKAGE="SysApp/Raffle/TakeMyRaffle.action";    //提取我的红包
    public static final String     CLEAR_REDPACKAGE_DETAIL      ="SysApp/Raffle/ClearUserRaffleList.action";   //清空红包明细
    public static final String  ALTER_USER_INFO       ="SysApp/Common/UpdatePersonalInfomation.action";//修改用户信息
    public static final String AFTER_SALE_SERVICE_FAULT_FEEDBACK="SysApp/Common/AddBreakdown.action";//售后服务的故障反馈
    public static final String AFTER_SALE_SERVICE_COMMON_PROBLEM_LIST="SysApp/Common/GetCommonProblemList.action";//获取常见问题列表
    /**
     * These five consecutive constants, through UPLOAD_IMAGE, all sit under SysApp/UserData and
     * differ only in their action names.
     */
    public static final String   FIRST_ELECTRONIC_AUTH="SysApp/UserData/UploadUserContractData.action";              //首次电子授权
    public static final String  ELECTRONIC_AUTH_DETAIL="SysApp/UserData/GetUserContractData.action";              //电子授权详情
    public static final String ELECTRONIC_AUTH_REPLY_AUTH="SysApp/UserData/ReapplyContractData.action";      //电子授权重新申请认证
    public static final String  ALTER_ELECTRONIC_DATA="SysApp/UserData/ModifyContractData.action";   //修改电子授权认证
    public static final String UPLOAD_IMAGE="SysApp/UserData/UploadImg.action";           //上传电子授权单张图片
    public static final String   NEWS_LIST             ="SysApp/News/GetAppNewsList.action";         //新闻中心
    public static final String   VERTION_UPDATE_AND_ADVERTISEMENT            ="SysApp/AppVersion/GetAppVersion.action";  //版本更新接口和广告页接口
    
    public static final String ABOUT_SANDE="SysApp/News/GetAboutUsMenu.action";//关于我们 获取二级菜单
    public static final String CONSUMABLE_ITEMS_LIST="SysApp/Consumable/QueryConsumableList.action";//获取耗材列表

    public static final String CONSUMABLE_ITEMS_HOME="SysApp/AppHome/GetAppHaoCaiHome.action";//查询耗材首页

    public static final String CONSUMABLE_JINGXUAN="SysApp/Consumable/QuerySelectedList.action";//精选耗材列表

    public static final String  GET_AUTH_ZILIAO="SysApp/UserData/UserDetail.action";//获取用户授权的资料


     public static final String   SUBMIT_TO_AUTH="SysApp/UserData/UploadIdData.action";//提交授权信息

    /**
     * This path differs from SUBMIT_TO_AUTH only by the Copy suffix on the action name, so the two
     * values are easy to swap by mistake.
     */
    public static final String   AUTH_BIAN_GENG="SysApp/UserData/UploadIdDataCopy.action";//授权变更

    /**
     * Unlike its neighbours, this path sits under the SysApp/Login controller.
     */
    public static final String   UPLOAD_ERROR_INFO="SysApp/Login/SaveBug.action";//上传错误信息到服务器

    }
