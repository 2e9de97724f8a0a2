/*
 * Lets the user edit a nickname and save it to the server. onCreate prefills the text from the
 * "name" extra and keeps the "token" extra. The toolbar's save action runs set(), which sends the
 * token and text through the Retrofit changeNick call and reads the JSON reply. When the reply's
 * code is "1", the new name goes back to the caller as the "name" extra with RESULT_OK, and the
 * screen finishes.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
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

public class ChangeNickActivity extends BaseActivity {
    EditText etName;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick);
        // The toolbar's action button triggers set(); nothing is sent until it is pressed.
        setToolBar(R.string.change_nick_name, R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set();
            }
        });
        etName = (EditText) findViewById(R.id.et_name);
        String name = getIntent().getStringExtra("name");
        // Passed to the server unchanged; a missing extra leaves it null.
        token = getIntent().getStringExtra("token");
        // Null or empty names leave the field blank; otherwise the cursor is placed after the
        // text, for example at 3 for "abc".
        if (name != null && !name.isEmpty()) {
            etName.setText(name);
            etName.setSelection(name.length());
        }
    }

    private void set() {
        // An empty field shows a short toast and returns before the dialog opens or any request is
        // sent.
        if (etName.getText() == null || etName.getText().toString().isEmpty()) {
            showToastShort("请输入内容");
            return;
        }
        RefreshDialog.getInstance().showProcessDialog(this);
        // Captured as final so the result handed back is exactly the text that was sent, even if
        // the field changes while the request is running.
        final String nickname = etName.getText().toString();
        RetrofitUtil.getInstance().getRetrofitApi().changeNick(token, nickname)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The dialog is closed first in both callbacks, so it does not stay open
                        // whatever the reply.
                        RefreshDialog.getInstance().cancleShow();
                        // A non-success HTTP status, a null body or a body that parses to null
                        // ends here with no toast and no result.
                        if (response.isSuccessful()) {
                            String s = response.body();
                            if (s != null) {
                                JSONObject json = JSON.parseObject(s);
                                if (json != null) {
                                    String code = json.getString("code");
                                    final String msg = json.getString("msg");
                                    // The message is shown for every parsed reply; prefixing ""
                                    // turns a missing msg into the text "null".
                                    showToastShort("" + msg);
                                    // Code "1" returns the result and closes; "-2" calls
                                    // LoginActivity.start; any other code only leaves the toast.
                                    if (code.equals("1")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("name", nickname);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else if (code.equals("-2")) {
                                        LoginActivity.start(ChangeNickActivity.this);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        // On a transport failure, only the net_error toast is shown, and the
                        // screen stays open so the user can try again.
                        showToastShort(R.string.net_error);
                    }
                });
    }
}
