/*
 * Changes the account phone number in two rounds that share one form and one post helper. The
 * newPhone flag chooses which endpoints each click calls. First the saved phone, shown read-only,
 * gets a code and is verified. After that succeeds, the form clears and unlocks for a new number,
 * which is verified and saved locally before the screen closes. After each successful code
 * request, a 60-second countdown runs on the get-code button.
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
import com.example.lsq.developmentandproduction.utils.RetrofitApi;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改手机号: 先验证原手机, 再验证新手机
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode;
    private TextView tvGetCode, tvTip;
    private CountDownTimerUtils mCountDownTimerUtils;
    private String token;
    /**
     * False while the current phone is being verified; set to true in post once that check
     * succeeds and never set back.
     */
    private boolean newPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setToolBar("修改手机号");
        // The login token comes from the caller as an extra and is sent with every request.
        token = getIntent().getStringExtra("token");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_getCode);
        tvTip = findViewById(R.id.tv_tip);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        etPhone.setText(SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().PHONE));
        // In the first round the number is locked to the saved one, which is why the format check
        // below only applies when newPhone is true.
        etPhone.setEnabled(false);
        // 60000 ms in total with a tick every 1000 ms, bound to the get-code label.
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
    }

    @Override
    public void onClick(View view) {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        RetrofitApi api = RetrofitUtil.getInstance().getRetrofitApi();
        // Both buttons share this handler, and the phone checks run first for either one, so the
        // next button also needs a phone.
        if (phone.isEmpty()) {
            showToastShort("请输入手机号");
        } else if (newPhone && RegexUtils.verifyPhoneNum(phone) != RegexUtils.VERIFY_SUCCESS) {
            showToastShort("请输入正确格式的手机号");
        } else if (view.getId() == R.id.tv_getCode) {
            // Example: in round one, tapping get-code calls changePhoneGetOldCode(token, phone);
            // after the switch, the same tap calls changePhoneGetNewCode.
            post(newPhone ? api.changePhoneGetNewCode(token, phone) : api.changePhoneGetOldCode(token, phone), phone, true);
        } else if (code.isEmpty()) {
            showToastShort("验证码不能为空！");
        } else {
            post(newPhone ? api.checkPhoneNewCode(token, phone, code) : api.checkPhoneOldCode(token, phone, code), phone, false);
        }
    }

    /**
     * getCode separates a code request (start the countdown) from a code check (advance or
     * finish); phone is the sent value, kept so a successful final check can save it.
     */
    private void post(Call<String> request, final String phone, final boolean getCode) {
        RefreshDialog.getInstance().showProcessDialog(this);
        request.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    JSONObject jsonObject = JSON.parseObject(response.body());
                    if (jsonObject != null) {
                        String code = jsonObject.getString("code");
                        showToastShort("" + jsonObject.getString("msg"));
                        // The server message is shown whatever the code; only 1 and -2 change
                        // state.
                        if ("1".equals(code)) {
                            if (getCode) {
                                mCountDownTimerUtils.start();
                            } else if (!newPhone) {
                                // 原手机验证通过, 填写新手机
                                newPhone = true;
                                // The countdown may still be running from round one, so it is
                                // stopped and the button reset for the new number.
                                mCountDownTimerUtils.cancel();
                                tvGetCode.setText("获取验证码");
                                tvGetCode.setEnabled(true);
                                tvTip.setText("请输入新手机号");
                                etPhone.setText("");
                                etPhone.setEnabled(true);
                                etCode.setText("");
                            } else {
                                // The new number replaces the saved PHONE value before the screen
                                // closes.
                                SPutils.getInstance().putStringIntoSp(ChangePhoneActivity.this, SPutils.getInstance().PHONE, phone);
                                finish();
                            }
                        } else if ("-2".equals(code)) {
                            LoginActivity.start(ChangePhoneActivity.this);
                            finish();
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
        // Stops the timer so it does not keep ticking against the destroyed view.
        mCountDownTimerUtils.cancel();
    }
}
