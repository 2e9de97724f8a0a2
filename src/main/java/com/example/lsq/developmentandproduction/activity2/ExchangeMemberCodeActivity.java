/*
 * Lets the user redeem a membership code. It shows the membership expiry stored in
 * SharedPreferences and sends the typed code with the stored token. ButterKnife binds the views in
 * onCreate and sends clicks on both the button and the record link to onViewClicked. The button
 * checks the input and calls update, and the link opens ExchangeMemberRecordActivity. update
 * parses the raw string response as JSON and branches on its "code" field: "1" opens a dialog
 * whose confirm finishes the screen, "-2" goes to login, and other codes show the message.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：兑换会员码
 */

public class ExchangeMemberCodeActivity extends BaseActivity {
    /**
     * These four fields are filled by ButterKnife.bind(this) in onCreate and must not be used
     * before that call.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    private String token;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_member_code);
        ButterKnife.bind(this);
        setToolBar("兑换会员码");

        // The token is read from SPutils rather than from the intent, unlike DevicesListActivity.
        token = SPutils.getInstance().getStringFromSp(ExchangeMemberCodeActivity.this, SPutils.getInstance().KEY_Token);
        String time = SPutils.getInstance().getStringFromSp(ExchangeMemberCodeActivity.this, SPutils.getInstance().KEY_VIP_TIME);
        // time.isEmpty() is called directly, so a missing expiry must come back from
        // getStringFromSp as an empty string to show "无".
        if (time.isEmpty()) {
            tvTime.setText("会员期限： 无");
        } else {
            tvTime.setText("会员期限： " + time);
        }

        // Built once here and reused for every tap on the record link.
        intent = new Intent(ExchangeMemberCodeActivity.this, ExchangeMemberRecordActivity.class);
    }

    @OnClick({R.id.btn, R.id.tv_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // An empty code shows a prompt and no request is sent.
                if (et.getText() == null || et.getText().toString().isEmpty()) {
                    showToastShort("请输入会员兑换码");
                    return;
                }
                //兑换
                update();

                break;
            case R.id.tv_record:
                startActivity(intent);
                break;
        }
    }

    private void update() {
        RefreshDialog.getInstance().showProcessDialog(ExchangeMemberCodeActivity.this);
        // The response is typed as a plain String, so it is parsed by hand with fastjson below
        // instead of being mapped to a model.
        RetrofitUtil.getInstance().getRetrofitApi()
                .exchangeMemberCode(token, et.getText().toString())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            String body = response.body();
                            // A null body or a null parse result returns silently, leaving only
                            // the closed progress dialog.
                            if (body == null) {
                                return;
                            }

                            JSONObject jsonObject = JSON.parseObject(body);

                            if (jsonObject == null) {
                                return;
                            }

                            // The code is compared as text against "1" and "-2".
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");

                            if (code.equals("1")) {
                                //成功
                                showDialog(msg);
                            } else if (code.equals("-2")) {
                                showToastShort("" + msg);
                                LoginActivity.start(ExchangeMemberCodeActivity.this);
                                finish();

                            } else {
                                showToastShort("" + msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a network failure the progress dialog closes and a generic error
                        // string is shown, and the typed code stays in the field.
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                    }
                });
    }

    /**
     * Cancel's handler is empty, so the user stays on this screen; "确定" finishes the activity.
     */
    private void showDialog(String msg) {
        AlertDialog_My my = new AlertDialog_My(ExchangeMemberCodeActivity.this);
        my.setMessage(msg);
        my.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
            @Override
            public void onNoClick() {

            }
        });
        my.setYesOnclickListener("确定", new AlertDialog_My.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
            }
        });
        my.show();
    }
}
