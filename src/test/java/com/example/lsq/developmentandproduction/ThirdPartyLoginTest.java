package com.example.lsq.developmentandproduction;

import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.activity2.ThirdPartPhoneActivity;

import org.junit.Test;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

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
        type(bind, R.id.et_code, server.smsCodes.get("smsSend2:" + phone));
        click(bind, R.id.btn_next);
        Host.await(bind::isFinishing);
        assertEquals("绑定成功", toast());
        StubServer.Account account = server.byPhone(phone);
        assertFalse(account.qq.isEmpty());
        assertSame(account, server.tokens.get(token()));
        String first = token();
        Host.next(MainActivity.class);

        LoginActivity again = loginScreen();
        click(again, R.id.tv_login_qq);
        Host.await(again::isFinishing);
        assertEquals("登录成功", toast());
        assertNotEquals(first, token());
        assertSame(account, server.tokens.get(token()));
        Host.next(MainActivity.class);

        click(login, R.id.tv_login_wechat);
        assertEquals("您还未安装微信客户端", toast());
    }
}
