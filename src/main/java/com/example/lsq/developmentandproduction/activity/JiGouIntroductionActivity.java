/*
 * Shows the full introduction of one institution: the name, address, type and phone in text views,
 * and the HTML description in a WebView. start passes the id under the jigouId key. onCreate
 * configures the WebView and reads the id, then getData requests the details and fills the views
 * from the callback. On a server code of -2 the screen opens login and closes itself, and
 * onDestroy tears down the WebView.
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
import com.example.lsq.developmentandproduction.model.JiGouIntroductionBean;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;

import retrofit2.Call;
import retrofit2.Response;

public class JiGouIntroductionActivity extends BaseActivity {

    @BindView(R.id.tv_ji_gou_phone)
    TextView tvJiGouPhone;
    @BindView(R.id.tv_ji_gou_name)
    TextView tvJiGouName;
    @BindView(R.id.tv_ji_gou_address)
    TextView tvJiGouAddress;
    @BindView(R.id.tv_ji_gou_type)
    TextView tvJiGouType;
    @BindView(R.id.tv_ji_gou_introduction)
    WebView tvJiGouIntroduction;
    private String id = "";
    /**
     * The activity itself, kept so the anonymous callback can use it for the preference lookup,
     * the dialog and the login start.
     */
    private Context context = this;

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, JiGouIntroductionActivity.class);
        // This key must match the one read in onCreate.
        intent.putExtra("jigouId", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_gou_introduction);
        ButterKnife.bind(this);

        setToolBar("机构详情");
        // The settings are applied before any content is loaded, so the first page uses them.
        WebSettings settings = tvJiGouIntroduction.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);  //设置适应Html5

        // Read after the views are bound and before getData, which sends it.
        id = getIntent().getStringExtra("jigouId");
        getData();
    }

    private void getData() {
        String Token = SPutils.getInstance().getStringFromSp(context, SPutils.getInstance().KEY_Token);
        RefreshDialog.getInstance().showProcessDialog(context);
        RetrofitUtil.getInstance().getRetrofitApi().jigou_Detail(Token, id).enqueue(new retrofit2.Callback<JiGouIntroductionBean>() {
            @Override
            public void onResponse(Call<JiGouIntroductionBean> call, Response<JiGouIntroductionBean> response) {
                // Both callbacks dismiss the dialog first, so it closes on every outcome.
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    JiGouIntroductionBean json = response.body();
                    if (json != null) {
                        int code = json.getCode();
                        String msg = json.getMsg();
                        // Code 1 fills the views, -2 leads to login and closes this screen, and
                        // any other code shows the server message. Only an unsuccessful HTTP reply
                        // or an empty body gets past the return to the network-error toast.
                        if (code == 1) {
                            JiGouIntroductionBean.DataBean bean = json.getData();
                            if (bean != null) {
                                tvJiGouName.setText(bean.getTitle());
                                tvJiGouAddress.setText(bean.getJd_address());
                                tvJiGouType.setText(bean.getPersontype());
                                tvJiGouPhone.setText(bean.getPhone());
                                String body = bean.getJg_detail();
                                // The description is an HTML fragment wrapped in a full page. The
                                // viewport meta fixes the width to the device and disables zoom.
                                // The style sets all text to 15px and caps images at the WebView
                                // width while keeping their aspect ratio.
                                String data = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" +
                                        "<style>* {font-size:15px} img{max-width: 100%; width:auto; height: auto;}</style>" +
                                        "</head><body>" + body + "</body></html>";
                                // Loads the page straight from the string, with no base URL, as
                                // HTML in UTF-8.
                                tvJiGouIntroduction.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                            }
                        } else if (code == -2) {
                            showToastShort("" + msg);
                            LoginActivity.start(context);
                            finish();
                        } else
                            showToastShort("" + msg);
                        return;
                    }
                }
                showToastShort(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFailure(Call<JiGouIntroductionBean> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(getResources().getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy is called, and both steps run after
        // super.onDestroy has done the activity's own teardown.
        tvJiGouIntroduction.removeAllViews();
        tvJiGouIntroduction.destroy();
    }
}
