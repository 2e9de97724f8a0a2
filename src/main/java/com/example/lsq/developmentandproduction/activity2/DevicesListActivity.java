/*
 * Shows a pull-to-refresh list of device binding records for the token passed in the launching
 * intent. onCreate binds the views, turns off load-more, puts an adapter over mlist and makes the
 * first getData call, and each pull-down calls getData again. getData shows a progress dialog and
 * enqueues the devicesList request. On code 1 the callback clears and refills mlist and notifies
 * the adapter, on -2 it opens login and closes this screen, and on any other code it shows the
 * server message. The adapter and the callback share mlist, so the list object is only ever
 * cleared and refilled, never replaced.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.DevicesListResult;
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

/**
 * 描述：设备绑定记录
 */

public class DevicesListActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    ListView listView;
    RelativeLayout relaNodata;
    private String token;
    /**
     * Handed to the adapter at construction; getData clears and refills this same object and then
     * calls notifyDataSetChanged so the ListView redraws.
     */
    List<DevicesListResult.DataBean> mlist = new ArrayList<>();
    private CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_list);
        setToolBar("设备绑定");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        listView = (ListView) findViewById(R.id.listview);
        relaNodata = (RelativeLayout) findViewById(R.id.rela_nodata);
        // Read from the "token" intent extra and passed unchanged to every devicesList request; a
        // caller that omits the extra leaves it null.
        token = getIntent().getStringExtra("token");

        // Only pull-down refresh is offered, because each request fetches the whole list in one
        // call with no page number.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData();
            }
        });

        // Each row prefixes its values with "", so a null getter shows the text "null" instead of
        // passing null to setText.
        commonAdapter = new CommonAdapter<DevicesListResult.DataBean>(DevicesListActivity.this, R.layout.item_devices_list, mlist) {
            @Override
            protected void convert(ViewHolder holder, final DevicesListResult.DataBean bean, int position) {
                //设备名称
                holder.setText(R.id.tv_device_name,"" + bean.getLjixing());
                //绑定时间
                holder.setText(R.id.tv_time,"" + bean.getTime());

            }
        };

        listView.setAdapter(commonAdapter);

        // First load; later loads come only from the pull-down listener.
        getData();
    }

    private void getData() {

        // The dialog also appears for pull-down refreshes and is closed in both onResponse and
        // onFailure.
        RefreshDialog.getInstance().showProcessDialog(DevicesListActivity.this);

        RetrofitUtil.getInstance().getRetrofitApi()
                .devicesList(token)
                .enqueue(new Callback<DevicesListResult>() {
                    @Override
                    public void onResponse(Call<DevicesListResult> call, Response<DevicesListResult> response) {
                        // The refresh spinner is stopped before any early return, so it also stops
                        // when the body is null or the HTTP status is not successful.
                        refreshLayout.finishRefresh();
                        RefreshDialog.getInstance().cancleShow();
                        if (response.isSuccessful()) {
                            DevicesListResult result = response.body();
                            // A null body returns silently and the rows already shown stay.
                            if (result == null) {
                                return;
                            }

                            int code = result.getCode();
                            String msg = result.getMsg();
                            if (code == 1) {
                                // The list is replaced, not appended: with code 1 and null data
                                // the list ends up empty.
                                mlist.clear();

                                List<DevicesListResult.DataBean> data = result.getData();
                                if (data != null) {
                                    mlist.addAll(data);
                                }
                                commonAdapter.notifyDataSetChanged();

                            } else if (code == -2) {
                                showToastShort("" + msg);
                                LoginActivity.start(DevicesListActivity.this);
                                finish();

                            } else {
                                // Any other code only shows the message and keeps the previous
                                // rows.
                                showToastShort("" + msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DevicesListResult> call, Throwable t) {
                        refreshLayout.finishRefresh();
                        RefreshDialog.getInstance().cancleShow();
                        // On a network failure the previous rows stay and a generic network error
                        // string is shown.
                        showToastShort(R.string.net_error);
                    }
                });
    }
}
