/*
 * Shows a pull-to-refresh list of common-matter entries fetched with the token passed in by the
 * caller, and lets the user open one entry's detail screen or go on to the consultation form.
 * onCreate wires the views, adapter and listeners, then calls getData once, and each pull-down
 * calls it again. getData requests the list asynchronously through Retrofit, replaces the contents
 * of mList, which the adapter renders, and stops the refresh animation and progress dialog on
 * success and on failure. A response code of -2 sends the user to the login screen and closes this
 * one.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.CommonMattersResult;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonMattersActivity extends BaseActivity {
    /**
     * Backing list of the adapter; getData clears and refills this same instance instead of
     * assigning a new one, so the adapter keeps seeing the current data.
     */
    private List<CommonMattersResult.DataBean> mList = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private String token;
    ListView listView;
    Button btnOthers;
    SmartRefreshLayout refreshLayout;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_matters);
        setToolBar("联系客服");
        listView = findViewById(R.id.listview);
        btnOthers = findViewById(R.id.btn_others);
        refreshLayout = findViewById(R.id.smart_refresh);
        // The whole list arrives in one request, so only pull-down refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        token = getIntent().getStringExtra("token");

        // One Intent is reused for every item click; its "id" and "token" extras are overwritten
        // on each click before it is started.
        intent = new Intent(CommonMattersActivity.this,CommonMatterDetailActivity.class);
        commonAdapter = new CommonAdapter<CommonMattersResult.DataBean>(this,R.layout.item_common_matters_list,mList) {
            @Override
            protected void convert(ViewHolder holder, CommonMattersResult.DataBean o, int position) {
                // Concatenating with "" turns a null title into the text "null" instead of
                // throwing.
                holder.setText(R.id.tv_name,""+o.getCtitle());
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mList directly, which matches because the adapter shows mList
                // in the same order; the id is sent as a string.
                intent.putExtra("id",""+mList.get(i).getCid());
                intent.putExtra("token",token);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        getData();
        final Intent intentConsult = new Intent(this,ConsultActivity.class);
        btnOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentConsult.putExtra("token",token);
                startActivity(intentConsult);
            }
        });
    }

    private void getData() {
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().commonMatters(token)
                .enqueue(new Callback<CommonMattersResult>() {
                    @Override
                    public void onResponse(Call<CommonMattersResult> call, Response<CommonMattersResult> response) {
                        // Indicators are closed before the result is examined, so they are
                        // dismissed even when the body is null or the code is an error.
                        refreshLayout.finishRefresh();
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            CommonMattersResult result = response.body();
                            if (result != null) {
                                int code = result.getCode();
                                String msg = result.getMsg();
                                if (code == 1) {
                                    List<CommonMattersResult.DataBean> data = result.getData();
                                    // Clearing first makes a refresh replace the list rather than
                                    // append to it; null data leaves an empty list.
                                    mList.clear();
                                    if (data != null) {
                                        mList.addAll(data);
                                    }
                                    commonAdapter.notifyDataSetChanged();
                                } else if (code == -2) {
                                    // Code -2 is handled as an expired login: the login screen
                                    // opens and this screen closes before the message is shown.
                                    LoginActivity.start(CommonMattersActivity.this);
                                    finish();
                                    showToastShort("" + msg);
                                } else {
                                    showToastShort("" + msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonMattersResult> call, Throwable t) {
                        // A failed request only stops the indicators; no message is shown and the
                        // list from the last success stays.
                        refreshLayout.finishRefresh();
                        RefreshDialog.getInstance().cancleShow();
                    }
                });
    }
}
