/*
 * Shows one banner detail screen. After binding the layout views and setting the toolbar title, it
 * loads a single image into the image view. The image URL is the Retrofit base URL followed by the
 * string the launching intent carries under the "id" extra. A nested WebChromeClient subclass
 * copies page-load progress into the progress bar.
 */
package com.example.lsq.developmentandproduction.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.GlideUtil;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BannerDetailsActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.web_view)
    BridgeWebView webView;
    @BindView(R.id.image)
    ImageView image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);
        ButterKnife.bind(this);
        setToolBar("轮播详情");

        String imagePath = getIntent().getStringExtra("id");

        // The extra is used as a path after the base URL. If the extra is absent, getStringExtra
        // gives null, and string concatenation turns that into the text "null" in the URL.
        GlideUtil.getInstance().setPic(BannerDetailsActivity.this, RetrofitUtil.getInstance().BASE_URL + imagePath, image);
    }


    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the progress bar field of the enclosing activity, so it must only receive callbacks
     * after ButterKnife.bind has run.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressbar.setProgress(newProgress);
            // Any value below 100 keeps the bar visible and only a finished load hides it, so the
            // bar shows again when a later load reports lower progress.
            if (newProgress != 100) {
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
            }
        }
    }
}
