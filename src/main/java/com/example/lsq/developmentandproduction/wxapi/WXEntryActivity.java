/*
 * Receives WeChat's replies to login and message sharing and turns them into app broadcasts.
 * onCreate hands the launching Intent to the shared API, and onActivityResult does the same with
 * returned data; the API then calls onResp. A successful login broadcasts the authorization code
 * to this package only, and a successful share broadcasts the share-success action. A cancel or a
 * denial shows a toast that names share or login, then closes the Activity.
 */
package com.example.lsq.developmentandproduction.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.example.lsq.developmentandproduction.MyAplication;
import com.example.lsq.developmentandproduction.utils.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{


    /**
     * Compared with baseResp.getType() to tell a login reply from a share reply.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyAplication.mWxApi.handleIntent(getIntent(),this);
    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 发送到微信请求的响应结果
     * ERR_OK：发送成功
     * ERR_USER_CANCEL：发送取消
     * ERR_AUTH_DENIED：授权拒绝
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("WXEntryActivity","错误码 : " + baseResp.errCode);
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXEntryActivity","返回代码 : " + baseResp.getType());
                switch (baseResp.getType()) {
                    //登录
                    case RETURN_MSG_TYPE_LOGIN:
                        // Only a login reply is cast to SendAuth.Resp to read the authorization
                        // code.
                        String code = ((SendAuth.Resp) baseResp).code ;
                        showToast("微信授权成功") ;

                        Intent intent = new Intent(Constant.getInstance().LOGIN_WE_CHAT) ;
                        intent.putExtra("code", code) ;
                        // Setting the package limits delivery of the code to receivers inside this
                        // app.
                        intent.setPackage(getPackageName()) ;
                        sendBroadcast(intent) ;
                        finish() ;
                        break;
                    //分享
                    case RETURN_MSG_TYPE_SHARE:
                        sendBroadcast(new Intent(Constant.getInstance().WEXIN_SHARE_SUCCESS)) ;
                        finish();
                        break;
                    case -4:
                        showToast("拒绝授权微信登录");
                        break;
                    default:
                        break;
                }
                break;
                //发送取消、授权拒绝
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // The response type picks the toast text; both cases finish the Activity.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()){
                    showToast("取消了分享");
                } else {
                    showToast("取消了登录");
                }
                finish();
                break;
            // Any other error code closes the Activity without a toast.
            default:
                finish();
                break;
        }
    }

    private void showToast(String message) {
        Toast.makeText(WXEntryActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyAplication.mWxApi.handleIntent(data,this);
    }
}
