/*
 * Covers QQ login and the phone-binding screen it leads to, against the stub server. The first QQ
 * login has no phone bound, so it goes through ThirdPartPhoneActivity with an SMS code taken from
 * server.smsCodes. The second QQ login skips binding and goes straight to MainActivity with a new
 * token for the same account. The other tests build the binding screen directly through bindScreen
 * to check the get-code button's states and that closing the screen mid-request does not crash.
 */
package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.activity2.ThirdPartPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThirdPartyLoginTest extends AccountTestCase {
    @Test
    public void qqLoginBindsAPhoneOnceThenLogsStraightInAndWeChatIsNotInstalled() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_qq);
        ThirdPartPhoneActivity bind = awaitNext(ThirdPartPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_getCode);
        Host.await(() -> "验证码已发送".equals(toast()));
        // Codes for this screen are kept under the "smsSend2:" prefix plus the phone.
        type(bind, R.id.et_code, server.smsCodes.get("smsSend2:" + phone));
        click(bind, R.id.btn_next);
        Host.await(bind::isFinishing);
        assertEquals("绑定成功", toast());
        StubServer.Account account = server.byPhone(phone);
        assertFalse(account.qq.isEmpty());
        // The token the app now holds maps, on the server, to the account just bound.
        assertSame(account, server.tokens.get(token()));
        String first = token();
        Host.next(MainActivity.class);

        LoginActivity again = loginScreen();
        click(again, R.id.tv_login_qq);
        Host.await(again::isFinishing);
        assertEquals("登录成功", toast());
        // Logging in again issues a different token for the same account.
        assertNotEquals(first, token());
        assertSame(account, server.tokens.get(token()));
        Host.next(MainActivity.class);

        // The first login screen is still usable, and tapping WeChat there only gives a toast.
        click(login, R.id.tv_login_wechat);
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void getCodeTakesTapsAgainAfterARefusalAndAfterTheCountdown() {
        ThirdPartPhoneActivity bind = bindScreen().setup().get();
        View getCode = bind.findViewById(R.id.tv_getCode);
        // "23800000000" is refused as a phone number. The button stays clickable, so the user can
        // correct the number and try again.
        type(bind, R.id.et_phone, "23800000000");
        click(getCode);
        Host.await(() -> "请输入正确的手机号".equals(toast()));
        assertTrue(getCode.isClickable());

        type(bind, R.id.et_phone, newPhone());
        click(getCode);
        Host.await(() -> "验证码已发送".equals(toast()));
        // Advancing the main looper by 61 seconds runs out the countdown. After that the button
        // reads 重新获取 and takes taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(bind, R.id.tv_getCode));
        assertTrue(getCode.isEnabled() && getCode.isClickable());
    }

    @Test
    public void leavingWhileTheCodeIsRequestedIsNoCrash() {
        ActivityController<ThirdPartPhoneActivity> ctl = bindScreen().setup();
        type(ctl.get(), R.id.et_phone, newPhone());
        ctl.get().findViewById(R.id.tv_getCode).performClick();
        // The screen is destroyed before the reply arrives. The toast still appearing shows that
        // the request finished without crashing the app.
        ctl.pause().stop().destroy();
        Host.await(() -> "验证码已发送".equals(toast()));
    }

    private static ActivityController<ThirdPartPhoneActivity> bindScreen() {
        // The extras OPEN_ID, TYPE "2" and FROM_LOGIN "1" are passed as the login flow would pass
        // them.
        return Robolectric.buildActivity(ThirdPartPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThirdPartPhoneActivity.class)
                .putExtra("OPEN_ID", "qq-open-id").putExtra("TYPE", "2").putExtra(ThirdPartPhoneActivity.FROM_LOGIN, "1"));
    }
}
