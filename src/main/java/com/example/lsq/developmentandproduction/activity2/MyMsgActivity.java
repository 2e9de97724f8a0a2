/*
 * Shows a paged list of the user's messages in one of three categories, which the three icons
 * switch between. getData requests the current type and page with the token from the Intent. Its
 * callback clears the list for page 1, appends otherwise, and advances page only when items
 * arrive. Pull-to-refresh and category switches reset page to 1. Load-more reuses page as it
 * stands. Error replies and failures empty the list and reset page. Code -2 sends the user to
 * login and closes this screen.
 */
package com.example.lsq.developmentandproduction.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.model.MyMsgResult;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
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

public class MyMsgActivity extends BaseActivity {
    @BindView(R.id.iv_member)
    ImageView ivMember;
    @BindView(R.id.iv_certificate)
    ImageView ivCertificate;
    @BindView(R.id.iv_problem)
    ImageView ivProblem;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.rela_nodata)
    RelativeLayout relaNodata;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Category sent to myMsg; "0" matches iv_member, so the first load shows that tab's messages.
     */
    private String type = "0";
    /**
     * Taken only from the launching Intent; this activity does not read SPutils for it.
     */
    private String token;
    private CommonAdapter adapter;
    /**
     * List handed to the adapter; every change to it here is followed by notifyDataSetChanged.
     */
    List<MyMsgResult.DataBean> mlist = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and advances only after a non-empty page arrives. For
     * example, after pages 1 and 2 have loaded it is 3, and load-more asks for "3". An error that
     * empties the list sets it back to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        ButterKnife.bind(this);
        setToolBar("我的消息");
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        adapter = new CommonAdapter<MyMsgResult.DataBean>(this, R.layout.item_my_msg, mlist) {
            @Override
            protected void convert(ViewHolder viewHolder, MyMsgResult.DataBean myMsg, int i) {
                // Prefixing "" converts whatever getXcontent and getTime return into a String for
                // setText; a null shows as the text null.
                viewHolder.setText(R.id.tv_text, "" + myMsg.getXcontent());
                viewHolder.setText(R.id.tv_time, "" + myMsg.getTime());
            }
        };
        listview.setAdapter(adapter);
        // Load-more calls getData without touching page, so it requests the page after the last
        // non-empty one.
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onResponse clear mlist before adding, so a refresh replaces
                // the list.
                page = 1;
                getData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData();
            }
        });
        getData();
    }

    @OnClick({R.id.iv_member, R.id.iv_certificate, R.id.iv_problem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_member:
                // Each category switch resets page so the new type's first page replaces the old
                // list instead of being appended.
                type = "0";
                page = 1;
                getData();
                break;
            case R.id.iv_certificate:
                type = "1";
                page = 1;
                getData();
                break;
            case R.id.iv_problem:
                type = "2";
                page = 1;
                getData();
                break;
        }
    }

    private void getData() {
        RefreshDialog.getInstance().showProcessDialog(this);
        // page is sent as a string, for example "1" on the first load.
        RetrofitUtil.getInstance().getRetrofitApi().myMsg(token, type, page + "").enqueue(new Callback<MyMsgResult>() {
            @Override
            public void onResponse(Call<MyMsgResult> call, Response<MyMsgResult> response) {
                RefreshDialog.getInstance().cancleShow();
                // Both are finished on every reply because the callback does not know whether a
                // refresh or a load-more started it.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (response.isSuccessful()) {
                    MyMsgResult body = response.body();
                    if (body != null) {
                        int code = body.getCode();
                        String msg = body.getMsg();
                        if (code == 1) {
                            List<MyMsgResult.DataBean> data = body.getData();
                            // Only the first page clears the list; later pages append.
                            if (page == 1)
                                mlist.clear();
                            // For example, when page 3 comes back empty, the else branch hides the
                            // no-data view, adds nothing and leaves page at 3, so load-more asks
                            // for "3" again. An empty or null first page shows the no-data view
                            // instead.
                            if (data == null || (data.size() == 0 && page == 1)) {
                                relaNodata.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                relaNodata.setVisibility(View.GONE);
                                if (data.size() > 0) {
                                    mlist.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    // Advanced only after items are appended, so a failed or empty
                                    // page is requested again.
                                    page++;
                                }
                            }
                        } else if (code == -2) {
                            showToastShort("" + msg);
                            // Opens login and closes this screen, unlike MyInfoActivity, which
                            // stays open on -2.
                            LoginActivity.start(MyMsgActivity.this);
                            MyMsgActivity.this.finish();
                        } else {
                            // Any other code discards the list, resets page and shows the server's
                            // message over the no-data view.
                            mlist.clear();
                            page = 1;
                            adapter.notifyDataSetChanged();
                            showToastShort("" + msg);
                            relaNodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-successful HTTP status resets the list the same way but shows no
                    // message; a successful reply with a null body changes nothing.
                    mlist.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    relaNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MyMsgResult> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                showToastShort(R.string.net_error);
                // A network failure also drops already-loaded pages, so the next load starts again
                // from page 1.
                mlist.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                relaNodata.setVisibility(View.VISIBLE);
            }
        });
    }
}
