/*
 * Loads one FAQ entry by the id and token passed in as extras and fills the question and answer
 * views. The request starts as soon as the screen is created, under a blocking progress dialog.
 * The result's code decides the outcome: show the entry, send the user to log in on -2, or show
 * the server message.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.os.Bundle;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.CommonDetailResult;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 常见问题详情
 */
public class CommonMatterDetailActivity extends BaseActivity {
    private TextView tvQuestion, tvAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_matter_detail);
        setToolBar("问题详情");
        tvQuestion = findViewById(R.id.tv_question);
        tvAnswer = findViewById(R.id.tv_answer);
        // Both extras are passed to the request unchanged, null included if the caller left one
        // out.
        getData(getIntent().getStringExtra("token"), getIntent().getStringExtra("id"));
    }

    private void getData(String token, String id) {
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().commonMatterDetail(token, id).enqueue(new Callback<CommonDetailResult>() {
            @Override
            public void onResponse(Call<CommonDetailResult> call, Response<CommonDetailResult> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    CommonDetailResult body = response.body();
                    if (body != null) {
                        // Code 1 with no data falls to the last branch and only shows the message,
                        // leaving both views empty.
                        if (body.getCode() == 1 && body.getData() != null) {
                            tvQuestion.setText(body.getData().getCtitle());
                            tvAnswer.setText(body.getData().getCcontent());
                        } else if (body.getCode() == -2) {
                            showToastShort("" + body.getMsg());
                            LoginActivity.start(CommonMatterDetailActivity.this);
                            finish();
                        } else {
                            showToastShort("" + body.getMsg());
                        }
                    }
                } else {
                    // Non-success HTTP status; a successful response with a null body shows
                    // nothing.
                    showToastShort(R.string.net_error);
                }
            }

            @Override
            public void onFailure(Call<CommonDetailResult> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
            }
        });
    }
}
