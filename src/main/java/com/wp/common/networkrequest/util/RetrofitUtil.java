/*
 * Wraps a remote JSON API in a lazily created singleton that builds one OkHttp client, one
 * Retrofit instance and one ApiService proxy in its constructor, then reuses them for every call.
 * Each public endpoint method serializes the caller's JSONObject into a JSON request body, asks
 * the proxy for an Observable and hands it to toSubscribe together with the caller's Subscriber.
 * toSubscribe runs the request on the IO scheduler and delivers results on the Android main
 * thread, but only while NetworkConstant.isConnected is true. Callers must reach the methods
 * through getInstance so that the proxy exists.
 */
package com.wp.common.networkrequest.util;

import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.GoodsBean;
import com.wp.common.networkrequest.interfaces.ApiService;
import com.wp.common.util.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitUtil {
    /**
     * Marked volatile so the double-checked locking in getInstance cannot publish a reference to a
     * half-constructed object to another thread.
     */
    private static volatile RetrofitUtil mInstance;
    /**
     * Created once from mRetrofit at the end of the constructor; every endpoint method delegates
     * to it, so it must be assigned before any endpoint can work.
     */
    private ApiService mApiService;
    private Retrofit mRetrofit;
    /**
     * Value in seconds; in this class it only sets the connect timeout, so read and write timeouts
     * keep OkHttp's own defaults.
     */
    public static final int DEFAULT_TIMEOUT = 20;//超时配置

    /**
     * 构造函数私有化 单例模式
     */
    private RetrofitUtil() {
        // The builder collects timeout, retry and interceptor settings; the client is built only
        // once, when it is passed to Retrofit below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置网络请求超时时间

        // Each line the logging interceptor produces is forwarded to LogUtils.e instead of the
        // platform's default logger.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.e(message);
            }
        });
        // HEADERS logs request and response lines plus headers but not bodies, so JSON payloads
        // never reach the log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Application interceptors run in the order they are added, so this logger sees the
        // request before the header interceptor below changes it; the three added headers
        // therefore do not appear in the logged request.
        builder.addInterceptor(httpLoggingInterceptor);

        //连接失败时不重试
        builder.retryOnConnectionFailure(false);
        //添加请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces. For requests with a body, OkHttp's
                // bridge later sets Content-Type from the body's own media type, so that value
                // overrides the one given here. "Connection: close" keeps connections from being
                // reused between calls.
                Request request = chain.request().newBuilder()
                        .addHeader("Connection", "close")
                        .addHeader("Content-Type","application/json;charset=UTF-8")
                        .addHeader("phone-type","android")
                        .build();
                // Passing the rebuilt request, not chain.request(), is what makes the added
                // headers reach the server.
                return chain.proceed(request);
            }
        });

        // The Gson converter handles typed results such as GoodsBean, while Retrofit's built-in
        // converter passes ResponseBody results through unparsed. The RxJava adapter makes
        // ApiService methods return Observables, which toSubscribe relies on.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl("https://www.shop.example/medical/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The base URL ends in a slash as Retrofit requires; relative endpoint paths resolve under
        // medical/, while a path declared with a leading slash would resolve from the host root.
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building a client.
     */
    public static RetrofitUtil getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtil.class) {
                if (mInstance == null) {
                    // Runs at most once per process, because later callers find mInstance set,
                    // either by the outer check or by the inner one under the lock.
                    mInstance = new RetrofitUtil();//双重判定 防止多线程问题
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the same map object unchanged, so it neither adds nor removes entries.
     */
    private Map<String, String> dealMap(Map<String, String> paramsMap) {
        return paramsMap;
    }
    /**
     * Mutates the caller's JSONObject in place and returns that same object, overwriting any
     * existing appType key. A JSONException is only printed, and the object comes back without the
     * key.
     */
    private JSONObject addConmonParams(JSONObject json){
        try {
            json.put("appType", "android");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * 将网络连接，数据请求以及结果处理这三个步骤进行写在一起
     * @param t 不同的http请求对象
     * @param s 数据回调对象
     */
    private <T> void toSubscribe(Observable<T> t, Subscriber<T> s) {
        // When the flag is false, nothing is subscribed: no request is sent and the subscriber
        // gets no onNext, onError or onCompleted, so a caller waiting on a callback (for example
        // to hide a loading view) never hears back.
        if (NetworkConstant.isConnected){
            // The HTTP call runs on the IO scheduler and the subscriber's callbacks, errors
            // included, run on the main thread so they may touch views. Unsubscribing, which
            // cancels the underlying call, also happens on IO.
            t.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s);
        }
    }

    /**
     * @desc 搜索设备接口
     */
    public void getEquipmentDetail2(JSONObject json,Subscriber<GoodsBean> s){
        // The only endpoint typed with a bean: Gson parses the response into GoodsBean, and a
        // parse failure arrives at onError on the main thread.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getEquipmentDetail2(requestBody),s);
    }

    /**
     * @desc 搜索详情
     */
    public void getEquipmentDetail(JSONObject json,Subscriber<ResponseBody> s){
        // The subscriber receives the raw ResponseBody and is responsible for reading it, which
        // also releases the connection.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getEquipmentDetail(requestBody),s);
    }

    /**
     * @desc 添加视频观看数
     */
    public void addVideoSeeCount(JSONObject json,Subscriber<ResponseBody> s){
        // The media type carries no charset, so OkHttp encodes the string as UTF-8 and appends
        // charset=utf-8 to the body's content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.addVideoSeeCount(requestBody),s);
    }

    /**
     * @desc 未读消息数量
     */
    public void notReadMessageCount(JSONObject json,Subscriber<ResponseBody> s){
        // The Observable from the proxy is cold; the HTTP request starts only when toSubscribe
        // subscribes to it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.notReadMessageCount(requestBody),s);
    }

    /**
     * @desc 签到
     */
    public void hasSign(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // A null json throws NullPointerException here on the calling thread, before anything is
        // scheduled or sent.
        toSubscribe(mApiService.hasSign(requestBody),s);
    }

    /**
     * @desc 修改用户信息
     */
    public void alterUserInfo(JSONObject json,Subscriber<ResponseBody> s){
        // The body is a string snapshot taken now, so later changes the caller makes to the same
        // JSONObject do not affect this request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.alterUserInfo(requestBody),s);
    }
    /**
     * @desc 获取用户信息
     */
    public void getUserInfo(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getUserInfo(requestBody),s);
    }
    /**
     * @desc 原始密码修改密码
     */
    public void oldPwdAlterPwd(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // Because logging stops at headers, the password fields in this body are not written to
        // the log.
        toSubscribe(mApiService.oldPwdAlterPwd(requestBody),s);
    }
    /**
     * @desc 验证码修改密码
     */
    public void verificationCodeAlterPwd(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.verificationCodeAlterPwd(requestBody),s);
    }
    /**
     * @desc 发送修改手机验证码
     */
    public void verificationOldPhone(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.verificationOldPhone(requestBody),s);
    }
    /**
     * @desc 绑定新手机
     */
    public void updatePhone(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.updatePhone(requestBody),s);
    }
    /**
     * @desc 八大品类商品列表 首页切换上方商品列表
     */
    public void getGoodsList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // Calls are not deduplicated: calling this twice, for example on quick tab switches, sends
        // two requests and both results reach their subscribers.
        toSubscribe(mApiService.getGoodsList(requestBody),s);
    }
    /**
     * @desc 医疗用品器械商品目录
     */
    public void getCategory(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getCategory(requestBody),s);
    }

    /**
     * @desc 新个人中心
     */
    public void getUserInfoNew(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getUserInfoNew(requestBody),s);
    }
    /**
     * @Description  关于我们
     */
    public void aboutSande(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.aboutSande(requestBody),s);
    }



    /**
     * @desc 消息
     */
    public void newsList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.newsList(requestBody),s);
    }
    /**
     * @desc 提交认证
     */
    public void submitToAuth(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.submitToAuth(requestBody),s);
    }

    /**
     * @desc 获取认证资料
     */
    public void getAuthZiliao(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // A non-2xx HTTP status is not delivered as a ResponseBody; the RxJava adapter turns it
        // into an HttpException passed to onError.
        toSubscribe(mApiService.getAuthZiliao(requestBody),s);
    }
    /**
     * @desc 变更认证
     */
    public void bianGengAuth(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.bianGengAuth(requestBody),s);
    }

    /**
     * @desc 加入购物车
     */
    public void addToCart(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.addToCart(requestBody),s);
    }

    /**
     * @desc 购物车列表
     */
    public void queryCartList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.queryCartList(requestBody),s);
    }
    /**
     * @desc 下单
     */
    public void submitOrder(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // With connection retry off, a dropped connection while sending this order ends in
        // onError; whether to send it again is left to the caller.
        toSubscribe(mApiService.submitOrder(requestBody),s);
    }

    /**
     * @desc 订单列表
     */
    public void queryOrderList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.queryOrderList(requestBody),s);
    }
    /**
     * @desc 再次采购
     */
    public void buyAgain(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.buyAgain(requestBody),s);
    }
    /**
     * @desc 取消订单
     */
    public void cancelOrder(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // Unsubscribing the passed subscriber before the reply arrives cancels the in-flight call,
        // so its onNext is not delivered.
        toSubscribe(mApiService.cancelOrder(requestBody),s);
    }

    /**
     * @desc 确认收货
     */
    public void confirmShouHuo(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.confirmShouHuo(requestBody),s);
    }

    /**
     * @desc 查看订单详情
     */
    public void queryOrderDetail(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.queryOrderDetail(requestBody),s);
    }
    /**
     * @desc 获取物流信息列表
     */
    public void getLogisticeList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getLogisticeList(requestBody),s);
    }
    /**
     * @desc 获取物流信息详情
     */
    public void getLogisticeDetail(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getLogisticeDetail(requestBody),s);
    }
    /**
     * @desc 我的收藏
     */
    public void equipmentCollection(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.equipmentCollection(requestBody),s);
    }
    /**
     * @desc 添加或删除收藏
     */
    public void addOrDeleteCollection(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.addOrDeleteCollection(requestBody),s);
    }

    /**
     * @desc Home商城首页列表数据
     */
    public void getAppHomeData(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // Timeouts, including a connect attempt that exceeds DEFAULT_TIMEOUT, surface as onError
        // on the main thread like any other failure.
        toSubscribe(mApiService.getAppHomeData(requestBody),s);
    }
    /**
     * @desc 按条件搜索一级医疗器械
     */
    public void searchPrimaryMedicalEquipment(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.searchPrimaryMedicalEquipment(requestBody),s);
    }

    /**
     * @desc 精选视频列表
     */
    public void getSelectedVideoList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getSelectedVideoList(requestBody),s);
    }
    /**
     * @desc 品牌专区列表
     */
    public void getBrandGoodsList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getBrandGoodsList(requestBody),s);
    }
    /**
     * @desc 猜你喜欢
     */
    public void getGuessYouLike(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getGuessYouLike(requestBody),s);
    }
    /**
     * @desc 医疗耗材首页数据
     */
    public void getConsumableItemsHome(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getConsumableItemsHome(requestBody),s);
    }
    /**
     * @desc 耗材列表
     */
    public void getConsumableItemsList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getConsumableItemsList(requestBody),s);
    }

    /**
     * @desc 耗材全部分类
     */
    public void getConsumableCategory(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getConsumableCategory(requestBody),s);
    }

    /**
     * @desc 耗材详情
     */
    public void getConsumableDetail(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getConsumableDetail(requestBody),s);
    }

    /**
     * @desc 每日精选
     */
    public void getConsumableJingxuan(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getConsumableJingxuan(requestBody),s);
    }
    /**
     * @desc 首次发起电子授权
     */
    public void firstElectronicAuth2(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.firstElectronicAuth2(requestBody),s);
    }

    /**
     * @desc 查看电子授权详情
     */
    public void getElectronicAuthDetail(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // json.toString() emits compact JSON with keys in the JSONObject's iteration order, which
        // is the exact body the server receives.
        toSubscribe(mApiService.getElectronicAuthDetail(requestBody),s);
    }
    /**
     * @desc 修改电子授权
     */
    public void alterElectronicAuthData(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.alterElectronicAuthData(requestBody),s);
    }
    /**
     * @desc 同意或拒绝电子授权
     */
    public void electronicAuthReplySubmit(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.electronicAuthReplySubmit(requestBody),s);
    }

    /**
     * @desc 首页列表
     */
    public void getFirstClassCategory(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getFirstClassCategory(requestBody),s);
    }
    /**
     * @desc 签订条款
     */
    public void signConstract(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.signConstract(requestBody),s);
    }
    /**
     * @desc 回显条款详情
     */
    public void lookConstract(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.lookConstract(requestBody),s);
    }
    /**
     * @desc 付款
     */
    public void submitPayAccording(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.submitPayAccording(requestBody),s);
    }
    /**
     * @desc 报错信息上传
     */
    public void uploadErrorInfo(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // When the connectivity flag is false the report is dropped: nothing is queued for later
        // and the subscriber is not called.
        toSubscribe(mApiService.uploadErrorInfo(requestBody),s);
    }
    /**
     * @desc 查询购物车数量
     */
    public void queryCartNumber(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.queryCartNumber(requestBody),s);
    }
    /**
     * @desc 填写信息页面查询
     */
    public void equipmentQueryHome(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.equipmentQueryHome(requestBody),s);
    }
    /**
     * @desc 补充注册
     */
    public void equipmentQueryNewProduct(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.equipmentQueryNewProduct(requestBody),s);
    }
    /**
     * @desc 常见问题
     */
    public void getChangjianQuestion(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.getChangjianQuestion(requestBody),s);
    }
    /**
     * @desc 故障反馈
     */
    public void faultFeedback(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.faultFeedback(requestBody),s);
    }
    /**
     * @desc APP 版本更新提示和启动广告
     */
    public void versionUpdateAndAdvertisement(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // Every request gets a fresh connection because of the Connection: close header, so this
        // call pays the full connect cost, bounded by the 20-second connect timeout.
        toSubscribe(mApiService.versionUpdateAndAdvertisement(requestBody),s);
    }
    /**
     * @desc 创展馆 查询所有分类
     */
    public void pavilionsCategoryAll(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.pavilionsCategoryAll(requestBody),s);
    }
    /**
     * @desc 根据id、类型查询分享信息
     */
    public void accordingIdQueryShareInformation(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.accordingIdQueryShareInformation(requestBody),s);
    }

    /**
     * @desc 查看我的红包金额
     */
    public void queryMyRedpackageMoney(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // All endpoint methods share one OkHttpClient and its dispatcher through the single
        // mApiService proxy, so concurrent calls from any thread run on the same client.
        toSubscribe(mApiService.queryMyRedpackageMoney(requestBody),s);
    }

    /**
     * @desc 点击"提取红包"
     */
    public void extractRedpackage(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.extractRedpackage(requestBody),s);
    }

    /**
     * @desc 红包明细
     */
    public void redpackageDetail(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.redpackageDetail(requestBody),s);
    }

    /**
     * @desc 清空红包明细数据
     */
    public void clearRedpackageDetail(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.clearRedpackageDetail(requestBody),s);
    }

    /**
     * @desc 行业头条
     */
    public void sandeHeadlineList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.sandeHeadlineList(requestBody),s);
    }
    /**
     * @desc 视频列表
     */
    public void voiceExplainList(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        toSubscribe(mApiService.voiceExplainList(requestBody),s);
    }
    /**
     * @desc 添加视频播放数量
     */
    public void addVoicePlayNumber(JSONObject json,Subscriber<ResponseBody> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json.toString());
        // Like every endpoint here, this returns immediately after scheduling; the result, if any,
        // comes only through the subscriber's callbacks on the main thread.
        toSubscribe(mApiService.addVoicePlayNumber(requestBody),s);
    }
}
