/*
 * Shows the details of one training class. start puts the class id into the launch intent, and
 * onCreate binds the views, reads that id back and configures the WebView before calling getData.
 * getData sends the stored token and the id over Retrofit, fills the text views, and renders the
 * introduction HTML when the reply code is 1. Code -2 opens the login screen and closes this one,
 * and any other outcome shows a toast. onDestroy tears the WebView down.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.PeiXunDetailsBean;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//培训班介绍
public class PeiXunDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_pxb_name)
    TextView tvPxbName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_type)
    TextView tvType;
    //参数
    private static String P_Id="P_Id";

    /**
     * parseData replaces this default with getStringExtra's result, which is null when the extra
     * is absent.
     */
    private String pId="";

    /**
     * Holds the activity itself, so callbacks can pass it where a Context is needed.
     */
    private Context context=this;

    public static void start(Activity activity, String _pId) {
        Intent intent = new Intent(activity, PeiXunDetailsActivity.class);
        intent.putExtra(P_Id,_pId);
        activity.startActivity(intent);
    }

    /**
     * Must run before getData, because getData sends pId with the request.
     */
    private void parseData(){
        Intent intent = getIntent();
        pId=intent.getStringExtra(P_Id);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_xun_details);
        // Binding has to follow setContentView, since it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
        parseData();
        setToolBar("培训班介绍");
        //webView缩放
        WebSettings wSet=webView.getSettings();
        // Wide viewport together with overview mode makes the page fit the screen width, and
        // JavaScript and DOM storage let scripted content in the introduction run.
        wSet.setJavaScriptEnabled(true);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        getData();
    }


    private void getData(){
        // The token saved under KEY_Token in shared preferences is sent with the id on each detail
        // request.
        String token= SPutils.getInstance().getStringFromSp(context,SPutils.getInstance().KEY_Token);
        RefreshDialog.getInstance().showProcessDialog(context);
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be updated here directly.
        RetrofitUtil.getInstance().getRetrofitApi().jgpxDetail(token,pId).enqueue(new Callback<PeiXunDetailsBean>() {
            @Override
            public void onResponse(Call<PeiXunDetailsBean> call, Response<PeiXunDetailsBean> response) {
                // The progress dialog is dismissed first in both callbacks, so it closes whatever
                // the outcome.
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()){
                    PeiXunDetailsBean peiXunDetailsBean = response.body();
                    if (peiXunDetailsBean!=null){
                        int code=peiXunDetailsBean.getCode();
                        String msg=peiXunDetailsBean.getMsg();
                        // Code 1 fills the screen, code -2 shows the message, opens login and
                        // finishes this activity, and any other code only shows the message.
                        if (code==1){
                            PeiXunDetailsBean.DataBean dataBean=peiXunDetailsBean.getData();
                            if (dataBean!=null){
                                tvPxbName.setText(dataBean.getP_title());
                                tvType.setText(dataBean.getP_persontype());
                                tvAddress.setText("培训地点："+dataBean.getPd_keaddress());
                                tvTime.setText("课程时间："+dataBean.getPd_kestarttime()+" "+dataBean.getPd_time());
                                tvPhone.setText("联系电话："+dataBean.getPd_phone());
                                // The introduction is HTML markup, not a URL, so it is rendered
                                // directly, as UTF-8 text (loadData would read it URL-encoded).
                                webView.loadDataWithBaseURL(null, dataBean.getPd_introduce(), "text/html", "UTF-8", null);
                            }
                        }else if (code==-2){
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of throwing.
                            showToastShort(""+msg);
                            //跳到登录界面
                            LoginActivity.start(context);
                            finish();
                        }else{
                            showToastShort(""+msg);
                        }
                    }else{
                        // A successful HTTP status with an empty body is handled the same as a
                        // network error.
                        showToastShort(getResources().getString(R.string.net_error));
                    }
                }else{
                    showToastShort(getResources().getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(Call<PeiXunDetailsBean> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(getResources().getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Children are removed before destroy, and destroy must come last because the WebView
        // cannot be used afterwards.
        webView.removeAllViews();
        webView.destroy();
    }
}
