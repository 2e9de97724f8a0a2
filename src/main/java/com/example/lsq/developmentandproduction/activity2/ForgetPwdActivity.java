/*
 * Resets a forgotten password across two panels of one layout. The first panel requests an SMS
 * code for a validated phone and then checks it. A successful check returns a user_id, hides the
 * first panel and shows the second, where the new password and its repeat are sent with that
 * user_id. All three calls go through post, which always shows the server message and acts only
 * when the reply's code is 1.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.CountDownTimerUtils;
import com.example.lsq.developmentandproduction.utils.RegexUtils;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码: 先验证手机验证码, 再设置新密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode, etNewPwd, etNewPwdAgain;
    private TextView tvGetCode;
    /**
     * layoutOne holds the phone and code fields and layoutTwo the new-password fields; only a
     * successful step 2 swaps them.
     */
    private View layoutOne, layoutTwo;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Filled from the step-2 reply; until then it holds the empty string.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setToolBar("忘记密码");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwdAgain = findViewById(R.id.et_new_pwd_again);
        tvGetCode = findViewById(R.id.tv_getCode);
        layoutOne = findViewById(R.id.layout_one);
        layoutTwo = findViewById(R.id.layout_two);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, shown on the get-code label.
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
    }

    @Override
    public void onClick(View view) {
        String phone = etPhone.getText().toString().trim();
        // The three buttons share this listener and are told apart by id; the phone is read on
        // every click even though step 3 does not use it.
        switch (view.getId()) {
            case R.id.tv_getCode:
                if (phone.isEmpty()) {
                    showToastShort("请输入手机号");
                } else if (RegexUtils.verifyPhoneNum(phone) != RegexUtils.VERIFY_SUCCESS) {
                    showToastShort("请输入正确格式的手机号");
                } else {
                    post(RetrofitUtil.getInstance().getRetrofitApi().getForgetCode(phone), 1);
                }
                break;
            case R.id.btn_next:
                // Here only emptiness is checked, not the phone format.
                if (phone.isEmpty() || etCode.getText().toString().trim().isEmpty()) {
                    showToastShort("请输入手机号和验证码");
                } else {
                    post(RetrofitUtil.getInstance().getRetrofitApi().checkForgetCode(phone, etCode.getText().toString().trim()), 2);
                }
                break;
            case R.id.btn_sure:
                if (etNewPwd.getText().toString().trim().isEmpty()) {
                    showToastShort("请输入新密码");
                } else {
                    // Only the new password must be non-empty; the repeat field is sent as typed.
                    post(RetrofitUtil.getInstance().getRetrofitApi().changePwd_Forget(userId,
                            etNewPwd.getText().toString().trim(), etNewPwdAgain.getText().toString().trim()), 3);
                }
                break;
        }
    }

    // step 1 获取验证码, 2 验证验证码, 3 重置密码
    private void post(Call<String> request, final int step) {
        RefreshDialog.getInstance().showProcessDialog(this);
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    JSONObject jsonObject = JSON.parseObject(response.body());
                    if (jsonObject != null) {
                        showToastShort("" + jsonObject.getString("msg"));
                        // Any code other than "1" only shows the message and leaves the screen as
                        // it is.
                        if ("1".equals(jsonObject.getString("code"))) {
                            if (step == 1) {
                                mCountDownTimerUtils.start();
                            } else if (step == 2) {
                                // With code 1, data must be an object; its user_id string is kept
                                // for the step-3 call.
                                userId = jsonObject.getJSONObject("data").getString("user_id");
                                layoutOne.setVisibility(View.GONE);
                                layoutTwo.setVisibility(View.VISIBLE);
                            } else {
                                finish();
                            }
                        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer updates tvGetCode after the activity is
        // destroyed.
        mCountDownTimerUtils.cancel();
    }
}
