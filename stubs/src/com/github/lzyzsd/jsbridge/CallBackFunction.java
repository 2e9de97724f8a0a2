// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served): a handler's reply to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
