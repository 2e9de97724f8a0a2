/*
 * Shows search results for either training institutions or training plans in one paged,
 * pull-to-refresh list, chosen by the "type" extra. onCreate reads the extras, builds one adapter
 * per result kind over its own backing list, attaches the adapter that matches the source and
 * fetches the first page. Refresh and load-more both call the same fetch method and share the page
 * counter: refresh resets it to 1, and each successful response with rows appends them and
 * advances it. The server code in each response decides whether to fill the list, show the no-data
 * view, or send the user to login.
 */
package com.example.lsq.developmentandproduction.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.JiGouBean;
import com.example.lsq.developmentandproduction.model.PeiXunListBean;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * These views are injected by ButterKnife.bind in onCreate, so they stay null until that call.
     */
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rela_nodata)
    RelativeLayout relaNodata;

    //机构相关
    private List<JiGouBean.DataBean> jigouList;
    /**
     * convert reads rows from jigouList by position rather than from its item argument, so any
     * change to jigouList must be followed by notifyDataSetChanged before the list redraws.
     */
    private CommonAdapter<JiGouBean.DataBean> jigouAdapter;

    //计划相关
    private List<PeiXunListBean.DataBean> peixunList;
    /**
     * Works like jigouAdapter: rows are read from peixunList by position.
     */
    private CommonAdapter<PeiXunListBean.DataBean> peixunAdapter;

    /**
     * The next page to request, counting from 1. onRefresh resets it to 1, and it advances only
     * after a page that returned rows. For example, if pages 1 and 2 return rows, page becomes 3;
     * if page 3 then returns none, the next load-more asks for 3 again.
     */
    private int page = 1;

    /**
     * Compared against SearchHistory.JiGou and SearchHistory.PeiXun to choose the adapter, the
     * click target and the request. Any other value leaves the list without an adapter, and no
     * request is sent.
     */
    private String from = "";//来源
    /**
     * The keyword sent to the server. It stays empty when the "text" extra is missing or empty.
     */
    private String text = "";//搜索文本

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        setToolBar("查询");
        // Must run before the adapter choice below, because from is set only here.
        parseData();
        jigouList = new ArrayList<>();
        // The image URL is the base URL followed by the row's relative picture path. The title
        // colour comes from the server and must be a string that Color.parseColor accepts, such as
        // # followed by hex digits.
        jigouAdapter = new CommonAdapter<JiGouBean.DataBean>(SearchResultActivity.this, R.layout.item_fragment_mian, jigouList) {
            @Override
            protected void convert(ViewHolder holder, JiGouBean.DataBean o, int position) {
                ImageView jigouImage = (ImageView) holder.getView(R.id.jigou_image);
                GlideUtil.getInstance().setPic(SearchResultActivity.this, RetrofitUtil.getInstance().BASE_URL + jigouList.get(position).getPic(), jigouImage);
                holder.setText(R.id.tv_jigou_name, jigouList.get(position).getTitle());
                holder.setTextColor(R.id.tv_jigou_name, Color.parseColor(jigouList.get(position).getColor()));
                holder.setText(R.id.tv_jigou_jieshao, jigouList.get(position).getContent());
            }
        };
        peixunList = new ArrayList<>();
        // Uses the same row layout as the institution adapter, filled from the plan fields that
        // carry the p_ prefix.
        peixunAdapter = new CommonAdapter<PeiXunListBean.DataBean>(SearchResultActivity.this, R.layout.item_fragment_mian, peixunList) {
            @Override
            protected void convert(ViewHolder holder, PeiXunListBean.DataBean o, int position) {
                ImageView jigouImage = (ImageView) holder.getView(R.id.jigou_image);
                GlideUtil.getInstance().setPic(SearchResultActivity.this, RetrofitUtil.getInstance().BASE_URL + peixunList.get(position).getP_pic(), jigouImage);
                holder.setText(R.id.tv_jigou_name, peixunList.get(position).getP_title());
                holder.setTextColor(R.id.tv_jigou_name, Color.parseColor(peixunList.get(position).getP_color()));
                holder.setText(R.id.tv_jigou_jieshao, peixunList.get(position).getP_content());
            }
        };
        if (from.equals(SearchHistory.JiGou)) {
            listView.setAdapter(jigouAdapter);
        } else if (from.equals(SearchHistory.PeiXun)) {
            listView.setAdapter(peixunAdapter);
        }
        // The clicked position indexes whichever list matches from, and the row id is turned into
        // a string for the detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (from.equals(SearchHistory.JiGou)) {
                    DetailsJiGouActivity.start(SearchResultActivity.this, jigouList.get(position).getId() + "");
                } else if (from.equals(SearchHistory.PeiXun)) {
                    PeiXunDetailsActivity.start(SearchResultActivity.this, peixunList.get(position).getP_id() + "");
                }
            }
        });
        // The first load runs with page at 1, so it clears and fills the list just as a refresh
        // would.
        if (from.equals(SearchHistory.JiGou)) {
            getJGData();
        } else if (from.equals(SearchHistory.PeiXun)) {
            getPXData();
        }
        smartRefresh.setOnRefreshLoadMoreListener(this);
        // Load-more does not fire while the rows do not fill the screen, so a short first page
        // does not trigger a request for page 2.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        if (from.equals(SearchHistory.JiGou)) {
            getJGData();
        } else if (from.equals(SearchHistory.PeiXun)) {
            getPXData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // With page back at 1, the fetch clears the list before adding the new rows instead of
        // appending to the old ones.
        page = 1;
        if (from.equals(SearchHistory.JiGou)) {
            getJGData();
        } else if (from.equals(SearchHistory.PeiXun)) {
            getPXData();
        }
    }

    private void getData() {
        jigouAdapter.notifyDataSetChanged();
    }

    private void parseData() {
        // from is taken as given and may be null. text keeps its empty default unless the extra
        // has content.
        from = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
            text = getIntent().getStringExtra("text");
        }
    }

    /**
     * Sends the stored token, the keyword and the page number, with the three remaining filter
     * arguments empty. A progress dialog stays on screen until the callback runs.
     */
    private void getJGData() {
        String token = SPutils.getInstance().getStringFromSp(SearchResultActivity.this, SPutils.getInstance().KEY_Token);
        RefreshDialog.getInstance().showProcessDialog(SearchResultActivity.this);
        RetrofitUtil.getInstance().getRetrofitApi().jigouList(token, text, page + "", "", "", "").enqueue(new Callback<JiGouBean>() {
            @Override
            public void onResponse(Call<JiGouBean> call, Response<JiGouBean> response) {
                // The dialog and both refresh animations are ended first, so every response path,
                // including errors, releases the UI.
                RefreshDialog.getInstance().cancleShow();
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (response.isSuccessful()) {
                    JiGouBean jiGouBean = response.body();
                    if (jiGouBean != null) {
                        int code = jiGouBean.getCode();
                        String msg = jiGouBean.getMsg();
                        if (code == 1) {
                            List<JiGouBean.DataBean> list = jiGouBean.getData();
                            // On the first page the old rows are dropped, and the no-data view is
                            // shown only when the server list is null or empty.
                            if (page == 1) {
                                jigouList.clear();
                                jigouAdapter.notifyDataSetChanged();
                                relaNodata.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                            if (list != null && list.size() > 0) {
                                relaNodata.setVisibility(View.GONE);
                                jigouList.addAll(list);
                                jigouAdapter.notifyDataSetChanged();
                                // Advancing only here means a page with no rows is requested again
                                // on the next load-more.
                                page++;
                            }
                        } else if (code == -2) {
                            showToastShort(msg + "");
                            LoginActivity.start(SearchResultActivity.this);
                            finish();
                        } else if (code == -1) {
                            relaNodata.setVisibility(View.VISIBLE);
                        } else {
                            showToastShort(msg + "");
                        }
                        // Returning here limits the network-error toast below to non-2xx responses
                        // and empty bodies.
                        return;
                    }
                }
                showToastShort(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFailure(Call<JiGouBean> call, Throwable t) {
                // A transport failure shows the same network error as a bad response. page is not
                // changed, so a retry asks for the same page.
                RefreshDialog.getInstance().cancleShow();
                showToastShort(getResources().getString(R.string.net_error));
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Follows the same flow as getJGData against the plan list call, using peixunList and
     * peixunAdapter in place of the institution ones.
     */
    private void getPXData() {
        String token = SPutils.getInstance().getStringFromSp(SearchResultActivity.this, SPutils.getInstance().KEY_Token);
        RefreshDialog.getInstance().showProcessDialog(SearchResultActivity.this);
        RetrofitUtil.getInstance().getRetrofitApi().pxList(token, text, page + "", "", "", "").enqueue(new Callback<PeiXunListBean>() {
            @Override
            public void onResponse(Call<PeiXunListBean> call, Response<PeiXunListBean> response) {
                RefreshDialog.getInstance().cancleShow();
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (response.isSuccessful()) {
                    PeiXunListBean peiXunListBean = response.body();
                    if (peiXunListBean != null) {
                        int code = peiXunListBean.getCode();
                        String msg = peiXunListBean.getMsg();
                        if (code == 1) {
                            List<PeiXunListBean.DataBean> list = peiXunListBean.getData();
                            // Codes and page handling match getJGData: the first page clears the
                            // list, and page advances only when rows arrive.
                            if (page == 1) {
                                peixunList.clear();
                                peixunAdapter.notifyDataSetChanged();
                                relaNodata.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                            if (list != null && list.size() > 0) {
                                relaNodata.setVisibility(View.GONE);
                                peixunList.addAll(list);
                                peixunAdapter.notifyDataSetChanged();
                                page++;
                            }
                        } else if (code == -2) {
                            showToastShort(msg + "");
                            LoginActivity.start(SearchResultActivity.this);
                            finish();
                        } else if (code == -1) {
                            relaNodata.setVisibility(View.VISIBLE);
                        } else {
                            showToastShort(msg + "");
                        }
                        return;
                    }
                }
                showToastShort(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFailure(Call<PeiXunListBean> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(getResources().getString(R.string.net_error));
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        });
    }
}
