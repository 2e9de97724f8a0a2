/*
 * Binds a phone number to a third-party login account. The start method packs an open id, a type
 * and a flag into the Intent, and onCreate reads them back through parseData. A text watcher keeps
 * phone in step with etPhone. The get-code label checks that number, asks the server to send an
 * SMS code, and starts a 60-second countdown when the reply's code is "1". The next button sends
 * the typed code with the device id and model. A success saves the user id, token and nickname to
 * SharedPreferences and opens MainActivity.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.example.lsq.developmentandproduction.MainActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.LoginResult;
import com.example.lsq.developmentandproduction.utils.CountDownTimerUtils;
import com.example.lsq.developmentandproduction.utils.DeviceUtils;
import com.example.lsq.developmentandproduction.utils.RegexUtils;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdPartPhoneActivity extends BaseActivity {
    /**
     * Intent extra keys. start writes the same keys that parseData reads, so renaming a key on one
     * side only leaves the matching field null.
     */
    private static String OPEN_ID = "OPEN_ID";
    private static String TYPE = "TYPE";
    public static String FROM_LOGIN = "FROM_LOGIN";
    /**
     * Copy of etPhone's text kept by the watcher in onCreate. Only the get-code checks read it;
     * both requests read etPhone directly.
     */
    String phone;
    /**
     * Holds the code the user typed. It is set just before bindPhone runs and sent with the bind
     * request.
     */
    private String correctCode = ""; //验证码
    private String flag = "";
    private String open_id = "";
    private String type = "";
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Only the extras are set here; no flags are added, so the new screen goes on top of the
     * caller's task.
     */
    public static void start(Activity context, String open_id, String type, String flag) {
        Intent intent = new Intent(context, ThirdPartPhoneActivity.class);
        intent.putExtra(OPEN_ID, open_id);
        intent.putExtra(TYPE, type);
        intent.putExtra(FROM_LOGIN, flag);
        context.startActivity(intent);
    }

    private void parseData() {
        Intent intent = getIntent();
        // getStringExtra gives null for an absent extra, so these fields can become null despite
        // their "" defaults.
        open_id = intent.getStringExtra(OPEN_ID);
        type = intent.getStringExtra(TYPE);
        flag = intent.getStringExtra(FROM_LOGIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_part_phone);
        // Must come before any use of the view fields, which stay null until the binding assigns
        // them.
        ButterKnife.bind(this);
        setToolBar("绑定手机号");
        parseData();
        // The countdown runs 60000 ms in 1000 ms ticks, which is 60 steps on tvGetCode. It is
        // created here but only started by getCode's callback.
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the get-code checks always see the current text.
                if (editable != null) {
                    phone = editable.toString();
                } else {
                    phone = null;
                }
            }
        });

    }

    @OnClick({R.id.tv_getCode, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // Disabled before validating to block repeat taps. Each rejected input turns it
                // back on before leaving the switch, and the request's answer turns it back on.
                tvGetCode.setClickable(false);
                if (phone == null || phone.isEmpty()) {
                    showToastShort("请输入手机号");
                    tvGetCode.setClickable(true);
                    break;
                }
                // verifyPhoneNum returns VERIFY_SUCCESS for an accepted number; any other value is
                // treated as a bad format.
                if (RegexUtils.verifyPhoneNum(phone) != RegexUtils.VERIFY_SUCCESS) {
                    showToastShort("请输入正确格式的手机号");
                    tvGetCode.setClickable(true);
                    break;
                }
                getCode();
                break;
            case R.id.btn_next:
                // The code is trimmed before the empty check, so a code of only spaces is
                // rejected. This path does not re-check the phone number.
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    showToastShort("验证码不能为空！");
                    return;
                }
                correctCode = etCode.getText().toString().trim();
                bindPhone();
                break;
        }
    }



    /**
     * Shows the progress dialog, then sends the open id, type, device id, "brand model" string,
     * typed code and phone. Both callbacks dismiss the dialog.
     */
    private void bindPhone() {
        // 设备唯一码
        String device_id = DeviceUtils.getUniqueId(this);
        //手机型号
        String device_model = DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getModel();
        RefreshDialog.getInstance().showProcessDialog(ThirdPartPhoneActivity.this);
        RetrofitUtil.getInstance().getRetrofitApi().
                TriLoginBlind(open_id, type, device_id, device_model, correctCode, etPhone.getText().toString()).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {

                RefreshDialog.getInstance().cancleShow();
                // Outcomes: a non-2xx reply shows the network-error toast; a null body shows
                // nothing; code 1 with data saves the user and moves on; -1 shows msg and closes;
                // anything else shows msg.
                if (response.isSuccessful()) {
                    LoginResult body = response.body();
                    if (body != null) {
                        int code = body.getCode();
                        String msg = body.getMsg();
                        if (code == 1) {
                            LoginResult.DataBean data = body.getData();
                            if (data != null) {
                                showToastShort(msg+"");
                                // 保存用户数据到SharedPreferences中
                                SPutils.getInstance().putStringIntoSp(ThirdPartPhoneActivity.this, SPutils.getInstance().KEY_UserID, data.getM_userid() + "");
                                SPutils.getInstance().putStringIntoSp(ThirdPartPhoneActivity.this, SPutils.getInstance().KEY_Token, data.getToken() + "");
                                SPutils.getInstance().putStringIntoSp(ThirdPartPhoneActivity.this, SPutils.getInstance().KEY_NICKNAME, data.getM_nickname());
                                Log.i("ThirdPartPhoneActivity", "ThirdPartPhoneActivity bind success");
                                // 进入主界面
                                MainActivity.start(ThirdPartPhoneActivity.this);
                                finish();
                                return;
                            }
                        } else if (code == -1) {
                            showToastLong(msg);
                            finish();
                            return;
                        }

                        // Reached for code 1 with null data and for any code other than 1 and -1.
                        showToastLong(msg);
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

   /**
    * Set in onCreate and cleared in onDestroy; getCode's callback checks it for null before
    * starting.
    */
   CountDownTimerUtils mCountDownTimerUtils;
    /**
     * 调接口获取验证码
     */
    private void getCode() {
        RefreshDialog.getInstance().showProcessDialog(ThirdPartPhoneActivity.this);
        RetrofitUtil.getInstance().
                getRetrofitApi().smsSend2(etPhone.getText().toString())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        RefreshDialog.getInstance().cancleShow();
                        tvGetCode.setClickable(true);
                        if (response.isSuccessful()) {
                            String body = response.body();
                            if (body != null) {
                                // The body arrives as a raw string and is parsed with fastjson.
                                // code is read as a string and compared to "1".
                                JSONObject jsonObject = JSON.parseObject(body);
                                if (jsonObject != null) {
                                   String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    Log.i("ThirdPartPhoneActivity","绑定手机验证码"+correctCode);
                                    // onDestroy has dropped the timer when the screen is already gone.
                                    if (code.equals("1") && mCountDownTimerUtils != null) {
                                        mCountDownTimerUtils.start();
                                    }
                                    // msg is shown whether or not the send succeeded.
                                    showToastLong(msg);
                                }
                            }
                        } else {
                            showToastShort(R.string.net_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        tvGetCode.setClickable(true);
                        showToastShort(R.string.net_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to tvGetCode after the screen is gone. Nulling the
        // field makes a late getCode reply skip the countdown.
        super.onDestroy();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }

    }
}
