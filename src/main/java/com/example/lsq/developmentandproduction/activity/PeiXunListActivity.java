/*
 * Lists training classes in pages inside a pull-to-refresh ListView. A refresh resets page to 1
 * and a load-more keeps it; both call getData, which fetches that page and appends it to list, the
 * list the adapter displays. Page 1 first clears the old rows, and page advances only when a reply
 * has rows. Tapping a row opens PeiXunDetailsActivity with that row's id.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

//培训班列表
public class PeiXunListActivity extends BaseActivity implements OnRefreshLoadMoreListener {


    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rela_nodata)
    RelativeLayout relaNodata;

    /**
     * The adapter is built on this same list object, so clearing or adding to it followed by
     * notifyDataSetChanged updates the rows shown.
     */
    private List<PeiXunListBean.DataBean> list;

    private CommonAdapter<PeiXunListBean.DataBean> adapter;

    /**
     * Next page to request; it starts at 1 and advances only when a page comes back with rows.
     */
    private int page=1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PeiXunListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peixun_list);
        ButterKnife.bind(this);
        setToolBar("培训班");
        list=new ArrayList<>();
        // The listener is set before autoRefresh so the automatic refresh reaches onRefresh and
        // loads page 1. The adapter created below exists before the reply is handled, because the
        // callback runs on the main thread after onCreate returns.
        smartRefresh.setOnRefreshLoadMoreListener(this);
        smartRefresh.autoRefresh();
        //不允许自动加载更多
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        adapter=new CommonAdapter<PeiXunListBean.DataBean>(this,R.layout.item_fragment_mian,list) {
            @Override
            protected void convert(ViewHolder viewHolder, PeiXunListBean.DataBean item, int position) {
                ImageView imageView=viewHolder.getView(R.id.jigou_image);
                // p_pic is a path that gets appended to the server address.
                GlideUtil.getInstance().setPic(PeiXunListActivity.this,RetrofitUtil.getInstance().BASE_URL+list.get(position).getP_pic(),imageView);
                viewHolder.setText(R.id.tv_jigou_name,list.get(position).getP_title());
                // p_color must be a string Color.parseColor accepts, such as "#FF0000"; any other
                // value throws while the row is bound.
                viewHolder.setTextColor(R.id.tv_jigou_name,Color.parseColor(list.get(position).getP_color()));
                viewHolder.setText(R.id.tv_jigou_jieshao,list.get(position).getP_content());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes list directly, and the id is turned into a string for
                // the detail screen.
                PeiXunDetailsActivity.start(PeiXunListActivity.this, ""+list.get(i).getP_id());
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply clear the old rows instead of appending to them.
        page=1;
        getData();
    }

    private void getData(){
        String token= SPutils.getInstance().getStringFromSp(this,SPutils.getInstance().KEY_Token);
        RefreshDialog.getInstance().showProcessDialog(this);
        // Only the token and page are filled in; the other query arguments are sent as empty
        // strings.
        RetrofitUtil.getInstance().getRetrofitApi().pxList(token,"",""+page,"","","").enqueue(new Callback<PeiXunListBean>() {
            @Override
            public void onResponse(Call<PeiXunListBean> call, Response<PeiXunListBean> response) {
                RefreshDialog.getInstance().cancleShow();
                // Both finish calls run whichever gesture started the request, so neither
                // indicator stays spinning.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (response.isSuccessful()){
                    PeiXunListBean peiXunListBean = response.body();
                    if (peiXunListBean!=null){
                        int code=peiXunListBean.getCode();
                        String msg=peiXunListBean.getMsg();
                        if (code==1){
                            List<PeiXunListBean.DataBean> dataBeanList=peiXunListBean.getData();
                            // page 1 means a refresh or the first load, so the old rows are
                            // dropped, and an empty one shows the no-data view.
                            if (page==1){
                                //第一页清空数据，避免重复添加
                                list.clear();
                                adapter.notifyDataSetChanged();
                                relaNodata.setVisibility(dataBeanList == null || dataBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                            // Example: page 1 returns 10 rows, so list holds 10 and page becomes
                            // 2; if page 2 then returns none, page stays 2 and the next load-more
                            // asks for page 2 again.
                            if (dataBeanList!=null&&dataBeanList.size()>0){
                                relaNodata.setVisibility(View.GONE);
                                list.addAll(dataBeanList);
                                adapter.notifyDataSetChanged();
                                ++page;
                            }
                        }else if (code==-2){
                            showToastShort(""+msg);
                            //跳到登录界面
                            LoginActivity.start(PeiXunListActivity.this);
                            finish();
                        }else if (code == -1){
                            relaNodata.setVisibility(View.VISIBLE);
                        }else{
                            showToastShort(""+msg);
                        }
                    }else{
                        showToastShort(getResources().getString(R.string.net_error));
                    }
                }else{
                    showToastShort(getResources().getString(R.string.net_error));
                }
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
