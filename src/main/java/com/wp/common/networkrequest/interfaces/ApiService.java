/*
 * Declares the Retrofit endpoints the app calls on its backend, and Retrofit turns each method
 * into an HTTP request against the relative path in its annotation. Nearly every call is a POST
 * that takes a ready-made RequestBody and returns an Observable of the raw, unparsed ResponseBody.
 * ProgressSubscriber can consume that body by parsing its JSON executeResult field. File uploads
 * use multipart Calls instead, one download takes a full URL at call time, and one detail lookup
 * is decoded into a GoodsBean. Three paths are each reached through two methods:
 * UploadUserContractData, GetGoodsInfoByID and Sales/PersonIndex.
 */
package com.wp.common.networkrequest.interfaces;

import com.wp.common.networkrequest.bean.GoodsBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * 文件上传
     */
    @Multipart
    @POST("SysApp/UserData/UploadImg.action")
    Call<ResponseBody> uploadMemberIcon(@Part List<MultipartBody.Part> files);

    /**
     * 通用图片上传
     */
    @Multipart
    @POST("SysApp/Image/ImgUpload.action")
    Call<ResponseBody> generalUploadFile(@Part List<MultipartBody.Part> files);

    /**
     * 验证码修改密码
     */
    @POST("SysApp/ResetPassWord/UpdatePassWordByCode.action")
    Observable<ResponseBody> verificationCodeAlterPwd(@Body RequestBody body);

    /**
     * 验证原手机号
     */
    @POST("SysApp/ResetPassWord/PreUpdatePhone.action")
    Observable<ResponseBody> verificationOldPhone(@Body RequestBody body);

    /**
     * 上传错误信息
     */
    @POST("SysApp/Login/SaveBug.action")
    Observable<ResponseBody> uploadErrorInfo(@Body RequestBody body);

    /**
     * 新闻列表
     */
    @POST("SysApp/News/GetAppNewsList.action")
    Observable<ResponseBody> newsList(@Body RequestBody body);

    /**
     * 关于我们
     */
    @POST("SysApp/News/GetAboutUsMenu.action")
    Observable<ResponseBody> aboutSande(@Body RequestBody body);

    /**
     * 分享人详情信息获取
     */
    @POST("SysApp/AppHome/QueryShareDetail.action")
    Observable<ResponseBody> accordingIdQueryShareInformation(@Body RequestBody body);

    /**
     * 用户信息获取
     */
    @POST("SysApp/Sales/PersonIndex.action")
    Observable<ResponseBody> getUserInfo(@Body RequestBody body);

    /**
     * 用户信息获取 新接口
     */
    @POST("SysApp/UserData/PersonIndex.action")
    Observable<ResponseBody> getUserInfoNew(@Body RequestBody body);

    /**
     * 获取认证资料
     */
    @POST("SysApp/UserData/UserDetail.action")
    Observable<ResponseBody> getAuthZiliao(@Body RequestBody body);

    /**
     * 首次上传电子合同
     */
    @Multipart
    @POST("SysApp/UserData/UploadUserContractData.action")
    Call<ResponseBody> firstElectronicAuth(@Part List<MultipartBody.Part> files);

    /**
     * 首次上传电子合同 字符串形式
     */
    @POST("SysApp/UserData/UploadUserContractData.action")
    Observable<ResponseBody> firstElectronicAuth2(@Body RequestBody body);


    /**
     * 变更资料
     */
    @POST("SysApp/UserData/UploadIdDataCopy.action")
    Observable<ResponseBody> bianGengAuth(@Body RequestBody body);

    /**
     * 修改用户信息
     */
    @POST("SysApp/Common/UpdatePersonalInfomation.action")
    Observable<ResponseBody> alterUserInfo(@Body RequestBody body);

    /**
     * 上传认证资料
     */
    @POST("SysApp/UserData/UploadIdData.action")
    Observable<ResponseBody> submitToAuth(@Body RequestBody body);

    /**
     * 修改手机号
     */
    @POST("SysApp/ResetPassWord/UpdatePhone.action")
    Observable<ResponseBody> updatePhone(@Body RequestBody body);

    /**
     * 修改密码  旧密码修改密码
     */
    @POST("SysApp/ResetPassWord/UpdatePassWord.action")
    Observable<ResponseBody> oldPwdAlterPwd(@Body RequestBody body);

    /**
     * 确认签署合同
     */
    @POST("SysApp/AppShop/SignContract.action")
    Observable<ResponseBody> signConstract(@Body RequestBody body);

    /**
     * 查看合同
     */
    @POST("SysApp/AppShop/GetContractDetail.action")
    Observable<ResponseBody> lookConstract(@Body RequestBody body);

    /**
     * 首页数据
     */
    @POST("SysApp/AppHome/GetAppHomeData.action")
    Observable<ResponseBody> getAppHomeData(@Body RequestBody body);

    /**
     * 品牌热销 查询
     */
    @POST("SysApp/AppHome/GetAppHotBrandGoods.action")
    Observable<ResponseBody> getBrandGoodsList(@Body RequestBody body);

    /**
     * 查询特殊分类物品列表
     */
    @POST("SysApp/Pavilions/GetTagList.action")
    Observable<ResponseBody> getCategory(@Body RequestBody body);

    /**
     * 设备首页
     */
    @POST("SysApp/AppHome/GetAppProductHomeData.action")
    Observable<ResponseBody> equipmentQueryHome(@Body RequestBody body);

    /**
     * 设备最新上架
     */
    @POST("SysApp/AppHome/QueryNewProductList.action")
    Observable<ResponseBody> equipmentQueryNewProduct(@Body RequestBody body);

    /**
     * 主题展馆页面查询
     */
    @POST("SysApp/Pavilions/GetPavilionsList.action")
    Observable<ResponseBody> getFirstClassCategory(@Body RequestBody body);

    /**
     * 展馆列表查询
     */
    @POST("SysApp/Pavilions/GetPavilionsGoodsList.action")
    Observable<ResponseBody> getGoodsList(@Body RequestBody body);


    /**
     * Returns the goods detail as a raw body. Under ProgressSubscriber the listener receives the
     * JSON text through onNext2 when executeResult is "1", and through onFailed2 otherwise.
     */
    @POST("SysApp/Search/GetGoodsInfoByID.action")
    Observable<ResponseBody> getEquipmentDetail(@Body RequestBody body);

    /**
     * Same endpoint as getEquipmentDetail, but the JSON is decoded into a GoodsBean, which needs a
     * converter factory on the Retrofit instance that can build that type; without one, Retrofit
     * throws when the method is first invoked. Under ProgressSubscriber a GoodsBean reaches the
     * listener, through onNext or onFailed, only if it is a BaseBean. Any other type matches
     * neither branch there, and no callback runs.
     */
    @POST("SysApp/Search/GetGoodsInfoByID.action")
    Observable<GoodsBean> getEquipmentDetail2(@Body RequestBody body);

    /**
     * 语音讲解首页
     */
    @POST("SysApp/AppHome/GetVoiceExplainList.action")
    Observable<ResponseBody> voiceExplainList(@Body RequestBody body);

    /**
     * 增加语音播放次数
     */
    @POST("SysApp/AppHome/AddPlayNumber.action")
    Observable<ResponseBody> addVoicePlayNumber(@Body RequestBody body);

    /**
     * 获取用户电子认证资料
     */
    @POST("SysApp/UserData/GetUserContractData.action")
    Observable<ResponseBody> getElectronicAuthDetail(@Body RequestBody body);

    /**
     * 电子认证修改提交
     */
    @POST("SysApp/UserData/ModifyContractData.action")
    Observable<ResponseBody> alterElectronicAuthData(@Body RequestBody body);


    /**
     * 精选视频列表
     */
    @POST("SysApp/AppHome/GetSelectionVideoList.action")
    Observable<ResponseBody> getSelectedVideoList(@Body RequestBody body);

    /**
     * 热销品牌下所有品牌
     */
    @POST("Shop/Home/GetPavilionsList.action")
    Observable<ResponseBody> pavilionsCategoryAll(@Body RequestBody body);

    /**
     * 添加或者取消收藏
     */
    @POST("SysApp/Common/AddGoodsCollection.action")
    Observable<ResponseBody> addOrDeleteCollection(@Body RequestBody body);

    /**
     * 查询自己是否收藏过指定设备
     */
    @POST("SysApp/Common/GetGoodsCollection.action")
    Observable<ResponseBody> equipmentCollection(@Body RequestBody body);

    /**
     * 添加设备至购物车  加入购物车
     */
    @POST("SysApp/AppCart/OperateCart.action")
    Observable<ResponseBody> addToCart(@Body RequestBody body);

    /**
     * 查询购物车列表
     */
    @POST("SysApp/AppCart/QueryCartList.action")
    Observable<ResponseBody> queryCartList(@Body RequestBody body);

    /**
     * 查询购物车数量
     */
    @POST("SysApp/AppCart/QueryCartNumber.action")
    Observable<ResponseBody> queryCartNumber(@Body RequestBody body);

    /**
     * 查询未读消息数量
     */
    @POST("SysApp/Common/NotReadMsgCount.action")
    Observable<ResponseBody> notReadMessageCount(@Body RequestBody body);

    /**
     * 常见问题
     */
    @POST("SysApp/Common/GetCommonProblemList.action")
    Observable<ResponseBody> getChangjianQuestion(@Body RequestBody body);

    /**
     * 故障反馈
     */
    @POST("SysApp/Common/AddBreakdown.action")
    Observable<ResponseBody> faultFeedback(@Body RequestBody body);

    /**
     * 物流查询
     */
    @POST("SysApp/AppShop/GetExpressList.action")
    Observable<ResponseBody> getLogisticeList(@Body RequestBody body);

    /**
     * 查询物流
     */
    @POST("SysApp/AppShop/GetExpressDetail.action")
    Observable<ResponseBody> getLogisticeDetail(@Body RequestBody body);

    /**
     * 查询自己的红包
     */
    @POST("SysApp/Raffle/MyRaffle.action")
    Observable<ResponseBody> queryMyRedpackageMoney(@Body RequestBody body);

    /**
     * 提取红包
     */
    @POST("SysApp/Raffle/TakeMyRaffle.action")
    Observable<ResponseBody> extractRedpackage(@Body RequestBody body);

    /**
     * 红包明细列表
     */
    @POST("SysApp/Raffle/GetUserRaffleList.action")
    Observable<ResponseBody> redpackageDetail(@Body RequestBody body);

    /**
     * 清空红包明细列表
     */
    @POST("SysApp/Raffle/ClearUserRaffleList.action")
    Observable<ResponseBody> clearRedpackageDetail(@Body RequestBody body);

    /**
     * 首页头条列表
     */
    @POST("SysApp/AppHome/GetHeadLineList.action")
    Observable<ResponseBody> sandeHeadlineList(@Body RequestBody body);

    /**
     * 电子认证重新申请提交
     */
    @POST("SysApp/UserData/ReapplyContractData.action")
    Observable<ResponseBody> electronicAuthReplySubmit(@Body RequestBody body);

    /**
     * 视频播放次数统计
     */
    @POST("SysApp/Common/AddStat.action")
    Observable<ResponseBody> addVideoSeeCount(@Body RequestBody body);

    /**
     * 耗材分类品牌列表
     */
    @POST("SysApp/Consumable/QuerClassBrandList.action")
    Observable<ResponseBody> getConsumableCategory(@Body RequestBody body);

    /**
     * 消耗品种类列表
     */
    @POST("SysApp/Consumable/QueryConsumableList.action")
    Observable<ResponseBody> getConsumableItemsList(@Body RequestBody body);

    /**
     * 消耗品详情
     */
    @POST("SysApp/Consumable/QueryConsumableDetail.action")
    Observable<ResponseBody> getConsumableDetail(@Body RequestBody body);

    /**
     * 消耗品首页
     */
    @POST("SysApp/AppHome/GetAppHaoCaiHome.action")
    Observable<ResponseBody> getConsumableItemsHome(@Body RequestBody body);

    /**
     * 消耗品精选列表
     */
    @POST("SysApp/Consumable/QuerySelectedList.action")
    Observable<ResponseBody> getConsumableJingxuan(@Body RequestBody body);

    /**
     * 下单
     */
    @POST("SysApp/AppShop/AddOrder.action")
    Observable<ResponseBody> submitOrder(@Body RequestBody body);

    /**
     * 提交支付凭证
     */
    @POST("SysApp/AppShop/PaymentImageCommit.action")
    Observable<ResponseBody> submitPayAccording(@Body RequestBody body);

    /**
     * 取消订单
     */
    @POST("SysApp/AppShop/CancelOrder.action")
    Observable<ResponseBody> cancelOrder(@Body RequestBody body);

    /**
     * 订单详情
     */
    @POST("SysApp/AppShop/QueryOrderDetail.action")
    Observable<ResponseBody> queryOrderDetail(@Body RequestBody body);

    /**
     * 基层医疗设备列表
     */
    @POST("SysApp/AppHome/GetBasicMedicalList.action")
    Observable<ResponseBody> searchPrimaryMedicalEquipment(@Body RequestBody body);

    /**
     * 确认收货
     */
    @POST("SysApp/AppShop/CompleteOrder.action")
    Observable<ResponseBody> confirmShouHuo(@Body RequestBody body);

    /**
     * 查询订单列表
     */
    @POST("SysApp/AppShop/QueryOrderList.action")
    Observable<ResponseBody> queryOrderList(@Body RequestBody body);

    /**
     * 猜你喜欢
     */
    @POST("SysApp/GuessProduct/GetGuessProductList.action")
    Observable<ResponseBody> getGuessYouLike(@Body RequestBody body);

    /**
     * 再次购买
     */
    @POST("SysApp/AppShop/OrderAgain.action")
    Observable<ResponseBody> buyAgain(@Body RequestBody body);

    /**
     * 判断当前用户是否完成签名
     */
    @POST("SysApp/Sales/PersonIndex.action")
    Observable<ResponseBody> hasSign(@Body RequestBody body);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * app版本更新与广告
     */
    @POST("SysApp/AppVersion/GetAppVersion.action")
    Observable<ResponseBody> versionUpdateAndAdvertisement(@Body RequestBody body);


}
