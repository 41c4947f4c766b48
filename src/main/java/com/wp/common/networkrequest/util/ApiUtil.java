/*
 * Lazily builds a single Retrofit ApiService, with a connect timeout of
 * RetrofitUtil.DEFAULT_TIMEOUT seconds, and passes its two multipart upload calls through
 * unchanged. Each public method returns a Call that has not been started yet.
 */
package com.wp.common.networkrequest.util;

import com.wp.common.networkrequest.constant.ApiConstant;
import com.wp.common.networkrequest.interfaces.ApiService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 文件上传（multipart），与RetrofitUtil同一服务地址；调用方enqueue或execute返回的Call
 */
public class ApiUtil {

    private static ApiService apiService;

    /**
     * This is synchronized so that concurrent first callers cannot each build a client. All later
     * calls reuse the cached service.
     */
    private static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(RetrofitUtil.DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            // No converter factory is added, so the service's methods can only return raw
            // ResponseBody or Void bodies.
            apiService = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiConstant.baseUrl)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * 上传认证资料、头像等图片，返回的json中fileUrl为图片地址
     */
    public static Call<ResponseBody> uploadMemberIcon(List<MultipartBody.Part> parts) {
        return getApiService().uploadMemberIcon(parts);
    }

    /**
     * 通用图片上传
     */
    public static Call<ResponseBody> generalUploadFile(List<MultipartBody.Part> parts) {
        return getApiService().generalUploadFile(parts);
    }
}
