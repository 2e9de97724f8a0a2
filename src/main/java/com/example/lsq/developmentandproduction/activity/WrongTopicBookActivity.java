/*
 * Shows the wrong-answer book as a web page in a BridgeWebView, with the saved login token and an
 * optional filter type in the page URL. The toolbar's right action opens WrongChooseTypeActivity.
 * A JavaScript bridge handler named back lets the page close this activity. onDestroy clears the
 * web cache and destroys the WebView.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 错题本: 筛选条件由 WrongChooseTypeActivity 以 "type" 传回
 */
public class WrongTopicBookActivity extends BaseActivity {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static WrongTopicBookActivity instance;
    private BridgeWebView webView;
    private ProgressBar progressbar;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WrongTopicBookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_topic_book);
        instance = this;
        setToolBar("错题本", "筛选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WrongChooseTypeActivity.start(WrongTopicBookActivity.this);
            }
        });
        webView = findViewById(R.id.web_view);
        progressbar = findViewById(R.id.progressbar);
        // Null when the screen is opened through start(), in which case an empty type goes into
        // the URL.
        String type = getIntent().getStringExtra("type");
        String token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        WebSettings setting = webView.getSettings();
        // JavaScript must be on for the bridge to work; wide viewport plus overview mode fits the
        // page to the screen width, and DOM storage lets the page keep local data.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                // The bar hides only when progress reaches exactly 100 and shows again as soon as
                // a new load reports less.
                progressbar.setVisibility(newProgress != 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl("http://www.app.example/dist/index.html#ctb?token=" + token + "&type=" + (type == null ? "" : type));
        // Any call to the handler named back closes the activity; its data and callback function
        // are not used.
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WebView cache, detaches child views, then destroys the WebView so it is
        // released with the activity.
        CommonUtil.clearWebViewCache(this);
        webView.removeAllViews();
        webView.destroy();
    }
}
