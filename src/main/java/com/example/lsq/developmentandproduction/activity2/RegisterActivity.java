/*
 * Registers a user with phone, SMS code and password, then logs them straight in. It saves the
 * returned id, token and nickname and opens MainActivity. One onClick serves both the get-code
 * label and the register button. The phone is checked first for both, then the view id decides
 * whether to request a code or to check the remaining fields and register. A 60-second
 * CountDownTimerUtils bound to the get-code label starts only after the server accepts a code
 * request, and it is cancelled in onDestroy.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.MainActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.RegisterResult;
import com.example.lsq.developmentandproduction.utils.CountDownTimerUtils;
import com.example.lsq.developmentandproduction.utils.DeviceUtils;
import com.example.lsq.developmentandproduction.utils.RegexUtils;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import cn.jpush.android.api.JPushInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册: 手机号, 验证码, 密码; 注册成功即登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode, etPassword, etPasswordAgain;
    private TextView tvGetCode;
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setToolBar("注册");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        tvGetCode = findViewById(R.id.tv_getCode);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        // 60000 ms in total, ticking every 1000 ms, which gives 60 ticks shown on tvGetCode.
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
    }

    @Override
    public void onClick(View view) {
        // The phone check runs before the id test, so an empty or malformed phone blocks both
        // getting a code and registering.
        String phone = etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToastShort("请输入手机号");
            return;
        }
        // Any result from RegexUtils other than VERIFY_SUCCESS is rejected.
        if (RegexUtils.verifyPhoneNum(phone) != RegexUtils.VERIFY_SUCCESS) {
            showToastShort("请输入正确格式的手机号");
            return;
        }
        if (view.getId() == R.id.tv_getCode) {
            getCode(phone);
        } else if (etCode.getText().toString().trim().isEmpty()) {
            showToastShort("验证码不能为空！");
        } else if (etPassword.getText().toString().trim().isEmpty()) {
            showToastShort("请输入密码");
        } else {
            register(phone);
        }
    }

    private void getCode(String phone) {
        RefreshDialog.getInstance().showProcessDialog(this);
        // This response is read as a raw string and parsed with FastJson rather than into a model
        // class.
        RetrofitUtil.getInstance().getRetrofitApi().getRegisterCode(phone).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    JSONObject jsonObject = JSON.parseObject(response.body());
                    if (jsonObject != null) {
                        // code is compared as the string "1", and getString also turns a numeric 1
                        // into "1". The countdown starts only on that value, while the message is
                        // shown in every case.
                        if ("1".equals(jsonObject.getString("code"))) {
                            mCountDownTimerUtils.start();
                        }
                        showToastShort("" + jsonObject.getString("msg"));
                    }
                } else {
                    showToastShort(R.string.net_error);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
            }
        });
    }

    private void register(String phone) {
        RefreshDialog.getInstance().showProcessDialog(this);
        // Sends the phone, both password fields and the code, plus the same device id, brand-model
        // string and JPush id as login.
        RetrofitUtil.getInstance().getRetrofitApi().register(phone, etPassword.getText().toString().trim(),
                etPasswordAgain.getText().toString().trim(), etCode.getText().toString().trim(), DeviceUtils.getUniqueId(this),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getModel(), JPushInterface.getRegistrationID(this))
                .enqueue(new Callback<RegisterResult>() {
                    @Override
                    public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            RegisterResult body = response.body();
                            if (body != null) {
                                // The message is shown before the success check, so failures show
                                // it too.
                                showToastShort("" + body.getMsg());
                                RegisterResult.DataBean data = body.getData();
                                if (body.getCode() == 1 && data != null) {
                                    // 保存用户数据, 进入主界面
                                    SPutils.getInstance().putStringIntoSp(RegisterActivity.this, SPutils.getInstance().KEY_UserID, data.getM_userid() + "");
                                    SPutils.getInstance().putStringIntoSp(RegisterActivity.this, SPutils.getInstance().KEY_Token, data.getToken() + "");
                                    SPutils.getInstance().putStringIntoSp(RegisterActivity.this, SPutils.getInstance().KEY_NICKNAME, data.getM_nickname());
                                    MainActivity.start(RegisterActivity.this);
                                    finish();
                                }
                            }
                        } else {
                            showToastShort(R.string.net_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterResult> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks against the label once this screen is gone.
        mCountDownTimerUtils.cancel();
    }
}
