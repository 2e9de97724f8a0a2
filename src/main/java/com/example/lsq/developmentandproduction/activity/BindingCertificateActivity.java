/*
 * Lists the user's bound certificates, lets the user delete one or open its details, and opens the
 * add screen while fewer than three are loaded. A single list backs the adapter. getData refills
 * it from the server on pull-to-refresh and on every onResume, and deleteData removes entries
 * after the server confirms. Both requests send the stored token and show a progress dialog until
 * their callback runs. Both treat code "1" as success and "-2" as a session ending that opens
 * login and closes this screen; most other codes only toast the server message.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.AddCertificateActivity;
import com.example.lsq.developmentandproduction.activity2.CertificatedDetailActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.BindingCertificateBean;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BindingCertificateActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rela_nodata)
    RelativeLayout relaNodata;
    /**
     * The same list object is filled, cleared and read by the adapter throughout, so each change
     * is followed by notifyDataSetChanged for the rows to match.
     */
    private List<BindingCertificateBean.DataBean> list;
    private CommonAdapter<BindingCertificateBean.DataBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_certificate);
        ButterKnife.bind(this);
        setToolBar("证书绑定");

        list = new ArrayList<>();

        smartRefresh.autoRefresh();
        // Load-more is off, so pull-to-refresh is the only gesture, and it reloads the whole list
        // through getData.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();

            }
        });

        adapter = new CommonAdapter<BindingCertificateBean.DataBean>(this, R.layout.item_bind, list) {
            @Override
            protected void convert(ViewHolder holder, BindingCertificateBean.DataBean dataBean, final int position) {
                // Each row reads its certificate from list by position rather than from the
                // dataBean argument.
                holder.setText(R.id.tv_location, list.get(position).getFu().getName());
                // Resetting the text first matters because row views are reused; a row drawn
                // earlier with the reminder text would otherwise keep it.
                holder.setText(R.id.tv_tixing, "");
                // Status "0" means no reminder: the row shows an empty label with the not-set
                // background. Any other value shows the set text and background. The status must
                // be non-null, since equals is called on it.
                if (list.get(position).getZtxstatus().equals("0")) {
                    holder.setBackgroundRes(R.id.tv_tixing, R.drawable.wsztix_icon);
                } else {
                    holder.setText(R.id.tv_tixing, "已设置提醒");
                    holder.setBackgroundRes(R.id.tv_tixing, R.drawable.yishezhitx_icon);
                }
                // Up to three child names go into one text, separated by two spaces; each pass
                // overwrites the previous text, so names A, B, C, D show as "A  B  C". A row
                // without child names shows none.
                holder.setText(R.id.tv_type_one, "");
                if (list.get(position).getZi()!=null&&list.get(position).getZi().size()>0) {
                    int size = list.get(position).getZi().size();
                    for (int i = 0; i < size; i++) {
                        if (i==0) {
                            holder.setText(R.id.tv_type_one, list.get(position).getZi().get(0).getName() );
                        }
                        if (i==1) {
                            holder.setText(R.id.tv_type_one, list.get(position).getZi().get(0).getName() +"  "+list.get(position).getZi().get(i).getName());
                        }else if (i==2) {
                            holder.setText(R.id.tv_type_one,  list.get(position).getZi().get(0).getName()+"  "+list.get(position).getZi().get(1).getName()+"  "+list.get(position).getZi().get(i).getName());
                        }
                    }

                }

                holder.setText(R.id.tv_user_name, list.get(position).getZname());
                holder.setText(R.id.tv_shenfen_type, list.get(position).getZsname() + "：");
                holder.setText(R.id.tv_idCard, list.get(position).getZidcard());
                holder.setText(R.id.tv_fazheng_time, list.get(position).getZfztime());
                holder.setText(R.id.tv_fushen_time, list.get(position).getZfstime());
                holder.setText(R.id.tv_daoqi_time, list.get(position).getZdqtime());
                ImageView imageView = holder.getView(R.id.image);
                ImageView imageView2 = holder.getView(R.id.image2);

                // One picture shows only the first image view. Two or more fill both views with
                // the first two pictures. None hides both views. Each branch sets the visibility
                // of both views so a reused row does not keep another item's state.
                if (list.get(position).getPic() != null && list.get(position).getPic().size() > 0) {

                    if (list.get(position).getPic().size() == 1) {
                        imageView.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().setPic(BindingCertificateActivity.this, RetrofitUtil.getInstance().BASE_URL+list.get(position).getPic().get(0).getZp_pic(), imageView);
                        imageView2.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().setPic(BindingCertificateActivity.this, RetrofitUtil.getInstance().BASE_URL+list.get(position).getPic().get(0).getZp_pic(), imageView);
                        GlideUtil.getInstance().setPic(BindingCertificateActivity.this, RetrofitUtil.getInstance().BASE_URL+list.get(position).getPic().get(1).getZp_pic(), imageView2);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                    imageView2.setVisibility(View.GONE);
                }
                // The row's certificate id is captured when the row is drawn; the row with that id
                // is removed once the server confirms.
                holder.setOnClickListener(R.id.iv_shanchu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteData(list.get(position).getZid(), position);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // Tapping a row opens the detail screen with that certificate's id under the "id" extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BindingCertificateActivity.this, CertificatedDetailActivity.class);
                intent.putExtra("id", list.get(position).getZid());
                startActivity(intent);
            }
        });

    }


    /**
     * Deletes one certificate on the server by id. When the server confirms, every entry with that
     * id is removed from the list.
     */
    private void deleteData(String id, final int position) {
        String Token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);

        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().zhengshuDel(Token,id)
                .enqueue(new retrofit2.Callback<BindingCertificateBean>() {
                    @Override
                    public void onResponse(Call<BindingCertificateBean> call, Response<BindingCertificateBean> response) {
                        // The dialog is dismissed before any check, so it closes on every
                        // response. HTTP errors and empty bodies otherwise leave the list
                        // unchanged.
                        RefreshDialog.getInstance().cancleShow();

                        if (response.isSuccessful()) {
                            BindingCertificateBean bindingCertificateBean = response.body();
                            if (bindingCertificateBean != null) {


                                if (bindingCertificateBean != null) {
                                    String code = bindingCertificateBean.getCode();
                                    String msg = bindingCertificateBean.getMsg();
                                    // code must be non-null here, since equals is called on it.
                                    if (code.equals("1")) {

                                        relaNodata.setVisibility(View.GONE);
                                        // Walking from the end lets remove(i) run without skipping
                                        // the element that would slide into index i. For example,
                                        // ids [a, b, a] with id a leave [b].
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            if (list.get(i).getZid().equals(id)) list.remove(i);
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Removing the last certificate brings back the no-data
                                        // panel that was hidden just above.
                                        if (list.size() == 0) {
                                            relaNodata.setVisibility(View.VISIBLE);
                                        }

                                    } else if (code.equals("-2")) {
                                        showToastShort("" + msg);
                                        // For "-2", the user is sent to login and this screen is
                                        // closed so it is not left behind the login screen.
                                        LoginActivity.start(BindingCertificateActivity.this);
                                        finish();
                                    } else {
                                        showToastShort("" + msg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BindingCertificateBean> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        showToastShort(R.string.net_error);
                        // A network failure also hides the add button, so adding is offered only
                        // after a reply the code accepts.
                        tvAdd.setVisibility(View.GONE);
                    }

                });
    }

    /**
     * Clears the list and its rows, then requests it again.
     */
    private void getData() {
        // Clearing first leaves the rows empty while loading, and they stay empty if the request
        // fails or returns an error code.
        list.clear();
        adapter.notifyDataSetChanged();
        String Token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);

        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().ZhengshuList(Token)
                .enqueue(new retrofit2.Callback<BindingCertificateBean>() {
                    @Override
                    public void onResponse(Call<BindingCertificateBean> call, Response<BindingCertificateBean> response) {
                        RefreshDialog.getInstance().cancleShow();
                        // finishRefresh runs in both callbacks so the pull indicator stops
                        // whatever the outcome.
                        smartRefresh.finishRefresh();
                        if (response.isSuccessful()) {
                            BindingCertificateBean bindingCertificateBean = response.body();
                            if (bindingCertificateBean != null) {


                                if (bindingCertificateBean != null) {
                                    String code = bindingCertificateBean.getCode();
                                    String msg = bindingCertificateBean.getMsg();
                                    if (code.equals("1")) {
                                        List<BindingCertificateBean.DataBean> data = bindingCertificateBean.getData();
                                        // With code "1", a null data field leaves the add button
                                        // as it was.
                                        if (data != null) {

                                            // An empty data list leaves the rows empty without
                                            // showing the no-data panel; only code "-1" shows it.
                                            if (data.size() > 0) {
                                                relaNodata.setVisibility(View.GONE);
                                                // Clearing again drops anything added since the
                                                // clear at the start, so the list holds exactly this
                                                // response.
                                                list.clear();
                                                list.addAll(data);
                                                adapter.notifyDataSetChanged();

                                            }
                                            tvAdd.setVisibility(View.VISIBLE);
                                        }

                                    } else if (code.equals("-2")) {
                                        showToastShort("" + msg);
                                        LoginActivity.start(BindingCertificateActivity.this);
                                        finish();
                                    } else if (code.equals("-1")) {
                                        relaNodata.setVisibility(View.VISIBLE);
                                        tvAdd.setVisibility(View.VISIBLE);
                                    } else {
                                        showToastShort("" + msg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BindingCertificateBean> call, Throwable t) {
                        RefreshDialog.getInstance().cancleShow();
                        smartRefresh.finishRefresh();
                        showToastShort(R.string.net_error);
                        tvAdd.setVisibility(View.GONE);
                    }

                });
    }


    /**
     * Starts this screen with no extras; it loads its data itself.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, BindingCertificateActivity.class);

        context.startActivity(starter);
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        // The limit counts the entries currently loaded. During a reload that count is 0, because
        // getData clears the list first.
        if (list.size() < 3) {
            startActivity(new Intent(BindingCertificateActivity.this, AddCertificateActivity.class));
        } else {
            showToastShort("最多只能绑定3个证书");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again when the user comes back from
        // the add or detail screen.
        getData();
    }
}
