/*
 * Builds one shared Retrofit setup with a fixed OkHttpClient, a configurable base URL and a
 * FastJson converter, and hands out a cached RetrofitApi proxy through
 * getInstance().getRetrofitApi().
 */
package com.example.lsq.developmentandproduction.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Retrofit;

public class RetrofitUtil {

    private Retrofit mRetrofit;
    private static RetrofitUtil mRUtils;
    private RetrofitApi maretrofitApi;
    /**
     * Shared by every call; connect, read and write each time out after 600 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(600L, TimeUnit.SECONDS)
            .readTimeout(600L,TimeUnit.SECONDS)
            .writeTimeout(600L,TimeUnit.SECONDS)
            .build();

    /**
     * Instance initializers run before the constructor body, so the builder sees this value. The
     * app.baseUrl system property overrides the default, which must end in '/'.
     */
    public final String BASE_URL = System.getProperty("app.baseUrl", "http://www.api.example/");

    private RetrofitUtil(){
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .build();
        }
    }

    public static synchronized RetrofitUtil getInstance(){
        if(mRUtils == null){
            mRUtils = new RetrofitUtil();
        }
        return mRUtils;
    }

    public RetrofitApi getRetrofitApi() {
        if(maretrofitApi == null){
            maretrofitApi = mRetrofit.create(RetrofitApi.class);
        }
        return maretrofitApi;
    }

    /**
     * Reads the whole body as UTF-8, closing the source even if reading throws, then passes the
     * text through FastJSON as a String.
     */
    public String convert(ResponseBody body) throws IOException {
        BufferedSource source = Okio.buffer(body.source());
        String resultStr;
        try {
            resultStr = source.readUtf8();
        } finally {
            source.close();
        }
        return JSON.parseObject(resultStr,String.class);
    }
}
