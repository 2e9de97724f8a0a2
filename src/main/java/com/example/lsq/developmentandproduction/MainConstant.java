/*
 * Holds the app IDs for the WeChat and QQ SDKs, grouped by platform.
 */
package com.example.lsq.developmentandproduction;

public class MainConstant {
    public static class WX {
        public static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    }

    public static class QQ {
        public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    }
}
