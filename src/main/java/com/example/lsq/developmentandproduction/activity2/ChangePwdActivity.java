/*
 * Lets a logged-in user change their password. After local emptiness checks, the old password, the
 * new password and its repeat are sent with the token passed in by the caller. The reply is parsed
 * as JSON and its message is shown. Code 1 closes the screen, and -2 opens login and closes it.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
    private EditText etOldPwd, etNewPwd, etNewPwdAgain;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setToolBar("修改密码");
        // Token comes from the launching intent, not from storage.
        token = getIntent().getStringExtra("token");
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwdAgain = findViewById(R.id.et_new_pwd_again);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePwd();
            }
        });
    }

    private void changePwd() {
        // Only the old and new fields must be non-empty; the repeat field is sent as typed, with
        // no comparison here.
        if (etOldPwd.getText().toString().trim().isEmpty()) {
            showToastShort("请输入原密码");
            return;
        }
        if (etNewPwd.getText().toString().trim().isEmpty()) {
            showToastShort("请输入新密码");
            return;
        }
        RefreshDialog.getInstance().showProcessDialog(this);
        // Every value is trimmed, so leading or trailing spaces never reach the server.
        RetrofitUtil.getInstance().getRetrofitApi().changePwd(token, etOldPwd.getText().toString().trim(),
                etNewPwd.getText().toString().trim(), etNewPwdAgain.getText().toString().trim())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            // The body is a raw string parsed with fastjson; a null result is
                            // skipped with no message.
                            JSONObject jsonObject = JSON.parseObject(response.body());
                            if (jsonObject != null) {
                                String code = jsonObject.getString("code");
                                showToastShort("" + jsonObject.getString("msg"));
                                // The message is shown before acting on the code, so it stays
                                // visible after finish.
                                if ("1".equals(code)) {
                                    finish();
                                } else if ("-2".equals(code)) {
                                    LoginActivity.start(ChangePwdActivity.this);
                                    finish();
                                }
                            }
                        } else {
                            // An HTTP error shows the same generic network toast as a transport
                            // failure below; the dialog is dismissed on every path.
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
}
