/*
 * Shows a membership order that arrives as intent extras. When the pay button is tapped, it asks
 * the server for payment parameters for vipId and payType. If the server returns code 1 for WeChat
 * (payType "0"), those parameters go into a PayReq sent to the WeChat app. The activity then waits
 * for a PAY_SUCCESS broadcast, registered in onCreate and unregistered in onDestroy, to show a
 * toast and close. Code -2 sends the user to log in.
 */
package com.example.lsq.developmentandproduction.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.BaseActivity;
import com.example.lsq.developmentandproduction.MyAplication;
import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.model.PayBean;
import com.example.lsq.developmentandproduction.utils.Constant;
import com.example.lsq.developmentandproduction.utils.RetrofitUtil;
import com.example.lsq.developmentandproduction.utils.SPutils;
import com.example.lsq.developmentandproduction.view_and_dialog.RefreshDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单详情: 确认会员套餐并支付 (payType 0微信 1支付宝)
 */
public class OrderDetailsActivity extends BaseActivity {
    /**
     * Kept from the intent because pay() needs them after onCreate; payType "0" is labeled WeChat
     * and any other value Alipay.
     */
    private String vipId, payType;

    /**
     * All values travel as strings; vipselectTime is shown as a day count with a 天 suffix and
     * price with a ￥ prefix.
     */
    public static void start(Activity context, String price, String vipId, String vipTitle, String vipselectTime, String payType, String startTime, String endTime) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("vipId", vipId);
        intent.putExtra("vipTitle", vipTitle);
        intent.putExtra("vipselectTime", vipselectTime);
        intent.putExtra("payType", payType);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setToolBar("订单详情");
        Intent intent = getIntent();
        vipId = intent.getStringExtra("vipId");
        payType = intent.getStringExtra("payType");
        ((TextView) findViewById(R.id.tv_vip_title)).setText(intent.getStringExtra("vipTitle"));
        ((TextView) findViewById(R.id.tv_vip_time)).setText(intent.getStringExtra("vipselectTime") + "天");
        ((TextView) findViewById(R.id.tv_start_time)).setText(intent.getStringExtra("startTime"));
        ((TextView) findViewById(R.id.tv_end_time)).setText(intent.getStringExtra("endTime"));
        ((TextView) findViewById(R.id.tv_pay_type)).setText("0".equals(payType) ? "微信支付" : "支付宝支付");
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + intent.getStringExtra("price"));
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
        // Registered before any payment starts so the success broadcast can arrive while this
        // screen is open; the action string comes from Constant.
        registerReceiver(payReceiver, new IntentFilter(Constant.getInstance().PAY_SUCCESS));
    }

    private void pay() {
        // The stored login token authorizes the request; a blocking dialog stays up until the
        // response or the failure callback dismisses it.
        String token = SPutils.getInstance().getStringFromSp(this, SPutils.getInstance().KEY_Token);
        RefreshDialog.getInstance().showProcessDialog(this);
        RetrofitUtil.getInstance().getRetrofitApi().vipClear(token, vipId, payType).enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                RefreshDialog.getInstance().cancleShow();
                if (response.isSuccessful()) {
                    PayBean body = response.body();
                    if (body != null) {
                        // Only a WeChat order with data present starts a payment; a code-1 reply
                        // for any other payType falls to the last branch and just shows the server
                        // message.
                        if (body.getCode() == 1 && "0".equals(payType) && body.getData() != null) {
                            wxPay(body.getData());
                        } else if (body.getCode() == -2) {
                            showToastShort("" + body.getMsg());
                            LoginActivity.start(OrderDetailsActivity.this);
                            finish();
                        } else {
                            showToastShort("" + body.getMsg());
                        }
                    }
                } else {
                    // Non-success HTTP status; a successful response with a null body shows
                    // nothing.
                    showToastShort(R.string.net_error);
                }
            }

            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                RefreshDialog.getInstance().cancleShow();
                showToastShort(R.string.net_error);
            }
        });
    }

    // 调起微信支付, 结果由 WXPayEntryActivity 广播
    private void wxPay(PayBean.DataBean data) {
        IWXAPI mWxApi = MyAplication.getInstance().getmWxApi();
        // If WeChat is not installed, the user is told and no request is sent.
        if (mWxApi == null || !mWxApi.isWXAppInstalled()) {
            showToastShort("您还未安装微信客户端");
            return;
        }
        // The sign arrives with the other fields, so each value is passed through exactly as the
        // server returned it.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        mWxApi.sendReq(req);
    }

    /**
     * Any broadcast with the PAY_SUCCESS action counts as success; the intent's contents are not
     * read.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showToastShort("支付成功");
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver is not left registered
        // after the activity is gone.
        unregisterReceiver(payReceiver);
    }
}
