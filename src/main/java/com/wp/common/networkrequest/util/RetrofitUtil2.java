/*
 * Builds one shared Retrofit client on top of OkHttp and offers one wrapper method per backend
 * endpoint. Each wrapper turns a JSONObject into a JSON request body, gets the matching Observable
 * from ApiService, and passes it to toSubscribe. getInstance creates the single instance on first
 * use. Its constructor sets the connect timeout, logging, a header-adding interceptor, Gson
 * conversion and the RxJava call adapter, then creates the ApiService proxy kept in mApiService.
 * toSubscribe is the only place a request actually starts: it checks the shared connectivity flag,
 * runs the call on an IO thread, and delivers results to the caller's Subscriber on the Android
 * main thread.
 */
package com.wp.common.networkrequest.util;

import com.wp.common.constant.NetworkConstant;
import com.wp.common.networkrequest.bean.GoodsBean;
import com.wp.common.networkrequest.interfaces.ApiService;
import com.wp.common.util.LogUtils;
import com.wp.common.util.ToastUtil;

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

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * retrofit
 */

public class RetrofitUtil2 {
    /**
     * Measured in seconds, as the constructor applies it. It is the only timeout this class sets.
     */
    public static final int DEFAULT_TIMEOUT = 100;
    /**
     * volatile is what makes the double-checked locking in getInstance correct. Without it,
     * another thread could see a non-null reference to an object whose constructor has not yet
     * finished setting mApiService and mRetrofit.
     */
    private static volatile RetrofitUtil2 mInstance;
    /**
     * Retrofit-generated proxy, created once in the constructor and shared by every wrapper
     * method. Each of its methods returns a new, cold Observable per call.
     */
    private ApiService mApiService;
    /**
     * Keeps the configured Retrofit reachable. Inside this class it is used only to create
     * mApiService.
     */
    private Retrofit mRetrofit;


