/*
 * Application class that keeps a static reference to itself. At startup it creates the WeChat API
 * with the configured app ID, registers that ID, and sets up FileDownloader. getInstance and
 * getmWxApi return null until onCreate has run.
 */
package com.example.lsq.developmentandproduction;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyAplication extends Application {
    private static MyAplication instance;
    public static IWXAPI mWxApi;

    public static MyAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The true argument enables the SDK's signature check for the calling app.
        mWxApi = WXAPIFactory.createWXAPI(this, MainConstant.WX.WEIXIN_APP_ID, true);
        mWxApi.registerApp(MainConstant.WX.WEIXIN_APP_ID);
        FileDownloader.setup(this);
    }

    public IWXAPI getmWxApi() {
        return mWxApi;
    }
}
