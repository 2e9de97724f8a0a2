// Stand-in for the QQ open SDK (com.tencent.tauth, not served): stands in for QQ sign-in and sharing.
// login answers with access_token, expires_in and this device's openid (a UUID made once per install and
// kept in SharedPreferences) and makes the session valid; logout ends it; shares answer completed.
// Answers are posted to the main looper, or handed over earlier by onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Signs in and shares without opening QQ or using the network, and every call answers with
 * onComplete; onError and onCancel are never called here.
 */
public class Tencent {
    private static final String TAG = "Tencent";
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;
    // one instance per application, like one per process on a device
    private static final Map<Context, Tencent> instances = new WeakHashMap<>();
    // answers not yet handed to their listeners: {listener, response}
    private static final List<Object[]> pending = new ArrayList<>();
    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Context app = context.getApplicationContext();
        Tencent tencent = instances.get(app);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(app, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /**
     * The token is made up locally and the openid comes from deviceOpenId, so it is tied to the
     * install rather than to a QQ account as in the SDK.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        setAccessToken(token, String.valueOf(EXPIRES_IN_SECONDS));
        setOpenId(deviceOpenId(activity));
        Map<String, Object> response = new HashMap<>();
        response.put("access_token", accessToken);
        response.put("expires_in", EXPIRES_IN_SECONDS);
        response.put("openid", openId);
        Log.i(TAG, "login " + appId + " scope " + scope + ", openid " + openId);
        answer(listener, new JSONObject(response));
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public void setAccessToken(String token, String expires) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expires) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Nothing is sent; the answer is always {"ret": 0}, where the SDK hands the share to QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "share to QQ: " + params.getString("targetUrl"));
        answer(listener, new JSONObject(Collections.singletonMap("ret", 0)));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "share to Qzone: " + params.getString("targetUrl"));
        answer(listener, new JSONObject(Collections.singletonMap("ret", 0)));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        for (Object[] answer : pending) {
            if (answer[0] == listener) {
                return deliver(answer);
            }
        }
        return false;
    }

    private static void answer(IUiListener listener, Object response) {
        final Object[] answer = {listener, response};
        pending.add(answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(answer);
            }
        });
    }

    private static boolean deliver(Object[] answer) {
        if (!pending.remove(answer) || answer[0] == null) {
            return false;
        }
        ((IUiListener) answer[0]).onComplete(answer[1]);
        return true;
    }

    private static String deviceOpenId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("openid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString("openid", id).apply();
        }
        return id;
    }
}