    /**
     * Private, so getInstance is the only way to get the client. Every endpoint shares the
     * OkHttpClient built here, so a change to timeouts or interceptors affects all requests at
     * once.
     */
    private RetrofitUtil2() {
        //创建OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Limits only how long establishing a connection may take. Read and write keep OkHttp's
        // builder defaults, so those defaults, not this 100-second value, cut off a slow response.
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        //打印拦截器（不打印请求体，避免密码等敏感数据进入日志）
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Every log line goes through LogUtils.e, so request and response summaries are
                // logged at error level whether the call succeeded or not.
                LogUtils.e(message);
            }
        });
        // BASIC writes one line per request (method and URL) and one per response (status, URL,
        // elapsed time and body size). Headers are not printed.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added. This logger is registered
        // first, so it sees each request before the Content-Type header is added.
        builder.addInterceptor(httpLoggingInterceptor);
        // With retries off, OkHttp does not quietly try again after a dropped or refused
        // connection. The IOException reaches the Subscriber's onError instead.
        builder.retryOnConnectionFailure(false);//不重新连接
        // Runs once per call, after the logger, and forwards a copy of the request that carries
        // one extra header.
        builder.addInterceptor(new Interceptor() { //自定义拦截器
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Request objects are immutable. The header is therefore added on a builder copied
                // from the original, and the rebuilt request is the one passed down the chain.
                Request original = chain.request();
                //增加请求头
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Content-Type", "application/json;charset=UTF-8");
                Request request = requestBuilder.build();
                // proceed hands the rebuilt request to the remaining interceptors and the network.
                // The response comes back unchanged.
                return chain.proceed(request);
            }
        });

        //创建Retrofit对象
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl("https://api.example/medical/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        //创建 网络请求接口 实例
        mApiService = mRetrofit.create(ApiService.class);
    }


    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check, made
     * while holding the class lock, stops two threads that both saw null from each building a
     * client.
     */
    public static RetrofitUtil2 getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtil2.class) {
                if (mInstance == null) {
                    // Runs under the lock, so the OkHttp and Retrofit setup is done only by the
                    // first thread to get here.
                    mInstance = new RetrofitUtil2();
                }
            }
        }
        return mInstance;
    }



    /**
     * Returns the same map instance it is given, unchanged. A null map comes back as null.
     */
    private Map<String, String> dealMap(Map<String, String> map) {

        return map;
    }


    /**
     * 获取设备详情
     *
     * @param json
     */
    public void getEquipmentDetail2(JSONObject json, Subscriber<GoodsBean> subscriber) {

        // All endpoints follow this pattern, where the JSONObject's toString() output is the whole
        // request body. A null json throws NullPointerException here, before anything is sent. The
        // media type has no charset, so OkHttp encodes the string as UTF-8 and adds
        // "charset=utf-8" to the type.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        // The declared type is GoodsBean, so Retrofit runs the response through the Gson converter
        // and the subscriber receives a parsed bean. A body Gson cannot parse arrives in onError
        // instead of onNext.
        Observable<GoodsBean> observable = mApiService.getEquipmentDetail2(jsonBody);
        // Nothing has been sent yet. The Observable is cold and starts the HTTP call only when
        // toSubscribe subscribes to it.
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取设备详情
     *
     * @param json
     */
    public void getEquipmentDetail(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        // The declared type is ResponseBody, which Retrofit returns without using Gson. The
        // subscriber gets the raw body and must read it itself, and calling string() consumes it,
        // so it can be read only once.
        Observable<ResponseBody> observable = mApiService.getEquipmentDetail(jsonBody);
        // With the RxJava adapter, a non-2xx status reaches onError as an HttpException. onNext
        // therefore only sees bodies of successful responses.
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加浏览量
     *
     * @param json
     * @param subscriber
     */
    public void addVideoSeeCount(JSONObject json, Subscriber<ResponseBody> subscriber) {
        // json.toString() runs before the connectivity check. A null json therefore throws
        // NullPointerException even while offline, instead of showing the offline toast.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.addVideoSeeCount(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询未读消息
     *
     * @param json
     * @param subscriber
     */
    public void notReadMessageCount(JSONObject json, Subscriber<ResponseBody> subscriber) {
        // An empty JSONObject is still sent, as the body {}. The wrapper does not check for any
        // required keys.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.notReadMessageCount(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询是否 已经签收或者是签收拒收的时候 给反馈意见
     *
     * @param json
     * @param subscriber
     */
    public void hasSign(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // Each call builds a new Observable, so calling this twice sends two independent requests,
        // even when the json is identical.
        Observable<ResponseBody> observable = mApiService.hasSign(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 修改个人信息
     *
     * @param json
     * @param subscriber
     */
    public void alterUserInfo(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.alterUserInfo(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 获取个人信息
     *
     * @param json
     * @param subscriber
     */
    public void getUserInfo(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.getUserInfo(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 原密码修改密码
     *
     * @param json
     * @param subscriber
     */
    public void oldPwdAlterPwd(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.oldPwdAlterPwd(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 验证码修改密码
     *
     * @param json
     * @param subscriber
     */
    public void verificationCodeAlterPwd(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // Pass a new Subscriber on each call. After onCompleted or onError a Subscriber is
        // unsubscribed, and an unsubscribed Subscriber receives no further events.
        Observable<ResponseBody> observable = mApiService.verificationCodeAlterPwd(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 验证原手机号
     *
     * @param json
     * @param subscriber
     */
    public void verificationOldPhone(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.verificationOldPhone(jsonBody);
        toSubscribe(observable, subscriber);


    }


    /**
     * 更新手机号
     *
     * @param json
     * @param subscriber
     */
    public void updatePhone(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The body string is captured when this method runs. Changes made to json afterwards do
        // not alter the request that is sent.
        Observable<ResponseBody> observable = mApiService.updatePhone(jsonBody);
        toSubscribe(observable, subscriber);


    }


    /**
     * 获取商品列表
     *
     * @param json
     * @param subscriber
     */
    public void getGoodsList(JSONObject json, Subscriber<ResponseBody> subscriber) {
        // Any filter or paging fields are exactly the keys the caller put in json. The wrapper
        // adds nothing to the body.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.getGoodsList(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 获取分类
     *
     * @param json
     * @param subscriber
     */
    public void getCategory(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.getCategory(jsonBody);
        toSubscribe(observable, subscriber);


    }


    /**
     * 获取个人信息
     *
     * @param json
     * @param subscriber
     */
    public void getUserInfoNew(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // Same shape as getUserInfo. The two differ only in which ApiService method, and so which
        // endpoint, they call.
        Observable<ResponseBody> observable = mApiService.getUserInfoNew(jsonBody);
        toSubscribe(observable, subscriber);


    }


    /**
     * 关于我们
     *
     * @param json
     * @param subscriber
     */
    public void aboutSande(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.aboutSande(jsonBody);
        toSubscribe(observable, subscriber);


    }


    /**
     * 消息列表
     *
     * @param json
     * @param subscriber
     */
    public void newsList(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // Wrappers return void. The response is available only through the Subscriber's callbacks
        // on the main thread.
        Observable<ResponseBody> observable = mApiService.newsList(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 提交资料进行授权
     *
     * @param json
     * @param subscriber
     */
    public void submitToAuth(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.submitToAuth(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 获取授权资料
     *
     * @param json
     * @param subscriber
     */
    public void getAuthZiliao(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.getAuthZiliao(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 变更授权
     *
     * @param json
     * @param subscriber
     */
    public void bianGengAuth(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.bianGengAuth(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 添加到购物车
     *
     * @param json
     * @param subscriber
     */
    public void addToCart(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.addToCart(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 查询购物车列表
     *
     * @param json
     * @param subscriber
     */
    public void queryCartList(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.queryCartList(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 提交订单
     *
     * @param json
     * @param subscriber
     */
    public void submitOrder(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // RxJava routes an exception thrown from the Subscriber's own onNext to its onError.
        // onError can therefore run after onNext has already been called for this response.
        Observable<ResponseBody> observable = mApiService.submitOrder(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 查询订单列表
     *
     * @param json
     * @param subscriber
     */
    public void queryOrderList(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.queryOrderList(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 再次购买
     *
     * @param json
     * @param subscriber
     */
    public void buyAgain(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.buyAgain(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 取消订单
     *
     * @param json
     * @param subscriber
     */
    public void cancelOrder(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.cancelOrder(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 确认收货
     *
     * @param json
     * @param subscriber
     */
    public void confirmShouHuo(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.confirmShouHuo(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 获取订单详情
     *
     * @param json
     * @param subscriber
     */
    public void queryOrderDetail(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.queryOrderDetail(jsonBody);
        // Unless the ApiService method is marked @Streaming, Retrofit reads the whole ResponseBody
        // into memory on the IO thread. Reading it in onNext on the main thread then reads from
        // memory, not from the network.
        toSubscribe(observable, subscriber);


    }


    /**
     * 查询物流列表
     *
     * @param json
     * @param subscriber
     */
    public void getLogisticeList(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.getLogisticeList(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 查询物流详情
     *
     * @param json
     * @param subscriber
     */
    public void getLogisticeDetail(JSONObject json, Subscriber<ResponseBody> subscriber) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Observable<ResponseBody> observable = mApiService.getLogisticeDetail(jsonBody);
        toSubscribe(observable, subscriber);


    }

    /**
     * 查询设备的收藏列表
     *
     * @param json
     * @param subscriber
     */
    public void equipmentCollection(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.equipmentCollection(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加或者删除收藏
     *
     * @param json
     * @param subscriber
     */
    public void addOrDeleteCollection(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        // Whether this adds or removes a collection entry depends only on the json content. The
        // wrapper sends it the same way in both cases.
        Observable<ResponseBody> observable = mApiService.addOrDeleteCollection(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 首页
     *
     * @param json
     * @param subscriber
     */
    public void getAppHomeData(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getAppHomeData(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 设备查询
     *
     * @param json
     * @param subscriber
     */
    public void searchPrimaryMedicalEquipment(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        // Overlapping searches are not cancelled here. Every call starts its own request, and an
        // older one keeps running, possibly delivering after a newer one, unless its Subscriber is
        // unsubscribed.
        Observable<ResponseBody> observable = mApiService.searchPrimaryMedicalEquipment(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 精选视频列表
     *
     * @param json
     * @param subscriber
     */
    public void getSelectedVideoList(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getSelectedVideoList(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询品牌商品列表
     *
     * @param json
     * @param subscriber
     */
    public void getBrandGoodsList(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getBrandGoodsList(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 猜你喜欢
     *
     * @param json
     * @param subscriber
     */
    public void getGuessYouLike(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getGuessYouLike(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 耗材首页
     *
     * @param json
     * @param subscriber
     */
    public void getConsumableItemsHome(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getConsumableItemsHome(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 耗材列表
     *
     * @param json
     * @param subscriber
     */
    public void getConsumableItemsList(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getConsumableItemsList(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 耗材分类列表
     *
     * @param json
     * @param subscriber
     */
    public void getConsumableCategory(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getConsumableCategory(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 耗材详情
     *
     * @param json
     * @param subscriber
     */
    public void getConsumableDetail(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getConsumableDetail(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 耗材精选列表
     *
     * @param json
     * @param subscriber
     */
    public void getConsumableJingxuan(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getConsumableJingxuan(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 第一次电子授权
     *
     * @param json
     * @param subscriber
     */
    public void firstElectronicAuth2(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.firstElectronicAuth2(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取电子授权详情
     *
     * @param json
     * @param subscriber
     */
    public void getElectronicAuthDetail(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getElectronicAuthDetail(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 变更电子授权
     *
     * @param json
     * @param subscriber
     */
    public void alterElectronicAuthData(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        // Runs through the same shared OkHttpClient, so this request gets the extra Content-Type
        // header and the BASIC log lines like every other endpoint.
        Observable<ResponseBody> observable = mApiService.alterElectronicAuthData(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 电子授权变更回复
     *
     * @param json
     * @param subscriber
     */
    public void electronicAuthReplySubmit(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.electronicAuthReplySubmit(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取一级目录
     *
     * @param json
     * @param subscriber
     */
    public void getFirstClassCategory(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getFirstClassCategory(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 耗材签署合同
     *
     * @param json
     * @param subscriber
     */
    public void signConstract(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.signConstract(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 耗材查看合同
     *
     * @param json
     * @param subscriber
     */
    public void lookConstract(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.lookConstract(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 耗材提交审核
     *
     * @param json
     * @param subscriber
     */
    public void submitPayAccording(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.submitPayAccording(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传错误信息
     *
     * @param json
     * @param subscriber
     */
    public void uploadErrorInfo(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        // Goes through the same connectivity check. Error reports made while offline are dropped
        // with a toast, not stored for later.
        Observable<ResponseBody> observable = mApiService.uploadErrorInfo(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 查询购物车的数量
     *
     * @param json
     * @param subscriber
     */
    public void queryCartNumber(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.queryCartNumber(jsonBody);
        toSubscribe(observable, subscriber);
    }



    /**
     * 设备首页查询
     *
     * @param json
     * @param subscriber
     */
    public void equipmentQueryHome(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.equipmentQueryHome(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 新品查询
     *
     * @param json
     * @param subscriber
     */
    public void equipmentQueryNewProduct(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.equipmentQueryNewProduct(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取常见问题
     *
     * @param json
     * @param subscriber
     */
    public void getChangjianQuestion(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.getChangjianQuestion(jsonBody);
        toSubscribe(observable, subscriber);
    }


    /**
     * 反馈上传
     *
     * @param json
     * @param subscriber
     */
    public void faultFeedback(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.faultFeedback(jsonBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * 版本更新和启动图
     *
     * @param json
     * @param subscriber
     */
    public void versionUpdateAndAdvertisement(JSONObject json, Subscriber<ResponseBody> subscriber) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json.toString());


        Observable<ResponseBody> observable = mApiService.versionUpdateAndAdvertisement(jsonBody);
        // Only the subscription work moves to the IO scheduler. Building the body in this method
        // still runs on the caller's thread.
        toSubscribe(observable, subscriber);
    }

    /**
     * 封装线程管理和订阅的过程
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {

        // The flag is read at call time. When it is false the Observable is never subscribed: no
        // request is made, and the Subscriber gets none of its callbacks, not even onError.
        if (!NetworkConstant.isConnected) {

            // The toast is the only effect of an offline call. Nothing is queued to retry later.
            ToastUtil.show("网络中断，请检查您的网络状态");
        } else {
            // subscribeOn(io) is needed because the adapter from create() runs the call
            // synchronously on the subscribing thread; on the main thread that would throw
            // NetworkOnMainThreadException. unsubscribeOn keeps the call cancellation that
            // unsubscribing triggers off the main thread. observeOn delivers every callback on the
            // main thread. The returned Subscription is discarded, so callers cancel by
            // unsubscribing their own Subscriber.
            o.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s);
        }
    }


}
