/*
 * Shows one training institution: its name, introduction and picture, a horizontal list of
 * training types and the details of one training class. All of it comes from a single network
 * request keyed by the id passed in through start. onCreate reads that id, builds the adapter over
 * pxTypeList and sends the first request, and pull-to-refresh sends it again through onRefresh.
 * getData's callback clears and refills the shared list and sets the texts. On a code of -2 it
 * sends the user to the login screen and closes this one. Two text views open the institution
 * introduction or the training list.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.DetailsJiGouBean;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DetailsJiGouActivity extends BaseActivity implements OnRefreshListener {
    /**
     * The intent extra key that start uses to store the id and parseData uses to read it back.
     */
    private static String JiGouId = "JiGouId";
    @BindView(R.id.tv_jigou_name)
    TextView tvJigouName;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_jigou_jieshao)
    TextView tvJigouJieshao;
    @BindView(R.id.iv_jigou)
    ImageView ivJigou;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_pxb_name)
    TextView tvPxbName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * The backing list shared with the adapter. convert reads it by position, and getData's
     * callback clears and refills it, so it must stay the same instance the adapter was built
     * with.
     */
    private List<String> pxTypeList = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private int page = 1;
    /**
     * The institution id from the intent. It is sent with every request and passed on to the
     * introduction screen.
     */
    private String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_jigou);
        ButterKnife.bind(this);
        setToolBar("机构详情");
        // The id must be read before getData, which sends it.
        parseData();
        // The list is replaced before the adapter is created, so the adapter and all later updates
        // share this new instance.
        pxTypeList = new ArrayList<>();

        //培训项目适配器
        adapter = new CommonAdapter<String>(this, R.layout.item_details_jigou, pxTypeList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_px_type, pxTypeList.get(position));
            }
        };

        // The request runs asynchronously, so its callback arrives after the layout manager and
        // adapter below are set.
        getData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        smartRefresh.setOnRefreshListener(this);
        smartRefresh.setEnableRefresh(true);
        // Only pull-down refresh is allowed. Each refresh reloads the whole page, so there is no
        // further page to load.
        smartRefresh.setEnableLoadMore(false);
    }

    @OnClick({R.id.tv_details, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_details:
                JiGouIntroductionActivity.start(DetailsJiGouActivity.this, id);
                break;
            case R.id.tv_more:
                PeiXunActivity.start(DetailsJiGouActivity.this);
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh reloads the same id, and the result replaces what is shown rather than adding
        // to it.
        page = 1;
        getData();
    }

    /**
     * Entry point for other screens. It stores the id under the JiGouId key so that parseData
     * finds it.
     */
    public static void start(Activity activity, String jigouId) {
        Intent intent = new Intent(activity, DetailsJiGouActivity.class);
        intent.putExtra(JiGouId, jigouId);
        activity.startActivity(intent);
    }

    private void parseData() {
        id = getIntent().getStringExtra(JiGouId);
    }

    private void getData() {
        // The stored token is sent with the id. A server code of -2 in the reply leads to the
        // login screen.
        String Token = SPutils.getInstance().getStringFromSp(DetailsJiGouActivity.this, SPutils.getInstance().KEY_Token);
        // Both callbacks dismiss this dialog first, so it closes whatever the outcome.
        RefreshDialog.getInstance().showProcessDialog(DetailsJiGouActivity.this);
        RetrofitUtil.getInstance().getRetrofitApi().jigouDetail(Token, id).enqueue(new retrofit2.Callback<DetailsJiGouBean>() {
            @Override
            public void onResponse(Call<DetailsJiGouBean> call, Response<DetailsJiGouBean> response) {
                RefreshDialog.getInstance().cancleShow();
                // The refresh and load-more states are both ended before the body is checked, so
                // the pull indicator stops even on errors.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (response.isSuccessful()) {
                    DetailsJiGouBean json = response.body();
                    if (json != null) {
                        int code = json.getCode();
                        String msg = json.getMsg();
                        // Code 1 is success, -2 sends the user to log in, and any other code shows
                        // the server's message. Writing "" + msg turns a null message into the
                        // text "null" instead of passing null. For example, HTTP 200 with code 0
                        // shows only msg, while HTTP 500 or an empty body falls past the return
                        // and shows the network error.
                        if (code == 1) {
                            DetailsJiGouBean.DataBean bean = json.getData();
                            if (bean != null) {
                                // The list is cleared and the adapter notified first, so a reply
                                // with a null or empty type list leaves the list empty instead of
                                // keeping the previous load's items.
                                pxTypeList.clear();
                                adapter.notifyDataSetChanged();
                                List<String> stringList = json.getData().getTlist();
                                if (stringList != null && stringList.size() > 0) {
                                    pxTypeList.addAll(stringList);
                                    adapter.notifyDataSetChanged();
                                }
                                if (bean.getList() != null) {
                                    tvJigouName.setText(bean.getList().getTitle());
                                    tvJigouJieshao.setText(bean.getList().getJd_introduce());
                                    // The picture field is a relative path appended to the server
                                    // address.
                                    GlideUtil.getInstance().setPic(DetailsJiGouActivity.this, RetrofitUtil.getInstance().BASE_URL + bean.getList().getPic(), ivJigou);
                                }
                                // Each class field is written only when it is non-empty. An empty
                                // value leaves whatever text the view already had, including text
                                // from an earlier refresh.
                                if (bean.getPlist() != null) {
                                    if (!TextUtils.isEmpty(bean.getPlist().getP_title())) {
                                        tvPxbName.setText(bean.getPlist().getP_title());
                                    }
                                    if (!TextUtils.isEmpty(bean.getPlist().getPd_kestarttime())) {
                                        // The start time and the second time field are joined by a
                                        // single space after the label.
                                        tvTime.setText("课程时间：" + bean.getPlist().getPd_kestarttime() + " " + bean.getPlist().getPd_time());
                                    }
                                    if (!TextUtils.isEmpty(bean.getPlist().getP_persontype())) {
                                        tvType.setText("培训类型：" + bean.getPlist().getP_persontype());
                                    }
                                    if (!TextUtils.isEmpty(bean.getPlist().getPd_keaddress())) {
                                        tvAddress.setText("培训地址：" + bean.getPlist().getPd_keaddress());
                                    }
                                    if (!TextUtils.isEmpty(bean.getPlist().getPd_phone())) {
                                        tvPhone.setText("联系电话：" + bean.getPlist().getPd_phone());
                                    }
                                }
                            }
                        } else if (code == -2) {
                            showToastShort("" + msg);
                            LoginActivity.start(DetailsJiGouActivity.this);
                            finish();
                        } else
                            showToastShort("" + msg);
                        // Returning here means the network-error toast below is shown only for an
                        // unsuccessful HTTP status or a null body.
                        return;
                    }
                }
                showToastShort(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFailure(Call<DetailsJiGouBean> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(getResources().getString(R.string.net_error));
                // Only the refresh state is finished here, since load-more is disabled in
                // onCreate.
                smartRefresh.finishRefresh();
            }
        });
    }
}
