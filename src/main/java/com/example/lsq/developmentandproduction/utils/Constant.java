/*
 * Holds three fixed action-name strings on a lazily made singleton. They are instance fields, so
 * callers reach them through getInstance, which is synchronized so that two threads never create
 * two instances.
 */
package com.example.lsq.developmentandproduction.utils;

public class Constant {
    private static Constant instance;
    public final String LOGIN_WE_CHAT = "com.example.lsq.developmentandproduction.LOGIN_WE_CHAT";
    public final String WEXIN_SHARE_SUCCESS = "com.example.lsq.developmentandproduction.WEXIN_SHARE_SUCCESS";
    public final String PAY_SUCCESS = "com.example.lsq.developmentandproduction.PAY_SUCCESS";

    public static synchronized Constant getInstance() {
        if (instance == null) {
            instance = new Constant();
        }
        return instance;
    }
}
