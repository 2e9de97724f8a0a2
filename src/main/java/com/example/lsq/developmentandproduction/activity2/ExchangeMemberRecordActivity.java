/*
 * Shows the user's paged membership-code redemption history with pull-down refresh and pull-up
 * load-more, using the token from SharedPreferences. currPage is the page that the next request
 * asks for. Refresh resets it to 1, and it goes up only after a non-empty page. getData posts
 * exchangeMemberRecord(token, currPage). A non-empty page replaces mList when currPage is 1 and is
 * appended otherwise. Empty pages, error codes, unsuccessful responses and failures empty the list
 * and show the no-data view only on page 1; on later pages the rows already loaded stay. Each
 * row's marker view is hidden once its end time has passed.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.ExchangeRecordResult;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：兑换记录
 */

public class ExchangeMemberRecordActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    ListView listView;
    RelativeLayout relaNodata;
    private String token;
    /**
     * The page number sent to the server, as text, on the next request. It starts at 1 and is
     * changed only by refresh (reset) and by a successful non-empty page (+1).
     */
    private int currPage = 1;

    private CommonAdapter adapter;

    /**
     * The same list object the adapter displays; it is only cleared and appended, never
     * reassigned.
     */
    private List<ExchangeRecordResult.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_member_record);
        setToolBar("兑换记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefresh);
        listView = (ListView) findViewById(R.id.listview);
        relaNodata = (RelativeLayout) findViewById(R.id.rela_nodata);
        token = SPutils.getInstance().getStringFromSp(ExchangeMemberRecordActivity.this, SPutils.getInstance().KEY_Token);

        adapter = new CommonAdapter<ExchangeRecordResult.DataBean>(ExchangeMemberRecordActivity.this, R.layout.item_exchange_member_record, mList) {
            @Override
            protected void convert(ViewHolder holder, ExchangeRecordResult.DataBean bean, int position) {
                //兑换码
                holder.setText(R.id.tv1, "会员码： " + bean.getDvipma());
                //兑换时间
                holder.setText(R.id.tv2, "兑换时间： " + bean.getDuihuantime());
                //有效期
                holder.setText(R.id.tv3, "有效期： " + bean.getYouxiaoqi());

                //当前时间是否超过终止时间
                View view = holder.getConvertView().findViewById(R.id.view);
                // dendtime is taken as seconds, since it is multiplied by 1000 before being
                // compared with System.currentTimeMillis().
                String dendtime = bean.getDendtime();
                long endtime = 0;
                try {
                    // A null or non-numeric value makes parseLong throw; it is caught and endtime
                    // stays 0.
                    endtime = Long.parseLong(dendtime);
                } catch (Exception e) {
                    //无法解析时按0处理
                }

                // 0 covers both an explicit zero and an unparseable value, and either one keeps
                // the marker visible.
                if (endtime == 0) {
                    //为0时显示
                    view.setVisibility(View.VISIBLE);
                } else {
                    // l is how many milliseconds have passed since the end time. For example,
                    // dendtime "5" gives 5000 ms, which is long past, so l > 0 and the marker is
                    // hidden; an end time still in the future gives l ≤ 0 and keeps it visible.
                    long l = System.currentTimeMillis() - endtime * 1000;
                    if (l > 0) {
                        //当前时间 超过 dendtime， 那么就隐藏
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }

            }
        };

        listView.setAdapter(adapter);

        // Load-more is on here, unlike the device list, because this list is fetched one page at a
        // time.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                currPage = 1;
                // Because currPage was reset just above, the callback clears mList before adding
                // page 1, so a refresh replaces the rows instead of repeating them.
                getData();
            }
        });

        // Load-more does not change currPage, because it was already advanced after the last
        // non-empty page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //上拉加载更多
                getData();
            }
        });

        getData();
    }

    private void getData() {
        // The progress dialog is also shown for pull gestures and is closed in both callbacks.
        RefreshDialog.getInstance().showProcessDialog(ExchangeMemberRecordActivity.this);
        RetrofitUtil.getInstance().getRetrofitApi()
                .exchangeMemberRecord(token, "" + currPage)
                .enqueue(new Callback<ExchangeRecordResult>() {
                    @Override
                    public void onResponse(Call<ExchangeRecordResult> call, Response<ExchangeRecordResult> response) {
                        RefreshDialog.getInstance().cancleShow();
                        // Both finish calls are made because the same callback serves refresh and
                        // load-more, and only one of them is running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (response.isSuccessful()) {
                            ExchangeRecordResult body = response.body();
                            if (body != null) {
                                // Here the code is a String, so it is matched with equals instead
                                // of ==.
                                String code = body.getCode();
                                String msg = body.getMsg();

                                if (code.equals("1")) {
                                    List<ExchangeRecordResult.DataBean> data = body.getData();
                                    if (data != null) {
                                        // Only a non-empty page advances currPage. For example,
                                        // after pages 1 and 2 currPage is 3; if page 3 comes back
                                        // empty it stays 3, the rows stay, and the next pull-up
                                        // asks for page 3 again.
                                        if (data != null && data.size() > 0) {
                                            relaNodata.setVisibility(View.GONE);
                                            // Page 1 clears the old rows first, so a refresh
                                            // replaces them instead of appending.
                                            if (currPage == 1) {
                                                mList.clear();
                                            }
                                            mList.addAll(data);
                                            adapter.notifyDataSetChanged();
                                            // The early return skips the empty-result handling
                                            // below.
                                            currPage++;
                                            return;
                                        }
                                    }

                                } else if (code.equals("-2")) {
                                    // Code -2 is treated as an expired login: show the message,
                                    // open LoginActivity and finish.
                                    showToastShort("" + msg);
                                    LoginActivity.start(ExchangeMemberRecordActivity.this);
                                    finish();
                                } else {
                                    showToastShort("" + msg);
                                }

                                // Reached for code 1 with null or empty data and for every other
                                // code. On page 1 the list is emptied and the no-data view is
                                // shown; on later pages the loaded rows stay visible.
                                if (currPage == 1) {
                                    mList.clear();
                                    adapter.notifyDataSetChanged();
                                    relaNodata.setVisibility(View.VISIBLE);
                                } else {
                                    relaNodata.setVisibility(View.GONE);
                                }
                                // The return keeps the generic network-error toast below from also
                                // appearing for a response that did parse.
                                return;
                            }
                        }

                        // Reached only when the HTTP status is not successful or the body is null,
                        // and it uses the same page-1 rule as above.
                        showToastShort(R.string.net_error);
                        if (currPage == 1) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            relaNodata.setVisibility(View.VISIBLE);
                        } else {
                            relaNodata.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<ExchangeRecordResult> call, Throwable t) {
                        // A failed request never changes currPage, so the next pull-up retries the
                        // same page.
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (currPage == 1) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            relaNodata.setVisibility(View.VISIBLE);
                        } else {
                            relaNodata.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
