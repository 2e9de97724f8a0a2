/*
 * Reads and writes string values in the app's private "user_data" preferences file through one
 * shared instance. Callers pass a Context on each call and use the instance's KEY_ constants as
 * keys. Writes use apply, so a read right after a write sees the new value while the disk write
 * finishes later.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPutils {
    private static SPutils instance;
    private static final String FILE_NAME = "user_data";

    /**
     * These are instance fields, not statics, so callers reach them through the singleton, as in
     * SPutils.getInstance().KEY_Token.
     */
    public final String KEY_Token = "token";
    public final String KEY_UserID = "user_id";
    public final String KEY_NICKNAME = "nickname";
    public final String KEY_TitlePic = "title_pic";
    public final String KEY_VIP_STATUS = "vip_status";
    public final String KEY_VIP_TIME = "vip_time";
    public final String KEY_LOCATION = "location";
    public final String PHONE = "phone";
    public final String KEY_QQ_STATUS = "qq_status";
    public final String KEY_WECHAT_STATUS = "wechat_status";

    public static synchronized SPutils getInstance() {
        if (instance == null) {
            instance = new SPutils();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, never null, so callers test for emptiness to see
     * whether a value such as the token is stored.
     */
    public String getStringFromSp(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public void putStringIntoSp(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public void deleteData(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
