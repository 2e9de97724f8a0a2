/*
 * Signs a user in by phone and password, by QQ, or by WeChat. On success it stores the user id,
 * token and nickname through SPutils, opens MainActivity and finishes. The phone path calls login
 * directly. QQ goes through the Tencent SDK, whose result comes back via onActivityResult into
 * qqListener. WeChat sends an auth request whose code returns as a broadcast and is exchanged for
 * an openid. Both third-party paths then meet in thirdLogin. The broadcast receiver is registered
 * in onCreate and unregistered in onDestroy, so it listens only while this screen exists.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.MainActivity;
import com.example.lsq.developmentandproduction.MainConstant;
import com.example.lsq.developmentandproduction.MyAplication;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.LoginResult;
import com.example.lsq.developmentandproduction.model.LoginThird;
import com.example.lsq.developmentandproduction.utils.Constant;
import com.example.lsq.developmentandproduction.utils.DeviceUtils;
import com.example.lsq.developmentandproduction.utils.FastJsonConverterFactory;
import com.example.lsq.developmentandproduction.utils.RetrofitApi;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cn.jpush.android.api.JPushInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 登录: 手机号密码, QQ, 微信
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etPassword;
    /**
     * Created anew on each QQ button press; onComplete reads it to store the token and openid, so
     * it must be the instance whose login produced the callback.
     */
    private Tencent mTencent;
    /**
     * Kept as a field because the QQ result arrives in onActivityResult, which must hand it to the
     * same listener that was passed to login.
     */
    private IUiListener qqListener;
    /**
     * A separate Retrofit client rooted at the WeChat sns endpoint, built once in onCreate and
     * used only by getWX_OpenId; it parses responses with the FastJson converter.
     */
    private RetrofitApi retrofitApi4WeChat;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setToolBar("登录");
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        // Every clickable view is routed to onClick through this array; an id left out of it would
        // get no listener.
        int[] ids = {R.id.btn_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_login_qq, R.id.tv_login_wechat, R.id.tv_agreement, R.id.tv_privacy};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        //为获取微信的openID而用
        retrofitApi4WeChat = new Retrofit.Builder().baseUrl("https://api.weixin.qq.com/sns/")
                .addConverterFactory(FastJsonConverterFactory.create()).build().create(RetrofitApi.class);
        // Listens for the action named by Constant.LOGIN_WE_CHAT, which carries the WeChat auth
        // code; it must pair with the unregister in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter(Constant.getInstance().LOGIN_WE_CHAT));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_login_qq:
                loginQQ();
                break;
            case R.id.tv_login_wechat:
                loginWeChat();
                break;
            case R.id.tv_agreement:
                openAgreement("agreement.html", "1");
                break;
            case R.id.tv_privacy:
                openAgreement("privacy.html", "2");
                break;
        }
    }

    /**
     * Builds the page URL by appending the file name to RetrofitUtil's BASE_URL, e.g. BASE_URL +
     * "privacy.html", and passes status "1" for the agreement or "2" for privacy to
     * AgreementActivity.
     */
    private void openAgreement(String page, String status) {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("url", RetrofitUtil.getInstance().BASE_URL + page);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    /**
     * Rejects only an empty phone or password; no format check is made here. It then posts the
     * trimmed values along with the device id, a brand-plus-model string and the JPush
     * registration id.
     */
    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (phone.isEmpty()) {
            showToastShort("请输入手机号");
            return;
        }
        if (password.isEmpty()) {
            showToastShort("请输入密码");
            return;
        }
        // The dialog is shown before the call and cancelled first in both callbacks, so every
        // outcome dismisses it.
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().login(phone, password, DeviceUtils.getUniqueId(this),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getModel(), JPushInterface.getRegistrationID(this))
                .enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            LoginResult body = response.body();
                            if (body != null) {
                                // The server message is shown whatever the code, so a rejected
                                // login still shows its reason.
                                showToastShort("" + body.getMsg());
                                LoginResult.DataBean data = body.getData();
                                // Only code 1 with a data payload counts as success; any other
                                // code leaves the user on this screen after the toast.
                                if (body.getCode() == 1 && data != null) {
                                    // The + "" turns the id and token into strings, so a null
                                    // value is stored as the text "null".
                                    saveUser(data.getM_userid() + "", data.getToken() + "", data.getM_nickname());
                                }
                            }
                        } else {
                            showToastShort(R.string.net_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResult> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    // 保存用户数据, 进入主界面
    private void saveUser(String userId, String token, String nickname) {
        SPutils.getInstance().putStringIntoSp(this, SPutils.getInstance().KEY_UserID, userId);
        SPutils.getInstance().putStringIntoSp(this, SPutils.getInstance().KEY_Token, token);
        SPutils.getInstance().putStringIntoSp(this, SPutils.getInstance().KEY_NICKNAME, nickname);
        // finish removes the login screen, so going back from MainActivity does not return here.
        MainActivity.start(this);
        finish();
    }

    // 第三方登录 type: 1微信 2QQ
    private void thirdLogin(final String openId, final String type) {
        // Sends the openid and type with the same device fields as login.
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().TriLogin(openId, type, DeviceUtils.getUniqueId(this),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getModel(), JPushInterface.getRegistrationID(this))
                .enqueue(new Callback<LoginThird>() {
                    @Override
                    public void onResponse(Call<LoginThird> call, Response<LoginThird> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            LoginThird body = response.body();
                            if (body != null) {
                                LoginThird.DataBean data = body.getData();
                                // Code 1 logs in. Code 2 opens ThirdPartPhoneActivity with the
                                // openid and type so a phone can be attached, and no toast is
                                // shown. Any other code only shows the message.
                                if (body.getCode() == 1 && data != null) {
                                    showToastShort("" + body.getMsg());
                                    saveUser(data.getM_userid() + "", data.getToken() + "", data.getM_nickname());
                                } else if (body.getCode() == 2) {
                                    //未绑定手机号
                                    ThirdPartPhoneActivity.start(LoginActivity.this, openId, type, "1");
                                } else {
                                    showToastShort("" + body.getMsg());
                                }
                            }
                        } else {
                            showToastShort(R.string.net_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginThird> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    /**
     * A new Tencent instance and a new listener are made on every press, replacing the previous
     * ones.
     */
    private void loginQQ() {
        mTencent = Tencent.createInstance(MainConstant.QQ.QQ_APP_ID, MyAplication.getInstance());
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // The cast and each getString throw on a response that is not a JSON object or
                    // lacks openid, access_token or expires_in; all such cases fall to the catch
                    // and show the failure toast.
                    org.json.JSONObject json = (org.json.JSONObject) response;
                    String openId = json.getString("openid");
                    // The token and openid are set on the Tencent instance before the server
                    // login, where type "2" marks QQ.
                    mTencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
                    mTencent.setOpenId(openId);
                    thirdLogin(openId, "2");
                } catch (Exception e) {
                    showToastShort("授权失败！");
                }
            }

            @Override
            public void onError(UiError e) {
                showToastShort("授权失败！");
            }

            @Override
            public void onCancel() {
                showToastShort("授权取消！");
            }
        };
        // "all" is the scope requested from QQ; the result arrives through onActivityResult below,
        // not here.
        mTencent.login(this, "all", qqListener);
    }

    private void loginWeChat() {
        IWXAPI mWxApi = MyAplication.getInstance().getmWxApi();
        // Fails early when no WeChat API object exists or the WeChat app is absent, since only
        // that app can answer the request.
        if (mWxApi == null || !mWxApi.isWXAppInstalled()) {
            showToastShort("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests user-info scope.
        req.scope = "snsapi_userinfo";
        req.state = "123";
        // The answer does not come back here: the code reaches mBroadcastReceiver below.
        mWxApi.sendReq(req);
    }

    // WXEntryActivity 传回的微信 code
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code extra yields null, which is passed on to the token request as it is.
            getWX_OpenId(intent.getStringExtra("code"));
        }
    };

    /**
     * Exchanges the auth code for an access-token response, using the WeChat app id and grant type
     * authorization_code, and reads only openid from it.
     */
    private void getWX_OpenId(String code) {
        RefreshDialog.getInstance().showProcessDialog(this);
        retrofitApi4WeChat.WX_access_token(MainConstant.WX.WEIXIN_APP_ID, "YOUR_WECHAT_APP_SECRET", code, "authorization_code")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RefreshDialog.getInstance().cancleShow();
                        // The body is read as a raw string and parsed with FastJson; a non-2xx
                        // response or a body without openid ends in the failure toast.
                        JSONObject json = response.isSuccessful() ? JSON.parseObject(response.body()) : null;
                        String openid = json != null ? json.getString("openid") : null;
                        if (!TextUtils.isEmpty(openid)) {
                            // Type "1" marks WeChat for thirdLogin.
                            thirdLogin(openid, "1");
                        } else {
                            showToastShort("授权失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调的请求码
        if (requestCode == 11101) {
            // Hands the QQ result to the listener built in loginQQ; without this call none of its
            // callbacks would run.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
