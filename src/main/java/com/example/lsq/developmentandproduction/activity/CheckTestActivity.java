/*
 * Shows a question-search web page only to members. onCreate reads a stored token and membership
 * status from SPutils. A status of "1" hides the non-member panels and loads a bridge web page
 * with the token in its URL; any other value shows the non-member panels, where tapping tv_vip
 * offers to open VIPActivity. onResume reads the status again, so membership gained while away
 * switches the screen and loads the page then. The page can close the activity through a "back"
 * bridge handler, a chrome client drives the progress bar, and onDestroy clears the web view cache
 * and destroys the view.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_My;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class CheckTestActivity extends BaseActivity {
    @BindView(R.id.web_view)
    BridgeWebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Both start empty and are read from SPutils in onCreate; token is read again in load and
     * vipStatus again in onResume.
     */
    private String token = "", vipStatus = "";
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.layout_no_vip)
    RelativeLayout layoutNoVip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.layout_1)
    LinearLayout layout1;

    /**
     * Passes no extras, since every value the screen needs comes from SPutils.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CheckTestActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiti);
        // Binding must come before any use of the bound views below.
        ButterKnife.bind(this);
        token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        vipStatus = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_VIP_STATUS);
        // Calling equals on the literal means a null status does not throw here; any value other
        // than "1", including an empty one, is treated as not a member.
        if (!"1".equals(vipStatus)) {
            //未成为VIP
            layout.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.VISIBLE);
            layoutNoVip.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layoutNoVip.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            load();
        }
    }

    private void load() {
        // Reads the token again so that a load started from onResume uses the currently stored
        // token rather than the one read in onCreate.
        token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//开启JavaScript支持
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // The token sits after the "#", so it belongs to the URL fragment that the page reads, not
        // to a query sent to the server.
        webView.loadUrl("http://www.app-host.example/dist/index.html#question_select?token=" + token);
        // The handler ignores both the data and the callback; any call of "back" from the page
        // simply closes this activity.
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressbar.setProgress(newProgress);
            // Progress runs from 0 to 100, and the bar hides only at exactly 100: for example, 60
            // keeps it visible and 100 hides it.
            if (newProgress != 100)
                progressbar.setVisibility(View.VISIBLE);
            else
                progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, and the visibility check below is what keeps a
        // member's page from being loaded twice in that case.
        vipStatus = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_VIP_STATUS);
        // The page is loaded once: here only when it isn't shown yet (membership taken meanwhile).
        if (vipStatus.equals("1") && webView.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layoutNoVip.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            load();
        }
    }

    @OnClick(R.id.tv_vip)
    public void onViewClicked() {
        // A new dialog is built on each tap; confirming opens VIPActivity, and coming back passes
        // through onResume, which picks up a changed status.
        final AlertDialog_My dialogmy = new AlertDialog_My(this);
        dialogmy.setMessage("检索试题功能为VIP会员专享功能\n是否立即办理会员？");
        dialogmy.setNoOnclickListener("取消", new AlertDialog_My.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogmy.dismiss();
            }
        });
        dialogmy.setYesOnclickListener("立即办理", new AlertDialog_My.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                VIPActivity.start(CheckTestActivity.this);
            }
        });
        dialogmy.setTxetColor("#0076FF");
        dialogmy.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared and child views are removed before destroy, since the web view
        // cannot be used after it is destroyed.
        CommonUtil.clearWebViewCache(this);
        webView.removeAllViews();
        webView.destroy();
    }
}
