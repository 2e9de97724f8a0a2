// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served): a WebView whose page calls handlers
// registered by name through the JavaScript object WebViewJavascriptBridge:
// WebViewJavascriptBridge.callHandler(name, data). The handler runs on the main thread.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String JS_INTERFACE_NAME = "WebViewJavascriptBridge";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("AddJavascriptInterface")
    private void init() {
        addJavascriptInterface(new Bridge(), JS_INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public class Bridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        Log.w("BridgeWebView", "no handler for " + handlerName);
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String reply) {
                            // The reply is only logged and never reaches the page, whereas
                            // JsBridge hands it to the callback the page passed with its call.
                            Log.i("BridgeWebView", handlerName + " replied " + reply);
                        }
                    });
                }
            });
        }
    }
}
