/*
 * Feeds WeChat SDK responses into WXEntryActivity and WXPayEntryActivity the way the SDK's channel
 * delivers them, then checks what each broadcasts or toasts before it closes. answer writes a
 * BaseResp into a bundle, adds the SDK's message token and sends it with MMessageActV2 to the
 * entry class. It then follows that activity and waits until it finishes, so every test also
 * checks that the entry closes. lastBroadcast returns the newest broadcast the application has
 * sent.
 */
package com.example.lsq.developmentandproduction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.example.lsq.developmentandproduction.utils.Constant;
import com.example.lsq.developmentandproduction.wxapi.WXEntryActivity;
import com.example.lsq.developmentandproduction.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatCallbackTest extends AppTestCase {
    /** WeChat's answer as its SDK channel delivers it: the response's bundle plus the SDK's token and checksum extras. */
    private static <T extends Activity> T answer(BaseResp resp, Class<T> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token marks the bundle as a message response.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "response";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        T activity = Host.next(entry);
        Host.await(activity::isFinishing);
        return activity;
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the last element, so it throws if nothing has been broadcast yet.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void wxEntryBroadcastsTheLoginCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // A successful auth carries the code, which the entry broadcasts under LOGIN_WE_CHAT as
        // the extra "code".
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code";
        answer(resp, WXEntryActivity.class);
        assertEquals(Constant.getInstance().LOGIN_WE_CHAT, lastBroadcast().getAction());
        assertEquals("wx-auth-code", lastBroadcast().getStringExtra("code"));
        assertEquals("微信授权成功", toast());
    }

    @Test
    public void wxPayEntryReportsAPaidOrder() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        answer(resp, WXPayEntryActivity.class);
        assertEquals(Constant.getInstance().PAY_SUCCESS, lastBroadcast().getAction());
    }

    @Test
    public void wxPayEntryClosesOnAFailedPayment() {
        PayResp resp = new PayResp();
        // A failed payment gives a toast rather than the PAY_SUCCESS broadcast.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        answer(resp, WXPayEntryActivity.class);
        assertEquals("支付失败", toast());
    }

    @Test
    public void wxEntryClosesWhenTheShareWasNotSent() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Here the only check is answer's wait for the entry to finish.
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        answer(resp, WXEntryActivity.class);
    }
}
