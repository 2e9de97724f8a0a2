/*
 * Drives the login screen against the test server: a wrong then a right password, the two
 * agreement links, and the empty-field checks on the login, register and change-password screens.
 * Each test builds or reaches its activities, types into fields, clicks, and then uses Host.await
 * for the asynchronous outcome to show up as a toast, a finishing activity or a change in the
 * server state. After the UI flow the test reads server.tokens and the stored preferences, so the
 * client and the server are checked against each other.
 */
package com.example.lsq.developmentandproduction;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.lsq.developmentandproduction.activity2.AgreementActivity;
import com.example.lsq.developmentandproduction.activity2.ChangePwdActivity;
import com.example.lsq.developmentandproduction.activity2.LoginActivity;
import com.example.lsq.developmentandproduction.activity2.RegisterActivity;
import com.example.lsq.developmentandproduction.utils.SPutils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AccountTestCase {
    @Test
    public void logsInWithPhoneAndPasswordStoresTheLoginAndOpensMain() throws Exception {
        StubServer.Account account = loggedIn();
        // The token from loggedIn() is kept so the test can show that a successful login writes a
        // new token rather than keeping the old one.
        String before = token();
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, account.phone);
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // The test waits for the refusal toast before checking isFinishing, so it knows the
        // server's answer has arrived and the screen still stayed open.
        Host.await(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // A successful login finishes the screen, so isFinishing is the signal that the reply has
        // been handled before the toast, the token and the stored user id are read.
        Host.await(login::isFinishing);
        assertEquals("登录成功", toast());
        assertNotEquals(before, token());
        // The new token must map to the very same Account object in the server's token table, not
        // just to some account.
        assertSame(account, server.tokens.get(token()));
        assertEquals(account.id, stored(SPutils.getInstance().KEY_UserID));
        Host.next(MainActivity.class);
    }

    @Test
    public void agreementPagesOpenFromLoginScreenAtServedUrls() throws Exception {
        LoginActivity login = loginScreen();
        int[] links = {R.id.tv_agreement, R.id.tv_privacy};
        String[] titles = {"用户协议", "隐私协议"}, pages = {"agreement.html", "privacy.html"};
        // links, titles and pages are parallel arrays: index i pairs a link with the title its
        // page shows and the file name that follows server.baseUrl.
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            AgreementActivity page = Host.next(AgreementActivity.class);
            assertEquals(titles[i], text(page, R.id.tv_title));
            // The WebView is taken as the first child of linear_layout, so the cast fails if the
            // page puts any other view there first.
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.linear_layout)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(server.baseUrl + pages[i], url);
            // The loaded URL is also fetched over real HTTP, which proves the server serves that
            // page as HTML with the matching heading; try-with-resources closes the response.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertTrue(response.header("Content-Type").startsWith("text/html"));
                assertTrue(response.body().string().contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessagesBeforeAnyRequest() {
        // No server answer is awaited in this test: each toast is read right after its click, so
        // every empty-field check has to run synchronously on the click.
        LoginActivity login = loginScreen();
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, newPhone());
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, newPhone());
        click(register, R.id.btn_register);
        assertEquals("验证码不能为空！", toast());
        type(register, R.id.et_code, "123456");
        click(register, R.id.btn_register);
        assertEquals("请输入密码", toast());

        // ChangePwdActivity is started with a token extra set directly, so this test needs no
        // logged-in session.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class).putExtra("token", "t");
        ChangePwdActivity changePwd = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        click(changePwd, R.id.btn_sure);
        assertEquals("请输入原密码", toast());
        type(changePwd, R.id.et_old_pwd, "123456");
        click(changePwd, R.id.btn_sure);
        assertEquals("请输入新密码", toast());
        // No dialog appeared and no screen closed, which is how the test sees that none of the six
        // refusals got as far as a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing() || register.isFinishing() || changePwd.isFinishing());
    }
}
