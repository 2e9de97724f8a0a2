/*
 * Receives WeChat payment results and passes them on to the rest of the app. onCreate hands the
 * launching Intent to the shared API, which calls onResp, and only pay-type responses are acted
 * on. Success broadcasts the pay-success action, while failure and cancellation show a long toast;
 * each of these three cases closes the Activity.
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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyAplication.mWxApi.handleIntent(getIntent(),this);
    }



    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * ERR_OK：支付成功
     * ERR_COMM：支付失败
     * ERR_USER_CANCEL：取消支付
     */
    @Override
    public void onResp(BaseResp baseResp) {

        Log.i("WXPayEntryActivity","  = " + baseResp.errCode);

        //5：支付回调
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    sendBroadcast(new Intent(Constant.getInstance().PAY_SUCCESS)) ;
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    }
}
