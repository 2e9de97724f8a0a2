/*
 * Hosts a web-based test page in a bridge WebView and connects its buttons to native actions.
 * onCreate reads three extras, picks one of four page routes from the test kind and the single- or
 * multiple-choice flag, and passes the stored login token in the query. The page then calls named
 * handlers to close the screen or to share a link, either through the WeChat SDK or through
 * QQShareActivity. A chrome client drives the progress bar while the page loads, and onDestroy
 * clears the cache and destroys the WebView.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.MyAplication;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.SharePopupWindow;
import com.example.lsq.developmentandproduction.wxapi.QQShareActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class TestActivity extends BaseActivity {


    @BindView(R.id.app_bar_layout)
    Toolbar appBarLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.web_view)
    BridgeWebView webView;

    /**
     * These three fields are filled from intent extras in parseData and are null if an extra was
     * absent.
     */
    private String typestr = "";//题目类型
    private String status = "";//单选还是多选 1单选 2多选
    private String test = "";//模拟考试还是形体答题 1模拟考试 2形体答题

    //(专业、基础)
    public static String TYPESTR = "typestr";
    //1 单选 2多选
    public static String STATUS = "status";
    //1 模拟考试 2形体答题
    public static String TestType = "TestType";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        // Must run before the URL is built, because route selection reads test and status.
        parseData();
        String token = SPutils.getInstance().getStringFromSp(TestActivity.this, SPutils.getInstance().KEY_Token);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//打开js，类似于微信js
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);
        // DOM storage and the app cache are enabled so the page can use local storage and cached
        // resources.
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // For test "1" and for test "2" there is a single-choice route, which also carries
        // typestr, and a multiple-choice route, which is used for any status other than "1". A
        // test value other than "1" or "2" loads nothing.
        if (test.equals("1")) {
            //模拟考试
            if (status.equals("1")) {
                //单选
                webView.loadUrl("http://www.app.example/dist/index.html#mnks?token=" + token + "&typestr=" + typestr);
            } else {
                //多选
                webView.loadUrl("http://www.app.example/dist/index.html#/mnks_jxdt?token=" + token);
            }
        } else if (test.equals("2")) {
            //形体答题
            if (status.equals("1")) {
                //单选
                webView.loadUrl("http://www.app.example/dist/index.html#xlx?token=" + token + "&typestr=" + typestr);
            } else {
                //多选
                webView.loadUrl("http://www.app.example/dist/index.html#xlx_jxdt?token=" + token);
            }
        }
        // Both the back and test_again handlers close the screen and ignore the data and callback
        // sent by the page.
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        webView.registerHandler("test_again", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        //分享微信好友
        webView.registerHandler("share_wxhy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // For test kind "2" the value sent by the page is dropped, so the shared link
                // carries an empty fen parameter.
                if (test.equals("2")) {
                    data = "";
                }
                Log.i("TestActivity", "走了微信好朋友");
                WXWebpageObject webpageObject = new WXWebpageObject();
                // The shared link combines the stored nickname and title picture, both
                // URL-encoded, with the page's value in fen.
                webpageObject.webpageUrl = "http://www.app.example/h5?name=" + Uri.encode(SPutils.getInstance().getStringFromSp(TestActivity.this, SPutils.getInstance().KEY_NICKNAME)) + "&fen=" + data + "&img=" + Uri.encode(SPutils.getInstance().getStringFromSp(TestActivity.this, SPutils.getInstance().KEY_TitlePic));
                WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = TestActivity.this.getResources().getString(R.string.app_name);
                mediaMessage.description = "安全生产考试通是一款服务于“三项岗位人员”考试及安全生产培训机构的专业APP。";
                Bitmap bitmap = BitmapFactory.decodeResource(TestActivity.this.getResources(), R.drawable.logo);
                // The thumbnail is the app logo, converted to bytes by
                // SharePopupWindow.bmpToByteArray.
                mediaMessage.thumbData = SharePopupWindow.bmpToByteArray(bitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id of the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                // WXSceneSession sends the link to a chat. The timeline handler below differs only
                // in its scene and log text.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyAplication.getInstance().getmWxApi().sendReq(req);
            }
        });
        //分享到微信朋友圈
        webView.registerHandler("share_pyq", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (test.equals("2")) {
                    data = "";
                }
                Log.i("TestActivity", "走了微信朋友圈");
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = "http://www.app.example/h5?name=" + Uri.encode(SPutils.getInstance().getStringFromSp(TestActivity.this, SPutils.getInstance().KEY_NICKNAME)) + "&fen=" + data + "&img=" + Uri.encode(SPutils.getInstance().getStringFromSp(TestActivity.this, SPutils.getInstance().KEY_TitlePic));
                WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = TestActivity.this.getResources().getString(R.string.app_name);
                mediaMessage.description = "安全生产考试通是一款服务于“三项岗位人员”考试及安全生产培训机构的专业APP。";
                Bitmap bitmap = BitmapFactory.decodeResource(TestActivity.this.getResources(), R.drawable.logo);
                mediaMessage.thumbData = SharePopupWindow.bmpToByteArray(bitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = mediaMessage;
                // WXSceneTimeline posts the link to the moments feed instead of a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyAplication.getInstance().getmWxApi().sendReq(req);
            }
        });

        //分享QQ好友
        webView.registerHandler("share_qqhy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (test.equals("2")) {
                    data = "";
                }
                Log.i("TestActivity", "走了QQ好友");
                // QQShareActivity receives the page value as position, with type "1" here and type
                // "2" for the space share below.
                Intent intent = new Intent(TestActivity.this, QQShareActivity.class);
                intent.putExtra("position", data);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        //分享QQ空间
        webView.registerHandler("share_qqkj", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (test.equals("2")) {
                    data = "";
                }
                Log.i("TestActivity", "走了QQ空间");
                Intent intent = new Intent(TestActivity.this, QQShareActivity.class);
                intent.putExtra("position", data);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
    }

    private void parseData() {
        // Reads the same keys that start writes, so a launch through start fills all three fields.
        typestr = getIntent().getStringExtra(TYPESTR);
        status = getIntent().getStringExtra(STATUS);
        test = getIntent().getStringExtra(TestType);
    }

    /**
     * Puts typestr, status ("1" single, "2" multiple) and testType ("1" or "2", which picks the
     * page route) under the shared keys, then starts this screen from the given activity.
     */
    public static void start(Activity activity, String typestr, String status, String testType) {
        Intent intent = new Intent(activity, TestActivity.class);
        intent.putExtra(TYPESTR, typestr);
        intent.putExtra(STATUS, status);
        intent.putExtra(TestType, testType);
        activity.startActivity(intent);
    }

    /**
     * 清除WebView缓存
     */
    @Override
    protected void onDestroy() {
        // The cache is cleared and child views are removed before destroy, so the WebView lets go
        // of its content.
        super.onDestroy();
        CommonUtil.clearWebViewCache(this);
        webView.removeAllViews();
        webView.destroy();//销毁webView
    }

    /**
     * The empty body swallows the back key, so the screen closes only through finish, for example
     * from the back or test_again handlers.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * An inner class, so it can reach the activity's progressbar field.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressbar.setProgress(newProgress);
            // The bar stays visible for any progress below 100 and hides once loading completes.
            if (newProgress != 100) {
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
            }
        }
    }
}
