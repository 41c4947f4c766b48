/*
 * Builds an OkHttpClient tied to the currently logged-in user, or returns null when the stored
 * login has no user ID or access token. The ID and token are read once and captured by the
 * interceptor, so a client keeps sending them after the login changes; a new client is needed to
 * pick up new credentials. Every request through the client gets the x-s-* client headers that
 * IBaseInterface.initHeaders also sets, each with a fresh timestamp.
 */
package com.wp.common.net;

import android.content.Context;

import com.wp.common.common.Constants;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp {

    public static synchronized OkHttpClient genericClient(Context context) {
        UserDbManager userDbManager = UserDbManager.instance(context);
        YXUserBean loginBean = userDbManager.queryLoginBean();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        final String token = loginBean.getAccessToken();
        final String userId = loginBean.getUserId();
        if (userId == null || token == null) {
            return null;
        }
        // A connect attempt fails after 6 seconds, and a read or write after 20 seconds.
        return new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS)
                /* 添加拦截器 */
                .addInterceptor(new Interceptor() {
                    // addHeader appends rather than replaces, so a request that already carries
                    // one of these names sends both values. The formatter is cloned per request
                    // because interceptors can run on several threads at once.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        /* 添加请求头部 */
                        Request request = chain.request().newBuilder()
                                .addHeader("x-s-clientVersion", "" + Constants.APP_VERSION)
                                .addHeader("x-s-timestamp", ((SimpleDateFormat) sdf.clone()).format(new Date()))
                                .addHeader("x-s-deviceType", 1 + "")
                                .addHeader("x-s-password", "")
                                .addHeader("x-s-security", "")
                                .addHeader("x-s-userAgent", "")
                                .addHeader("x-s-loginName", "")
                                .addHeader("x-s-userID", userId)
                                .addHeader("x-s-token", token)
                                .build();
                        // Sends the rebuilt request, not the original one, down the chain.
                        return chain.proceed(request);
                    }
                })
                /* 创建okHttpClient */
                .build();
    }
}
